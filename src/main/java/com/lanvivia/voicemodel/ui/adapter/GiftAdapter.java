/*
 * Binds a grid of gifts and tracks which one is selected, a free first gift and its countdown
 * text. Images come from a shared LruCache keyed by URL when one is supplied, and Glide loads fill
 * that cache. Highlighting is drawn two ways: convert paints each row from the item's isSelect
 * flag, while setItemSelected paints the on-screen row directly through the RecyclerView kept from
 * onAttachedToRecyclerView. updateCountdown rewrites the price text of the row at freePosition,
 * and when it reaches zero it flags data item 0 as free again.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.GiftDomain;
import com.lanvivia.voicemodel.utils.GiftManger;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class GiftAdapter extends BaseAdapter<GiftDomain.GiftInfo> {

    private static final int FIRST_POSITION = 0;
    private RecyclerView recyclerView;
    /**
     * -1 means nothing is selected.
     */
    private int selectedPosition = -1;
    /**
     * Adapter position whose price text updateCountdown rewrites.
     */
    private int freePosition = 0;  //免费礼物位置
    /**
     * May be null; then images load through Glide without being cached.
     */
    private LruCache<String, Drawable> drawableCache;

    public GiftAdapter(LruCache<String, Drawable> drawableCache) {
        super(R.layout.item_gift);
        this.drawableCache = drawableCache;
    }

    public void clearSelection() {
        int oldSelectedPosition = selectedPosition;
        // Only an index inside 0..getItemCount()-1 is cleared; with 3 items a stored 5 is left as
        // it is.
        if (oldSelectedPosition>=0 && oldSelectedPosition<getItemCount()){
            setItemSelected(selectedPosition,false);
            selectedPosition = -1;
        }
    }

    //禁用第一个礼物
    public void disableFirstFree(){
        // Flags data item 0 as not free; views are not refreshed, so the change shows on the next
        // convert. An empty list throws, and the exception is only printed.
        try {
            List<GiftDomain.GiftInfo> data = (List<GiftDomain.GiftInfo>) getData();
            data.get(0).setFreeEnable(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Stores the index only; no row is repainted.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void reset() {
    }

    //默认选中第一项
    public void selectFirstItem() {
        // When row 0 is not yet selected it is highlighted and recorded; the previously
        // highlighted row is left as it is.
        if (selectedPosition!=0){
            setItemSelected(0,true);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for setItemSelected and updateCountdown; detaching sets it back to null, after
        // which updateCountdown returns early.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, GiftDomain.GiftInfo item) {
        super.convert(helper, item);
        if (TextUtils.isEmpty(item.getImg_url())) {
            helper.itemView.setVisibility(View.GONE);
            LogUtil.d1("ligen", "-- GiftAdapter empty gift  data ");
            return;
        }
        helper.itemView.setVisibility(View.VISIBLE);
        GiftManger.getInstance().interruptPreload();
        if (drawableCache != null) {
            // On a cache hit the drawable becomes the background and the image is cleared, so a
            // recycled row's old image cannot cover it; animated WebP is restarted.
            Drawable drawable = drawableCache.get(item.getImg_url());
            if (drawable != null) {
                if (drawable instanceof WebpDrawable) {
                    try {
                        ((WebpDrawable)drawable).start();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                ((ImageView) helper.getView(R.id.iv_gift)).setImageDrawable(null);
                helper.getView(R.id.iv_gift).setBackground(drawable);
                LogUtil.d1("ligen",  "--set gift image from cache");
            } else {
                // On a miss Glide loads into the view and the result is stored under the URL;
                // returning false lets Glide still set it on the view.
                GlideUtil.loadImage(mContext, item.getImg_url(), (ImageView) helper.getView(R.id.iv_gift), new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (resource!=null && !TextUtils.isEmpty(item.getImg_url())) {
                            drawableCache.put(item.getImg_url(), resource);
                        }
                        return false;
                    }
                });
            }
        } else {
            GlideUtil.loadImage(mContext, item.getImg_url(), (ImageView) helper.getView(R.id.iv_gift));

        }
        helper.setText(R.id.tv_gift_name, item.getName());

        // A resource id of 0 removes the highlight, so recycled rows lose a stale stroke.
        helper.itemView.setBackgroundResource(item.isSelect() ? R.drawable.stroke_ff9914_w1_r8 : 0);


        TextView tvGiftPrice = helper.getView(R.id.tv_gift_price);
        // Price 0 marks the free gift: it shows "免费" when enabled and "00:00" otherwise until
        // updateCountdown writes the time; only paid gifts get the crystal icon and 4 dp padding.
        boolean isFreePrice = isFreePrice(item.getCrystal());
        if (!isFreePrice) {
            helper.setText(R.id.tv_gift_price, String.valueOf(item.getCrystal()));
        }else if (item.isFreeEnable()) {
            tvGiftPrice.setText("免费");
        } else {
            tvGiftPrice.setText("00:00");
        }
        tvGiftPrice.setCompoundDrawablesWithIntrinsicBounds(isFreePrice ? 0 : R.mipmap.room_popup_icon_crystal_small, 0, 0, 0);
        tvGiftPrice.setCompoundDrawablePadding(isFreePrice ? 0 : ScreenUtil.dp2px( 4));
    }


    /**
     * position is an adapter position. A row that is not on screen gets no highlight but is
     * still recorded as selected.
     */
    public void setItemSelected(int position, boolean selected) {
        // Any failure, such as recyclerView being null after detach, is caught and printed.
        try {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                holder.itemView.setBackgroundResource(selected ? R.drawable.stroke_ff9914_w1_r8 : 0);

            }
            // Deselecting leaves selectedPosition unchanged; only clearSelection resets it to -1.
            if (selected) {
                selectedPosition = position;
            }
            LogUtil.d1("ligen", "--clearSelect success ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on first use and set to UTC so a millisecond count formats as a duration: 90000
     * gives "01:30". Minutes wrap each hour, so 3600000 also gives "00:00".
     */
    private SimpleDateFormat timeFormat;
    @SuppressLint("SimpleDateFormat")
    public void updateCountdown(long countdown) {
        if (recyclerView==null) return;
        if (timeFormat==null) {
            timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
            timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        String countdownText = timeFormat.format(new Date(countdown));
        try {

            // The free gift is taken to be at adapter position freePosition and data item 0. Any
            // failure here is only logged.
            BaseViewHolder holder = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(freePosition);
            if (holder != null) {
                TextView textView = holder.getView(R.id.tv_gift_price);
                textView.setText(countdown == 0 ? "免费" : countdownText);
            }
            // At zero, item 0 is flagged free even if its row is off screen, so its next bind
            // shows "免费".
            if (countdown==0) {
                GiftDomain.GiftInfo freeGift = getData().get(0);
                freeGift.setFreeEnable(true);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A price of exactly 0 means the gift is free.
     */
    private boolean isFreePrice(int price){
        return price==0;
    }


}
