/*
 * Contract presenters use to reach the view's Context and show short messages.
 */
package com.fennevia.basemvp;

import android.content.Context;

public interface MvpView {
    Context getContext();

    void showToast(String text);
}
