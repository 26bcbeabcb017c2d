/*
 * Binds each followed-user row: the user's real name, a circle-cropped avatar, and a status button
 * whose look depends on the followed user's status code. The row's fun area and the status button
 * are registered as child click targets, so taps reach the host's item-child click listener rather
 * than being handled here. The view fields are rewritten on every bind, so between binds they
 * point at the views of whichever row was bound last.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.FollowModel;
import com.lanvivia.voicemodel.utils.GlideUtil;

public class MyFollowAdapter2 extends BaseAdapter<FollowModel.DataBean> {


    private TextView tvName;
    private RelativeLayout btnLayout;
    private ImageView btnIcon;
    private TextView btnText;
    private LinearLayout funLayout;

    public MyFollowAdapter2() {
        super(R.layout.item_follow);
    }


    @Override
    protected void convert(BaseViewHolder helper, FollowModel.DataBean item) {
        super.convert(helper, item);

        tvName = helper.getView(R.id.tv_name);
        tvName.setText(item.getUser().getRealName());
        GlideUtil.loadImage(mContext, item.getUser().getAvatar(), (ImageView) helper.getView(R.id.iv_follow_icon), new CircleCrop());

        btnLayout = helper.getView(R.id.rl_btn);
        btnIcon = helper.getView(R.id.iv_btn_icon);
        btnText = helper.getView(R.id.tv_btn_text);
        funLayout = helper.getView(R.id.ll_fun);

        FollowModel.DataBean.AttentionUserBean attention_user = item.getAttention_user();
        // Status 1 shows the button with its icon, a solid blue background and white text. Status
        // 2 drops the icon and uses the faded background with blue text. Any other value hides the
        // whole button.
        if (attention_user.getStatus()==1){
            btnLayout.setVisibility(View.VISIBLE);
            btnIcon.setVisibility(View.VISIBLE);
            btnText.setText("直播");
            btnLayout.setBackgroundResource(R.drawable.solid_3781ff_14);
            btnText.setTextColor(mContext.getResources().getColor(R.color.white));
        }else if (attention_user.getStatus()==2){
            btnLayout.setVisibility(View.VISIBLE);
            btnIcon.setVisibility(View.GONE);
            btnText.setText("在麦上");
            btnLayout.setBackgroundResource(R.drawable.solid_3781ff_14_80);
            btnText.setTextColor(mContext.getResources().getColor(R.color.cl_3781ff));
        }else {
            btnLayout.setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.ll_fun) ;
        helper.addOnClickListener(R.id.rl_btn) ;

    }
}
