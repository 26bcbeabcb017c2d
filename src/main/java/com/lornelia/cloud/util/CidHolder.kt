/*
 * Keeps one process-wide cid string that can be read and written through static Java-style
 * accessors or through the instanceCid property.
 */
package com.lornelia.cloud.util

object CidHolder {

    private var cid: String = ""

    @JvmStatic
    fun getCid() = cid

    @JvmStatic
    fun setCid(cid: String) {
        this.cid = cid
    }

    // 类 -> 实例里面的属性，方法不再是 static 而是 实例方法了
    var instanceCid: String
        set(value) {
            cid = value
        }
        get() {
            return cid
        }

}
