package com.lornelia.gamestream.core.widget.marquee;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Makes the rows of a {@link MarqueeView}: one view per data item, built by the subclass. Setting
 * new data rebuilds the rows and refreshes the view it is attached to.
 */
public abstract class MarqueeFactory<T extends View, E> {
    protected Context mContext;
    private final List<T> marqueeViews = new ArrayList<>();
    private List<E> datas = Collections.emptyList();
    private MarqueeView marqueeView;

    public MarqueeFactory(Context context) {
        mContext = context;
    }

    protected abstract T generateMarqueeItemView(E data);

    public void setData(List<E> datas) {
        if (datas == null) {
            return;
        }
        this.datas = new ArrayList<>(datas);
        marqueeViews.clear();
        for (E data : datas) {
            marqueeViews.add(generateMarqueeItemView(data));
        }
        if (marqueeView != null) {
            marqueeView.refreshChildViews();
        }
    }

    public List<E> getData() {
        return datas;
    }

    public List<T> getMarqueeViews() {
        return marqueeViews;
    }

    void attachedToMarqueeView(MarqueeView view) {
        marqueeView = view;
    }
}
