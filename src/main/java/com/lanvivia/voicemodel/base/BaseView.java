/*
 * Contract that the Activity, Fragment and Service bases here implement, so presenters can drive
 * loading, empty, error and content states, progress, paging and closing without knowing the host.
 */
package com.lanvivia.voicemodel.base;

public interface BaseView {


    void stateLoading();

    /**
     * 显示页面发生的错误信息:网络异常、其他异常、数据异常显示
     */
    void stateError();

    /**
     * 显示页面内容为空：如没有收到消息内容为空
     */
    void stateEmpty();

    /**
     * 当前页面加载成功，内容显示
     */
    void stateShowContent();

    boolean isEmptyState();

    boolean isNoNetState();


    void showNoNetView();
    void showProgress();
    void stopProgress();
    /**
     * BaseAdapter.setPageData treats page 1 as the first page and appends for any other value.
     */
    int getPage();

    void finishLoading();

    void close();

    void finishAct();

    void initRequest();

    void handleError(String errorCode, String errorMsg);

}
