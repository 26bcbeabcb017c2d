/*
 * Lists users from a follow relation with a name and a circle-cropped avatar, and shows the rl_btn
 * action area only when the item is not marked as the current user's own follow list. Taps on that
 * area go to the adapter's child-click listener.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.FollowModel;
import com.lanvivia.voicemodel.utils.GlideUtil;

public class MyFansAdapter extends BaseAdapter<FollowModel.DataBean> {
    private RelativeLayout btnLayout;
    private ImageView btnIcon;
    private TextView nameView;


    public MyFansAdapter() {
        super(R.layout.item_fans);
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowModel.DataBean item) {
        super.convert(helper, item);
        nameView = helper.getView(R.id.tv_name);
        // Needs getUser() to be non-null; a null user throws here.
        nameView.setText(item.getUser().getRealName());
        GlideUtil.loadImage(mContext, item.getUser().getAvatar(), (ImageView) helper.getView(R.id.iv_follow_icon), new CircleCrop());
        btnLayout = helper.getView(R.id.rl_btn);
        btnIcon = helper.getView(R.id.iv_btn_icon);
        item.getAttention_user();
        if (item.isMyAttentionList()) {
            //列表是我关注的
            btnLayout.setVisibility(View.GONE);
        } else {
            btnLayout.setVisibility(View.VISIBLE);
            //列表是我粉丝的
        }
        // The listener is registered even when the area is hidden, so visibility alone decides
        // whether it can be tapped.
        helper.addOnClickListener(R.id.rl_btn);
    }
}
