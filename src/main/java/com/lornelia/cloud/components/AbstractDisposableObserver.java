/*
 * Ties an RxJava observer to its own lifetime, so that it can be disposed like any subscription.
 * The upstream disposable is set once in onSubscribe, which then calls onStart. Disposing the
 * upstream also disposes every resource added through add, and then calls onDispose. All of this
 * happens at most once.
 */
package com.lornelia.cloud.components;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.ListCompositeDisposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.util.EndConsumerHelper;

import java.util.concurrent.atomic.AtomicReference;

public abstract class AbstractDisposableObserver<T> implements Observer<T>, Disposable {

    private final AtomicReference<Disposable> upstream = new AtomicReference<>();

    private final ListCompositeDisposable resources = new ListCompositeDisposable();

    public final void add(@NonNull Disposable resource) {
        ObjectHelper.requireNonNull(resource, "resource is null");
        resources.add(resource);
    }

    @Override
    public final void dispose() {
        // DisposableHelper.dispose returns true only for the call that first moves the reference
        // to the disposed state, so the added resources and onDispose run once even if dispose is
        // called repeatedly.
        if (DisposableHelper.dispose(upstream)) {
            resources.dispose();
            onDispose();
        }
    }

    protected void onDispose() {

    }

    @Override
    public final boolean isDisposed() {
        return DisposableHelper.isDisposed(upstream.get());
    }

    @Override
    public final void onSubscribe(Disposable d) {
        // setOnce accepts only the first disposable; a second one is disposed and reported as a
        // protocol violation, and onStart is skipped for it.
        if (EndConsumerHelper.setOnce(this.upstream, d, getClass())) {
            onStart();
        }
    }

    protected void onStart() {

    }
}
