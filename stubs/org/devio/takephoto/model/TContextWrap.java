// Stand-in for TakePhoto 4.1 (org.devio.takephoto, not served by Maven Central): the activity or fragment that picks.
package org.devio.takephoto.model;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public class TContextWrap {
    private final Activity activity;
    private final Fragment fragment;

    private TContextWrap(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity, null);
    }

    public Activity getActivity() {
        return activity;
    }
}
