/*
 * Fragment counterpart of BaseActivity. In onCreate it builds its presenter from the second type
 * argument of its direct superclass and attaches itself as the view. In onDestroy it detaches the
 * presenter and clears the presenter's view reference. Its Context is the one saved in onAttach,
 * and completion callbacks are posted through the host activity.
 */
package com.fennevia.basemvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.widget.Toast;

import com.fennevia.view.bounceview.LoadMoreView;
import com.fennevia.view.bounceview.RefreshView;

import app.date.DimensionIds;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseFragment<V extends MvpView, P extends BasePresenter<V>> extends Fragment implements MvpView {

    public P presenter;
    protected RefreshView refreshView;
    protected LoadMoreView loadMoreView;


    private P createPresenter() {
        try {
            Type superclass = getClass().getGenericSuperclass();
            Type type = ((ParameterizedType) superclass).getActualTypeArguments()[1];
            Class<?> personClass = (Class<?>) type;
            return (P) personClass.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    public void setLoadMoreFinished(final Boolean noMore) {
        // getActivity() must be non-null here, so this works only while the fragment is attached.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadMoreView != null) {
                    loadMoreView.stopLoadMore(noMore);
                }

            }
        });

    }

    private Context context;

    @Override
    public Context getContext() {
        // Returns the Context saved in onAttach; it is null until the fragment has been attached.
        return context;
    }

    public void setRefreshComplete(final boolean isSuccess) {
        getActivity().runOnUiThread(new Runnable() {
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

    public int getColorValue(int id) {
        return getContext().getResources().getColor(id);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView((V) this);
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onViewDetached();
            // Cleared after onViewDetached so that hook can still use the view, and the presenter
            // keeps no reference to this fragment afterwards.
            presenter.view = null;
        }
        super.onDestroy();
    }

    public int getDimensionSize(int id) {
        // Unlike BaseActivity.getDimensionSize, id here is an index into DimensionIds.ids.
        return getContext().getResources().getDimensionPixelSize(DimensionIds.ids[id]);
    }

    @Override
    public void showToast(String msg) {
        // Shows the message as given; BaseActivity's version skips empty ones.
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }


}
