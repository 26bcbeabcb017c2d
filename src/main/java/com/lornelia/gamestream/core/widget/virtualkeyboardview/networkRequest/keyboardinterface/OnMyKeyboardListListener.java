package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface;

import com.google.gson.reflect.TypeToken;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.gamestream.core.bean.INoProguard;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardConfigNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;

import java.util.List;

/**
 * The user's keyboard list. The network client answers through onSuccess/onError with
 * KeyboardConfigNew; listeners that want the list as KeyboardInfo (the same keyboards, the same
 * field names) implement onKeyboardListSuccess/onKeyboardListFaile instead.
 */
public interface OnMyKeyboardListListener extends KeyboardConfigListCallback, INoProguard {

    default void onKeyboardListSuccess(List<KeyboardInfo> keyboards) {
    }

    default void onKeyboardListFaile(String msg) {
    }

    @Override
    default void onSuccess(List<KeyboardConfigNew> list) {
        List<KeyboardInfo> keyboards = GsonHelper.getGson().fromJson(GsonHelper.getGson().toJson(list),
                new TypeToken<List<KeyboardInfo>>() {
                }.getType());
        onKeyboardListSuccess(keyboards);
    }

    @Override
    default void onError(String error) {
        onKeyboardListFaile(error);
    }
}
