/*
 * Connects GameAccountAddActivity's view fields and click handlers to its layout, and later
 * disconnects them. The constructor looks up each view by id under a root view and stores it in
 * the activity's field with the expected type. Clickable views get a debouncing listener that
 * calls the matching activity method. Those views are also kept here so unbind can remove their
 * listeners and clear every reference; each binding can be unbound only once.
 */
package com.lornelia.cloud.app.accountassistant.GameAccountAdd;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

public class GameAccountAddActivity_ViewBinding implements Unbinder {
    private GameAccountAddActivity activity;
    /**
     * These are held only so unbind can detach the click listeners set on these views.
     */
    private View gameView;
    private View regionFirstView;
    private View regionSecondView;
    private View regionThirdView;
    private View saveView;

    /**
     * Uses the window's decor view as the root, so ids are searched across the whole activity
     * window. The content view must already be set, or the required lookups fail.
     */
    @UiThread
    public GameAccountAddActivity_ViewBinding(GameAccountAddActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public GameAccountAddActivity_ViewBinding(GameAccountAddActivity activity, View view) {
        this.activity = activity;
        // Each required lookup throws if the id is missing under the root or the view is not of
        // the given class. The quoted text names the field or method in that error.
        activity.mEdtAccount = Utils.findRequiredViewAsType(view, R.id.account_add_id_account, "field 'mEdtAccount'", EditText.class);
        activity.mEdtPwd = Utils.findRequiredViewAsType(view, R.id.account_add_id_pwd, "field 'mEdtPwd'", EditText.class);
        View gameClickView = Utils.findRequiredView(view, R.id.account_add_id_game, "field 'mTvGame' and method 'gameClicked'");
        activity.mTvGame = Utils.castView(gameClickView, R.id.account_add_id_game, "field 'mTvGame'", TextView.class);
        gameView = gameClickView;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // current one, so a fast double tap calls gameClicked only once.
        gameClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.gameClicked();
            }
        });
        View regionFirstClickView = Utils.findRequiredView(view, R.id.account_add_id_region_first, "field 'mTvRegionFirst' and method 'regionFirstClicked'");
        activity.mTvRegionFirst = Utils.castView(regionFirstClickView, R.id.account_add_id_region_first, "field 'mTvRegionFirst'", TextView.class);
        regionFirstView = regionFirstClickView;
        regionFirstClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.regionFirstClicked();
            }
        });
        View regionSecondClickView = Utils.findRequiredView(view, R.id.account_add_id_region_second, "field 'mTvRegionSecond' and method 'regionSecondClicked'");
        activity.mTvRegionSecond = Utils.castView(regionSecondClickView, R.id.account_add_id_region_second, "field 'mTvRegionSecond'", TextView.class);
        regionSecondView = regionSecondClickView;
        regionSecondClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.regionSecondClicked();
            }
        });
        View regionThirdClickView = Utils.findRequiredView(view, R.id.account_add_id_region_third, "field 'mTvRegionThird' and method 'regionThirdClicked'");
        activity.mTvRegionThird = Utils.castView(regionThirdClickView, R.id.account_add_id_region_third, "field 'mTvRegionThird'", TextView.class);
        regionThirdView = regionThirdClickView;
        regionThirdClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.regionThirdClicked();
            }
        });
        activity.mTvKeyboard = Utils.findRequiredViewAsType(view, R.id.account_add_id_vkeyboard, "field 'mTvKeyboard'", TextView.class);
        activity.mPwdToggle = Utils.findRequiredViewAsType(view, R.id.account_add_id_pwd_toggle, "field 'mPwdToggle'", ToggleButton.class);
        activity.mRegionLayout = Utils.findRequiredView(view, R.id.account_add_id_region_layout, "field 'mRegionLayout'");
        // The save view has no activity field; only its click is bound to saveClicked.
        saveView = Utils.findRequiredView(view, R.id.account_add_id_save, "method 'saveClicked'");
        saveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.saveClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GameAccountAddActivity target = this.activity;
        // A second unbind fails here, because the activity reference was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;
        target.mEdtAccount = null;
        target.mEdtPwd = null;
        target.mTvGame = null;
        target.mTvRegionFirst = null;
        target.mTvRegionSecond = null;
        target.mTvRegionThird = null;
        target.mTvKeyboard = null;
        target.mPwdToggle = null;
        target.mRegionLayout = null;

        // Removing the listeners drops the inner classes' hold on the activity, so views that
        // outlive the binding don't keep it reachable.
        gameView.setOnClickListener(null);
        gameView = null;
        regionFirstView.setOnClickListener(null);
        regionFirstView = null;
        regionSecondView.setOnClickListener(null);
        regionSecondView = null;
        regionThirdView.setOnClickListener(null);
        regionThirdView = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
