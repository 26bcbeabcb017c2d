/*
 * Defers visibility hints that arrive before onActivityCreated and replays only the latest one
 * once it runs; later hints go straight to setUserVisibleCompat, which subclasses override.
 */
package com.lornelia.cloud.core.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class BaseLazyLoadFragment extends Fragment {
    /**
     * Set once in onActivityCreated and never reset.
     */
    private boolean mAlreadyInit;
    private boolean mNeedPendingUserVisibileHint;
    private boolean mLastUserVisibileHint;

    protected void setUserVisibleCompat(boolean isVisibleToUser) {

    }

    /**
     * Only works when the host is a BaseAppCompatActivity; otherwise nothing happens.
     */
    protected void hideKeybaord() {
        if (getActivity() instanceof BaseAppCompatActivity) {
            BaseAppCompatActivity activity = (BaseAppCompatActivity) getActivity();
            activity.hideKeyBoard();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAlreadyInit = true;
        // E.g. hints true then false before creation deliver just false, once.
        if (mNeedPendingUserVisibileHint) {
            mNeedPendingUserVisibileHint = false;
            setUserVisibleCompat(mLastUserVisibileHint);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!mAlreadyInit) {
            mNeedPendingUserVisibileHint = true;
            mLastUserVisibileHint = isVisibleToUser;
        } else {
            setUserVisibleCompat(isVisibleToUser);
        }
    }
}
