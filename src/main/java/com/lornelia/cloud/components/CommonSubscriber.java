/*
 * Handles the outcome of a network request for a screen that shows loading, content and error
 * states. onError first checks whether the network is reachable, then sends the error to a handler
 * chosen by its type, and finally updates the optional BaseView. onComplete hides the loading UI
 * and reveals content for the first load. Subclasses override the protected handlers to react to
 * specific failures. Callers configure the view and flags with the setters before subscribing.
 */
package com.lornelia.cloud.components;

import android.net.ParseException;
import android.util.Log;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.R;
import com.lornelia.cloud.core.common.ActivityLifeCycleManager;
import com.lornelia.cloud.util.NetworkUtils;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.SnackbarUtils;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.wiget.dialog.LoginHintHelper;
import com.lornelia.gamestream.core.utils.GSLog;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

import app.exception.CodedException;
import app.exception.GatewayException;
import app.exception.HttpException2;
import app.exception.TitledRuntimeException;
import app.log.Logger;
import mvp.BaseView;
import com.lornelia.cloud.exception.ApiException;

import java.io.NotSerializableException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * decs: 数据加载的回调
 **/
public abstract class CommonSubscriber<T> extends AbstractDisposableObserver<T> {
    private static final String TAG = "CommonSubscriber";
    /**
     * When not blank, onError skips every type-specific handler and does only the shared view
     * cleanup.
     */
    private String mErrorMsg;

    private boolean mIsShowLoading;
    /**
     * Marks the first load of a screen; only such requests switch the view to its content, error
     * or net-error state.
     */
    private boolean mIsInitRequest;
    /**
     * May stay null; every UI step checks for it, and onDispose clears it.
     */
    private BaseView mView;

    protected CommonSubscriber() {

    }

    protected CommonSubscriber(String errorMsg) {
        mErrorMsg = errorMsg;
    }

    private void handleHandleException(TitledRuntimeException titledRuntimeException) {
        switch (titledRuntimeException.getTitle()) {
            // Only title "12" is acted on here; other titles get no handling in this method.
            case "12":
                showToast(true, "~请求异常,获取不到数据,请稍后重试！");
                break;
        }
    }

    protected void handleJlApiException(ApiException apiException) {
    }

    protected void handleApiException(CodedException apiException) {
        Logger.logMessage(apiException.getCode() + "---" + apiException.toString());
    }

    protected void handleGatewayApiException(GatewayException gatewayException) {
        GSLog.info("-handleGatewayApiException-> " + gatewayException.getCode() + " " + gatewayException.getMessage());
        // Codes 103 to 106 send the user to the quick login dialog, 102 shows a snackbar, 400 is
        // ignored, and any other code shows the server message as a snackbar.
        switch (gatewayException.getCode()) {
            case 102:
                String msg = gatewayException.getMessage();
                if (StringUtils.isEmpty(msg)) {
                    // Falls back to a local string when the server sends no text for code 102.
                    msg = ResourceUtil.getStringRes(R.string.game_is_off_the_shelf);
                }
                SnackbarUtils.showError(msg);
                break;
            case 104:
            case 106:
                // The dialog is anchored to whichever activity the lifecycle manager currently
                // tracks as in front.
                LoginHintHelper.showQuickLoginDialog(ActivityLifeCycleManager.getInstance().getCurrentActivity(), gatewayException.getMessage());
                break;
            case 105:
                LoginHintHelper.showQuickLoginDialog(ActivityLifeCycleManager.getInstance().getCurrentActivity(), ResourceUtil.getStringRes(R.string.remote_login_hint));
                break;
            case 103:
                LoginHintHelper.showQuickLoginDialog(ActivityLifeCycleManager.getInstance().getCurrentActivity(), ResourceUtil.getStringRes(R.string.token_invalid_hint));
                break;
            case 400:
                break;
            default:
                SnackbarUtils.showError(gatewayException.getMessage());
                break;
        }
    }

    protected void handHttpExceptionResponse(HttpException2 httpException) {

    }

    /**
     * 根据具体的错误页面来处理用户提示
     */
    protected void handleHttpException(HttpException httpException) {
        Logger.logMessage("~数据加载失败ヽ(≧Д≦)ノ----" + httpException.code());
        // Only 401 and 400 have their own branches; every other status is passed on as code 10033
        // with a generic message.
        switch (httpException.code()) {
            case 401:
                LoginHintHelper.showQuickLoginDialog(ActivityLifeCycleManager.getInstance().getCurrentActivity(), ResourceUtil.getStringRes(R.string.token_invalid_hint));
                handHttpExceptionResponse(new HttpException2(httpException.code(), httpException.getMessage()));
                break;
            case 400:
                try {
                    // A 400 response body is expected to be JSON with an int "code" and a string
                    // "msg".
                    String response = httpException.response().errorBody().string();
                    JSONObject jsonObject = new JSONObject(response);
                    GSLog.info("-handHttpExceptionResponse-> " + GsonHelper.getGson().toJson(response));
                    handHttpExceptionResponse(new HttpException2(jsonObject.getInt("code"), jsonObject.getString("msg")));
                } catch (Exception e) {
                    GSLog.info("--handleHttpException--> e1 " + e.getMessage());
                    // Any failure while reading or parsing the body passes null, so an override of
                    // handHttpExceptionResponse must accept null.
                    handHttpExceptionResponse(null);
                }
                break;
            default:
                handHttpExceptionResponse(new HttpException2(10033, "~请求异常，获取不到数据，请稍后重试。"));
                break;
        }
    }

