/*
 * Base presenter that ties a view to its network requests, event-bus subscriptions, permission
 * requests and timers. attachView stores the view and its host Activity and subscribes to
 * NetStateEvent. Every later subscription lands in one shared CompositeDisposable, which
 * detachView clears along with the view references. Each add...Subscribe method first runs
 * resetHttpSet, which may show the full-screen loading page or a prompt dialog and hands the view
 * and request flags to the subscriber. The stream is then composed through RxUtils.ioToMain plus
 * an optional response or decrypt transformer. The flags mIsInitRequest and mNeedShowLoadingPage
 * are set by the view through the MvpPresenter setters and are read at subscribe time; service
 * interfaces are built lazily and cached per presenter.
 */
package com.lornelia.cloud.core.base;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.lornelia.cloud.api.connection.BcApi;
import com.lornelia.cloud.bean.BaseEncryptData;
import com.lornelia.cloud.components.ApiObserver;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.net.api.BaseApi;
import com.lornelia.cloud.net.api.BusinessCenterApi;
import com.lornelia.cloud.net.api.ErrApi;
import com.lornelia.cloud.net.api.EssApi;
import com.lornelia.cloud.net.api.GatewayApi;
import com.lornelia.cloud.net.api.LogApi;
import com.lornelia.cloud.net.api.StreamingDesktopApi;
import com.lornelia.cloud.net.api.YunApi;
import com.lornelia.cloud.net.response.Response;
import com.lornelia.cloud.net.response.TransformedResponse;
import com.lornelia.cloud.util.IdcSelector;
import com.lornelia.cloud.util.ResponseTransformers;
import com.lornelia.cloud.util.RxBus;
import com.lornelia.cloud.util.RxUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import com.lornelia.cloud.callback.ActionCallback;
import callback.IntervalCallback;
import callback.PermissionCallback;

import io.reactivex.functions.Consumer;

import app.log.Logger;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import event.NetStateEvent;

import response.ApiResponse2;

import mvp.BaseView;

import java.util.concurrent.TimeUnit;

/**
 * T is the view type; most methods call straight into mView, so they expect attachView to have run
 * and detachView not yet.
 */
public class BasePresenter<T extends BaseView> implements MvpPresenter<T> {

    protected T mView;
    // activity
    protected Activity mActivity;
    /** mView and mActivity under the names some presenters read; set and cleared with them. */
    protected T view;
    protected Activity activity;

    /**
     * Created lazily by initCompositeDisposable and never replaced, so subscriptions added after
     * detachView still go into it and end at the next detach.
     */
    protected CompositeDisposable mCompositeDisposable;

    // 是否为页面初始请求生成的
    protected boolean mIsInitRequest;

    // 页面第一次Loading时是否需要展示LoadingPage
    // 默认 true
    protected boolean mNeedShowLoadingPage = true;

    /**
     * The service proxies below are created on first use and reused for this presenter's lifetime.
     */
    private BaseApi mBaseApi;
    private EssApi mEssApi;
    private GatewayApi mGatewayApi;
    private BusinessCenterApi mBusinessCenterApi;
    private YunApi mYunApi;
    private StreamingDesktopApi mStreamingDesktopApi;
    private BcApi mBcApi;

    /**
     * Taken from the IdcSelector singleton rather than ApiFactory and cached on first call, so a
     * later value from IdcSelector does not reach this presenter.
     */
    protected BcApi getBcApi() {
        if (mBcApi == null) {
            mBcApi = IdcSelector.INSTANCE.getBcApi();
        }
        return mBcApi;
    }

    protected BaseApi getBaseApi() {
        if (mBaseApi == null) {
            mBaseApi = ApiFactory.createApi(BaseApi.baseUrl, BaseApi.class);
        }
        return mBaseApi;
    }

    protected EssApi getEssApi() {
        if (mEssApi == null) {
            mEssApi = ApiFactory.createApi(EssApi.essUrl, EssApi.class);
        }
        return mEssApi;
    }

