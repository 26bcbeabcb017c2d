/*
 * My-goods contract: the presenter loads my-goods data from a parameter map, and the view receives
 * the resulting ExpandMyGoodBean.
 */
package app.contract;

import mvp.BaseView;

import com.lornelia.cloud.bean.ExpandMyGoodBean;

import java.util.Map;

public interface ExpandMyGoodContract {

    interface Presenter {
        void loadMyGoods(Map<String,String> params);
    }

    interface View2 extends BaseView {
        void onMyGoodsLoaded(ExpandMyGoodBean expandMyGoodBean);
    }

}
