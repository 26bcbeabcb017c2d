// Stand-in for the Zego chat room SDK (com.zego.chatroom, not served by Maven Central): the room's music player. It keeps the play list, the
// current track, the play mode (0 list loop, 1 single loop, 2 random) and the play/pause state; no sound
// is mixed into a stream.
package com.zego.chatroom.manager.musicplay;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ZegoMusicPlayer {
    private final List<ZegoMusicResource> playList = new ArrayList<>();
    private int index = -1;
    private int playMode;
    private int volume = 100;
    private boolean playing;
    private boolean paused;

    public void setPlayList(List<ZegoMusicResource> list) {
        playList.clear();
        if (list != null) {
            playList.addAll(list);
        }
        index = playList.isEmpty() ? -1 : 0;
    }

    public List<ZegoMusicResource> getPlayList() {
        return new ArrayList<>(playList);
    }

    public ZegoMusicResource getCurrentResource() {
        return index >= 0 && index < playList.size() ? playList.get(index) : null;
    }

    public void play() {
        if (getCurrentResource() != null) {
            playing = true;
            paused = false;
        }
    }

    public void pause() {
        if (playing) {
            playing = false;
            paused = true;
        }
    }

    public void stop() {
        playing = false;
        paused = false;
    }

    public void playMusicFromIndex(int i) {
        if (i >= 0 && i < playList.size()) {
            index = i;
            playing = true;
            paused = false;
        }
    }

    public void playNextMusic() {
        step(1);
    }

    public void playPreviousMusic() {
        step(-1);
    }

    private void step(int delta) {
        if (playList.isEmpty()) {
            return;
        }
        if (playMode == 2) {
            index = new Random().nextInt(playList.size());
        } else if (playMode == 0) {
            index = (index + delta + playList.size()) % playList.size();
        }
        playing = true;
        paused = false;
    }

    public void removeMusicFromPlaylistByIndex(int i) {
        if (i < 0 || i >= playList.size()) {
            return;
        }
        playList.remove(i);
        if (i == index) {
            stop();
            index = playList.isEmpty() ? -1 : Math.min(index, playList.size() - 1);
        } else if (i < index) {
            index--;
        }
    }

    public void removeAllMusic() {
        stop();
        playList.clear();
        index = -1;
    }

    public void setPlayMode(int mode) {
        playMode = mode;
    }

    public int getPlayMode() {
        return playMode;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setMusicVolume(int volume) {
        this.volume = volume;
    }
}
