package com.lornelia.cloud.expose;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Tracks which items of one list (named for the exposure report) the user has seen: an item
 * counts as exposed once at least half of it shows below topOffset (the height of a bar that
 * covers the list's top). Each item is reported once until checkExposure(true) starts over; the
 * list is checked whenever a scroll comes to rest.
 */
public class ExposureManager {

    private final String name;
    private int topOffset;
    private boolean canExpose = true;
    private int endPosition = -1;
    private final Set<Integer> exposed = new HashSet<>();
    private RecyclerView recyclerView;
    private ExposeEventListener eventListener;
    private ExposeViewListener viewListener;

    public ExposureManager(String name, int topOffset) {
        this.name = name;
        this.topOffset = topOffset;
    }

    /** The height of the bar covering the list's top, once it is laid out. */
    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    /** Reports each newly exposed position with the list's name. */
    public void bindRecyclerView(RecyclerView recyclerView, ExposeEventListener listener) {
        this.eventListener = listener;
        attach(recyclerView);
    }

    /** Reports each newly exposed position, flagging the last one visible. */
    public void bindRecyclerView(RecyclerView recyclerView, ExposeViewListener listener) {
        this.viewListener = listener;
        attach(recyclerView);
    }

    private void attach(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkExposure(false);
                }
            }
        });
    }

    /** Whether exposures are reported now (a page that is not shown sets false). */
    public void setCanExpose(boolean canExpose) {
        this.canExpose = canExpose;
    }

    /** The last position that may be reported; -1 for the whole list. */
    public void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }

    /**
     * The header positions of a sectioned list; the last entry closes the last section, so
     * nothing past it is reported.
     */
    public void setSectionPositions(List<Integer> sectionPositions) {
        if (sectionPositions != null && !sectionPositions.isEmpty()) {
            this.endPosition = sectionPositions.get(sectionPositions.size() - 1);
        }
    }

    /**
     * Reports the items shown now that were not reported yet; with reset, every shown item is
     * reported again.
     */
    public void checkExposure(boolean reset) {
        if (reset) {
            exposed.clear();
        }
        if (!canExpose || recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int lastVisible = -1;
        Set<Integer> shown = new HashSet<>();
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            int position = child == null ? RecyclerView.NO_POSITION : layoutManager.getPosition(child);
            if (position == RecyclerView.NO_POSITION || (endPosition >= 0 && position > endPosition)) {
                continue;
            }
            if (isHalfShown(child)) {
                shown.add(position);
                lastVisible = Math.max(lastVisible, position);
            }
        }
        for (int position = 0; position <= lastVisible; position++) {
            if (!shown.contains(position) || !exposed.add(position)) {
                continue;
            }
            if (eventListener != null) {
                eventListener.onExposeEvent(position, name, true, true);
            }
            if (viewListener != null) {
                viewListener.onViewExposed(true, position, position == lastVisible);
            }
        }
    }

    private boolean isHalfShown(View view) {
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect) || view.getHeight() == 0) {
            return false;
        }
        int top = Math.max(rect.top, topOffset);
        return rect.bottom - top >= view.getHeight() / 2;
    }
}
