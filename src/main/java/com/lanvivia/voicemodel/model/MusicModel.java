/*
 * Local audio track persisted by MusicModelDao, with an id, a name, an absolute path, a singer,
 * size, duration and album id, plus an isPlaying flag that the DAO neither reads nor writes. The
 * DAO builds instances through the seven-argument constructor and binds values through the
 * getters. Because the DAO binds getName(), the name it writes is the cleaned text or the fallback
 * text, never null.
 */
package com.lanvivia.voicemodel.model;

import android.text.TextUtils;

public class MusicModel {

    private Long id;
    private String name;
    //绝对路径
    private String path;
    /**
     * singer, size, duration and albumId are public and also have accessors, so they can be
     * changed without going through a setter.
     */
    public String singer;
    public long size;
    public int duration;
    public long albumId;
    /**
     * Only in memory: not stored by the DAO, so a loaded track always starts as not playing.
     */
    private boolean isPlaying;

    public MusicModel(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public long getAlbumId() {
        return this.albumId;
    }

    public int getDuration() {
        return this.duration;
    }

    public Long getId() {
        return this.id;
    }

    /**
     * Removes the two bracketed tags and six audio extensions wherever they occur, not only at the
     * end, and writes the result back into name, so the first read changes the stored value.
     * Example: "[mqms]Song.mp3" loses "[mqms]" and then ".mp3", leaving "Song"; "a.mp3.ogg"
     * becomes "a".
     */
    public String getName() {

        if (!TextUtils.isEmpty(name)) {
            if (name.contains("[mqms2]")) {
                name = name.replace("[mqms2]", "");
            }
            if (name.contains("[mqms]")) {
                name = name.replace("[mqms]", "");
            }
            if (name.contains(".mp3")) {
                name = name.replace(".mp3", "");
            }
            if (name.contains(".m4a")) {
                name = name.replace(".m4a", "");
            }
            if (name.contains(".aac")) {
                name = name.replace(".aac", "");
            }
            if (name.contains(".amr")) {
                name = name.replace(".amr", "");
            }
            if (name.contains(".pcm")) {
                name = name.replace(".pcm", "");
            }
            if (name.contains(".ogg")) {
                name = name.replace(".ogg", "");
            }
        }

        // A null or empty name, including one left empty by stripping, for example ".mp3", returns
        // the fixed fallback text, so this never returns null.
        return TextUtils.isEmpty(name) ? "未知歌曲" : name;
    }

    public String getPath() {
        return this.path;
    }

    public boolean isPlaying() {
        return this.isPlaying;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * When both setId overloads exist, a primitive long argument selects this one; the DAO's
     * updateKeyAfterInsert passes its long rowId here.
     */
    public void setId(long value) {
        this.id = value;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setPath(String value) {
        this.path = value;
    }

    public void setPlaying(boolean value) {
        this.isPlaying = value;
    }

    public String getSinger() {
        return this.singer;
    }


    public long getSize() {
        return this.size;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }


    public void setSize(long size) {
        this.size = size;
    }

    /**
     * A Long argument, including null, selects this overload; the DAO's readEntity uses it to copy
     * a possibly null key.
     */
    public void setId(Long id) {
        this.id = id;
    }


    public MusicModel() {
    }

    /**
     * Stores the name as given; cleaning only happens later, in getName.
     */
    public MusicModel(Long id, String name, String path, String singer, long size,
                      int duration, long albumId) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.singer = singer;
        this.size = size;
        this.duration = duration;
        this.albumId = albumId;
    }

}
