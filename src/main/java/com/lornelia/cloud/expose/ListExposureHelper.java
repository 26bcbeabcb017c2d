/*
 * Decides which RecyclerView items count as exposed and reports each through an
 * ExposeViewListener. bindRecyclerView stores the list and listener and calls checkExposure each
 * time scrolling returns to idle; refresh runs the same check on demand. checkExposure takes the
 * first and last visible positions from the layout manager, merging per-span values for staggered
 * grids. It passes each item view to reportItem, which applies size tests that depend on
 * orientation and on whether the item is first. Static helpers add visibility tests and lookups
 * for keyed instances.
 */
package com.lornelia.cloud.expose;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;
import java.util.Map;

/**
 * @描述 列表帮助
 */
public class ListExposureHelper {
    private String tag = "mrj";
    private ExposeViewListener listener;

    /**
     * Pixel height that the first item's visible part must exceed in vertical mode; in horizontal
     * mode it is the offset passed to isMostlyVisible.
     */
    private int threshold;
    private boolean vertical;


    public ListExposureHelper(int visibilityPercents, boolean vertical) {
        threshold = visibilityPercents;
        this.vertical = vertical;
    }


    public static ListExposureHelper create(int visibilityPercents, boolean vertical) {
        return new ListExposureHelper(visibilityPercents, vertical);
    }

    /**
     * Returns the smallest first-visible and largest last-visible position across spans; first {3,
     * 5} and last {8, 10} give {3, 10}.
     */
    private int[] mergeRanges(@NonNull int[] first, @NonNull int[] last) {
        int[] result = new int[2];
        int firstMinPosition = first[0];
        int lastMaxPosition = last[0];
        for (int i = 1; i < first.length; i++) {
            //找到first中的最小值
            if (firstMinPosition > first[i])
                firstMinPosition = first[i];
        }
        for (int i = 1; i < last.length; i++) {
            //找到last中的最大值
            if (lastMaxPosition < last[i])
                lastMaxPosition = last[i];
        }
        result[0] = firstMinPosition;
        result[1] = lastMaxPosition;
        return result;
    }

    private int[] getStaggeredRange(StaggeredGridLayoutManager layoutManager) {
        int[] wholeRange;
        int[] firstLastRange = new int[layoutManager.getSpanCount()];
        int[] lastVisibleRange = new int[layoutManager.getSpanCount()];
        layoutManager.findFirstVisibleItemPositions(firstLastRange);
        layoutManager.findLastVisibleItemPositions(lastVisibleRange);
        wholeRange = mergeRanges(firstLastRange, lastVisibleRange);
        return wholeRange;
    }

    private int[] getGridRange(GridLayoutManager layoutManager) {
        return new int[]{layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition()};
    }

    private int[] getLinearRange(LinearLayoutManager layoutManager) {
        return new int[]{layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition()};
    }

    /**
     * Linear scan over the keys that returns null when none matches. key must not be null, since
     * equals is called on it.
     */
    public static ListExposureHelper getByKey(Map<String, ListExposureHelper> map, String key) {
        ListExposureHelper value = null;
        for (String keyName : map.keySet()) {
            if (key.equals(keyName)) {
                value = map.get(keyName);
            }
        }
        return value;
    }

    /**
     * Global rect coordinates are screen-relative, so this is true when the view is on screen and
     * its visible bottom edge lies more than visibilityFloat pixels down.
     */
    public static boolean isPartlyVisible(View view, int visibilityFloat) {
        Rect rect = new Rect();
        boolean visible = view.getGlobalVisibleRect(rect);//判断view是否可见
        return visible && rect.bottom - visibilityFloat > 0;
    }

    /**
     * Null and empty count as equal. Otherwise the lists match when their sizes agree and list1
     * contains every element of list2, ignoring order, so [1, 2] and [2, 1] match.
     */
    public static <E> boolean isSameList(List<E> list1, List<E> list2) {
        if (list1 == list2) {
            return true;
        }
        if ((list1 == null && list2 != null && list2.size() == 0) || (list2 == null && list1 != null && list1.size() == 0)) {
            return true;
        }
        if (list1 == null || list2 == null) {
            return false;
        }
        if (list1.size() != list2.size()) {
            return false;
        }
        if (!list1.containsAll(list2)) {
            return false;
        }
        return true;
    }

    /**
     * True when more than half the measured height is on screen.
     */
    public static boolean isHalfHeightVisible(View view, int visibilityFloat) {
        Rect rect = new Rect();
        boolean visible = view.getGlobalVisibleRect(rect);
        return visible && rect.height() > (view.getMeasuredHeight() / 2);
    }

