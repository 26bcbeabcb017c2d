/*
 * Collects hardware and SIM identifiers and turns them into device fingerprints. getDeviceHash
 * passes the Wi-Fi MAC, Bluetooth MAC, IMEI and SIM serial to md5Hex, which joins them into one
 * labelled string and returns its MD5 as 32 uppercase hex digits. getDeviceUuid instead packs
 * string hash codes into a UUID. getImei and getWifiMac keep their result in static fields, so
 * later calls skip the system services, and nothing here clears those fields. When a permission or
 * service is missing, the lookups return placeholders such as "", "null" or null, and those
 * placeholders become part of the hashed text.
 */
package com.lornelia.cloud.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.lornelia.cloud.App;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * 获取设备相关标识（WIFI MAC、蓝牙MAC、IMEI、SIM序列号），并生成MD5或UUID形式的设备标识
 */
@SuppressLint("DefaultLocale")
public class DeviceIdUtils {
    @Deprecated
    public static String getDeviceHash(Context context) {//传入的值进行MD5加密处理
        // The argument order decides which label each value gets in md5Hex, so swapping two
        // arguments changes every hash.
        return md5Hex(getWifiMac(context),getBluetoothMac(context)
                ,getImei(context),getSimSerialNumber(context));
    }

    /**
     没有蓝牙设备、拿不到地址或没有权限时返回"null" */
    public static String getBluetoothMac(Context context) {
        // The literal text "null" is what reaches md5Hex when the permission is missing or there
        // is no adapter, so it is part of the hashed input.
        String bluetoothadapterMac ="null";
        if(hasPermission(context, Manifest.permission.BLUETOOTH)){
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if(mBluetoothAdapter !=null&&mBluetoothAdapter.getAddress()!=null){
                bluetoothadapterMac =mBluetoothAdapter.getAddress();
            }
        }
        return bluetoothadapterMac;
    }

