/*
 * Exposes the SDK's private SharedPreferences file through a companion accessor, alongside a
 * public DT_TAG constant; instances hold no state.
 */
package cn.valronor.sdk

import android.content.Context
import android.content.SharedPreferences

class SdkPrefs {

    companion object {
        private const val PREFS_NAME = "pref_valronor_sdk"

        const val DT_TAG = "DT"

        fun getPreferences(context: Context): SharedPreferences {
            return context
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        }
    }
}
