/*
 * Recharge contract: the presenter loads crystal data and the yundou balance, places a pay order,
 * and polls an order by id and pay type. The view gets each result, including order updates.
 */
package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.model.CrystalModel;
import com.lanvivia.voicemodel.model.OrderModel;
import com.lanvivia.voicemodel.model.PayOrderModel;

/**
 * 充值
 */

public interface CrystalContract {

    interface Presenter {
        void getCrystal();

        void initYundou();

        void payOrder(PayOrderModel model);

        void loopPayOrder(long orderID, int payType);
    }

    interface View extends BaseView {
        void crystalResult(CrystalModel model);

        void setYundou(int yundou);

        void payOrderResult(int code);

        void payOrderListener(OrderModel model);
    }
}
