package com.lornelia.cloud.app.serviceinfo.commentdetail;

import com.lornelia.cloud.bean.CommentsListBean;

import mvp.BaseView;

/**
 * Contract between the comment detail screen and its presenter.
 */
public interface CommentDetailContract {


    interface View2 extends BaseView {
        /**
         * Called only after the server returns 200 for a delete.
         */
        void onDeleteSuccess(boolean delete);

        void onLikeChanged(boolean change);

        /**
         * 评论详情返回后的数据
         * @param comment
         */
        void showCommentDetail(CommentsListBean comment, String msg);
    }


    /**
     * Each call is asynchronous and reports back through View2.
     */
    interface Presenter{
        /**
         * @param commentId
         * 获取评论详情
         */
        void loadCommentDetail(int commentId);

        /**
         * @param productCode   要评论的产品编码
         * @param content       评论内容
         * @param starLevel     星级
         * @param parentId      父评论ID
         */
        void submitComment(String productCode, String content, String starLevel, int parentId);

        /**
         * 点赞或取消
         * @param commentId
         */
        void giveOrCancelLike(int commentId);


        /**
         * Deletes the comment with this id.
         */
        void deleteComment(int commentId);
    }

}
