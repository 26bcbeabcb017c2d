/*
 * Holds the attached view and reads resources through its Context. attachView stores the view
 * before calling the onViewAttached hook, and the base activity and fragment call onViewDetached
 * when destroyed.
 */
package com.fennevia.basemvp;

import app.date.DimensionIds;

public class BasePresenter<V extends MvpView> implements BasePresenter2<V> {

    public V view;

    @Override
    public void attachView(V view) {
        this.view = view;
        onViewAttached();
    }

    public void onViewAttached() {

    }

    public void onViewDetached() {

    }
    public String getStringValue(int id) {
        return view != null && view.getContext() != null ? view.getContext().getResources().getString(id) : "";
    }

    public int getDimensionSize(int id) {
        return view.getContext().getResources().getDimensionPixelSize(DimensionIds.ids[id]);
    }

    public int getColorValue(int id) {
        return view.getContext().getResources().getColor(id);
    }

}
