/*
 * Binds a gift row from GiftInfo2: name, crystal price and count as text, with the image loaded
 * through GlideUtil.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.GiftInfo2;
import com.lanvivia.voicemodel.utils.GlideUtil;

public class Gift2Adapter extends BaseAdapter<GiftInfo2> {
    public Gift2Adapter() {
        super(R.layout.item_gift2);
    }
    @Override
    protected void convert(@NonNull BaseViewHolder helper, GiftInfo2 item) {
        helper.setText(R.id.tv_gift_name,item.getName());
        // Concatenating with "" turns the number into a CharSequence, so the text overload of
        // setText is used instead of one taking an int.
        helper.setText(R.id.tv_gift_price,""+item.getCrystal());
        helper.setText(R.id.tv_gift_num,""+item.getNum());
        GlideUtil.loadImage(mContext,item.getImgUrl(),(ImageView)helper.getView(R.id.iv_gift));
    }

}
