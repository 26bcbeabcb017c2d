/*
 * Keeps the activity's root content view above the bottom system window inset by copying that
 * inset into the view's bottom margin, and setting the margin back to 0 when the inset returns to
 * 0. The constructor takes the first child of the android.R.id.content frame, asks for insets once
 * that view is attached, and on API 20 and up installs a decor-view insets listener that updates
 * the margin. When the activity is a LifecycleOwner, the object registers itself as an observer
 * and unregisters on ON_DESTROY.
 */
package com.lornelia.cloud.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * 把系统窗口底部的 inset 设为内容 view 的底部外边距，inset 消失时再还原为 0
 */
@SuppressLint("RestrictedApi")
public class AndroidBug5497Workaround2 implements GenericLifecycleObserver  {

    /**
     * Last non-zero bottom inset that was applied, or 0 after it has been cleared; the listener
     * uses it to spot a change from non-zero to zero, so the margin is reset only once.
     */
    private int systemInsetBottom;
    /**
     * 需要修改的view的底部边距
     */
    private int contentBottomMargin;
    /**
     * First child of the content frame, fixed at construction; getChildAt(0) returns null for an
     * empty frame, which is why the listener checks it before touching layout params.
     */
    private final View contentView;

    /**
     * 添加Activiy布局改变的监听器，
     *
     * @param activity 传入Activity
     */
    public AndroidBug5497Workaround2(Activity activity) {
        // Only lifecycle-aware activities get automatic removal on destroy; for a plain Activity
        // the object is never registered.
        if (activity instanceof LifecycleOwner) {
            Lifecycle lifecycle =  ((LifecycleOwner)activity).getLifecycle();
            lifecycle.addObserver(this);
        }
        // Assumes the content container is a FrameLayout and that the layout params of its child
        // are MarginLayoutParams, since the listener casts them.
        contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Runs before the listener below is set, but the request is only posted, so the insets
        // arrive at the listener in a later dispatch.
        requestInsetsWhenAttached();
        // setOnApplyWindowInsetsListener and requestApplyInsets exist from KITKAT_WATCH (API 20);
        // on older devices no margin is ever changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            activity.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    if (insets != null) {
                        int ibottom = insets.getSystemWindowInsetBottom();
                        // Example: an inset of 120 px stores 120 in both fields and sets
                        // bottomMargin to 120.
                        if (ibottom != 0) {
                            systemInsetBottom = ibottom;
                            contentBottomMargin = systemInsetBottom;
                            if (contentView != null) {
                                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
                                layoutParams.bottomMargin = contentBottomMargin;
                                contentView.setLayoutParams(layoutParams);
                            }
                        }
                        // Example: after 120, an inset of 0 sets bottomMargin to 0 and clears
                        // systemInsetBottom, so further zero insets fall through both branches and
                        // change nothing.
                        if (ibottom == 0 && systemInsetBottom!= 0) {
                            systemInsetBottom = ibottom;
                            if (contentView != null) {
                                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
                                layoutParams.bottomMargin = 0;
                                contentView.setLayoutParams(layoutParams);
                            }
                        }
                    }
                    // The same insets object is handed back unchanged to the framework.
                    return insets;
                }
            });
        }
    }

    /**
     * Insets are dispatched only to attached views, so the request is made now if a window token
     * exists, or deferred to the first attach.
     */
    private void requestInsetsWhenAttached() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            if (contentView.getWindowToken() != null) {
                contentView.requestApplyInsets();
            } else {
                contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        // Removing the listener first makes the deferred request happen once, not
                        // on every re-attach.
                        v.removeOnAttachStateChangeListener(this);
                        v.requestApplyInsets();
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {

                    }
                });
            }
        }
    }


    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Unregistering on destroy drops the lifecycle's reference to this observer and to the
        // captured content view.
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(this);
        }
    }
}
