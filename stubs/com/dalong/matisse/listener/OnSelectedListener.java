// Stand-in for the maker's fork of Matisse (com.dalong.matisse, not served by any registry): the picked items.
package com.dalong.matisse.listener;

import com.dalong.matisse.internal.model.MediaItem;

import java.util.List;

public interface OnSelectedListener {
    void onSelected(List<MediaItem> items);
}
