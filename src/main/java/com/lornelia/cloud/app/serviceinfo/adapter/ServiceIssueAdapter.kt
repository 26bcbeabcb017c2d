/*
 * Reasons and their category headers share one flat list of SectionBean items. A tap on a reason
 * flips its isCheck in place, redraws that row and calls the selection listener; taps on headers
 * do nothing. The picked reasons are read back by filtering the same list on isCheck, so they
 * match what the toggles show. Headers get their own view type and layout and span a whole grid
 * row.
 */
package com.lornelia.cloud.app.serviceinfo.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lornelia.cloud.R
import com.lornelia.cloud.bean.SectionBean
import com.lornelia.cloud.bean.ServiceIssueBean

/**
 * The reasons for a low rating on the statement dialog: a header per category, then its reasons,
 * each a toggle. The dialog reads the picked ones and hears every change.
 */
class ServiceIssueAdapter :
    BaseQuickAdapter<SectionBean<ServiceIssueBean>, BaseViewHolder>(R.layout.main_item_service_issue, null) {

    private var selectionChangedListener: (() -> Unit)? = null

    init {
        setOnItemClickListener { _, _, position ->
            val item = data[position]
            if (!item.isHeader) {
                item.t.isCheck = !item.t.isCheck
                // The click position is a data index; adding headerLayoutCount turns it into the
                // adapter position that notifyItemChanged needs.
                notifyItemChanged(position + headerLayoutCount)
                selectionChangedListener?.invoke()
            }
        }
    }

    /**
     * Only one listener is kept; a new call replaces the previous one.
     */
    fun setOnSelectionChangedListener(listener: () -> Unit) {
        selectionChangedListener = listener
    }

    fun getSelectedIssues(): List<ServiceIssueBean> = data.filter { !it.isHeader && it.t.isCheck }.map { it.t }

    /** The picked reasons' texts, as the rating upload sends them. */
    fun getSelectedReasons(): List<String> = getSelectedIssues().mapNotNull { it.content }

    /**
     * Headers take the TYPE_SECTION_HEADER constant and reasons take 0, so the constant must
     * differ from 0 for the two layouts to stay apart.
     */
    override fun getDefItemViewType(position: Int): Int = if (data[position].isHeader) TYPE_SECTION_HEADER else 0

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        if (viewType == TYPE_SECTION_HEADER) createBaseViewHolder(parent, R.layout.main_item_service_issue_header)
        else super.onCreateDefViewHolder(parent, viewType)

    /** A category header takes the whole row of the grid. */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val manager = recyclerView.layoutManager
        if (manager is GridLayoutManager) {
            // This is set only if a GridLayoutManager is already in place at attach time. Example:
            // with spanCount 3 a reason takes one cell, so three fit in a row, while a header, or
            // any row not of type 0, takes all 3.
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int =
                    if (getItemViewType(position) == 0) 1 else manager.spanCount
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: SectionBean<ServiceIssueBean>) {
        if (item.isHeader) {
            helper.setText(R.id.main_service_issue_header, item.header)
        } else {
            helper.setText(R.id.main_service_issue, item.t.content)
            // Set on every bind, so a recycled row doesn't keep an earlier reason's selection.
            helper.getView<android.view.View>(R.id.main_service_issue).isSelected = item.t.isCheck
        }
    }

    companion object {
        private const val TYPE_SECTION_HEADER = 0x00000444
    }
}
