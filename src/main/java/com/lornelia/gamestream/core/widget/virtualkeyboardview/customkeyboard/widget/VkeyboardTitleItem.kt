/*
 * Inflates a title row with an icon and a name, reading both from optional XML attributes at
 * construction. setIconRes and setName let code change them later, and the icon is always loaded
 * through DLImageLoader.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.loader.DLImageLoader

/**
 * 虚拟键盘标题项,显示图标和名称
 */
class VkeyboardTitleItem : LinearLayout {
    private val iconView: ImageView

    constructor(context: Context) : this(context, null)

    constructor (context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    @SuppressLint("CustomViewStyleable")
    constructor (context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.dl_vkeyboard_title_item, this)
        iconView = findViewById(R.id.img_icon)
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.dl_vkeyboard_title_item)
        // A missing attribute yields -1, which the positive check below skips, so no image is
        // loaded.
        val iconRes = typeArray.getResourceId(R.styleable.dl_vkeyboard_title_item_icon_drawable, -1)
        val name = typeArray.getString(R.styleable.dl_vkeyboard_title_item_text_name)
        if (iconRes > 0) {
            DLImageLoader.getInstance().displayImage(iconView, iconRes)
        }
        if (!TextUtils.isEmpty(name)) {
            findViewById<TextView>(R.id.tv_name).text = name
        }
        // Recycle only after both values have been read.
        typeArray.recycle()
    }

    fun setIconRes(res: Int) {
        // Ids of zero or below are ignored, leaving the current icon in place.
        if (res <= 0) {
            return
        }

        DLImageLoader.getInstance().displayImage(iconView, res)
    }

    fun setName(name: String) {
        // Unlike the constructor, any string, including an empty one, replaces the shown name.
        findViewById<TextView>(R.id.tv_name).text = name
    }
}
