/*
 * Holds one process-wide switch, false until setEnabled(true) runs.
 */
package cn.valronor.sdk

object GlobalFlag {
    private var flag = false

    fun isEnabled(): Boolean {
        return flag
    }

    fun setEnabled(value: Boolean) {
        flag = value
    }
}
