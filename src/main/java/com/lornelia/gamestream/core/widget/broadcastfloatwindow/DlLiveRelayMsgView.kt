/*
 * Shows a small, fixed-width list of relay requests and sets its own height from the message
 * count. Callers pass a full list to setNewData, which refills the list the adapter reads and then
 * recomputes the height. setUnfold only decides whether three or more messages show three rows or
 * two. The public isLocked and isLongMoving flags are read on each touch and scroll check to stop
 * scrolling, and while locked, to stop all touch handling.
 */
package com.lornelia.gamestream.core.widget.broadcastfloatwindow

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.utils.CommonUtils
import com.lornelia.gamestream.core.widget.marquee.MarqueeTextView

class DlLiveRelayMsgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    private val recyclerView = FadingBottomEdgeRecyclerView(context)
    /**
     * The adapter holds this same list as datas, so setNewData changes it in place instead of
     * replacing it.
     */
    private val messages: MutableList<DlLiveChatControlView.Message> = mutableListOf()
    private val adapter = RelayAdapter(messages)
    private var unfolded = true
    private val itemHeight = CommonUtils.dip2px(context, 28f)
    private val masterFlag =  1
    /**
     * Compared with each message's content.flag. A relayFlag match picks the ask-for-relay text in
     * blue, and a masterFlag match swaps the three choice icons for the abort icon. Any other
     * value gets the second text in orange and the three choice icons.
     */
    private var relayFlag = 0
    var isLocked = false
    var isLongMoving = false
    /**
     * The last height in pixels that updateHeight wrote to this view, kept so callers can read it.
     */
    var rvHeight = 0


    init {
        // The width is fixed at 196dp. The height follows this view, which updateHeight sizes.
        recyclerView.layoutParams = LayoutParams(CommonUtils.dip2px(context, 196f), LayoutParams.MATCH_PARENT)
        addView(recyclerView)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        recyclerView.apply {
            isVerticalFadingEdgeEnabled = true
            layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    // Checked on every scroll attempt, so scrolling stops at once while locked or
                    // during a long move.
                    return !isLocked && !isLongMoving
                }
            }
            adapter = this@DlLiveRelayMsgView.adapter
        }
    }

    /**
     * Heights step through 0, one row, two rows plus a 4dp gap, and for three or more messages
     * either three rows plus two gaps or, when folded, two rows plus one gap. With itemHeight at
     * 28dp, five unfolded messages give 92dp and folded give 60dp, and the remaining rows are
     * reached by scrolling. The view's layoutParams must already be set, because their fields are
     * written directly.
     */
    private fun updateHeight() {
        this.layoutParams.apply {
            height = when (messages.size) {
                0 -> 0
                1 -> 1 * itemHeight
                2 -> 2 * itemHeight + CommonUtils.dip2px(context, 4f)
                else -> if (unfolded) {
                    3 * itemHeight + 2 * CommonUtils.dip2px(context, 4f)
                } else {
                    2 * itemHeight + CommonUtils.dip2px(context, 4f)
                }
            }
            // Assigning the params back makes the view lay out again at the new height.
            this@DlLiveRelayMsgView.layoutParams = this
            rvHeight = height
        }
        // The 32dp bottom fade is used only from three messages on, the case where rows can go
        // past the visible height.
        recyclerView.setFadingEdgeLength(if (messages.size >= 3) {
            CommonUtils.dip2px(context, 32f)
        } else {
            0
        })
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // While locked and not long-moving, this returns false. The list and its icons get no
        // touches, and the event is reported as unhandled.
        if (isLocked && !isLongMoving) {
            return false
        }
        return super.dispatchTouchEvent(ev)
    }

    fun setNewData(newMessages: ArrayList<DlLiveChatControlView.Message>?) {
        messages.clear()
        // Null or empty input leaves the list cleared, so updateHeight shrinks the view to zero
        // height.
        if (newMessages != null && newMessages.isNotEmpty()) {
            messages.addAll(newMessages)
        }
        // A full refresh is used because the whole list was replaced, and the height is recomputed
        // after it.
        adapter.notifyDataSetChanged()
        updateHeight()
    }

    fun setUnfold(unfold: Boolean) {
        unfolded = unfold
        updateHeight()

    }

    open fun onMessageSelected(message: DlLiveChatControlView.Message?, requestType: Int, uid: String?) {}

    inner class RelayAdapter(val datas: List<DlLiveChatControlView.Message>) : RecyclerView.Adapter<RelayAdapter.RelayViewHolder>(), View.OnClickListener {
        override fun onBindViewHolder(holder: RelayViewHolder, position: Int) {
            holder.usernameView.text = String.format(resources.getString(R.string.dl_menu_user_name_pre), datas[position].content.userInfo.name)
            holder.relayTipView.text = if (datas[position].content.flag == relayFlag) {
                resources.getString(R.string.dl_menu_ask_for_relay)
            } else {
                resources.getString(R.string.dl_menu_relaying)
            }
            holder.relayTipView.setTextColor(Color.parseColor(if (datas[position].content.flag == relayFlag) {
                "#60CEF6"
            } else {
                "#FFA246"
            }))
            // Positions are tagged again on every bind because holders are recycled, and onClick
            // reads the tag to find the row.
            holder.abortRelayIcon.tag = position
            holder.masterIcon.tag = position
            holder.deputyIcon.tag = position
            holder.refuseIcon.tag = position
            if (datas[position].content.flag == masterFlag) {
                holder.refuseIcon.visibility = View.GONE
                holder.masterIcon.visibility = View.GONE
                holder.deputyIcon.visibility = View.GONE
                holder.abortRelayIcon.visibility = View.VISIBLE
            } else {
                holder.refuseIcon.visibility = View.VISIBLE
                holder.masterIcon.visibility = View.VISIBLE
                holder.deputyIcon.visibility = View.VISIBLE
                holder.abortRelayIcon.visibility = View.GONE
            }
            holder.rootView.setPadding(0, 0, 0, CommonUtils.dip2px(this@DlLiveRelayMsgView.context, 4f))
        }

        @SuppressLint("InflateParams")
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RelayViewHolder {
            // Inflating with a null parent means the layout_ attributes on the item root in XML
            // are not applied.
            return RelayViewHolder(LayoutInflater.from(this@DlLiveRelayMsgView.context).inflate(R.layout.dl_live_relay_msg_item, null))
        }

        override fun getItemCount(): Int {
            return datas.size
        }

        override fun onClick(v: View?) {
            // Reads the item position and the clicked view id; no action follows
            v!!.tag as Int
            v.id
        }

        inner class RelayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val rootView = itemView
            val usernameView: TextView = itemView.findViewById<MarqueeTextView>(R.id.tv_username)
            val relayTipView: TextView = itemView.findViewById(R.id.tv_relay_tip)
            val abortRelayIcon: ImageView = itemView.findViewById(R.id.img_abort_relay)
            val refuseIcon: ImageView = itemView.findViewById(R.id.img_refuse)
            val masterIcon: ImageView = itemView.findViewById(R.id.img_master)
            val deputyIcon: ImageView = itemView.findViewById(R.id.img_deputy)

            init {
                refuseIcon.setOnClickListener { v -> onClick(v) }
                masterIcon.setOnClickListener { v -> onClick(v) }
                deputyIcon.setOnClickListener { v -> onClick(v) }
                // All four icons lead to onClick. The abort icon registers the adapter itself as
                // its listener.
                abortRelayIcon.setOnClickListener(this@RelayAdapter)
            }
        }
    }
}
