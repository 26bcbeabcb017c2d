/*
 * Builds device identifiers from network, Bluetooth and telephony values. getDeviceId passes the
 * WiFi MAC, Bluetooth MAC, IMEI and SIM serial into buildDeviceHash. That method joins them into
 * one labelled string and returns its MD5 as 32 uppercase hex characters. When a permission,
 * service or value is missing, the getters return the literal "null" or an empty string instead.
 * getSimSerialNumber returns Java null when phone-state permission is denied, and the
 * concatenation also prints that as "null". getAndroidId packs hash codes of the Android ID,
 * device ID and SIM serial into a UUID, and uses the Android ID alone when phone-state permission
 * is not granted.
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
import androidx.core.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.date.AppLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * Suppresses lint's default-locale warning for toUpperCase() in buildDeviceHash, whose input holds
 * only the hex characters 0-9 and a-f.
 */
@SuppressLint("DefaultLocale")
public class DeviceInfoUtil {
	/**
	 * Permission name that getBluetoothMac passes to hasPermission before reading the adapter
	 * address.
	 */
	private static String BLUETOOTH_PERMISSION = "android.permission.BLUETOOTH";

	/**
	 * MD5码生成DEVICE ID
	 * 
	 * @param WifiMac WiFi MAC地址
	 * @param BluetoothMac 蓝牙MAC地址
	 * @param Imei IMEI
	 * @param SNMac SIM卡序列号
	 * @return 大写的十六进制MD5值
	 */
	public static String buildDeviceHash(String WifiMac, String BluetoothMac, String Imei, String SNMac) {
		String result = null;
		// The labels keep the four fields apart in the hashed text, and a null argument is written
		// as the four letters "null" by string concatenation.
		String source = "WIFImac = " + WifiMac + " BlueToothmac = " + BluetoothMac + " IMEImac = " + Imei + " SNmac = " + SNMac;
		AppLog.debug("00000000000", "---------" + source);
		MessageDigest messageDigest = null;

		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) { 
			e.printStackTrace();
		}
		messageDigest.update(source.getBytes(), 0, source.length());
		// MD5 always yields 16 bytes, so the loop below produces exactly 32 hex characters.
		byte[] bytes = messageDigest.digest();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Masking turns the signed byte into 0..255. For example, byte -6 becomes 250, which
			// gives "fa".
			int b = bytes[i] & 0xff;
			// Values 0..15 give a single hex digit, so a leading zero keeps two characters per
			// byte. For example, 10 becomes "0a".
			if (b <= 0xf) {
				sb.append("0");
			}
			sb.append(Integer.toHexString(b));
		}
		result = sb.toString().toUpperCase();

		return result;
	}

	// Get bluetooth mac
	public static String getBluetoothMac(Context mContext) {
		String bluetoothMac = "null";
		// Without the permission, or with no adapter or address, the literal "null" from the line
		// above is returned.
		if (hasPermission(mContext, BLUETOOTH_PERMISSION)) {
			BluetoothAdapter bAdapt = BluetoothAdapter.getDefaultAdapter();
			if (bAdapt != null) {
				if (bAdapt.getAddress() != null) {
					bluetoothMac = bAdapt.getAddress();
				}
			}
		}
		return bluetoothMac;
	}

	// Get imei
	public static String getImei(Context mContext) {
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = "";
		try {
			// Without READ_PHONE_STATE the method returns "" before any telephony call.
			if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				return imei;
			}
			if (tm != null) {
				// From API 26 getImei is used, and older devices use getDeviceId. A null from
				// getDeviceId becomes the text "null", which is not empty and is returned as is.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					imei = tm.getImei();
				} else {
					imei = "" + tm.getDeviceId();
				}
			}
		} catch (Exception e) {
		}

		// A null from getImei, or a swallowed exception, reaches here and is normalised to "".
		if (TextUtils.isEmpty(imei)) {
			return "";
		}
		return imei;
	}

	/**
	 * 
	 * <p>
	 * 功能描述：获取SIM卡序列号
	 * 
	 * @param c 上下文
	 * @return SIM卡序列号
	 */
	public static String getSimSerialNumber(Context c) {

		TelephonyManager iPhoneManager = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);

		// The literal "null" is returned for a missing manager or a null serial, and Java null is
		// returned when permission is denied.
		if (iPhoneManager == null) {
			return "null";
		}
		try {
			if (ContextCompat.checkSelfPermission(c, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				return null;
			}
			String sn = iPhoneManager.getSimSerialNumber();
			if (sn != null) {
				return sn.toString();
			}
		} catch (Exception e) {
		}

		return "null";
	}

	/**
	 * Get Wifi mac
	 * 
	 * @param mContext 上下文
	 * @return WiFi MAC地址
	 */
	public static String getWifiMac(Context mContext) {
		WifiManager wifi = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String wifiMac = "null";
		// A null WifiInfo or MAC leaves the literal "null" as the result.
		if (info != null) {
			if (info.getMacAddress() != null) {
				wifiMac = info.getMacAddress();
			} else {
				wifiMac = "null";
			}
		}
		return wifiMac;
	}

	public static String getAndroidId(final Context c) {
		final TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);

		// Prefixing "" turns a null Android ID into the text "null", so hashCode below can always
		// be called.
		final String androidId = "" + android.provider.Settings.Secure.getString(c.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

		if (ContextCompat.checkSelfPermission(c, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

			// Most significant bits come from the Android ID hash, sign-extended, and least
			// significant bits are zero. For example, a hash of -5 gives 0xFFFFFFFFFFFFFFFB and 0.
			UUID deviceUuid = new UUID(androidId.hashCode(), (long) 0);
			String deviceId = deviceUuid.toString();
			return deviceId;

		}
		final String tmDevice = "" + tm.getDeviceId();
		final String tmSerial = "" + tm.getSimSerialNumber();

		// The device-ID hash is shifted into the upper 32 bits of the low half, and the SIM-serial
		// hash is ORed in. The same three strings always give the same UUID.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String deviceId = deviceUuid.toString();

		return deviceId.toString();
	}

	/**
	 * Get Device ID
	 * 
	 * @param mContext 上下文
	 * @return 设备ID
	 */
	@Deprecated
	public static String getDeviceId(Context mContext) {
		// The argument order sets the order of the labelled fields in the hash input, so
		// reordering it changes every resulting ID.
		String strId = buildDeviceHash(getWifiMac(mContext), getBluetoothMac(mContext), getImei(mContext), getSimSerialNumber(mContext));

		return strId;
	}

	public static boolean hasPermission(Context mContext, String Permission) {
		// Returns true only when the package manager reports PERMISSION_GRANTED for the package
		// named by the literal.
		if (mContext.getPackageManager().checkPermission(Permission, "com.lanvivia.cloud") == PackageManager.PERMISSION_GRANTED)
			return true;
		else
			return false;
	}
}
