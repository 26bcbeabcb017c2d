package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;
import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.ui.gamestream.StreamTestMachines;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CustomKeyViewNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.KeyCodeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.Backend;

/** Key-layout editor of the stream screen (part "keyboard"). */
@RunWith(RobolectricTestRunner.class)
public class KeyboardEditorTest {

    /** Job C5 (custom keyboards): the session's keyboard is edited and saved under a new name; the stand-in keeps it. */
    @Test(timeout = 60000)
    public void anEditedKeyboardIsSaved() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13900000151");
        backend.keyboards.add(Backend.m("key_id", 9151, "username", me.uname, "realname", "me", "use_num", 0, "keyboard_type", 0,
                "authorname", me.uname, "cate_name", "", "width", 1280, "height", 720, "key_name", "My pad", "line_info", "", "is_share", 0,
                "key_info", "[{\"keyName\":\"W\",\"keyStyle\":0,\"keyMode\":1,\"keyLeft\":100,\"keyTop\":50,\"keyWidth\":60,\"keyHeight\":60}]",
                "zan", new ArrayList<String>(), "cai", new ArrayList<String>(), "collectors", new ArrayList<String>()));
        GStreamApp app = StreamTestMachines.hold(backend, me.uname, "key-edit-1", 51);
        GameAccountInfo account = new GameAccountInfo();
        account.setKeyboard("9151");
        app.setGameAccountInfo(account);
        GameStreamActivity stream = StreamTestMachines.open(app);
        ViewGroup pad = stream.findViewById(R.id.custom_game_keyboard);
        for (int i = 0; i < 100 && !hasKey(pad); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        stream.findViewById(R.id.dl_virtual_title_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        stream.findViewById(R.id.dl_custom_game_keyboard_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog save = ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.dl_gkeyboard_save_configname)).setText("My pad 2");
        // a keyboard is saved under a category: the first of the stand-in's
        save.findViewById(R.id.dl_gkeyboard_save_classify_layout).performClick();
        ListView categories = save.findViewById(R.id.dl_gkeyboard_save_classify_list);
        for (int i = 0; i < 100 && categories.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        categories.getAdapter().getView(0, null, categories).findViewById(R.id.dl_gkeyboard_savenconfig_clissify_name).performClick();
        Thread.sleep(600); // the dialog drops a second tap within half a second
        save.findViewById(R.id.dl_gkeyboard_save_save).performClick();
        Map<String, Object> saved = null;
        for (int i = 0; i < 100 && saved == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (Map<String, Object> k : backend.keyboards) if ("My pad 2".equals(k.get("key_name"))) saved = k;
        }
        backend.sessions.clear();

        assertEquals(me.uname, saved.get("username"));
        assertEquals(0, saved.get("is_share"));
        assertTrue(String.valueOf(saved.get("key_info")).contains("\"W\""));
        // laid out on the stream's landscape content: the longer side is the width
        assertTrue((Integer) saved.get("width") >= (Integer) saved.get("height"));
    }

    private static boolean hasKey(View view) {
        if (view instanceof CustomKeyViewNew) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (hasKey(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }

    /** A stored keyboard is laid out on screen, scaled to the stream, and saved back from the screen. */
    @Test(timeout = 60000)
    public void storedKeyboardIsLaidOutAndSavedBack() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppInfo.obtainAppInfo(activity.getApplicationContext());
        KeyCodeUtil.init(activity);
        FrameLayout container = new FrameLayout(activity);
        ConstantData.DL_CONTENT_WIDTH = 1920;
        ConstantData.DL_CONTENT_HEIGHT = 1080;
        KeyConfig key = new KeyConfig();
        key.setKeyName("Q");
        key.setKeyStyle(0);
        key.setKeyMode(1);
        key.setKeyLeft(100);
        key.setKeyTop(50);
        key.setKeyWidth(60);
        key.setKeyHeight(60);
        // Saved on a 960x540 stream: on this 1920x1080 one it is twice as far and twice as big.
        KeysInfo stored = new KeysInfo(GsonHelper.getGson().toJson(Arrays.asList(key)), 960, 540);
        stored.setKeyboard_type(0);

        CustomGameKeyboardView keyboard = new CustomGameKeyboardView(activity, container, activity.getSupportFragmentManager());
        keyboard.initDimensions();
        keyboard.initKeyboardData(7, null, stored, 0);
        keyboard.loadKeyboard(false, "");

        KeysInfo saved = keyboard.getKeysInfo(0);
        List<KeyConfig> keys = GsonHelper.getGson().fromJson(saved.getKey_info(), new TypeToken<List<KeyConfig>>() {
        }.getType());
        assertEquals(1, keys.size());
        assertEquals("Q", keys.get(0).getKeyName());
        assertEquals(200, keys.get(0).getKeyLeft());
        assertEquals(100, keys.get(0).getKeyTop());
        assertEquals(1920, saved.getWidth());
        keyboard.releaseResources();
    }
}
