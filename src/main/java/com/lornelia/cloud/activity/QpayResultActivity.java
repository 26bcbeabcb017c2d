/*
 * Receives a payment result from the QQ open-pay API. onCreate creates the API object and feeds it
 * the launching intent, and onNewIntent feeds it any later intent, with this activity as the
 * listener. The API then calls onOpenResponse. A successful pay response goes to
 * PayManagerNew.showPayResult along with PayManagerNew.lastMessage. A failed one shows a toast and
 * closes the activity.
 */
package com.lornelia.cloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lornelia.cloud.util.PayManagerNew;
import com.lornelia.dlbaselib.util.ToastUtils;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

/**
* <pre>
*     desc   : QQ支付结果回调
* </pre>
*/
public class QpayResultActivity extends Activity implements IOpenApiListener {

    /**
     * Set in onCreate, and onNewIntent uses it without a null check, so onCreate must run first.
     */
    private IOpenApi api;//openApi接口

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = OpenApiFactory.getInstance(this, "YOUR_QQ_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newest intent instead of the one that first
        // launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }


    @Override
    public void onOpenResponse(BaseResponse baseResponse) {
        // A null response closes the activity at once so it does not stay open with nothing to
        // show.
        if (baseResponse == null) {
            finish();
            return;
        }
        // Responses of any other type are ignored, and the activity stays open.
        if (baseResponse instanceof PayResponse){
            PayResponse response=(PayResponse) baseResponse;
            // The success branch does not call finish here.
            if (response.isSuccess()) {
                PayManagerNew.showPayResult(this, PayManagerNew.lastMessage, true);
            } else {
                // A retCode of -1 is shown as a cancelled payment, and any other failure shows the
                // server's retMsg.
                if (-1 == baseResponse.retCode) {
                    ToastUtils.show("已取消支付");
                } else {
                    ToastUtils.show(response.retMsg);
                }
                finish();
            }
        }
    }
}
