/*
 * Binds ExpandDetailActivity's annotated view fields and its click handler to the views of a
 * layout, and later undoes that binding. The constructor looks up each view by id, casts it to the
 * field's type and stores it on the target. The three clickable views also get a debouncing
 * listener that forwards to target.onViewClicked, and are kept in fields so unbind can detach
 * them. unbind may be called once: it clears the target's view fields and the listeners, and a
 * second call throws.
 */
package com.lornelia.cloud.app.expandmall;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.core.common.component.titlebar.DLTitleBar;

public class ExpandDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null is how a repeated unbind is detected.
     */
    private ExpandDetailActivity target;

    /**
     * Held only so unbind can remove the listeners set on these views.
     */
    private View archiveView;
    private View buyExpandView;
    private View startGameView;

    @UiThread
    public ExpandDetailActivity_ViewBinding(ExpandDetailActivity target) {
        // Searches from the window's decor view, so the activity's content must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExpandDetailActivity_ViewBinding(final ExpandDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, when the id is absent or the view has another
        // type, so the layout must contain every id used here.
        target.mWebviewFr = Utils.findRequiredViewAsType(source, R.id.wb_expand_detail, "field 'mWebviewFr'", FrameLayout.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", DLTitleBar.class);
        target.titleBar2 = Utils.findRequiredViewAsType(source, R.id.title_bar2, "field 'titleBar2'", DLTitleBar.class);
        View view;
        // The view is found and then cast separately, so the same reference can be stored on the
        // target, kept for unbind and given the listener; the description names both the field and
        // onViewClicked for error messages.
        view = Utils.findRequiredView(source, R.id.tv_archive, "field 'tvArchive' and method 'onViewClicked'");
        target.tvArchive = Utils.castView(view, R.id.tv_archive, "field 'tvArchive'", TextView.class);
        archiveView = view;
        // The debouncing listener ignores a click that comes in right after another one, so a fast
        // double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvExpandName = Utils.findRequiredViewAsType(source, R.id.tv_expand_name, "field 'tvExpandName'", TextView.class);
        target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
        target.tvExpandFire = Utils.findRequiredViewAsType(source, R.id.tv_expand_fire, "field 'tvExpandFire'", TextView.class);
        target.tvFunction = Utils.findRequiredViewAsType(source, R.id.tv_function, "field 'tvFunction'", TextView.class);
        target.tvApply = Utils.findRequiredViewAsType(source, R.id.tv_apply, "field 'tvApply'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvHaveBuy = Utils.findRequiredViewAsType(source, R.id.tv_have_buy, "field 'tvHaveBuy'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_buy_expand, "field 'tvBuyExpand' and method 'onViewClicked'");
        target.tvBuyExpand = Utils.castView(view, R.id.tv_buy_expand, "field 'tvBuyExpand'", TextView.class);
        buyExpandView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_start_game, "field 'tvStartGame' and method 'onViewClicked'");
        target.tvStartGame = Utils.castView(view, R.id.tv_start_game, "field 'tvStartGame'", TextView.class);
        startGameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTypeDes = Utils.findRequiredViewAsType(source, R.id.tv_type_des, "field 'tvTypeDes'", TextView.class);
        target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.webViewAct_progressBar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy keeps the fields reachable after this.target is nulled, and nulling it
        // first makes any later unbind hit the exception.
        ExpandDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Drops every view reference on the activity, so it keeps none of the bound views after
        // unbinding.
        target.mWebviewFr = null;
        target.titleBar = null;
        target.titleBar2 = null;
        target.tvArchive = null;
        target.tvExpandName = null;
        target.tvId = null;
        target.tvExpandFire = null;
        target.tvFunction = null;
        target.tvApply = null;
        target.tvPrice = null;
        target.tvHaveBuy = null;
        target.tvBuyExpand = null;
        target.tvStartGame = null;
        target.tvTypeDes = null;
        target.ivBg = null;
        target.mProgressBar = null;

        // Each listener is removed before its view reference is dropped, so the views stop calling
        // back into the activity.
        archiveView.setOnClickListener(null);
        archiveView = null;
        buyExpandView.setOnClickListener(null);
        buyExpandView = null;
        startGameView.setOnClickListener(null);
        startGameView = null;
    }
}
