/*
 * Binds each UserBean in the voice-room user list to an item_voice_room_user row. Each row gets
 * the real name, the avatar drawn as a 40dp circle-cropped image, and an invite button. The
 * constructor's flag shows or removes that button for every row alike.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;

public class VoiceRoomUserAdapter extends BaseAdapter<UserBean> {
    boolean showInviteButton;

    public VoiceRoomUserAdapter(boolean showInviteButton) {
        super(R.layout.item_voice_room_user);
        this.showInviteButton = showInviteButton;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBean item) {
        super.convert(helper, item);
        helper.<TextView>getView(R.id.tv_name).setText(item.getRealName());
        helper.<TextView>getView(R.id.btn_invite).setVisibility(showInviteButton ? View.VISIBLE : View.GONE);
        // Registering the invite button as a child click target lets the adapter's item-child
        // click listener receive taps on it, together with the row position.
        helper.addOnClickListener(R.id.btn_invite);
        GlideUtil.loadImage(mContext, item.getAvatar(), helper.<ImageView>getView(R.id.iv_head), new CircleCrop()
                , ScreenUtil.dp2px(40f));
    }
}
