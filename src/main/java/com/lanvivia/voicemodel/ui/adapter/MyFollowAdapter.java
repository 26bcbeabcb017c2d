/*
 * Shows followed users as avatar cards with a status label; status 1 on the attention record
 * switches the label to its selected look, other text, a flag icon and wider left padding. A
 * decoration puts a 24dp gap before every item but the first.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.FollowModel;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;

public class MyFollowAdapter extends BaseAdapter<FollowModel.DataBean> {
    public MyFollowAdapter() {
        super(R.layout.item_voice_tab_my_follow);
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowModel.DataBean item) {
        super.convert(helper, item);
        TextView gameName = helper.getView(R.id.tv_game_name);
        gameName.setText(item.getUser().getRealName());
        ImageView icon = helper.getView(R.id.iv_head);
        // The avatar is circle-cropped at 48dp, with two resource ids also passed to GlideUtil.
        GlideUtil.loadImageWthRes(mContext, item.getUser().getAvatar(), icon,
                new CircleCrop(), ScreenUtil.dp2px(48), R.drawable.bg_home_follow, R.mipmap.position_img_logo_03);
        TextView tvMic = helper.getView(R.id.tv_mic);
        // Only status 1 counts as selected; any other value, including 0, gives the plain look.
        tvMic.setSelected(item.getAttention_user().getStatus() == 1);
        // The selected state is set first and read back, so text, flag and padding all follow the
        // same status.
        tvMic.setText(tvMic.isSelected() ? "直播" : "在麦上");
        helper.setVisible(R.id.iv_mic_flag, tvMic.isSelected());
        // Selected gives 20dp left and 3dp right padding; otherwise 8dp on both sides.
        tvMic.setPadding(tvMic.isSelected() ? ScreenUtil.dp2px(20) : ScreenUtil.dp2px(8), 0,
                ScreenUtil.dp2px(tvMic.isSelected() ? 3 : 8), 0);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Position 0 gets no gap; all other positions, including -1, get 24dp on the left.
                int pos = parent.getChildPosition(view);
                if (pos != 0) {
                    outRect.left = ScreenUtil.dp2px(24);
                }
            }
        });
    }
}
