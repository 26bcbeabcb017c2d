/*
 * A dimmed overlay with one full-size image view for the current page and a Close label at the top
 * end. showTeach stores the image URLs, makes the overlay visible and shows page 0. Each tap on
 * the picture moves forward one page; a tap on the last page, or on Close, sets the overlay GONE
 * and calls onGameTeachClose.
 */
package com.lornelia.gamestream.core.widget.gameteaching;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.loader.DLImageLoader;

import java.util.List;

/**
 * The game's teaching pages: one picture a page; a tap shows the next, and after the last (or on
 * Close) the view hides and tells the listener.
 */
public class GameTeach extends FrameLayout {

    public interface GameTeachListener {
        void onGameTeachClose();
    }

    private final ImageView pageView;
    private List<String> urls;
    private int page;
    private GameTeachListener listener;

    public GameTeach(Context context) {
        this(context, null);
    }

    public GameTeach(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xcc000000);
        pageView = new ImageView(context);
        pageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(pageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView close = new TextView(context);
        close.setText(R.string.stream_close);
        close.setTextColor(0xffffffff);
        close.setPadding(30, 20, 30, 20);
        close.setOnClickListener(v -> close());
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        pageView.setOnClickListener(v -> {
            // With three URLs, taps on pages 0 and 1 show pages 1 and 2, and the tap on page 2
            // closes; with a null list, the first tap closes.
            if (urls != null && page + 1 < urls.size()) {
                showPage(page + 1);
            } else {
                close();
            }
        });
    }

    public void showTeach(List<String> urls) {
        this.urls = urls;
        setVisibility(VISIBLE);
        // A null or empty list still makes the overlay visible, with no picture, and page keeps
        // whatever value it had before.
        if (urls != null && !urls.isEmpty()) {
            showPage(0);
        }
    }

    private void showPage(int index) {
        // page is updated before the image is requested, so the next tap counts from the page
        // asked for, whatever the loader does.
        page = index;
        DLImageLoader.getInstance().displayImage(pageView, urls.get(index));
    }

    private void close() {
        setVisibility(GONE);
        if (listener != null) {
            listener.onGameTeachClose();
        }
    }

    public void setOnGameTeachListener(GameTeachListener listener) {
        this.listener = listener;
    }
}
