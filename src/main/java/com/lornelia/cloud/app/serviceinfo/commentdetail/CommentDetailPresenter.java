/*
 * Runs the comment detail screen's four network actions: like toggle, delete, load and submit,
 * each through addHttpSubscribe with a CommonSubscriber. Success is judged in onNext by a response
 * code of 200. Every handler first returns if mView is null, so responses that arrive after the
 * view is gone do nothing. Only loadCommentDetail reports failures through the view, as
 * showCommentDetail with a null comment and a message; the other three show a toast. A successful
 * like or delete calls back to the view, which reloads, while a successful submit starts the
 * reload itself.
 */
package com.lornelia.cloud.app.serviceinfo.commentdetail;

import com.lornelia.cloud.bean.CommentDetailBean;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.dlbaselib.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import app.exception.HttpException2;
import response.ApiResponse2;

public class CommentDetailPresenter extends BasePresenter<CommentDetailContract.View2> implements CommentDetailContract.Presenter {


    @Override
    public void giveOrCancelLike(int commentId) {
        // Only the comment id is sent, with no desired state. The resulting like state reaches the
        // view through the reload that onLikeChanged starts.
        addHttpSubscribe(getBusinessCenterApi().giveOrCancelLike(commentId), new CommonSubscriber<ApiResponse2<Object>>(){
            @Override
            protected void handHttpExceptionResponse(HttpException2 e) {
                // The base handling runs first. A message is then toasted only if the view is
                // still attached and an exception was supplied.
                super.handHttpExceptionResponse(e);
                if(mView==null){
                    return;
                }
                if(e==null){
                    return;
                }
                ToastUtils.show(e.getMessage());
            }

            @Override
            public void onNext(ApiResponse2<Object> ret) {
                if(mView==null){
                    return;
                }
                // Any other code is shown as the server's message, and no reload happens.
                if(200 == ret.getCode()){
                    //只有请求成功后，才能更新列表
                    mView.onLikeChanged(true);
                }else{
                    ToastUtils.show(ret.getMsg());
                }
            }
        });
    }

    @Override
    public void deleteComment(int commentId) {
        addHttpSubscribe(getBusinessCenterApi().deleteComment(commentId), new CommonSubscriber<ApiResponse2<Object>>(){
            @Override
            protected void handHttpExceptionResponse(HttpException2 e) {
                super.handHttpExceptionResponse(e);
                if(mView==null){
                    return;
                }
                if(e==null){
                    return;
                }
                ToastUtils.show(e.getMessage());
            }

            @Override
            public void onNext(ApiResponse2<Object> ret) {
                if(mView==null){
                    return;
                }
                // Only code 200 notifies the view, which then reloads the parent comment.
                if(200 == ret.getCode()){
                    //只有请求成功后，才能更新列表
                    mView.onDeleteSuccess(true);
                }else{
                    ToastUtils.show(ret.getMsg());
                }
            }
        });
    }

    @Override
    public void loadCommentDetail(int commentId) {
        addHttpSubscribe(getBusinessCenterApi().getCommentDetail(commentId), new CommonSubscriber<ApiResponse2<CommentDetailBean>>(){
            @Override
            protected void handHttpExceptionResponse(HttpException2 e) {
                super.handHttpExceptionResponse(e);
                if(mView==null){
                    return;
                }
                if(e==null){
                    // A null exception still produces a failure callback with a fixed message, so
                    // the attached view hears about the failure either way.
                    mView.showCommentDetail(null, "系统错误，请稍后重试");
                    return;
                }
                mView.showCommentDetail(null, e.getMessage());
            }

            @Override
            public void onNext(ApiResponse2<CommentDetailBean> ret) {
                if(mView==null){
                    return;
                }
                // Requires both non-null data and code 200. The view receives the inner info
                // object, not the wrapper.
                if(ret.getData() != null && 200 == ret.getCode()){
                    //获取成功，显示评论详情
                    mView.showCommentDetail(ret.getData().getInfo(), "");
                }else{
                    // Falls back to the fixed message when the server sent no text.
                    mView.showCommentDetail(null, ret.getMsg()!=null?ret.getMsg():"系统错误，请稍后重试");
                }
            }
        });
    }

    @Override
    public void submitComment(String productCode, String content, String starLevel, int parentId) {
        // Sized for the five fields sent. starLevel arrives as a string and parentId is converted
        // with String.valueOf.
        Map<String, String> map = new HashMap<>(5);
        map.put("platform_id", "2");
        map.put("product_code", productCode);
        map.put("content", content);
        map.put("star_level", starLevel);
        map.put("pid", String.valueOf(parentId));
        addHttpSubscribe(getBusinessCenterApi().submitComments(map), new CommonSubscriber<ApiResponse2<Object>>(){
            @Override
            protected void handHttpExceptionResponse(HttpException2 e) {
                super.handHttpExceptionResponse(e);
                if(mView==null){
                    return;
                }
                if(e==null){
                    return;
                }
                ToastUtils.show(e.getMessage());
            }

            @Override
            public void onNext(ApiResponse2<Object> ret) {
                if(mView==null){
                    return;
                }
                if(200 == ret.getCode()){
                    //提交成功，就刷新列表
                    loadCommentDetail(parentId);
                    ToastUtils.show("评论成功");
                }else{
                    ToastUtils.show(ret.getMsg());
                }
            }
        });
    }
}
