/*
 * Mall-type contract: the presenter loads mall types with no arguments, and the view receives an
 * ExpandMallTypeBean.
 */
package app.contract;

import mvp.BaseView;

import com.lornelia.cloud.bean.ExpandMallTypeBean;

public interface ExpandMallTypeContract {

    interface Presenter {
        void loadMallTypes();
    }

    interface View2 extends BaseView {
        void onMallTypesLoaded(ExpandMallTypeBean expandMallTypeBean);
    }

}
