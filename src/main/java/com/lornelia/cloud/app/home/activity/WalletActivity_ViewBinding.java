/*
 * Connects the wallet screen's layout views to fields on a WalletActivity and sends taps on ten of
 * those views to its onClick method. The constructor looks up each view by id, checks its type,
 * assigns it to the activity and, for clickable views, keeps the view in a private field and
 * attaches a debounced listener. unbind reverses this by nulling the activity's view fields and
 * removing every listener it attached. Construction must follow layout inflation, and unbind may
 * run only once per binding.
 */
package com.lornelia.cloud.app.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.wiget.view.SimpleItemView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class WalletActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in; set to null by unbind, and that null is how a second
     * unbind call is detected.
     */
    private WalletActivity target;

    /**
     * Each private View field keeps a tapped view so unbind can later remove its listener; views
     * with both a field and a listener are held here as well as on the activity.
     */
    private View viewArrowCloudBean;

    private View viewCheckTimer;

    private View viewCoupon;

    private View viewRedeemCode;

    private View viewConsumptionRecord;

    private View viewCheckYundou;

    private View viewDurationCharge;

    private View viewCloudBeanCharge;

    private View viewMonthCardCharge;

    private View viewSpeedCardCharge;

    @UiThread
    public WalletActivity_ViewBinding(WalletActivity target) {
        // Uses the window's decor view as the search root, so the content layout must already be
        // set on the activity; otherwise every required lookup fails and throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WalletActivity_ViewBinding(final WalletActivity target, View source) {
        this.target = target;

        // Holds the latest looked-up view so the same object can be cast into a field, stored for
        // unbinding and given a listener.
        View view;
        // findRequiredView throws IllegalStateException naming this field and method if the id is
        // absent from source, so a layout missing any bound id fails here rather than leaving a
        // null field.
        view = Utils.findRequiredView(source, R.id.iv_arrow_cloud_bean, "field 'mIvArrowCloudBean' and method 'onClick'");
        target.mIvArrowCloudBean = Utils.castView(view, R.id.iv_arrow_cloud_bean, "field 'mIvArrowCloudBean'", ImageView.class);
        // Keeps this view so unbind can detach the listener set below.
        viewArrowCloudBean = view;
        // Every clickable view in this binding calls the same target.onClick(v), so onClick must
        // branch on v's id to tell these ten views apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // findRequiredViewAsType both finds the view and casts it, throwing if the view exists but
        // is not a LinearLayout.
        target.mLlCloudBean = Utils.findRequiredViewAsType(source, R.id.ll_cloud_bean, "field 'mLlCloudBean'", LinearLayout.class);
        target.mTvCloudBeanNum = Utils.findRequiredViewAsType(source, R.id.tv_cloud_bean_num, "field 'mTvCloudBeanNum'", TextView.class);
        target.mTvChargeCloudBeanNum = Utils.findRequiredViewAsType(source, R.id.tv_charge_cloud_bean_num, "field 'mTvChargeCloudBeanNum'", TextView.class);
        target.mTvPresentCloudBeanNum = Utils.findRequiredViewAsType(source, R.id.tv_present_cloud_bean_num, "field 'mTvPresentCloudBeanNum'", TextView.class);
        target.mTvTestControlerNum = Utils.findRequiredViewAsType(source, R.id.tv_test_controler_num, "field 'mTvTestControlerNum'", TextView.class);
        target.mTvDurationTime = Utils.findRequiredViewAsType(source, R.id.tv_duration_time, "field 'mTvDurationTime'", TextView.class);
        // Field and listener share the view with id tv_check_timer, even though the field is named
        // mTvDurationDetail.
        view = Utils.findRequiredView(source, R.id.tv_check_timer, "field 'mTvDurationDetail' and method 'onClick'");
        target.mTvDurationDetail = Utils.castView(view, R.id.tv_check_timer, "field 'mTvDurationDetail'", TextView.class);
        viewCheckTimer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.siv_coupon, "field 'mSivCoupon' and method 'onClick'");
        target.mSivCoupon = Utils.castView(view, R.id.siv_coupon, "field 'mSivCoupon'", SimpleItemView.class);
        viewCoupon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.siv_redeem_code, "field 'mSivRedeemCode' and method 'onClick'");
        target.mSivRedeemCode = Utils.castView(view, R.id.siv_redeem_code, "field 'mSivRedeemCode'", SimpleItemView.class);
        viewRedeemCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.siv_consumption_record, "field 'mSivConsumptionRecord' and method 'onClick'");
        target.mSivConsumptionRecord = Utils.castView(view, R.id.siv_consumption_record, "field 'mSivConsumptionRecord'", SimpleItemView.class);
        viewConsumptionRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Bound as a plain View, with no cast, because the field needs no type more specific than
        // View.
        target.mViewTestLine = Utils.findRequiredView(source, R.id.view_test_line, "field 'mViewTestLine'");
        target.mLlTestControler = Utils.findRequiredViewAsType(source, R.id.ll_test_controler, "field 'mLlTestControler'", LinearLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mTvPrivilege = Utils.findRequiredViewAsType(source, R.id.tv_privilege, "field 'mTvPrivilege'", TextView.class);
        target.mRlMonthCard = Utils.findRequiredViewAsType(source, R.id.rl_month_card, "field 'mRlMonthCard'", RelativeLayout.class);
        target.mTvMonthCardDate = Utils.findRequiredViewAsType(source, R.id.tv_month_card_date, "field 'mTvMonthCardDate'", TextView.class);
        target.mTvMonthCardEnd = Utils.findRequiredViewAsType(source, R.id.tv_month_card_end, "field 'mTvMonthCardEnd'", TextView.class);
        target.mRlSpeedCard = Utils.findRequiredViewAsType(source, R.id.rl_speed_card, "field 'mRlSpeedCard'", RelativeLayout.class);
        target.mTvSpeedCardDate = Utils.findRequiredViewAsType(source, R.id.tv_speed_card_date, "field 'mTvSpeedCardDate'", TextView.class);
        target.mTvSpeedCardEnd = Utils.findRequiredViewAsType(source, R.id.tv_speed_card_end, "field 'mTvSpeedCardEnd'", TextView.class);
        // These ids get a click listener but no field on the activity, so the view is reachable
        // later only through the private field below.
        view = Utils.findRequiredView(source, R.id.tv_check_yundou, "method 'onClick'");
        viewCheckYundou = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_duration_charge, "method 'onClick'");
        viewDurationCharge = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cloud_bean_charge, "method 'onClick'");
        viewCloudBeanCharge = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_month_card_charge, "method 'onClick'");
        viewMonthCardCharge = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_speed_card_charge, "method 'onClick'");
        viewSpeedCardCharge = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WalletActivity target = this.target;
        // A second call finds target already null and throws instead of silently repeating the
        // cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first means the binding no longer holds the activity even if a
        // later step fails.
        this.target = null;

        // Nulls every view field the constructor set on the activity, so any access to these views
        // after unbind hits null.
        target.mIvArrowCloudBean = null;
        target.mLlCloudBean = null;
        target.mTvCloudBeanNum = null;
        target.mTvChargeCloudBeanNum = null;
        target.mTvPresentCloudBeanNum = null;
        target.mTvTestControlerNum = null;
        target.mTvDurationTime = null;
        target.mTvDurationDetail = null;
        target.mSivCoupon = null;
        target.mSivRedeemCode = null;
        target.mSivConsumptionRecord = null;
        target.mViewTestLine = null;
        target.mLlTestControler = null;
        target.mRefreshLayout = null;
        target.mTvPrivilege = null;
        target.mRlMonthCard = null;
        target.mTvMonthCardDate = null;
        target.mTvMonthCardEnd = null;
        target.mRlSpeedCard = null;
        target.mTvSpeedCardDate = null;
        target.mTvSpeedCardEnd = null;

        // Listener removal uses the private view fields rather than the activity's fields, which
        // were just nulled and cover only some of these views.
        viewArrowCloudBean.setOnClickListener(null);
        viewArrowCloudBean = null;
        viewCheckTimer.setOnClickListener(null);
        viewCheckTimer = null;
        viewCoupon.setOnClickListener(null);
        viewCoupon = null;
        viewRedeemCode.setOnClickListener(null);
        viewRedeemCode = null;
        viewConsumptionRecord.setOnClickListener(null);
        viewConsumptionRecord = null;
        viewCheckYundou.setOnClickListener(null);
        viewCheckYundou = null;
        viewDurationCharge.setOnClickListener(null);
        viewDurationCharge = null;
        viewCloudBeanCharge.setOnClickListener(null);
        viewCloudBeanCharge = null;
        viewMonthCardCharge.setOnClickListener(null);
        viewMonthCardCharge = null;
        viewSpeedCardCharge.setOnClickListener(null);
        viewSpeedCardCharge = null;
    }
}
