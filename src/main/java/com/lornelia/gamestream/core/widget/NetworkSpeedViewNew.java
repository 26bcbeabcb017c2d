/*
 * Shows a floating ball with the app's network throughput and a latency figure, and picks its
 * background icon from that latency. While the view is attached, a java.util.Timer fires every 2 s
 * and posts updateTraffic to the UI thread. updateTraffic turns the TrafficStats byte delta into a
 * rate for the speed text, then posts updateDelayIcon, which chooses a pressed, normal or warning
 * icon and redraws the delay text from the last value given to setNetworkDealy. A 10 s
 * CountDownTimer, started on attach and restarted by startDelayCountdown, keeps delayTesting set
 * so the pressed icons are chosen while it runs. Detaching saves the ball's position and stops
 * both timers.
 */
package com.lornelia.gamestream.core.widget;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.TrafficStats;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.GSConstant;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description 悬浮球view【网络速度、延时】
 *
 * 主要是初始化设置、刷新图标、启动了一个悬浮球计时器（每隔2秒），用以刷新网络速度等
 */
public class NetworkSpeedViewNew extends FrameLayout {

    private LinearLayout speedLayout;
    private ImageView bgView;
    private ImageView shineView;
    private TextView speedView;
    private TextView speedUnitView;
    private TextView delayView;
    private TextView delayUnitView;
    /**
     * Two-decimal format shared by the speed (M/s) and delay (seconds) texts; for example, 1.5
     * becomes "1.50".
     */
    private final DecimalFormat speedFormat = new DecimalFormat("0.00");
    /**
     * Icon resource ids, -1 until initConfig assigns all six. The pressed set is used while a
     * delay test runs, the "new" set when supportHevc is false, and the warning set when the delay
     * exceeds 100 ms or a warning is forced.
     */
    private int normalPressedIconRes = -1;
    private int newNormalIconRes = -1;
    private int newPressedIconRes = -1;
    private int warningIconRes = -1;
    private int warningPressedIconRes = -1;
    private int normalIconRes;
    /**
     * Created on attach and cancelled and cleared on detach. Its task runs on the timer's own
     * thread and only posts work to the UI thread.
     */
    private Timer trafficTimer;
    /**
     * 上次统计的字节数
     */
    private long lastTrafficBytes;
    /**
     * Latest delay in ms from setNetworkDealy. Above 100 it selects the warning icons and, outside
     * IS_ZSWK, red delay text.
     */
    private int networkDelay;
    /**
     * True while delayCountdown is ticking; it selects the pressed icon set.
     */
    private boolean delayTesting;
    /**
     * App uid for the per-uid TrafficStats counters, or -1 to read device-wide totals.
     */
    private int uid;
    private ObjectAnimator shineAnimator;
    private NetworkDelayCountDown delayCountdown;
    private NetworkInfoListener infoListener;
    private boolean supportHevc;
    /**
     * 后续强制显示告警图标的刷新次数，每次2秒。
     */
    private int pendingRefreshCount;
    /**
     * Static, so every instance shares it; it is read alongside delayTesting when choosing the
     * pressed icons.
     */
    public static boolean sNetworkTesting;
    private static final Object sLock = new Object();

    /**
     * Receives each refresh: speed as formatted text plus integer bytes per second, and delay as
     * formatted text plus milliseconds.
     */
    public interface NetworkInfoListener {
        void onSpeedChanged(String speedText, int speed);

        void onDelayChanged(String delayText, int delay);
    }

    public NetworkSpeedViewNew(@NonNull Context context) {
        this(context, null);
    }

    public NetworkSpeedViewNew(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must come first, because initConfig changes the visibility of delayView, which
     * initView looks up.
     */
    public NetworkSpeedViewNew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initConfig(context);
    }


    /**
     * Keeps delayTesting true while ticking and clears it on finish, so the pressed icons show for
     * the countdown's length.
     */
    private class NetworkDelayCountDown extends CountDownTimer{

        private NetworkDelayCountDown( long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            delayTesting = true;
        }

        @Override
        public void onFinish() {
            delayTesting = false;
        }
    }

    /**
     * Uses the same thresholds as updateSpeedView but returns one string for the listener:
     * 1,572,864 B/s gives "1.50 M/s", and 102,400 B/s gives "100 K/s" with the kilobytes
     * truncated.
     */
    private String formatSpeed(double bytesPerSecond) {
        String speedText = null;
        if (bytesPerSecond >= 1024 * 1024) {//>1024B
            speedText = speedFormat.format(bytesPerSecond / (1024 * 1024)) + " M/s";
        } else {
            int rate = (int) (bytesPerSecond / 1024);
            speedText = rate + " K/s";
        }
        return speedText;
    }

