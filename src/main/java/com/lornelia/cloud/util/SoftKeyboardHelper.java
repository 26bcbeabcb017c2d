/*
 * Resizes an activity's main view to the part of the window the soft keyboard leaves visible. A
 * global layout listener on the first child of the android.R.id.content frame measures the visible
 * frame after every layout pass. When that height changes, the child's height is set to the
 * visible height if the keyboard seems open, or to the full display height otherwise. The listener
 * stays registered until release is called.
 */
package com.lornelia.cloud.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftKeyboardHelper {

    private static SoftKeyboardHelper instance;
    private final View contentView;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private int previousHeight;
    private final FrameLayout.LayoutParams layoutParams;

    private SoftKeyboardHelper(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        // setContentView must have run first, so that the frame has a child, and that child's
        // layout params must be FrameLayout.LayoutParams for the cast below.
        contentView = content.getChildAt(0);
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustLayout(activity);
            }
        };
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }


    /**
     * 解决view的高度大于软件盘弹出时屏幕可见高度时的问题
     * <p/>
     * <pre>
     * 1：键盘弹出，将布局的高度减少键盘的高度
     * 2：键盘收起，布局恢复原始高度
     * </pre>
     *
     * @param activity 设置SoftKeyBoard的Activity
     */
    public static void assistActivity(Activity activity) {
        new SoftKeyboardHelper(activity);
    }

    /**
     * 被遮挡的高度大于屏幕高度的1/4时当作键盘弹出
     */
    private void adjustLayout(Activity activity) {
        int contentHeight = getVisibleHeight();
        // previousHeight starts at 0, so the first layout pass always adjusts; later passes act
        // only when the visible height has changed.
        if (contentHeight != previousHeight) {
            int totalHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
            int softHeight = totalHeight - contentHeight;
            // Example: with a display 2000 px tall and 1200 px visible, 800 px are hidden, which
            // is more than 500, so the height becomes 1200. With 1900 px visible, only 100 px are
            // hidden, so the height goes back to 2000.
            if (softHeight > totalHeight / 4) {
                layoutParams.height = totalHeight - softHeight;
            } else {
                layoutParams.height = totalHeight;
            }
            contentView.requestLayout();
            previousHeight = contentHeight;
        }
    }

    /**
     * 因为root View会随着键盘弹出而改变高度，所以获取root View显示出来的区域，高度就是键盘弹出时的屏幕可见区域高度
     */
    private int getVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom - rect.top;
    }


    public static SoftKeyboardHelper getInstance(Activity activity) {
        if (instance == null) {
            synchronized (SoftKeyboardHelper.class) {
                // Only the first activity passed is used; later calls return that instance
                // whatever activity they pass.
                instance = new SoftKeyboardHelper(activity);
            }
        }

        return instance;
    }

    public void release() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        } else {
            contentView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
    }

}
