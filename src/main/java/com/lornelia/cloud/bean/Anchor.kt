/*
 * Defines a non-null anchor record that Android can write into and read back from a Parcel.
 */
package com.lornelia.cloud.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Anchor(
        val id: Int,
        val rank: Int,
        val user_id: String,
        val user_name: String,
        val room_id: Int,
        val reason: String,
        val cover: String

) : Parcelable
