package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.widget.CustomKeyboard;
import com.lornelia.cloud.Finger;
import com.lornelia.cloud.RunningApp;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.ui.gamestream.StreamTestMachines;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomMoveLayout;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CustomKeyViewNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.KeyboardSaveDialog;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SkillCircleView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting.SkillKeySettingDialog;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.KeyCodeUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CLeftRockerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.Backend;

/** Key-layout editor of the stream screen. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardEditorTest {

    /** The session's keyboard is opened in the editor, its key dragged to a new place and the keyboard saved under a new
     * name: the backend keeps it for the user, with the key where it was dropped. */
    @Test(timeout = 60000)
    public void anEditedKeyboardIsSavedWithTheKeyWhereItWasDropped() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13900000151");
        GameStreamActivity stream = openEditor(backend, me, me.uname, 9151, 51);
        CustomMoveLayout key = firstKey(stream);
        int leftBefore = key.getLeft();
        int topBefore = key.getTop();
        drag(key, 120, 40);

        Dialog save = openSaveDialog(stream, "My pad 2");
        Finger.tap(save.findViewById(R.id.dl_gkeyboard_save_save));
        Map<String, Object> saved = awaitSaved(backend, "My pad 2");
        backend.sessions.clear();

        assertEquals(me.uname, saved.get("username"));
        assertEquals(0, saved.get("is_share"));
        List<KeyConfig> keys = GsonHelper.getGson().fromJson(String.valueOf(saved.get("key_info")), new TypeToken<List<KeyConfig>>() {
        }.getType());
        assertEquals("W", keys.get(0).getKeyName());
        assertEquals(leftBefore + 120, keys.get(0).getKeyLeft());
        assertEquals(topBefore + 40, keys.get(0).getKeyTop());
        // laid out on the stream's landscape content: the longer side is the width
        assertTrue((Integer) saved.get("width") >= (Integer) saved.get("height"));
    }

    /** In the editor a tapped key opens its settings, whose size buttons change the key's size level. */
    @Test(timeout = 60000)
    public void aKeyTappedInTheEditorOpensItsSettings() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13900000152");
        GameStreamActivity stream = openEditor(backend, me, me.uname, 9152, 52);

        Finger.tap(firstKey(stream));
        TextView level = stream.findViewById(R.id.tv_level_num);
        String before = level.getText().toString();
        Finger.tap(stream.findViewById(R.id.tv_increase));
        backend.sessions.clear();

        assertTrue(level.isShown());
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(level.getText().toString()));
    }

    /** A name typed into the save dialog letter by letter, a space between its two words, is saved as typed. */
    @Test(timeout = 60000)
    public void aNameTypedWithASpaceIsSavedAsTyped() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13900000158");
        GameStreamActivity stream = openEditor(backend, me, me.uname, 9158, 58);

        Dialog save = openSaveDialog(stream, "");
        EditText name = save.findViewById(R.id.dl_gkeyboard_save_configname);
        Finger.tap(name);
        InputConnection input = name.onCreateInputConnection(new EditorInfo());
        for (char c : "Race car".toCharArray()) input.commitText(String.valueOf(c), 1);
        Finger.tap(save.findViewById(R.id.dl_gkeyboard_save_save));
        Map<String, Object>[] saved = new Map[1];
        RunningApp.await(() -> {
            for (Map<String, Object> k : backend.keyboards) if (String.valueOf(k.get("key_name")).startsWith("Race")) saved[0] = k;
            return saved[0] != null;
        });
        backend.sessions.clear();

        assertEquals("Race car", saved[0].get("key_name"));
    }

    /** Save and share of the user's own keyboard, in a session that names the user by the login phone: the backend keeps it
     * as a shared keyboard. */
    @Test(timeout = 60000)
    public void theUsersOwnKeyboardIsSavedAndShared() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13900000153");
        GameStreamActivity stream = openEditor(backend, me, me.mobile, 9153, 53);

        Dialog save = openSaveDialog(stream, "Shared pad");
        Finger.tap(save.findViewById(R.id.dl_gkeyboard_save_upload));
        Map<String, Object> saved = awaitSaved(backend, "Shared pad");
        backend.sessions.clear();

        assertEquals(1, saved.get("is_share"));
    }

    /** A gamepad keyboard opened in the editor for the first time shows the gamepad course; its four steps (the third shows
     * the keys' aliases) tapped through, the course leaves the editor. */
    @Test(timeout = 60000)
    public void theGamepadCourseIsTappedThrough() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13900000154");
        GameStreamActivity stream = openStream(backend, me, me.uname, 9154, 54, 3);

        Finger.tap(stream.findViewById(R.id.dl_virtual_title_edit));
        for (int step : new int[]{R.id.dl_handle_next_1, R.id.dl_handle_next_2, R.id.tv_next_step, R.id.dl_handle_i_know}) {
            Finger.tap(stream.findViewById(step));
        }
        backend.sessions.clear();

        assertEquals(View.GONE, stream.findViewById(R.id.dl_virtual_edit_gudie).getVisibility());
    }

    /** Rocker, then the D-pad: the gamepad editor adds a D-pad with its four direction keys. */
    @Test(timeout = 60000)
    public void aDPadIsAddedToAGamepadKeyboard() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13900000181");
        GameStreamActivity stream = openStream(backend, me, me.uname, 9181, 81, 3);

        Finger.tap(stream.findViewById(R.id.dl_virtual_title_edit));
        for (int step : new int[]{R.id.dl_handle_next_1, R.id.dl_handle_next_2, R.id.tv_next_step, R.id.dl_handle_i_know,
                R.id.dl_handle_keyboard_rocker, R.id.llt_ls_combination}) {
            Finger.tap(stream.findViewById(step));
        }
        backend.sessions.clear();

        assertEquals(1, keys(stream, CLeftRockerView.class).size());
    }

    /** Keys, then E on the text keyboard: the editor adds an E key beside the keyboard's W. */
    @Test(timeout = 60000)
    public void aLetterTappedInKeysAddsItsKey() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13900000155");
        GameStreamActivity stream = openEditor(backend, me, me.uname, 9155, 55);

        addLetterKey(stream, "e");
        backend.sessions.clear();

        List<String> names = new ArrayList<>();
        for (CustomKeyViewNew key : keys(stream, CustomKeyViewNew.class)) names.add(key.getKeyName());
        assertEquals(Arrays.asList("W", "E"), names);
    }

    /** Others, skill circle: the W and an added E key tapped make a skill key; saved, the keyboard comes back from the backend
     * with it, and the skill key tapped in the editor opens its skill settings. */
    @Test(timeout = 60000)
    public void aSkillKeyIsMadeSavedAndReopened() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13900000156");
        GameStreamActivity stream = openEditor(backend, me, me.uname, 9156, 56);
        addLetterKey(stream, "e");
        Finger.tap(stream.findViewById(R.id.dl_custom_game_keyboard_others));
        Finger.tap(stream.findViewById(R.id.dl_custom_game_other_skill_circle));
        tapThroughGuides(stream);
        for (CustomMoveLayout key : keys(stream, CustomMoveLayout.class)) Finger.tap(key);
        Finger.tap(stream.findViewById(R.id.tv_skill_create));
        SkillCircleView made = keys(stream, SkillCircleView.class).get(0);

        Finger.tap(openSaveDialog(stream, "Skill pad").findViewById(R.id.dl_gkeyboard_save_save));
        Map<String, Object> saved = awaitSaved(backend, "Skill pad");
        RunningApp.await(() -> !keys(stream, SkillCircleView.class).isEmpty() && keys(stream, SkillCircleView.class).get(0) != made);
        Finger.tap(stream.findViewById(R.id.dl_virtual_title_edit));
        tapThroughGuides(stream);
        SkillCircleView reopened = keys(stream, SkillCircleView.class).get(0);
        Finger.tap((View) reopened.getParent());
        backend.sessions.clear();

        assertTrue("the saved keyboard is laid anew", reopened != made);
        assertTrue(String.valueOf(saved.get("key_info")).contains("\"keyStyle\":3"));
        assertTrue(stream.getSupportFragmentManager().findFragmentById(R.id.flt_key_setting) instanceof SkillKeySettingDialog);
        assertTrue(stream.findViewById(R.id.tv_level_num).isShown());
    }

    /** Others, switch key, on the stream turned to landscape: the user's other keyboard picked from the list is bound to the
     * new switch key (its Bigger pressed on the way); one Save stores the keyboard once, its switch key naming both. */
    @Test(timeout = 60000)
    @Config(qualifiers = "+land")
    public void aSwitchKeyIsBoundToAnotherOfTheUsersKeyboards() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13900000157");
        backend.keyboards.add(Backend.m("key_id", 9258, "username", me.uname, "realname", "me", "use_num", 0, "keyboard_type", 0,
                "authorname", me.uname, "cate_name", "", "width", 1280, "height", 720, "key_name", "Racing", "line_info", "",
                "is_share", 0, "key_info", "[]", "zan", new ArrayList<String>(), "cai", new ArrayList<String>(), "collectors", new ArrayList<String>()));
        GameStreamActivity stream = openEditor(backend, me, me.uname, 9157, 57);
        Finger.tap(stream.findViewById(R.id.dl_custom_game_keyboard_others));
        Finger.tap(stream.findViewById(R.id.dl_custom_game_other_switch));
        RecyclerView list = stream.findViewById(R.id.recycler_view);
        RunningApp.await(() -> list.getChildCount() == 2);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_keyboard_name);
            if (name.getText().toString().equals("Racing")) Finger.tap(name);
        }
        Finger.tap(stream.findViewById(R.id.tv_increase));
        Finger.tap(stream.findViewById(R.id.llt_save));

        Finger.tap(openSaveDialog(stream, "Switch pad").findViewById(R.id.dl_gkeyboard_save_save));
        Map<String, Object> saved = awaitSaved(backend, "Switch pad");
        // the app then names the stored keyboard itself in its switch key and stores it again
        RunningApp.await(() -> String.valueOf(saved.get("key_info")).contains("\"key_id\":" + saved.get("key_id")));
        backend.sessions.clear();

        assertTrue(String.valueOf(saved.get("key_info")).contains("\"key_id\":9258"));
        assertTrue(String.valueOf(saved.get("key_info")).contains("\"key_id\":" + saved.get("key_id")));
        assertEquals(1, backend.keyboards.stream().filter(k -> "Switch pad".equals(k.get("key_name"))).count());
    }

    /** Keys, then the text keyboard's key with that label, pressed as a finger does at the key's centre through the window. */
    private static void addLetterKey(GameStreamActivity stream, String label) {
        Finger.tap(stream.findViewById(R.id.dl_custom_game_keyboard_keyboard));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CustomKeyboard keyboard = stream.findViewById(R.id.dl_word_keyboard).findViewById(R.id.dl_word_custom_keyboard);
        for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
            if (label.equals(String.valueOf(key.label))) {
                int[] at = new int[2];
                keyboard.getLocationInWindow(at);
                press(keyboard.getRootView(), at[0] + key.x + key.width / 2f, at[1] + key.y + key.height / 2f);
            }
        }
    }

    private static void press(View root, float x, float y) {
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stream of openStream with a keyboard of the keyboard layout, opened in the editor from the keyboard's title bar;
     * the editor's first-use guide is tapped through. */
    private static GameStreamActivity openEditor(Backend backend, Backend.Account me, String userName, int keyId, int cid)
            throws InterruptedException {
        GameStreamActivity stream = openStream(backend, me, userName, keyId, cid, 0);
        Finger.tap(stream.findViewById(R.id.dl_virtual_title_edit));
        tapThroughGuides(stream);
        return stream;
    }

    /** The stream of a machine held for the user (named userName in the session), whose game account names the user's stored
     * keyboard of that type (one key, W, below the editor's bar); the keyboard's first-use guide is tapped through. */
    private static GameStreamActivity openStream(Backend backend, Backend.Account me, String userName, int keyId, int cid, int type)
            throws InterruptedException {
        backend.keyboards.add(Backend.m("key_id", keyId, "username", me.uname, "realname", "me", "use_num", 0, "keyboard_type", type,
                "authorname", me.uname, "cate_name", "", "width", 1280, "height", 720, "key_name", "My pad", "line_info", "", "is_share", 0,
                "key_info", "[{\"keyName\":\"W\",\"keyStyle\":0,\"keyMode\":1,\"keyLeft\":100,\"keyTop\":300,\"keyWidth\":60,\"keyHeight\":60}]",
                "zan", new ArrayList<String>(), "cai", new ArrayList<String>(), "collectors", new ArrayList<String>()));
        GStreamApp app = StreamTestMachines.hold(backend, me.uname, "key-edit-" + keyId, cid);
        app.setUserName(userName);
        GameAccountInfo account = new GameAccountInfo();
        account.setKeyboard("" + keyId);
        app.setGameAccountInfo(account);
        GameStreamActivity stream = StreamTestMachines.open(app);
        RunningApp.await(() -> firstKey(stream) != null && firstKey(stream).getWidth() > 0);
        tapThroughGuides(stream);
        return stream;
    }

    /** Taps the shown step of a guide until none is shown. */
    private static void tapThroughGuides(GameStreamActivity stream) {
        int[] steps = {R.id.dl_gkeyboard_course_1_iknow, R.id.dl_gkeyboard_course_2_next, R.id.dl_gkeyboard_course_3_next,
                R.id.dl_gkeyboard_course_4_iknow, R.id.dl_gkeyboard_edit_step_1, R.id.dl_gkeyboard_edit_step_2,
                R.id.dl_gkeyboard_edit_step_3, R.id.dl_gkeyboard_edit_step_4, R.id.dl_gkeyboard_edit_step_5, R.id.tv_guide_know};
        for (boolean tapped = true; tapped; ) {
            tapped = false;
            shadowOf(Looper.getMainLooper()).idle();
            for (int step : steps) {
                View shown = stream.findViewById(step);
                if (shown != null && shown.isShown()) {
                    Finger.tap(shown);
                    tapped = true;
                }
            }
        }
    }

    /** The editor's save dialog, with the name typed in and the first of the backend's categories chosen. */
    private static Dialog openSaveDialog(GameStreamActivity stream, String name) throws InterruptedException {
        if (!(ShadowDialog.getLatestDialog() instanceof KeyboardSaveDialog && ShadowDialog.getLatestDialog().isShowing())) {
            Finger.tap(stream.findViewById(R.id.dl_custom_game_keyboard_save)); // a key page's Save has opened it already
        }
        Dialog save = ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.dl_gkeyboard_save_configname)).setText(name);
        Thread.sleep(600); // the save dialogs share one half-second tap window, which an earlier case's last tap may still hold
        Finger.tap(save.findViewById(R.id.dl_gkeyboard_save_classify_layout));
        ListView categories = save.findViewById(R.id.dl_gkeyboard_save_classify_list);
        RunningApp.await(() -> categories.getChildCount() > 0);
        Finger.tap(categories.getChildAt(0).findViewById(R.id.dl_gkeyboard_savenconfig_clissify_name));
        Thread.sleep(600); // the dialog drops a second tap within half a second
        return save;
    }

    private static Map<String, Object> awaitSaved(Backend backend, String name) throws InterruptedException {
        Map<String, Object>[] saved = new Map[1];
        RunningApp.await(() -> {
            for (Map<String, Object> k : backend.keyboards) if (name.equals(k.get("key_name"))) saved[0] = k;
            return saved[0] != null;
        });
        return saved[0];
    }

    /** A finger's drag of the view by dx, dy pixels: down at its centre, two moves (the screen laid out after each), up,
     * through the window's root. */
    private static void drag(View view, int dx, int dy) {
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx / 2f, y + dy / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CustomMoveLayout firstKey(GameStreamActivity stream) {
        return find(stream.findViewById(R.id.dl_custom_game_keyboard));
    }

    /** The keyboard's views of that type, in the order they were laid. */
    private static <T extends View> List<T> keys(GameStreamActivity stream, Class<T> type) {
        List<T> found = new ArrayList<>();
        ViewGroup keyboard = stream.findViewById(R.id.dl_custom_game_keyboard);
        for (int i = 0; i < keyboard.getChildCount(); i++) {
            View key = keyboard.getChildAt(i);
            if (type.isInstance(key)) found.add(type.cast(key));
            else if (key instanceof CustomMoveLayout && type.isInstance(((CustomMoveLayout) key).getChildAt(0))) found.add(type.cast(((CustomMoveLayout) key).getChildAt(0)));
        }
        return found;
    }

    private static CustomMoveLayout find(View view) {
        if (view instanceof CustomMoveLayout) return (CustomMoveLayout) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CustomMoveLayout key = find(((ViewGroup) view).getChildAt(i));
                if (key != null) return key;
            }
        }
        return null;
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
