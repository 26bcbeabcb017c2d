/*
 * Observer base that turns request results into view updates. On completion it restores the
 * content state and ends loading. On error it classifies the throwable, shows messages or toasts,
 * and switches the view to a no-network or error state. The view is optional and attached by the
 * caller; handlers check it for null, and onDispose drops it. Both terminal callbacks end by
 * disposing, which also disposes resources added through addDisposable, and subclasses supply
 * onNext.
 */
package com.lornelia.cloud.components.lifecycle;

import android.net.ParseException;

import app.exception.CodedException;
import app.exception.TitledRuntimeException;
import response.ApiResponse2;

import com.lornelia.cloud.App;
import com.lornelia.cloud.R;
import com.lornelia.cloud.base.BaseView;
import com.lornelia.cloud.util.JsonUtils;
import com.lornelia.cloud.util.LogUtil;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.ToastUtil2;
import com.lornelia.cloud.util.NetworkUtils2;
import com.lornelia.cloud.util.VoiceModelUtils;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.io.NotSerializableException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 统一的异常处理订阅者
 *
 * @param <T> 仅作为普通订阅回调处理 可自定义扩展泛型
 */
public abstract class CommonSubscriber<T> extends BaseDisposableObserver<T> {
    private BaseView view;
    /**
     * When true, the view is switched to its content, no-network or error state at the end. Some
     * errors turn it off first so that no error state is shown.
     */
    private boolean showLoading = false;
    private boolean hideOnComplete = false;
    /**
     * When non-blank, onError skips the type-specific handling and only updates the view.
     */
    private String requestTag; //请求标识
    private static final String TAG = "CommonSubscriber";

    protected CommonSubscriber() {
        super();
    }

    protected CommonSubscriber(String tag) {
        super();
        this.requestTag = tag;
    }

    /**
     * Both known detail codes turn showLoading off so onError does not show the error state. Any
     * other detail leaves it unchanged.
     */
    private void handleCodeError(TitledRuntimeException exception) {
        switch (exception.getDetail()) {
            case "11":
                showLoading = false;
                break;
            case "12":
                showLoading = false;
                break;
        }
    }

    /**
     * 处理接口返回的 HTTP 错误
     */
    protected void handleHttpError(HttpException exception) {
        // A 401 passes the current top activity to the token-expiry handler, and a 429 shows a
        // rate-limit toast. Any other code has its error body parsed as an ApiResponse2 and its
        // message toasted. Read or parse failures are only printed.
        try {
            if (exception != null && exception.code() == 401) {
                App.handleTokenExpired(ActivityManager2.INSTANCE.currentActivity());
            } else if (exception.code() == 429) {
                ToastUtil2.showLongResource(R.string.voice_operate_interval_fast);
            } else {
                String errorMsg = exception.response().errorBody().string();
                ApiResponse2 errorResponse = JsonUtils.fromJsonString(errorMsg, ApiResponse2.class);
                ToastUtil2.showLongText(errorResponse.getMessage());
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logged, then shown as title and detail only when a view is attached.
     */
    protected void handleCustomError(CodedException exception) {
        LogUtil.logObject(exception.getErrorTitle() + "---" + exception.toString());

        if (view != null) {
            view.showErrorMessage(exception.getErrorTitle(), exception.getErrorDetail());
        }
    }

    /**
     * 以下请求错误不处理 需要由分发层自己决定处理
     */
    private void printUnexpectedError(Throwable e) {
        // Only an UnknownHostException is printed; the parse and connection branches do nothing.
        if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof JsonSyntaxException
                || e instanceof JsonSerializer
                || e instanceof NotSerializableException
                || e instanceof ParseException
                || e instanceof ClassCastException
                || e instanceof MalformedJsonException) {
            // 解析错误
        } else if (e instanceof ConnectException
                || e instanceof SSLHandshakeException
                || e instanceof ConnectTimeoutException
                || e instanceof SocketTimeoutException) {
            // 连接错误
        } else if (e instanceof UnknownHostException) {
            // 网络错误
            e.printStackTrace();
        }
    }

    private void dismissViewIfNeeded() {
        if (hideOnComplete && view != null) {
            view.dismissView();
        }
    }

    @Override
    protected void onDispose() {
        // Releasing the view keeps a disposed subscriber from holding or updating it.
        view = null;
        super.onDispose();
        LogUtil.formatInfo(TAG, "CommonSubscriber onDispose with view = " + view);
    }

    public void attachView(BaseView view) {
        this.view = view;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }
    public void setHideOnComplete(boolean hideOnComplete) {
        this.hideOnComplete = hideOnComplete;
    }

    @Override
    public void onComplete() {
        if (view == null) {
            return;
        }
        // The content state is restored only when loading was shown and the view is not in its
        // empty state.
        if (!view.isEmptyState()) {
            if (showLoading) {
                view.showContentState();
            }
        }
        view.finishLoading();
        dismissViewIfNeeded();
        dispose();
    }

    @Override
    public void onError(Throwable throwable) {
        // Every error disables voice first, whatever its cause.
        VoiceModelUtils.setVoiceEnabled(false);

        LogUtil.logObject(throwable.toString());

        // Disposed on every exit path, after the view has been updated.

        if(!NetworkUtils2.isNetworkAvailable()){
            // 网络不可用
            if (showLoading && view != null) {
                // With no network, the throwable's type is ignored. The no-network state is shown
                // only when loading was shown, and the method ends here.
                view.showNoNetworkState();
            }
            if (view != null) {
                view.finishLoading();
            }
            dispose();
            return;
        }

        if (StringUtils.isBlank(requestTag)) {
            // 异常重新定制
            if (throwable instanceof CodedException) {
                handleCustomError((CodedException) throwable);
            } else if (throwable instanceof HttpException) {
                // 网关异常
                handleHttpError((HttpException) throwable);
            } else if (throwable instanceof TitledRuntimeException) {
                // 原后台返回的业务异常错误标识
                handleCodeError((TitledRuntimeException) throwable);
            } else if (throwable instanceof RuntimeException) {
                showLoading = false;
                throwable.printStackTrace();
            } else {
                printUnexpectedError(throwable);
            }
        }

        if (view == null) {
            dispose();
            return;
        }

        // Example with a blank requestTag: a TitledRuntimeException with detail "11" turns
        // showLoading off, dismisses the view and ends without the error state. Detail "12" also
        // skips the error state but keeps the view. Any throwable that is not a
        // TitledRuntimeException dismisses the view.
        if (!(throwable instanceof TitledRuntimeException)) {
            view.dismissView();
        } else if (StringUtils.isContentEqual(((TitledRuntimeException) throwable).getDetail(), "11")) {
            view.dismissView();
        }

        view.finishLoading();
        if (showLoading) {
            view.showErrorState();
        }
        dispose();
    }
}
