package com.lornelia.gamestream.core.widget.menufloatwindow.view

import com.lornelia.base.components.AppInfo
import com.lornelia.gamestream.core.widget.menufloatwindow.bean.MenuItem2
import com.lornelia.gamestream.core.widget.menufloatwindow.bean.MenuItemLayout

/**
 * Checks a stored home-page list against this version's entries: an entry keeps its place, takes the icon and
 * label this version gives its key code (stored resource ids change between builds), and is dropped when this
 * version has no such entry.
 */
object HomePageItemsNormalizer {
    fun normalize(items: MutableList<MenuItem2>?) {
        items ?: return
        val current = MenuItemLayout(AppInfo.getContext()).populateItems(ArrayList()).associateBy { it.keyCode }
        val iterator = items.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            val known = current[item.keyCode]
            if (known == null) {
                iterator.remove()
            } else {
                item.iconRes = known.iconRes
                item.label = known.label
            }
        }
    }
}