    /**
     * @param context
     * @return 安卓系统获取IMEI的方法
     */
    private static String imei = "";
    /**
     * This flag is set once a lookup completes or throws, and after that imei is returned without
     * asking the system again. A denied permission or a missing TelephonyManager leaves it false,
     * so a later call, for example after the permission is granted, tries again.
     */
    private static boolean imeiCached=false;
    public static String getImei(Context context) {
        // This check comes before the cache, so until privacy consent is given the method returns
        // "" and caches nothing.
        if (!App.isPrivacyAgreed()){
            return "";
        }
        if (imeiCached) {
            return imei;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imeiTmp;
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            if (telephonyManager != null) {
                // getImei exists only from API 26 (O), so older releases use getDeviceId. There,
                // the + "" turns a null result into the text "null", which is not empty and is
                // cached as the value.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    imeiTmp = telephonyManager.getImei();
                } else {
                    imeiTmp = telephonyManager.getDeviceId() + "";
                }
                imeiCached=true;
            } else {
                imeiTmp = "";
            }
        } catch (Exception e) {
            // A thrown exception, such as SecurityException, is cached as "" for the rest of the
            // process.
            imeiCached=true;
            imeiTmp = "";
        }
        // This maps a null from getImei to "".
        imei = TextUtils.isEmpty(imeiTmp) ? "" : imeiTmp;
        return imei;
    }

    public static String getSimSerialNumber(Context context){
        TelephonyManager telephonyManager=(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simMac=null;
        if(null==telephonyManager){
                 simMac="null";

        }else{
            try {
                // In this branch a denied READ_PHONE_STATE returns a real null, not the text
                // "null". String concatenation in md5Hex still writes it as null, so the hash is
                // the same.
                if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
                         simMac=null;
                }else{
                         simMac=telephonyManager.getSimSerialNumber();
                         if(null==simMac){
                                    simMac="null";
                        }

                }
            } catch (Exception e) {
                simMac="null";
            }
        }
        return simMac;
    }

    /**
     * 将各标识拼接后进行MD5加密，返回大写十六进制字符串
     * @param wifimac
     * @param bluetoothmac
     * @param imeimac
     * @param simmac
     * @return
     */
    public static String md5Hex(String wifimac,String bluetoothmac,String imeimac,String simmac){//MD5加密处理wifiMAC加密的值
        MessageDigest digest;
        // For example, the values "a", "b", "" and "null" give "WIFImac = a BlueToothmac = b
        // IMEImac =  SNmac = null", which is the text that gets hashed.
        String temp="WIFImac = "+wifimac +" BlueToothmac = "+bluetoothmac+" IMEImac = "+imeimac+" SNmac = "+simmac;
        DebugLog.logWarning("00000000000", "---------"+temp);
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            digest = null;
            e.printStackTrace();
        }
        digest.update(temp.getBytes(), 0, temp.length());
        byte[] digestBytes = digest.digest();
        int t;
        String stmp = new String();
        // Each byte is masked to 0..255 and written as two hex digits, with a leading zero for
        // values up to 0xF, so 0x0A becomes "0a". The 16 digest bytes therefore give 32 characters
        // before upper-casing.
        for (int i = 0; i < digestBytes.length; i++) {
            t = digestBytes[i] & 0xFF;
            if (t <= 0xF) {
                stmp = stmp + "0";
            }
            stmp = stmp + Integer.toHexString(t);
        }
        return stmp.toUpperCase().toString();
    }
    /**
     * @param context
     * @return WIFI地址
     */
    private static String wifiMac = "";
    /**
     * Unlike the IMEI cache, this flag is set on both return paths, including the "null" case. A
     * MAC that was unavailable on the first call therefore stays "null" for the whole process.
     */
    private static boolean wifiMacCached = false;
    public static String getWifiMac(Context context) {
        if(wifiMacCached){
            return wifiMac;
        }
        String WifiMacstr = "null";
        WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiMgr.getConnectionInfo();
        if (info != null) {
            WifiMacstr = info.getMacAddress();//主机Mac
            if(null!=WifiMacstr){
                wifiMacCached = true;
                wifiMac = WifiMacstr;
                return WifiMacstr;
            }else {
                WifiMacstr="null";
            }
        }
        wifiMacCached = true;
        wifiMac = WifiMacstr;
        return WifiMacstr;
    }
    /**
     * The UUID's high 64 bits are the hash code of the ANDROID_ID text, and without
     * READ_PHONE_STATE the low 64 bits are 0. With the permission, the low bits hold the device-id
     * hash shifted into the upper 32 bits, OR-ed with the SIM serial hash.
     */
    public static  String getDeviceUuid(Context context){
        String uuid = "";
        String tmDevice, androidId, tmSerial;
        try {
            TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            // The "" + turns a null ANDROID_ID into the text "null", so the hashCode call below
            // always has a string.
            androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                long androidMac = androidId.hashCode();
                uuid = new UUID(androidMac, 0).toString();
            }else {
                tmDevice = "" + mTelephony.getDeviceId();
                tmSerial = "" + mTelephony.getSimSerialNumber();
                long deviceId = (long) tmDevice.hashCode() << 32;
                long androidMac = androidId.hashCode();
                // Casting an int to long sign-extends it, so a negative serial hash fills the
                // upper 32 bits with ones before the OR. For example, a hash of -1 makes mejParam
                // 0xFFFFFFFFFFFFFFFF whatever tmDevice is.
                long deviceUuid = (long) tmSerial.hashCode();
                long mejParam = (deviceId | deviceUuid);
                UUID deviceUUID = new UUID(androidMac, mejParam);
                uuid = deviceUUID.toString().toString();
            }
        } catch (Exception e) {
            // Any exception, including a missing TelephonyManager reaching getDeviceId, gives "".
            uuid ="";
        }
        return uuid;
    }

    /**
     * Checks the grant for the fixed package name "com.lanvivia.cloud".
     */
    public static boolean hasPermission(Context context,String permission){
        PackageManager pm = context.getPackageManager();
        return PackageManager.PERMISSION_GRANTED == pm.checkPermission(permission, "com.lanvivia.cloud");
    }
}
