/*
 * Runs MusicModelDao against a music.db opened through DatabaseOpenHelper under Robolectric. It
 * does a batch insert, an insert for an existing path that must be rejected, a query by name and a
 * delete by id, and checks the row count after each change.
 */
package com.lanvivia.voicemodel.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteConstraintException;

import com.lanvivia.voicemodel.database.DatabaseOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The owner's playlist in music.db (MUSIC_MODEL): songs are stored once per file path. */
@RunWith(RobolectricTestRunner.class)
public class VoiceMusicStoreTest {

    /**
     * Builds a song whose fields other than name and path are fixed, so rows differ only by name
     * and path.
     */
    private static MusicModel song(String name, String path) {
        MusicModel music = new MusicModel(name, path);
        music.setSinger("singer");
        music.setSize(1024);
        music.setDuration(180000);
        return music;
    }

    @Test
    public void importedSongsAreKeptOncePerPath() {
        DatabaseOpenHelper helper = new DatabaseOpenHelper(RuntimeEnvironment.getApplication(), "music.db", null);
        MusicModelDao dao = new DaoMaster(helper.getWritableDatabase()).newSession().getMusicModelDao();

        dao.insertInTx(Arrays.asList(song("a", "/music/a.mp3"), song("b", "/music/b.mp3")));
        try {
            // Same path as the first song under another name; the insert must throw
            // SQLiteConstraintException, and any other outcome fails the test.
            dao.insert(song("a again", "/music/a.mp3"));
            fail("a second row for the same file was stored");
        } catch (SQLiteConstraintException expected) {
        }
        // The rejected insert added no row.
        assertEquals(2, dao.queryBuilder().list().size());

        MusicModel b = dao.queryBuilder().where(MusicModelDao.Properties.Name.eq("b")).unique();
        assertEquals("/music/b.mp3", b.getPath());
        assertEquals(180000, b.getDuration());
        // Deletes straight in the table by id; the count then drops from 2 to 1.
        dao.queryBuilder().where(MusicModelDao.Properties.Id.eq(b.getId())).buildDelete()
                .executeDeleteWithoutDetachingEntities();
        assertEquals(1, dao.queryBuilder().list().size());
    }
}
