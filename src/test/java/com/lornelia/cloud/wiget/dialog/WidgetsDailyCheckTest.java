/*
 * Drives DailyCheckDialog on a bare FragmentActivity under Robolectric against the shared
 * in-process backend. The first test signs an account in by writing a backend-issued token into
 * the "user" preferences. It then fetches the week through the same API call the mine tab makes,
 * shows the dialog, taps the check-in button, and drains the main looper until the dialog closes.
 * Last, it checks the account's recorded check-ins. The second test shows the dialog with an empty
 * bean and expects it to close by itself.
 */
package com.lornelia.cloud.wiget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.Finger;
import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.DailyCheckBeanNew;
import com.lornelia.cloud.util.IdcSelector;
import com.lornelia.cloud.util.PartnerDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;

/**
 * Daily check-in (the mine tab's showDailyCheck): the dialog shows the seven days the backend sends,
 * and its check-in button records today's check-in on the backend and closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsDailyCheckTest {

    @Test(timeout = 60000)
    public void dailyCheckShowsTheWeekAndChecksIn() throws Exception {
        backend.Backend b = backend.Backend.shared();
        AppInfo.obtainAppInfo(RuntimeEnvironment.getApplication());
        backend.Backend.Account account = b.account("13800000101");
        // commit() writes synchronously, so the token is stored before the blocking request below
        // is sent.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
                .putString("wss_token", b.issueToken(account)).commit();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // What HomeMinePresenter.loadDailyCheck asks, then MineTabNewFragment.showDailyCheck.
        DailyCheckBeanNew bean = IdcSelector.INSTANCE.getApi()
                .getDailyCheckNew("2", "2", PartnerDataManager.getChannelId()).blockingFirst().getData();
        // The dialog is built from the week the backend really answered. The close callback is a
        // no-op because the test checks only the dialog and the account.
        DailyCheckDialog dialog = new DailyCheckDialog(activity, bean, () -> { });
        dialog.show();
        ShadowLooper.idleMainLooper();
        RecyclerView days = dialog.findViewById(R.id.rv_days);
        assertEquals(7, days.getAdapter().getItemCount());

        Finger.tap(dialog.findViewById(R.id.iv_check_no_vip));
        // The check-in answer can arrive later, so the loop sleeps and drains the main looper
        // until the dialog closes or five seconds pass. The assertions then decide, so a timeout
        // shows up as a failed check.
        long deadline = System.currentTimeMillis() + 5000;
        while (dialog.isShowing() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(account.checkins.contains(LocalDate.now().toString()));
        assertFalse(dialog.isShowing());
    }

    @Test(timeout = 60000)
    public void dailyCheckWithoutTheWeekClosesAgain() {
        AppInfo.obtainAppInfo(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // A freshly constructed DailyCheckBeanNew carries no days. The test expects the dialog to
        // dismiss itself once the main looper has run the work queued by show().
        DailyCheckDialog dialog = new DailyCheckDialog(activity, new DailyCheckBeanNew(), () -> { });
        dialog.show();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }
}
