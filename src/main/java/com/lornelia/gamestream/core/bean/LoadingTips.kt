package com.lornelia.gamestream.core.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Pieces of the connecting screen's data (LoadingBean): a tip text, a picture, and a gif or video
 * shown while the stream connects.
 */
@Parcelize
data class LoadingTips(var content: String?) : Parcelable, INoProguard

@Parcelize
data class LoadingImgs(var img_url: String?) : Parcelable, INoProguard

@Parcelize
data class LoadingGif(var url: String?, var duration: Int = 0) : Parcelable, INoProguard
