/*
 * Presenter/view pair for the expand-detail screen: the presenter fetches, deletes or updates an
 * item by id, and the view gets loading and refresh flags plus the loaded ExpandDetailBean.
 */
package app.contract;

import mvp.BaseView;

import com.lornelia.cloud.bean.ExpandDetailBean;

public interface ExpandDetailContract {

    interface Presenter {
        void getExpandDetail(String id);
        void deleteItem(String id);
        void updateItem(String id, String exchangeNumPer);
    }

    interface View2 extends BaseView {
        void setLoading(boolean isLoading);
        void setRefreshing(boolean isFresh);
        void onExpandDetailLoaded(ExpandDetailBean expandDetailBean);
    }
}
