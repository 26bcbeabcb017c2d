/*
 * Shows a session usage panel with online time, spending, remaining balance, the idle-hosting
 * price and, outside a promotion, a promotion-details button. bindData hides the detail buttons
 * and requests the session info with SiteApi.getSessionUserInfo. The success callback fills
 * spending and price in either in-app bean mode or channel mode, which scales by a stored
 * conversion ratio. updateViews then picks the promotion layout or the online-time layout. In the
 * online-time layout a daemon Timer adds one second to the shown "hh:mm:ss" text every second by
 * re-parsing it. Clicks are forwarded to a UseInformationListener with messages taken from the
 * last response.
 */
package com.lornelia.gamestream.core.widget.settingmenu;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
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
 * Desc 使用信息
 */

public class UseInformationLayer extends LinearLayout implements View.OnClickListener {

    /**
     * 使用信息根部局
     */
    private RelativeLayout rootLayout;
    /**
     * 使用信息标题（在线时长/促销时段）
     */
    private TextView titleText;
    /**
     * 使用时长
     */
    private TextView timeText;
    /**
     * 本次消费
     */
    private TextView consumptionText;
    /**
     * 剩余云豆
     */
    private TextView remainingText;
    /**
     * 去充值
     */
    private TextView rechargeButton;
    /**
     * 查看信息按钮
     */
    private TextView promotionButton;

    /**
     * SDK查看信息按钮
     */
    private TextView promotionSdkButton;
    /**
     * 挂机价格
     */
    private TextView anliangPriceText;
    /**
     * 挂机布局
     */
    private LinearLayout anliangLayout;
    /**
     * 监听事件
     */
    private UseInformationListener listener;
    /**
     * 是否在促销时段
     */
    private boolean inPromotionPeriod;
    /**
     * 查看信息按钮需要显示的内容
     */
    private String timeSlotMsg;
    /**
     * 在线时长计时器
     */
    private Timer timer;
    /**
     * 在线时长定时任务
     */
    private TimerTask timerTask;
    /**
     * 游戏信息
     */
    private GStreamApp gStreamApp;

    /**
     * 挂机信息
     */
    private String anliangMsg;

    /**
     * 是否显示挂机布局
     */
    private boolean anliangEnabled;

    /**
     * 当前链接SDK模式
     */
    private boolean isSdk;

    /**
     * Created once in initView and reused by every bindData. Its toString() is the tag that
     * onDetachedFromWindow cancels.
     */
    private OnGetSessionUserInfoListener userInfoListener;

    /**
     * 是否可以取消
     */
    private boolean cancelable;

    /**
     * Each constructor runs initView, which also reads the SDK flag from preferences once per
     * view.
     */
    public UseInformationLayer(Context context) {
        super(context);
        initView(context);
    }

    public UseInformationLayer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UseInformationLayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * False until a successful response arrives; after that it is true only when the response's
     * cancel_status is 1.
     */
    public boolean canCancel() {
        return cancelable;
    }

