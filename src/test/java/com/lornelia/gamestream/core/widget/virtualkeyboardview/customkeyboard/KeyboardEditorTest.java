package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.KeyCodeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Key-layout editor of the stream screen (part "keyboard"). */
@RunWith(RobolectricTestRunner.class)
public class KeyboardEditorTest {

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
