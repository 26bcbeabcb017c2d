package com.lornelia.cloud.app.accountinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;

import com.lornelia.cloud.Finger;
import com.lornelia.cloud.R;
import com.lornelia.cloud.RunningApp;
import com.lornelia.base.widget.wheelview.WheelView;
import com.lornelia.cloud.data.io.user.DLUserManager;
import com.lornelia.cloud.wiget.view.SimpleItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** Account info, city: the city item opens the province/city wheels (filled from assets/city.json); the city picked is saved
 * to the backend and shown on the item. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensAccountCityTest {

    /** Drags a wheel up by one item, as a finger does, and lifts. */
    private static void dragOneItem(WheelView wheel) {
        float item = wheel.getHeight() / 5f, y = wheel.getHeight() / 2f;
        Finger.drag(wheel, true, 10f, y, 10f, y - item);
    }

    @Test(timeout = 60000)
    public void savesTheCityPickedOnTheWheels() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = RunningApp.signIn(backend, "13700000303");
        Application app = RuntimeEnvironment.getApplication();
        DLUserManager.getInstance().refreshToken(me.token); // as the home page does after its token refresh: the dialog's call carries it

        AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class, new Intent(app, AccountInfoActivity.class)).setup().get();
        SimpleItemView city = info.findViewById(R.id.siv_city);
        Thread.sleep(1100); // taps within a second are ignored
        Finger.tap(city);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("the city dialog opens", dialog);
        WheelView provinces = dialog.findViewById(R.id.wheel_province);
        WheelView cities = dialog.findViewById(R.id.wheel_city);
        assertEquals("the provinces of city.json fill the wheel", 4, provinces.getAdapter().getItemsCount());

        dragOneItem(provinces); // the second province: its cities fill the city wheel
        assertEquals("广州市", cities.getAdapter().getItem(cities.getCurrentItem()));
        dragOneItem(cities);
        Finger.tap(dialog.findViewById(R.id.tv_commit));
        RunningApp.await(() -> !dialog.isShowing());

        assertEquals("the backend holds the city", "深圳市", me.profile.get("birth_city"));
        assertEquals("the profile shows it", "深圳市", city.getTipText().getText().toString());
    }
}
