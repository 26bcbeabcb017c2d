/*
 * Response holding a Games list of Game entries plus status, message and result fields.
 */
package com.lornelia.cloud.app.archivemanagement.bean.responsebean

data class GameSaveRes(
    val Games: List<Game>? = emptyList(),
    val IsSuccess: Boolean? = false,
    val Message: String? = "",
    val msg: String? = "",
    val result: Int? = 0
)
