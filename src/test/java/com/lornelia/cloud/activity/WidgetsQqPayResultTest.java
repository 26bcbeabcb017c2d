/*
 * Checks that the QQ wallet's answer URI is routed by the manifest to QpayResultActivity. For a
 * retCode of -1, the activity must show the expected toast and finish.
 */
package com.lornelia.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.lornelia.base.components.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * In-app payment, QQ wallet: the wallet answers at PayManagerNew's callback scheme; that answer opens
 * QpayResultActivity, which tells the user the payment did not go through and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsQqPayResultTest {

    @Test(timeout = 60000)
    public void walletAnswerOpensTheResultScreenWhichEndsUnpaid() {
        AppInfo.obtainAppInfo(RuntimeEnvironment.getApplication());
        Intent answer = new Intent(Intent.ACTION_VIEW, Uri.parse("qwalletYOUR_QQ_APP_ID://openpay?retCode=-1"));
        // Resolving the implicit intent through the package manager shows that the manifest's
        // intent filter claims this URI.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(answer, 0);
        assertEquals(QpayResultActivity.class.getName(), target.activityInfo.name);

        // Setting the resolved component makes the intent explicit, as the system would deliver
        // it.
        answer.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        QpayResultActivity activity = Robolectric.buildActivity(QpayResultActivity.class, answer).setup().get();
        // Idling runs what the activity posted to the main looper, so the toast and finish have
        // happened before the asserts.
        ShadowLooper.idleMainLooper();
        assertEquals("已取消支付", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
