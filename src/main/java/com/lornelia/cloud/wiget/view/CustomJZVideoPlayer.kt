/*
 * A JZVideoPlayerStandard that uses its own layout and chooses the start button image and the
 * replay text visibility from currentState.
 */
package com.lornelia.cloud.wiget.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import cn.jzvd.JZVideoPlayerStandard
import com.lornelia.cloud.R

class CustomJZVideoPlayer : JZVideoPlayerStandard {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attr: AttributeSet?) : super(context, attr)

    // 根据播放状态更新按钮图标
    override fun updateStartImage() {
        // Only the 6 branch makes replayTextView VISIBLE. Every other value, listed or not, sets it INVISIBLE,
        // which keeps its layout space.
        when (currentState) {
            // currentState 3 shows jz_click_pause_selector, 7 shows jz_click_error_selector and 6
            // shows the replay selector. Any other state falls back to ic_service_video_default.
            3 -> {
                startButton.setImageResource(R.drawable.jz_click_pause_selector)
                replayTextView.visibility = View.INVISIBLE
            }

            7 -> {
                startButton.setImageResource(R.drawable.jz_click_error_selector)
                replayTextView.visibility = View.INVISIBLE
            }

            6 -> {
                startButton.setImageResource(R.drawable.jz_click_replay_selector)
                replayTextView.visibility = View.VISIBLE
            }

            else -> {
                startButton.setImageResource(R.mipmap.ic_service_video_default)
                replayTextView.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * The parent class inflates whatever id this returns, here view_jz_layout_custom.
     */
    override fun getLayoutId(): Int {
        return R.layout.view_jz_layout_custom
    }
}
