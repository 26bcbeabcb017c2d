/*
 * Binds a game list row: the displayed name is cut from the full game name, a type badge is chosen
 * from words in the service name, and a check mark reflects the item's check flag. Rows are
 * recycled, so every visibility is set explicitly on each bind.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.GameBean;
import com.lanvivia.voicemodel.utils.GlideUtil;

public class GameAdapter extends BaseAdapter<GameBean> {

    private RelativeLayout gameLayout;
    private ImageView typeIcon,gameIcon,checkIcon;
    private TextView nameText;
    public GameAdapter() {
        super(R.layout.item_game);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameBean item) {
        super.convert(helper, item);
        // The view fields are reassigned on every convert, so they only ever point at the row
        // bound most recently.
        gameLayout = helper.getView(R.id.rl_game);
        typeIcon = helper.getView(R.id.iv_game_type);
        gameIcon = helper.getView(R.id.iv_game_icon);
        nameText = helper.getView(R.id.tv_game_name);
        checkIcon = helper.getView(R.id.iv_check);
        // Splits on the middle dot, falling back to a hyphen when that gives fewer than two parts;
        // "A · B" shows "A", and a name with neither separator shows whole.
        String[] nameArr = item.getName().split("·");
        if (nameArr.length<2){
            nameArr = item.getName().split("-");
        }
        nameText.setText(nameArr[0].trim());
        GlideUtil.loadImage(mContext,item.getPic_service_main(),gameIcon);
        typeIcon.setVisibility(View.VISIBLE);
        // Checks run in order, so a service name holding both words gets the first icon; neither
        // word hides the badge.
        if (item.getService_name().contains("标配")){
            typeIcon.setImageResource(R.mipmap.room_popup_icon_low);
        }else if (item.getService_name().contains("高配")){
            typeIcon.setImageResource(R.mipmap.room_popup_icon_high);
        }else {
            typeIcon.setVisibility(View.GONE);
        }
        if (item.isCheck()){
            checkIcon.setVisibility(View.VISIBLE);
        }else {
            checkIcon.setVisibility(View.GONE);
        }
    }
}
