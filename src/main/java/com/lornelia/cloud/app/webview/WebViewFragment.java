/*
 * Shows a web page inside a tab. newInstance stores the url in the fragment's arguments.
 * onViewCreated builds one web view holder: the X5 engine below API 23 and the system engine
 * otherwise. It then attaches the holder to the container, calls initCookie and only after that
 * loads the url. The static mNeedRefreshPage flag is shared by every instance and makes the next
 * onResume reload the page once. onDestroyView destroys the holder and nulls it.
 */
package com.lornelia.cloud.app.webview;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lornelia.cloud.R;
import com.lornelia.cloud.core.base.RootFragment;

/**
 * A bottom tab that shows a web page (a tab configured with click_type 2).
 */
public class WebViewFragment extends RootFragment {

    private static final String KEY_URL = "url";

    /** Set when the page opened something (e.g. a recharge) that changes what it shows. */
    public static boolean mNeedRefreshPage;

    private WebViewHolder mWebViewHolder;

    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutById() {
        return R.layout.main_fragment_webview;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Because onDestroyView nulls the holder, a non-null holder here means the view was not
        // torn down, and this return keeps a second web view from being built.
        if (mWebViewHolder != null) {
            return;
        }
        ProgressBar progressBar = view.findViewById(R.id.main_webview_progress);
        // API 23 is Android 6; below it the X5 engine is chosen.
        if (Build.VERSION.SDK_INT < 23) {
            mWebViewHolder = X5WebViewHolder.instance(requireActivity(), progressBar);
        } else {
            mWebViewHolder = SysWebViewHolder.instance(requireActivity(), progressBar);
        }
        mWebViewHolder.initWebView((FrameLayout) view.findViewById(R.id.main_webview_container));
        mWebViewHolder.initCookie();
        // With no arguments or no url, no load is made and the view stays blank.
        String url = getArguments() == null ? null : getArguments().getString(KEY_URL);
        if (url != null) {
            mWebViewHolder.loadUrl(url);
        }
    }

    @Override
    protected void initViewAndData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mNeedRefreshPage && mWebViewHolder != null) {
            // The flag is cleared before reloading, so one set triggers one reload in whichever
            // instance resumes first.
            mNeedRefreshPage = false;
            mWebViewHolder.reload();
        }
    }

    @Override
    public void onDestroyView() {
        // Nulling the holder lets the next onViewCreated pass its guard and build a fresh one.
        if (mWebViewHolder != null) {
            mWebViewHolder.destroy();
            mWebViewHolder = null;
        }
        super.onDestroyView();
    }
}
