package com.lornelia.cloud.app.home.dialog

import com.lornelia.cloud.util.AppSettingsUtils
import com.lornelia.cloud.wiget.dialog.OneButtonDialog

object ClearCacheAction : OneButtonDialog.ConfirmListener {
    override fun onConfirm() = AppSettingsUtils.clearCache()
}
