/*
 * Lists up to three feedback images, followed by an add-photo footer. Footer visibility is
 * recomputed on every item-count query, so the footer hides at the limit and returns once the
 * count drops. Each item resolves to its local path or its URI, and that value is used both for
 * loading thumbnails and for building the files to upload.
 */
package com.lornelia.cloud.app.about.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dalong.matisse.internal.model.MediaItem;
import com.lornelia.cloud.R;
import com.lornelia.cloud.core.base.MultiTypeAdapter;
import com.lornelia.cloud.util.GlideUtils;
import com.lornelia.dlbaselib.adapter.BaseViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeedbackImageAdapter extends MultiTypeAdapter<MediaItem> {

    /**
     * Caps the list; getRemainingCount returns this minus the current size, e.g. 1 image gives 2.
     */
    private static final int MAX_IMAGE_COUNT = 3;

    private View footerView;

    public FeedbackImageAdapter(Context context) {
        super(R.layout.item_feedback_image);
        footerView = View.inflate(context, R.layout.foot_add_photo, null);
        addFooterView(footerView);
        // Visible at first because the list starts under the limit.
        setFooterVisible(true);
    }

    private boolean canAddImage() {
        return mData.size() < MAX_IMAGE_COUNT;
    }

    public View getFooterView() {
        return footerView;
    }

    public List<File> getImageFiles() {
        List<File> files = new ArrayList<>();
        for (MediaItem item : mData) {
            // For items that are not local, the File is built from the URI string.
            files.add(new File(getImagePath(item)));
        }
        return files;
    }

    public int getRemainingCount() {
        return MAX_IMAGE_COUNT - mData.size();
    }

    @Override
    public int getItemCount() {
        // With 3 items canAddImage is false, so the footer becomes GONE before the count is
        // returned.
        setFooterVisible(canAddImage());
        return super.getItemCount();
    }
    @Override
    protected void convert(BaseViewHolder helper, MediaItem item) {
        GlideUtils.loadContextImage(mContext, (ImageView) helper.getView(R.id.iv_picture), getImagePath(item));
        // Clicks on the delete icon go to the adapter's child-click listener; removing the item is
        // left to that listener.
        helper.addOnClickListener(R.id.iv_delete);
    }

    private void setFooterVisible(boolean visible) {
        footerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private String getImagePath(MediaItem item) {
        return item.isLocal() ? item.getPath() : item.getUri();
    }

}
