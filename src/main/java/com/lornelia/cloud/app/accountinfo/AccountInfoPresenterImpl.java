/*
 * Loads and updates the account-info user through UserInfoApi on behalf of a view. The constructor
 * only registers itself with the view; start then builds the weak view reference, API client,
 * callbacks and loading dialog, and must run before fetchUserInfo or pickAvatar. Fetch results
 * return through userInfoCallback, which dismisses the dialog, shows the user and caches it in
 * AppCache. A picked image is uploaded, and a successful upload triggers a refetch without the
 * dialog. onDestroy dismisses the dialog and cancels any pending calls.
 */
package com.lornelia.cloud.app.accountinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.api.userinfo.UserInfoApi;
import com.lornelia.cloud.bean.UserInfo;
import com.lornelia.cloud.core.presenter.AttachableView;
import com.lornelia.cloud.callback.TextOutcomeCallback;
import com.lornelia.cloud.callback.UserInfoCallback;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.cloud.util.AppSettingsUtils;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.SpHelper;
import com.lornelia.cloud.wiget.dialog.LoadingDialog;

import java.io.File;
import java.lang.ref.WeakReference;

import retrofit2.Call;

public class AccountInfoPresenterImpl implements AccountInfoContract.Presenter {
    private WeakReference<AccountInfoContract.View2> viewRef;
    /**
     * Held from construction so start can wrap it in viewRef.
     */
    private AccountInfoContract.View2 view;
    private LoadingDialog loadingDialog;
    private UserInfoApi userInfoApi;
    private UserInfoCallback userInfoCallback;
    private TextOutcomeCallback avatarUploadCallback;

    @Override
    public void pickAvatar() {

        // viewRef is read without a check, so start must already have run. Once the storage
        // permission is granted, the picker is built through the matisse chain, and the value read
        // from the first selected item goes to uploadAvatar as a file path.
        AppSettingsUtils.requestPermissions(
                (Activity) viewRef.get().getContext(),
                ResourceUtil.getString(R.string.feedback_album_permission_hint, new Object[0]),
                () -> com.dalong.matisse.b_2.a((Activity) viewRef.get().getContext())
                        .a(com.dalong.matisse.c_2.b())
                        .c(1)
                        .b(false)
                        .d(true)
                        .a((com.dalong.matisse.h.c_2) uriList -> uploadAvatar(((com.dalong.matisse.internal.model.a_2) uriList.get(0)).b())),
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}
        );
    }

    @Override
    public void fetchUserInfo(boolean showTip) {

        if (!isViewAttached()) {
            return;
        }

        // The phone number and login token come from saved preferences; a missing key yields an
        // empty string.
        String phone = SpHelper.get(viewRef.get().getContext(), "UserPhoneNum", "");
        String uName = SpHelper.get(viewRef.get().getContext(), "", "");
        String primaryKey = SpHelper.get(viewRef.get().getContext(), "check_login_token_key", "");

        // The dialog exists only after start, so the null check covers a call made before it.
        if (showTip) {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }

        userInfoCall = userInfoApi.getUserInfo(phone, uName, primaryKey, userInfoCallback);

    }

    /**
     * Both calls are kept so onDestroy can cancel whichever is still pending.
     */
    private Call userInfoCall;
    private Call avatarUploadCall;

    public AccountInfoPresenterImpl(AccountInfoContract.View2 view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public AttachableView getView() {
        return viewRef.get();
    }

    @Override
    public void onDestroy() {
        AlertDialog dialog = loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            loadingDialog.dismiss();
        }

        if (userInfoCall != null) {
            userInfoCall.cancel();
        }

        if (avatarUploadCall != null) {
            avatarUploadCall.cancel();
        }
    }

    private void uploadAvatar(String filePath) {

        if (!isViewAttached()) {
            return;
        }

        // An empty path shows the image-choice error toast and skips the upload.
        if (TextUtils.isEmpty(filePath)) {
            viewRef.get().showToast(viewRef.get().getContext().getString(R.string.choose_img_err));
            return;
        }

        File file = new File(filePath);

        // The saved phone number is passed as the user name.
        String uName = SpHelper.get(viewRef.get().getContext(), "UserPhoneNum", "");

        avatarUploadCall = userInfoApi.uploadFile(uName, file, avatarUploadCallback);
    }

    @Override
    public void start() {
        viewRef = new WeakReference<>(view);
        userInfoApi = new UserInfoApi();
        // Callbacks are created before any request, since fetchUserInfo and uploadAvatar pass
        // these fields to the API.
        initCallbacks();
        loadingDialog = new LoadingDialog(viewRef.get().getContext());
    }

    private void initCallbacks() {

        userInfoCallback = new UserInfoCallback() {
            @Override
            public void onUserInfo(UserInfo userinfo) {
                if (isViewAttached()) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    viewRef.get().showUserInfo(userinfo);
                }

                // The cache is updated even when the view has gone, so the next
                // AccountInfoActivity starts from this user.
                AppCache.setUserInfo(userinfo);
            }

            @Override
            public void onFlagResult(boolean showToast, boolean showError, String flag) {
                if (isViewAttached() && loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // An error takes priority over a toast: with showError true and the view attached,
                // only showError2 runs; with showError false and showToast true, the flag text is
                // shown as a toast.
                if (isViewAttached() && showError) {
                    viewRef.get().showError2(flag);
                } else if (showToast) {
                    viewRef.get().showToast(flag);
                }
            }
        };

        avatarUploadCallback = new TextOutcomeCallback() {
            @Override
            public void onFail(String response) {
                if (isViewAttached()) {
                    viewRef.get().showToast(response);
                }
            }

            @Override
            public void onSuccess(String response) {

                if (isViewAttached()) {
                    viewRef.get().showToast(response);
                    // false skips the loading dialog, so the refreshed avatar arrives without it.
                    fetchUserInfo(false);
                }

            }
        };
    }

    /**
     * False before start and after the view has been garbage-collected.
     */
    private boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }
}
