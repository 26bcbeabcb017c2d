/*
 * Gives RxJava subscribers one shared way to finish and fail: subclasses supply onNext, while
 * onComplete and onError drive an optional view and show toasts. onError first checks the network.
 * With no connection it shows a net error page or a toast and stops; otherwise it routes the
 * throwable by type to a handler, then ends loading and the prompt dialog. The flags initRequest,
 * showErrorToast and customErrorMessage are set before subscribing and decide whether an error
 * becomes a page state, a toast or only a log line.
 */
package com.lornelia.cloud.components;

import android.net.ParseException;
import android.util.Log;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.core.common.ActivityLifeCycleManager;
import mvp.BaseView;
import com.lornelia.cloud.exception.ApiException;
import com.lornelia.cloud.exception.CodeException;
import com.lornelia.cloud.exception.CodedException;
import com.lornelia.cloud.log.AppLog;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.wiget.dialog.LoginDialogHelper;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

import io.reactivex.observers.ResourceObserver;

import java.io.NotSerializableException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

/**
 * <pre>
 *     统一处理API请求的回调与错误
 * </pre>
 */
public abstract class ApiObserver<T> extends ResourceObserver<T> {
    //判断是否是初次状态请求。默认不是 false;
    private boolean initRequest;
    /**
     * Optional: every use is null-checked, so without a view only toasts and logs happen.
     */
    private BaseView view;
    /**
     * Lets generic server errors toast even when this is not an initial request.
     */
    private boolean showErrorToast;
    /**
     * When non-blank, onError toasts only this text and skips every type-specific handler.
     */
    private String customErrorMessage;

    protected ApiObserver() {
        super();
    }

    /**
     * With a message set, a CodeException with code 106 toasts this message instead of opening the
     * login prompt, because the custom text is checked first.
     */
    protected ApiObserver(String message) {
        customErrorMessage = message;
    }

    public boolean isShowErrorToast() {
        return showErrorToast;
    }

    public void setShowErrorToast(boolean show) {
        this.showErrorToast = show;
    }

    public void setView(BaseView view) {
        this.view = view;
    }

    @Override
    public void onComplete() {
        // Without a view there is nothing to update, so completion does nothing.
        if (view == null) return;
        view.hidePromptDialog();
        view.finishLoading();

        // Content is shown only for an initial request whose view is not in the empty state, such
        // as a first page load that returned data. Later requests leave the view's state as it is.
        if (!view.isEmptyState() && initRequest) {
            view.showContent();
        }
    }

    @Override
    public void onError(Throwable e) {
        // The full stack trace is logged before any branching, so every error leaves a verbose log
        // line.
        AppLog.verbose(Log.getStackTraceString(e));//打印堆栈异常信息

        // No network overrides the error type. For an initial request the page shows its net error
        // state; otherwise a no-network toast is shown, always, because isAppError is false.
        // Loading and the prompt then end, and the type handlers below are skipped.
        if (!com.lornelia.cloud.util.NetworkUtils.isNetworkAvailable(DalongApplication.getInstance())) {
            if (initRequest) {
                if (view != null) {
                    view.showNetError(null, null);
                }
            } else {
                showErrorMessage(false, ResourceUtil.getStringRes
                        (R.string.common_no_network_hint));
            }
            if (view != null) {
                view.hidePromptDialog();
            }

            if (view != null) {
                view.finishLoading();
            }
            return;
        }

        // Order matters: a custom message wins over every type, and each later branch is tried
        // only if the earlier ones did not match. RuntimeException catches the remaining unchecked
        // errors.
        if (!StringUtils.isBlank(customErrorMessage)) {
            ToastUtil.getInstance().show(customErrorMessage);
        } else if (e instanceof CodeException) {
            //登录相关异常
            handleLoginException((CodeException) e);
        } else if (e instanceof ApiException) {
            //code异常
            handleCodeException((ApiException) e);
        } else if (e instanceof HttpException) {
            handleHttpException((HttpException) e);
        } else if (e instanceof CodedException) {
            //数据层异常
            handleDataException((CodedException) e);
        } else if (e instanceof RuntimeException) {
            //统一Runtime异常
            showErrorMessage(true, "~处理异常,请稍后重试！");
            ((RuntimeException) e).printStackTrace();
        } else {
            //其他各类异常
            handleOtherException(e);
        }

        // Toasts shown above still happen without a view; only the view updates below need it.
        if (view == null) return;
        view.finishLoading();
        // Code 11 keeps the prompt. Every other error, coded or not, hides it.
        if (!(e instanceof CodedException) || !StringUtils.contentEquals
                (((CodedException) e).getCode(), "11")) {
            view.hidePromptDialog();
        }
        // An initial request turns any error that got past the network check into a server error
        // page, including code 11.
        if (initRequest) {
            //服务器异常，页面显示错误
            view.showError(AppInfo.getContext().getString(R.string.server_err), null);
        }
    }

