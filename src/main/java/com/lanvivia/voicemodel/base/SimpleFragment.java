package com.lanvivia.voicemodel.base;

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
 * Fragment base of the module: inflates getLayoutById, binds the views, then, once BaseFragment has made the presenter
 * (onActivityCreated), runs initViewAndData, initEvent and initRequest. lazyLoad runs when the fragment is first resumed
 * (shown in its pager) and again on each later resume; isFirst is true until that first run ends.
 */
public abstract class SimpleFragment extends Fragment {
    protected Context mContext;
    protected Activity mActivity;
    protected View mView;
    protected boolean isFirst = true;
    private Unbinder unbinder;

    public abstract int getLayoutById();

    protected abstract void initViewAndData();

    protected void initEvent() {
    }

    public void initRequest() {
    }

    protected void lazyLoad() {
        isFirst = false;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(getLayoutById(), container, false);
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViewAndData();
        initEvent();
        initRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }
}
