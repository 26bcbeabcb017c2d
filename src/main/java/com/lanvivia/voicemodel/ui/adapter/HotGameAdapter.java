package com.lanvivia.voicemodel.ui.adapter;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.t.a_2;
import com.bumptech.glide.t.p.p;
import com.bumptech.glide.t.r.c.x;
import com.bumptech.glide.w.f_2;
import com.bumptech.glide.w.k.o;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.GameBean;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;

/**
 * Game list rows show a name, a room count and a cover image.
 */
public class HotGameAdapter extends BaseAdapter<GameBean> {
    public HotGameAdapter() {
        super(R.layout.item_hot_game);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameBean item) {
        super.convert(helper, item);
        helper.setText(R.id.tv_game_name, item.getName())
                .setText(R.id.tv_count, String.valueOf(item.getRoom_num()));
        ImageView icon = helper.getView(R.id.iv_cover);
        // The listener sets the image itself. A loaded cover is stretched with FIT_XY, and a
        // failed load shows the local logo centered and unscaled.
        GlideUtil.loadImage(mContext, item.getCover(), new x(ScreenUtil.dp2px(8)), 0, 0,
                new f_2<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, o<Drawable> target, a_2 dataSource, boolean isFirstResource) {
                        icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        icon.setImageDrawable(resource);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable p e, Object model, o<Drawable> target, boolean isFirstResource) {
                        icon.setScaleType(ImageView.ScaleType.CENTER);
                        icon.setImageResource(R.mipmap.position_img_logo_02);
                        return false;
                    }
                });
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Every item but the first gets an 8dp left offset, so the first item sits flush. Each
        // attach adds one more decoration.
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildPosition(view);
                if (pos != 0) {
                    outRect.left = ScreenUtil.dp2px(8);
                }
            }
        });
    }
}
