package com.lornelia.cloud.core.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment base of the cloud screens: inflates getLayoutById once and binds its views; after the view
 * is created (and MBaseFragment has made the presenter) it sets up the status bar when
 * immersionBarEnabled, then runs initViewAndData, initEvent, initViewClick and initRequest the first
 * time only.
 * The root view is kept when the fragment's view is torn down (pager pages), so hasInitData stays
 * true and a recreated view shows the data it had.
 */
public abstract class SimpleFragment extends Fragment {
    protected Context mContext;
    protected Activity mActivity;
    protected View mView;
    /** This fragment, for the calls (image loading, status bar) that take the fragment. */
    protected Fragment mFragment;
    protected boolean hasInitData;
    private Unbinder unbinder;
    private boolean mAlreadyInit;
    private boolean mNeedPendingUserVisibleHint;
    private boolean mLastUserVisibleHint;

    public abstract int getLayoutById();

    protected abstract void initViewAndData();

    protected void initEvent() {
    }

    protected void initViewClick() {
    }

    /**
     * Called when a pager shows or hides this page (setUserVisibleHint); a hint that arrives before
     * onActivityCreated is replayed once the fragment is set up.
     */
    protected void setUserVisibleCompat(boolean isVisibleToUser) {
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!mAlreadyInit) {
            mNeedPendingUserVisibleHint = true;
            mLastUserVisibleHint = isVisibleToUser;
        } else {
            setUserVisibleCompat(isVisibleToUser);
        }
    }

    public void initRequest() {
    }

    public void initImmersionBar() {
    }

    public boolean immersionBarEnabled() {
        return false;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
        mFragment = this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(getLayoutById(), container, false);
            unbinder = ButterKnife.bind(this, mView);
        } else if (mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        return mView;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (immersionBarEnabled()) {
            initImmersionBar();
        }
        if (!hasInitData) {
            initViewAndData();
            initEvent();
            initViewClick();
            initRequest();
            hasInitData = true;
        }
        mAlreadyInit = true;
        if (mNeedPendingUserVisibleHint) {
            mNeedPendingUserVisibleHint = false;
            setUserVisibleCompat(mLastUserVisibleHint);
        }
    }

    @Override
    public void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
