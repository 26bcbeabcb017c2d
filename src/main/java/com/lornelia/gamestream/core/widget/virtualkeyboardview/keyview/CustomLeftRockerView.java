/*
 * Builds a left-stick control out of stacked child views in a FrameLayout: a full-size touch
 * blocker, four direction keys pinned to the top, right, bottom and left edges, and a rocker in
 * the centre. Every constructor ends in initViews, which creates each child once and adds it in a
 * fixed order that sets the drawing and touch order. resizeViews later rescales the keys and the
 * rocker from the smaller side of a given size. Getters hand out the children so callers can
 * configure them.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.config.CoreConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CustomKeyView;

/**
 * <p>左摇杆试图容器，包括四个方向键和一个摇杆</p>
 */

public class CustomLeftRockerView extends FrameLayout {
    /**摇杆视图*/
    private CustomRockerView rocker;
    /**
     * Assigned only in initViews, so these are non-null once any constructor has returned.
     */
    private CustomKeyView upView,
    downView,
    leftView,
    rightView;
    /**
     * Full-size view added first, so it sits under every other child and only gets touches that
     * miss the keys and the rocker.
     */
    private View blocker;

    public CustomLeftRockerView(@android.support.annotation.NonNull @NonNull Context context) {
        this(context, null);
    }

    public CustomLeftRockerView(@android.support.annotation.NonNull @NonNull Context context, @android.support.annotation.Nullable @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomLeftRockerView(@android.support.annotation.NonNull @NonNull Context context, @android.support.annotation.Nullable @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Only two key images are used: the down key shows the up image turned 180 degrees, and the
     * left key shows the right image turned 180 degrees.
     */
    private void initViews(Context context){

        blocker = new View(context);
        LayoutParams blockerLayoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        blockerLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        blocker.setLayoutParams(blockerLayoutParams);
        upView = new CustomKeyView(context);
        upView.configureCombo("",
                getResources().getString(R.string.dl_keyboard_lfr_up),
                1,
                0f,
                0);
        upView.setBackground(getResources().getDrawable(R.drawable.dl_rocker_direction_up_btn));
        LayoutParams upParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        upParams.gravity = Gravity.CENTER_HORIZONTAL;
        upView.setLayoutParams(upParams);

        downView = new CustomKeyView(context);
        downView.configureCombo("",
                getResources().getString(R.string.dl_keyboard_lfr_down),
                1,
                0f,
                0);
        downView.setBackground(getResources().getDrawable(R.drawable.dl_rocker_direction_up_btn));
        downView.setRotation(180);
        LayoutParams downParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        downParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        downView.setLayoutParams(downParams);

        leftView = new CustomKeyView(context);
        leftView.configureCombo("",
                getResources().getString(R.string.dl_keyboard_lfr_left),
                1,
                0f,
                0);
        leftView.setBackground(getResources().getDrawable(R.drawable.dl_rocker_direction_right_btn));
        leftView.setRotation(180);
        LayoutParams leftParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        leftParams.gravity = Gravity.CENTER_VERTICAL;
        leftView.setLayoutParams(leftParams);

        rightView = new CustomKeyView(context);
        rightView.configureCombo("",
                getResources().getString(R.string.dl_keyboard_lfr_right),
                1,
                0f,
                0);
        rightView.setBackground(getResources().getDrawable(R.drawable.dl_rocker_direction_right_btn));
        LayoutParams rightParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParams.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
        rightView.setLayoutParams(rightParams);

        rocker = new CustomRockerView(context);
        // The type set here can be changed later through setRockerType.
        rocker.setRockerType(105);
        LayoutParams rockerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rockerParams.gravity = Gravity.CENTER;
        rocker.setLayoutParams(rockerParams);

        // Add order is z-order. FrameLayout draws later children on top and offers touches to them
        // first, so the rocker wins wherever it overlaps a key and the blocker comes last.
        this.addView(blocker,blockerLayoutParams);
        this.addView(upView,upParams);
        this.addView(rightView,rightParams);
        this.addView(downView,downParams);
        this.addView(leftView,leftParams);
        this.addView(rocker,rockerParams);
        // 禁止触碰其他控件
        blocker.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event here, so touches on empty parts of the control
                // do not reach views behind it. When CoreConfig.touchPassThrough is true, the
                // event is left unconsumed and can pass through.
                return !CoreConfig.touchPassThrough;
            }
        });
    }

    public void setRockerType(int type){
        if(rocker == null) return;
        rocker.setRockerType(type);
    }

    public CustomRockerView getRocker() {
        return rocker;
    }

    public CustomKeyView getUpView() {
        return upView;
    }

    public CustomKeyView getDownView() {
        return downView;
    }

    public CustomKeyView getLeftView() {
        return leftView;
    }

    public CustomKeyView getRightView() {
        return rightView;
    }

    /**
     * Sizes come from a 370-unit reference square scaled to m. Up and down keys are 180 by 128
     * units, left and right are 128 by 180, and the rocker is 200 by 200. For example, width 740
     * and height 370 give m = 370, so the up key is 180x128 and the rocker is 200x200. With m =
     * 185, the up key is 90x64 and the rocker 100x100.
     */
    public void resizeViews(int width, int height) {
        int m = Math.min(width, height); // 以最小边做基准缩放
        // A zero or negative side leaves the current layout as it is instead of shrinking the
        // children to nothing.
        if(m <= 0) return;
        // The casts rely on the FrameLayout params that initViews attached.
        FrameLayout.LayoutParams upViewParams = (LayoutParams) upView.getLayoutParams();
        FrameLayout.LayoutParams downViewParams = (LayoutParams) downView.getLayoutParams();
        FrameLayout.LayoutParams leftViewParams = (LayoutParams) leftView.getLayoutParams();
        FrameLayout.LayoutParams rightViewParams = (LayoutParams) rightView.getLayoutParams();
        FrameLayout.LayoutParams rockerParams = (LayoutParams) rocker.getLayoutParams();
        int p = 128, q = 180, n = 200, d = 370; // n / d / q / p(rocker / direction-view(down / up / left / right))
        // Multiplying before dividing keeps integer precision, and the result is truncated. For
        // example, m = 100 gives 100*180/370 = 48.
        upViewParams.width = m * q / d;
        upViewParams.height = m * p / d;
        downViewParams.width = m * q / d;
        downViewParams.height = m * p / d;
        leftViewParams.width = m * p / d;
        leftViewParams.height = m * q / d;
        rightViewParams.width = m * p / d;
        rightViewParams.height = m * q / d;
        rockerParams.width = m * n / d;
        rockerParams.height = m * n / d;
        // These params are the same objects edited in place above. Setting them again requests a
        // new layout so the new sizes take effect.
        rocker.setLayoutParams(rockerParams);
        upView.setLayoutParams(upViewParams);
        downView.setLayoutParams(downViewParams);
        leftView.setLayoutParams(leftViewParams);
        rightView.setLayoutParams(rightViewParams);
    }

}
