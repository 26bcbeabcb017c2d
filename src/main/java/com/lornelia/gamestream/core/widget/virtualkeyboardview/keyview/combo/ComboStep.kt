/*
 * One queued key press or release, with its delay before the next step.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.combo

class ComboStep(val key: String? = null, var keyCode: Int = 0, var type: Int = 1, var down: Boolean = true, var interval: Long = 0)
