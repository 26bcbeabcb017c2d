/*
 * Keeps the upstream subscription in an atomic reference and extra resources in a list. One
 * dispose call cancels the subscription, disposes every added resource and runs the onDispose hook
 * once. onStart runs when the first subscription is accepted.
 */
package com.lornelia.cloud.components.lifecycle;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.ListCompositeDisposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.util.EndConsumerHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 可取消订阅的 Observer，dispose 时一并释放通过 addDisposable 关联的资源
 */
public abstract class BaseDisposableObserver<T> implements Observer<T>, Disposable {

    private final AtomicReference<Disposable> disposableRef = new AtomicReference<>();
    private final ListCompositeDisposable compositeDisposable = new ListCompositeDisposable();

    /**
     * 订阅成功时回调
     */
    protected void onStart() {

    }

    protected void onDispose() {

    }

    /**
     * 添加取消订阅的着陆点
     *
     * @param d 订阅句柄
     */
    public final void addDisposable(@io.reactivex.annotations.NonNull Disposable d) {
        ObjectHelper.requireNonNull(d, "resource is null");
        compositeDisposable.add(d);
    }

    @Override
    public final void dispose() {
        // DisposableHelper.dispose returns true only for the call that swaps in the disposed
        // marker. The resources and onDispose are therefore handled once, even with repeated or
        // concurrent calls.
        if (DisposableHelper.dispose(disposableRef)) {
            compositeDisposable.dispose();
            onDispose();
        }
    }

    @Override
    public final boolean isDisposed() {
        return DisposableHelper.isDisposed(disposableRef.get());
    }

    @Override
    public final void onSubscribe(Disposable d) {
        // setOnce accepts only the first subscription. A later one is disposed and reported, and
        // onStart is skipped.
        if (EndConsumerHelper.setOnce(disposableRef, d, this.getClass())) {
            onStart();
        }
    }

}
