/*
 * Shows a cancellation reminder whose start button stays inactive while a ValueAnimator counts
 * down. Each animation frame rewrites the button label, and the frame whose value is 0 sets
 * mIsCountFinish and restyles the button. Clicks arrive through the ButterKnife binding and reach
 * the FragmentSwitcher only once that flag is set. The animator is cancelled in onDestroy.
 */
package com.lornelia.cloud.app.cancellationaccount.fragment;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.cloud.R;
import com.lornelia.cloud.components.FragmentSwitcher;
import com.lornelia.cloud.core.base.SimpleFragment;

/**
 * description: 注销提醒
 */
public class CancellationRemindFragment extends SimpleFragment {

    @BindView(R.id.tv_start_cancel)
    TextView tvStartCancel;

    //六秒倒计时
    private ValueAnimator mValueAnimator;
    //是否倒计时完成，可以申请注销
    private boolean mIsCountFinish;

    private FragmentSwitcher listener;

    public void setListener(FragmentSwitcher listener) {
        this.listener = listener;
    }

    @Override
    protected void initViewAndData() {
        // initCountDown must run first because start() is called on the field it assigns.
        initCountDown();
        mValueAnimator.start();
    }

    private void initCountDown() {
        // Counts from 6 down to 0 over 6000 ms with linear timing. At 3000 ms the fraction is 0.5,
        // so the value is 6 + 0.5 × (0 − 6) = 3 and the label reads "开始注销（3s）".
        mValueAnimator = ValueAnimator.ofInt(6, 0);
        mValueAnimator.setDuration(6*1000);
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (int) animation.getAnimatedValue();
                // The binding sets this field to null on unbind, so a late frame returns before
                // touching the view.
                if (null == tvStartCancel) {
                    return;
                }
                tvStartCancel.setText("开始注销（" + currentValue + "s）");
                if (currentValue == 0) {
                    mIsCountFinish = true;
                    tvStartCancel.setText("开始注销");
                    tvStartCancel.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_permission_setting_dialog));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mValueAnimator) {
            mValueAnimator.cancel();
        }
    }


    @OnClick(R.id.tv_start_cancel)
    public void onViewClicked() {
        // Clicks before the countdown ends are ignored. listener is used without a null check, so
        // setListener must have been called by then.
        if (mIsCountFinish) {
            listener.switchFragment(1);
        }
    }



    @Override
    public int getLayoutById() {
        return R.layout.fragment_cancellation_reminder;
    }
}