    protected YunApi getYunApi() {
        if (mYunApi == null) {
            mYunApi = ApiFactory.createApi(YunApi.appBaseUrl, YunApi.class);
        }
        return mYunApi;
    }

    protected BusinessCenterApi getBusinessCenterApi() {
        if (mBusinessCenterApi == null) {
            mBusinessCenterApi = ApiFactory.createApi(BusinessCenterApi.baseUrl, BusinessCenterApi.class);
        }
        return mBusinessCenterApi;
    }

    /**
     * Unlike the other getters, the log and error APIs are built anew on every call rather than
     * cached.
     */
    protected LogApi getLogApi() {
        return ApiFactory.createApi(LogApi.logUrl, LogApi.class);
    }

    protected ErrApi getErrApi() {
        return ApiFactory.createApi(ErrApi.errUrl, ErrApi.class);
    }

    protected GatewayApi getGatewayApi() {
        if (mGatewayApi == null) {
            mGatewayApi = ApiFactory.createApi(GatewayApi.baseUrl, GatewayApi.class);
        }
        return mGatewayApi;
    }

    protected StreamingDesktopApi getStreamingDesktopApi() {
        if (mStreamingDesktopApi == null) {
            // The base URL comes from the backend.url system property, with a local default when
            // it is unset; it is read only on the first call.
            mStreamingDesktopApi = ApiFactory.createApi(System.getProperty("backend.url", "http://127.0.0.1:8080/"), StreamingDesktopApi.class);
        }
        return mStreamingDesktopApi;
    }

    private void initCompositeDisposable() {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
    }

    @Override
    public void attachView(T view) {
        mView = view;
        // Only Activity or Fragment views set mActivity. For a Fragment it is whatever getActivity
        // returns at attach time, which is null if the fragment is not yet attached; any other
        // view leaves mActivity unchanged.
        if (view instanceof Activity) {
            mActivity = (Activity) view;
        } else if (view instanceof Fragment) {
            mActivity = ((Fragment) view).getActivity();
        }
        this.view = mView;
        this.activity = mActivity;
        // Registered after the view is stored, because the handler reads mView.
        registerNetState();
    }

    public void registerNetState() {
        addRxBusSubscribe(NetStateEvent.class, netStateEvent -> {
            // Reloads only when connectivity returns and the view reports show state 4.
            // mNeedShowLoadingPage is forced back on so the reload can show the loading page again
            // after a pull-to-refresh turned it off.
            if (netStateEvent.isConnected() && mView.getShowState() == 4) {
                mNeedShowLoadingPage = true;
                mView.initRequest();
            }
        });
    }

    @Override
    public void detachView() {
        mView = null;
        mActivity = null;
        view = null;
        activity = null;
        // clear() disposes every subscription, the net-state listener included, but keeps the
        // composite usable for a later attachView.
        unSubscribe();
    }

    protected void unSubscribe() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    public void addDisposable(Disposable disposable) {
        initCompositeDisposable();
        mCompositeDisposable.add(disposable);
    }

    public <U> void addRxBusSubscribe(Class<U> eventType, Consumer<U> consumer) {
        addRxBusSubscribe(eventType, consumer, false);
    }

    /**
     * Sticky subscriptions go through RxBus.subscribeSticky; either way the disposable joins the
     * shared composite and ends on detachView.
     */
    public <U> void addRxBusSubscribe(Class<U> eventType, Consumer<U> consumer, boolean isSticky) {
        initCompositeDisposable();
        if (isSticky) {
            mCompositeDisposable.add(RxBus.getInstance().subscribeSticky(eventType, consumer));
        } else {
            mCompositeDisposable.add(RxBus.getInstance().subscribe(eventType, consumer));
        }
    }

    protected <T> void addCommonSubscribe(Observable<T> observable, CommonSubscriber<T> subscriber) {
        addCommonSubscribe(observable, subscriber, false);
    }

