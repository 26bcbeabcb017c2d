/*
 * Parcelable request body whose uname defaults to MineInfoManager's current uname, or empty when
 * there is none.
 */
package com.lornelia.cloud.app.archivemanagement.bean.requestbean

import android.os.Parcelable
import com.lornelia.cloud.util.MineInfoManager
import kotlinx.parcelize.Parcelize

@Parcelize
data class ArchiveManagementRequest(
    var games:List<String> = emptyList(),
    var uname:String = MineInfoManager.getMineInfo()?.uname ?: ""
):Parcelable
