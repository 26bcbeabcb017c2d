/*
 * Binds chat rows built from TalkDataModel, using a left or right bubble layout for item types 1
 * and 2. Each bind fills in the message text, an avatar image and the sender name. The model's
 * type field then decides whether the room invitation part is shown. Type 5 shows the room name,
 * room info and join button in a 200dp-wide data block, while type 4 hides them and lets the block
 * wrap its content.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseMultiItemAdapter;
import com.lanvivia.voicemodel.model.TalkDataModel;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;

import java.util.List;

public class TalkAdapter extends BaseMultiItemAdapter<TalkDataModel> {


    public TalkAdapter(List<TalkDataModel> items) {
        super(items);
        // Type 1 maps to the left-side layout and type 2 to the right-side one; both must contain
        // every view id that convert looks up.
        addItemType(1, R.layout.item_talk_left);
        addItemType(2, R.layout.item_talk_right);
    }

    @Override
    protected void convert(BaseViewHolder helper, TalkDataModel item) {
        super.convert(helper, item);
        TextView roomName = helper.getView(R.id.tv_room_name);
        TextView roomNumber = helper.getView(R.id.tv_room_number);
        TextView roomJoin = helper.getView(R.id.tv_room_join);
        TextView datas = helper.getView(R.id.tv_data);
        TextView userName = helper.getView(R.id.tv_user_name);
        ImageView headImg = helper.getView(R.id.iv_user);
        LinearLayout layoutData = helper.getView(R.id.ll_data);

        datas.setText(item.getData());
        GlideUtil.loadImage(mContext, "https://goss.veer.com/creative/vcg/veer/800water/veer-305105618.jpg",headImg, new CircleCrop());
        userName.setText(item.getUserName());
        // Room name and info are cleared when empty, so a recycled row does not keep older
        // text. The type switch below decides whether that text is visible.
        if (!TextUtils.isEmpty(item.getInviteRoomName())) {
            roomName.setText(item.getInviteRoomName());
        } else {
            roomName.setText("");
        }
        if (!TextUtils.isEmpty(item.getInviteRoomInfo())) {
            roomNumber.setText(item.getInviteRoomInfo());
        } else {
            roomNumber.setText("");
        }
        switch (item.getType()) {
            case 5:
                roomName.setVisibility(View.VISIBLE);
                roomNumber.setVisibility(View.VISIBLE);
                roomJoin.setVisibility(View.VISIBLE);
                // Fixes the data block at 200dp wide so the invitation fields have a set width.
                layoutData.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.dp2px(200), LinearLayout.LayoutParams.WRAP_CONTENT));

                roomJoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

                break;
            case 4:
                // Replaces the 200dp params that a recycled type-5 row may carry with
                // wrap-content.
                layoutData.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                roomName.setVisibility(View.GONE);
                roomNumber.setVisibility(View.GONE);
                roomJoin.setVisibility(View.GONE);
                break;

        }
    }
    public int getDataSize() {
        // Counts dataList, the list held by BaseMultiItemAdapter.
        return dataList.size();
    }
}
