package com.lornelia.gamestream.core.utils.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.ui.gamestream.StreamTestMachines;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CustomKeyViewNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** Job C2 (stream part): the session opens with the keyboard the game account names, its keys on the stream. */
@RunWith(RobolectricTestRunner.class)
public class StreamKeyboardTest {

    @Test(timeout = 60000)
    public void theGamesKeyboardIsLoadedAndShown() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13900000141");
        backend.keyboards.add(Backend.m("key_id", 9141, "username", me.uname, "realname", "me", "use_num", 0, "keyboard_type", 0,
                "authorname", "me", "cate_name", "", "width", 1280, "height", 720, "key_name", "My pad", "line_info", "", "is_share", 0,
                "key_info", "[{\"keyName\":\"W\",\"keyStyle\":0,\"keyMode\":1,\"keyLeft\":100,\"keyTop\":50,\"keyWidth\":60,\"keyHeight\":60}]",
                "zan", new ArrayList<String>(), "cai", new ArrayList<String>(), "collectors", new ArrayList<String>()));
        GStreamApp app = StreamTestMachines.hold(backend, me.uname, "key-pad-1", 45);
        GameAccountInfo account = new GameAccountInfo();
        account.setKeyboard("9141");
        app.setGameAccountInfo(account);

        GameStreamActivity stream = StreamTestMachines.open(app);
        ViewGroup pad = stream.findViewById(R.id.custom_game_keyboard);
        List<CustomKeyViewNew> keys = new ArrayList<>();
        for (int i = 0; i < 100 && keys.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            collect(pad, keys);
        }
        backend.sessions.remove(me.uname);

        assertEquals(1, keys.size());
        assertEquals("W", keys.get(0).getKeyName());
        assertEquals(View.VISIBLE, pad.getVisibility());
    }

    private static void collect(View view, List<CustomKeyViewNew> into) {
        if (view instanceof CustomKeyViewNew) {
            into.add((CustomKeyViewNew) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), into);
        }
    }
}
