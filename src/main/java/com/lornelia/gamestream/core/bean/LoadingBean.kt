/*
 * Holds the tips, images, GIF and video used while a cloud game loads, and passes them between
 * components as a Parcelable. Writing and reading both follow the same four-field order.
 */
package com.lornelia.gamestream.core.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * @description: 云游戏loading数据类
 */
data class LoadingBean(
    var loadingTips: MutableList<LoadingTips>?,
    var loadingImgs: MutableList<LoadingImgs>?,
    var loadingGif: LoadingGif?,
    var loadingVideo: LoadingGif?
) : Parcelable, INoProguard {

    /**
     * Fields are read in the exact order that writeToParcel writes them, so changing either order
     * misreads every later field. Both the GIF and the video field are read with LoadingGif's
     * class loader.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(LoadingTips.CREATOR),
        parcel.createTypedArrayList(LoadingImgs.CREATOR),
        parcel.readParcelable(LoadingGif::class.java.classLoader),
        parcel.readParcelable(LoadingGif::class.java.classLoader)
    )

    /**
     * writeTypedList and writeParcelable accept null, so null lists and objects come back as null
     * when read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(loadingTips)
        parcel.writeTypedList(loadingImgs)
        parcel.writeParcelable(loadingGif, flags)
        parcel.writeParcelable(loadingVideo, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoadingBean> {
        override fun createFromParcel(parcel: Parcel): LoadingBean {
            return LoadingBean(parcel)
        }

        override fun newArray(size: Int): Array<LoadingBean?> {
            return arrayOfNulls(size)
        }
    }
}
