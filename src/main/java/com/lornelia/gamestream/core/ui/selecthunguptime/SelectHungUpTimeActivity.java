/*
 * Screen where the user picks a timed shutdown setting. The activity only supplies widgets and the
 * title, while SelectHungUpTimePresenter loads and saves the setting. The launcher needs a
 * non-empty user name, which the presenter reads back from the intent. onCreate creates the
 * presenter before super.onCreate and calls presenter.onCreate after it, because the presenter
 * uses the recycler view and title bar that findViews assigns.
 */
package com.lornelia.gamestream.core.ui.selecthunguptime;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.base.activity.BaseActivity;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.tools.OSTools;
import com.lornelia.gamestream.core.utils.SystemBarHelper;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.lornelia.gamestream.core.widget.DLTitleBar;

/**
 * 定时关机页
 */

public class SelectHungUpTimeActivity extends BaseActivity implements SelectHungUpTimeView {

    private DLTitleBar titleBar;
    private View loadingTargetView;
    private RecyclerView recyclerView;
    SelectHungUpTimePresenter presenter;

    /**
     * Private, so the presenter repeats the same literal when it reads the extra; both must change
     * together.
     */
    private static final String KEY_USER_NAME = "com.lornelia.gamestream.core.ui.selecthunguptim.KEY_USER_NAME";

    public static void launchSelectHungUpTime(@NonNull Activity context, @NonNull String userName) {
        // An empty or null user name shows a missing-parameters toast and starts nothing.
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.getInstance().show(context.getResources().getString(R.string.dl_exception_missing_parameters));
            return;
        }
        Intent intent = new Intent(context, SelectHungUpTimeActivity.class).putExtra("com.lornelia.base.activity.KEY_TRANSITION_MODE", 10);
        intent.putExtra(KEY_USER_NAME, userName);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dl_activity_select_hung_up_time;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected View getLoadingTargetView() {
        // Null until findViews has assigned it.
        return loadingTargetView;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        presenter = new SelectHungUpTimePresenter(this, this);
        super.onCreate(savedInstanceState);
        presenter.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // MIUI 6 or later, Flyme 4 or later, or Android M or later get dark status bar icons
            // on a white tint; other systems get only a grey tint.
            if (OSTools.isMIUI6Later() || OSTools.isFlymeOS4Later() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                SystemBarHelper.setStatusBarDarkMode(this);
                SystemBarHelper.tintStatusBar(this, Color.parseColor("#FFFFFFFF"), 0.0f);
            } else {
                SystemBarHelper.tintStatusBar(this, Color.parseColor("#bbbbbb"), 0.0f);
            }
        }
    }

    @Override
    protected void findViews() {
        loadingTargetView = findViewById(R.id.ll_loading_target);
        titleBar = findViewById(R.id.titlebar);
        titleBar.setOnTitleBarClickListener(new DLTitleBar.OnTitleBarClickListener() {
            @Override
            public void onTitleBarClick(View view, int code, String content) {
                // 2: back button
                if (code == 2) {
                    onBackPressed();
                }
            }
        });
        recyclerView = findViewById(R.id.rv_select_hung_up_time);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void setPageTitle() {
        titleBar.setTitle(getString(R.string.dl_time_off));
    }

}
