/*
 * Keeps partner and channel data for the app: a single instance lazily loads a PartnerData object
 * stored as JSON in preferences and holds it in memory, and static helpers read fields from it,
 * returning an empty string when the data or field is missing. savePartnerData replaces both the
 * memory copy and the stored JSON. buildEncodedPartnerParams copies the data into a PartnerParam,
 * serializes it and passes it through CryptoUtils.encode.
 */
package com.lornelia.cloud.util;

import android.content.Context;
import android.text.TextUtils;

import app.config.SettingsHolder;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.bean.PartnerData;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.data.io.PartnerParam;
import com.lornelia.dlbaselib.util.CryptoUtils;
import com.lornelia.gamestream.core.utils.GsonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.meituan.android.walle.WalleChannelReader;

public class PartnerDataManager {
    private PartnerData partnerData;
    /**
     * Static values exposed through getCachedChannel and getCachedAppKey; they start as empty
     * strings.
     */
    public static String cachedChannel = "";
    public static String cachedAppKey = "";

    public static String getChannelId() {
        // The channel read by WalleChannelReader from the application takes precedence; stored
        // partner data is the fallback, then an empty string.
        String channelId = WalleChannelReader.getChannel(DalongApplication.getInstance());
        if (!TextUtils.isEmpty(channelId)) {
            return channelId;
        }
        PartnerData partnerData = PartnerDataManager.getPartnerData(AppInfo.getContext());
        if (partnerData != null && !TextUtils.isEmpty(partnerData.getChannelId())) {
            return partnerData.getChannelId();
        } else {
            return "";
        }
    }

    private static class InstanceHolder {
        /**
         * Created on first access to the holder class, which happens in getInstance; JVM class
         * initialization ensures a single instance.
         */
        private static PartnerDataManager instance = new PartnerDataManager();
    }

    private PartnerDataManager() {
    }

    private static PartnerDataManager getInstance() {
        return InstanceHolder.instance;
    }

    public static String getCachedAppKey() {
        return cachedAppKey;
    }

    public static String getAppKey() {
        PartnerData partnerData = PartnerDataManager.getPartnerData(AppInfo.getContext());
        if (partnerData != null && !TextUtils.isEmpty(partnerData.getAppKey())) {
            return partnerData.getAppKey();
        } else {
            return "";
        }
    }

    public static boolean isSupported() {
        return true;
    }

    public static PartnerData getPartnerData(Context context) {
        return getInstance().loadPartnerData(context);
    }

    public static String buildEncodedPartnerParams() {
        String partnerParams = "";
        PartnerData partnerData = PartnerDataManager.getPartnerData(AppInfo.getContext());
        if (partnerData != null) {
            // Fills missing A/B and platform values before copying: the label "a" maps to "A1" and
            // any other label to "B1". Because loadPartnerData returns the same held object, these
            // defaults stay in memory for later calls but are not written to preferences.
            if (TextUtils.isEmpty(partnerData.getApp_alter())) {
                partnerData.setApp_alter(TextUtils.equals("a", SettingsHolder.INSTANCE.getLabel()) ? "A1" : "B1");
            }

            if (TextUtils.isEmpty(partnerData.getApp_platform())) {
                partnerData.setApp_platform("Android");
            }
            PartnerParam partnerParam = new PartnerParam();
            partnerParam.setAppkey(partnerData.getAppKey());
            partnerParam.setPartner_code(partnerData.getPartnalId()); // 合作方编码
            partnerParam.setChannel_code(partnerData.getChannelId()); // 渠道编码
            partnerParam.setUname(partnerData.getUname()); // 当前登录用户
            partnerParam.setApp_alter(partnerData.getApp_alter());// a/b渠道包
            partnerParam.setApp_platform(partnerData.getApp_platform());
            partnerParam.setMembershiplevel(partnerData.getMembershiplevel());
            partnerParam.setApp_version(partnerData.getApp_version());
            partnerParam.setIsmember(partnerData.isIsmember());
            partnerParam.setRegister_channel(partnerData.getRegister_channel()); // 注册渠道
            partnerParam.setCloudbean(partnerData.getCloudbean()); // 云豆余额
            partnerParam.setPhonenumber(partnerData.getPhonenumber()); // 手机号
            partnerParam.setVersion_code(partnerData.getAppVersion());
            String partnerJson = GsonUtil.getGson().toJson(partnerParam);
            // Drops the last character of the JSON and appends a closing brace; Gson writes an
            // object ending in "}", so the text is unchanged.
            partnerParams = partnerJson.subSequence(0, partnerJson.length() - 1) + "}";
            try {
                URLEncoder.encode(partnerParams, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The encoded string, not the raw JSON, is what callers receive; with no partner data
            // the method returns an empty string instead.
            return CryptoUtils.encode(partnerParams);
        }
        return partnerParams;
    }


    public static String getPartnerCode() {
        PartnerData partnerData = PartnerDataManager.getPartnerData(AppInfo.getContext());
        if (partnerData != null && !TextUtils.isEmpty(partnerData.getPartnalId())) {
            return partnerData.getPartnalId();
        } else {
            return "";
        }
    }

    public static String getCachedChannel() {
        return cachedChannel;
    }

    private PartnerData loadPartnerData(Context context) {
        // Reads preferences only while nothing is held: an empty stored string leaves the field
        // null, so the next call reads again, while a loaded object is reused without rereading.
        if (partnerData == null) {
            String partnerDataStr = CloudDataStore.readPreference(context, "SDK_PartnelData", "");
            if (!TextUtils.isEmpty(partnerDataStr)) {
                partnerData = new Gson().fromJson(partnerDataStr, new TypeToken<PartnerData>() {
                }.getType());
            }
            DebugLog.logWarning("ming", "getPartnerData == null");
        }
        DebugLog.logWarning("ming", "getPartnerData != null");
        return partnerData;
    }


    /**
     * 存储合作方的字典数据
     */
    public static void savePartnerData(Context context, PartnerData partnelData) {
        getInstance().storePartnerData(context, partnelData);
    }


    private void storePartnerData(Context context, PartnerData partnerData) {
        // Updates the held object and the stored JSON together, so later reads in this process
        // come from memory and a fresh process reloads the same data.
        this.partnerData = partnerData;
        CloudDataStore.putPreference(context, "SDK_PartnelData", new Gson().toJson(partnerData));
    }



}
