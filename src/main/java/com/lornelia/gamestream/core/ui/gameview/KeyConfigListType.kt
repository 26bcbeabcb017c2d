package com.lornelia.gamestream.core.ui.gameview

import com.google.gson.reflect.TypeToken
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig

/** Gson type of a keyboard's key list (the keyConfigs JSON of an uploaded keyboard). */
class KeyConfigListType : TypeToken<List<KeyConfig>>()
