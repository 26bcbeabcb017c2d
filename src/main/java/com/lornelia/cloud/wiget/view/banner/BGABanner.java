/*
 * Shows a list of models as swipeable pages in a ViewPager it creates itself. setData inflates one
 * page per model and installs a fresh pager adapter; the pager then asks for pages, and each time
 * one is attached the Adapter fills it with its model. Page taps go to the Delegate with the model
 * at that index. Auto-play posts a runnable on this view that advances one page and reposts
 * itself, and it is cancelled on detach.
 */
package com.lornelia.cloud.wiget.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lornelia.cloud.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner carousel of the home and game tabs: one page per model, filled by the {@link Adapter},
 * a tap reported to the {@link Delegate}; with auto-play on and more than one page it turns to
 * the next page every few seconds.
 */
public class BGABanner extends FrameLayout {
    /**
     * Milliseconds between automatic page turns.
     */
    private static final long AUTO_PLAY_INTERVAL = 3000;

    private final ViewPager viewPager;
    private final List<View> views = new ArrayList<>();
    private List<?> models = new ArrayList<>();
    private Adapter adapter;
    private Delegate delegate;
    private boolean autoPlayAble = true;
    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            // With 3 pages and page 2 showing, (2 + 1) % 3 turns back to page 0 with a smooth
            // scroll.
            if (views.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size(), true);
            }
            // Reposts even with one page, so the loop runs until stopAutoPlay removes it.
            postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Turning auto-play back on does not start it; startAutoPlay or the next setData does.
     */
    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
        if (!autoPlayAble) {
            stopAutoPlay();
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    /**
     * One page per model, inflated from bga_banner_item_image (image, ad slot, game guide bar); tips (captions) are not shown.
     */
    @SuppressWarnings("unchecked")
    public void setData(List<?> models, List<String> tips) {
        // A null list counts as empty, giving no pages.
        this.models = models == null ? new ArrayList<>() : models;
        views.clear();
        for (int i = 0; i < this.models.size(); i++) {
            // Not attached here; the pager adds the page when it instantiates it.
            View page = LayoutInflater.from(getContext()).inflate(R.layout.bga_banner_item_image, this, false);
            final int position = i;
            page.setOnClickListener(v -> {
                if (delegate != null) {
                    // Reads this.models at tap time, which is the list from the setData that built
                    // this page.
                    delegate.onBannerItemClick(this, v, this.models.get(position), position);
                }
            });
            views.add(page);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Pages are created once in setData and reused; the pager adds and removes the
                // same views.
                View page = views.get(position);
                container.addView(page);
                if (adapter != null) {
                    // Fills again on every instantiation, so the Adapter has to set every part of
                    // the page it uses.
                    adapter.fillBannerItem(BGABanner.this, page, BGABanner.this.models.get(position), position);
                }
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        if (autoPlayAble) {
            startAutoPlay();
        }
    }

    public void startAutoPlay() {
        // Removes any pending task first so repeated calls never post it twice.
        stopAutoPlay();
        if (autoPlayAble && views.size() > 1) {
            postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    public void stopAutoPlay() {
        removeCallbacks(autoPlayTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting task once the banner leaves the window.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }
}
