/*
 * Implements IVirtualKeyboardSupport by creating one CustomGameKeyboardView on the first call and
 * reusing it on later calls. Each call loads keyboard data into that view and shows it. Every
 * action the view reports is recorded for analytics and then finishes the host activity.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.support;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.KeyCodeUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.CustomGameKeyboardView;

import java.util.HashMap;
import java.util.Map;

import constants.ApiConstants;

public class VirtualKeyboardImpl implements IVirtualKeyboardSupport {

    /**
     * Null until the first showCustomGameboard call, then kept for this object's lifetime.
     */
    private CustomGameKeyboardView mCustomGameboard;

    @Override
    public void showCustomGameboard(final Activity activity, ViewGroup rootLayout, FragmentManager fragmentManager, KeyboardInfo keyboardInfo,
                                    KeysInfo keysInfo, int reqTypeOfGameList, String gameType, int videoa, int videob) {
        // KeyCodeUtil is initialised on every call, not only the first.
        KeyCodeUtil.init(activity);
        // Only the first call stores content size and game type in shared static fields. Later
        // calls keep the first values in ConstantData and ApiConstants, though onTitleChanged
        // still gets the new gameType.
        if (null == mCustomGameboard) {
            mCustomGameboard = new CustomGameKeyboardView(activity, rootLayout, fragmentManager);
            // The larger side becomes width and the smaller becomes height, so 720 and 1280 in
            // either order give 1280 by 720.
            ConstantData.DL_CONTENT_WIDTH = Math.max(videoa, videob);
            ConstantData.DL_CONTENT_HEIGHT = Math.min(videoa, videob);
            ApiConstants.gameType = gameType;
            mCustomGameboard.initDimensions();
        } else {
            // On reuse, the current keyboard is dismissed before new data is loaded.
            mCustomGameboard.dismissKeyboard();
        }

        // Mode 6 loads the given keyboard with its own type; mode 5 loads with no keyboard and
        // uses reqTypeOfGameList as the type.
        if (keyboardInfo != null) {
            mCustomGameboard.initKeyboardData(6, keyboardInfo, keysInfo, keyboardInfo.getKeyboard_type());
        } else {
            mCustomGameboard.initKeyboardData(5, null, null, reqTypeOfGameList);
        }
        mCustomGameboard.setAlphaMode(0);
        mCustomGameboard.onTitleChanged(gameType);
        // The result value is "2" for save, "1" for upload and "0" for exit, matched ignoring
        // case. Any other operator is not recorded, but the activity is still finished.
        mCustomGameboard.setActionListener(new CustomGameKeyboardView.KeyboardActionListener() {
            @Override
            public void onAction(String operator) {
                if (operator.equalsIgnoreCase("save")) {
                    Map<String, Object> map = new HashMap<>(1);
                    map.put("setting_diykeyboard_result", "2");
                    DLAnalysisAgent.getInstance().ObtarenTrack(activity, "setting_diykeyboard_result", map);
                } else if (operator.equalsIgnoreCase("upload")) {
                    Map<String, Object> map = new HashMap<>(1);
                    map.put("setting_diykeyboard_result", "1");
                    DLAnalysisAgent.getInstance().ObtarenTrack(activity, "setting_diykeyboard_result", map);
                } else if (operator.equalsIgnoreCase("exit")) {
                    Map<String, Object> map = new HashMap<>(1);
                    map.put("setting_diykeyboard_result", "0");
                    DLAnalysisAgent.getInstance().ObtarenTrack(activity, "setting_diykeyboard_result", map);
                }
                activity.finish();
            }
        });
        // Loads with false and an empty string, then marks the container visible so it appears.
        mCustomGameboard.loadKeyboard(false, "");
        mCustomGameboard.onContainerVisibilityChanged(View.VISIBLE);
    }
}
