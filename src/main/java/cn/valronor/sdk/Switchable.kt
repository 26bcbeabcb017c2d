/*
 * Contract for items that accept open, close or toggle actions and report a title.
 */
package cn.valronor.sdk

interface Switchable {
    enum class SwitchAction {
        OPEN, CLOSE, TOGGLE
    }

    fun setAction(action: SwitchAction)
    fun getTitle(): String
}