    @Override
    public void onClick(View view) {
        // Without a listener every click is ignored. Both promotion buttons report the same
        // timeSlotMsg, and isSdk decides which one is visible. The messages come from the last
        // successful response and are null before one arrives.
        if (listener == null) {
            return;
        }
        if (view.equals(rechargeButton)) {
            listener.onRechargeClicked();
        } else if (view.equals(promotionButton)) {
            listener.onPromotionClicked(timeSlotMsg);
        } else if (view.equals(promotionSdkButton)) {
            listener.onPromotionClicked(timeSlotMsg);
        } else if (view.equals(anliangLayout)) {
            listener.onAnliangClicked(anliangMsg);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The timer keeps posting to timeText, so it is stopped on detach along with the pending
        // request. userInfoListener is kept, so a later bindData requests with it again.
        stopTimer();
        if (userInfoListener != null) {
            SiteApi.getInstance().cancelRequestByTag(userInfoListener.toString());
        }
    }

    /**
     * 设置点击事件监听
     *
     * @param listener 监听器
     */
    public void setOnUserInformationListener(UseInformationListener listener) {
        this.listener = listener;
    }

    /**
     * 开始计时
     */
    public synchronized void startTimer() {
        // Stopping first keeps a single timer running, so repeated calls from updateViews do not
        // make the clock run faster. Both methods are synchronized because stopTimer also runs
        // from onDetachedFromWindow. The Timer is a daemon thread.
        stopTimer();
        timer = new Timer(true);
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The tick runs on the timer thread, and the text is read and written on the UI
                // thread through post. No counter is kept: each tick parses the shown text and
                // writes it back one second later, so "00:59:59" becomes "01:00:00".
                timeText.post(new Runnable() {
                    @Override
                    public void run() {
                        timeText.setText(formatSeconds(parseTimeToSeconds(timeText.getText().toString()) + 1));
                    }
                });
            }
        };
        // The first tick runs with no delay, so the value set just before startTimer is advanced
        // almost at once.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * 停止计时
     */
    public synchronized void stopTimer() {
        // Both fields are set to null, so a second call, or a call before any start, does nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * 初始化布局
     */
    private void initView(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.dl_layout_use_information, this);
        rootLayout = findViewById(R.id.rl_use_infomation);
        titleText = findViewById(R.id.tv_use_information_title);

        //区分是否为sdk
        isSdk = SPController.getInstance().getBooleanValue("key_is_sdk", false);

        timeText = findViewById(R.id.tv_use_information_time);
        consumptionText = findViewById(R.id.tv_use_information_consumption);
        remainingText = findViewById(R.id.tv_use_information_remaining);
        rechargeButton = findViewById(R.id.tv_go_to_recharge);
        promotionButton = findViewById(R.id.tv_promotion_period);
        promotionSdkButton = findViewById(R.id.tv_promotion_period_sdk);
        anliangPriceText = findViewById(R.id.tv_anliang_price);
        anliangLayout = findViewById(R.id.ll_anliang_layout);
        rechargeButton.setOnClickListener(this);
        promotionButton.setOnClickListener(this);
        promotionSdkButton.setOnClickListener(this);
        anliangLayout.setOnClickListener(this);

        userInfoListener = new OnGetSessionUserInfoListener() {
            @Override
            public void onGetSessionUserInfoFailed(DLFailLog error) {
                // A failed request only shows a toast; the views keep what they showed before.
                ToastUtil.getInstance().show(getContext().getString(R.string.dl_exception_msg_net_error));

            }

            @Override
            public void onGetSessionUserInfoSuccess(SessionUserInfoRes response) {
                // Anything short of a successful response with data and an online-time block gets
                // the busy toast and leaves the views unchanged.
                if (response != null && response.isSuccess() && response.getData() != null &&
                        response.getData().getOnlinetime() != null) {
                    // Missing preferences fall back to bean mode and a ratio of 1.
                    boolean isInternalRecharge = SPController.getInstance().getBooleanValue(
                            "key_whether__internalrecharge", true);
                    int sdkPaymentConversionRatio = SPController.getInstance().getIntValue(
                            "key_sdk_payment_conversion_ratio", 1);
                    //云豆模式
                    if (isInternalRecharge) {
                        consumptionText.setText(String.format(context.getString(R.string.dl_use_information_consumption_format), response.getData().getUsedMoney() + "", context.getResources().getString(R.string.dl_cloud_beans)));
                        anliangPriceText.setText(response.getData().getAnliang_price() + String.format(context.getString(R.string.dl_per_hour), context.getResources().getString(R.string.dl_cloud_beans)));
                    }
                    //渠道模式
                    else {
                        //渠道币 = （消耗云豆*倍率）
                        consumptionText.setText(String.format(context.getString(R.string.dl_use_information_consumption_format), (response.getData().getUsedMoney() * sdkPaymentConversionRatio) + "", SPController.getInstance().getString("key_sdk_payment_currency", "")));
                        // Channel mode scales the bean amounts by the stored ratio and labels them
                        // with the stored currency name. At ratio 10, 12 used beans shows 120, and
                        // a price of 3 per hour shows 30 per hour.
                        anliangPriceText.setText(response.getData().getAnliang_price() * sdkPaymentConversionRatio + String.format(context.getString(R.string.dl_per_hour), SPController.getInstance().getString("key_sdk_payment_currency", "")));

                    }

                    // Only bean mode shows the recharge button and the balance. A missing balance
                    // is written back into the response as "0" before it is formatted.
                    if (isInternalRecharge) {
                        rechargeButton.setVisibility(VISIBLE);
                        remainingText.setVisibility(VISIBLE);
                        if (response.getData().getYundouAmount() == null) {
                            response.getData().setYundouAmount("0");
                        }
                        remainingText.setText(String.format(context.getString(R.string.dl_use_information_remaining_cloud_beans_format), response.getData().getYundouAmount(), context.getResources().getString(R.string.dl_cloud_beans)));
                    }
                    //sdk渠道模式不给充值
                    else {
                        rechargeButton.setVisibility(View.GONE);
                        remainingText.setVisibility(View.GONE);
                    }
                    updateViews(response);
                } else {
                    ToastUtil.getInstance().show(getContext().getString(R.string.dl_the_server_is_busy));
                }
            }
        };
    }

