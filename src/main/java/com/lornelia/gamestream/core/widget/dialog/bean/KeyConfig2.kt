/*
 * Holds one key configuration as mutable properties with defaults, so an instance can be built
 * empty and filled field by field; saveType and operateType default to "0" and "edit".
 */
package com.lornelia.gamestream.core.widget.dialog.bean

class KeyConfig2(
    var configId: Int = 0,
    var uname: String = "",
    var authorname: String = "",
    var cateName: String = "",
    var cateId: String = "",
    var width: Int = 0,
    var height: Int = 0,
    var keyboardName: String = "",
    var keyConfigs: String = "",
    var lineConfigs: String = "",
    var saveType: String = "0",
    var mode: Int = 0,
    var operateType: String = "edit"
) {


}
