package com.lornelia.cloud.data.io.login

import androidx.annotation.Keep

/**
 * The forum cookies a login answer carries; LoginMode.saveCookies stores them for the web pages.
 */
@Keep
data class Cookies(
    val lCoH_2132_saltkey: String?,
    val lCoH_2132_auth: String?
)
