/*
 * A presenter that fetches the game category list and paged games for one category from the
 * business-center API, passing "2" and the partner channel id on each call. Both requests share
 * one pattern. An HTTP exception shows its message as a long toast, a reply that is not an error
 * and has code 200 goes to the view, and any other reply toasts the server message. A reply that
 * arrives after the view is detached (mView null) is ignored.
 */
package com.lornelia.cloud.app.home.gametab.presenter;

import contract.CategoryGameContract.CategoryGamePresenterContract;
import contract.CategoryGameContract.CategoryGameView;
import com.lornelia.cloud.bean.CategoryGameBean;
import com.lornelia.cloud.bean.GameCategoryBeanNew;
import com.lornelia.cloud.bean.ListBean;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.util.ToastUtil2;
import com.lornelia.cloud.util.PartnerDataManager;

import app.exception.HttpException2;

import response.ApiResponse2;

public class CategoryGamePresenter extends BasePresenter<CategoryGameView> implements CategoryGamePresenterContract {

    @Override
    public void loadGameCategories() {
        addHttpSubscribe(getBusinessCenterApi().getGameCategory("2",
                PartnerDataManager.getChannelId()),
                new CommonSubscriber<ApiResponse2<ListBean<GameCategoryBeanNew>>>() {
                    @Override
                    protected void handHttpExceptionResponse(HttpException2 e) {
                        // The base handling runs first, and the toast is added on top of it; a
                        // null exception gets only the base handling.
                        super.handHttpExceptionResponse(e);
                        if (e != null) {
                            ToastUtil2.showLongText(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ApiResponse2<ListBean<GameCategoryBeanNew>> data) {
                        // The view may have been detached while the request was in flight, so the
                        // reply is dropped without touching it.
                        if (mView == null) {
                            return;
                        }
                        // The code check and the error flag must both pass. For example, a reply
                        // with code 200 but isError true still goes to the toast branch.
                        if (!data.isError() && 200 == data.getCode()) {
                            mView.onCategoriesLoaded(data.getData().getList());
                        } else {
                            ToastUtil2.showLongText(data.getMessage());
                        }
                    }
                });
    }

    @Override
    public void loadCategoryGames(int category_id, int page) {
        // The page size is fixed at 20 per request, and the caller chooses and advances the page
        // number.
        int page_size = 20;
        addHttpSubscribe(getBusinessCenterApi().getCategoryGame("2",
                PartnerDataManager.getChannelId(),
                category_id,
                page,
                page_size),
                new CommonSubscriber<ApiResponse2<CategoryGameBean>>() {
                    @Override
                    protected void handHttpExceptionResponse(HttpException2 e) {
                        super.handHttpExceptionResponse(e);
                        if (e != null) {
                            ToastUtil2.showLongText(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ApiResponse2<CategoryGameBean> data) {
                        if (mView == null) {
                            return;
                        }
                        if (!data.isError() && 200 == data.getCode()) {
                            mView.showGameList(data.getData());
                        } else {
                            ToastUtil2.showLongText(data.getMessage());
                        }
                    }
                });
    }
}
