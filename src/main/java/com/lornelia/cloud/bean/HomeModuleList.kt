/*
 * Wraps a nullable linked list of home modules in one data object.
 */
package com.lornelia.cloud.bean

import java.util.LinkedList

data class HomeModuleList(
        val list: LinkedList<HomeModuleBean>?
)
