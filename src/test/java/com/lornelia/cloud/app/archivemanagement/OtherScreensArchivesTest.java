/*
 * Seeds two cloud saves for the signed-in account, stores the user as the login does, and opens
 * archive management as the settings screen does. After both saves are listed, the test enters
 * edit mode, checks the first row, deletes it and confirms. It expects both the backend and the
 * list to be left with Game B only.
 */
package com.lornelia.cloud.app.archivemanagement;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.cloud.Finger;
import com.lornelia.cloud.R;
import com.lornelia.cloud.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** Archive management: the cloud saves the backend holds are listed; one checked in edit mode is deleted on confirm. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensArchivesTest {

    @Test
    public void listsTheSavesAndDeletesACheckedOne() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = RunningApp.signIn(backend, "13700000304");
        // Each seed starts unchecked and carries a game name, count, size and upload time.
        me.saves.add(Backend.m("checked", false, "GameName", "Game A", "TotalCount", 1, "TotalSize", 10L, "UploadTime", "2026-01-01"));
        me.saves.add(Backend.m("checked", false, "GameName", "Game B", "TotalCount", 2, "TotalSize", 20L, "UploadTime", "2026-01-02"));
        Application app = RuntimeEnvironment.getApplication();
        RunningApp.saveUser(me.mobile, me.token); // as the login stores it

        // as the settings screen opens it
        Intent intent = new Intent(app, ArchiveManagementActivity.class).putExtra("KEY_GAME_SAVE_POSITION", "我的页面设置");
        // visible() attaches the window so the RecyclerView lays out rows, which getChildAt needs
        // below.
        ArchiveManagementActivity screen = Robolectric.buildActivity(ArchiveManagementActivity.class, intent).setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.archive_management_recyclerview_list);
        RunningApp.await(() -> screen.getGameListAdapter().getData().size() == 2);
        // The latest toast is added to the failure message, so a failed load shows what the screen
        // reported.
        assertEquals("both saves are listed " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), 2, screen.getGameListAdapter().getData().size());

        Finger.tap(screen.getmTitleBar().getmTvRight()); // edit
        // The test waits for both rows to be laid out before tapping one.
        RunningApp.await(() -> list.getChildCount() == 2);
        // The first row is Game A, the first save seeded.
        Finger.tap(list.getChildAt(0));
        Finger.tap(screen.findViewById(R.id.archive_management_tv_action_del));
        Dialog confirm = ShadowDialog.getLatestDialog();
        Finger.tap(confirm.findViewById(R.id.btn_agree));
        // The deletion reaches the backend asynchronously, so the test waits for one save to
        // remain.
        RunningApp.await(() -> me.saves.size() == 1);

        // Game B remaining shows that the checked first row was the one removed.
        assertEquals("the backend dropped the checked save", "Game B", me.saves.get(0).get("GameName"));
        RunningApp.await(() -> screen.getGameListAdapter().getData().size() == 1);
        assertEquals("the list shows the rest", 1, screen.getGameListAdapter().getData().size());
    }
}
