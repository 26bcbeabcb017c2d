/*
 * Sends a comment as a form map through the business-center API and, on a 200 response, tells the
 * view; any other code shows the server's message instead.
 */
package com.lornelia.cloud.app.serviceinfo.submitcomments;

import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.dlbaselib.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import response.ApiResponse2;

public class SubmitCommentsPresenter extends BasePresenter<SubmitCommentsContract.View2> implements SubmitCommentsContract.Presenter {

    @Override
    public void submitComment(String productCode, String content, int starLevel) {
        // A top-level comment: the same form as a reply, with parent id 0.
        Map<String, String> map = new HashMap<>(5);
        // Platform id and pid are fixed values sent with every comment; only the product, text and
        // star level vary.
        map.put("platform_id", "2");
        map.put("product_code", productCode);
        map.put("content", content);
        // The level goes as text, so 4 becomes "4", because the map holds only strings.
        map.put("star_level", String.valueOf(starLevel));
        map.put("pid", "0");
        addHttpSubscribe(getBusinessCenterApi().submitComments(map), new CommonSubscriber<ApiResponse2<Object>>() {
            @Override
            public void onNext(ApiResponse2<Object> ret) {
                // When mView is null the reply is dropped, including any error message.
                if (mView == null) {
                    return;
                }
                if (200 == ret.getCode()) {
                    mView.onCommentSubmitted();
                } else {
                    ToastUtils.show(ret.getMsg());
                }
            }
        });
    }
}
