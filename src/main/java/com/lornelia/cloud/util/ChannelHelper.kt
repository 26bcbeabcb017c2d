package com.lornelia.cloud.util

/**
 * The channel and partner data of [PartnerDataManager], under the name the newer callers use.
 */
object ChannelHelper {

    @get:JvmName("channelIdValue")
    val channelId: String
        get() = PartnerDataManager.getChannelId()

    @JvmStatic
    fun getChannelId(): String = PartnerDataManager.getChannelId()

    @JvmStatic
    val isSupported: Boolean
        get() = PartnerDataManager.isSupported()

    @JvmStatic
    fun getAppKey(): String = PartnerDataManager.getAppKey()

    @JvmStatic
    fun getCachedChannel(): String = PartnerDataManager.getCachedChannel()

    /** The encoded partner parameters sent as "param_pub". */
    @JvmStatic
    fun buildEncodedPartnerParams(): String = PartnerDataManager.buildEncodedPartnerParams()

    @JvmStatic
    fun getPartnerParams(): String = PartnerDataManager.buildEncodedPartnerParams()
}
