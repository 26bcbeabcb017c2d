/*
 * Stores one LoadingBean per game as JSON in app preferences, under a key made of a fixed prefix
 * followed by the game id. Reads and writes with an empty id do nothing: a read returns null and a
 * write returns at once.
 */
package com.lornelia.cloud.util;

import android.text.TextUtils;

import com.lornelia.base.components.AppInfo;
import com.lornelia.dlbaselib.util.GsonUtils;
import com.lornelia.gamestream.core.bean.LoadingBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class LoadingBeanStore {
    private static final String loadingBeanKey = "key_loading_bean";

    public static LoadingBean getLoadingBean(String game_id) {
        if (TextUtils.isEmpty(game_id))
            return null;
        // An absent entry reads as an empty string, which Gson parses to null, so an unsaved game
        // gives null.
        String json = SpUtils.readAppPreference(loadingBeanKey + game_id, "");
        Type type = new TypeToken<LoadingBean>() {
        }.getType();
        return new Gson().fromJson(json, type);
    }

    public static void saveLoadingBean(String game_id, LoadingBean loadingBean) {
        if (TextUtils.isEmpty(game_id))
            return;
        if (loadingBean == null) {
            SpUtils.removePreference(AppInfo.getContext(), loadingBeanKey + game_id);
        }
        SpUtils.putAppPreference(loadingBeanKey + game_id, GsonUtils.toJson(loadingBean));
    }
}
