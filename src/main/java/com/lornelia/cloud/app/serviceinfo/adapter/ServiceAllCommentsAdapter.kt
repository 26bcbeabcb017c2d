/*
 * Binds each top-level comment row in the all-comments list: avatar, name, text, play time,
 * relative date, like count and state, up to two reply previews, a reply or delete action, and a
 * five-star rating. Likes and deletes are forwarded to the host by casting mContext to
 * AllCommentsActivity, so the adapter works only inside that activity. Rows are recycled, so every
 * view whose visibility, text or click handler varies is reset on each bind. selectedTag is only
 * stored and returned through its accessors; convert never reads it.
 */
package com.lornelia.cloud.app.serviceinfo.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.lornelia.cloud.R
import com.lornelia.cloud.app.serviceinfo.allcomments.AllCommentsActivity
import com.lornelia.cloud.bean.CommentsListBean
import com.lornelia.cloud.core.base.BaseAdapter
import com.lornelia.cloud.util.DateUtils
import com.lornelia.cloud.util.ImageLoader
import com.lornelia.cloud.util.SpUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.lornelia.dlbaselib.util.ScreenUtil

class ServiceAllCommentsAdapter : BaseAdapter<CommentsListBean>(R.layout.item_all_comment) {
    /**
     * Held for callers through getSelectedTag and setSelectedTag; binding does not depend on it.
     */
    private var selectedTag: String? = null

