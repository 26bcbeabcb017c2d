/*
 * Root activity base that fixes the creation order for every subclass. onCreate installs a layout
 * factory, calls super.onCreate and forces portrait; unless skipInit returns true, it then sets a
 * light status bar and the layout, runs bindViews, initPresenter, initData, initRequest and
 * initEvent in that order, and logs the elapsed time. onDestroy releases the ButterKnife binding
 * and recycles the shared ProgressHelper loader. bindClick hands a view, a listener and this
 * activity to RxUtil.rxClick.
 */
package com.lanvivia.voicemodel.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.core.view.LayoutInflaterCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanvivia.voicemodel.component.ProgressHelper;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.widget.layoutmannage.FixRecyclerView;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.functions.Consumer;

/**
 * 描述：Activity基类
 */

public abstract class SimpleActivity extends RxAppCompatActivity {

    protected Activity activity;
    /**
     * Bundle from the latest onCreate; null on a fresh start.
     */
    protected Bundle savedState;
    /**
     * Set right after super.onCreate; the log at the end of onCreate reports the setup time from
     * this point in milliseconds.
     */
    protected long startTime;
    private Unbinder unbinder;

    private void initWindow() {

    }

    /**
     * Sets only this flag, clearing any other system UI visibility flags on the decor view; the
     * flag exists from API 23.
     */
    protected void setLightStatusBar() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * 绑定“黄油刀”
     */
    protected void bindViews() {
        // Kept so onDestroy can unbind; it runs after setContentView, so views from getLayoutId
        // can be found.
        unbinder = ButterKnife.bind(this);
    }

    /**
     * Returning true ends onCreate right after forcing portrait, so no layout, binding, presenter
     * or init callbacks run, BaseActivity's initPresenter included.
     */
    protected boolean skipInit() {
        return false;
    }

    protected void initEvent() {
    }

    protected void initRequest() {
    }

    protected void initPresenter() {
    }

    protected void openActivity(Class<? extends Activity> clz) {
        startActivity(new Intent(this, clz));
    }

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must be installed before super.onCreate, because a LayoutInflater accepts only one
        // factory and AppCompat sets its own during onCreate. This factory turns RecyclerView tags
        // into FixRecyclerView and hands every other tag to the AppCompat delegate.
        LayoutInflaterCompat.setFactory2(LayoutInflater.from(this), new LayoutInflater.Factory2() {
            @Nullable
            @Override
            public View onCreateView(@Nullable View view, @NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
                // Only this exact androidx class name matches; subclasses and other names inflate
                // normally.
                if (TextUtils.equals(name, "androidx.recyclerview.widget.RecyclerView")) {
                    return new FixRecyclerView(context, attrs);
                } else {
                    return getDelegate().createView(view, name, context, attrs);
                }
            }

            @Nullable
            @Override
            public View onCreateView(@NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
                // The overload without a parent forwards with a null parent.
                return onCreateView(null, name, context, attrs);
            }
        });
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        activity = this;
        this.savedState = savedInstanceState;
        //强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (skipInit()) {
            return;
        }
        setLightStatusBar();

        // A layout id of 0 leaves the content unset, for subclasses that set it themselves.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        initWindow();
        bindViews();
        initPresenter();
        initData(savedInstanceState);
        initRequest();
        initEvent();
        LogUtil.d("初始化时间: " + (System.currentTimeMillis() - startTime));


    }

    @Override
    protected void onDestroy() {
        if (unbinder != null)
            unbinder.unbind();
        // Runs on every activity's destruction, whichever activity started the loader.
        ProgressHelper.instance().recycle();
        super.onDestroy();
    }

    public void bindClick(View v, Consumer<? super Object> listener) {
        RxUtil.rxClick(v, listener, this);
    }
}
