/*
 * Settings value in which only method and isSwitchkeyboardEdit have defaults, 1 and false, and are
 * mutable.
 */
package com.lornelia.gamestream.core.bean

import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomMoveLayout

data class SwitchKeySettingBean(
        val level: Int,
        val customMoveLayout: CustomMoveLayout?,
        val perWidth: Int,
        val perHeight: Int,
        var method:Int = 1, //1,进入图片编辑状态 2.退出编辑状态返回切换图片 3. 切换 4.其余设置上层显示状态,
        var isSwitchkeyboardEdit: Boolean = false,//开启虚拟键盘编辑模式
) {

    /**
     * Empty companion allows companion extension functions to be declared.
     */
    companion object
}
