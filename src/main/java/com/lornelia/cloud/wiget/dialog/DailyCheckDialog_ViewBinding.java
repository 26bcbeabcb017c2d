/*
 * Wires DailyCheckDialog's annotated fields and click methods to views found by id. The
 * constructor finds each required view, casts it to the field's type and assigns it. It then
 * installs DebouncingOnClickListener instances that forward to doCheckClick, closeDialog, rule and
 * jumpClick. The five clickable views are kept so that unbind can remove their listeners. unbind
 * nulls the target's view fields and those references, and it can run only once.
 */
package com.lornelia.cloud.wiget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

public class DailyCheckDialog_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which marks this binding as cleared.
     */
    private DailyCheckDialog target;

    /**
     * Kept only so unbind can detach this view's listener.
     */
    private View checkVipView;
    private View checkNoVipView;
    private View closeView;
    private View ruleView;
    private View jumpView;

    @UiThread
    public DailyCheckDialog_ViewBinding(DailyCheckDialog target) {
        // Uses the dialog's decor view as the lookup root, so it is valid only after
        // setContentView has run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DailyCheckDialog_ViewBinding(final DailyCheckDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not of the given class;
        // the description string names the field in that error.
        target.mRvDays = Utils.findRequiredViewAsType(source, R.id.rv_days, "field 'mRvDays'", RecyclerView.class);
        target.mRlDay7 = Utils.findRequiredViewAsType(source, R.id.rl_day_7, "field 'mRlDay7'", RelativeLayout.class);
        target.mTvDay7Award = Utils.findRequiredViewAsType(source, R.id.tv_day_7_award, "field 'mTvDay7Award'", TextView.class);
        target.mIvDay7Award = Utils.findRequiredViewAsType(source, R.id.iv_day_7_award, "field 'mIvDay7Award'", ImageView.class);
        // A view that is both a field and a click target is found once, cast for the field, and
        // reused for the listener.
        view = Utils.findRequiredView(source, R.id.iv_check_no_vip, "field 'mIvCheckNoVip' and method 'doCheckClick'");
        target.mIvCheckNoVip = Utils.castView(view, R.id.iv_check_no_vip, "field 'mIvCheckNoVip'", ImageView.class);
        checkNoVipView = view;
        // The debouncing listener ignores rapid repeat clicks. doCheckClick, rule and jumpClick
        // add their own ClickThrottle check on top; closeDialog relies on this listener alone.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doCheckClick();
            }
        });

        target.mLlBtnNoVip = Utils.findRequiredViewAsType(source, R.id.ll_btn_no_vip, "field 'mLlBtnNoVip'", RelativeLayout.class);
        target.mLlBtnVip = Utils.findRequiredViewAsType(source, R.id.ll_btn_vip, "field 'mLlBtnVip'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_check_vip, "field 'mIvCheckVip' and method 'doCheckClick'");
        target.mIvCheckVip = Utils.castView(view, R.id.iv_check_vip, "field 'mIvCheckVip'", ImageView.class);
        checkVipView = view;
        // Both check views forward to the same doCheckClick method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doCheckClick();
            }
        });

        target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);

        // The close, rule and jump views are click targets only and have no matching fields on the
        // dialog.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'closeDialog'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeDialog();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_rule, "method 'rule'");
        ruleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rule();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_jump, "method 'jumpClick'");
        jumpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.jumpClick();
            }
        });

    }

    @CallSuper
    @Override
    public void unbind() {
        DailyCheckDialog target = this.target;
        // A second call throws, because the target was cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Cleared first, so this binding counts as spent even before the fields below are nulled.
        this.target = null;

        target.mRvDays = null;
        target.mRlDay7 = null;
        target.mTvDay7Award = null;
        target.mIvDay7Award = null;
        target.mIvCheckNoVip = null;
        target.mLlBtnNoVip = null;
        target.mLlBtnVip = null;
        target.mIvCheckVip = null;
        target.mIvBg = null;

        // Removing the listeners drops their references to the target dialog.
        checkNoVipView.setOnClickListener(null);
        checkNoVipView = null;
        checkVipView.setOnClickListener(null);
        checkVipView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        ruleView.setOnClickListener(null);
        ruleView = null;
        jumpView.setOnClickListener(null);
        jumpView = null;

    }
}
