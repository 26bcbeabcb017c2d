/*
 * Describes one key's settings, with a required CustomMoveLayout and several nullable text and
 * configuration fields.
 */
package com.lornelia.gamestream.core.bean

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomMoveLayout

/**
 * subKeyConfigs and keyConfig are var, so reassigning them changes equals and hashCode results
 * after construction.
 */
data class SKeySettingBean(
    val keyStyle: Int,//0 文字 1 图片 2 文字+图片
    val keyMode: Int,//0内置 1可编辑
    val level: Int,
    val customMoveLayout: CustomMoveLayout,
    val perWidth: Int,
    val perHeight: Int,
    val keyName: String?,
    val keyRealName: String?,
    val combinationKeys: String?,
    var subKeyConfigs: List<SubKeyConfig>?,
    val index: Int,  //普通按键 -1  其余的 0 ：1 ： 起始编号 ,
    val rockType: Int,
    var keyConfig: KeyConfig?

)
