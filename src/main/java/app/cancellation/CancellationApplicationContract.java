/*
 * Pairs a presenter that starts a request with a view that receives the resulting
 * CancellationApplicationBean.
 */
package app.cancellation;

import com.lornelia.cloud.app.cancellationaccount.bean.CancellationApplicationBean;

import mvp.BaseView;

public interface CancellationApplicationContract {

    interface CancellationApplicationPresenter {
        void initRequest();
    }

    interface CancellationApplicationView extends BaseView {
        void showApplication(CancellationApplicationBean application);
    }
}
