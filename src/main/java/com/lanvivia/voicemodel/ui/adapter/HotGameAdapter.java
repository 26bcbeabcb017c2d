/*
 * Shows game entries with a name, a room count and a rounded cover loaded through GlideUtil. Each
 * bind tags the ImageView with the cover URL it asked for, and both load callbacks compare against
 * that tag, so a late result for a recycled row is dropped instead of overwriting the newer item's
 * image. A decoration adds a left gap before items after the first.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.GameBean;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;

import java.util.Objects;

public class HotGameAdapter extends BaseAdapter<GameBean> {
    public HotGameAdapter() {
        super(R.layout.item_hot_game);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameBean item) {
        super.convert(helper, item);
        helper.setText(R.id.tv_game_name, item.getName())
                .setText(R.id.tv_count, String.valueOf(item.getRoom_num()));
        ImageView icon = helper.getView(R.id.iv_picture);
        String cover = item.getCover();
        // The URL is stored under the R.id.iv_picture key (Android requires resource ids as tag
        // keys) so isCurrent can later check that the row still shows this cover.
        icon.setTag(R.id.iv_picture, cover);
        // Corners are rounded by 8dp; the ImageView is not passed to this call, so the listener
        // below is what puts the result into it.
        GlideUtil.loadImage(mContext, item.getCover(), new RoundedCorners(ScreenUtil.dp2px(8)), 0, 0,
                new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // If the row has since been rebound to another cover, this result is
                        // ignored.
                        if (!isCurrent(icon, cover)) {
                            return false;
                        }
                        icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        icon.setImageDrawable(resource);
                        // Returning false leaves Glide's normal handling of the result in place.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (!isCurrent(icon, cover)) {
                            return false;
                        }
                        // On failure a local logo is shown centred rather than stretched to fill
                        // the view.
                        icon.setScaleType(ImageView.ScaleType.CENTER);
                        icon.setImageResource(R.mipmap.position_img_logo_02);
                        return false;
                    }
                });
    }

    /**
     * Objects.equals treats a null tag and a null cover as a match, so an item without a cover
     * still counts as current.
     */
    private static boolean isCurrent(ImageView icon, String cover) {
        return Objects.equals(icon.getTag(R.id.iv_picture), cover);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildPosition(view);
                // Only position 0 gets no gap; every other position, including -1 for a view not
                // tied to an item, is shifted 8dp.
                if (pos != 0) {
                    outRect.left = ScreenUtil.dp2px(8);
                }
            }
        });
    }
}
