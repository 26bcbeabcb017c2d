/*
 * Provides an overlay window drawn over other apps through the application's WindowManager. The
 * constructor inflates the subclass layout, builds the window params and a default position, and
 * then lets the subclass find its views and wire listeners. showAtFullSize adds the root view to
 * the window manager and hide removes it; the shown flag guards both, so each happens once per
 * show/hide cycle. The position is kept in the layout params and mirrored in lastX/lastY, so
 * showAtLastPosition can reopen the window where it was last placed or dragged. After each show or
 * hide, visibility is recomputed from the foreground activity and two stored preferences.
 */
package com.lornelia.cloud.app.queuefloating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.lornelia.base.db.SPController;
import com.lornelia.cloud.R;
import com.lornelia.cloud.core.common.ActivityLifeCycleManager;
import com.lornelia.dlbaselib.util.ScreenUtil;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;

import app.log.Logger;

public abstract class BaseFloatingWindow {

    /**
     * Inflated with a null parent, so the layout root's own width/height attributes are dropped
     * and the window params set in showAtFullSize decide its size.
     */
    private final View rootView;
    private WindowManager.LayoutParams layoutParams;
    protected Context context;
    private WindowManager windowManager;

    /**
     * Window position in pixels from the top-left corner (gravity LEFT|TOP). initWindow seeds it,
     * and every show call and drag updates it.
     */
    private int lastX;
    private int lastY;

    /**
     * True between addView and removeView. It stops the same view from being added twice or
     * removed while detached.
     */
    private boolean shown = false;

    private ObjectAnimator blinkAnimator;

    /**
     * The abstract hooks run inside this superclass constructor, so a subclass's field
     * initializers and constructor body have not run yet when initViews and bindListeners execute.
     * Only context and rootView are set by then.
     */
    public BaseFloatingWindow(Context context) {
        this.context = context;
        this.rootView = LayoutInflater.from(context).inflate(getLayoutRes(), null);

        // Must run before any show call, because it creates windowManager and layoutParams.
        initWindow();
        getLayoutRes();
        initViews();
        bindListeners();
    }

