/*
 * Base activity for the MVP layer. On create it registers itself with ActivityCollector, builds
 * the presenter named by its second type argument and attaches itself as that presenter's view. On
 * destroy it unregisters and then detaches. Content views are wrapped in FitStatusBarLayout unless
 * status-bar fitting was turned off first. Refresh and load-more views set by subclasses are
 * finished on the main thread.
 */
package com.fennevia.basemvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.fennevia.view.FitStatusBarLayout;
import com.fennevia.view.bounceview.LoadMoreView;
import com.fennevia.view.bounceview.RefreshView;

import app.date.ActivityCollector;
import app.date.DimensionIds;
import app.date.StatusBarUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseActivity<V extends MvpView, P extends BasePresenter<V>> extends AppCompatActivity implements MvpView {

    public final String TAG=BaseActivity.class.getSimpleName();

    public P   presenter;
    protected RefreshView refreshView;
    protected LoadMoreView loadMoreView;


    private boolean fitStatusBar = true;

    /**
     * 通过反射获取泛型Presenter的实体
     */
    private P createPresenter() {
        try {
            // Reads the type arguments of the direct superclass, so the concrete activity must
            // extend BaseActivity itself with concrete types; for class A extends BaseActivity<V1,
            // P1>, index 1 yields P1. Any failure is caught and gives null, such as an indirect
            // subclass or a presenter without a public no-argument constructor.
            Type superclass = getClass().getGenericSuperclass();
            Type type = ((ParameterizedType) superclass).getActualTypeArguments()[1];
            Class<?> personClass = (Class<?>) type;
            return (P) personClass.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    public void setLoadMoreFinished(final Boolean noMore) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadMoreView != null) {
                    loadMoreView.stopLoadMore(noMore);
                }

            }
        });


    }



    public void setFitStatusBar(boolean fitStatusBar) {
        this.fitStatusBar = fitStatusBar;
    }

    public void setRefreshComplete(final boolean isSuccess) {
        // Runs on the main thread, so it can be called from worker threads. It ends load-more as
        // if nothing more remains and then reports the refresh result.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadMoreView != null) {
                    loadMoreView.stopLoadMore(true);
                }
                if (refreshView != null) {
                    refreshView.onRefreshDone(isSuccess);
                }
            }
        });

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.getInstance().add(this);
        presenter = createPresenter();
        if (presenter != null) {
            // Unchecked cast: the subclass must implement V itself.
            presenter.attachView((V) this);
        }

    }

    @Override
    protected void onDestroy() {
        ActivityCollector.getInstance().remove(this);
        if (presenter != null) {
            presenter.onViewDetached();
        }
        super.onDestroy();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Goes through setContentView(View) so inflated layouts are wrapped as well; fitStatusBar
        // has to be set before this call to take effect.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

    }

    public int getDimensionSize(int id) {
        return getResources().getDimensionPixelSize(id);
    }

    public int getDimensionById(int id) {
        // id is an index into DimensionIds.ids, not a resource id; getDimensionSize takes the
        // resource id directly.
        return getResources().getDimensionPixelSize(DimensionIds.ids[id]);
    }

    public int getColorValue(int id) {
        return getResources().getColor(id);
    }

    public String getStringValue(int id) {
        return getResources().getString(id);
    }

    @Override
    public void setContentView(View view) {
        if (fitStatusBar) {
            super.setContentView(new FitStatusBarLayout(this, view));

            StatusBarUtil.fit(this, 0);
        } else {
            super.setContentView(view);
        }
    }


    @Override
    public Context getContext() {
        return this;
    }
}
