/*
 * Holds an app's access details as a Gson-mapped value; JSON keys such as accessToken, version and
 * timestamps fill the differently named properties accessCode, appVersionCode and timestamp.
 */
package cn.valronor.sdk

import com.google.gson.annotations.SerializedName

data class AppAccessData(@SerializedName("accessToken") val accessCode: String,
                         @SerializedName("packageName") val packageName: String,
                         @SerializedName("appName") val appName: String,
                         @SerializedName("version") val appVersionCode: String,
                         @SerializedName("versionName") val appVersionName: String,
                         @SerializedName("md5") val appMD5: String,
                         @SerializedName("timestamps") val timestamp: String,
                         @SerializedName("sign") val sign: String)
