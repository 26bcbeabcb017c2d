/*
 * Shows a list of image URLs, loading each one into its row through GlideUtils with the Activity
 * passed to the constructor. Tapping an image starts GalleryActivity with the tapped row's
 * position and the adapter's full data list.
 */
package com.lornelia.cloud.wiget.adapter;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.util.GlideUtils;
import com.lornelia.gamestream.core.ui.gallery.GalleryActivity;
import com.fennevia.view.adapter.BaseRecyclerAdapter;

public class GameInfoImageAdapter extends BaseRecyclerAdapter<String> {
    private Activity activity;

    public GameInfoImageAdapter(Activity mActivity, RecyclerView recyclerView) {
        super(recyclerView, R.layout.view_gameinfo_recycview_item);
        this.activity = mActivity;
    }

    @Override
    public void bindItem(BaseViewHolder2 holder, String model, final int position) {
        final ImageView imageView = holder.getImageView(R.id.gameInfoAct_item_img);

        GlideUtils.loadActivityImage(activity, imageView, model);

        // Each bind sets a new listener, which replaces the old one. A recycled view therefore
        // opens the gallery at the position it was last bound to.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryActivity.start(imageView.getContext(), position, getData());
            }
        });
    }
}
