/*
 * Binds reply rows on the comment detail screen: avatar, name, text, relative time, and like count
 * with a red or grey icon. Unlike the all-comments adapter, taps are not sent to an activity but
 * reported through an optional ItemClickListener with the tapped view, the row's adapter position
 * and an action code, 101 for like and 102 for delete. A delete action is shown only on the
 * current user's own replies. With no listener installed, taps do nothing.
 */
package com.lornelia.cloud.app.serviceinfo.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.lornelia.cloud.R
import com.lornelia.cloud.app.serviceinfo.ItemClickListener
import com.lornelia.cloud.bean.Children
import com.lornelia.cloud.core.base.BaseAdapter
import com.lornelia.cloud.util.DateUtils
import com.lornelia.cloud.util.ImageLoader
import com.lornelia.cloud.util.SpUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.lornelia.dlbaselib.util.ScreenUtil

class ServiceCommentDetailAdapter : BaseAdapter<Children>(R.layout.item_comment_detail) {

    /**
     * Installed either by assigning this property or through setOnItemClickListener; null means
     * taps are ignored.
     */
    var listener: ItemClickListener? = null

    override fun convert(helper: BaseViewHolder, item: Children) {
        ImageLoader.loadWithPlaceholder(
            mContext,
            item.avatar,
            helper.getView(R.id.iv_avatar),
            R.mipmap.icon_default_02
        )
        helper.setText(R.id.tv_user_name, item.realname)
        helper.setText(R.id.tv_content, item.content)
        // Hides the divider under the last row only.
        helper.setVisible(R.id.view_bottom, helper.adapterPosition != mData.size - 1)
        helper.setText(R.id.tv_reply_time, DateUtils.getRelativeTime(item.created_at))
        helper.setText(R.id.tv_comment_like, item.like_num.toString())
        val redDrawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_comment_like_red)
        // Both like icons are sized to 12dp square because setCompoundDrawables draws with the
        // drawable's own bounds.
        redDrawable!!.setBounds(0, 0, ScreenUtil.dp2px(mContext, 12f), ScreenUtil.dp2px(mContext, 12f))
        val grayDrawable =
            ContextCompat.getDrawable(mContext, R.mipmap.ic_comment_detail_like)
        grayDrawable!!.setBounds(0, 0, ScreenUtil.dp2px(mContext, 12f), ScreenUtil.dp2px(mContext, 12f))
        if (!item.is_like) {
            (helper.getView(R.id.tv_comment_like) as TextView).setCompoundDrawables(
                grayDrawable,
                null,
                null,
                null
            )
        } else {
            (helper.getView(R.id.tv_comment_like) as TextView).setCompoundDrawables(
                redDrawable,
                null,
                null,
                null
            )
        }
        // Action code 101: like
        (helper.getView(R.id.tv_comment_like) as TextView).setOnClickListener {
            // The listener is read at tap time, so one installed after the row was bound is still
            // used.
            if (listener == null) {
                return@setOnClickListener
            }
            with(this@ServiceCommentDetailAdapter){
                val listener = listener
                // adapterPosition is read at tap time, so it reflects the row's current position
                // rather than the one at bind time.
                listener?.onItemClick(it,helper.adapterPosition,101)
            }
        }
        // Hidden by default because rows are recycled; only the owner check below shows it again.
        helper.setVisible(R.id.tv_comment_delete, false)

        // Action code 102: delete, only offered on the current user's own replies
        if (item.username == SpUtils.readPreference(
                mContext,
                "User_Name_Key",
                ""
            )
        ) {
            // Ownership compares the reply's username with the one stored in preferences under
            // "User_Name_Key".
            helper.setVisible(R.id.tv_comment_delete, true)
            (helper.getView(R.id.tv_comment_delete) as TextView).setOnClickListener {
                if (listener == null) {
                    return@setOnClickListener
                }
                with(this@ServiceCommentDetailAdapter){
                    val listener = listener
                    listener?.onItemClick(it,helper.adapterPosition,102)
                }
            }

        }
    }

    /**
     * Same effect as assigning the listener property directly; rows already bound pick it up on
     * their next tap.
     */
    fun setOnItemClickListener(listener: ItemClickListener) {
        this.listener = listener
    }
}
