package com.lornelia.cloud.util;

import android.provider.Settings;

import com.lornelia.base.components.AppInfo;

/**
 * The device ids the analytics profile reports: the IMEI (through {@link DeviceIdUtils}) and the
 * Android id, read from the app context.
 */
public class DeviceIdHelper {
    private static final DeviceIdHelper INSTANCE = new DeviceIdHelper();

    public static DeviceIdHelper getInstance() {
        return INSTANCE;
    }

    public String getImei() {
        return DeviceIdUtils.getImei(AppInfo.getContext());
    }

    public String getAndroidId() {
        return Settings.Secure.getString(AppInfo.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
