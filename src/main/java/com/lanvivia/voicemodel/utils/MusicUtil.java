/*
 * Queries the media store for audio rows flagged as music and turns each row into a MusicModel,
 * returning the list in the provider's default sort order, or null.
 */
package com.lanvivia.voicemodel.utils;

import android.database.Cursor;
import android.provider.MediaStore;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.model.MusicModel;

import java.util.ArrayList;
import java.util.List;

/** Scans the device's local music (MediaStore audio marked as music) for the owner's playlist. */
public class MusicUtil {
    /** The songs found, or null when there are none. */
    public static List<MusicModel> getmusic() {
        List<MusicModel> list = new ArrayList<>();
        // The projection order fixes the indexes read below: 0 title, 1 data path, 2 artist, 3
        // size, 4 duration, 5 album id; change both together.
        Cursor cursor = App.get().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM_ID},
                MediaStore.Audio.Media.IS_MUSIC + "=?", new String[]{"1"}, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
        // A null cursor means the provider gave no answer and is treated like no songs.
        if (cursor == null) {
            return null;
        }
        try {
            while (cursor.moveToNext()) {
                MusicModel music = new MusicModel(cursor.getString(0), cursor.getString(1));
                music.setSinger(cursor.getString(2));
                music.setSize(cursor.getLong(3));
                music.setDuration(cursor.getInt(4));
                music.setAlbumId(cursor.getLong(5));
                list.add(music);
            }
        } finally {
            // Closing in finally frees the cursor even when a getter throws midway through a row.
            cursor.close();
        }
        // Callers must check for null, since an empty result is never returned as an empty list.
        return list.isEmpty() ? null : list;
    }
}
