/*
 * Drives the safety-code screen: it sends the account API requests that query, verify and reset
 * the safety code and routes each response back to the view. start() must run first, because it
 * creates the API client and the three callbacks that the request methods pass on; until then api
 * is null. Verify and reset first check connectivity, then show one shared loading dialog and send
 * a state request (1 to verify, 0 to reset) whose callback dismisses that dialog. Status replies
 * update the static state fields on SafetyCodeActivity and copy them into preferences, and every
 * request is kept so onDestroy can cancel it.
 */
package com.lornelia.cloud.app.accountassistant.safetycode;

import com.lornelia.cloud.R;
import com.lornelia.cloud.account.api.AccountApi;
import com.lornelia.cloud.callback.CodeMessagesCallback;
import com.lornelia.cloud.callback.SafetyCodeCallback;
import com.lornelia.cloud.app.accountassistant.bean.SafetyCodeRestBean;
import com.lornelia.cloud.core.presenter.AttachableView;
import com.lornelia.cloud.util.SpHelper;
import com.lornelia.cloud.wiget.dialog.LoadingDialog;

import app.date.NetworkUtil2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class SafetyCodePresenterImpl implements SafetyCodeContract.SafetyCodePresenter {

    private AccountApi api;
    private SafetyCodeContract.SafetyCodeView view;
    /**
     * Weak handle on the view that the callbacks and isViewAttached() test, so a reply that
     * arrives after the view is gone is dropped.
     */
    private WeakReference<SafetyCodeContract.SafetyCodeView> viewRef;
    /**
     * Created lazily on the first verify or reset and reused by both, so its context is the view's
     * context at that first call.
     */
    private LoadingDialog loadingDialog;
    private SafetyCodeCallback statusCallback;

    private CodeMessagesCallback verifyCallback;
    private CodeMessagesCallback resetCallback;

    public SafetyCodePresenterImpl(SafetyCodeContract.SafetyCodeView view) {
        this.view = view;
        this.viewRef = new WeakReference<>(view);
        view.attachView(this);
    }


    /**
     * Holds every request sent from this presenter so that onDestroy can cancel any still in
     * flight.
     */
    private List<Call> calls = new ArrayList<>();

    @Override
    public void fetchStatus(boolean isEnable) {
        // No status request is sent once the view is gone, so there is nobody to show the result
        // to.
        if (!isViewAttached()) return;
        Call call = api.getSafetyCodeRestData(statusCallback);
        calls.add(call);
    }

    @Override
    public void resetSafetyCode() {
        if (!NetworkUtil2.isConnected(viewRef.get().getContext())) {
            viewRef.get().showToast(viewRef.get().getContext().getString(R.string.net_err));
            return;
        }
        // Verify and reset share this single dialog, and each callback dismisses it only if it is
        // still showing.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(viewRef.get().getContext());
        }
        loadingDialog.show();

        // State 0 starts a reset; resetCallback tells the view on success.
        Call call = api.setSafetyCodeState(0, resetCallback);
        calls.add(call);
    }

    @Override
    public AttachableView getView() {
        return this.view;
    }

    @Override
    public void onDestroy() {
        if (calls.size() > 0) {
            for (Call call : calls) {
                if (call != null) {
                    // Entries are whatever the API returned, so a null entry is skipped instead of
                    // being cancelled.
                    call.cancel();
                }
            }
        }
    }

    @Override
    public void verifySafetyCode() {
        if (!NetworkUtil2.isConnected(viewRef.get().getContext())) {
            viewRef.get().showToast(viewRef.get().getContext().getString(R.string.net_err));
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(viewRef.get().getContext());
        }
        loadingDialog.show();
        Call call = api.setSafetyCodeState(1, verifyCallback);
        calls.add(call);
    }

    @Override
    public void start() {
        api = new AccountApi();
        initCallbacks();
    }

    private void initCallbacks() {

        statusCallback = new SafetyCodeCallback() {

            @Override
            public void onResult(boolean result, String msg) {
                //empty
            }

            @Override
            public void onSafetyCodeRest(SafetyCodeRestBean restBean) {
                // A null reply changes nothing, and the stored preferences stay as they were.
                if (restBean == null)
                    return;
                if (!isViewAttached()) return;
                // Status 0 and 1 both mean state 3; only 1 sets the resetting flag and shows the
                // remaining time, so 7200 seconds there shows 2 hours and 0 minutes.
                if (restBean.getReset_status() == 0) {
                    SafetyCodeActivity.mState = 3;
                    SafetyCodeActivity.mResetting = false;
                    viewRef.get().showStatus(SafetyCodeActivity.mState, "");
                } else if (restBean.getReset_status() == 1) {
                    SafetyCodeActivity.mState = 3;
                    SafetyCodeActivity.mResetting = true;
                    viewRef.get().showStatus(SafetyCodeActivity.mState, formatRemainTime(restBean.getReset_time()));
                } else if (restBean.getReset_status() == 2) {
                    // Status 2 drops the locally stored code and moves the screen to state 1.
                    SpHelper.remove(viewRef.get().getContext(), "key_safety_code");
                    SafetyCodeActivity.mState = 1;
                    SafetyCodeActivity.mResetting = false;
                    viewRef.get().showStatus(SafetyCodeActivity.mState, "");
                }
                // Runs after every branch, so a status other than 0, 1 or 2 writes the current
                // static values back unchanged.
                SpHelper.put(viewRef.get().getContext(), "key_safety_code_state", SafetyCodeActivity.mState);
                SpHelper.put(viewRef.get().getContext(), "key_is_safety_code_reseting", SafetyCodeActivity.mResetting);
            }

        };


        verifyCallback = new CodeMessagesCallback() {
            @Override
            public void onCodeMessages(int resultCode, String... message) {
                if (!isViewAttached()) return;
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // onCodeMessages is the path that reports success: the dialog is dismissed first,
                // then the view is told.
                viewRef.get().onVerifySuccess();
            }

            @Override
            public void onCodeResult(int resultCode, boolean success, String message) {
                // This path only dismisses the dialog; the view is not notified.
                if (!isViewAttached()) return;
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

        };

        resetCallback = new CodeMessagesCallback() {
            @Override
            public void onCodeMessages(int resultCode, String... message) {
                if (!isViewAttached()) return;
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                viewRef.get().onResetSuccess();
            }

            @Override
            public void onCodeResult(int resultCode, boolean success, String message) {
                if (!isViewAttached()) return;
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

        };


    }

    @Override
    public String formatRemainTime(long seconds) {
        // Zero or negative time yields an empty string, the same text that statuses 0 and 2 pass.
        if (seconds <= 0) return "";
        String tip;
        // Anything under a minute is rounded up to 0 hours 1 minute, so 45 seconds shows 0 and 1.
        if (seconds < 60) {
            tip = String.format(getView().getContext().getString(R.string.safety_code_suplus_time), "0", "1");
        } else if (seconds < 60 * 60) {
            tip = String.format(getView().getContext().getString(R.string.safety_code_suplus_time), "0", "" + seconds / 60);
        } else {
            // Whole hours, then the minutes left over: 3725 seconds gives 3725/3600 = 1 hour and
            // (3725 % 3600)/60 = 125/60 = 2 minutes.
            tip = String.format(getView().getContext().getString(R.string.safety_code_suplus_time), "" + seconds / 3600, "" + (seconds % 3600) / 60);
        }
        return tip;
    }

    @Override
    public void sendSafetyCode(int flag) {
        Call call = api.setSafetyCodeState(0, null);
        calls.add(call);
    }

    @Override
    public boolean isViewAttached() {
        // True only while the weak reference still holds the view.
        return viewRef != null && viewRef.get() != null;
    }

}
