/*
 * A stateless, shared editor-action listener that hands each action to
 * ModifySignActivity.isEnterKey and returns its answer; true tells the TextView the action was
 * handled.
 */
package com.lornelia.cloud.app.accountinfo.modifysign;

import android.view.KeyEvent;
import android.widget.TextView;

public final class ModifySignEditorActionListener implements TextView.OnEditorActionListener {
    public static final ModifySignEditorActionListener INSTANCE = new ModifySignEditorActionListener();

    /**
     * Private, so INSTANCE stays the only object.
     */
    private ModifySignEditorActionListener() {
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        return ModifySignActivity.isEnterKey(textView, actionId, keyEvent);
    }
}
