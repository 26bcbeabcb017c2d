/*
 * Binds the statement dialog's views to its fields and four taps to its methods. The constructor
 * looks up every view in the given source view and assigns the typed ones to the dialog's fields.
 * It wires four clickable views to cloudBeanCharge, consumeRecord, serviceInfo and close, keeping
 * each of those four in a list. unbind may run once: it drops the dialog reference, removes the
 * listeners from the listed views and empties the list, and a second call throws.
 */
package com.lornelia.cloud.app.serviceinfo.scorsystem;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.wiget.view.ConLimitedLinesEditText;

import java.util.ArrayList;
import java.util.List;

public class ServiceStatementDialog_ViewBinding implements Unbinder {
    private ServiceStatementDialog target;
    /**
     * The views given click listeners in the constructor, kept so that unbind can remove exactly
     * those listeners; views bound only as fields are not in this list.
     */
    private final List<View> clickViews = new ArrayList<>();

    /**
     * Must run on the main thread after the dialog's layout is inflated into source, since every
     * lookup is required and fails if an id is missing or its view has another type; the message
     * strings name the field or method to report in that failure.
     */
    @UiThread
    public ServiceStatementDialog_ViewBinding(final ServiceStatementDialog target, View source) {
        this.target = target;
        View view;
        target.mRbStars = Utils.findRequiredViewAsType(source, R.id.rb_stars, "field 'mRbStars'", CustomRatingBar.class);
        target.mRvIssue = Utils.findRequiredViewAsType(source, R.id.rv_issue, "field 'mRvIssue'", RecyclerView.class);
        target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
        target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
        target.mTvCloudBeanLittle = Utils.findRequiredViewAsType(source, R.id.tv_cloud_bean_little, "field 'mTvCloudBeanLittle'", TextView.class);
        target.mTvUsedDistrict = Utils.findRequiredViewAsType(source, R.id.tv_used_district, "field 'mTvUsedDistrict'", TextView.class);
        target.mTvUsedTime = Utils.findRequiredViewAsType(source, R.id.tv_used_time, "field 'mTvUsedTime'", TextView.class);
        target.mLlGameServiceInfo = Utils.findRequiredViewAsType(source, R.id.ll_game_service_info, "field 'mLlGameServiceInfo'", LinearLayout.class);
        target.mTvUsedService = Utils.findRequiredViewAsType(source, R.id.tv_used_service, "field 'mTvUsedService'", TextView.class);
        target.mSvContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'mSvContent'", NestedScrollView.class);
        target.mStarText = Utils.findRequiredViewAsType(source, R.id.tv_star_text, "field 'mStarText'", TextView.class);
        target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
        target.mDialogView = Utils.findRequiredViewAsType(source, R.id.dialog_view, "field 'mDialogView'", RelativeLayout.class);
        target.mEtDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'mEtDesc'", ConLimitedLinesEditText.class);
        target.mRvRecommend = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'mRvRecommend'", RecyclerView.class);
        target.mLlBadReasons = Utils.findRequiredViewAsType(source, R.id.ll_bad_reasons, "field 'mLlBadReasons'", LinearLayout.class);
        target.mLlRecommend = Utils.findRequiredViewAsType(source, R.id.ll_recommend, "field 'mLlRecommend'", LinearLayout.class);
        target.mTvRecommendTitle = Utils.findRequiredViewAsType(source, R.id.tv_recommend_title, "field 'mTvRecommendTitle'", TextView.class);
        // Each clickable view is found, added to clickViews and only then given its listener, so
        // unbind finds every listener it has to clear.
        view = Utils.findRequiredView(source, R.id.tv_cloud_bean_charge, "method 'cloudBeanCharge'");
        clickViews.add(view);
        // The debouncing listener drops further taps until the first has been handled, so a rapid
        // double tap calls cloudBeanCharge once; the other three listeners behave the same way.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cloudBeanCharge();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_consume_details, "method 'consumeRecord'");
        clickViews.add(view);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.consumeRecord();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_spread, "method 'serviceInfo'");
        clickViews.add(view);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.serviceInfo();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_top_cancel, "method 'close'");
        clickViews.add(view);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
    }

    /**
     * Clears target first so a repeated call hits the guard and throws IllegalStateException; the
     * listeners are then set to null so the views no longer call into the dialog.
     */
    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews.clear();
    }
}
