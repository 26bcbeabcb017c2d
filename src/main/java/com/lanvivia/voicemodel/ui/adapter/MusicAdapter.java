/*
 * Renders a music list with a 1-based index, a song name and a play icon, and highlights the row
 * whose resource is the one held by the ZegoMusicPlayUtils player. Play state is read from that
 * shared singleton during each bind, so a row changes its look only when it is rebound. Taps on
 * the rl_fun area go to the adapter's child-click listener.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.utils.ZegoMusicPlayUtils;
import com.zego.chatroom.manager.musicplay.ZegoMusicResource;

public class MusicAdapter extends BaseAdapter<ZegoMusicResource> {
    TextView idView;
    TextView nameView;
    ImageView funView;
    ImageView playView;

    public MusicAdapter() {
        super(R.layout.item_music_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZegoMusicResource item) {
        super.convert(helper, item);
        idView = helper.getView(R.id.tv_music_id);
        nameView = helper.getView(R.id.tv_music_name);
        funView = helper.getView(R.id.iv_fun);
        playView = helper.getView(R.id.iv_play);
        helper.addOnClickListener(R.id.rl_fun);
        int pos = helper.getAdapterPosition();
        // The index is the adapter position plus one, e.g. the third row shows 3.
        idView.setText(String.valueOf(pos + 1));
        String name = item.getName();
        // A null or empty name falls back to a fixed placeholder title.
        nameView.setText(TextUtils.isEmpty(name) ? "未知歌曲" : name);

        // Matching uses the resource's equals; with no current resource every row gets the plain
        // style.
        if (ZegoMusicPlayUtils.INSTANCE().getMusicPlayer().getCurrentResource() != null && ZegoMusicPlayUtils.INSTANCE().getMusicPlayer().getCurrentResource().equals(item)) {
            // Playing shows the highlight colour with the suspend icon, paused shows the highlight
            // colour with the play icon, and a current song in neither state looks like any other
            // row.
            if (ZegoMusicPlayUtils.INSTANCE().isPlaying()) {
                nameView.setTextColor(mContext.getResources().getColor(R.color.cl_3781ff));
                idView.setTextColor(mContext.getResources().getColor(R.color.cl_3781ff));
                playView.setImageResource(R.mipmap.music_btn_suspend_low);
            } else if (ZegoMusicPlayUtils.INSTANCE().isPause()) {
                nameView.setTextColor(mContext.getResources().getColor(R.color.cl_3781ff));
                idView.setTextColor(mContext.getResources().getColor(R.color.cl_3781ff));
                playView.setImageResource(R.mipmap.music_btn_play_low);
            } else {
                nameView.setTextColor(mContext.getResources().getColor(R.color.cl_33));
                idView.setTextColor(mContext.getResources().getColor(R.color.cl_33));
                playView.setImageResource(R.mipmap.music_btn_play_low);
            }
        } else {
            nameView.setTextColor(mContext.getResources().getColor(R.color.cl_33));
            idView.setTextColor(mContext.getResources().getColor(R.color.cl_33));
            playView.setImageResource(R.mipmap.music_btn_play_low);
        }
    }
}