    /**
     * 处理其他异常
     */
    protected void handleOtherException(Throwable e) {
        if (!(e instanceof JsonParseException)
                && !(e instanceof JSONException)
                && !(e instanceof JsonSyntaxException)
                && !(e instanceof JsonSerializer)
                && !(e instanceof NotSerializableException)
                && !(e instanceof ParseException)
                && !(e instanceof ClassCastException)
                && !(e instanceof MalformedJsonException)
                && !(e instanceof ConnectException)
                && !(e instanceof SSLHandshakeException)
                && !(e instanceof ConnectTimeoutException)
                && !(e instanceof SocketTimeoutException)
                && e instanceof UnknownHostException) {
            e.getMessage();
        }
        // This generic network message is passed to showToast for every throwable that reaches
        // this method.
        showToast(false, "网络异常,请检查后重试");
    }

    private void showToast(boolean isTitleIn, String content) {
    }

    public boolean isShowLoading() {
        return mIsShowLoading;
    }

    @Override
    public void onComplete() {
        if (mView == null) {
            return;
        }
        mView.hidePromptDialog();
        mView.finishLoading();
        // Content is revealed only on the first load, and only if the view is not already showing
        // its empty state.
        if (!mView.isEmptyState() && mIsInitRequest) {
            mView.showContent();
        }
    }

    @Override
    protected void onDispose() {
        // Clearing the view means any later onComplete or onError callback skips all UI updates.
        mView = null;
        super.onDispose();
        Logger.logTagged(TAG, "CommonSubscriber onDispose with view = " + mView);
    }

    @Override
    public void onError(Throwable e) {
        Logger.logMessage(Log.getStackTraceString(e));
        // The offline check comes before the type checks, so when there is no network no handler
        // runs, whatever the error type.
        if (!NetworkUtils.isNetworkAvailable(DalongApplication.getInstance())) {
            if (mIsInitRequest) {
                // 是初始化请求，显示网络异常
                if (mView != null) {
                    mView.showNetError(null, null);
                }
            } else {
                // 其余情况，Toast 显示提示网络不行
                showToast(false, ResourceUtil.getStringRes(R.string.common_no_network_hint));
            }
            if (mView != null) {
                mView.hidePromptDialog();
            }
            if (mView != null) {
                mView.finishLoading();
            }
            return;
        }
        if (StringUtils.isBlank(mErrorMsg)) {
            // The type checks run in this order and the first match wins, so a throwable of
            // several listed types goes to the earliest one.
            if (e instanceof ApiException) {
                handleJlApiException((ApiException) e);
            } else if (e instanceof GatewayException) {
                // These particular gateway messages bypass the gateway code handling and reach
                // handHttpExceptionResponse with code 0. The null check guards the contains calls.
                if ("请先使用服务后再来评价".equals(e.getLocalizedMessage())
                        || e.getLocalizedMessage() != null && (e.getLocalizedMessage().contains("已经评论")
                        || e.getLocalizedMessage().contains("您的操作太快")
                        || e.getLocalizedMessage().contains("回复不合规"))) {
                    HttpException2 httpException = new HttpException2(0, e.getLocalizedMessage());
                    handHttpExceptionResponse(httpException);
                } else {
                    handleGatewayApiException((GatewayException) e);
                }
            } else if (e instanceof CodedException) {
                handleApiException((CodedException) e);
            } else if (e instanceof HttpException) {
                handleHttpException((HttpException) e);
            } else if (e instanceof TitledRuntimeException) {
                handleHandleException((TitledRuntimeException) e);
            } else if (e instanceof RuntimeException) {
                showToast(true, "~处理异常,请稍后重试！");
                e.printStackTrace();
            } else {
                handleOtherException(e);
            }
        }
        if (mView == null) {
            return;
        }
        mView.finishLoading();
        // A TitledRuntimeException with title "11" leaves the prompt dialog open; every other
        // error hides it.
        if (!(e instanceof TitledRuntimeException) || !StringUtils.isContentEqual(((TitledRuntimeException) e).getTitle(), "11")) {
            mView.hidePromptDialog();
        }
        if (mIsInitRequest) {
            // A first load that fails while online always ends on the server error page, even
            // after a handler has run.
            mView.showError(AppInfo.getContext().getString(R.string.server_err), null);
        }
    }

    public void setBaseView(BaseView view) {
        mView = view;
    }

    public void setIsInitRequest(boolean initRequest) {
        mIsInitRequest = initRequest;
    }

    public void setShowLoading(boolean showLoading) {
        mIsShowLoading = showLoading;
    }

}