    /**
     * Compares the visible bottom edge, shifted up by visibilityFloat, with half the measured
     * height; bottom 500, offset 0 and height 300 pass because 500 > 150.
     */
    public static boolean isMostlyVisible(View view, int visibilityFloat) {
        Rect rect = new Rect();
        boolean visible = view.getGlobalVisibleRect(rect);
        return visible && (rect.bottom - visibilityFloat) > view.getMeasuredHeight() / 2;
    }

    private void reportItem(View view, int position, boolean isFirst, int lastVisiblePosition) {
        // Views that are null, not VISIBLE or fully off screen are ignored; findViewByPosition
        // yields null for positions with no laid-out child.
        if (null != view && view.getVisibility() == View.VISIBLE && view.getGlobalVisibleRect(new Rect())) {
            Rect rect = new Rect();
            boolean viewVisible = view.getGlobalVisibleRect(rect);
            boolean exposeByVision = false;
            boolean exposeByHeight;
            boolean exposeByWidth;
            // A vertical first item passes the height test only if its visible height exceeds
            // threshold pixels, and other vertical items pass it outright. Horizontal items must
            // pass isMostlyVisible and show more than half their height.
            if (vertical && isFirst) {
                exposeByHeight = rect.height() > threshold;
            } else if (!vertical) {
                if (!ListExposureHelper.isMostlyVisible(view, threshold)) {
                    return;
                }
                exposeByHeight = rect.height() > (view.getMeasuredHeight() / 2);
            } else {
                exposeByHeight = true;
            }
            // Every item also needs more than half its width on screen. Example: in vertical mode
            // with threshold 0, a 200×100 first item with 120×40 visible passes, since 120 > 100
            // and 40 > 0.
            exposeByWidth = rect.width() > view.getMeasuredWidth() / 2;
            if (viewVisible && exposeByHeight && exposeByWidth) {
                // The position stored through setLastPosition is never reported by this path.
                if (lastPosition != position) {
                    exposeByVision = true;
                }
            }
            if (exposeByVision) {
                // isEndPosition is true when this item, or the stored lastPosition, is the last
                // visible position.
                listener.onViewExposed(true, position, position == lastVisiblePosition || lastPosition == lastVisiblePosition);
            }
        }
    }

    /**
     * -1 means no position is excluded.
     */
    int lastPosition = -1;

    public static Map<String, ListExposureHelper> putDefault(Map<String, ListExposureHelper> map, String key) {
        // Default entries use threshold 0 in horizontal mode.
        return ListExposureHelper.put(map, key, 0, false);
    }

    public static Map<String, ListExposureHelper> put(Map<String, ListExposureHelper> map, String key, int threshold, boolean vertical) {
        // Replaces any helper already stored under the key and returns the same map.
        map.put(key, ListExposureHelper.create(threshold, vertical));
        return map;
    }


    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    private List<Integer> reportedPositions;
    private List<Integer> pendingPositions;

    public void checkExposure() {
        // Nothing is checked while the list is unbound, hidden or off screen.
        if (null == recyclerView || recyclerView.getVisibility() != View.VISIBLE || !recyclerView.getGlobalVisibleRect(new Rect())) {
            return;
        }
        try {
            int[] wholeRange = new int[2];
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                wholeRange = getLinearRange((LinearLayoutManager) layoutManager);
            } else if (layoutManager instanceof GridLayoutManager) {
                wholeRange = getGridRange((GridLayoutManager) layoutManager);
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                wholeRange = getStaggeredRange((StaggeredGridLayoutManager) layoutManager);
            }
            if (null == wholeRange || wholeRange.length < 2) {
                return;
            }
            // Only the first position in the range is flagged as first, which selects the
            // threshold height test in vertical mode.
            for (int i = wholeRange[0]; i <= wholeRange[1]; i++) {
                View itemView = layoutManager.findViewByPosition(i);
                int position = i;
                if (i == wholeRange[0]) {
                    reportItem(itemView, position, true, wholeRange[1]);
                } else {
                    reportItem(itemView, position, false, wholeRange[1]);
                }
            }
        } catch (Exception e) {
            // An exception stops the rest of the pass and is only printed.
            e.printStackTrace();
        }
    }

    private RecyclerView recyclerView;

    public void bindRecyclerView(RecyclerView recyclerView, ExposeViewListener listener) {
        // Fields are stored before the visibility check, so refresh still works later for a list
        // that was hidden at bind time and got no scroll listener.
        this.listener = listener;
        this.recyclerView = recyclerView;
        if (null == recyclerView || recyclerView.getVisibility() != View.VISIBLE) {
            return;
        }
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Exposure is checked only once scrolling settles; onScrolled adds nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkExposure();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }
    public void refresh( ) {
        // Checks the current items without waiting for scrolling, which is the only other trigger.
        checkExposure();

    }
}
