package com.lornelia.gamestream.core.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Pieces of the connecting screen's data (LoadingBean): a tip text, a picture, and a gif or video
 * shown while the stream connects.
 */
data class LoadingTips(var content: String?) : Parcelable, INoProguard {

    constructor(parcel: Parcel) : this(
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LoadingTips> {
        override fun createFromParcel(parcel: Parcel): LoadingTips = LoadingTips(parcel)

        override fun newArray(size: Int): Array<LoadingTips?> = arrayOfNulls(size)
    }
}

data class LoadingImgs(var img_url: String?) : Parcelable, INoProguard {

    constructor(parcel: Parcel) : this(
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(img_url)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LoadingImgs> {
        override fun createFromParcel(parcel: Parcel): LoadingImgs = LoadingImgs(parcel)

        override fun newArray(size: Int): Array<LoadingImgs?> = arrayOfNulls(size)
    }
}

data class LoadingGif(var url: String?, var duration: Int) : Parcelable, INoProguard {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeInt(duration)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LoadingGif> {
        override fun createFromParcel(parcel: Parcel): LoadingGif = LoadingGif(parcel)

        override fun newArray(size: Int): Array<LoadingGif?> = arrayOfNulls(size)
    }
}