    //处理登录异常
    private void handleLoginException(CodeException exception) {
        // Codes 105 and 106 open the login prompt over the current activity, each with its own
        // hint; other codes are ignored.
        switch (exception.getCode()) {
            case 105:
                //重复登陆(在其他设备登陆)
                LoginDialogHelper.showLoginPrompt(ActivityLifeCycleManager.getInstance().getCurrentActivity(), ResourceUtil.getStringRes(R.string.remote_login_hint));
                break;
            case 106:
                //token过期或失效
                LoginDialogHelper.showLoginPrompt(ActivityLifeCycleManager.getInstance().getCurrentActivity(), ResourceUtil.getStringRes(R.string.token_invalid_hint));
                break;
        }
    }

    //处理code错误
    protected void handleCodeException(ApiException exception) {
        // Protected so subclasses can react to API codes; by default it only logs the code and the
        // exception text.
        AppLog.verbose(exception.getCode() + "---" + exception.toString());
    }

    //处理http错误
    private void handleHttpException(HttpException exception) {
        // HTTP failures are only logged with their status code; no toast or page change comes from
        // here.
        AppLog.verbose("~数据加载失败ヽ(≧Д≦)ノ----" + exception.code());
    }

    //处理其他异常
    private void handleOtherException(Throwable e) {
        String exceptionMsg;
        // Picks a text by type, checked in this order with the first match winning; anything
        // unmatched gets the unknown-error text.
        if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof JsonSyntaxException
                || e instanceof JsonSerializer
                || e instanceof NotSerializableException
                || e instanceof ParseException) {
            exceptionMsg = "~解析错误";
        } else if (e instanceof ClassCastException) {
            exceptionMsg = "~类型转换错误";
        } else if (e instanceof MalformedJsonException) {
            exceptionMsg = "~Gson识别不了";
        } else if (e instanceof ConnectException) {
            exceptionMsg = "~连接失败";
        } else if (e instanceof javax.net.ssl.SSLHandshakeException) {
            exceptionMsg = "~证书验证失败";
        } else if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException) {
            exceptionMsg = "~连接超时";
        } else if (e instanceof UnknownHostException) {
            exceptionMsg = "~无法解析该域名: " + e.getMessage();
        } else {
            exceptionMsg = "~未知错误ヽ(≧Д≦)ノ";
        }
        // Passed as an app error, so the chosen text itself is not shown; showErrorMessage decides
        // what appears.
        showErrorMessage(true, exceptionMsg);
    }

    //处理返回具体数据的code错误
    private void handleDataException(CodedException exception) {
        // Code "11" shows nothing, and onError also keeps the prompt dialog open for it. Code "12"
        // goes through showErrorMessage. Other codes do nothing here.
        switch (exception.getCode()) {
            case "11":
                //不处理
                break;
            case "12":
                showErrorMessage(true, "~请求异常,获取不到数据,请稍后重试！");
                break;
        }
    }

    /**
     * 错误消息提示
     *
     * @param isAppError 是否是服务器异常
     * @param msg        错误显示
     */
    private void showErrorMessage(boolean isAppError, String msg) {
        // For app errors msg is ignored, and the generic server_err text is toasted only when
        // showErrorToast or initRequest is set. Otherwise msg is toasted unconditionally. Example:
        // data code "12" with both flags false shows nothing at all.
        if (isAppError) {
            if (showErrorToast || initRequest) {
                ToastUtil.getInstance().show(ResourceUtil.getStringRes(R.string.server_err));
            }
        } else {
            ToastUtil.getInstance().show(msg);
        }
    }

    /**
     * Set before subscribing; onComplete and onError read it to choose page states over toasts.
     */
    public void setIsInitRequest(boolean initReq) {
        this.initRequest = initReq;
    }
}
