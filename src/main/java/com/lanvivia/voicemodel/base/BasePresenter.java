package com.lanvivia.voicemodel.base;

/**
 * describe：Presenter 基类
 */

public interface BasePresenter<T extends BaseView> {
    /**
     * 绑定UI
     *
     * @param t
     */
    void attachView(T t);

    /**
     * 解除绑定UI
     */
    void detachView();

    /**
     * 设置加载状态
     *
     * @param isLoading
     */
    void setLoading(boolean isLoading);

    /**
     * 设置刷新状态
     *
     * @param isRefresh
     */
    void setRefreshing(boolean isRefresh);
}
