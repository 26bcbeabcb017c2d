package com.lornelia.cloud.core.base;

import mvp.BaseView;

/**
 * Contract the view drives. BasePresenter drops its view and activity references in detachView.
 */
public interface MvpPresenter<T extends BaseView> {

    void attachView(T view);

    void detachView();

    /**
     * 页面第一次Loading时是否需要展示LoadingPage
     * 默认 true , 下拉刷新时关闭
     *
     * @param need true:LoadingPage需要展示
     */
    void setNeedShowLoadingPage(boolean need);

    /**
     * 缺省页点击重新加载,恢复初始请求的LoadingPage
     *
     * @param need true:LoadingPage
     */
    void setNeedInitRequest(boolean need);
}
