/*
 * Connects MineTabNewFragment to its inflated layout by filling the fragment's view fields and
 * attaching click handlers that call fragment methods, then detaches all of it again in unbind.
 * The constructor walks the layout once from the root view `source`. Each lookup goes through
 * ButterKnife's Utils, which throws if a required id is absent or the view has the wrong class, so
 * a layout change that drops or retypes a view fails at bind time rather than later. Each
 * clickable view is also kept in a field here, because unbind must remove its listener. The
 * constructor must run first and unbind at most once; a second unbind throws.
 */
package com.lornelia.cloud.app.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.wiget.FixSvgaImageView;
import com.lornelia.cloud.wiget.view.RoundAngleFrameLayout;
import com.lornelia.cloud.wiget.view.flexiblelayout.FlexibleLayout;

public class MineTabNewFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment; unbind sets it to null, and that null is the only marker that the
     * bindings have already been cleared.
     */
    private MineTabNewFragment fragment;
    /**
     * Each of these View fields holds a view that received a click listener, so that unbind can
     * remove it. For member, scan, message, integral, coupon, feedback, online service, setting
     * and wallet, this is the only reference kept, since the fragment has no field for them.
     */
    private View vipGradeView;
    private View signInView;
    private View advertisingView;
    private View nicknameView;
    private View avatarView;
    private View monthCardBgView;
    private View cloudBeanView;
    private View memberView;
    private View scanView;
    private View msgNotificationView;
    private View integralView;
    private View couponView;
    private View feedbackView;
    private View onlineServiceView;
    private View settingView;
    private View walletView;

    @UiThread
    public MineTabNewFragment_ViewBinding(MineTabNewFragment fragment, View source) {
        this.fragment = fragment;
        // A scratch reference that is reused for every view that needs both a field and a click
        // listener.
        View view;
        fragment.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", FlexibleLayout.class);
        fragment.mSvContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'mSvContent'", NestedScrollView.class);
        fragment.mIvBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'mIvBackground'", ImageView.class);
        // The lookup and the cast are separate steps so the same view can be stored in the
        // fragment and also kept for its listener. The description names both the field and the
        // method, so a missing view's error points at both.
        view = Utils.findRequiredView(source, R.id.iv_vip_grade, "field 'mIvVipGrade' and method 'enterMembershipWeb'");
        fragment.mIvVipGrade = Utils.castView(view, R.id.iv_vip_grade, "field 'mIvVipGrade'", ImageView.class);
        vipGradeView = view;
        // The debouncing listener drops a tap that arrives while an earlier debounced click is
        // still pending, so rapid double taps do not open a screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The grade icon and the tv_member view both lead to enterMembershipWeb, so
                // changing that method affects both entry points.
                fragment.enterMembershipWeb();
            }
        });
        fragment.mTvMsgNum = Utils.findRequiredViewAsType(source, R.id.tv_msg_num, "field 'mTvMsgNum'", TextView.class);

        // The sign-in text is both a field the fragment updates and a tap target.
        view = Utils.findRequiredView(source, R.id.tv_sign_in, "field 'mTvSignIn' and method 'enterSignIn'");
        fragment.mTvSignIn = Utils.castView(view, R.id.tv_sign_in, "field 'mTvSignIn'", TextView.class);
        signInView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.enterSignIn();
            }
        });

        fragment.mTvCloudBeanNum = Utils.findRequiredViewAsType(source, R.id.tv_cloud_bean_num, "field 'mTvCloudBeanNum'", TextView.class);
        fragment.mTvIntegralNum = Utils.findRequiredViewAsType(source, R.id.tv_integral_num, "field 'mTvIntegralNum'", TextView.class);
        fragment.mTvCouponNum = Utils.findRequiredViewAsType(source, R.id.tv_coupon_num, "field 'mTvCouponNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_advertising, "field 'mIvAdvertising' and method 'advertising'");
        fragment.mIvAdvertising = Utils.castView(view, R.id.iv_advertising, "field 'mIvAdvertising'", ImageView.class);
        advertisingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.advertising();
            }
        });
        fragment.mRflAd = Utils.findRequiredViewAsType(source, R.id.rfl_ad, "field 'mRflAd'", RoundAngleFrameLayout.class);
        // The nickname and the avatar share enterAccountInfo, and both pass the tapped view (p0)
        // through, so that method receives whichever of the two was clicked.
        view = Utils.findRequiredView(source, R.id.tv_nickname, "field 'mTvNickname' and method 'enterAccountInfo'");
        fragment.mTvNickname = Utils.castView(view, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
        nicknameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.enterAccountInfo(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'enterAccountInfo'");
        fragment.mIvAvatar = Utils.castView(view, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
        avatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.enterAccountInfo(p0);
            }
        });

        fragment.mSvgWear = Utils.findRequiredViewAsType(source, R.id.svg_wear, "field 'mSvgWear'", FixSvgaImageView.class);
        // castView checks the view's real class against LinearLayout. If the layout's root for
        // this id is a different type, binding throws here.
        view = Utils.findRequiredView(source, R.id.rl_month_card_bg, "field 'mRlMonthCardBg' and method 'entryMonthCard'");
        fragment.mRlMonthCardBg = Utils.castView(view, R.id.rl_month_card_bg, "field 'mRlMonthCardBg'", LinearLayout.class);
        monthCardBgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.entryMonthCard();
            }
        });

        fragment.mTvMonthCardDes = Utils.findRequiredViewAsType(source, R.id.tv_month_card_des, "field 'mTvMonthCardDes'", TextView.class);
        fragment.mTvOpenMonthCard = Utils.findRequiredViewAsType(source, R.id.tv_open_month_card, "field 'mTvOpenMonthCard'", TextView.class);
        fragment.mIvDuration = Utils.findRequiredViewAsType(source, R.id.iv_duration, "field 'mIvDuration'", ImageView.class);
        fragment.mTvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'mTvEndDate'", TextView.class);
        fragment.mTvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'mTvEnd'", TextView.class);
        fragment.mTvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'mTvDiscount'", TextView.class);
        // The ll_cloud_bean container is stored in the mTvYD field and cast to RelativeLayout. The
        // field is a layout, not a text view, so code using mTvYD must treat it as a
        // RelativeLayout.
        view = Utils.findRequiredView(source, R.id.ll_cloud_bean, "field 'mTvYD' and method 'enterCloudBeanWeb'");
        fragment.mTvYD = Utils.castView(view, R.id.ll_cloud_bean, "field 'mTvYD'", RelativeLayout.class);
        cloudBeanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.enterCloudBeanWeb();
            }
        });
        // From here on, the views are looked up only to attach a click handler. castView is
        // skipped, so their class is not checked.
        view = Utils.findRequiredView(source, R.id.tv_member, "method 'enterMembershipWeb'");
        memberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.enterMembershipWeb();
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_iv_scan, "method 'scanQr'");
        scanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.scanQr();
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_msg_notification, "method 'enterMessageAct'");
        msgNotificationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.enterMessageAct();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_integral, "method 'enterIntegralWeb'");
        integralView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.enterIntegralWeb();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_coupon, "method 'enterCouponWeb'");
        couponView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.enterCouponWeb();
            }
        });
        view = Utils.findRequiredView(source, R.id.siv_feedback, "method 'enterFeedbackAct'");
        feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.enterFeedbackAct();
            }
        });
        view = Utils.findRequiredView(source, R.id.siv_online_service, "method 'enterOnlineServiceAct'");
        onlineServiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.enterOnlineServiceAct();
            }
        });
        view = Utils.findRequiredView(source, R.id.siv_setting, "method 'enterSettingAct'");
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.enterSettingAct();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_wallet, "method 'enterWallet'");
        walletView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.enterWallet();
            }
        });
    }

    /**
     * Subclasses that override unbind must call this implementation, or the fragment fields and
     * listeners below stay set.
     */
    @CallSuper
    @Override
    public void unbind() {
        // The target is read into a local before the field is cleared, so the nulling below still
        // has the fragment to work on.
        MineTabNewFragment target = this.fragment;
        // A second unbind finds the field already null and throws instead of failing on the
        // listener views, which are also null by then.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.fragment = null;
            // The fragment's view fields are nulled so the old view tree can be collected while
            // the fragment object itself stays alive.
            target.mRefreshLayout = null;
            target.mSvContent = null;
            target.mIvBackground = null;
            target.mIvVipGrade = null;
            target.mTvMsgNum = null;
            target.mTvSignIn = null;
            target.mTvCloudBeanNum = null;
            target.mTvIntegralNum = null;
            target.mTvCouponNum = null;
            target.mIvAdvertising = null;
            target.mRflAd = null;
            target.mTvNickname = null;
            target.mIvAvatar = null;
            target.mSvgWear = null;
            target.mRlMonthCardBg = null;
            target.mTvMonthCardDes = null;
            target.mTvOpenMonthCard = null;
            target.mIvDuration = null;
            target.mTvEndDate = null;
            target.mTvEnd = null;
            target.mTvDiscount = null;
            target.mTvYD = null;
            // The listeners are removed because each anonymous listener captures the fragment. A
            // view still held elsewhere would otherwise keep the fragment reachable and could call
            // into it after unbinding.
            this.vipGradeView.setOnClickListener(null);
            this.vipGradeView = null;
            this.signInView.setOnClickListener(null);
            this.signInView = null;
            this.advertisingView.setOnClickListener(null);
            this.advertisingView = null;
            this.nicknameView.setOnClickListener(null);
            this.nicknameView = null;
            this.avatarView.setOnClickListener(null);
            this.avatarView = null;
            this.monthCardBgView.setOnClickListener(null);
            this.monthCardBgView = null;
            this.cloudBeanView.setOnClickListener(null);
            this.cloudBeanView = null;
            this.memberView.setOnClickListener(null);
            this.memberView = null;
            this.scanView.setOnClickListener(null);
            this.scanView = null;
            this.msgNotificationView.setOnClickListener(null);
            this.msgNotificationView = null;
            this.integralView.setOnClickListener(null);
            this.integralView = null;
            this.couponView.setOnClickListener(null);
            this.couponView = null;
            this.feedbackView.setOnClickListener(null);
            this.feedbackView = null;
            this.onlineServiceView.setOnClickListener(null);
            this.onlineServiceView = null;
            this.settingView.setOnClickListener(null);
            this.settingView = null;
            this.walletView.setOnClickListener(null);
            // After this line every field of this binding, and every bound field of the fragment,
            // is null.
            this.walletView = null;
        }
    }
}
