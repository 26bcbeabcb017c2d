package com.lornelia.gamestream.core.widget.marquee;

import android.view.View;

/** A tap on one row of a {@link MarqueeView}: its view, the data it shows and its place. */
public interface OnItemClickListener {
    void onItemClickListener(View itemView, Object itemData, int position);
}
