package app.contract;

import app.base.BaseView;

import com.lornelia.cloud.bean.ExpandMallTypeBean;

/**
 * The presenter loads the mall types, and the view receives the resulting bean.
 */
public interface ExpandMallTypeContract {

    interface Presenter {
        void loadMallTypes();
    }

    interface View2 extends BaseView {
        void onMallTypesLoaded(ExpandMallTypeBean expandMallTypeBean);
    }

}
