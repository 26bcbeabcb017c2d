/*
 * Sends the queue-assist change to the base API as signed request parameters and reports the
 * outcome to the view as a single onQueueAssistResult call. Success sends an empty message. An
 * error sends the localized generic server-error string instead of the throwable's own text.
 */
package com.lornelia.cloud.app.ququeassist;

import com.lornelia.cloud.R;
import com.lornelia.cloud.components.ApiObserver;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.net.response.TransformedResponse;
import com.lornelia.cloud.request.RequestParams;
import com.lornelia.cloud.util.ResourceUtil;

import java.util.Map;

public class QueueAssistPresenter extends BasePresenter<QueueAssistContract.ViewContract> implements QueueAssistContract.PresenterContract {
    @Override
    public void requestQueueAssist(String userName, boolean isEnable) {
        // is_open carries "1" to enable and "0" to disable; for example, isEnable true yields
        // uname=<name> and is_open=1 before signing.
        Map<String, String> params = RequestParams.of()
                .putParam("uname", userName)
                .putParam("is_open", isEnable ? "1" : "0")
                .getSignedParams();
        addHttpSubscribe(getBaseApi().setQueueAssist(params),
                new ApiObserver<TransformedResponse<Object>>() {
                    @Override
                    public void onNext(TransformedResponse<Object> data) {
                        // The response body is not inspected, so any delivered item counts as
                        // success.
                        mView.onQueueAssistResult(true, "");
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The view always gets the generic server-error text, never the message
                        // from t.
                        super.onError(t);
                        mView.onQueueAssistResult(false, ResourceUtil.getString(R.string.server_err));
                    }
                }
                , true);
    }
}
