/*
 * Looks up the dialog's tv_reminder and tv_hint by id in a view tree and fails if either is absent
 * or of the wrong type. unbind clears both fields again.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class AlertDialog_ViewBinding implements Unbinder {
    private AlertDialog target;

    @UiThread
    public AlertDialog_ViewBinding(AlertDialog alertDialog) {
        // Searches the window's decor view, so the content must already be set on the dialog.
        this(alertDialog, alertDialog.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared on the first call, so a second unbind reaches the
        // IllegalStateException instead of nulling the fields again.
        AlertDialog alertDialog = this.target;
        if (alertDialog != null) {
            this.target = null;
            alertDialog.tv_reminder = null;
            alertDialog.tv_hint = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }

    @UiThread
    public AlertDialog_ViewBinding(AlertDialog alertDialog, View view) {
        this.target = alertDialog;
        alertDialog.tv_reminder = Utils.findRequiredViewAsType(view, R.id.tv_reminder, "field 'tv_reminder'", TextView.class);
        alertDialog.tv_hint = Utils.findRequiredViewAsType(view, R.id.tv_hint, "field 'tv_hint'", TextView.class);
    }
}
