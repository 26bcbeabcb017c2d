/*
 * Mutable pair of nullable strings, oss_url and img_url, both starting null.
 */
package com.lornelia.cloud.bean

class FileUrlListBean {
    var oss_url: String? = null
    var img_url: String? = null
}
