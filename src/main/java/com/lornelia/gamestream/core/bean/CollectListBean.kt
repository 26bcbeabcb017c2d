package com.lornelia.gamestream.core.bean

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo

/**
 * Holds a list of keyboard infos, empty if none is passed.
 */
class CollectListBean(val list: List<KeyboardInfo> = arrayListOf()): INoProguard
