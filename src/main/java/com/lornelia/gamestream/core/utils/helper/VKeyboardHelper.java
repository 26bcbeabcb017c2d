package com.lornelia.gamestream.core.utils.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamViewCallback;
import com.lornelia.gamestream.core.utils.GSCache;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.widget.keyboard.network.KeyboardNetworkClient;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardConfigNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.KeyboardConfigCallback;

import retrofit2.Call;

/**
 * Opens a keyboard chosen by id on the stream screen: loads it from the keyboard API and shows it
 * as the custom gameboard. At session start the game's configured keyboard (from the account
 * info), else the one used last with this game, is opened.
 */
public class VKeyboardHelper {
    /** Keyboard type of the official gamepad layout. */
    public static final int TYPE_OFFICIAL_HAND = 5;
    private static VKeyboardHelper instance;
    private final KeyboardNetworkClient client = new KeyboardNetworkClient();
    private Call<?> pending;

    public static synchronized VKeyboardHelper getInstance() {
        if (instance == null) {
            instance = new VKeyboardHelper();
        }
        return instance;
    }

    /** The official gamepad keyboard: the default when a multi-player session has none. */
    public static KeyboardInfo getDefOfficalHandKeyboardInfo() {
        KeyboardInfo info = new KeyboardInfo("gamepad", 0, "", "", "", "");
        info.setKeyboard_type(TYPE_OFFICIAL_HAND);
        info.setType(2);
        return info;
    }

    /** Its keys: none placed yet, laid out on the content size. */
    public static KeysInfo getDefOfficalHandKeysInfo() {
        return new KeysInfo("", Math.max(ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT),
                Math.min(ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT));
    }

    /** At session start: the game's configured keyboard, else the one used last with this game. */
    public void startDefaultAppointKeyboard(GStreamApp app, GameStreamViewCallback view, Activity activity) {
        if (app == null) {
            return;
        }
        String keyboardId = app.getGameAccountInfo() != null ? app.getGameAccountInfo().getKeyboard() : null;
        if (TextUtils.isEmpty(keyboardId)) {
            KeyboardConfigNew last = GSCache.getLastUsedKeyboard(app.getProductCode());
            keyboardId = last != null && last.getKey_id() != 0 ? String.valueOf(last.getKey_id()) : null;
        }
        if (!TextUtils.isEmpty(keyboardId)) {
            startAppointKeyboard(7, keyboardId, "6", view, true);
        }
    }

    /**
     * Loads keyboard keyboardId and shows it.
     *
     * @param entryType    how the keyboard is shown (6 after an upload, 7 chosen)
     * @param openFrom     where it was opened from, for the usage event
     * @param firstAppoint true for the keyboard opened at session start
     */
    public void startAppointKeyboard(final int entryType, String keyboardId, final String openFrom,
                                     final GameStreamViewCallback view, final boolean firstAppoint) {
        if (TextUtils.isEmpty(keyboardId) || view == null) {
            return;
        }
        destroy();
        pending = client.fetchKeyboardInfo(keyboardId, GSCache.getUserName(), new KeyboardConfigCallback() {
            @Override
            public void onSuccess(ApiResponse<KeyboardConfigNew> response) {
                KeyboardConfigNew config = response == null ? null : response.getData();
                if (config == null) {
                    return;
                }
                KeyboardInfo info = new KeyboardInfo(config.getKey_name(), config.getCate_id(), config.getCate_name(),
                        config.getUsername(), config.getAuthorname(), config.getRealname());
                info.setKey_id(config.getKey_id());
                info.setKeyboard_type(config.getKeyboard_type());
                info.setType(config.getType());
                info.setProductCode(config.getProductCode());
                KeysInfo keys = new KeysInfo(config.getKey_info(), config.getWidth(), config.getHeight());
                view.showCustomGameboard(entryType, info, keys, openFrom, firstAppoint);
            }

            @Override
            public void onFail(String message) {
                GSLog.info("keyboard " + message);
                view.showToast(message);
            }
        });
    }

    /** Drops a keyboard request still under way. */
    public void destroy() {
        if (pending != null) {
            pending.cancel();
            pending = null;
        }
    }
}
