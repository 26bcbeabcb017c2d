/*
 * ViewFlipper that shows its factory's row views, changing rows every 3000 ms once flipping runs.
 * setMarqueeFactory links the two both ways, so a later MarqueeFactory.setData rebuilds the rows
 * and calls refreshChildViews here.
 */
package com.lornelia.gamestream.core.widget.marquee;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Flips through the rows its {@link MarqueeFactory} makes, one at a time; a tap on a row goes to
 * the {@link OnItemClickListener} with the row's data.
 */
public class MarqueeView extends ViewFlipper {
    /**
     * In milliseconds, as setFlipInterval takes it.
     */
    private static final int FLIP_INTERVAL = 3000;

    private MarqueeFactory<? extends View, ?> factory;
    private OnItemClickListener onItemClickListener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL);
    }

    public void setInAndOutAnimation(int inAnimResId, int outAnimResId) {
        setInAnimation(getContext(), inAnimResId);
        setOutAnimation(getContext(), outAnimResId);
    }

    public void setMarqueeFactory(MarqueeFactory<? extends View, ?> factory) {
        this.factory = factory;
        factory.attachedToMarqueeView(this);
        refreshChildViews();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    void refreshChildViews() {
        removeAllViews();
        if (factory == null) {
            return;
        }
        List<? extends View> views = factory.getMarqueeViews();
        List<?> datas = factory.getData();
        for (int i = 0; i < views.size(); i++) {
            final View view = views.get(i);
            // If there are more views than data items, the extra rows report null data.
            final Object data = i < datas.size() ? datas.get(i) : null;
            final int position = i;
            // A view can have only one parent, and addView throws IllegalStateException if the row
            // is still attached elsewhere.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // The listener is read at tap time, so one set after a refresh still applies.
            view.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(v, data, position);
                }
            });
            addView(view);
        }
    }
}
