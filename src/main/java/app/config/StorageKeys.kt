package app.config

/** Keys of values the app keeps in its preferences. */
object StorageKeys {
    /** How many times the screenshot share dialog has opened. */
    const val screenShotShareDialogShowedCountKey = "key_screen_shot_share_dialog_showed_count"
}
