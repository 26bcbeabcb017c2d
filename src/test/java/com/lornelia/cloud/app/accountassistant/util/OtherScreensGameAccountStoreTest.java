package com.lornelia.cloud.app.accountassistant.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.lornelia.cloud.RunningApp;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.gamestream.core.bean.GameAccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Game-account assistant: a game login added as GameAccountAddActivity adds it is stored ciphered and loads back whole. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensGameAccountStoreTest {

    @Test
    public void aGameLoginIsStoredCipheredAndLoadsBack() {
        Application app = RunningApp.start(); // a signed-in user agreed to the privacy terms earlier

        GameAccountInfo login = new GameAccountInfo();
        login.setGcode(43);
        login.setGamename("Game A");
        login.setGaccount("player43");
        login.setGpasswd("secret-pass");
        AccountAssistantStore.insertGameAccount(app, login, 0);

        assertFalse("the password is not stored in clear",
                CloudDataStore.readString(app, "keyGameAccountInfos", "").contains("secret-pass"));
        List<GameAccountInfo> loaded = AccountAssistantStore.loadGameAccountInfos(app);
        assertEquals(1, loaded.size());
        assertEquals("player43", loaded.get(0).getGaccount());
        assertEquals("secret-pass", loaded.get(0).getGpasswd());
        assertEquals(43, loaded.get(0).getGcode());
    }
}
