package com.lornelia.cloud.app.serviceinfo.submitcomments;

import mvp.BaseView;

/**
 * 发表评论页面MVP
 */
public interface SubmitCommentsContract {

    interface Presenter {
        /**
         * 提交评论
         *
         * @param productCode 产品code
         * @param content     评论内容
         * @param starLevel   星级 1-5
         */
        void submitComment(String productCode, String content, int starLevel);
    }

    interface View2 extends BaseView {
        void onCommentSubmitted();
    }
}