    /**
     * 1500 ms gives "1.50 s    " and 250 gives "250 ms "; the trailing spaces are part of the
     * text.
     */
    public String formatDelay(int delay) {
        String delayText = "";
        if (delay >= 1000) {
            delayText = speedFormat.format(delay / 1000.0) + " s    ";
        } else {
            delayText = delay + " ms ";
        }
        return delayText;
    }

    /**
     * The rate assumes the 2 s timer period, so a delta of 3,145,728 bytes gives 1,572,864 B/s.
     * The baseline moves forward even when the result is negative, so a counter drop skips only
     * one speed update.
     */
    private void updateTraffic() {
        long currentBytes = -1 != uid ? (TrafficStats.getUidRxBytes(uid)
                + TrafficStats.getUidTxBytes(uid)) : (TrafficStats.getTotalRxBytes()
                + TrafficStats.getTotalTxBytes());
        final double bytesPerSecond =
                (currentBytes - lastTrafficBytes) * 1000 / (double) 2000;
        lastTrafficBytes = currentBytes;
        if (bytesPerSecond >= 0) {
            updateSpeedView(bytesPerSecond);
        }
        //剩余强制刷新次数内，以告警图标显示
        if (pendingRefreshCount > 0) {
            // requestFastRefresh sets 3, so three ticks, about 6 s, show warning icons before the
            // count reaches 0.
            pendingRefreshCount--;
            postIconUpdate(true);
        } else {
            postIconUpdate(false);
        }
    }

    /**
     * The update is posted to the view's message queue rather than run directly, so it runs on the
     * UI thread after the current work.
     */
    private void postIconUpdate(boolean forceWarning) {
        synchronized (sLock) {
            post(() -> updateDelayIcon(forceWarning));
        }
    }

    /**
     * Pressed variants apply while delayTesting or sNetworkTesting is set. Within either set, a
     * delay over 100 ms or forceWarning picks the warning icon; otherwise supportHevc chooses
     * between the normal and the new icon. For example, a delay of 150 ms with no test running
     * gives warningIconRes.
     */
    private void updateDelayIcon(boolean forceWarning) {
        if (delayTesting || sNetworkTesting) {
            if (networkDelay > 100 || forceWarning) {
                DLImageLoader.getInstance().displayImage(bgView, warningPressedIconRes);
            } else {
                DLImageLoader.getInstance().displayImage(bgView, supportHevc ? normalPressedIconRes : newPressedIconRes);
            }
        } else {
            if (networkDelay > 100 || forceWarning) {
                DLImageLoader.getInstance().displayImage(bgView, warningIconRes);
            } else {
                DLImageLoader.getInstance().displayImage(bgView, supportHevc ? normalIconRes : newNormalIconRes);
            }
        }

        // With IS_ZSWK the colours stay fixed whatever the delay.
        if(!ConstantData.IS_ZSWK){
            delayView.setTextColor(networkDelay > 100 ? Color.RED : Color.WHITE);
            delayUnitView.setTextColor(networkDelay > 100 ? Color.RED :Color.parseColor("#989898"));
        }else {
            delayView.setTextColor(Color.WHITE);
            delayUnitView.setTextColor(Color.parseColor("#989898"));
        }

        updateDelay(networkDelay);
    }

    /**
     * Value and unit go to separate views, while the listener gets the combined string from
     * formatDelay.
     */
    private void updateDelay(int delay) {
        if (delay >= 1000) {
            delayView.setText(speedFormat.format(delay / 1000.0));
            delayUnitView.setText(" s    ");
        } else {
            delayView.setText(delay + "");
            delayUnitView.setText(" ms ");
        }

        if (infoListener != null) {
            infoListener.onDelayChanged(formatDelay(delay), delay);
        }
    }

    private void updateSpeedView(double bytesPerSecond) {
        if (bytesPerSecond >= 1024 * 1024) {//>1024B
            speedView.setText(speedFormat.format(bytesPerSecond / (1024 * 1024)));
            speedUnitView.setText(" M/s");
        } else {
            int rate = (int) (bytesPerSecond / 1024);
            speedView.setText(rate + "");
            speedUnitView.setText(" K/s");
        }
        // The int passed on is the bytes-per-second value truncated, not the displayed K or M
        // figure.
        if (infoListener != null) {
            infoListener.onSpeedChanged(formatSpeed(bytesPerSecond), (int) bytesPerSecond);
        }
    }

