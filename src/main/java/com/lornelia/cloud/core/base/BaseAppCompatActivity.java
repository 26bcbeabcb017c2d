/*
 * Abstract base activity that runs one fixed setup sequence in onCreate and gives subclasses
 * hooks, fragment helpers and page-state switching. After super.onCreate and setting mContext,
 * intercept() may stop the sequence; otherwise it logs the push click, applies the window theme,
 * inflates getLayoutId(), registers in ActivityStack and binds views. It then wires the optional
 * title bar, navigation bar spacer and loading target, and calls the subclass hooks in order:
 * onViewCreated, initViews, initRequest, initEvent, initViewClick. The toggle methods switch the
 * StateViewHelper between content and loading, empty, network-error or error views, and do nothing
 * when no loading target was found.
 */
package com.lornelia.cloud.core.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import app.log.Logger;

import com.lornelia.cloud.App;
import com.lornelia.cloud.R;
import com.lornelia.cloud.core.common.AppUtils;
import com.lornelia.cloud.core.common.component.titlebar.DLTitleBar;
import com.lornelia.cloud.util.ActivityNavigator;
import com.lornelia.cloud.util.ActivityStack;
import com.gyf.immersionbar.ImmersionBar;
import com.lornelia.gamestream.core.utils.GSLog;
import com.umeng.message.PushAgent;

import varyview.StateViewHelper;

