/*
 * Process-wide singleton holding a mutable label and a nullable flag that stays null until setFlag
 * is called; accessors use no synchronization.
 */
package app.config

object SettingsHolder {
    private var label: String = "b"
    private var flag: Boolean? = null

    fun getFlag(): Boolean? {
        return flag
    }

    fun getLabel(): String {
        return label
    }

    fun setFlag(flagValue: Boolean?) {
        flag = flagValue
    }

    fun setLabel(labelValue: String) {
        label = labelValue
    }
}
