/*
 * Fetches a local-mode session's online time and slot flags through SiteApi, taking its parameters
 * from a GStreamAppLocal, and reflects them in a FloatMenuCallback. The listener created in the
 * constructor receives each reply and forwards usable data to handleSessionInfo. That method
 * stores the flags, converts the time and decides whether a one-second timer keeps counting. Reply
 * handling and timer ticks both lock this instance around the shared counter, text and timer
 * fields. Only stopTimer or cancelRequest ends the timer.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.base.communication.dlstream.http.GStreamAppLocal;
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
 * 在线时长相关（本地）
 */
public class OnlineTimeTrackerLocal {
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

    public OnlineTimeTrackerLocal(Context context, FloatMenuCallback view) {
        this.context = context;
        this.view = view;
        initListener();
    }

    /**
     * Turns "H:M:S" into seconds, e.g. "00:10:05" gives 0 + 600 + 5 = 605. Returns 0 for empty
     * text, text without a colon, fewer than three parts or any part that is not an integer, since
     * every exception is caught.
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
     * Seconds are split into minutes and then hours, e.g. 605 becomes 0 h, 10 min and 5 s, printed
     * as "00:10:05" while the hours are 99 or fewer.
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
            // Above 99 hours only days and hours are shown, using localized units: 120 hours gives
            // 120 / 24 = 5 days and 0 hours.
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
                // A null response, a failed flag, or null data or online-time objects are all
                // shown as a busy server and leave the current state untouched.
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

        // In effect, the server's text is displayed verbatim and the counter is left alone.
        // Otherwise the counter is reset from the parsed server value and the text is rebuilt from
        // it.
        if (timeSlotIn) {
            onlineTime = sessionUserInfoRes.getData().getOnlinetime().getValue();
        } else {
            onlineSeconds = parseOnlineTime(sessionUserInfoRes.getData().getOnlinetime().getValue());
            onlineTime = formatTime(onlineSeconds);
        }
        view.setOnlineTime(onlineTime);

        // The state code prefers timeSlotStatus (0x02) over switchAnliangStatus (0x03), with 0x01
        // when neither is 1.
        int status = 0x01;
        if (timeSlotStatus) {
            status = 0x02;
        } else if (switchAnliangStatus) {
            status = 0x03;
        }
        view.setTimeSlotState(timeSlotIn, status);

        // An enabled slot that is not yet in effect keeps the counter running and stores
        // timeSlotMsg. Otherwise switchAnliangMsg is stored, and the timer stops when the slot is
        // in effect or restarts from the new value when it is not.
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
     * Calling stopTimer first means a restart replaces the running task rather than adding a
     * second counter.
     */
    private synchronized void startTimer() {
        stopTimer();
        timer = new Timer(true);
        timerTask = new TimerTask() {
            @Override
            public void run() {
                synchronized (OnlineTimeTrackerLocal.this) {
                    // Once timerTask has been cleared or replaced, an older task that still gets a
                    // run returns here, so the count never advances twice per second.
                    if (timerTask != this) {
                        return;
                    }
                    // Because the first run has no delay, the shown value is one second past the
                    // server value right after startTimer. setOnlineTime is called on the timer
                    // thread.
                    onlineTime = formatTime(++onlineSeconds);
                    view.setOnlineTime(onlineTime);
                }
            }
        };
        // 立即执行，之后每隔一秒更新一次在线时长
        timer.schedule(timerTask, 0, 1000);
    }

    public String getTimeSlotMsg3() {
        return timeSlotMsg;
    }

    public String getSwitchAnliangMsg() {
        return switchAnliangMsg;
    }

    public void requestSessionInfo(GStreamAppLocal gStreamApp) {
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
     * Clearing timerTask is what makes a tick still in flight fail the identity check in run().
     * With nothing running, the call has no effect.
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
