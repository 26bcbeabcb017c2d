/*
 * Groups the token, username, password and cookies of one login; @Keep stops code shrinking from
 * renaming it.
 */
package com.lornelia.cloud.data.io.login

import androidx.annotation.Keep

@Keep
data class DlLoginResult(
    val token: String,
    val username: String,
    val password: String,
    val cookies: Cookies
)
