/*
 * Shows the user's wallet: the bean balance with its charged, test and gift parts, the coupon
 * count, total play time, and any active month or speed card, plus links to recharge, coupon,
 * redeem and record pages. The presenter's results arrive through the two view callbacks,
 * showWalletInfo and showMineInfo. Pull to refresh calls startRequest, and onRestart calls the
 * base class's initRequest. Each bound click goes through ActionGuard.runWithNetworkCheck before
 * handleClick dispatches it by view id. Whether the bean detail card is expanded is kept in an app
 * preference and restored in initViews.
 */
package com.lornelia.cloud.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.cloud.App;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.presenter.WalletPresenter;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.bean.MineInfoBean;
import com.lornelia.cloud.bean.WalletInfoBean;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.util.ActionGuard;
import com.lornelia.cloud.util.AnalyticsEvents;
import com.lornelia.cloud.util.ChannelHelper;
import com.lornelia.cloud.util.CacheCleaner;
import com.lornelia.cloud.util.DateUtils;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.SpUtils;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.Urls;
import com.lornelia.cloud.util.ViewHelper;
import com.lornelia.cloud.util.kotlin.PositionCodes;
import com.lornelia.cloud.wiget.dialog.ChargeDialog;
import com.lornelia.cloud.wiget.view.SimpleItemView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import contract.WalletContract;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * 钱包
 */
public class WalletActivity extends BaseAcitivity<WalletPresenter> implements WalletContract.WalletView {

