/*
 * Adds one keyboard owned by the signed-in user to the backend's list and opens the keyboard
 * screen from a plain intent. It waits until the list has rows, then checks that exactly that one
 * keyboard is shown with its saved name.
 */
package com.lornelia.cloud.app.vkeyboard.keyboard;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import backend.Backend;

/** Custom keyboards: the screen lists the keyboards the user saved at the backend, by name. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensKeyboardsTest {

    @Test(timeout = 60000)
    public void listsTheUsersKeyboards() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = RunningApp.signIn(backend, "13700000308");
        // The username field ties the entry to the signed-in account, and the three list fields
        // start empty.
        backend.keyboards.add(Backend.m("key_id", 77001, "username", me.uname, "realname", me.nickname, "use_num", 0, "keyboard_type", 0,
                "cate_name", "Star Racer", "key_name", "My racing pad", "is_share", 0,
                "zan", new ArrayList<String>(), "cai", new ArrayList<String>(), "collectors", new ArrayList<String>()));
        Application app = RuntimeEnvironment.getApplication();

        // as the settings screen opens it
        VKeyboardActivity screen = Robolectric.buildActivity(VKeyboardActivity.class, new Intent(app, VKeyboardActivity.class)).setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.vkeyboardAct_id_recycler);
        // Rows appear only after the backend answers, so the count is awaited before it is checked
        // to be exactly one.
        RunningApp.await(() -> list.getChildCount() != 0);

        assertEquals("one keyboard is listed", 1, list.getChildCount());
        assertEquals("My racing pad", ((TextView) list.getChildAt(0).findViewById(R.id.tv_keyboard_name)).getText().toString());
    }
}
