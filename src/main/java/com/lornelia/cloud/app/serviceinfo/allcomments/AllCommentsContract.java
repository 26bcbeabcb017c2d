package com.lornelia.cloud.app.serviceinfo.allcomments;

import com.lornelia.cloud.bean.CommentsListBean;
import com.lornelia.cloud.bean.StarInfoBean;

import mvp.BaseView;

import java.util.List;

/**
 * 所有评论页面MVP
 */
public interface AllCommentsContract {
    /**
     * Product-level calls take the product code string. Like and delete take the numeric comment
     * id.
     */
    interface Presenter {
        /**
         * 拉取星星数
         *
         * @param productId 产品ID
         */
        void loadStarInfo(String productId);

        /**
         * 拉取评论列表数据
         *
         * @param productId 产品ID
         */
        void loadComments(String productId);

        /**
         * 点赞或取消赞
         *
         * @param commentsId 评论ID
         */
        void likeComment(int commentsId);

        /**
         * 删除
         *
         * @param commentsId 评论id
         */
        void deleteComment(int commentsId);

        /**
         * 拉取最新的"我的评论"数据
         *
         * @param productId 产品ID
         */
        void loadMineComment(String productId);
    }

    /**
     * The presenter invokes these callbacks after each request completes.
     */
    interface View2 extends BaseView {
        /**
         * 拉取评论列表回调
         *
         * @param info 拉取到的评论列表
         */
        void showComments(List<CommentsListBean> info);

        /**
         * 删除后评论回调
         *
         * @param succ 成功与否
         */
        void onDeleteResult(boolean succ);

        /**
         * 点赞/取消点赞回调
         *
         * @param succ 成功与否
         */
        void onLikeResult(boolean succ);

        /**
         * 添加最新评论数据
         *
         * @param info 评论数据
         */
        void addComment(CommentsListBean info);

        /**
         * 拉取星星信息回调
         *
         * @param bean 实体类
         */
        void showStarInfo(StarInfoBean bean);
    }

}
