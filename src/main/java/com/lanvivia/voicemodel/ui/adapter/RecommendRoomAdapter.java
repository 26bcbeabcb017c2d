/*
 * Shows recommended rooms as a two-column list of cards, each with a square cover, game name,
 * animated room flag, room title, host name, recent marker and a speaker count out of eight.
 * Headers live in the adapter's header layout, and addTopHeader keeps a pinned header at index 0.
 * An item decoration adds side gaps that alternate by column. Covers are resized to a square once
 * Glide finishes or fails to load them.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.RecommendRoomModel;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;

import java.util.Objects;

public class RecommendRoomAdapter extends BaseAdapter<RecommendRoomModel.RoomInfo> {

    /**
     * Set to 1 by addPinnedHeader; addTopHeader reads it to insert after the pinned view instead
     * of before it.
     */
    private int headerAdded = 0;
    /**
     * Width of one card in pixels, shared by every row; squareCover uses it for both sides of the
     * cover.
     */
    private int itemWidth = 0;
    private int itemSpacing = 0;

    public RecommendRoomAdapter() {
        super(R.layout.item_recommend_room);
        // Half of the screen width less 32dp, which is the sum of the two cards' side gaps (12+4
        // and 4+12). On a 1080px screen at density 3 this gives (1080 - 96) / 2 = 492px.
        itemWidth = (ScreenUtil.getScreenW() - ScreenUtil.dp2px(32)) / 2;
    }

    public void addBottomHeader(View v) {
        // Inserts before the current last header, so that header stays at the bottom; with three
        // headers the new view lands at index 2. A header layout must already exist.
        addHeaderView(v, getHeaderLayout().getChildCount() - 1, LinearLayout.VERTICAL);

    }

    public void addTopHeader(View v) {
        // Keep a pinned header (if any) at index 0
        if (headerAdded == 0)
            addHeaderView(v, 0, LinearLayout.VERTICAL);
        else
            addHeaderView(v, 1, LinearLayout.VERTICAL);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childPosition = parent.getChildPosition(view);
                RecyclerView.Adapter adapter = parent.getAdapter();
                if (adapter instanceof RecommendRoomAdapter) {
                    int headerCount = ((RecommendRoomAdapter) adapter).getHeaderLayoutCount();

                    if (childPosition < headerCount) {
                        return;
                    }


                    // Parity is counted from the first data row. With two headers, position 2 is
                    // data index 0 and gets the left-column gaps of 12dp outside and 4dp inside,
                    // and position 3 gets the mirrored right-column gaps.
                    if ((childPosition - headerCount) % 2 == 0) {
                        outRect.left = ScreenUtil.dp2px(12);
                        outRect.right = ScreenUtil.dp2px(4);
                    } else {
                        outRect.left = ScreenUtil.dp2px(4);
                        outRect.right = ScreenUtil.dp2px(12);
                    }
                }

            }
        });
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void convert(BaseViewHolder helper, RecommendRoomModel.RoomInfo item) {
        super.convert(helper, item);
        final ImageView cover = helper.getView(R.id.iv_cover);
        final String logo = item.getLogo();
        // Tags the cover with its URL so the async callback can tell whether this view has since
        // been rebound to another room.
        cover.setTag(R.id.iv_cover, logo);
        GlideUtil.loadImage(mContext, logo,
                new RoundedCorners(ScreenUtil.dp2px(8)), 164, 164, new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // A recycled view that now holds a different logo ignores this result.
                        // Returning false lets Glide also notify its target.
                        if (!Objects.equals(cover.getTag(R.id.iv_cover), logo)) {
                            return false;
                        }
                        cover.setScaleType(ImageView.ScaleType.FIT_XY);
                        cover.setImageDrawable(resource);
                        squareCover(cover, helper);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // The cover is squared even when loading fails, so the card keeps its
                        // size.
                        squareCover(cover, helper);
                        return false;
                    }
                });
        TextView gameTV = helper.getView(R.id.tv_game);
        gameTV.setText(item.getGame_name());
        ImageView mRoomFlag = helper.getView(R.id.iv_room_flag);
        mRoomFlag.setBackgroundResource(R.drawable.animation_room);

        Drawable background = mRoomFlag.getBackground();
        if (background instanceof AnimationDrawable) {
            ((AnimationDrawable) background).start();
        }
        helper.setText(R.id.tv_room_info, item.getRoom_name());
        helper.setText(R.id.tv_room_name, item.getUser().getUserName());
        helper.setVisible(R.id.tv_recent, item.isRecent());
        // Formats the speaker count against a fixed eight, so 3 becomes "3/8".
        helper.setText(R.id.tv_count, String.format("%d/8", item.getSpeakerCount()));

    }

    private void squareCover(ImageView cover, BaseViewHolder helper) {
        // When the constructor's value is zero, this falls back first to the view's laid-out width
        // and then to an unconstrained measurement. The first non-zero width found is kept for all
        // later rows.
        if (itemWidth == 0)
            itemWidth = cover.getWidth();
        if (itemWidth == 0) {
            cover.measure(0, 0);
            itemWidth = cover.getMeasuredWidth();
        }
        ViewGroup.LayoutParams layoutParams = cover.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemWidth;
        cover.setLayoutParams(layoutParams);
    }

    public void addTitleHeader(Context context){
        TextView textView = new TextView(context);
        textView.setText("房间推荐");
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setPadding(ScreenUtil.dp2px(12),0,0,0);
        textView.setTextColor(context.getResources().getColor(R.color.cl_ff33));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setMinHeight(ScreenUtil.dp2px(44));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // Inserted at index 0, so it goes ahead of all existing headers, a pinned one included.
        addHeaderView(textView, 0, LinearLayout.VERTICAL);
    }

    public void addPinnedHeader(View v) {
        // Adds straight to the header layout at index 0 instead of through addHeaderView, so the
        // header layout must already exist.
        getHeaderLayout().addView(v,0);
        headerAdded = 1;
    }
}
