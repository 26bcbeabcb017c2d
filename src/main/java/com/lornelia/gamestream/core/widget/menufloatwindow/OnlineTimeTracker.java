/*
 * Fetches a session's online time and slot flags from the server through SiteApi, shows them
 * through the FloatMenuCallback, and then keeps the shown time counting up locally once per
 * second. requestSessionInfo starts a request, and the listener built in the constructor receives
 * the reply. That listener passes only a usable reply to handleSessionInfo, which stores the
 * flags, converts the time and starts or stops the timer. The timer thread and the reply handler
 * share onlineSeconds, onlineTime and the timer fields, and both lock on this instance. The daemon
 * timer keeps firing until stopTimer or cancelRequest cancels it.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.api.SiteApi;
import com.lornelia.gamestream.core.api.listener.OnGetSessionUserInfoListener;
import com.lornelia.gamestream.core.io.sessionapp.SessionUserInfoRes;
import com.lornelia.gamestream.core.utils.ToastUtil;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 在线时长相关
 */
public class OnlineTimeTracker {
    private final FloatMenuCallback view;

    private long onlineSeconds; // 秒

    private boolean timeSlotStatus;

    private boolean timeSlotIn;
    private boolean switchAnliangStatus;
    private boolean cancelStatus;

    private String onlineTime;
    private Timer timer;
    private TimerTask timerTask;

    private String timeSlotMsg;
    private String switchAnliangMsg;

    private OnGetSessionUserInfoListener listener;

    private final Context context;

    public OnlineTimeTracker(Context context, FloatMenuCallback view) {
        this.context = context;
        this.view = view;
        initListener();
    }

    /**
     * Converts "H:M:S" to total seconds, e.g. "01:02:03" gives 3600 + 120 + 3 = 3723. Empty input,
     * input without a colon, fewer than three parts (as in "12:30", where split[2] throws) or a
     * non-numeric part all give 0.
     */
    private long parseOnlineTime(String onlineTime) {
        if (TextUtils.isEmpty(onlineTime) || !onlineTime.contains(":")) {
            return 0;
        }
        try {
            String[] split = onlineTime.split(":");
            String hours = split[0];
            String minutes = split[1];
            String seconds = split[2];
            return Integer.parseInt(hours) * 3600 + Integer.parseInt(minutes) * 60 + Integer.parseInt(seconds);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Breaks a second count into hours, minutes and seconds; e.g. 3723 becomes 1 h, 2 min and 3 s,
     * formatted as "01:02:03" while the hour count stays at 99 or less.
     */
    private String formatTime(Long onlineSeconds) {
        int sec = onlineSeconds.intValue(), min = 0, hour = 0;
        if (onlineSeconds >= 60) {
            min = sec / 60;
            sec = sec % 60;
        }
        if (min >= 60) {
            hour = min / 60;
            min = min % 60;
        }
        int result;
        if (hour <= 99) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, min, sec);
        } else {
            // Past 99 hours the text switches to days and hours with localized unit strings,
            // dropping minutes and seconds: 100 hours gives 100 / 24 = 4 days and 100 - 96 = 4
            // hours.
            result = hour / 24;
            return result + AppInfo.getContext().getString(R.string.dl_day) + " " + (hour - result * 24) % 24 + AppInfo.getContext().getString(R.string.dl_hour);
        }
    }

    private void initListener() {
        listener = new OnGetSessionUserInfoListener() {
            @Override
            public void onGetSessionUserInfoFailed(DLFailLog failLog) {
                ToastUtil.getInstance().show(context.getString(R.string.dl_exception_msg_net_error));
            }

            @Override
            public void onGetSessionUserInfoSuccess(SessionUserInfoRes sessionUserInfoRes) {
                // Any missing link on the way to the online-time object is reported as a busy
                // server, so handleSessionInfo can dereference getData() and getOnlinetime()
                // without further checks.
                if (sessionUserInfoRes == null || !sessionUserInfoRes.isSuccess() || sessionUserInfoRes.getData() == null || sessionUserInfoRes.getData().getOnlinetime() == null) {
                    ToastUtil.getInstance().show(context.getString(R.string.dl_the_server_is_busy));
                    return;
                }
                handleSessionInfo(sessionUserInfoRes);
            }
        };
    }

