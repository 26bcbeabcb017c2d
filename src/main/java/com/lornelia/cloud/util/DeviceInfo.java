/*
 * Static helpers that read device details: Build constants, screen size, locale, the first IPv4
 * address, MAC addresses by several routes, a network type code and a device identifier.
 * getMacAddress picks a MAC route by SDK level, and getDeviceId2 keeps a fallback identifier in
 * app preferences so later calls return the same value. The lookups that touch interfaces or
 * telephony catch their exceptions and fall back to an empty string, null or a default;
 * getDeviceSummary joins several helpers into one labelled text.
 */
package com.lornelia.cloud.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.netease.LDNetDiagnoService.LDNetUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

public class DeviceInfo
{
	//--------------------------
	// 系统基本信息
	//--------------------------
	public static String getBoard()        {return android.os.Build.BOARD;}            // 基板：主要的逻辑板名称
	public static String getBrand()        {return android.os.Build.BRAND;}            // 系统定制商
	public static String getDevice()       {return android.os.Build.DEVICE;}           // 设备驱动名：主要开发的设备名称
	public static String getDisplay(){return android.os.Build.DISPLAY;}
	public static String getFingerprint()  {return android.os.Build.FINGERPRINT;}      // 构建的唯一标识码
	public static String getHardware() {return android.os.Build.HARDWARE;}
	public static String getHost(){return android.os.Build.HOST;}
	public static String getBuildId()       {return android.os.Build.ID;}              // 修订版本列表
	public static String getManufacturer()  {return android.os.Build.MANUFACTURER;}    // 硬件制造商
	public static String getModel()         {return android.os.Build.MODEL;}           // 版本 型号：最终的产品型号
	public static int    getSdkInt()        {return android.os.Build.VERSION.SDK_INT;} // 系统的API级别
	public static String getOsVersion()    { return android.os.Build.VERSION.RELEASE;}// 手机的ROM版本
	public static String getProduct()       {return android.os.Build.PRODUCT;}         // 完整产品名：The name of the overall product
	public static String getSerial()        {return android.os.Build.SERIAL;}          // 硬件序列号


	public static int getScreenHeight(Context context){ return context.getResources().getDisplayMetrics().heightPixels;}
	public static int getScreenWidth(Context context) { return context.getResources().getDisplayMetrics().widthPixels;}

	public  static String getAvailableLocalesString() {
		new StringBuilder().append("Local:").append(Locale.GERMAN);
		new StringBuilder().append("Local:").append(Locale.ENGLISH);
		new StringBuilder().append("Local:").append(Locale.US);
		new StringBuilder().append("Local:").append(Locale.CHINESE);
		new StringBuilder().append("Local:").append(Locale.TAIWAN);
		new StringBuilder().append("Local:").append(Locale.FRANCE);
		new StringBuilder().append("Local:").append(Locale.FRENCH);
		new StringBuilder().append("Local:").append(Locale.GERMANY);
		new StringBuilder().append("Local:").append(Locale.ITALIAN);
		new StringBuilder().append("Local:").append(Locale.JAPAN);
		new StringBuilder().append("Local:").append(Locale.JAPANESE);

		return Locale.getAvailableLocales().toString();
	}

	public static String getLanguage2(){
		String lang = Locale.getDefault().getLanguage();

			return lang;
	}

	public static String getUser(){
		return android.os.Build.USER;
	}



	public static String getLocalIp() {

		// Calls getLocalInetAddress twice, each call walking the interfaces again; the result is
		// empty when no address is found.
		return  getLocalInetAddress() != null ? getLocalInetAddress().getHostAddress() : "";
	}

