/*
 * Wraps the chat-room SDK's music player in one lazily created shared instance, so every caller
 * drives the same player for playback, playlist edits and play-mode cycling. getMusicPlayer
 * fetches the player on first use and caches it. release stops it and clears the cache, so the
 * next call fetches it again.
 */
package com.lanvivia.voicemodel.utils;

import com.zego.chatroom.ZegoChatroom;
import com.zego.chatroom.manager.musicplay.ZegoMusicPlayer;
import com.zego.chatroom.manager.musicplay.ZegoMusicResource;

import java.util.Arrays;
import java.util.List;

/**
 * 音乐播放器工具
 */
public class ZegoMusicPlayUtils {

    /**
     * Created on the first INSTANCE() call and returned by every later call.
     */
    private static ZegoMusicPlayUtils utils;
    private ZegoMusicPlayer mMusicPlayer;
    /**
     * Play mode values in cycling order; switchMode finds the current mode here to pick the next
     * one.
     */
    private List<Integer> playMode;

    private ZegoMusicPlayUtils() {
        playMode = Arrays.asList(0, 1, 2);
    }

    public static ZegoMusicPlayUtils INSTANCE() {
        if (utils == null) {
            utils = new ZegoMusicPlayUtils();
        }
        return utils;
    }

    public ZegoMusicPlayer getMusicPlayer() {
        // Cached after the first fetch; release() nulls it so the next call asks
        // ZegoChatroom.shared() again.
        if (mMusicPlayer == null) {
            mMusicPlayer = ZegoChatroom.shared().getMusicPlayer();
        }
        return mMusicPlayer;
    }

    public boolean isPause() {
        return getMusicPlayer().isPaused();
    }

    public boolean isPlaying() {
        return getMusicPlayer().isPlaying();
    }

    public void next() {
        getMusicPlayer().playNextMusic();
    }

    public void pause() {
        getMusicPlayer().pause();
    }

    public void play() {
        LogUtil.e("---->play()" + isPlaying());
        LogUtil.e("---->play()");
        getMusicPlayer().play();
    }

    public void previous() {
        getMusicPlayer().playPreviousMusic();
    }

    /**
     * Acts only if a player was already fetched, so it never creates one just to stop it.
     */
    public void release() {
        if (mMusicPlayer != null) {
            mMusicPlayer.stop();
            mMusicPlayer = null;
        }
    }

    /**
     * -1 clears the whole playlist; any other value goes to the SDK as a playlist index.
     */
    public void remove(int index) {
        if (index == -1) {
            //清空列表
            getMusicPlayer().removeAllMusic();
        } else {
            getMusicPlayer().removeMusicFromPlaylistByIndex(index);
        }
    }

    public void setMusicList(List<ZegoMusicResource> list) {
        getMusicPlayer().setPlayList(list);
    }

    /**
     * 播放模式切换
     */
    public int switchMode() {
        // Example: current mode 2 gives indexOf 2, then (2+1)%3 = 0. A mode not in the list gives
        // indexOf -1, which also yields 0.
        int m = (playMode.indexOf(getMusicPlayer().getPlayMode()) + 1) % 3;
        getMusicPlayer().setPlayMode(m);
        // playMode holds 0, 1, 2 in order, so this returns m itself.
        return playMode.get(m);
    }
}
