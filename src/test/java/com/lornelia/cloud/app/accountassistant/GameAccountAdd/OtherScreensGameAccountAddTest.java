/*
 * Two tests of the game-login store. The first drives the add screen as the assistant's add button
 * starts it: it picks the first game from the BottomSelectDialog, types a login and password,
 * saves, and reads the stored list back through AccountAssistantStore. The second seeds the store
 * with a login for game code 7 at config version "9", then passes updateGameAccount a version "10"
 * config for that code. It expects the new name and version, with the login kept.
 */
package com.lornelia.cloud.app.accountassistant.GameAccountAdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.cloud.Finger;
import com.lornelia.cloud.R;
import com.lornelia.cloud.RunningApp;
import com.lornelia.cloud.app.accountassistant.AccountAssistantActivity;
import com.lornelia.cloud.app.accountassistant.util.AccountAssistantStore;
import com.lornelia.gamestream.core.bean.GameAccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Backend;

/** Adding a game login: the game is picked from the backend's game configs, and the typed login is kept for that game. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensGameAccountAddTest {

    @Test(timeout = 60000)
    public void aGameLoginIsAddedForThePickedGame() throws Exception {
        Backend backend = Backend.shared();
        RunningApp.signIn(backend, "13700000312");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GameAccountAddActivity.start(from, null, 1, AccountAssistantActivity.class.getSimpleName(), -1); // as the assistant's add button does
        GameAccountAddActivity add = Robolectric.buildActivity(GameAccountAddActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();

        Finger.tap(add.findViewById(R.id.account_add_id_game));
        // The dialog comes up only after the game list arrives, so the test waits until the latest
        // dialog is a showing BottomSelectDialog.
        RunningApp.await(() -> ShadowDialog.getLatestDialog() instanceof BottomSelectDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog games = ShadowDialog.getLatestDialog();
        RecyclerView list = games.findViewById(R.id.dialog_bottom_select_id_recyclerview);
        // Row 0 is expected to be the game at backend.games.get(0), as the name check below
        // assumes.
        Finger.tap(list.getChildAt(0)); // the first game
        ((EditText) add.findViewById(R.id.account_add_id_account)).setText("player1");
        ((EditText) add.findViewById(R.id.account_add_id_pwd)).setText("secret-pass");
        Finger.tap(add.findViewById(R.id.account_add_id_save));

        // The store is expected to hold only the login just saved, so the size is exactly 1.
        List<GameAccountInfo> saved = AccountAssistantStore.loadGameAccountInfos(add);
        assertEquals(1, saved.size());
        assertEquals(backend.games.get(0).get("game_name"), saved.get(0).getGamename());
        assertEquals("player1", saved.get(0).getGaccount());
        // Saving also closes the add screen.
        assertTrue(add.isFinishing());
    }

    @Test(timeout = 60000)
    public void aNewerGameConfigUpdatesTheStoredGameLogin() {
        // No sign-in is needed: this test uses the store directly.
        Application app = RunningApp.start();
        GameAccountInfo stored = new GameAccountInfo();
        stored.setGcode(7);
        stored.setUpdateversion("9");
        stored.setGamename("old config");
        stored.setGaccount("player1");
        AccountAssistantStore.saveGameAccountInfos(app, new ArrayList<>(Collections.singletonList(stored)));

        GameAccountInfo config = new GameAccountInfo(); // the game's config, version 10
        config.setGcode(7);
        config.setUpdateversion("10");
        config.setGamename("new config");
        // The config shares gcode 7 with the stored entry, which is what lets the update find it.
        AccountAssistantStore.updateGameAccount(config, "PRODUCT1001");

        List<GameAccountInfo> saved = AccountAssistantStore.loadGameAccountInfos(app);
        // As strings, "10" sorts before "9", so this expectation holds only if the versions are
        // compared as numbers.
        assertEquals("version 10 is newer than 9", "10", saved.get(0).getUpdateversion());
        assertEquals("new config", saved.get(0).getGamename());
        // Only the config fields change; the login typed by the user survives the update.
        assertEquals("player1", saved.get(0).getGaccount());
    }
}
