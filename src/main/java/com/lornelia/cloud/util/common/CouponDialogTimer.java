/*
 * Schedules a one-off check that fetches a non-member stay coupon and shows a recharge guide
 * dialog at most once per calendar day. startTimer works out the delay from app preferences and
 * starts a Timer. The scheduled task reschedules itself five minutes later while the recharge web
 * page or another dialog is in front; otherwise it sends the request and then stops the timer. The
 * request callbacks store SHOW_DIALOG_TIME and reset START_APP_TIME whether the dialog is shown or
 * the request fails, so later startTimer calls on the same day return early.
 */
package com.lornelia.cloud.util.common;

import android.app.Activity;

import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.bean.NonmemberBean;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.components.lifecycle.ActivityManager2;
import com.lornelia.cloud.util.ApiClient;
import com.lornelia.cloud.util.RxUtils;
import com.lornelia.cloud.util.SpUtils;
import com.lornelia.cloud.wiget.dialog.RechargeGuideDialog;

import app.exception.HttpException2;
import io.reactivex.disposables.CompositeDisposable;
import response.ApiResponse2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时请求非会员停留优惠券并弹出充值引导对话框
 */
public class CouponDialogTimer {

    private static CouponDialogTimer instance;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * 计时开始的时间
     */
    public static final String START_APP_TIME = "START_APP_TIME";
    public static final String CLOSE_APP_TIME = "CLOSE_APP_TIME";
    /**
     * 优惠券对话框弹出（或请求结束）的时间
     */
    public static final String SHOW_DIALOG_TIME = "SHOW_DIALOG_TIME";
    /**
     * 其他的弹窗显示中
     */
    public static final String OTHER_DIALOG_IS_SHOWING = "OTHER_DIALOG_IS_SHOWING";
    /**
     * 弹出优惠券对话框前等待的分钟数
     */
    public static final String TIME_TO_SHOW_DIALOG = "TIME_TO_SHOW_DIALOG";
    public static final String TIME_TO_COUPON_EXPIRE = "TIME_TO_COUPON_EXPIRE";
    /**
     * Holds the request subscription; each startTimer call replaces it, and it is disposed once
     * the dialog has been shown.
     */
    private CompositeDisposable subscription;

    /**
     * Formats a timestamp as its day in the default time zone, so two times compare equal only
     * when they fall on the same local date.
     */
    private String formatDay(long time) {

        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    public static CouponDialogTimer getInstance() {
        if (instance == null) {
            synchronized (CouponDialogTimer.class) {
                if (instance == null) {
                    instance = new CouponDialogTimer();
                }
            }
        }

        return instance;
    }

    private TimerTask createTimerTask() {

        // The new task is also stored in the field, so the field refers to the task created last,
        // which the end of run cancels.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    Activity activity = ActivityManager2.INSTANCE.currentActivity();
                    if (activity instanceof WebViewActivity && ((WebViewActivity) activity).getWebUrl().contains("rechargeRestruction")) {
                        //在充值会员的界面，5min后重试
                        if (timer != null) {
                            // Schedules a fresh task because a TimerTask that has already run
                            // cannot be scheduled again; 5 * 60 * 1000 = 300,000 ms.
                            timer.schedule(createTimerTask(), 5 * 60 * 1000);
                        }
                        return;
                    }

                    Boolean isOtherShow = SpUtils.readAppPreference(OTHER_DIALOG_IS_SHOWING, false);
                    if (isOtherShow) {
                        //有别的弹窗弹出，5min后重试
                        if (timer != null) {
                            timer.schedule(createTimerTask(), 5 * 60 * 1000);
                        }
                        return;
                    }
                    subscription.add(RxUtils.subscribe(ApiClient.Services.getBusinessCenterApi().nonmemberStay(), new CommonSubscriber<ApiResponse2<NonmemberBean>>() {
                        @Override
                        protected void handHttpExceptionResponse(HttpException2 e) {
                            super.handHttpExceptionResponse(e);
                            SpUtils.putAppPreference(SHOW_DIALOG_TIME, System.currentTimeMillis());
                            SpUtils.putAppPreference(START_APP_TIME, 0L);
                        }

                        @Override
                        public void onNext(ApiResponse2<NonmemberBean> response) {
                            // Only an error-free response with code 200 shows the dialog; any
                            // other response still records the show time, so no further attempt is
                            // made that day.
                            if (!response.isError() && 200 == response.getCode()) {
                                Activity topActivity = ActivityManager2.INSTANCE.currentActivity();
                                if (topActivity!=null) {
                                    // The callback thread is not assumed to be the UI thread, so
                                    // the dialog is shown through runOnUiThread on whichever
                                    // activity is on top when the response arrives.
                                    topActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            new RechargeGuideDialog(topActivity, response.getData().getCoupon().getDiscount()).show();
                                            SpUtils.putAppPreference(SHOW_DIALOG_TIME, System.currentTimeMillis());
                                            SpUtils.putAppPreference(START_APP_TIME, 0L);
                                            if (!subscription.isDisposed()) {
                                                subscription.dispose();
                                            }
                                        }
                                    });
                                }
                            } else {
                                SpUtils.putAppPreference(SHOW_DIALOG_TIME, System.currentTimeMillis());
                                SpUtils.putAppPreference(START_APP_TIME, 0L);
                            }
                        }

                    }));
                    // Cancelled right after the request is issued, not when it completes; the
                    // callbacks do not depend on the timer.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (timerTask != null) {
                        timerTask.cancel();
                        timerTask = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        return timerTask;
    }

    /**
     * 功能：执行计时器，
     *
     */
    public void startTimer() {
        subscription = new CompositeDisposable();
        // Minutes to wait, default 10; 10 * 60 * 1000 gives 600,000 ms.
        int diffTime = SpUtils.readAppPreference(TIME_TO_SHOW_DIALOG, 10);
        new StringBuilder().append("startTimer: ").append(diffTime);
        long timeBetween = diffTime * 60 * 1000;
        long lastShowTime = SpUtils.readAppPreference(SHOW_DIALOG_TIME, 0L);

        // The start time stored by the previous startTimer call, which the callbacks reset to 0
        // after a dialog or a failed request.
        long closeAppTime = SpUtils.readAppPreference(START_APP_TIME, 0L);
        if (formatDay(System.currentTimeMillis()).equals(formatDay(lastShowTime))) {
            //当日已经弹出过优惠券的对话框，
            return;
        }
        // If an earlier countdown began more than the full wait ago, the delay drops to five
        // minutes; with the default 10 minutes, a start 15 minutes ago gives 300,000 ms.
        if (closeAppTime > 0) {
            long diffTime_ = System.currentTimeMillis() - closeAppTime;
            if (diffTime_ > timeBetween) {
                timeBetween = 5 * 60 * 1000;
            }
        }
        SpUtils.putAppPreference(START_APP_TIME, System.currentTimeMillis());
        timer = new Timer();
        timer.schedule(createTimerTask(), timeBetween);
    }
}