    private synchronized void handleSessionInfo(SessionUserInfoRes sessionUserInfoRes) {
        timeSlotIn = sessionUserInfoRes.getData().getOnlinetime().getTime_slot_in() == 1;
        switchAnliangStatus = sessionUserInfoRes.getData().getSwitch_anliang_status() == 1;
        cancelStatus = sessionUserInfoRes.getData().getCancel_status() == 1;
        timeSlotStatus = sessionUserInfoRes.getData().getTimeSlotStatus() == 1;

        // While the slot is in effect, the server string is shown as given and onlineSeconds keeps
        // its old value. Otherwise the string is parsed, so the counter restarts from the server
        // value.
        if (timeSlotIn) {
            onlineTime = sessionUserInfoRes.getData().getOnlinetime().getValue();
        } else {
            onlineSeconds = parseOnlineTime(sessionUserInfoRes.getData().getOnlinetime().getValue());
            onlineTime = formatTime(onlineSeconds);
        }
        view.setOnlineTime(onlineTime);

        // Status sent to the view is 0x02 when timeSlotStatus is set, otherwise 0x03 when
        // switchAnliangStatus is set, and otherwise 0x01. timeSlotStatus wins when both are set.
        int status = 0x01;
        if (timeSlotStatus) {
            status = 0x02;
        } else if (switchAnliangStatus) {
            status = 0x03;
        }
        view.setTimeSlotState(timeSlotIn, status);

        // When the slot is enabled but not in effect, the counter runs and only timeSlotMsg is
        // refreshed. In every other case switchAnliangMsg is refreshed, and the timer is stopped
        // if the slot is in effect or restarted if it is not.
        if (timeSlotStatus && !timeSlotIn) {
            if (timeSlotStatus) {
                if (!TextUtils.isEmpty(onlineTime)) {
                    startTimer();
                }
                timeSlotMsg = sessionUserInfoRes.getData().getTimeSlotMsg();
            }
        } else {
            if (timeSlotIn) {
                stopTimer();
            } else {
                if (!TextUtils.isEmpty(onlineTime)) {
                    startTimer();
                }
            }
            switchAnliangMsg = sessionUserInfoRes.getData().getSwitch_anliang_msg();
        }
    }

    /**
     * The previous timer is always torn down first, so at most one task counts. Timer(true) runs
     * on a daemon thread.
     */
    private synchronized void startTimer() {
        stopTimer();
        timer = new Timer(true);
        timerTask = new TimerTask() {
            @Override
            public void run() {
                synchronized (OnlineTimeTracker.this) {
                    // A tick that was already waiting on the lock when stopTimer or a restart
                    // replaced timerTask sees a different task here and exits without adding a
                    // second.
                    if (timerTask != this) {
                        return;
                    }
                    onlineTime = formatTime(++onlineSeconds);
                    view.setOnlineTime(onlineTime);
                }
            }
        };
        // 立即执行，之后每隔一秒更新一次在线时长
        timer.schedule(timerTask, 0, 1000);
    }

    public String getTimeSlotMsg2() {
        return timeSlotMsg;
    }

    public String getSwitchAnliangMsg() {
        return switchAnliangMsg;
    }

    public void requestSessionInfo(GStreamApp gStreamApp) {
        SiteApi.getInstance().getSessionUserInfo(String.valueOf(AppInfo.getVersionCode()), gStreamApp.getCid(), gStreamApp.getcType(), gStreamApp.isRentNumber() ? "1" : "0", gStreamApp.getTourists(), listener);
    }

    public boolean isCancelled() {
        return cancelStatus;
    }

    public boolean isSwitchAnliang() {
        return switchAnliangStatus;
    }

    public boolean isTimeSlotStatus() {
        return timeSlotStatus;
    }

    public boolean isTimeSlotIn() {
        return timeSlotIn;
    }

    public void cancelRequest() {
        stopTimer();
        if (listener != null) {
            SiteApi.getInstance().cancelRequestByTag(listener.toString());
        }
    }

    /**
     * Cancelling both the Timer and its task and nulling the references lets a pending tick fail
     * the identity check. A second call with nothing running does nothing.
     */
    public synchronized void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }


}
