package com.lornelia.cloud;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start: the Application named in the manifest comes up, and the privacy consent
 * that gates the SDK init stages starts out not given and holds once the user agreed.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensMainStartTest {

    @Test
    public void applicationFromManifestStartsWithoutConsentUntilTheUserAgrees() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertFalse(App.isPrivacyAgreed());

        RuntimeEnvironment.getApplication().getSharedPreferences("newcloudpc_data", Context.MODE_PRIVATE)
                .edit().putBoolean("already_agree_use_app", true).commit();
        assertTrue(App.isPrivacyAgreed());
    }
}
