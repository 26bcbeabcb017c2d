// Stand-in for BGABanner 2.x (cn.bingoogolapple.bgabanner, not served by Maven Central): a ViewPager of one
// ImageView per model, filled by the Adapter, clicks going to the Delegate; with auto play on and more than one
// item, startAutoPlay() moves to the next page every 3 s (wrapping round) until stopAutoPlay().
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The tips are stored but never shown, and no page indicator is drawn, while the library shows the
 * current page's tip and indicator points.
 */
public class BGABanner extends RelativeLayout {
    private static final int AUTO_PLAY_INTERVAL = 3000;
    private final ViewPager mViewPager;
    private final List<View> mViews = new ArrayList<>();
    private List<?> mModels = new ArrayList<>();
    private List<String> mTips;
    private Adapter mAdapter;
    private Delegate mDelegate;
    private boolean mAutoPlayAble = true;
    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (mViews.size() > 1) {
                // From the last page this scrolls back across every page to the first, while the
                // library pages endlessly forward because its page count is effectively unbounded
                // during auto play.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mViews.size(), true);
            }
            postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        mAutoPlayAble = autoPlayAble;
        if (!autoPlayAble) {
            stopAutoPlay();
        }
    }

    public void setData(List<? extends Object> models, List<String> tips) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < (models == null ? 0 : models.size()); i++) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            views.add(view);
        }
        setData(views, models, tips);
    }

    @SuppressWarnings("unchecked")
    public void setData(List<View> views, List<? extends Object> models, List<String> tips) {
        stopAutoPlay();
        mViews.clear();
        mViews.addAll(views);
        mModels = models == null ? new ArrayList<>() : models;
        mTips = tips;
        for (int i = 0; i < mViews.size(); i++) {
            final int position = i;
            final View view = mViews.get(i);
            Object model = position < mModels.size() ? mModels.get(position) : null;
            // Items are filled once, here, so an adapter set after setData fills nothing; the
            // library calls the adapter as each page is instantiated.
            if (mAdapter != null) {
                mAdapter.fillBannerItem(this, view, model, position);
            }
            view.setOnClickListener(v -> {
                if (mDelegate != null) {
                    mDelegate.onBannerItemClick(this, view, model, position);
                }
            });
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mViews.get(position);
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void startAutoPlay() {
        stopAutoPlay();
        if (mAutoPlayAble && mViews.size() > 1) {
            postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    public void stopAutoPlay() {
        removeCallbacks(mAutoPlayTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }
}
