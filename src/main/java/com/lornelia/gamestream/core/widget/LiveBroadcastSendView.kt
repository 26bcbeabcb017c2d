/*
 * Provides a message input row that inflates its own layout and reports through the global
 * EventBus instead of callbacks. Every text edit posts the current text as LiveBroadcastSendMsg.
 * Tapping the send view or using the keyboard send action posts LiveBroadcastAction(1) and carries
 * no text, so subscribers rely on the last text posted. The send view's selected state tracks
 * whether the field is non-empty, so its look can follow that.
 */
package com.lornelia.gamestream.core.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import org.greenrobot.eventbus.EventBus
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.bean.LiveBroadcastAction
import com.lornelia.gamestream.core.bean.LiveBroadcastSendMsg
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity

@SuppressLint("ClickableViewAccessibility")
class LiveBroadcastSendView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs ,defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.dl_live_broadcast_view, this)

        // SendClickListener is a stateless singleton, so one instance serves every instance of
        // this view.
        findViewById<TextView>(R.id.tv_send).setOnClickListener(SendClickListener)

        findViewById<EditText>(R.id.edt_msg).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Example: typing one character gives length 1 and selects the send view, and
                // clearing the field deselects it.
                findViewById<TextView>(R.id.tv_send).isSelected = s?.length!! > 0
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Posts on every change, including those made by setContent, so subscribers also
                // see text set from code.
                EventBus.getDefault().post(LiveBroadcastSendMsg(s.toString()))
            }
        })
        findViewById<EditText>(R.id.edt_msg).setOnEditorActionListener(EditorActionListener)

    }

    fun setContent(msg: String) {
        // Fires the text watcher, which posts the new text and updates the send view's selected
        // state.
        findViewById<EditText>(R.id.edt_msg).setText(msg)
    }

    fun requestEditFocus() {
        findViewById<EditText>(R.id.edt_msg).requestFocus()
    }

    private object EditorActionListener: TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            var handled = false
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if(GameStreamActivity.isLocalMode){
                    EventBus.getDefault().post(LiveBroadcastAction(1))
                }else{
                    EventBus.getDefault().post(LiveBroadcastAction(1))
                }
                // Returning true marks the send action as consumed; any other action returns
                // false, so default editor handling still runs.
                handled = true
            }
            return handled
        }
    }

    private object SendClickListener: View.OnClickListener {
        override fun onClick(v: View) {
            EventBus.getDefault().post(LiveBroadcastAction(1))
        }
    }
}
