/*
 * Gates startup on privacy consent, then asks the presenter for reports, banner data and the
 * launch image. The image arrives through showSplashImage, which starts a one-second countdown on
 * the skip label. The countdown reaching zero and a tap on the label both go through skipSplash,
 * which asks the presenter to check the social open state once. navigateToMain opens the home page
 * on the stored tab index and finishes this screen.
 */
package com.lornelia.cloud.app.splash;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.lornelia.cloud.App;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.HomeViewPagerAdapter;
import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.util.DeviceIdUtils;
import com.lornelia.cloud.wiget.dialog.PrivacyDialog;

import java.io.File;

/**
 * The launcher: asks for privacy consent on first start, then shows the launch image for its
 * seconds (or until skipped) and opens the home page.
 */
public class SplashActivity extends BaseAcitivity<SplashPresenter> implements SplashContract.View2 {

    /**
     * Posts to the main looper, so the countdown runs on the UI thread and may touch the skip
     * label directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageView mIvSplash;
    private TextView mTvSkip;
    private int secondsLeft;
    /**
     * Set on the first skip so a later tap or a late countdown tick cannot start the exit check
     * twice.
     */
    private boolean leaving;

    /**
     * With time 3 the label reads 3, 2 and 1 a second apart; the fourth run sees 0 and skips,
     * about three seconds after the image appeared. A time of 0 or less skips on the first run.
     */
    private final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft <= 0) {
                skipSplash();
                return;
            }
            mTvSkip.setText(getString(R.string.main_splash_skip, secondsLeft));
            secondsLeft--;
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_splash;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        mIvSplash = findViewById(R.id.main_splash_image);
        mTvSkip = findViewById(R.id.main_splash_skip);
        mTvSkip.setOnClickListener(v -> skipSplash());
        if (App.isPrivacyAgreed()) {
            start();
        } else {
            PrivacyDialog dialog = new PrivacyDialog(this, mPresenter);
            dialog.setListener(() -> {
                ((App) getApplication()).initStages();
                start();
            });
            dialog.show();
        }
    }

    private void start() {
        mPresenter.reportChannelInstall();
        mPresenter.reportHomePageType(DeviceIdUtils.getDeviceUuid(this));
        mPresenter.loadBannerInfo();
        mPresenter.showStarterImage();
    }

    @Override
    public void showSplashImage(Object path, int time) {
        // An Integer path is a bundled drawable id; any other value is cast to a file path string
        // and loaded with Glide.
        if (path instanceof Integer) {
            mIvSplash.setImageResource((Integer) path);
        } else {
            Glide.with(this).load(new File((String) path)).into(mIvSplash);
        }
        secondsLeft = time;
        handler.post(countdown);
    }

    @Override
    public void skipSplash() {
        handler.removeCallbacks(countdown);
        if (!leaving) {
            leaving = true;
            mPresenter.checkSocialOpenState();
        }
    }

    @Override
    public void navigateToMain() {
        HomePageActivityNew.launch(this, true, HomeViewPagerAdapter.homeTabIndex);
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(countdown);
        super.onDestroy();
    }
}
