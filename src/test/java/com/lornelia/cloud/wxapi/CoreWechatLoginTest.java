/*
 * Drives WechatManager's login path by handing SendAuth responses straight to onAuthResp. The
 * first test registers a listener that copies its three arguments into got. It checks that a
 * granted response passes true with the code, and a denied one passes false, no code and the error
 * text. The second test signs in and maps code wx-code-2 to o-wx-2 on the backend. It replaces
 * App.wxApi with a proxy, taps the WeChat row on AccountSafeActivity, feeds the granted code and
 * waits for the nickname the bind produces.
 */
package com.lornelia.cloud.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lornelia.cloud.App;
import com.lornelia.cloud.Finger;
import com.lornelia.cloud.R;
import com.lornelia.cloud.RunningApp;
import com.lornelia.cloud.app.accountbinding.AccountSafeActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

import backend.Backend;

/** WeChat login: WeChat's answer reaches the screen that asked, as its code or as a refusal. */
@RunWith(RobolectricTestRunner.class)
public class CoreWechatLoginTest {

    /**
     * Holds ok, code and error from the last callback. Each call overwrites all three slots, which
     * is why the denied case can find null in the code slot.
     */
    private final Object[] got = new Object[3];

    /**
     * WechatManager is a single shared instance, so the listener is removed after each test to
     * keep one test's capture out of the next.
     */
    @After
    public void clear() {
        WechatManager.getInstance().setLoginListener(null);
    }

    @Test
    public void theAuthCodeOrTheRefusalReachesTheListener() {
        WechatManager.getInstance().setLoginListener((ok, code, err) -> {
            got[0] = ok;
            got[1] = code;
            got[2] = err;
        });

        SendAuth.Resp granted = new SendAuth.Resp();
        granted.errCode = BaseResp.ErrCode.ERR_OK;
        granted.code = "wx-code-1";
        WechatManager.getInstance().onAuthResp(granted);
        assertTrue((Boolean) got[0]);
        assertEquals("wx-code-1", got[1]);

        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        denied.errStr = "denied";
        WechatManager.getInstance().onAuthResp(denied);
        assertFalse((Boolean) got[0]);
        // A denied response carries no code, so the listener receives null in that slot.
        assertNull(got[1]);
        assertEquals("denied", got[2]);
    }

    /** Account and security, bind WeChat: WeChat grants a code (the test sets what its sign-in answers), the screen turns it into
     * the user's WeChat profile and binds it to the account, and shows its nickname. */
    @Test(timeout = 60000)
    public void aGrantedCodeBindsWeChatToTheAccount() throws Exception {
        Backend backend = Backend.shared();
        RunningApp.signIn(backend, "13700000321");
        backend.wechatCodes.put("wx-code-2", "o-wx-2");
        // The dynamic proxy answers every IWXAPI method: boolean ones return true, int ones return
        // 0 and all others return null. Checks such as whether WeChat is installed therefore pass,
        // and requests are accepted without a real SDK.
        App.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, // WeChat is installed
                (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.TRUE : method.getReturnType() == int.class ? 0 : null);
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        // The tap starts the bind through the proxy; the result then arrives only through
        // onAuthResp below.
        Finger.tap(safe.findViewById(R.id.ll_wechat_info));

        SendAuth.Resp granted = new SendAuth.Resp();
        granted.errCode = BaseResp.ErrCode.ERR_OK;
        granted.code = "wx-code-2";
        WechatManager.getInstance().onAuthResp(granted);
        TextView nickname = safe.findViewById(R.id.tv_wechat_nickname);
        // The expected text joins "wx" with the value mapped to the code above, so it appears only
        // after the code has gone through the backend. await polls because that exchange and the
        // bind finish later.
        RunningApp.await(() -> "wx o-wx-2".equals(nickname.getText().toString()));
        assertEquals("wx o-wx-2", nickname.getText().toString());
    }
}
