/*
 * Holds one auto-hide keyboard status, defaulting to 102; the companion object is empty.
 */
package com.lornelia.gamestream.core.widget.dialog.bean

class KeyConfigType(var autoHideKeyboardStatus: Int = 102) {


    companion object

}
