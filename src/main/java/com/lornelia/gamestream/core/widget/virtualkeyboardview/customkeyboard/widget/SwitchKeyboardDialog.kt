/*
 * Shows a cancelable, undimmed dialog that lists the keyboards the user can switch to, backed by a
 * SwitchKeyboardAdapter in a RecyclerView. showKeyboards drops entries whose key_id is 0, sizes
 * the list, shows the dialog and then loads the data. Tapping an unchecked row marks it selected,
 * reports its id and the full list to the KeyboardSwitchListener, and closes the dialog. The
 * isSuppressDismissEvent flag, shared by the click handler and the dismiss listener, decides
 * whether closing posts a KeyConfigType event on EventBus. A selection suppresses the event, while
 * closing by back or by an outside touch posts it.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import constants.ApiConstants
import org.greenrobot.eventbus.EventBus
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.utils.CommonUtils
import com.lornelia.gamestream.core.widget.dialog.bean.KeyConfigType
import com.lornelia.gamestream.core.widget.toast.ToastHelper
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SwitchKeyboard
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting.SwitchKeyboardAdapter

/**
 * 切换键盘弹窗
 *
 */
class SwitchKeyboardDialog(context : Context) : Dialog(context) {

    var ownerContext : Context = context
    var adapter : SwitchKeyboardAdapter = SwitchKeyboardAdapter()
    var listener : KeyboardSwitchListener? = null
    /**
     * This flag is set when a selection closes the dialog and is never cleared here, so later
     * dismissals of the same instance also post no event.
     */
    var isSuppressDismissEvent = false
    /**
     * Holds the layout's own list height, captured in setupViews and restored whenever four or
     * fewer entries are shown.
     */
    private var listDefaultHeight = 0

    init {
        setContentView(R.layout.dl_dialog_switch_keyboards)
        // An empty BitmapDrawable makes the window background transparent, and a dim amount of 0
        // leaves the content behind fully visible.
        window?.setBackgroundDrawable(BitmapDrawable())
        window?.setDimAmount(0f)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setupViews()
    }
    private fun setupViews() {
        val rv = findViewById<RecyclerView>(R.id.dialog_switch_key_board_recycler_view)
        rv.adapter = adapter
        listDefaultHeight = rv.layoutParams.height
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(baseAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val switchKeyboard = adapter.getItem(position)
                // Tapping the keyboard that is already checked does nothing, and the dialog stays
                // open.
                if (switchKeyboard == null || switchKeyboard.isChecked) {
                    return
                }
                adapter.selectSwitchKeyboard(position)
                listener?.let {
                    // A null key_id is reported as 0.
                    val key_id: Int = adapter.getItem(position)?.key_id ?: 0
                    val switchKeyBoard = adapter.getData()
                    it.onKeyboardSelected(key_id, switchKeyBoard)
                }
                // The flag is set before dismissing so that the dismiss listener skips its event
                // for this selection.
                isSuppressDismissEvent = true
                dismissSafely()
            }
        })
        this.setOnDismissListener {
            if (!isSuppressDismissEvent) {
                // The posted code is 102 when ApiConstants.useAlternateKeyConfig is set, and 100
                // otherwise.
                EventBus.getDefault().post(KeyConfigType(if (ApiConstants.useAlternateKeyConfig) 102 else 100))
            }
        }
    }

    fun dismissSafely() {
        // The dialog is dismissed only when the owner context is an Activity that is not
        // finishing; for any other context the call does nothing.
        if (ownerContext is Activity && !(ownerContext as Activity).isFinishing) {
            super.dismiss()
        }
    }

    fun showKeyboards(switchKeyboard: MutableList<SwitchKeyboard>?) {
        // Null or empty input shows a toast and leaves the dialog hidden.
        if (switchKeyboard.isNullOrEmpty()) {
            ToastHelper.getInstance().showToast(ownerContext,"关联键盘不存在")
            return
        }
        var list = mutableListOf<SwitchKeyboard>()
        switchKeyboard.forEach {
            // Only key_id 0 is dropped and null ids are kept, so ids [0, 3, null] keep 3 and null.
            if (it.key_id == null || it.key_id != 0) {
                list.add(it)
            }
        }
        if (list.isNullOrEmpty()) {
            ToastHelper.getInstance().showToast(ownerContext,"关联键盘不存在")
            return
        }
        // Without a running Activity the method returns silently, with no toast and no dialog.
        if (ownerContext !is Activity || (ownerContext as Activity).isFinishing) {
            return
        }
        // With more than four shown entries, the list height is fixed at 162dp; otherwise the
        // layout's own height is used.
        var params = findViewById<RecyclerView>(R.id.dialog_switch_key_board_recycler_view).layoutParams
        params.height = if (list.size > 4) CommonUtils.dip2px(ownerContext,162f) else listDefaultHeight
        findViewById<RecyclerView>(R.id.dialog_switch_key_board_recycler_view).layoutParams = params
        // The dialog is shown before the data is set, and the adapter receives the same key_id
        // filter that built list.
        super.show()
        adapter.setNewData(switchKeyboard.filter { m -> m.key_id == null || (m.key_id != 0) })
    }

    interface KeyboardSwitchListener {
        fun onKeyboardSelected(id: Int, switchKeyboards: List<SwitchKeyboard?>)
    }
}