    private void initView(Context context) {
        final View root = LayoutInflater.from(context)
                .inflate(R.layout.dl_network_speed_view, this, true);
        speedLayout = root.findViewById(R.id.dl_network_speed_id_layout);
        bgView = root.findViewById(R.id.img_network_speed_bg);
        shineView = root.findViewById(R.id.dl_network_speed_id_shine_bg);
        speedView = root.findViewById(R.id.dl_network_speed_id_netspeed);
        speedUnitView = root.findViewById(R.id.dl_network_speed_id_netspeed_unit);
        delayView = root.findViewById(R.id.dl_network_speed_id_netdelay);
        delayUnitView = root.findViewById(R.id.dl_network_speed_id_netdelay_unit);


        // The same LayoutParams object is handed to bgView, so the background takes the width set
        // here: 76 dp under IS_ZSWK, else 70 dp.
        FrameLayout.LayoutParams layoutParams = (LayoutParams) speedLayout.getLayoutParams();
        if(ConstantData.IS_ZSWK){
            layoutParams.width = CommonUtils.dip2px(getContext(),76);
        }else {
            layoutParams.width = CommonUtils.dip2px(getContext(),70);
        }

        bgView.setLayoutParams(layoutParams);
    }

    /**
     * Zero is ignored and the previous delay is kept. The stored value is read on the next icon
     * update, not applied immediately.
     */
    public synchronized void setNetworkDealy(int networkDelay) {
        if (networkDelay != 0) {
            this.networkDelay = networkDelay;
        }
    }

    public void setOnNetworkInfoListener(NetworkInfoListener networkInfoListener) {
        this.infoListener = networkInfoListener;
    }

    public void initConfig(Context context) {
        try {
            // If reading the uid throws, -1 makes updateTraffic use device totals.
            ApplicationInfo appInfo = context.getApplicationInfo();
            uid = appInfo.uid;
        } catch (Exception e) {
            uid = -1;
        }
        setFocusable(false);
        int normal;
        int normalPressed;
        int newNormal;
        int newPressed;
        int warning;
        int warningPressed;
        // Any value other than -999 replaces all six icons with that one resource.
        if (GSConstant.NORMALTRANSPARENTDEFAULTRES!=-999) {
            warning = warningPressed = newNormal = newPressed = normalPressed = normal = GSConstant.NORMALTRANSPARENTDEFAULTRES;
        } else {
            if(ConstantData.IS_ZSWK){
                normal = R.drawable.dl_zswk_float_menu_normal_transparent;
                newNormal = R.drawable.dl_zswk_float_menu_normal_transparent;
                warning = R.drawable.dl_zswk_float_menu_normal_transparent;

                normalPressed =R.drawable.dl_zswk_float_menu_normal_press;
                newPressed =R.drawable.dl_zswk_float_menu_normal_press;
                warningPressed =R.drawable.dl_zswk_float_menu_normal_press;
            }else {
                if (!GSConstant.IS_JOYARK_ICON) {
                    normal = R.drawable.dl_float_menu_normal_transparent;
                    normalPressed = R.drawable.dl_float_menu_normal_press;
                    newNormal = R.drawable.dl_float_menu_normal_transparent_new;
                    newPressed = R.drawable.dl_float_menu_normal_press_new;
                    warning = R.drawable.dl_float_menu_warring_transparent;
                    warningPressed = R.drawable.dl_float_menu_warring_press;
                } else {
                    normal = R.drawable.dl_float_menu_joyark_un_press;
                    normalPressed = R.drawable.dl_float_menu_joyark_press;
                    newNormal = R.drawable.dl_float_menu_joyark_un_press;
                    newPressed = R.drawable.dl_float_menu_joyark_press;
                    warning = R.drawable.dl_float_menu_joyark_un_press;
                    warningPressed = R.drawable.dl_float_menu_joyark_press;
                }
            }
        }
        this.normalIconRes = normal;
        this.normalPressedIconRes = normalPressed;
        this.newNormalIconRes = newNormal;
        this.newPressedIconRes = newPressed;
        this.warningIconRes = warning;
        this.warningPressedIconRes = warningPressed;
        //是否显示延时
        boolean testNet = GameStreamActivity.isLocalMode
                ? SPControllerLocal.getInstance().getBooleanValue("key_enable_test_network_delay", true)
                : SPController.getInstance().getBooleanValue("key_enable_test_network_delay", true);
        // The preference defaults to true, and local mode reads the local store. Only the delay
        // views are hidden; delay values are still formatted and sent to the listener.
        if (testNet) {
            delayView.setVisibility(VISIBLE);
            delayUnitView.setVisibility(VISIBLE);
        } else {
            delayView.setVisibility(GONE);
            delayUnitView.setVisibility(GONE);
        }
    }