	/**
	 * 获取本地Ip地址
	 *
	 * @return
	 */
	public static InetAddress getLocalInetAddress() {
		// Returns the first non-loopback address whose text has no colon, which passes over IPv6;
		// null when none exists or listing the interfaces throws SocketException.
		InetAddress ip = null;
		try {
			Enumeration<NetworkInterface> en_netInterface = NetworkInterface
					.getNetworkInterfaces();
			while (en_netInterface.hasMoreElements()) {
				NetworkInterface ni = en_netInterface.nextElement();
				Enumeration<InetAddress> en_ip = ni.getInetAddresses();
				while (en_ip.hasMoreElements()) {
					ip = en_ip.nextElement();
					// Breaking leaves ip set; otherwise it is reset to null so the outer loop only
					// stops on a real match.
					if (!ip.isLoopbackAddress()
							&& ip.getHostAddress().indexOf(":") == -1)
						break;
					else
						ip = null;
				}
				if (ip != null) {
					break;
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return ip;
	}

	/**
	 * 根据IP地址获取MAC地址
	 *
	 * @return
	 */
	private static String getLocalMacAddress() {
		String mac = "";
		try {
			InetAddress ip = getLocalInetAddress();

			// A null address or an interface without a hardware address throws here and is caught,
			// leaving the empty string.
			byte[] macByte = NetworkInterface.getByInetAddress(ip)
					.getHardwareAddress();
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < macByte.length; i++) {
				if (i != 0) {
					buffer.append(':');
				}
				String str = Integer.toHexString(macByte[i] & 0xFF);
				// 0 + str concatenates to pad a single hex digit: byte 0x0A gives a, then 0a, then
				// 0A after uppercasing.
				buffer.append(str.length() == 1 ? 0 + str : str);
			}
			mac = buffer.toString().toUpperCase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mac;
	}


	@SuppressLint("HardwareIds")
	private static String getWifiMacAddress(Context context){
		String macAddress= "";
		final WifiManager wifiMan = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = null;
		try {
			// A missing Wi-Fi service or a failing call is caught, leaving wifiInfo null and the
			// result empty.
			wifiInfo = wifiMan.getConnectionInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (wifiInfo != null)
			macAddress=  wifiInfo.getMacAddress();
		return macAddress;

	}


	public static String getWlan0MacByShell(Context context) {

		String macAddress= "";
		try {
			Process pp = Runtime.getRuntime().exec(
					"cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			// 输出未被读取,始终返回空字符串
			new LineNumberReader(ir);
			ir.close();
			pp.destroy();

		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return macAddress;
	}
	/**
	 * 根据网络接口wlan0获取MAC地址
	 *
	 * @return
	 */
	public static  String getWlan0MacAddress() {
		try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface nif : interfaces) {
				if (nif.getName().equalsIgnoreCase("wlan0")) {
					byte[] macBytes = nif.getHardwareAddress();
					if (macBytes == null) {
						// The first wlan0 match decides the result; without a hardware address it
						// returns empty without looking further.
						return "";
					}

					StringBuilder res1 = new StringBuilder();
					for (byte b : macBytes) {
						// Each byte becomes two uppercase hex digits and a colon, and the trailing
						// colon is removed below: bytes 0x02 and 0x1A give 02:1A.
						res1.append(String.format("%02X:",b));
					}

					if (res1.length() > 0) {
						res1.deleteCharAt(res1.length() - 1);
					}
					return res1.toString();
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}

	public static String getMacAddress(Context context) {
		// Android 7.0 及以上
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			return getWifiMacAddress(context);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			return   getWlan0MacByShell(context);
		} else {
			// Android 6.0 之前
			return getWlan0MacAddress();
		}
	}


	public static String getDeviceSummary(Context context) {
		StringBuilder summary = new StringBuilder();
		summary.append("\n\n4. 根据网络接口获取Mac:\n\t\t").append(getWlan0MacAddress());
        summary.append("\n\n5. 获取IP:\n\t\t").append(getLocalIp());
        summary.append("\n\n8. 是否联网:\n\t\t").append(LDNetUtil.isNetworkConnected(context));
        summary.append("\n\n9. 网络类型:\n\t\t").append(LDNetUtil.getNetWorkType(context));

        summary.append("\n\n12. 手机型号:\n\t\t").append(getModel());
        summary.append("\n\n13. 设备号:\n\t\t").append(getDeviceId2(context));
        summary.append("\n\n15. 设备名字:\n\t\t").append(getDevice());
        summary.append("\n\n16. 产品名:\n\t\t").append(getProduct());
		return summary.toString();
	}

	public static String getNetworkTypeCode(Context context) {
				String networkCode = "0";
				// 1 for WIFI, 3 for 4G, and 0 when disconnected or for any other type string
				// LDNetUtil reports.
				if (LDNetUtil.isNetworkConnected(context) ) {
					if (LDNetUtil.getNetWorkType(context).equals("WIFI")) {
						// 如果是WIFI网络
						networkCode = "1";
					} else if (LDNetUtil.getNetWorkType(context).equals("4G")) {
						// 如果是4G网络
						networkCode = "3";} }
				return networkCode;
	}

	public static String getDeviceId2(Context context)  {
		String applicationId ="local_device_id";
		String  deviceId="";
		// A stored value wins, so once an identifier has been saved every later call returns it
		// unchanged.
		String  value = SpUtils.readAppPreference(applicationId,"");
		if(!TextUtils.isEmpty(value)) return value;
		try {
            // From Q on the secure Android ID is used; earlier, the telephony identifier is used
            // when READ_PHONE_STATE is granted, IMEI from O on, and the Android ID when
            // getDeviceId returns null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } else {
                final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    if (context.checkSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED)
					{
						// Without the permission the method returns empty and stores nothing, so a
						// later call tries again.
						return "";
					}
                if(tm.getDeviceId() != null){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) deviceId= tm.getImei();
                   else deviceId = tm.getDeviceId();
				}else{
                    deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                }

            }

		} catch (Exception e) {
			e.printStackTrace();
		}
		if(TextUtils.isEmpty(deviceId)) {
			// Only this fallback is persisted: an empty identifier or an exception leads to the
			// current time in millis, which later calls read back from preferences, while an
			// identifier found above is looked up again on each call.
			deviceId = System.currentTimeMillis() + "";
			SpUtils.putAppPreference(applicationId, deviceId);
		}
		  return deviceId;

	}
	public static  String getDeviceIdOrUnknown(Context context){
		String type = "UnKnown";
		try {
				final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				// Any failure, such as a missing permission, keeps the UnKnown default.
				String type2= 	tm.getDeviceId();
					if(type2!=null) type=type2;
		} catch (Exception e) {
			// 获取失败时返回默认值
		}
		return type;
	}






}
