/*
 * Drives the network work of the keyboard list screen. start builds the API client and three
 * callbacks. Each public method shows a loading dialog where needed, sends a request with one of
 * those callbacks and records its Call. The callbacks hide the loading dialog and pass results to
 * the weakly held view only while it is still reachable. onDestroy cancels every recorded Call.
 */
package com.lornelia.cloud.app.vkeyboard.keyboard;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.api.diykeyboard.DiyKeyboardApi;
import com.lornelia.cloud.app.vkeyboard.bean.VkeyboardBgBean;
import com.lornelia.cloud.mode.ApiResponse;
import com.lornelia.cloud.util.AppCacheUtil;
import com.lornelia.cloud.util.SpUtils;
import com.lornelia.cloud.wiget.dialog.LoadingDialog;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnGetKeysInfoListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnMyKeyboardListListener;

import app.callback2.VkeyboardCallback;

import mvp.BaseView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class KeyboardPresenter implements KeyboardContract.Presenter {

    /**
     * Created on the first successful background load and reused afterwards; its selection
     * listener is attached only at creation.
     */
    private KeyboardBgDialog bgDialog;
    private LoadingDialog loadingDialog;

    /**
     * Held weakly so pending requests do not keep the view alive; every callback checks
     * isViewAttached before using it.
     */
    private final WeakReference<KeyboardContract.View2> viewRef;
    /**
     * Calls are only ever added here; onDestroy cancels each of them.
     */
    private final List<Call> pendingCalls = new ArrayList<>();

    private DiyKeyboardApi diyKeyboardApi;

    private VkeyboardCallback bgCallback;
    private OnMyKeyboardListListener keyboardListListener;
    private OnGetKeysInfoListener keysInfoListener;
    public KeyboardPresenter(KeyboardContract.View2 view) {
        this.viewRef = new WeakReference<>(view);
        // The view gets its presenter through this call, so the caller need not keep the
        // constructed object.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // Must run before any request method, because the API client and the callbacks they use
        // are null until here.
        diyKeyboardApi = new DiyKeyboardApi();
        initListeners();
    }

    private void initListeners() {
        bgCallback = new VkeyboardCallback() {
            @Override
            public void onSuccess(ApiResponse<List<VkeyboardBgBean>> apiResponse) {

                if (!isViewAttached()) return;

                hideLoading();
                // A failed response, or one with no data, shows the server message instead of the
                // dialog.
                if (apiResponse.isSuccess() && apiResponse.getData() != null){
                    showBgDialog(apiResponse.getData());
                }else {
                    viewRef.get().showToast(apiResponse.getMsg());
                }
            }

            @Override
            public void onFail(boolean netError, String msg) {
                if (isViewAttached()) {
                    hideLoading();
                }
            }
        };

        keyboardListListener = new OnMyKeyboardListListener() {
            @Override
            public void onKeyboardListFaile(String s) {
                if (!isViewAttached()) return;

                hideLoading();
                viewRef.get().showLoadMoreFail();
            }

            @Override
            public void onKeyboardListSuccess(List<KeyboardInfo> list) {

                if (!isViewAttached()) return;

                hideLoading();
                viewRef.get().showKeyboards(list);
            }
        };

        keysInfoListener = new OnGetKeysInfoListener() {

            @Override
            public void onSuccess(KeysInfo keysInfo, KeyboardInfo keyboardInfo, int i, String s) {

                if (!isViewAttached()) return;

                hideLoading();

                // Copies the keyboard's type onto the keys before the editor opens. This is
                // skipped when either object is missing, and the editor still opens in that case.
                if (keyboardInfo != null && keysInfo !=null) {
                    keysInfo.setKeyboard_type(keyboardInfo.getKeyboard_type());
                }
                viewRef.get().openKeyboardEditor(keyboardInfo, keysInfo);
            }

            @Override
            public void onFail(boolean netError, String msg, int errorType) {
                if (isViewAttached()) {
                    hideLoading();
                    // Only network errors are shown to the user; other failures just hide the
                    // loading dialog.
                    if (netError)
                        viewRef.get().showToast(msg);
                }
            }

        };

    }

    @Override
    public void loadBackgrounds() {
        showLoading();
        Call call = diyKeyboardApi.getDiyKeyboardBg(bgCallback);
        pendingCalls.add(call);
    }

    @Override
    public void requestKeyboards(int pageNo,boolean showLoading) {

        if (showLoading) {
            showLoading();
        }

        String phoneNum = SpUtils.readPreference(AppInfo.getContext(), "UserPhoneNum", "");
        Call call = diyKeyboardApi.getMyKeyboardList(phoneNum, pageNo + "", keyboardListListener);
        pendingCalls.add(call);

    }

    @Override
    public void deleteKeyboard(KeyboardInfo info) {
        showLoading();
        String phoneNum = SpUtils.readPreference(AppInfo.getContext(), "UserPhoneNum", "");
        // Requests the full key layout of the given keyboard; keysInfoListener then opens the
        // editor with it.
        Call call = diyKeyboardApi.getSingleKeyboardInfo(phoneNum, info, 3, keysInfoListener);
        pendingCalls.add(call);
    }

    @Override
    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * Needs an attached view for its Context. The dialog is built once and reused, and showing it
     * again while it is visible is skipped.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(viewRef.get().getContext());
        }
        if (!loadingDialog.isShowing())
            loadingDialog.show();
    }

    private void showBgDialog(List<VkeyboardBgBean> beans) {

        if (!isViewAttached()) return;

        if (bgDialog == null) {
            bgDialog = new KeyboardBgDialog(viewRef.get().getContext());
            bgDialog.setOnBgSelectedListener(new KeyboardBgDialog.OnBgSelectedListener() {
                @Override
                public void onBgSelected(VkeyboardBgBean bean) {
                    viewRef.get().showBgTip(bean.getName());
                    AppCacheUtil.saveVkeyboardBg(bean);
                }
            });
        }
        // A default entry with empty image fields is always put first. The activity shows the
        // default name when the saved background has no image URL, so picking this entry restores
        // the default.
        VkeyboardBgBean def = new VkeyboardBgBean(viewRef.get().getContext().getString(R.string.vkeyboard_keyboard_default_blackbg), "", "");
        if (beans == null) {
            beans = new ArrayList<>();
        }
        // Inserts into the list passed in, so the caller's list gains the default entry too.
        beans.add(0, def);
        bgDialog.show();
        bgDialog.setBackgrounds(beans);
    }



    @Override
    public void onDestroy() {

        for (Call call : pendingCalls) {
            call.cancel();
        }
        hideLoading();
    }

    @Override
    public BaseView getView() {
        return viewRef.get();
    }
}