    override fun convert(helper: BaseViewHolder, item: CommentsListBean) {
        ImageLoader.loadWithPlaceholder(
            mContext,
            item.avatar,
            helper.getView(R.id.iv_avatar),
            R.mipmap.icon_default_02
        )
        helper.setText(R.id.tv_user_name, item.realname)
        helper.setText(R.id.tv_content, item.content)
        // Splits used_length by 60 into hours and minutes, e.g. 135 becomes "游戏时长：2小时15分钟" with
        // integer division.
        helper.setText(
            R.id.tv_use_time,
            "游戏时长：" + item.used_length / 60 + "小时" + item.used_length % 60 + "分钟"
        )
        // Hides the divider under the last row only.
        helper.setVisible(R.id.view_bottom, helper.adapterPosition != mData.size - 1)
        helper.setText(R.id.tv_reply_time, DateUtils.getRelativeTime(item.created_at))
        helper.setText(R.id.tv_comment_like, item.like_num.toString())
        // The reply block is shown only when the comment has at least one child reply.
        if (item.children.isNotEmpty()) {
            helper.setVisible(R.id.ll_reply, true)
        } else {
            helper.setVisible(R.id.ll_reply, false)
        }
        // Hidden first because the row may be recycled from a comment with more replies; the loop
        // below re-shows them as needed.
        helper.setVisible(R.id.tv_reply_second, false)
        helper.setVisible(R.id.tv_check_all, false)
        val redDrawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_comment_like_red)
        // setCompoundDrawables uses the drawable's own bounds, so each icon is sized here to 12dp
        // square before use.
        redDrawable!!.setBounds(0, 0, ScreenUtil.dp2px(mContext, 12f), ScreenUtil.dp2px(mContext, 12f))
        val grayDrawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_comment_detail_like)
        grayDrawable!!.setBounds(0, 0, ScreenUtil.dp2px(mContext, 12f), ScreenUtil.dp2px(mContext, 12f))
        // An unliked comment shows the grey icon, a liked one the red icon.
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
        // Shows at most two replies, then a "view all" entry
        for (i in item.children.indices) {
            // Prefixes each reply with its author's name and a full-width colon.
            val spannableStr =
                SpannableString(item.children[i].realname + "：" + item.children[i].content)
            val colorSpan: ForegroundColorSpan =
                ForegroundColorSpan(Color.parseColor("#333333"))
            // Colours only the name and colon, e.g. "Amy：hi" gets the span over indices 0 to 4.
            spannableStr.setSpan(
                colorSpan,
                0,
                (item.children[i].realname + "：").length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // Index 0 fills the first preview and index 1 the second; every later index rewrites
            // the "view all" text with the same total, e.g. 5 replies show two previews and
            // "查看全部5条评论".
            if (i == 0) {
                helper.setText(R.id.tv_reply_first, spannableStr)
            } else if (1 == i) {
                helper.setVisible(R.id.tv_reply_second, true)
                helper.setText(R.id.tv_reply_second, spannableStr)
            } else {
                helper.setVisible(R.id.tv_check_all, true)
                helper.setText(
                    R.id.tv_check_all,
                    "查看全部" + item.children.size + "条评论"
                )
            }
        }
        (helper.getView(R.id.tv_comment_like) as TextView).setOnClickListener {
            (mContext as AllCommentsActivity).likeComment(item.id)
        }
        // Both icons are sized to 12dp the same way as the like icons above.
        val delDrawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_comment_detail_delete)
        delDrawable!!.setBounds(0, 0, ScreenUtil.dp2px(mContext, 12f), ScreenUtil.dp2px(mContext, 12f))
        val replyDrawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_comment_reply_gray)
        replyDrawable!!.setBounds(0, 0, ScreenUtil.dp2px(mContext, 12f), ScreenUtil.dp2px(mContext, 12f))
        // The current user's own comments get a delete action instead of the reply count
        if (item.username != SpUtils.readPreference(mContext, "User_Name_Key", "")) {
            (helper.getView(R.id.tv_comment_reply) as TextView).setCompoundDrawables(
                replyDrawable,
                null,
                null,
                null
            )
        } else {
            (helper.getView(R.id.tv_comment_reply) as TextView).setCompoundDrawables(
                delDrawable,
                null,
                null,
                null
            )
        }
        // Ownership is decided by comparing the comment's username with the name stored in
        // preferences under "User_Name_Key".
        if (item.username == SpUtils.readPreference(mContext, "User_Name_Key", "")) {
            // Own comments show "删除" and tapping asks the activity to delete this comment by id.
            helper.setText(R.id.tv_comment_reply, "删除")
            (helper.getView(R.id.tv_comment_reply) as TextView).setOnClickListener {
                (mContext as AllCommentsActivity).deleteComment(item.id)
            }
        } else {
            // Other comments show the reply count; the click handler is cleared and clickability
            // turned off so a recycled row does not keep a previous delete action.
            helper.setText(R.id.tv_comment_reply, item.children.size.toString())
            (helper.getView(R.id.tv_comment_reply) as TextView).setOnClickListener(null)
            (helper.getView(R.id.tv_comment_reply) as TextView).isClickable = false
        }
        // Star n is lit when star_level is at least n (the fifth checks equality with 5), e.g.
        // star_level 3 lights stars one to three; the chosen resource doubles as its own
        // placeholder.
        ImageLoader.loadWithPlaceholder(mContext,
            if (item.star_level >= 1) R.mipmap.ic_comments_star_choose else R.mipmap.ic_comments_star_gray,
            helper.getView(R.id.iv_star_1),
            if (item.star_level >= 1) R.mipmap.ic_comments_star_choose else R.mipmap.ic_comments_star_gray)
        ImageLoader.loadWithPlaceholder(mContext,
            if (item.star_level >= 2) R.mipmap.ic_comments_star_choose else R.mipmap.ic_comments_star_gray,
            helper.getView(R.id.iv_star_2),
            if (item.star_level >= 2) R.mipmap.ic_comments_star_choose else R.mipmap.ic_comments_star_gray)
        ImageLoader.loadWithPlaceholder(mContext,
            if (item.star_level >= 3) R.mipmap.ic_comments_star_choose else R.mipmap.ic_comments_star_gray,
            helper.getView(R.id.iv_star_3),
            if (item.star_level >= 3) R.mipmap.ic_comments_star_choose else R.mipmap.ic_comments_star_gray)
        ImageLoader.loadWithPlaceholder(mContext,
            if (item.star_level >= 4) R.mipmap.ic_comments_star_choose else R.mipmap.ic_comments_star_gray,
            helper.getView(R.id.iv_star_4),
            if (item.star_level >= 4) R.mipmap.ic_comments_star_choose else R.mipmap.ic_comments_star_gray)
        ImageLoader.loadWithPlaceholder(mContext,
            if (item.star_level == 5) R.mipmap.ic_comments_star_choose else R.mipmap.ic_comments_star_gray,
            helper.getView(R.id.iv_star_5),
            if (item.star_level == 5) R.mipmap.ic_comments_star_choose else R.mipmap.ic_comments_star_gray)
    }

    /**
     * Returns the value last given to setSelectedTag, or null if never set.
     */
    fun getSelectedTag(): String? {
        return selectedTag
    }

    /**
     * Stores the tag without refreshing any rows.
     */
    fun setSelectedTag(selectedTag: String?) {
        this.selectedTag = selectedTag
    }
}