    protected <T> void addCommonSubscribe(Observable<T> observable, CommonSubscriber<T> subscriber, boolean isShowLoading) {
        resetHttpSet(isShowLoading, subscriber);
        // mCompositeDisposable is non-null here because resetHttpSet has just created it if
        // needed.
        mCompositeDisposable.add(observable.compose(RxUtils.ioToMain()).subscribeWith(subscriber));
    }

    /**
     * Wraps a one-off action in a stream that emits the single value 1. The action then goes
     * through the same composition, loading handling and disposal as a request.
     */
    protected void simpleOb(Consumer<Integer> doOnNext, CommonSubscriber<Integer> subscriber) {
        addCommonSubscribe(Observable.just(1).doOnNext(doOnNext), subscriber);
    }

    protected void simpleOb(Consumer<Integer> doOnNext, CommonSubscriber<Integer> subscriber, boolean isShowLoading) {
        addCommonSubscribe(Observable.just(1).doOnNext(doOnNext), subscriber, isShowLoading);
    }

    protected <T> void addHttpSubscribe(Observable<BaseEncryptData> observable, CommonSubscriber<ApiResponse2<T>> subscriber, String aesKey) {
        addHttpSubscribe(observable, subscriber, aesKey, false);
    }

    protected <T> void addHttpSubscribe(Observable<BaseEncryptData> observable, CommonSubscriber<ApiResponse2<T>> subscriber, String aesKey, boolean isShowLoading) {
        resetHttpSet(isShowLoading, subscriber);
        // Encrypted bodies: RxUtils.decryptTransformer gets aesKey and the subscriber and turns
        // the BaseEncryptData stream into the ApiResponse2 values the subscriber receives.
        mCompositeDisposable.add(observable.compose(RxUtils.ioToMain()).compose(RxUtils.decryptTransformer(aesKey, subscriber)).subscribeWith(subscriber));
    }

    protected <T> void addHttpSubscribe(Observable<Response<T>> observable, CommonSubscriber<ApiResponse2<T>> subscriber) {
        addHttpSubscribe(observable, subscriber, false);
    }

    protected <T> void addHttpSubscribe(Observable<Response<T>> observable, CommonSubscriber<ApiResponse2<T>> subscriber, boolean isShowLoading) {
        resetHttpSet(isShowLoading, subscriber);
        // Plain responses are turned into ApiResponse2 by RxUtils.transformResponseWith before
        // they reach the subscriber.
        mCompositeDisposable.add(observable.compose(RxUtils.ioToMain()).compose(RxUtils.transformResponseWith(subscriber)).subscribeWith(subscriber));
    }

    protected <T> void addCommonSubscribe(Observable<T> observable, ApiObserver<T> observer) {
        addCommonSubscribe(observable, observer, false);
    }

    /** The {@link ApiObserver} forms: the observer gets this presenter's view and request flags. */
    protected <T> void addCommonSubscribe(Observable<T> observable, ApiObserver<T> observer, boolean isShowLoading) {
        resetHttpSet(isShowLoading, observer);
        mCompositeDisposable.add(observable.compose(RxUtils.ioToMain()).subscribeWith(observer));
    }

    protected <T> void addHttpSubscribe(Observable<Response<T>> observable, ApiObserver<TransformedResponse<T>> observer) {
        addHttpSubscribe(observable, observer, false);
    }

    protected <T> void addHttpSubscribe(Observable<Response<T>> observable, ApiObserver<TransformedResponse<T>> observer, boolean isShowLoading) {
        resetHttpSet(isShowLoading, observer);
        // The ApiObserver form uses ResponseTransformers instead of RxUtils and yields
        // TransformedResponse values.
        mCompositeDisposable.add(observable.compose(RxUtils.ioToMain()).compose(ResponseTransformers.responseTransformer(observer)).subscribeWith(observer));
    }

