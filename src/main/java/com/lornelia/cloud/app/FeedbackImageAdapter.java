/*
 * Shows picked LocalMedia images, capped at MAX_COUNT, with an add-photo footer that is visible
 * only while fewer than three are present. Each row loads the item's available path into an
 * ImageView and registers its delete button as a child click, and getMediaFiles turns the same
 * paths into File objects in list order.
 */
package com.lornelia.cloud.app;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.core.base.BaseAdapter;
import com.lornelia.cloud.util.ImageLoadUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeedbackImageAdapter extends BaseAdapter<LocalMedia> {
    public static final int MAX_COUNT = 3;
    private final View footerView;

    public FeedbackImageAdapter(Context context) {
        super(R.layout.item_feedback_image);
        // The footer is inflated with no parent, so its root layout params are not applied until
        // the adapter attaches it.
        footerView = View.inflate(context, R.layout.foot_add_photo, null);
        addFooterView(footerView);
        setFooterVisible(true);
    }

    private String getMediaPath(LocalMedia data) {
        return data.getAvailablePath();
    }

    private boolean canAddMore() {
        return mData.size() < MAX_COUNT;
    }

    private void setFooterVisible(boolean visible) {
        footerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalMedia item) {
        ImageLoadUtils.loadImage(mContext, getMediaPath(item), ((ImageView) helper.getView(R.id.iv_picture)));
        helper.addOnClickListener(R.id.iv_delete);
    }

    public View getFooterView() {
        return footerView;
    }

    public List<File> getMediaFiles() {
        List<File> files = new ArrayList<>();
        for (LocalMedia m : mData) {
            files.add(new File(getMediaPath(m)));
        }
        return files;
    }

    /**
     * Gives 3 with no images and 0 at capacity, and goes negative if more than MAX_COUNT items
     * were set.
     */
    public int getRemainingCount() {
        return MAX_COUNT - mData.size();
    }

    @Override
    public int getItemCount() {
        // Footer visibility is recomputed whenever the RecyclerView asks for the count, so adding
        // or removing items updates it without extra calls; at capacity the footer stays attached
        // and is only hidden.
        setFooterVisible(canAddMore());
        return super.getItemCount();
    }
}
