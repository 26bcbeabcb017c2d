/*
 * Declares string codes whose values are the digits in their names; ALT_CODE_1 to ALT_CODE_6 hold
 * the same values as CODE_1 to CODE_6, so the two sets compare equal.
 */
@file:JvmName("PositionCodes")

package com.lornelia.cloud.util.kotlin

const val CODE_1 = "1"
const val CODE_2 = "2"
const val CODE_3 = "3"
const val CODE_4 = "4"
const val CODE_5 = "5"
const val CODE_6 = "6"
const val CODE_7 = "7"
const val ALT_CODE_1 = "1"
const val ALT_CODE_2 = "2"
const val ALT_CODE_3 = "3"
const val ALT_CODE_4 = "4"
const val ALT_CODE_5 = "5"
const val ALT_CODE_6 = "6"
const val CODE_8 = "8"
const val CODE_12 = "12"
const val CODE_16 = "16"
const val CODE_17 = "17"
const val CODE_18 = "18"
const val CODE_20 = "20"
const val CODE_21 = "21"
const val CODE_23 = "23"


fun checkPositionFirst(position: String) {
    // No-op for every position.
}


fun checkPositionSecond(position: String) {
    // No-op for every position.
}
