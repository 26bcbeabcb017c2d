/*
 * Lifecycle callbacks an activity forwards to its presenter, plus a resource release call and
 * state save and restore.
 */
package com.lornelia.base;

import android.os.Bundle;

/**
 * A presenter that follows its activity's lifecycle.
 */
public interface IActivityPresenter {

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onStop();

    void onPause();

    void onDestory();

    void releaseResouse();

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);
}
