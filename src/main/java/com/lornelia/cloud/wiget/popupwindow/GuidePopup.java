/*
 * Shows a hint bubble below an anchor view and closes it on its own after three seconds. The
 * static helpers show each hint only a fixed number of times, counted in app preferences.
 */
package com.lornelia.cloud.wiget.popupwindow;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.dlbaselib.util.DensityUtils;

public class GuidePopup extends BasePopup {

    private final ValueAnimator animator;

    public GuidePopup(Context context, String content) {
        super(context, R.layout.pop_default_guide);
        ((TextView)findViewById(R.id.tv_guide_content)).setText(content);
        // Counts from 3 down to 0 over 3000 ms, starting at construction, so the timer already
        // runs before the popup is shown.
        animator = ValueAnimator.ofInt(3, 0);
        animator.setDuration(3000);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> onCountdownTick(animation));
        animator.start();
    }

    private void onCountdownTick(ValueAnimator animation) {
        int countdown = (Integer) animation.getAnimatedValue();
        // The last update delivers 0; isShowing stops a second dismiss if the user already closed
        // it.
        if (countdown == 0 && isShowing()) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        try {
            if (canDismiss()) {
                super.dismiss();
                // Stops the countdown when dismissed early, and only when the base dismiss path
                // ran.
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showDismissExpandGuide(Context context, View anchor) {
        // Shown at most 2 times; the counter goes up before the popup is shown, so a show that
        // fails still counts.
        if (CloudDataStore.readAppPreference("dismiss_expand_times", 0) < 2) {
            CloudDataStore.putAppPreference("dismiss_expand_times", CloudDataStore.readAppPreference("dismiss_expand_times", 0) + 1);
            GuidePopup popup = new GuidePopup(context, "创意工坊在这哦");
            // The negative offset of 10 dp moves the bubble up to overlap the anchor's bottom
            // edge.
            popup.showAsDropDown(anchor, 0, -DensityUtils.dp2px(context, 10f));
        }
    }

    public static void showSortGuide(Context context, View anchor) {
        // Shown at most 3 times.
        if (CloudDataStore.readAppPreference("show_sort_times", 0) < 3) {
            CloudDataStore.putAppPreference("show_sort_times", CloudDataStore.readAppPreference("show_sort_times", 0) + 1);
            GuidePopup popup = new GuidePopup(context, "切换排序在这哦");
            popup.showAsDropDown(anchor, 0, -DensityUtils.dp2px(context, 10f));
        }
    }

    public static void showExpandGuide(Context context, View anchor) {
        // Shown at most once; it has the same text as the dismiss guide but its own counter.
        if (CloudDataStore.readAppPreference("show_expand_times", 0) < 1) {
            CloudDataStore.putAppPreference("show_expand_times", CloudDataStore.readAppPreference("show_expand_times", 0) + 1);
            GuidePopup popup = new GuidePopup(context, "创意工坊在这哦");
            popup.showAsDropDown(anchor, 0, -DensityUtils.dp2px(context, 10f));
        }
    }

}
