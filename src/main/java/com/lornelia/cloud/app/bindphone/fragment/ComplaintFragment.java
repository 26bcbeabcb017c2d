/*
 * Shows a notice whose confirm button is held back by a six-second countdown. After that, the
 * button moves the user on through the FragmentSwitcher set by the host. The animator started in
 * initViewAndData updates the button label and sets countdownFinished when it reaches zero.
 * onViewClicked ignores taps until that flag is set.
 */
package com.lornelia.cloud.app.bindphone.fragment;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.cloud.R;
import com.lornelia.cloud.components.FragmentSwitcher;
import com.lornelia.cloud.core.base.SimpleFragment;

public class ComplaintFragment extends SimpleFragment {

    @BindView(R.id.tv_know)
    TextView tvKnow;
    /**
     * Set only by the animator on reaching 0 and never reset, so once true the button stays active
     * for this instance.
     */
    private boolean countdownFinished;
    private FragmentSwitcher callback;

    public void setCallback(FragmentSwitcher callback) {
        this.callback = callback;
    }

    @Override
    public int getLayoutById() {
        return R.layout.fragment_complaint;
    }

    @Override
    protected void initViewAndData() {
        // 6 second countdown before the button can be clicked
        ValueAnimator valueAnimator = ValueAnimator.ofInt(6, 0);
        // The int animator truncates, so 6 shows only at the very start. At 2500 ms it computes 6
        // - 0.4167*6 = 3.5 and shows 3, and 0 appears only when the animation ends.
        valueAnimator.setDuration(6000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int CurrentNum = (int) animation.getAnimatedValue();
                // An update can arrive after the views were unbound, when tvKnow has been set to
                // null.
                if (tvKnow == null){
                    return;
                }
                tvKnow.setText("我已知晓（" + CurrentNum + "s）");
                if (CurrentNum == 0) {
                    countdownFinished = true;
                    tvKnow.setText("我已知晓");
                    tvKnow.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_permission_setting_dialog));
                }
            }
        });
        valueAnimator.start();
    }

    @OnClick(R.id.tv_know)
    public void onViewClicked() {
        if (!countdownFinished){
            return;
        }
        // setCallback must have been called before this click, or callback is null. Index 1 is
        // passed to the host's switcher.
        callback.switchFragment(1);
    }
}
