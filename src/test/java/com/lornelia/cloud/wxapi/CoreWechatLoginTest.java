package com.lornelia.cloud.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** WeChat login: WeChat's answer reaches the screen that asked, as its code or as a refusal. */
@RunWith(RobolectricTestRunner.class)
public class CoreWechatLoginTest {

    private final Object[] got = new Object[3];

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
        assertNull(got[1]);
        assertEquals("denied", got[2]);
    }
}
