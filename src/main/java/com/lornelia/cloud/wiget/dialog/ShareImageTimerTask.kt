/*
 * A timer task that forces the dialog's lazy share-image capture.
 */
package com.lornelia.cloud.wiget.dialog

import java.util.TimerTask

class ShareImageTimerTask(private val dialog: ScreenShotShareDialog) : TimerTask() {
    override fun run() {
        dialog.umImageOf()
    }

}
