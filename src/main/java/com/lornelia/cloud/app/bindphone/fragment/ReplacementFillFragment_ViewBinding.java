/*
 * Wires a ReplacementFillFragment to its layout by looking up each required view by id inside the
 * given source view and storing it in the fragment's fields. It also sends clicks on five views to
 * the fragment's single onViewClicked handler. The five clickable views are also held in this
 * object's own fields, so unbind can detach their listeners later. Construct it once on the UI
 * thread after the layout is inflated. Call unbind exactly once; a second call throws.
 */
package com.lornelia.cloud.app.bindphone.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.wiget.view.DlGeneralInputLayout;

public class ReplacementFillFragment_ViewBinding implements Unbinder {
    private ReplacementFillFragment target;

    /**
     * These references exist only so unbind can remove the click listeners. The example and
     * customer-service views have no matching field on the fragment.
     */
    private View wifiView;
    private View netView;
    private View submitView;
    private View exampleView;
    private View kfView;

    @UiThread
    public ReplacementFillFragment_ViewBinding(final ReplacementFillFragment target, View source) {
        this.target = target;

        target.rvPicture = Utils.findRequiredViewAsType(source, R.id.rv_picture, "field 'rvPicture'", RecyclerView.class);
        target.tvDd = Utils.findRequiredViewAsType(source, R.id.tv_dd, "field 'tvDd'", TextView.class);
        target.dlOldPhoneLayout = Utils.findRequiredViewAsType(source, R.id.dl_old_phone_layout, "field 'dlOldPhoneLayout'", DlGeneralInputLayout.class);
        target.dlNewPhoneLayout = Utils.findRequiredViewAsType(source, R.id.dl_new_phone_layout, "field 'dlNewPhoneLayout'", DlGeneralInputLayout.class);
        target.dlInputGameLayout = Utils.findRequiredViewAsType(source, R.id.dl_input_game_layout, "field 'dlInputGameLayout'", DlGeneralInputLayout.class);
        View view;
        // One lookup serves both the field and the click handler, and the description string names
        // both so a missing view reports each use. castView then checks that the view is a
        // TextView.
        view = Utils.findRequiredView(source, R.id.tv_choose_wifi, "field 'tvChooseWifi' and method 'onViewClicked'");
        target.tvChooseWifi = Utils.castView(view, R.id.tv_choose_wifi, "field 'tvChooseWifi'", TextView.class);
        wifiView = view;
        // Butterknife's debouncing listener drops further clicks until the main thread has
        // finished handling the current one. Rapid double taps therefore reach the fragment once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed on because all five listeners call the same method,
                // which must branch on the view's id.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_choose_net, "field 'tvChooseNet' and method 'onViewClicked'");
        target.tvChooseNet = Utils.castView(view, R.id.tv_choose_net, "field 'tvChooseNet'", TextView.class);
        netView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.dlEmailLayout = Utils.findRequiredViewAsType(source, R.id.dl_email_layout, "field 'dlEmailLayout'", DlGeneralInputLayout.class);
        target.etReason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'etReason'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_submit_application, "field 'tvSubmitApplication' and method 'onViewClicked'");
        target.tvSubmitApplication = Utils.castView(view, R.id.tv_submit_application, "field 'tvSubmitApplication'", TextView.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlRechargeInfo = Utils.findRequiredViewAsType(source, R.id.rl_recharge_info, "field 'rlRechargeInfo'", RelativeLayout.class);

        // This view and tv_kf are bound only for clicks. Nothing is assigned on the fragment, so
        // only the local field keeps the view.
        view = Utils.findRequiredView(source, R.id.tv_example, "method 'onViewClicked'");
        exampleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view =  Utils.findRequiredView(source, R.id.tv_kf, "method 'onViewClicked'");
        kfView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReplacementFillFragment target = this.target;
        // A null target means unbind already ran. Checking before any field is nulled turns a
        // repeat call into a clear IllegalStateException rather than a NullPointerException on the
        // cleared listener views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so the bindings count as released even if a later step
        // fails.
        this.target = null;

        target.rvPicture = null;
        target.tvDd = null;
        target.dlOldPhoneLayout = null;
        target.dlNewPhoneLayout = null;
        target.dlInputGameLayout = null;
        target.tvChooseWifi = null;
        target.tvChooseNet = null;
        target.dlEmailLayout = null;
        target.etReason = null;
        target.tvSubmitApplication = null;
        target.rlRechargeInfo = null;

        // Removing the listeners drops the anonymous classes that capture the fragment, so the
        // views no longer keep it reachable.
        wifiView.setOnClickListener(null);
        wifiView = null;
        netView.setOnClickListener(null);
        netView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        exampleView.setOnClickListener(null);
        exampleView = null;
        kfView.setOnClickListener(null);
        kfView = null;
    }
}