    /**
     * Creates the {@link android.view.WindowManager.LayoutParams} for this overlay.
     */
    private WindowManager.LayoutParams createLayoutParams() {
        // Assigns both the field and the local, so initWindow ends up storing this same instance
        // again.
        final WindowManager.LayoutParams params = layoutParams = new WindowManager.LayoutParams();

        if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.N_MR1) {
            // Android 8.0（API 26）及以上使用 TYPE_APPLICATION_OVERLAY
            params.type = 2038/*WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY*/;
        } else if (Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N_MR1) {
            // Android 7.1（API 25）
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) { // Android 4.4（API 19）以后
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else { // 兼容旧版本
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        params.format = PixelFormat.RGBA_8888;

        // NOT_FOCUSABLE leaves key input with the window underneath, NOT_TOUCH_MODAL passes
        // touches outside the view on to other windows, and LAYOUT_IN_SCREEN measures x/y against
        // the whole screen.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

        return params;
    }


    protected abstract int getLayoutRes();
    protected abstract void initViews();
    protected abstract void bindListeners();

    /**
     * Returns quietly when the window was never shown or is already hidden.
     */
    public void hide(){
        if (rootView == null || windowManager == null
                || !shown){
            return;
        }

        // Cancelling the animator also fires its onAnimationEnd listener, which calls stopQueue on
        // the queue manager, so hiding mid-blink stops the queue too.
        if (blinkAnimator != null && blinkAnimator.isRunning()){
            blinkAnimator.cancel();
        }

        // shown is cleared before updateVisibility, so the view is set GONE before it is removed.
        shown = false;
        updateVisibility();
        windowManager.removeView(rootView);
    }

    /**
     * Searches the inflated root, so it works before the window is shown. The cast to E is
     * unchecked.
     */
    public final <E extends View> E findViewById(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Throws NullPointerException when the id is not in the layout.
     */
    public final <E extends View> E bindClick(int id, View.OnClickListener clickListener) {
        final View view = findViewById(id);
        view.setOnClickListener(clickListener);
        return (E) view;
    }

    public View getRootView(){
        return rootView;
    }

    protected void initWindow(){
        if (windowManager == null) {
            // Taken from the application context and created only once, so repeated initWindow
            // calls reuse it.
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }

        layoutParams = createLayoutParams();
        // 设置悬浮窗显示的位置
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        // Default start point: x equals the full screen width and y sits the px480 dimension above
        // the bottom. For example, a 1080x2340 screen with px480 at 480 px gives (1080, 1860).
        // Without a screen size the start point is (200, 200).
        Point point = ScreenUtil.getScreenSize(context);
        if (point != null) {
            this.lastX = point.x;
            lastY = point.y-context.getResources().getDimensionPixelOffset(R.dimen.px480);
        }else {
            lastX=200;
            lastY=200;
        }
    }

    protected boolean isShown(){
        return shown;
    }

    /**
     * Forces GONE while the game stream activity is in front, while the service_logout flag is
     * set, or while no floating image URL is stored; otherwise visibility follows shown. Only
     * visibility changes, so attaching and detaching the window remain with showAt and hide.
     */
    protected void updateVisibility(){
        if (getRootView()!=null) {
            Activity activity = ActivityLifeCycleManager.getInstance().getCurrentActivity();
            if ((activity != null && activity instanceof GameStreamActivity)||SPController.getInstance().getBooleanValue("service_logout", false)||TextUtils.isEmpty(SPController.getInstance().getString("KEY_FLOATING_IMG_URL", ""))) {
                getRootView().setVisibility(View.GONE);
            } else {
                getRootView().setVisibility(shown ? View.VISIBLE : View.GONE);
            }
        }
    }


    /**
     * Reuses lastX/lastY, so a reopened window appears where it was last shown or dragged.
     */
    protected void showAtLastPosition(){
        showAt(lastX, lastY);
    }

    protected void showAt(int x, int y){
        showAtFullSize(x, y, false);
    }

    protected void showAtFullSize(int x, int y, boolean isFullSize){
        // An already shown window is neither moved nor resized here; callers must hide it before
        // repositioning through this path.
        if (shown){
            return;
        }
        if (isFullSize){
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else{
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        layoutParams.x = x;
        layoutParams.y = y;
        lastX = x;
        lastY = y;

        // addView throws if the view is still attached; the shown check above keeps calls off this
        // path in that case.
        windowManager.addView(rootView, layoutParams);
        shown = true;
        updateVisibility();
    }

    // 启动闪烁
    public void startBlink(){
        if (rootView == null){
            return;
        }

        if (blinkAnimator != null && blinkAnimator.isRunning()){
            blinkAnimator.cancel();
        }

        // Fades alpha from 0 to 1 over 500 ms and then reverses. 120 repeats give 121 runs, about
        // 60.5 s in total, after which the end listener stops the queue. Restarting cancels the
        // old animator first, and that cancel also fires the old end listener.
        blinkAnimator = ObjectAnimator.ofFloat(rootView, "alpha", 0.0f, 1.0f);
        blinkAnimator.setRepeatCount(120);
        blinkAnimator.setRepeatMode(ValueAnimator.REVERSE);
        blinkAnimator.setDuration(500);
        blinkAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Logger.logMessage("\u95ea\u70c1\u7ed3\u675f");
                QueueFloatingManager.getInstance().stopQueue();
            }
        });
        blinkAnimator.start();
        // getAnimation returns the view's legacy Animation, which is separate from this property
        // animator.
        Logger.logMessage("\u5f00\u59cb\u95ea\u70c1"+rootView.getAnimation());
    }

    // 移动悬浮窗
    public void moveBy(int dx, int dy){
        if (rootView == null || windowManager == null){
            return;
        }
        // Must only be called while the view is attached, because detached views have null layout
        // params. The compound assignments change x and y in that params object, and lastX/lastY
        // are updated even when updateViewLayout throws and the exception is ignored.
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) rootView.getLayoutParams();
        int newX = lp.x+=dx;
        int newY = lp.y+=dy;
        lastX = newX;
        lastY = newY;
        try {
            windowManager.updateViewLayout(rootView, lp);
        } catch (Exception e){

        }
    }

    public void moveWithMinY(int dx, int dy, int minY){
        if (rootView == null || windowManager == null){
            return;
        }
        // Works like moveBy, but y is clamped to at least minY and x has no bound. For example,
        // lp.y = 40, dy = -30 and minY = 24 give y = 24 rather than 10.
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) rootView.getLayoutParams();
        int newX = lp.x+=dx;
        int newY = lp.y+=dy;
        if (newY <= minY) {
            newY = minY;
            lp.y = newY;
        }
        lastX = newX;
        lastY = newY;
        try {
            windowManager.updateViewLayout(rootView, lp);
        } catch (Exception e){

        }
    }
}
