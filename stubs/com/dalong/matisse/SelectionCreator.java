// Stand-in for the maker's fork of Matisse (com.dalong.matisse, not served by any registry): the pick settings. There is no album screen: forResult opens
// the system picker (through the PictureSelector stand-in) and hands the picked items to the listener; a
// cancelled pick calls nothing.
package com.dalong.matisse;

import android.app.Activity;

import com.dalong.matisse.internal.model.MediaItem;
import com.dalong.matisse.listener.OnSelectedListener;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class SelectionCreator {
    private final Activity activity;
    private final Set<MimeType> mimeTypes;
    private int maxSelectable = 1;

    SelectionCreator(Activity activity, Set<MimeType> mimeTypes) {
        this.activity = activity;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        return this;
    }

    public void forResult(OnSelectedListener listener) {
        int type = Collections.disjoint(mimeTypes, MimeType.ofImage()) ? SelectMimeType.ofVideo()
                : Collections.disjoint(mimeTypes, MimeType.ofVideo()) ? SelectMimeType.ofImage() : SelectMimeType.ofAll();
        PictureSelector.create(activity).openGallery(type).setMaxSelectNum(maxSelectable)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        List<MediaItem> items = new ArrayList<>();
                        for (LocalMedia m : result) {
                            items.add(new MediaItem(m.getPath(), m.getRealPath(), m.getMimeType()));
                        }
                        listener.onSelected(items);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }
}
