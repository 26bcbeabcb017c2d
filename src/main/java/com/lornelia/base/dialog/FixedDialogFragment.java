package com.lornelia.base.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;

/**
 * A DialogFragment whose show also works after the activity saved its state: the transaction is then
 * committed allowing state loss instead of throwing.
 */
public class FixedDialogFragment extends DialogFragment {

    @Override
    public void show(FragmentManager manager, String tag) {
        if (manager.isStateSaved()) {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        } else {
            super.show(manager, tag);
        }
    }
}
