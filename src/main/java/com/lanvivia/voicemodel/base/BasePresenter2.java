package com.lanvivia.voicemodel.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.net.api.BaseApi;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.service2.RetrofitClient2;
import com.lanvivia.voicemodel.utils.RxUtil;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the module's presenters: the view and its context, the BaseApi (index 0 unless initApi
 * picks another) and the requests, which detachView disposes of.
 */
public class BasePresenter2<T extends BaseView> implements BasePresenter<T> {
    protected T view;
    protected Context context;
    protected BaseApi api;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public BasePresenter2() {
        api = RetrofitClient2.getInstance().createApi(0);
    }

    @Override
    public void attachView(T t) {
        view = t;
        if (t instanceof Context) {
            context = (Context) t;
        } else if (t instanceof Fragment) {
            context = ((Fragment) t).getContext();
        }
    }

    @Override
    public void detachView() {
        disposables.clear();
        view = null;
    }

    @Override
    public void setLoading(boolean isLoading) {
    }

    @Override
    public void setRefreshing(boolean isRefresh) {
    }

    public T getView() {
        return view;
    }

    protected void initApi(int index) {
        api = RetrofitClient2.getInstance().createApi(index);
    }

    protected void ensureApi() {
        if (api == null) {
            initApi(0);
        }
    }

    public void addDisposable(Disposable d) {
        disposables.add(d);
    }

    /** Threads, the RespResult of the reply, and the subscriber. */
    protected <M> void subscribeApi(Observable<DLApiResponse<M>> observable, CommonSubscriber<RespResult<M>> subscriber) {
        addDisposable(RxUtil.addHttpSubscribe(observable, subscriber));
    }

    /** As subscribeApi, with the given reply handling, after delay milliseconds (at once, with no timer, for 0). */
    protected <M> void subscribeMapped(Observable<DLApiResponse<M>> observable, CommonSubscriber<RespResult<M>> subscriber,
                                       long delay, ObservableTransformer<DLApiResponse<M>, RespResult<M>> transformer) {
        addDisposable((delay > 0 ? observable.delaySubscription(delay, TimeUnit.MILLISECONDS) : observable)
                .compose(RxUtil.<DLApiResponse<M>>rxSchedulerHelper())
                .compose(transformer)
                .subscribeWith(subscriber));
    }

    /** The room's user list: asked for on every join and leave, handled like subscribeApi. */
    protected <M> void subscribeThrottled(Observable<DLApiResponse<M>> observable, CommonSubscriber<RespResult<M>> subscriber) {
        subscribeApi(observable, subscriber);
    }
}