    /**
     * Called only for a response whose data and online-time block are non-null. It stores the
     * flags behind anliangMsg, cancelable and the idle-hosting row, then lays out the time and the
     * buttons.
     */
    private void updateViews(SessionUserInfoRes response) {
        // Flags in the response use 1 for yes; any other value counts as no.
        inPromotionPeriod = response.getData().getOnlinetime().getTime_slot_in() == 1;
        // 是否有挂机功能
        anliangEnabled = response.getData().getSwitch_anliang_status() == 1;
        anliangMsg = response.getData().getSwitch_anliang_msg();
        cancelable = response.getData().getCancel_status() == 1;
        anliangLayout.setVisibility(anliangEnabled ? View.VISIBLE : View.GONE);

        // Size and colour are reset on every response because the promotion path shrinks the text
        // and makes it transparent, so a later non-promotion response undoes that.
        consumptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.px18));
        consumptionText.setTextColor(Color.parseColor("#cbddfe"));
        // A promotion in progress or timeSlotStatus 0 takes the first branch. timeSlotStatus 1
        // outside a promotion takes the second branch, which adds a detail button. Any other
        // status leaves the title, time and background as they were.
        if (response.getData().getTimeSlotStatus() == 0 || inPromotionPeriod) {
            String time = response.getData().getOnlinetime().getValue();
            if (inPromotionPeriod) {
                // 处于促销时段
                stopTimer();
                timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.px24));
                // The clock is stopped first so its ticks cannot overwrite this text. The value is
                // split on '-': "10:00-12:00" shows 10:00 with dl_start and 12:00 with dl_end on
                // two lines. With fewer than two parts the old text stays.
                if (!TextUtils.isEmpty(time)) {
                    String[] times = time.split("-");
                    if (times.length >= 2) {
                        String start = times[0];
                        String end = times[1];
                        String timeText = start + " " + getContext().getString(R.string.dl_start) + "\n";
                        String endText = end + " " + getContext().getString(R.string.dl_end);
                        String showTime = timeText + endText;
                        this.timeText.setText(showTime);
                    }
                }
            }
            else {
                // A non-empty value restarts the clock from that value; an empty value keeps the
                // old text and starts no new timer.
                timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.px48));
                if (!TextUtils.isEmpty(time)) {
                    timeText.setText(time);
                    startTimer();
                }
            }
            // 隐藏查看信息按钮
            promotionButton.setEnabled(false);
            promotionButton.setVisibility(View.GONE);
            promotionSdkButton.setEnabled(false);
            promotionSdkButton.setVisibility(View.GONE);
            // During a promotion consumptionText becomes INVISIBLE, so it keeps its place in the
            // layout, and it is also shrunk and made transparent.
            consumptionText.setVisibility(inPromotionPeriod ? INVISIBLE : VISIBLE);
            if (inPromotionPeriod) {
                consumptionText.setTextColor(Color.TRANSPARENT);
                consumptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.px9));
            }
            titleText.setText(inPromotionPeriod ? R.string.dl_promption_period : R.string.dl_online_time);
            rootLayout.setBackgroundResource(inPromotionPeriod ? R.drawable.dl_use_information_promotion_period_bg :
                    R.drawable.dl_use_information_bg);
        } else if (response.getData().getTimeSlotStatus() == 1) {
            timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.px48));
            rootLayout.setBackgroundResource(R.drawable.dl_use_information_bg);
            titleText.setText(R.string.dl_online_time);
            String time = response.getData().getOnlinetime().getValue();
            if (!TextUtils.isEmpty(time)) {
                timeText.setText(time);
                startTimer();
            }
            rootLayout.setBackgroundResource(R.drawable.dl_use_information_bg);
            consumptionText.setVisibility(VISIBLE);
            titleText.setText(R.string.dl_online_time);
            timeText.setVisibility(View.VISIBLE);
            // timeSlotMsg is set only here, so the detail buttons report the message from the last
            // status-1 response.
            timeSlotMsg = response.getData().getTimeSlotMsg();

            if (isSdk) {
                // 显示查看信息按钮
                promotionSdkButton.setEnabled(true);
                promotionSdkButton.setVisibility(VISIBLE);

            } else {
                // 显示查看信息按钮
                promotionButton.setEnabled(true);
                promotionButton.setVisibility(VISIBLE);

            }
        }
    }

    /**
     * 展示使用信息
     *
     * @param app 游戏信息
     */
    public void bindData(GStreamApp app) {
        this.gStreamApp = app;

        // 一开始先隐藏查看信息按钮
        promotionButton.setEnabled(false);
        promotionButton.setVisibility(GONE);

        promotionSdkButton.setEnabled(false);
        promotionSdkButton.setVisibility(GONE);

        //展示sdk使用信息类别
        consumptionText.setVisibility(isSdk ? GONE : VISIBLE);
        remainingText.setVisibility(isSdk ? GONE : VISIBLE);


        // Missing designated-game info gives empty strings, so hasGAccount stays "0". It becomes
        // "1" only when both account and password are non-empty.
        String g_account = app.getDesignatedGameInfo() == null ? "" : app.getDesignatedGameInfo().getG_account();
        String g_password = app.getDesignatedGameInfo() == null ? "" : app.getDesignatedGameInfo().getG_passwd();
        // 请求使用信息
        String hasGAccount = "0";
        if (app.getDesignatedGameInfo() != null && !TextUtils.isEmpty(g_account) && !TextUtils.isEmpty(g_password)) {
            hasGAccount = "1";
        }
        // The reply arrives in userInfoListener, and the background below is set at once without
        // waiting for it. Product type 1 with isVIP 0 gets the experience background; any other
        // combination gets the normal one.
        SiteApi.getInstance().getSessionUserInfo(String.valueOf(AppInfo.getVersionCode()), gStreamApp.getCid(), gStreamApp.getcType(),
                hasGAccount, gStreamApp.getTourists(),
                userInfoListener);

        // 是否显示“去充值”和背景
        rechargeButton.setBackground(app.getProductType() == 1 && app.getIsVIP() == 0 ?
                getResources().getDrawable(R.drawable.dl_go_to_recharge_experience_bg) :
                getResources().getDrawable(R.drawable.dl_go_to_recharge_bg));
    }


    /**
     * 将形为"xx:xx:xx"的时间字符串转换为秒
     *
     * @param time 时间
     * @return 秒数
     */
    private long parseTimeToSeconds(String time) {
        // Text without a colon counts as 0. So does text whose first three colon-separated parts
        // are not plain integers, through the catch; "1:2", for example, has no seconds part.
        // Hours wrap at 24: "01:02:03" gives 3723, and "25:00:00" gives 3600.
        if (!TextUtils.isEmpty(time) && time.contains(":")) {
            try {
                String[] ts = time.split(":");
                long h = Integer.parseInt(ts[0]);
                long m = Integer.parseInt(ts[1]);
                long s = Integer.parseInt(ts[2]);
                h %= 24;
                return h * 60 * 60 + m * 60 + s;
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }


    /**
     * 将秒转换为形为"xx:xx:xx"的格式
     *
     * @param times 秒数
     */
    private String formatSeconds(final Long times) {
        // The arithmetic is done in int. For 3724 seconds it gives 62 minutes and 4 seconds, then
        // 1 hour and 2 minutes, so "01:02:04". Hours are not capped, so 86400 shows "24:00:00",
        // and the next tick parses that as 0 hours and shows "00:00:01".
        Integer time = times.intValue();
        String times_str = "";
        int second = time;
        int minute = 0;
        int hour = 0;
        if (times >= 60) {
            minute = time / 60;
            second = time % 60;
        }

        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        // A fixed locale keeps the digits the same whatever the device locale, so
        // parseTimeToSeconds can read the text back.
        times_str = String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
        return times_str;
    }

    /**
     * 查看当前时段促销的时间点后查看信息列表，“前往充值”的监听事件
     */
    public interface UseInformationListener {
        /**
         * 前往充值
         */
        void onRechargeClicked();

        /**
         * 促销信息
         *
         * @param timeSlotMsg 促销信息
         */
        void onPromotionClicked(String timeSlotMsg);

        /**
         * 挂机点击
         *
         * @param anliangMsg msg
         */
        void onAnliangClicked(String anliangMsg);
    }

}
