/*
 * Base screen for the local music list: it loads songs saved in the local database and shows them
 * as ZegoMusicResource rows. The same list goes to the shared Zego music player, with controls for
 * volume and play mode. initData sets the order: title, load from the database, build the adapter
 * and volume bar, fill the rows, then choose the empty view. Importing reads songs from the
 * device, asks for confirmation, replaces the database contents and reruns loading and filling.
 * Shortly after the views are built, syncPlayerState copies the player's own state and playlist
 * back into the screen.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.base.BasePresenter2;
import com.lanvivia.voicemodel.contract.MusicPlayerContract;
import com.lanvivia.voicemodel.model.MusicModel;
import com.lanvivia.voicemodel.ui.adapter.MusicAdapter;
import com.lanvivia.voicemodel.utils.DbUtils;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.MusicUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.ZegoMusicPlayUtils;
import com.lanvivia.voicemodel.widget.dialog.AlertDialog;
import com.lanvivia.voicemodel.widget.dialog.listener.DialogClickListener;
import com.zego.chatroom.manager.musicplay.ZegoMusicResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地音乐
 */
public abstract class BaseMusicPlayerActivity<T extends BasePresenter2> extends BaseActivity<T> implements MusicPlayerContract.View,BaseQuickAdapter.OnItemChildClickListener,BaseQuickAdapter.OnItemClickListener,BaseQuickAdapter.OnItemLongClickListener {

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_right_click)
    TextView tv_right_click;

    @BindView(R.id.rl_empty)
    RelativeLayout rl_empty;

    @BindView(R.id.btn_empty)
    Button btn_empty;

    @BindView(R.id.rc_music_list)
    RecyclerView rc_music_list;

    @BindView(R.id.pb_volume)
    SeekBar pb_volume;

    @BindView(R.id.tv_music_title)
    TextView tv_music_title;

    @BindView(R.id.iv_play)
    ImageView iv_play;

    @BindView(R.id.tv_music_name)
    TextView tv_music_name;

    @BindView(R.id.iv_music_mode)
    ImageView iv_music_mode;

    @BindView(R.id.iv_music_previous)
    ImageView iv_music_previous;

    @BindView(R.id.iv_music_next)
    ImageView iv_music_next;

    @BindView(R.id.iv_music_sound)
    ImageView iv_music_sound;

    //无数据控制
    protected boolean empty = true;
    //数据源
    protected MusicAdapter musicAdapter;

    /**
     * Null until loadLocalMusic first runs; initWindow, updateTitleCount and checkEmpty all read
     * it.
     */
    protected List<MusicModel> musicList;

    /**
     * Clears and refills the same list object from the database rather than replacing it.
     */
    private void loadLocalMusic() {

        if (musicList == null) musicList = new ArrayList<>();
        else musicList.clear();

        List<MusicModel> musicModels = DbUtils.getInstance().searchAll();

        musicList.addAll(musicModels);


    }

    private void initTitle(){
        tv_title.setText("音乐列表");
        tv_right_click.setText("添加音乐");
    }

    /**
     * Only sets where the bar starts; the player volume changes when the user releases the bar.
     */
    protected int defaultVolume = 60;

    private void initViews(){

        musicAdapter = new MusicAdapter();

        rc_music_list.setLayoutManager(new LinearLayoutManager(this));
        rc_music_list.setAdapter(musicAdapter);
        pb_volume.setProgress(defaultVolume);
        pb_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ZegoMusicPlayUtils.INSTANCE().getMusicPlayer().setMusicVolume(seekBar.getProgress());
            }
        });

        syncPlayerState();

    }

    /**
     * A null scan result only shows a toast. An empty list still opens the dialog with a count of
     * 0 and, if confirmed, empties the database.
     */
    private void importMusic(List<MusicModel> musicModels){

        if(musicModels == null){
            ToastUtil.show("本地暂无音乐");
            return;
        }

        AlertDialog dialog = new AlertDialog(this);
        dialog.setReminderText("确认添加导入音乐？");
        dialog.setHintText(String.format("获取本地%1$d首",musicModels.size()));
        dialog.setListener(new DialogClickListener() {
            @Override
            public void onRightClickListener(View v) {

                // The database is wiped and refilled from musicList, then loadLocalMusic clears
                // musicList and reads it back, so the rows match what the database holds.
                musicList.clear();
                musicList.addAll(musicModels);
                DbUtils.getInstance().deleteAll();
                DbUtils.getInstance().insert(musicList);
                // musicList already holds the new songs at this point, so the empty view is
                // updated before the reload.
                stateEmpty();
                loadLocalMusic();
                initWindow();
            }

            @Override
            public void onLeftClickListener(View v) {

            }
        });

        dialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_music_player;
    }

    /**
     * Maps each song's path and name to a player resource, then refreshes the rows and the count.
     * The list goes to the player only when it is non-empty, so an empty list leaves the player's
     * previous list in place.
     */
    protected void initWindow() {

        List<ZegoMusicResource> musicResources = new ArrayList<>();
        for (MusicModel musicModel : musicList) {
            musicResources.add(new ZegoMusicResource(musicModel.getPath(),musicModel.getName()));
        }
        musicAdapter.setNewData(musicResources);
        updateTitleCount();
        if(musicResources.size() > 0){
            ZegoMusicPlayUtils.INSTANCE().setMusicList(musicResources);
        }
    }

    public boolean checkEmpty(){

        // Stores the result in the empty field as well as returning it.
        empty = ListUtil.isEmpty(musicList);
        return empty;
    }

    protected void updateTitleCount(){
        // Example: 12 songs give 音乐列表（12首）.
        tv_music_title.setText(String.format("音乐列表（%1$d首）",musicList.size()));
    }

    protected void importLocalMusic(){
        importMusic(MusicUtil.getmusic());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // loadLocalMusic must run before initViews and initWindow, because initWindow iterates
        // musicList and uses the adapter that initViews creates.
        initTitle();
        loadLocalMusic();
        initViews();
        initWindow();
        stateEmpty();
    }

    protected void syncPlayerState(){
        // The Handler is bound to the calling thread's looper; the 200 ms delay runs the sync
        // after the views are set up.
        Handler handler = new Handler();
        handler.postDelayed(()->{
            // If the player is neither playing nor paused, the icon is left as it is.
            if(ZegoMusicPlayUtils.INSTANCE().isPlaying()){
                iv_play.setImageResource(R.mipmap.music_btn_suspend);
            }else if(ZegoMusicPlayUtils.INSTANCE().isPause()){
                iv_play.setImageResource(R.mipmap.music_btn_paly);
            }

            ZegoMusicResource musicResource = ZegoMusicPlayUtils.INSTANCE().getMusicPlayer().getCurrentResource();
            if(musicResource != null){
                tv_music_name.setText(musicResource.getName());
            }


           // Replaces the rows that initWindow set with the player's current playlist.
           musicAdapter.replaceData(ZegoMusicPlayUtils.INSTANCE().getMusicPlayer().getPlayList());


        },200);
    }


    @Override
    protected void initEvent() {
        // This activity itself is the adapter's listener. The handlers are its interface methods,
        // which subclasses supply since this class is abstract.
        musicAdapter.setOnItemChildClickListener(this);
        musicAdapter.setOnItemClickListener(this);
        musicAdapter.setOnItemLongClickListener(this);
    }

    @OnClick(R.id.tv_right_click)
    public void rightClick(){
        importLocalMusic();
    }

    @Override
    public void stateEmpty() {
        //初状态检查是否有无音乐
        if(checkEmpty()){
            rl_empty.setVisibility(View.VISIBLE);
            rc_music_list.setVisibility(View.GONE);
        }else{
            rl_empty.setVisibility(View.GONE);
            rc_music_list.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.iv_music_mode)
    public void switchMode(){

        // The player returns the new mode: 0 for list loop, 1 for random, 2 for single repeat. Any
        // other value leaves the icon unchanged and shows no toast.
        int state = ZegoMusicPlayUtils.INSTANCE().switchMode();

        switch (state){

            case 0:
                iv_music_mode.setImageResource(R.mipmap.music_btn_loop);
                ToastUtil.show("列表循环");
                break;

            case 1:
                iv_music_mode.setImageResource(R.mipmap.music_btn_random);
                ToastUtil.show("随机播放");
                break;

            case 2:
                iv_music_mode.setImageResource(R.mipmap.music_btn_single);
                ToastUtil.show("单曲循环");
                break;
        }

    }
}
