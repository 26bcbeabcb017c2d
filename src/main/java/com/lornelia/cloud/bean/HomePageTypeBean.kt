package com.lornelia.cloud.bean

/**
 * 首页模板类型
 */
data class HomePageTypeBean(
        val style_type: Int?
)
