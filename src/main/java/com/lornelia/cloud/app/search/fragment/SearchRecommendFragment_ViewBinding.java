/*
 * Wires the search-recommend fragment to its layout. The constructor finds each required view by
 * id in the source view and stores it in the fragment's fields. It also gives the two label
 * TextViews debounced listeners that call hotGameClick and hotSearchClick. This binding keeps its
 * own references to those two clickable views so that unbind can later null the fragment's view
 * fields and detach both listeners.
 */
package com.lornelia.cloud.app.search.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.wiget.view.FlowLayout;

public final class SearchRecommendFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released, which makes a second
     * unbind throw.
     */
    private SearchRecommendFragment target;

    /**
     * Held only so unbind can remove the click listener set on this view.
     */
    private View hotGameView;
    private View hotSearchView;

    @UiThread
    public SearchRecommendFragment_ViewBinding(SearchRecommendFragment target, View source) {
        this.target = target;

        target.rl_history_search = Utils.findRequiredViewAsType(source, R.id.rl_history_search, "field 'rl_history_search'", RelativeLayout.class);
        // This view is both a field and a click target, so it is found as a plain View first and
        // then cast. A missing id makes the lookup throw, with the quoted description in the
        // message.
        View view = Utils.findRequiredView(source, R.id.tv_label_hot_game, "field 'mTvLabelHotGame' and method 'hotGameClick'");
        target.mTvLabelHotGame = Utils.castView(view, R.id.tv_label_hot_game, "field 'mTvLabelHotGame'", TextView.class);
        hotGameView = view;
        // DebouncingOnClickListener filters rapid repeated clicks, so one tap yields one
        // hotGameClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.hotGameClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_label_hot_search, "field 'mTvLabelHotSearch' and method 'hotSearchClick'");
        target.mTvLabelHotSearch = Utils.castView(view, R.id.tv_label_hot_search, "field 'mTvLabelHotSearch'", TextView.class);
        hotSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.hotSearchClick();
            }
        });
        target.mLlHotSearch = Utils.findRequiredViewAsType(source, R.id.ll_hot_search, "field 'mLlHotSearch'", LinearLayout.class);
        target.mRvSearch = Utils.findRequiredViewAsType(source, R.id.search_recycler, "field 'mRvSearch'", RecyclerView.class);
        target.searchhot_ad_fr = Utils.findRequiredViewAsType(source, R.id.searchhot_ad_fr, "field 'searchhot_ad_fr'", FrameLayout.class);
        target.flow_layout_history_search = Utils.findRequiredViewAsType(source, R.id.flow_layout_history_search, "field 'flow_layout_history_search'", FlowLayout.class);
        target.flow_layout__search_find = Utils.findRequiredViewAsType(source, R.id.flow_layout__search_find, "field 'flow_layout__search_find'", FlowLayout.class);
        target.rl_search_find = Utils.findRequiredViewAsType(source, R.id.rl_search_find, "field 'rl_search_find'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        SearchRecommendFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_history_search = null;
        target.mTvLabelHotGame = null;
        target.mTvLabelHotSearch = null;
        target.mLlHotSearch = null;
        target.mRvSearch = null;
        target.searchhot_ad_fr = null;
        target.flow_layout_history_search = null;
        target.flow_layout__search_find = null;
        target.rl_search_find = null;

        // The anonymous listeners hold the fragment, so detaching them breaks the link from these
        // views back to it.
        hotGameView.setOnClickListener(null);
        hotGameView = null;
        hotSearchView.setOnClickListener(null);
        hotSearchView = null;
    }
}