    protected <T> void addHttpSubscribe(Observable<BaseEncryptData> observable, ApiObserver<TransformedResponse<T>> observer, String aesKey) {
        // This form has no loading-dialog option, so the prompt dialog never shows, though the
        // loading page can still appear on an initial request.
        resetHttpSet(false, observer);
        mCompositeDisposable.add(observable.compose(RxUtils.ioToMain()).compose(ResponseTransformers.<T>decryptTransformer(aesKey, observer)).subscribeWith(observer));
    }

    /**
     * Shared setup for every ApiObserver subscription. The full-screen loading page shows only
     * when both flags are true: initRequest sets mIsInitRequest, but after a pull-to-refresh
     * mNeedShowLoadingPage is false and no page appears. It also creates the composite before
     * callers add to it.
     */
    private void resetHttpSet(boolean isShowLoading, ApiObserver observer) {
        if (mIsInitRequest && mNeedShowLoadingPage) {
            mView.showloading("");
        }
        if (isShowLoading) {
            mView.showPromptDialog("");
        }
        initCompositeDisposable();
        observer.setView(mView);
        observer.setIsInitRequest(mIsInitRequest);
    }

    /**
     * Same steps for a CommonSubscriber, which additionally learns through setShowLoading whether
     * the prompt dialog was shown.
     */
    private void resetHttpSet(boolean isShowLoading, CommonSubscriber subscriber) {
        if (mIsInitRequest) {
            if (mNeedShowLoadingPage) {
                mView.showloading("");
            }
        }
        if (isShowLoading) {
            mView.showPromptDialog("");
        }
        initCompositeDisposable();
        subscriber.setBaseView(mView);
        subscriber.setIsInitRequest(mIsInitRequest);
        subscriber.setShowLoading(isShowLoading);
    }

    public void requestPermission(PermissionCallback callback, String... permissions) {
        // Without an Activity, RxPermissions cannot be built, so the request is dropped with only
        // a log entry and the callback is never called.
        if (mActivity == null) {
            Logger.logMessage("权限请求时activity为空");
            return;
        }
        RxPermissions rxPermissions = new RxPermissions(mActivity);
        // RxPermissions.request emits one Boolean, true only when every listed permission is
        // granted. The subscription joins the composite, so no result is delivered after
        // detachView.
        addDisposable(rxPermissions.request(permissions).subscribeWith(new CommonSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean isGranted) {
                if (callback != null) {
                    callback.onResult(isGranted);
                }
            }
        }));
    }

    public Disposable interval(long period, int times, IntervalCallback callback) {
        // The first tick fires at once, then one every period ms, stopping after times ticks.
        // Example: period 1000 and times 3 give ticks 0, 1 and 2 at 0 s, 1 s and 2 s, then
        // onComplete; times 0 completes with no tick.
        Disposable interval = Observable.interval(0, period, TimeUnit.MILLISECONDS).take(times)
                .compose(RxUtils.ioToMain())
                .subscribeWith(new CommonSubscriber<Long>() {
                    @Override
                    public void onNext(Long l) {
                        callback.onNext(l);
                    }

                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }
                });
        // Kept in the composite for detachView and also returned so the caller can stop it early.
        addDisposable(interval);
        return interval;
    }

    public Disposable timer(long delay, ActionCallback callback) {
        // Emits once after delay ms and calls onAction; disposing the returned value or detaching
        // first skips the action.
        Disposable timerDisposable = Observable.timer(delay, TimeUnit.MILLISECONDS).compose(RxUtils.ioToMain())
                .subscribeWith(new CommonSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        callback.onAction();
                    }
                });
        addDisposable(timerDisposable);
        return timerDisposable;
    }

    /**
     * Read by resetHttpSet when a subscription is made, not when a response arrives.
     */
    @Override
    public void setNeedShowLoadingPage(boolean need) {
        mNeedShowLoadingPage = need;
    }

    @Override
    public void setNeedInitRequest(boolean need) {
        mIsInitRequest = need;
    }

}
