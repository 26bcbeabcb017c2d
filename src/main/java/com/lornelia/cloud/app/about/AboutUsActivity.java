/*
 * Shows the app's version and a list of recommended apps, and passes the user's taps to a
 * presenter. The check-update button calls checkUpdate, and a tap on a listed app calls
 * installOrOpenApp with that row's AppInfo. initViews creates the presenter, which hands itself
 * back through attachView, and then calls start(). The presenter answers through showVersionName
 * and showRecommendList, and onDestroy is passed on to it.
 */
package com.lornelia.cloud.app.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.AppInfo;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.wiget.adapter.AboutUsAppAdapter;

import java.util.List;

/**
 * About us, opened from the settings: the app's version, a check for a newer one, and the
 * recommended apps to install or open.
 */
public class AboutUsActivity extends BaseAcitivity implements AboutUsContract.AboutUsView {
    private AboutUsContract.AboutUsPresenter presenter;
    private AboutUsAppAdapter adapter;
    private TextView versionText;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        versionText = findViewById(R.id.aboutusAct_version);
        // The click callback checks the position against the adapter's current items, so a
        // position outside 0 to size-1 does nothing instead of throwing.
        adapter = new AboutUsAppAdapter(this, (view, position) -> {
            if (position >= 0 && position < adapter.getItems().size()) {
                presenter.installOrOpenApp((AppInfo) adapter.getItems().get(position));
            }
        });
        ((ListView) findViewById(R.id.aboutusAct_recommend_list)).setAdapter(adapter);
        findViewById(R.id.aboutusAct_check_update).setOnClickListener(v -> presenter.checkUpdate());
        // The presenter field is assigned only in attachView, so this constructor call must reach
        // attachView before start() on the next line uses the field.
        new AboutPresenter(this);
        presenter.start();
    }

    @Override
    public void attachView(AboutUsContract.AboutUsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showVersionName(String versionName) {
        versionText.setText(getString(R.string.about_version_format, versionName));
    }

    @Override
    public void showRecommendList(List<AppInfo> apps) {
        adapter.replaceItems(apps);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an activity destroyed before attachView ever ran.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
