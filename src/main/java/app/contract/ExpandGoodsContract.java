/*
 * Goods-list contract: the presenter loads goods from a parameter map, and the view receives the
 * resulting ExpandGoodsBean.
 */
package app.contract;

import mvp.BaseView;

import com.lornelia.cloud.bean.ExpandGoodsBean;

import java.util.Map;

public interface ExpandGoodsContract {

    interface Presenter {
        void loadGoods(Map<String,String> params);
    }

    interface View2 extends BaseView {
        void onGoodsLoaded(ExpandGoodsBean expandGoodsBean);
    }
}
