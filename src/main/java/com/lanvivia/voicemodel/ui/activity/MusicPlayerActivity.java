/*
 * Music player screen built on BaseMusicPlayerActivity, which supplies the music list, adapter and
 * volume views used here. Buttons and list taps go to the presenter for play, pause, next and
 * previous, and the presenter's play and pause callbacks resync the player display. Tapping a row
 * pauses it when its path is the resource currently playing and plays that row otherwise. A long
 * press or a child-view click opens a delete dialog that removes the track from the database, the
 * list, the Zego player queue and the adapter together.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.presenter.MusicPlayerPresenter;
import com.lanvivia.voicemodel.utils.DbUtils;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.ZegoMusicPlayUtils;
import com.lanvivia.voicemodel.widget.dialog.MusicDeleteDialog;
import com.zego.chatroom.manager.musicplay.ZegoMusicResource;

public class MusicPlayerActivity extends BaseMusicPlayerActivity<MusicPlayerPresenter> implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemLongClickListener {


    public static void start(Context context) {
        Intent starter = new Intent(context, MusicPlayerActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initWindow() {
        super.initWindow();
    }

    @Override
    public void play(int pos) {
        musicAdapter.notifyDataSetChanged();
        syncPlayerState();
    }

    @Override
    public void pause() {
        syncPlayerState();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @OnClick(R.id.iv_back)
    public void onBack() {
        finish();
    }

    @OnClick(2131427495)
    public void btnPlay() {
        if (ZegoMusicPlayUtils.INSTANCE().isPlaying()) {
            presenter.pause();
        } else {
            presenter.play(-1);
        }
    }

    @OnClick(R.id.iv_music_next)
    public void musicNext() {
        presenter.playNext();
    }

    @OnClick(R.id.iv_music_previous)
    public void musicPrevious() {
        presenter.playPrevious();
    }


    @OnClick(2131427375)
    public void addLocalMusic() {
        importLocalMusic();
    }

    @OnClick(R.id.iv_music_sound)
    public void volume() {
        // Toggles the volume bar and swaps the icon to match whether the bar is shown.
        if (pb_volume.getVisibility() == View.GONE) {
            pb_volume.setVisibility(View.VISIBLE);
            iv_music_sound.setImageResource(R.mipmap.music_btn_volume_click);
        } else {
            pb_volume.setVisibility(View.GONE);
            iv_music_sound.setImageResource(R.mipmap.music_btn_volume);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        showDeleteDialog(position);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Pausing needs all three to hold: a current resource exists, its URL equals this row's
        // path, and playback is on; a paused current track goes through play(position) instead.
        ZegoMusicResource resource = ZegoMusicPlayUtils.INSTANCE().getMusicPlayer().getCurrentResource();
        if (resource != null && resource.getUrl().equals(musicList.get(position).getPath()) && ZegoMusicPlayUtils.INSTANCE().isPlaying()) {
            LogUtil.e("---->pause");
            presenter.pause();
        } else {
            LogUtil.e("---->play");
            presenter.play(position);
        }
    }

    /**
     * The id is read from musicList before the row is removed, and then the same index is removed
     * from the player and the adapter; deleting index 2 of five leaves four, and the old index 3
     * becomes 2 in all three.
     */
    private void deleteMusic(int pos) {
        DbUtils.getInstance().delete(musicList.get(pos).getId() + "");
        musicList.remove(pos);
        ZegoMusicPlayUtils.INSTANCE().remove(pos);
        musicAdapter.remove(pos);
        updateTitleCount();
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        showDeleteDialog(position);
        // Returning true consumes the long press so it is not also handled as an item click.
        return true;
    }

    public void showDeleteDialog(int pos) {
        MusicDeleteDialog musicDeleteDialog = new MusicDeleteDialog(this);
        musicDeleteDialog.setDeleteListener(new MusicDeleteDialog.DeleteListener() {
            @Override
            public void onDelete() {
                // pos was captured when the dialog was built, and the deletion runs only if the
                // user confirms through onDelete.
                deleteMusic(pos);
                syncPlayerState();
            }
        });
        musicDeleteDialog.show();
    }

    @Override
    public void search() {

    }
}
