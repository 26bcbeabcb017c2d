package com.lornelia.gamestream.core.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lornelia.base.io.DLFailLog;
import com.lornelia.gamestream.core.api.listener.OnGetTimeOffListener;
import com.lornelia.gamestream.core.api.listener.OnSetTimeOffListener;
import com.lornelia.gamestream.core.io.sessionapp.GetTimeOffRes;
import com.lornelia.gamestream.core.io.sessionapp.SetTimeOffRes;
import com.lornelia.gamestream.core.widget.keyboard.network.KeyboardNetworkClient;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardConfigNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.ApiResponseWithInfoCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnMyKeyboardListListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import backend.Backend;

/** The stream module's calls: the machine's shutdown timer (SiteApi) and the user's keyboards (KeyboardApi, usersControl.php). */
@RunWith(RobolectricTestRunner.class)
public class BackendStreamApisTest {

    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 250 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return ref.get();
    }

    @Test(timeout = 60000)
    public void siteShutdownTimerSetIsReadBack() throws Exception {
        Backend.Account me = Backend.shared().account("13700000601");
        AtomicReference<Object> set = new AtomicReference<>();
        SiteApi.getInstance().setTimeOff(me.uname, "1", "30", new OnSetTimeOffListener() {
            @Override
            public void onSetTimeOffSuccess(SetTimeOffRes response) {
                set.set(response);
            }

            @Override
            public void onSetTimeOffFaild(DLFailLog error) {
                set.set(error);
            }
        });
        assertEquals(SetTimeOffRes.class, await(set).getClass());

        AtomicReference<Object> got = new AtomicReference<>();
        SiteApi.getInstance().getTimeOff(me.uname, new OnGetTimeOffListener() {
            @Override
            public void onGetTimeOffSuccess(GetTimeOffRes response) {
                got.set(response);
            }

            @Override
            public void onGetTimeOffFailed(DLFailLog error) {
                got.set(error);
            }
        });
        GetTimeOffRes timer = (GetTimeOffRes) await(got);
        assertEquals(1, timer.getType());
        assertEquals(30, timer.getValue());
    }

    @Test(timeout = 60000)
    public void keyboardUploadedIsInMyList() throws Exception {
        Backend.Account me = Backend.shared().account("13700000602");
        KeyboardNetworkClient client = new KeyboardNetworkClient();
        AtomicReference<Object> saved = new AtomicReference<>();
        client.uploadKeyboard2(1, me.uname, me.nickname, "RPG", 1920, 1080, "My pad", "[]", "[]", "0", "", "add",
                new ApiResponseWithInfoCallback() {
                    @Override
                    public void onSuccess(ApiResponse response, String status, String token) {
                        saved.set(response);
                    }

                    @Override
                    public void onError(String msg) {
                        saved.set(msg);
                    }
                });
        assertEquals(ApiResponse.class, await(saved).getClass());

        AtomicReference<Object> mine = new AtomicReference<>();
        client.fetchMyKeyboardList(me.uname, "1", new OnMyKeyboardListListener() {
            @Override
            public void onSuccess(List<KeyboardConfigNew> list) {
                mine.set(list);
            }

            @Override
            public void onError(String error) {
                mine.set(error);
            }
        });
        @SuppressWarnings("unchecked") List<KeyboardConfigNew> list = (List<KeyboardConfigNew>) await(mine);
        assertEquals(1, list.size());
        assertEquals("My pad", list.get(0).getKey_name());
    }
}
