/*
 * Opened by WeChat with its result in the intent; the SDK parses it and calls onReq or onResp,
 * both of which close the activity, and an intent it cannot handle closes it at once.
 */
package com.lornelia.cloud.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lornelia.cloud.App;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * The activity WeChat returns to (the SDK looks for <package>.wxapi.WXEntryActivity): it hands an
 * authorization answer to {@link WechatManager} and closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the intent being handled.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        if (App.wxApi == null || !App.wxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any response goes to the manager, which acts only on authorization answers.
        WechatManager.getInstance().onAuthResp(resp);
        finish();
    }
}