/**
 * Activty基类
 *
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {
    /**
     * Built from the runtime class, so each subclass logs under its own name.
     */
    private final String TAG = "Activty:" + getClass().getName();

    protected DLTitleBar mTitleBar;
    /**
     * Assigned before the intercept() check, so it is set even for intercepted activities.
     */
    protected Activity mContext;
    /**
     * Stays null when neither the loading_target view nor getLoadingTargetView() yields a view;
     * every toggle method and showContent() then return early, and getShowState() reports 0.
     */
    private StateViewHelper mVaryViewHelperController = null;
    /**
     * Obtained in the private setContentView(), so it is only set once onCreate has passed the
     * intercept() check.
     */
    private InputMethodManager mInputMethodManager;

    /**
     * Must be nonzero; a zero makes onCreate throw IllegalArgumentException.
     */
    protected abstract int getLayoutId();

    protected abstract void initViews(@Nullable Bundle savedInstanceState);

    /**
     * The title bar is optional: initTitleBar() runs only when the title_bar view exists and is a
     * DLTitleBar, otherwise mTitleBar stays null.
     */
    private void findAndInitTitleBar() {
        View view = findViewById(R.id.title_bar);
        if (!(view instanceof DLTitleBar)) {
            return;
        }
        mTitleBar = (DLTitleBar) view;
        initTitleBar();
    }

    /**
     * 让下级引入StateViewHelper根布局，使用批量管理状态
     */
    private void initLoadingTargetView() {
        // A view with id loading_target in the layout wins over the getLoadingTargetView()
        // override.
        View view = findViewById(R.id.loading_target);
        if (view == null) {
            view = getLoadingTargetView();
        }
        if (view == null) {
            return;
        }
        mVaryViewHelperController = new StateViewHelper(view);
    }

    /**
     * 通过复写该方法返回自定义的StateViewHelper根布局
     */
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Runs before the layout is inflated, so window settings made here are in place when the
     * content view is set.
     */
    protected void setWindowTheme() {

    }

    private void setContentView() {
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (getLayoutId() != 0) {
            long st = System.currentTimeMillis();
            setContentView(getLayoutId());
            // Logs how many milliseconds the layout inflation took.
            GSLog.info(TAG + "---setContentView--> " + (System.currentTimeMillis() - st));
        } else {
            throw new IllegalArgumentException("You must return a right contentView layout resource Id");
        }
    }

    protected void initEvent() {

    }

    protected void initViewClick() {

    }

    protected void initRequest() {

    }

    /**
     * The spacer only gets the system navigation bar height when the device has one; otherwise it
     * keeps its layout height.
     */
    private void setNavigationBarHeight() {
        View naviBarView = findViewById(R.id.view_navigation_bar);
        if (naviBarView != null) {
            if (ImmersionBar.hasNavigationBar(this)) {
                naviBarView.getLayoutParams().height = ImmersionBar.getNavigationBarHeight(this);
            }
        }
    }

    /**
     * onCreate() 中布局初始化完成后回调
     */
    protected void onViewCreated() {

    }

    /**
     * 拦截 onCreate() 中后续的初始化
     * @return 是否拦截
     */
    protected boolean intercept() {
        // Returning true skips every step after mContext is set, including inflation, view
        // binding, ActivityStack registration and all init hooks.
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long st = System.currentTimeMillis();
        mContext = this;
        if(intercept()){
            return;
        }
        AppUtils.logPushClick(getIntent());
        setWindowTheme();
        setContentView();
        // Only activities that passed intercept() are registered in ActivityStack.
        ActivityStack.getInstance().addActivity(this);
        // Must follow setContentView() because binding needs the inflated views, and precede the
        // hooks that use them.
        ButterKnife.bind(this);
        findAndInitTitleBar();
        setNavigationBarHeight();
        initLoadingTargetView();
        onViewCreated();
        initViews(savedInstanceState);
        initRequest();
        initEvent();
        initViewClick();

        // The push agent is started only after the user has agreed to the privacy terms.
        if (App.isPrivacyAgreed()) {
            PushAgent.getInstance(this).onAppStart();
        }

        ActivityNavigator.setupFreeFlow(this);
        long et = System.currentTimeMillis();
        long sub = et - st;
        // Logs the total time spent in this onCreate, measured after super.onCreate.
        Logger.logTagged("onCreateTime:  ", sub);
    }




    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Logs push clicks for intents delivered to an already running instance too, matching the
        // logging done in onCreate.
        AppUtils.logPushClick(intent);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyBoard() {
        // Does nothing unless some view has focus and is attached to a window.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Called only when a DLTitleBar was found; subclasses may override it to install their own
     * listener.
     */
    protected void initTitleBar() {
        mTitleBar.setOnTitleBarClickListener(new DLTitleBar.OnTitleBarClickListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only the left text and left image close the activity. Other title bar actions are
                // ignored here.
                if (action == DLTitleBar.CLICK_LEFT_TEXT || action == DLTitleBar.CLICK_LEFT_IMAGE) {
                    hideKeyBoard();
                    finish();
                }
            }
        });
    }

    /**
     * Skipped when the fragment is already added or the tag is already in use; the tag names the
     * back stack entry, and commitAllowingStateLoss avoids an exception after state is saved at
     * the risk of losing the change.
     */
    protected void startFragment(@IdRes int containerId, Fragment fragment, String tag) {
        if (!fragment.isAdded() && getSupportFragmentManager().findFragmentByTag(tag) == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(
                            R.anim.slide_in_right,
                            R.anim.slide_out_left,
                            R.anim.slide_in_left,
                            R.anim.slide_out_right)
                    .replace(containerId, fragment)
                    .addToBackStack(tag)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Same guard as startFragment, but the fragment is tagged and no back stack entry is added, so
     * Back does not undo it.
     */
    protected void replace(@IdRes int containerId, Fragment fragment, String tag) {
        if (!fragment.isAdded() && getSupportFragmentManager().findFragmentByTag(tag) == null) {
            getSupportFragmentManager().beginTransaction().replace(containerId, fragment, tag).commitAllowingStateLoss();
        }
    }

    public int getShowState() {
        // Reports 0 when no loading target exists.
        return mVaryViewHelperController == null ? 0 : mVaryViewHelperController.getState();
    }

    protected void showContent() {
        if (mVaryViewHelperController == null) return;
        mVaryViewHelperController.showContent();
    }

    /**
     * Passing false returns to the content view regardless of which state was showing.
     */
    protected void toggleShowEmpty(boolean isShow, String message, View.OnClickListener listener) {
        if (mVaryViewHelperController == null) return;
        if (isShow) {
            mVaryViewHelperController.showEmpty(message, listener);
        } else {
            mVaryViewHelperController.showContent();
        }
    }

    protected void toggleShowLoading(boolean isShow, String msg) {
        if (mVaryViewHelperController == null) return;
        if (isShow) {
            mVaryViewHelperController.showLoading(msg);
        } else {
            mVaryViewHelperController.showContent();
        }
    }

    protected void toggleShowNetworkError(boolean isShow, String msg, View.OnClickListener listener) {
        if (mVaryViewHelperController == null) return;
        if (isShow) {
            mVaryViewHelperController.showNetworkError(msg, listener);
        } else {
            mVaryViewHelperController.showContent();
        }
    }

    protected void toggleShowError(boolean isShow, String message, View.OnClickListener listener) {
        if (mVaryViewHelperController == null) return;
        if (isShow) {
            mVaryViewHelperController.showError(message, listener);
        } else {
            mVaryViewHelperController.showContent();
        }
    }
}
