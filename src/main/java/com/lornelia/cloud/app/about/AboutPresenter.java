/*
 * Backs the about screen. On start it shows the app version name and requests the recommended-apps
 * list, passing the body to the view only when the response succeeds and its flags match. It also
 * runs update checks and downloads and then installs a chosen app. The update check and the list
 * refresh first test connectivity and show a no-network toast instead of calling out. The
 * constructor attaches itself to the view, and onDestroy cancels the recommend request if one was
 * made.
 */
package com.lornelia.cloud.app.about;

import android.support.annotation.NonNull;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.RecommendApp;
import com.lornelia.cloud.core.presenter.AttachableView;
import com.lornelia.cloud.mode.ApiClient;
import com.lornelia.cloud.util.AppChannelUtil;
import com.lornelia.cloud.util.AppDownloader;
import com.lornelia.cloud.util.UpdateChecker;

import app.date.NetworkUtil2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AboutPresenter implements AboutUsContract.AboutUsPresenter {

    protected final AboutUsContract.AboutUsView view;

    /**
     * Holds the latest recommend request so onDestroy can cancel it; each refresh overwrites it,
     * so only the most recent request is cancelled.
     */
    private Call<RecommendApp> recommendCall;

    /**
     * Created lazily on the first update check that has network, then reused for later checks.
     */
    private UpdateChecker updateChecker;

    public AboutPresenter(@NonNull AboutUsContract.AboutUsView view) {
        this.view = view;
        view.attachView(this);
    }

    @Override
    public void checkUpdate() {
        if (!NetworkUtil2.isNetworkAvailable(view.getContext())) {
            view.showToast(AppInfo.getContext().getResources().getString(R.string.no_net));
            return;
        }

        if (updateChecker == null)
            updateChecker = new UpdateChecker(view.getContext());
        updateChecker.checkUpdate(true);
    }

    @Override
    public AttachableView getView() {
        return view;
    }

    @Override
    public void onDestroy() {
        // Stays null when refreshRecommend never got past the connectivity test, so nothing is
        // cancelled then.
        if (recommendCall != null){
            recommendCall.cancel();
        }
    }

    @Override
    public void start() {
        view.showVersionName(AppInfo.getVersionName());
        refreshRecommend();
    }

    @Override
    public void refreshRecommend() {

        if (!NetworkUtil2.isNetworkAvailable(view.getContext())) {
            view.showToast(AppInfo.getContext().getResources().getString(R.string.no_net));
            return;
        }
        // Every path in the callback below hides the loading indicator, whether the response
        // succeeds, fails or the call errors.
        view.showloading("");
        recommendCall = ApiClient.getService().getCommendApps("list", "0", "1");
        recommendCall.enqueue(new Callback<RecommendApp>() {
            @Override
            public void onResponse(Call<RecommendApp> call, Response<RecommendApp> response) {

                // A non-2xx response skips the list but still reaches hideloading.
                if (response.isSuccessful()) {
                    showRecommendApps(response.body());
                }
                view.hideloading();

            }

            @Override
            public void onFailure(Call<RecommendApp> call, Throwable t) {
                view.hideloading();
            }
        });
    }

    private void showRecommendApps(RecommendApp body) {
        // Both checks must pass: a body with success "success" but status 200 shows nothing. The
        // constant-first equals avoids a null dereference on getSuccess.
        if ("success".equals(body.getSuccess()) && body.getStatus() == 100) {
            view.showRecommendList(body.getData());
        }
    }

    @Override
    public void installOrOpenApp(com.lornelia.cloud.bean.AppInfo app) {
        AppDownloader.getInstance().startDownload(app, new AppDownloader.DownloadListener2() {
            @Override
            public void onStatusChanged(com.lornelia.cloud.bean.AppInfo app, int position, byte status) {
                // Status 1 and -1 only toast, -3 leads to the install attempt, and any other
                // status is ignored.
                if (status == 1) {
                    view.showToast(AppInfo.getContext().getResources().getString(R.string.download_app));
                } else if (status == -3) {
                    String path = AppDownloader.getApkPath(app.getUrl());
                    String result = AppChannelUtil.getInstalledVersion(view.getContext(), path);
                    // A result of "0" from reading the downloaded file counts as unusable, so the
                    // file is deleted and an error toast is shown instead of installing.
                    if (!"0".equals(result)) {
                        // 安装应用
                        AppChannelUtil.installApk(view.getContext(), path);
                    } else {
                        view.showToast(AppInfo.getContext().getResources().getString(R.string.install_err));
                        AppDownloader.deleteApk(app.getUrl());
                    }
                } else if (status == -1) {
                    view.showToast(AppInfo.getContext().getResources().getString(R.string.download_err));
                }
            }
        });
    }
}
