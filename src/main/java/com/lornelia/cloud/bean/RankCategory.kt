/*
 * Immutable rank category made of an id and a name. It implements Parcelable by hand so it can
 * travel in a Parcel between Android components.
 */
package com.lornelia.cloud.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class RankCategory(
    val id: String,
    val rank_name: String
) :Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes id, then rank_name. createFromParcel must read them back in the same order.
     */
    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(id)
        out.writeString(rank_name)
    }

    class Creator : Parcelable.Creator<RankCategory>{
        override fun createFromParcel(parcel: Parcel): RankCategory {
            // The !! assertions throw NullPointerException if either string read from the parcel
            // is null.
            return RankCategory(parcel.readString()!!,parcel.readString()!!)
        }

        override fun newArray(i: Int): Array<RankCategory?> {
            return arrayOfNulls(i)
        }
    }
    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<RankCategory> = Creator()
    }
}
