/*
 * Clears the cache through CacheCleaner when the one-button dialog's confirm callback fires.
 */
package com.lornelia.cloud.app.home.dialog

import com.lornelia.cloud.util.CacheCleaner
import com.lornelia.cloud.wiget.dialog.OneButtonDialog

object ClearCacheAction : OneButtonDialog.ConfirmListener {
    override fun onConfirm() = CacheCleaner.clearCache()
}
