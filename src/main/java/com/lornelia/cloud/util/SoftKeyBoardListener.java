/*
 * Detects the soft keyboard appearing and disappearing by watching the height of the decor view's
 * visible frame on each global layout pass. The first pass records a baseline height. Later passes
 * compare against it: a shrink of more than 200 px counts as shown, a growth of more than 200 px
 * counts as hidden, and each is reported through KeyBoardCallback and becomes the new baseline.
 * checkOrientationChange marks a pending margin correction when the orientation changes while no
 * keyboard is showing. After a hide, keyboardShowing stays true until a delayed reset on the main
 * thread. attach builds the listener and sets the callback in one call.
 */
package com.lornelia.cloud.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.lornelia.cloud.App;

@SuppressLint({"RestrictedApi"})
public class SoftKeyBoardListener implements GenericLifecycleObserver {

    private static final String TAG = "SoftKeyBoardListener";

    private View decorView;//activity的根视图
    // 0 means no baseline yet; reset() returns to that state, so the next layout pass records a
    // fresh baseline instead of reporting a change.
    int lastHeight;//用来存储上一次view的高度
    private KeyBoardCallback callback;//软键盘状态的监听接口
    // Added to every reported show height.
    private int statusBarHeight = 0;

    private boolean keyboardShowing = false;
    // Set by checkOrientationChange and cleared only after a show whose computed margin was
    // non-zero; lastOrientationState picks that margin's sign.
    private boolean pendingMarginRestore = false;
    private boolean lastOrientationState = false;


    public interface KeyBoardCallback {
        void keyBoardShow(int height);//软键盘显示做的事情

        void keyBoardHide(int height);//软键盘隐藏做的事情
    }


    public SoftKeyBoardListener(Activity activity) {
        //获取activity的根视图
        decorView = activity.getWindow().getDecorView();
        statusBarHeight = KeyboardUtil.getStatusBarHeight();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                //获取当前界面可视部分
                decorView.getWindowVisibleDisplayFrame(rect);

                int screenHeight = rect.height();
                // 可视区域等于屏幕长边时减去状态栏高度；横屏首次测量时取屏幕短边
                if (screenHeight == ScreenUtils.getLongSide() && activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    screenHeight = ScreenUtils.getLongSide() - ScreenUtils.getStatusBarHeight();
                } else if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && lastHeight == 0) {
                    screenHeight = ScreenUtils.getShortSide();
                }

                if (lastHeight == 0) {
                    lastHeight = screenHeight;
                    VoiceLogger.formatInfo(TAG, "", screenHeight);// Init
                    return;
                }
                //比较
                if (lastHeight == screenHeight) {
                    return;
                }
                // 处理键盘显示事件的分支
                int keyboardOffset = lastHeight - screenHeight;//两次高度相减，若大于200，可判定为软键盘显示
                if (keyboardOffset > 200) {
                    if (callback != null) {
                        int defMargin = 0;
                        if (pendingMarginRestore) {
                            defMargin = lastOrientationState ?
                                    -statusBarHeight :
                                    statusBarHeight;
                        }
                        VoiceLogger.formatInfo(TAG, "原来高度 = %d,margin = %d", keyboardOffset, defMargin);
                        callback.keyBoardShow(keyboardOffset + statusBarHeight);//返回软键盘高度
                        keyboardShowing = true;
                        // defMargin is used only in the log line and to clear the pending flag; it
                        // is not passed to the callback.
                        if (defMargin != 0) {
                            pendingMarginRestore = false;
                        }
                    }
                    lastHeight = screenHeight;
                } else if (screenHeight - lastHeight > 200) {
                    // 输入法隐藏等情况
                    if (callback != null) {
                        callback.keyBoardHide(screenHeight - lastHeight);//返回软键盘高度
                        scheduleKeyboardReset();
                    }
                    lastHeight = screenHeight;
                }
            }
        });
    }

    private void clearKeyboardShowing() {
        keyboardShowing = false;
    }

    private void scheduleKeyboardReset() {
        // Keeps checkOrientationChange from acting until the delayed clearKeyboardShowing runs.
        keyboardShowing = true;
        App.postToMainThreadDelayed(SoftKeyBoardListener.this::clearKeyboardShowing, 200);
    }

    public static SoftKeyBoardListener attach(Activity activity, KeyBoardCallback keyBoardCallback) {
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(activity);
        softKeyBoardListener.setKeyBoardCallback(keyBoardCallback);
        return softKeyBoardListener;
    }


    private void setKeyBoardCallback(KeyBoardCallback callback) {
        this.callback = callback;
    }

    // Does nothing before a baseline exists, and records at most one pending change until a
    // keyboard show clears it.
    public void checkOrientationChange() {
        if (lastHeight == 0) {
            return;
        }
        if (!pendingMarginRestore && !keyboardShowing &&
                KeyboardUtil.getOrientationState() != lastOrientationState) {
            pendingMarginRestore = true;
            lastOrientationState = KeyboardUtil.getOrientationState();
        }
    }

    public void reset() {
        lastHeight = 0;
    }

    // Removes itself only when it was added to a Lifecycle, which attach does not do; the layout
    // listener stays registered.
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(this);
        }
    }


}