    @BindView(R.id.tv_check_timer)
    TextView mTvDurationDetail;
    @BindView(R.id.tv_duration_time)
    TextView mTvDurationTime;
    @BindView(R.id.tv_month_card_date)
    TextView mTvMonthCardDate;
    @BindView(R.id.tv_month_card_end)
    TextView mTvMonthCardEnd;
    @BindView(R.id.rl_month_card)
    RelativeLayout mRlMonthCard;
    @BindView(R.id.tv_speed_card_date)
    TextView mTvSpeedCardDate;
    @BindView(R.id.tv_speed_card_end)
    TextView mTvSpeedCardEnd;
    @BindView(R.id.rl_speed_card)
    RelativeLayout mRlSpeedCard;
    @BindView(R.id.tv_privilege)
    TextView mTvPrivilege;
    @BindView(R.id.tv_cloud_bean_num)
    TextView mTvCloudBeanNum;
    @BindView(R.id.tv_charge_cloud_bean_num)
    TextView mTvChargeCloudBeanNum;
    @BindView(R.id.tv_test_controler_num)
    TextView mTvTestControlerNum;
    @BindView(R.id.tv_present_cloud_bean_num)
    TextView mTvPresentCloudBeanNum;
    @BindView(R.id.iv_arrow_cloud_bean)
    ImageView mIvArrowCloudBean;
    @BindView(R.id.ll_cloud_bean)
    LinearLayout mLlCloudBean;
    @BindView(R.id.siv_redeem_code)
    SimpleItemView mSivRedeemCode;
    @BindView(R.id.siv_coupon)
    SimpleItemView mSivCoupon;
    @BindView(R.id.siv_consumption_record)
    SimpleItemView mSivConsumptionRecord;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.view_test_line)
    View mViewTestLine;
    @BindView(R.id.ll_test_controler)
    LinearLayout mLlTestControler;
    /**
     * Not bound by ButterKnife; initViews looks it up, so showWalletInfo depends on initViews
     * having run first.
     */
    RelativeLayout mRlYd;

    /**
     * Created on first use in chargeCloudBean and reused for later clicks.
     */
    private ChargeDialog loadingDialog;

    private void logMessage(String msg) {
        PositionCodes.checkPositionSecond(msg);
    }

    @OnClick({R.id.tv_cloud_bean_charge, R.id.tv_check_timer, R.id.tv_month_card_charge, R.id.tv_duration_charge, R.id.tv_speed_card_charge, R.id.iv_arrow_cloud_bean, R.id.siv_redeem_code, R.id.siv_coupon, R.id.siv_consumption_record, R.id.tv_check_yundou})
    public void onClick(View view) {
        ActionGuard.runWithNetworkCheck(mContext, () -> handleClick(view));
    }

    /**
     * The analytics event and the stored flag are written on every tap, whatever the fixed value
     * is. A fixed value of "1" opens the recharge web page, "2" shows the charge dialog, and any
     * other value opens nothing.
     */
    private void chargeCloudBean() {
        AnalyticsEvents.buildMineEventParams("16");
        CacheCleaner.putString("key_clicked_charge_per_day", "1");

        if ("1".equals(App.getFixedValue())) {
            WebViewActivity.startActivity(mContext, getString(R.string.minetab_yundou_recharge), WebViewActivity.getFinalUrl(getString(R.string.minetab_yundou_recharge), "18", "73", Urls.ADD_MONEY_URL));
        } else if ("2".equals(App.getFixedValue())) {
            if (loadingDialog == null) {
                loadingDialog = new ChargeDialog(getContext());
            }
            loadingDialog.show();
        }
    }

    private void initRefreshLayout() {
        // A pull calls startRequest and asks the layout to end the refresh within 3000 ms;
        // showWalletInfo ends it sooner if the data arrives first.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                startRequest();
                mRefreshLayout.finishRefresh(3000);
            }
        });
        mRefreshLayout.setEnableLoadMore(false);
    }

    private void openAssetDescription(View v) {
        AssetDescriptionActivity.launch(mContext);
        AnalyticsEvents.buildMineEventParams("22");
    }

    /**
     * Starts the activity with a plain Intent and no flags, from the given context.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, WalletActivity.class));
    }

    private void handleClick(View view) {

        switch (view.getId()) {
            // When ChannelHelper.isSupported is false, the month card button opens the home page
            // instead of the duration package page.
            case R.id.tv_month_card_charge:
                AnalyticsEvents.buildMineEventParams("17");
                if (ChannelHelper.isSupported()) {
                    WebViewActivity.startActivity(mContext, getString(R.string.text_month_duration), Urls.DURATION_PKG_URL);
                } else {
                    WebViewActivity.startActivity(mContext, getString(R.string.text_month_duration), Urls.HOME_URL);
                }

                break;
            // Unlike the month card button, this always opens the duration package page and
            // records no analytics event.
            case R.id.tv_duration_charge:
                WebViewActivity.startActivity(getContext(), ResourceUtil.getStringRes(R.string.charge), Urls.DURATION_PKG_URL);
                break;
            case R.id.tv_speed_card_charge:
                AnalyticsEvents.buildMineEventParams("18");
                WebViewActivity.startActivity(mContext, getString(R.string.text_store), Urls.PRE_SELL_PAY_URL_ALT);
                break;
            case R.id.tv_cloud_bean_charge:
                chargeCloudBean();
                break;
            case R.id.tv_check_timer:
                AnalyticsEvents.buildMineEventParams("15");

                WebViewActivity.startActivity(getContext(), getString(R.string.user_game_time), Urls.TIME_RECORD_URL);
                break;
            case R.id.tv_check_yundou:
                // The title here is a fixed string, not a resource.
                WebViewActivity.startActivity(getContext(), "我的云豆", Urls.BEAN_RECORD_URL);
                break;
            case R.id.iv_arrow_cloud_bean:
                toggleCloudBeanCard();
                break;
            case R.id.siv_coupon:
                AnalyticsEvents.buildMineEventParams("19");
                WebViewActivity.startActivity(getContext(), getString(R.string.minetab_coupon), WebViewActivity.getFinalUrl(getString(R.string.minetab_coupon), "19", "73", Urls.COUPON_URL));
                break;
            case R.id.siv_redeem_code:
                AnalyticsEvents.buildMineEventParams("20");
                WebViewActivity.startActivity(getContext(), getString(R.string.minetab_redeem_code), Urls.EXCHANGE_URL);
                break;
            case R.id.siv_consumption_record:
                AnalyticsEvents.buildMineEventParams("21");
                WebViewActivity.startActivity(getContext(), getString(R.string.minetab_integral_recorde), Urls.RECHARGE_RECORD_URL);
                break;
            // Ids not listed here do nothing.
            default:
        }
    }


    /**
     * 设置时长对应 Span
     * @param hour 时
     * @param minute 分
     * @return 带样式的时长文本
     */
    private SpannableString buildDurationText(String hour, String minute) {
        // Span offsets treat the unit characters 时 and 分 as one char each. Example: hour "05 " and
        // minute " 30 " give "05 时 30 分" of length 9, with the hour at 0–3, 时 at 3–4, the minute
        // at 4–8 and 分 at 8–9. The number runs get #333333, 28dp and bold, and the unit characters
        // get #666666 and 13dp.
        SpannableString spanString = new SpannableString(hour + "时" + minute + "分");
        //设置文字前景色
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, hour.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), hour.length(), hour.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), hour.length() + 1, hour.length() + 1 + minute.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), hour.length() + 1 + minute.length(), hour.length() + 1 + minute.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置文字大小
        spanString.setSpan(new AbsoluteSizeSpan(28,true), 0, hour.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new AbsoluteSizeSpan(13,true), hour.length(), hour.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new AbsoluteSizeSpan(28,true), hour.length() + 1, hour.length() + 1 + minute.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new AbsoluteSizeSpan(13,true), hour.length() + 1 + minute.length(), hour.length() + 1 + minute.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置文字样式
        spanString.setSpan(new StyleSpan(Typeface.BOLD),0, hour.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new StyleSpan(Typeface.BOLD),hour.length() + 1, hour.length() + 1 + minute.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanString;
    }

    @Override
    public void showWalletInfo(WalletInfoBean info) {
        // Called before the null check, so the refresh indicator stops even when no data came
        // back.
        mRefreshLayout.finishRefresh();
        if (info == null) {
            return;
        }
        // A zero or negative bean balance hides the rl_yd row.
        if (info.getBean() <= 0) {
            mRlYd.setVisibility(View.GONE);
        } else {
            mRlYd.setVisibility(View.VISIBLE);
        }
        mTvCloudBeanNum.setText(String.valueOf(info.getBean()));
        mTvChargeCloudBeanNum.setText(String.valueOf(info.getRecharge_bean()));
        mTvTestControlerNum.setText(String.valueOf(info.getTest_bean()));
        mTvPresentCloudBeanNum.setText(String.valueOf(info.getGive_bean()));
        // The coupon count is shown as a tip even when it is 0.
        mSivCoupon.setTip(String.valueOf(info.getCoupon_nums()));
        // 总时长按分钟计，拆分为时和分显示
        if (info.getTotal_duration() == 0) {
            mTvDurationTime.setText(buildDurationText("00 ", " 00 "));
        } else if (info.getTotal_duration() / 60 >= 1) {
            int hours = info.getTotal_duration() / 60;
            int minutes = info.getTotal_duration() % 60;
            String hourStr = (hours < 10 ? "0" + hours : String.valueOf(hours)) + " ";
            String minuteStr = (minutes < 10 ? " 0" + minutes : " " + String.valueOf(minutes)) + " ";
            mTvDurationTime.setText(buildDurationText(hourStr, minuteStr));
        } else {
            int minutes = info.getTotal_duration() % 60;
            String minuteStr = (minutes < 10 ? " 0" + minutes : " " + String.valueOf(minutes)) + " ";
            mTvDurationTime.setText(buildDurationText("00 ", minuteStr));
        }

    }

    @Override
    protected void initEvent() {
        // The title bar's right-hand text opens the asset description page.
        mTitleBar.getmTvRight().setOnClickListener(v -> openAssetDescription(v));
    }

    /**
     * Flips the arrow and uses its new selected state both for the card's visibility through
     * ViewHelper and as the saved preference.
     */
    private void toggleCloudBeanCard() {
        boolean showCloudBeanCard = toggleArrow(mIvArrowCloudBean);
        ViewHelper.setViewsGone(showCloudBeanCard, mLlCloudBean);
        SpUtils.putAppPreference("wallet_cloud_bean_toggle", showCloudBeanCard);
    }

    private boolean toggleArrow(ImageView imageView) {
        // Selected shows ic_arrow_down and unselected shows ic_arrow_up; the returned value is the
        // state after the flip.
        imageView.setSelected(!imageView.isSelected());
        imageView.setImageResource(imageView.isSelected() ? R.mipmap.ic_arrow_down : R.mipmap.ic_arrow_up);
        return imageView.isSelected();
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        /**
         * 非 rc 环境时显示
         */
        ViewHelper.setViewsGone(!StringUtils.isContentEqual(App.getEnvironment(), "rc"), mViewTestLine, mLlTestControler);
        // The arrow starts unselected, so one toggle restores a saved true state and writes true
        // back; a saved false needs no call.
        if (SpUtils.readAppPreference("wallet_cloud_bean_toggle", false)) {
            toggleCloudBeanCard();
        }
        mRlYd = findViewById(R.id.rl_yd);
        initRefreshLayout();
    }

    @Override
    protected void startRequest() {
        mPresenter.initRequest();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Called whenever the activity comes back from being stopped, such as on returning from a
        // web page opened here.
        initRequest();
    }

    @Override
    public void showMineInfo(MineInfoBean dataEntity) {
        // The privilege label is hidden first and shown again by either active card, so it appears
        // when at least one card has status 1.
        mTvPrivilege.setVisibility(View.GONE);
        if (dataEntity != null && dataEntity.getMonth_card() != null && dataEntity.getMonth_card().getStatus() == 1) {
            // The month card expiry is shown as a date only, while the speed card's is shown to
            // the minute.
            mTvMonthCardDate.setText(DateUtils.toDateOnly(dataEntity.getMonth_card().getExpire_time()));
            mRlMonthCard.setVisibility(View.VISIBLE);
            mTvPrivilege.setVisibility(View.VISIBLE);
        } else {
            // A null info, a missing card or any status other than 1 hides the card row.
            mRlMonthCard.setVisibility(View.GONE);
        }

        if (dataEntity != null && dataEntity.getFast_queue_card() != null && dataEntity.getFast_queue_card().getStatus() == 1) {
            mTvSpeedCardDate.setText(DateUtils.toMinuteString(dataEntity.getFast_queue_card().getExpire_time()));
            mRlSpeedCard.setVisibility(View.VISIBLE);
            mTvPrivilege.setVisibility(View.VISIBLE);
        } else {
            mRlSpeedCard.setVisibility(View.GONE);
        }
    }


}
