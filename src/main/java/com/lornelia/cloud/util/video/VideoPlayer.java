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
import cn.jzvd.e_2;
import cn.jzvd.f_2;

import com.lornelia.cloud.core.common.MiscUtils;
import com.lornelia.cloud.core.statusbar.StatusBarUtils;

public class VideoPlayer extends JZVideoPlayerStandard {

    /**
     * Only this constructor shifts and restyles the title. The attribute-set constructor keeps the
     * base layout.
     */
    public VideoPlayer(Context context) {
        super(context);
        // The status bar height becomes the top margin of m, so it sits below the status bar.
        int statusBarHeight = StatusBarUtils.readStatusBarHeight(e_2.d(context));//获取状态栏高度
        applyTopMargin(statusBarHeight);
        initTitleStyle();
    }

    /**
     * The casts require RelativeLayout parents, or a ClassCastException follows. Margins are
     * changed on the existing LayoutParams without setLayoutParams, which takes effect here
     * because it runs in the constructor before the first layout.
     */
    private void initTitleStyle() {
        J0.setMaxLines(1);
        J0.setEllipsize(TextUtils.TruncateAt.END);
        J0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) J0.getLayoutParams();
        titleLayoutParams.leftMargin = MiscUtils.dp2px(30.0F);
        titleLayoutParams.rightMargin = MiscUtils.dp2px(40.0F);
    }

    private void applyTopMargin(int statusBarHeight) {
        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) m.getLayoutParams();
        titleLayoutParams.topMargin = statusBarHeight;
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void C() {
        // Only when b is 2 does this override run its own sequence. Any other value defers to the
        // base class.
        if (b == 2) {
            i();
            a();
            ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(JZVideoPlayer.D0, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            e_2.d(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            cn.jzvd.b_2.n = e_2.a(T, U);
            cn.jzvd.b_2.o = c;
            cn.jzvd.b_2.p = d;
            v();
            f_2.a(this);
            cn.jzvd.b_2.d().g = V;
            P0.setVisibility(View.GONE);
        } else {
            super.C();
        }
    }

    @Override
    public void l() {
        // Same gate as C(): when b equals 2, the sequence below runs, starting with a collection
        // request. Any other value uses the base behaviour.
        if (b == 2) {
            Runtime.getRuntime().gc();
            String message = "onAutoCompletion  [" + this.hashCode() + "] ";
            a(6);
            h();
            g();
            f();
            c();
            p();
        } else {
            super.l();
        }

    }

}