    /**
     * 刷新窗口
     */
    public void refreshIcon() {
        // Shows the unpressed normal icon whatever the delay or test state; the next timer tick
        // reapplies the full selection.
        DLImageLoader.getInstance().displayImage(bgView, supportHevc ? normalIconRes : newNormalIconRes);
    }

    /**
     * 接下来3次刷新强制显示告警图标
     */
    public void requestFastRefresh() {
        pendingRefreshCount = 3;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        //启动一个悬浮球计时器（每隔2秒），用以刷新流量等
        lastTrafficBytes = -1 != uid ? (TrafficStats.getUidRxBytes(uid)
                + TrafficStats.getUidTxBytes(uid)) : (TrafficStats.getTotalRxBytes()
                + TrafficStats.getTotalTxBytes());
        // The byte baseline is taken just before this, so the first tick, which fires at once,
        // measures only the bytes since attach.
        trafficTimer = new Timer();
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                post(NetworkSpeedViewNew.this::updateTraffic);
            }
        };
        trafficTimer.schedule(task, 0, 2 * 1000);


        // A 10 s countdown with 1 s ticks: delayTesting is set during the ticks and cleared when
        // it finishes.
        delayCountdown = new NetworkDelayCountDown(10000,1000);
        delayCountdown.start();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Position is saved as strings of getX() and getY() under the same keys, in the local or
        // regular store to match the mode used for the delay preference.
        if (GameStreamActivity.isLocalMode) {
            SPControllerLocal.getInstance().setStringValue(
                    "key_network_speedview_position_x", String.valueOf(getX()));
            SPControllerLocal.getInstance().setStringValue(
                    "key_network_speedview_position_y", String.valueOf(getY()));
        } else {
            SPController.getInstance().setStringValue(
                    "key_network_speedview_position_x", String.valueOf(getX()));
            SPController.getInstance().setStringValue(
                    "key_network_speedview_position_y", String.valueOf(getY()));
        }
        if (trafficTimer != null) {
            trafficTimer.cancel();
            trafficTimer = null;
        }
        if (delayCountdown != null) {
            delayCountdown.cancel();
            delayCountdown = null;
        }

        speedLayout.setBackgroundResource(0);
    }

    public void showPressedIcon() {
        if (-1 != normalPressedIconRes) {
            DLImageLoader.getInstance().displayImage(bgView,supportHevc ? normalPressedIconRes : newPressedIconRes);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }


    @SuppressLint("ResourceType")
    public void startShine() {
        shineView.setVisibility(VISIBLE);
        DLImageLoader.getInstance().displayImage(shineView, R.drawable.dl_netspeed_view_shine);
        shineView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        if (shineAnimator == null) {
            // Created once and reused. Each run sweeps the shine image's level from 1 to 30 in one
            // second with linear timing, restarting endlessly until stopShine cancels it.
            shineAnimator =
                    ObjectAnimator.ofInt(shineView, "imageLevel", new int[]{1, 30});
            shineAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            shineAnimator.setInterpolator(new LinearInterpolator());
            shineAnimator.setRepeatMode(ObjectAnimator.RESTART);
            shineAnimator.setDuration(1000);
        }
        shineAnimator.start();
    }

    /** While the keyboard is being edited the ball stays still: its shine stops. */
    public void enterEditMode() {
        stopShine();
    }

    public void stopShine() {
        if (shineAnimator != null) {
            shineAnimator.cancel();
        }
        shineView.setVisibility(GONE);
    }

    /**
     * Needs the view attached, since delayCountdown exists only between onAttachedToWindow and
     * onDetachedFromWindow. Restarting gives a fresh 10 s of pressed icons.
     */
    public void startDelayCountdown(){
        delayTesting = true;
        delayCountdown.cancel();
        delayCountdown.start();
    }

    /**
     * Also runs updateTraffic straight away, which takes a traffic sample, spends one pending
     * warning refresh and posts an icon update using the new icon set.
     */
    public void setSupportHevc(boolean supportHevc) {
        this.supportHevc = supportHevc;
        updateTraffic();
    }
}
