package cn.valronor.sdk

import com.google.gson.annotations.SerializedName

/**
 * accessCode	string	是	授权码
 * packageName	string	是	包名
 * appName	string	是	应用名称
 * version	string	是	应用版本号
 * versionName	string	是	应用版本名称
 * md5	string	是	应用的MD5值
 */
data class ConfigPostData(
    @SerializedName("accessToken")
    private val accessCode: String,
    @SerializedName("packageId")
    private val packageId: String,
    @SerializedName("token")
    private val thirdToken: String,
    @SerializedName("packageName")
    private val packageName: String,
    @SerializedName("appName")
    private val appName: String,
    @SerializedName("version")
    private val version: String,
    @SerializedName("versionName")
    private val versionName: String,
    @SerializedName("md5")
    private val md5: String
) {
    /**
     * toString labels fields by property name, so accessCode and thirdToken show up here, while
     * the JSON body uses the keys "accessToken" and "token".
     */
    override fun toString(): String {
        return "ConfigPostData(accessCode=$accessCode, " +
                "packageId=$packageId," +
                " thirdToken=$thirdToken, " +
                "packageName=$packageName, " +
                "appName=$appName, version=$version, " +
                "versionName=$versionName, " +
                "md5=$md5)"
    }
}
