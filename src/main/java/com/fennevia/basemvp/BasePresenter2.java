package com.fennevia.basemvp;

/**
 * What a screen of this MVP kit needs of its presenter: to be handed the view.
 */
public interface BasePresenter2<V extends MvpView> {

    void attachView(V view);
}
