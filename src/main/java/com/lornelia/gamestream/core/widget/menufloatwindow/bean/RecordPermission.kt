/*
 * Carries whether recording is permitted; toString prints its own label instead of the generated
 * data-class form.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.bean

/**
 * 是否有录制权限
 */
data class RecordPermission (val enabled: Boolean){

    override fun toString(): String {
        return "HaveRecordAudioPerimission(isHaveRecordAudioPerimission=$enabled)"
    }
}
