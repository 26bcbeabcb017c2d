/*
 * Shows banner views in a ViewPager fixed at screen width and 100dp high, with endless looping and
 * timed auto-advance. setBanners fills the page list and, for two or more banners, adds blank
 * ImageView copies at both ends. It then builds an adapter over that list and installs a page
 * listener that silently jumps from a copy to the real page it mirrors. A posted task advances one
 * page per interval and reposts itself; finger movement removes it, and lifting or cancelling the
 * touch posts it again. autoScrolling records whether the task is pending so start and stop don't
 * double-post.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvivia.voicemodel.model.BannerModel;
import com.lanvivia.voicemodel.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图
 */
public class BannerViewPager extends ViewPager {
    /**
     * Pages as the adapter sees them; in loop mode index 0 and the last index are blank copies
     * around the real banners.
     */
    private List<View> views;
    /**
     * Created by the first setBanners call and reused afterwards; each run reposts itself.
     */
    private Runnable autoScrollTask;
    private OnPageChangeListener pageChangeListener;
    private PagerAdapter adapter;
    private OnBannerItemListener bannerOption;
    /**
     * Turned off whenever fewer than two banners are set.
     */
    private boolean loop = true;
    //跳过下一个选中回调，防止闪动
    private boolean skipNextSelect;
    /**
     * Milliseconds between automatic steps; a change applies to posts made after it.
     */
    private int interval = 3500;
    /**
     * True while the auto-scroll task is meant to be pending.
     */
    private boolean autoScrolling = false;

    public BannerViewPager(@NonNull Context context) {
        this(context, null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // MOVE stops the timer so pages don't advance under the finger; UP or CANCEL restarts it.
        // The event still reaches ViewPager in every case.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_CANCEL:
                startAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
                startAutoScroll();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending task so it stops reposting once the view leaves the window.
        stopAutoScroll();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Exceptions from ViewPager's intercept logic are printed and swallowed, and the touch is
        // then not intercepted.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the measure specs: always screen width by 100dp.
        setMeasuredDimension(ScreenUtil.getScreenW(),
                ScreenUtil.dp2px(100f));
    }

    public void setBannerOption(OnBannerItemListener bannerOption) {
        this.bannerOption = bannerOption;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public BannerViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        // Guard so repeated UP or CANCEL events don't post the task twice.
        if (!autoScrolling) {
            autoScrolling = true;
            postDelayed(autoScrollTask, interval);
        }
    }

    public void stopAutoScroll() {
        // Removing the callback is skipped while no task exists yet.
        if (autoScrolling) {
            autoScrolling = false;
            if (autoScrollTask != null) {
                removeCallbacks(autoScrollTask);
            }
        }
    }

    /**
     * Replaces the pages, rebuilds adapter and listener, shows the first real banner and restarts
     * auto-scroll. Example with banners A, B, C: views become [copyC, A, B, C, copyA] and the
     * pager starts at 1.
     */
    public void setBanners(List<View> bannerViews, List<BannerModel> banners) {
        //首次初始化时创建列表，之后更新数据
        if (views == null) {
            views = new ArrayList<>();
            views.addAll(bannerViews);
        } else {
            // The old adapter reads this list, so it lets go of its pages before the list changes.
            setAdapter(null);
            views.clear();
            views.addAll(bannerViews);
            // A previous call with one banner or none may have turned looping off, so each update
            // turns it back on.
            loop = true;
        }

        // One banner or none gets no copies and no wrap-around; an empty list also skips the block
        // that reads its last item.
        if (bannerViews.size() <= 1) {
            loop = false;
        }

        if (loop) {
            //循环的做法
            View last = bannerViews.get(bannerViews.size() - 1);
            // Copies are empty ImageViews with the same layout params; bannerOption receives the
            // mirrored index and can fill them.
            ImageView lastCopy = new ImageView(last.getContext());
            lastCopy.setLayoutParams(last.getLayoutParams());
            views.add(0, lastCopy);

            View first = bannerViews.get(0);
            ImageView firstCopy = new ImageView(first.getContext());
            firstCopy.setLayoutParams(first.getLayoutParams());
            views.add(firstCopy);
        }

        // Keeps every page created and attached.
        setOffscreenPageLimit(views.size() - 1);

        adapter = new PagerAdapter() {

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Looks the page up by position in the current views list.
                container.removeView(views.get(position));
            }

            @Override
            public int getCount() {
                return views.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = views.get(position);
                // A view can still belong to an earlier container, and addView throws for a child
                // that already has a parent, so it is detached first.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }

                if (bannerOption != null) {
                    // toRealIndex maps a copy to the position of the real page it mirrors.
                    int realPosition = toRealIndex(position);
                    bannerOption.onItemInstantiated(view, realPosition, container);
                }
                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                return view;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page object is its own view.
                return view == object;
            }
        };
        setAdapter(adapter);

        // The listener of an earlier call goes first, so each selection is handled once.
        removeOnPageChangeListener(pageChangeListener);
        addOnPageChangeListener(pageChangeListener = new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (!loop) {
                    return;
                }
                if (skipNextSelect) {
                    skipNextSelect = false;
                    return;
                }
                // With 5 pages, landing on 4 (copy of the first banner) jumps to 1, and landing on
                // 0 jumps to 3, both without animation. skipNextSelect makes the listener ignore
                // the selection that jump fires.
                if (position == views.size() - 1) {
                    skipNextSelect = true;
                    setCurrentItem(1, false);
                } else if (position == 0) {
                    skipNextSelect = true;
                    setCurrentItem(views.size() - 2, false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Starts on the first real banner.
        setCurrentItem(loop ? 1 : 0, false);

        if (autoScrollTask == null) {
            autoScrollTask = () -> {
                int curIndex = getCurrentItem();
                // Smooth-scrolls one page; in loop mode reaching the trailing copy triggers the
                // jump in onPageSelected.
                setCurrentItem(curIndex + 1);

                postDelayed(autoScrollTask, interval);
            };
        }

        // Drops an already pending post so repeated setBanners calls keep a single schedule.
        if (autoScrolling) {
            removeCallbacks(autoScrollTask);
        }
        postDelayed(autoScrollTask, interval);
        autoScrolling = true;
    }

    /**
     * Banner Item 初始化
     */
    public interface OnBannerItemListener {
        /**
         * Called as each page is created, before it is added. In loop mode index is a pager
         * position, so banners report 1 to count rather than from 0; without loop it is the list
         * index.
         */
        void onItemInstantiated(View itemView, int index, ViewGroup container);
    }

    /**
     * ViewPager 的index到真实的轮播index的转换
     *
     * @param position viewPager index
     * @return 轮播 index
     */
    private int toRealIndex(int position) {
        // Example with pages [copyC, A, B, C, copyA]: 0 maps to 3, 4 maps to 1, and 2 stays 2.
        if (!loop) {
            return position;
        }
        if (position == views.size() - 1) {
            return 1;
        }
        if (position == 0) {
            return views.size() - 2;
        }
        return position;
    }
}
