/*
 * Extends the JZ standard player to adjust its title bar layout. When currentScreen is 2 it also
 * runs its own start and auto-completion sequences, and otherwise defers to JZVideoPlayerStandard.
 * The single-argument constructor sets the top margin and title style, while the XML constructor
 * leaves the base layout untouched.
 */
package com.lornelia.cloud.util.video;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUserAction;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayerManager;

import com.lornelia.cloud.core.common.MiscUtils;
import com.lornelia.cloud.util.StatusBarUtil;

public class VideoPlayer extends JZVideoPlayerStandard {

    public VideoPlayer(Context context) {
        super(context);
        // The status bar height becomes the top margin of topContainer, so it sits below the status bar.
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(JZUtils.scanForActivity(context));//获取状态栏高度
        applyTopMargin(statusBarHeight);
        initTitleStyle();
    }

    /**
     * Keeps the title to one line with an ellipsis at the end, sets 15sp text, and adds horizontal
     * margins of 30 and 40 dp converted to pixels by MiscUtils.
     */
    private void initTitleStyle() {
        titleTextView.setMaxLines(1);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) titleTextView.getLayoutParams();
        titleLayoutParams.leftMargin = MiscUtils.dp2px(30.0F);
        titleLayoutParams.rightMargin = MiscUtils.dp2px(40.0F);
    }

    /**
     * Edits topContainer's existing layout params object in place rather than setting a new one.
     */
    private void applyTopMargin(int statusBarHeight) {
        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) topContainer.getLayoutParams();
        titleLayoutParams.topMargin = statusBarHeight;
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void startVideo() {
        // Only when currentScreen is 2 (full screen) does this override run its own sequence. Any other value defers to the
        // base class.
        if (currentScreen == 2) {
            // A texture view is built and attached to this player on each full-screen start.
            initTextureView();
            addTextureView();
            ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(JZVideoPlayer.onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            // Sets the keep-screen-on flag on the window of the activity found from this view's
            // context.
            JZUtils.scanForActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            JZMediaManager.setDataSource(dataSourceObjects);
            // The current source is picked from dataSourceObjects by currentUrlMapIndex.
            JZMediaManager.setCurrentDataSource(JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex));
            onStatePreparing();
            // Registers this view as the manager's first-floor player and copies its list position
            // into the media manager.
            JZVideoPlayerManager.setFirstFloor(this);
            JZMediaManager.instance().positionInList = positionInList;
            mRetryLayout.setVisibility(View.GONE);
        } else {
            super.startVideo();
        }
    }

    @Override
    public void onAutoCompletion() {
        // Same gate as startVideo(): when currentScreen equals 2, the sequence below runs, starting with a collection
        // request. Any other value uses the base behaviour.
        if (currentScreen == 2) {
            Runtime.getRuntime().gc();
            String message = "onAutoCompletion  [" + this.hashCode() + "] ";
            onEvent(JZUserAction.ON_AUTO_COMPLETE);
            dismissVolumeDialog();
            dismissProgressDialog();
            dismissBrightnessDialog();
            onStateAutoComplete();
            // Cancels the pending timer that would hide the controls once the auto-complete state
            // is shown.
            cancelDismissControlViewTimer();
        } else {
            super.onAutoCompletion();
        }

    }

}
