/*
 * Drives the safety-code reset screen: start() creates the API client and the callbacks, and it
 * must run before setOpen, startReset, setState or cancelReset, because all of them use
 * gameAccountApi. The status fetched through setOpen is mapped onto static fields of
 * SafetyCodeActivity, saved to preferences and pushed to the view. startReset and cancelReset
 * share one loading dialog and send a state request; their callbacks dismiss the dialog and notify
 * the view. Every request's Call is kept so that onDestroy can cancel it.
 */
package com.lornelia.cloud.app.accountassistant.safetycode;

import com.lornelia.cloud.R;
import com.lornelia.cloud.api.gameaccount.GameAccountApi;
import com.lornelia.cloud.app.accountassistant.bean.SafetyCodeRestBean;
import com.lornelia.cloud.util.NetworkUtils;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.wiget.dialog.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.callback2.SafetyCodeCallback;
import app.callback2.IndexedCallback;

import mvp.BaseView;

import retrofit2.Call;

public class SafetyCodePresenter implements SafetyCodeContract.SafetyCodePresenter{

    private final SafetyCodeContract.SafetyCodeView view;
    /**
     * Callbacks check this through isOpen before touching the view, because a response can arrive
     * after the view has been collected.
     */
    private final WeakReference<SafetyCodeContract.SafetyCodeView> viewRef;

    private GameAccountApi gameAccountApi;
    private SafetyCodeCallback statusCallback;

    private IndexedCallback sendCodeCallback;
    private IndexedCallback verifyCodeCallback;


    // 接口请求
    private final List<Call> calls = new ArrayList<>();

    /**
     * Created lazily by the first startReset or cancelReset and then reused; the callbacks dismiss
     * it only while it is showing.
     */
    private LoadingDialog loadingDialog;

    public SafetyCodePresenter(SafetyCodeContract.SafetyCodeView view) {
        this.view = view;
        viewRef = new WeakReference<>(view);
        view.setPresenter(this);
    }

    private void initCallbacks() {

        statusCallback = new SafetyCodeCallback() {
            @Override
            public void onFail(boolean error, String msg) {
            }

            @Override
            public void onSuccess(SafetyCodeRestBean restBean) {
                if (restBean == null) return;
                if (!isOpen())return;
                // Status 0 gives state 3 with no reset running and an empty time text. Status 1
                // gives state 3 with a reset running and the remaining-time text. Status 2 deletes
                // the stored code and gives state 1. Any other value leaves the static fields
                // unchanged.
                if (restBean.getReset_status() == 0) {
                    SafetyCodeActivity.currentState = 3;
                    SafetyCodeActivity.isResetting = false;
                    viewRef.get().updateState(SafetyCodeActivity.currentState, "");
                } else if (restBean.getReset_status() == 1) {
                    SafetyCodeActivity.currentState = 3;
                    SafetyCodeActivity.isResetting = true;
                    viewRef.get().updateState(SafetyCodeActivity.currentState, formatRemainingTime(restBean.getReset_time()));
                } else if (restBean.getReset_status() == 2) {
                    CloudDataStore.removePreference(viewRef.get().getContext(), "key_safety_code");
                    SafetyCodeActivity.currentState = 1;
                    SafetyCodeActivity.isResetting = false;
                    viewRef.get().updateState(SafetyCodeActivity.currentState, "");
                }
                // Runs after every branch, including an unknown status, so the saved preferences
                // always match the static fields.
                CloudDataStore.putPreference(viewRef.get().getContext(), "key_safety_code_state", SafetyCodeActivity.currentState);
                CloudDataStore.putPreference(viewRef.get().getContext(), "key_is_safety_code_reseting", SafetyCodeActivity.isResetting);
            }
        };

        sendCodeCallback = new IndexedCallback() {

            @Override
            public void onMessage(int i, String... strings) {
                if (!isOpen()) return;

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                // onMessage dismisses the loading dialog and reports the started reset; onResult
                // below only dismisses the dialog.
                viewRef.get().onResetStarted();
            }

            @Override
            public void onResult(int i, boolean b, String s) {
                if (!isOpen()) return;
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        };

        verifyCodeCallback = new IndexedCallback() {
            @Override
            public void onResult(int i, boolean b, String s) {
                if (!isOpen()) return;
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

            }

            @Override
            public void onMessage(int i, String... strings) {
                if (!isOpen()) return;

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Same pattern as sendCodeCallback, but the view is told the reset was cancelled.
                viewRef.get().onResetCancelled();
            }
        };
    }

    @Override
    public void setOpen(boolean isOpen) {
        // The status request is sent only while the view is alive; its result is handled by
        // statusCallback.
        if (!isOpen()) return;
        Call setCall = gameAccountApi.getSafetyCodeRestData(statusCallback);
        calls.add(setCall);
    }

    @Override
    public void start() {
        // Without this call, gameAccountApi and every callback stay null for the request methods.
        gameAccountApi = new GameAccountApi();
        initCallbacks();
    }

    @Override
    public void startReset() {
        // Checked before the loading dialog is shown, so no dialog appears when the device is
        // offline.
        if (!NetworkUtils.isNetworkAvailable(viewRef.get().getContext())) {
            viewRef.get().showToast(viewRef.get().getContext().getString(R.string.net_err));
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(viewRef.get().getContext());
        }
        loadingDialog.show();

        // Sends state 1 with sendCodeCallback; cancelReset sends state 0 with verifyCodeCallback.
        Call setCall = gameAccountApi.setSafetyCodeState(1, sendCodeCallback);
        calls.add(setCall);

    }

    @Override
    public void setState(int state) {
        // Sends state 0 with no callback, so the view gets no result; the call is still tracked
        // for onDestroy.
        Call setCall = gameAccountApi.setSafetyCodeState(0, null);
        calls.add(setCall);
    }

    @Override
    public boolean isOpen() {
        // Becomes false once the view has been garbage-collected.
        return viewRef != null && viewRef.get() != null;
    }

    @Override
    public void cancelReset() {
        if (!NetworkUtils.isNetworkAvailable(viewRef.get().getContext())) {
            viewRef.get().showToast(viewRef.get().getContext().getString(R.string.net_err));
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(viewRef.get().getContext());
        }
        loadingDialog.show();
        Call setCall = gameAccountApi.setSafetyCodeState(0, verifyCodeCallback);
        calls.add(setCall);
    }

    @Override
    public BaseView getView() {
        return view;
    }

    @Override
    public void onDestroy() {
        // Cancelling the pending calls keeps callbacks from running after destroy; the list itself
        // is not cleared.
        if (calls.size() > 0) {
            for (Call call : calls) {
                if (call != null) {
                    call.cancel();
                }
            }
        }
    }

    @Override
    public String formatRemainingTime(long seconds) {

        // Zero or negative seconds give an empty string. Otherwise the format gets hours, then
        // minutes: 45 gives "0","1" (rounded up to a minute), 150 gives "0","2", and 3725 gives
        // "1","2", since 3725/3600 = 1 and 125/60 = 2.
        if (seconds <= 0) return "";

        if(seconds < 60){
            //返回分钟，向上取为1分钟
            return String.format(getView().getContext().getString(R.string.safety_code_suplus_time),"0","1");
        } else if(seconds < 3600){
            //返回分钟
            return String.format(getView().getContext().getString(R.string.safety_code_suplus_time),"0",""+(seconds/60));
        } else{
            //返回小时和分钟
            return String.format(getView().getContext().getString(R.string.safety_code_suplus_time),""+(seconds/3600),""+(seconds%3600/60));
        }
    }
}
