/*
 * Binds ModifyNicknameActivity's loading container, nickname EditText and delete icon. Only the
 * delete icon gets a debounced click listener, which calls deleteClicked, so it is the one view
 * stored here for unbind to detach.
 */
package com.lornelia.cloud.app.accountinfo.modifynickname;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

public final class ModifyNicknameActivity_ViewBinding implements Unbinder {
    private ModifyNicknameActivity target;

    private View viewDelete;

    @UiThread
    public ModifyNicknameActivity_ViewBinding(ModifyNicknameActivity target) {
        // Uses the window's decor view as the root for every id lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyNicknameActivity_ViewBinding(final ModifyNicknameActivity target, View source) {
        this.target = target;

        View view;
        // The loading container and edit field are bound without listeners.
        target.mLoadingTarget = Utils.findRequiredViewAsType(source, R.id.modifyNicknameAct_loading_target, "field 'mLoadingTarget'", ViewGroup.class);
        target.mEditNickName = Utils.findRequiredViewAsType(source, R.id.modifyNicknameAct_nickname, "field 'mEditNickName'", EditText.class);
        view = Utils.findRequiredView(source, R.id.modifyNicknameAct_delete, "field 'mDelete' and method 'deleteClicked'");
        target.mDelete = Utils.castView(view, R.id.modifyNicknameAct_delete, "field 'mDelete'", ImageView.class);
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.deleteClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ModifyNicknameActivity target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLoadingTarget = null;
        target.mEditNickName = null;
        target.mDelete = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        viewDelete.setOnClickListener(null);
        viewDelete = null;
    }
}
