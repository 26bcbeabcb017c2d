/*
 * Presenter contract tied to an attachable view: start, destroy, and access to that view.
 */
package com.lornelia.cloud.core.presenter;

public interface Presenter<T extends AttachableView> {
    void start();

    void onDestroy();

    T getView();
}
