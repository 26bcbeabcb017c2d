/*
 * Binds each voice room row with its name, a circle-cropped logo, the speaker count out of eight,
 * and an owner tag shown only when the current user owns the room. The view fields are reassigned
 * on every bind, so they hold the views of the row bound last.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.contract.ZegoDataCenter;
import com.lanvivia.voicemodel.model.ChatroomInfos;
import com.lanvivia.voicemodel.utils.GlideUtil;

public class VoiceRoomListAdapter extends BaseAdapter<ChatroomInfos.ChatRoomInfo> {

    TextView  voiceNumView;
    TextView roomNameView;
    ImageView roomIcon;
    private TextView ownerTagView;

    public VoiceRoomListAdapter() {
        super(R.layout.item_voice_room);

    }

    @Override
    protected void convert(BaseViewHolder helper, ChatroomInfos.ChatRoomInfo item) {
    super.convert(helper, item);
        voiceNumView = helper.getView(R.id.tv_voice_num);
        roomNameView = helper.getView(R.id.tv_room_name);
        roomIcon = helper.getView(R.id.iv_room_icon);
        ownerTagView = helper.getView(R.id.tv_owner_tag);
        // TextUtils.equals treats two nulls as equal, so a missing owner uid matches a missing
        // user ID.
        if (TextUtils.equals(item.getOwner().getUid(), ZegoDataCenter.ZEGO_USER.userID)) {
            ownerTagView.setVisibility(View.VISIBLE);
        } else {
            ownerTagView.setVisibility(View.GONE);
        }

        roomNameView.setText(item.getRoomName());
        GlideUtil.loadImage(mContext, item.getRoomLogo(), roomIcon,new CircleCrop());
        // For 5 speakers this shows "5/8".
        voiceNumView.setText(item.getSpeakerCount() + "/8");
    }
}
