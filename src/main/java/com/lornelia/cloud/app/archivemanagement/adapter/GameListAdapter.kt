/*
 * Binds game save entries to cards showing name, upload time, file count and formatted size, and
 * keeps a checked flag on each Game for multi-selection. toggleChecked flips one flag,
 * clearSelection and setEditModeAndReset clear all flags, and convert reads editMode and the flags
 * to set each row's selection icon.
 */
package com.lornelia.cloud.app.archivemanagement.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lornelia.cloud.R
import com.lornelia.cloud.app.archivemanagement.bean.responsebean.Game
import com.lornelia.cloud.util.FileSizeFormatter

class GameListAdapter(data: ArrayList<Game> = ArrayList()) :
    BaseQuickAdapter<Game, BaseViewHolder>(R.layout.item_game_save_list, data) {
    val bgList = arrayListOf(
        R.mipmap.game_save_bg1,
        R.mipmap.game_save_bg2,
        R.mipmap.game_save_bg3,
        R.mipmap.game_save_bg4,
        R.mipmap.game_save_bg5,
        R.mipmap.game_save_bg6,
        R.mipmap.game_save_bg7,
        R.mipmap.game_save_bg8
    )

    var editMode = false

    /**
     * Positions index the current list, so [1, 3] on five items leaves items 0, 2 and 4 in order.
     */
    fun removePositions(positions:List<Int>) {
        // Null out the removed slots first so the remaining indices stay valid
        positions.forEach {
            data[it] = null
        }
        setNewData(data.filterNotNull())
    }


    /**
     * Only this row is rebound, which swaps its selected and unselected images.
     */
    fun toggleChecked(position: Int) {
        data[position].checked = !data[position].checked
        notifyItemChanged(position)
    }

    fun clearSelection() {
        // Skips the full refresh when nothing is checked.
        if (data.indexOfFirst { it.checked } != -1) {
            data.forEach { it.checked = false }
            notifyDataSetChanged()
        }
    }


    /**
     * Flags are cleared only on entering edit mode, but the refresh always runs because editMode
     * sets icon visibility in every row.
     */
    fun setEditModeAndReset(editMode: Boolean) {
        this.editMode = editMode
        if (editMode) {
            if (data.indexOfFirst { it.checked } != -1)
            data.forEach { it.checked = false }
        }
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: Game?) {
        // Names over 12 characters keep their first 12 plus three dots.
        holder.setText(
            R.id.item_game_save_list_tv_name,
            if ((item?.gameName?.length ?: 0) > 12) "${item?.gameName?.substring(
                0,
                12
            )}..." else item?.gameName
        )
        holder.setText(R.id.item_game_save_list_tv_upload_date, item?.uploadTime)
        holder.setText(R.id.item_game_save_list_tv_file_quantity, "文件数量：${item?.totalCount}")
        holder.setText(
            R.id.item_game_save_list_tv_file_size,
            "文件大小：${FileSizeFormatter.formatSize(item?.totalSize ?: 0L)}"
        )
        // Backgrounds cycle through the eight images by position, so row 9 gets index 1.
        holder.setBackgroundRes(
            R.id.item_game_save_list_ll,
            bgList[holder.layoutPosition % bgList.size]
        )

        holder.setGone(R.id.item_game_save_list_iv, editMode)
        // Integer division makes this true only from 1,073,741,824 bytes upward.
        holder.setGone(
            R.id.item_game_save_list_tv_cdgd,
            (item?.totalSize ?: 0L) / (1024 * 1024 * 1024) >= 1
        )
        if (item?.checked == true) {
            holder.setImageResource(R.id.item_game_save_list_iv, R.mipmap.game_save_selected)
        } else {
            holder.setImageResource(R.id.item_game_save_list_iv, R.mipmap.game_save_unselected)
        }

    }
}
