package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean

/**
 * A colour of the banner's colour picker: whether it is chosen, and the colour ("#RRGGBB").
 */
data class HFColorBean(var checked: Boolean, var colorStr: String)
