/*
 * Presenter behind the all-comments screen. Each method sends one business-center API request
 * through addHttpSubscribe with a CommonSubscriber and turns the reply into a View2 callback, a
 * toast or a snackbar. Error handlers call the base handling first, and every handler returns
 * early if the view is gone, so replies that arrive after that are dropped. The star, list and
 * mine-comment requests pass the product code with a literal "2"; like and delete take only the
 * comment id.
 */
package com.lornelia.cloud.app.serviceinfo.allcomments;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.CommentStarBean;
import com.lornelia.cloud.bean.CommentsListBean;
import com.lornelia.cloud.bean.ListBean;
import com.lornelia.cloud.bean.MineCommentBean;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.SnackbarUtils;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.dlbaselib.util.ToastUtils;

import app.exception.HttpException2;
import response.ApiResponse2;

/**
 * 所有评论页面presenter实现类
 */
public class AllCommentsPresenter extends BasePresenter<AllCommentsContract.View2> implements AllCommentsContract.Presenter {


    /**
     * view已空或被回收
     *
     * @return true： 空或被回收
     */
    private boolean isViewDetached() {
        // True when no view is attached or the attached view has lost its context. The star and
        // list handlers use this check, while the others check only for null.
        return mView == null || mView.getContext() == null;
    }

    @Override
    public void loadStarInfo(String productCode) {
        addHttpSubscribe(getBusinessCenterApi().getCommentStartInfo("2", productCode),
                new CommonSubscriber<ApiResponse2<CommentStarBean>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 httpEx) {
                super.handHttpExceptionResponse(httpEx);
                if (isViewDetached()) return;
                // Only errors with code 102 are shown to the user here; other failures get nothing
                // beyond the base handling.
                if (102 == httpEx.getCode()) {
                    SnackbarUtils.showError(httpEx.getMessage());
                }
            }

            @Override
            public void onNext(ApiResponse2<CommentStarBean> response) {
                if (isViewDetached()) return;
                // An empty body or any code other than 200 is reported as a server error instead
                // of reaching showStarInfo.
                if (response.isEmpty() || 200 != response.getCode()) {
                    SnackbarUtils.showError(ResourceUtil.getStringRes(R.string.server_err));
                } else {
                    CommentStarBean commentStarBean = response.getData();
                    mView.showStarInfo(commentStarBean.getInfo());
                }
            }
        });
    }

    /**
     * 拉取评论列表
     *
     * @param productCode 产品ID
     */
    @Override
    public void loadComments(String productCode) {
        addHttpSubscribe(getBusinessCenterApi().getCommentsList("2", productCode),
                new CommonSubscriber<ApiResponse2<ListBean<CommentsListBean>>>() {

            @Override
            protected void handHttpExceptionResponse(HttpException2 httpEx) {
                super.handHttpExceptionResponse(httpEx);
                if (isViewDetached()) return;
                // Passing null keeps the screen's chain going: showComments turns it into an empty
                // list and still requests the user's own comment.
                mView.showComments(null);
                // Falls back to a try-again-later message when the exception carries none.
                ToastUtils.show(StringUtils.isEmpty(httpEx.getMessage()) ? "稍后重试" : httpEx.getMessage());
            }

            @Override
            public void onNext(ApiResponse2<ListBean<CommentsListBean>> response) {
                if (isViewDetached()) return;
                if (response.isEmpty() || 200 != response.getCode()) {
                    mView.showComments(null);
                    ToastUtils.show(StringUtils.isEmpty(response.getMsg()) ? "稍后重试" : response.getMsg());
                } else {
                    ListBean<CommentsListBean> listBean = response.getData();
                    // If getList returns null, showComments substitutes an empty list.
                    mView.showComments(listBean.getList());
                }
            }
        });
    }

    /**
     * 点赞或取消赞
     *
     * @param commentsId 评论ID
     */
    @Override
    public void likeComment(int commentsId) {
        addHttpSubscribe(getBusinessCenterApi().giveOrCancelLike(commentsId),
                new CommonSubscriber<ApiResponse2<Object>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 httpEx) {
                super.handHttpExceptionResponse(httpEx);
                if (mView == null) return;
                ToastUtils.show(httpEx.getMessage());
            }

            @Override
            public void onNext(ApiResponse2<Object> response) {
                if (mView == null) return;
                // Only the code is checked, since the body is not read. onLikeResult therefore
                // only ever receives true, and any other code just shows the server message.
                if (200 == response.getCode()) {
                    mView.onLikeResult(true);
                } else {
                    ToastUtils.show(response.getMsg());
                }
            }
        });
    }

    /**
     * 删除一条评论
     *
     * @param commentsId 评论id
     */
    @Override
    public void deleteComment(int commentsId) {
        addHttpSubscribe(getBusinessCenterApi().deleteComment(commentsId),
                new CommonSubscriber<ApiResponse2<Object>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 httpEx) {
                super.handHttpExceptionResponse(httpEx);
                if (mView == null) return;
                ToastUtils.show(httpEx.getMessage());
            }

            @Override
            public void onNext(ApiResponse2<Object> response) {
                if (mView == null) return;
                if (200 == response.getCode()) {
                    // As with liking, a non-200 reply shows its message and never reaches
                    // onDeleteResult.
                    mView.onDeleteResult(true);
                } else {
                    ToastUtils.show(response.getMsg());
                }

            }
        });
    }


    /**
     * 拉取最新的"我的评论"数据
     *
     * @param productCode 产品ID
     */
    @Override
    public void loadMineComment(String productCode) {
        addHttpSubscribe(getBusinessCenterApi().getMineComment("2", productCode),
                new CommonSubscriber<ApiResponse2<MineCommentBean>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 httpEx) {
                super.handHttpExceptionResponse(httpEx);
                if (mView == null) return;
                ToastUtils.show((StringUtils.isEmpty(httpEx.getMessage()) ? "稍后重试" : httpEx.getMessage()));
            }

            @Override
            public void onNext(ApiResponse2<MineCommentBean> response) {
                if (mView == null) return;
                // On failure addComment is not called, so the screen's adapter gets no new data
                // from this round.
                if (response.isEmpty() || 200 != response.getCode()) {
                    ToastUtils.show(StringUtils.isEmpty(response.getMsg()) ? "稍后重试" : response.getMsg());
                } else {
                    MineCommentBean bean = response.getData();
                    // The result of bean.getInfo() goes to addComment, which skips a null comment
                    // or one without an id and username.
                    mView.addComment(bean.getInfo());
                }
            }
        });
    }
}
