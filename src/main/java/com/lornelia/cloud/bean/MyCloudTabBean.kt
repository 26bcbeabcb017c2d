/*
 * Mutable tab descriptor pairing a title with a type string, both defaulting to empty.
 */
package com.lornelia.cloud.bean

class MyCloudTabBean {
    var title:String = ""
    var type:String = ""
    constructor(title:String = "",type:String = ""){
        this.title = title
        this.type = type
    }
    companion object{
        /**
         * Known values for type; nothing stops type from holding other strings.
         */
        const val TAB_CLOUD = "tab_cloud"
        const val TAB_GAMELIB = "tab_gamelib"
    }
}
