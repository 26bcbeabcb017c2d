/*
 * Signs a user in, stores the session and opens the message centre visibly. It then walks the view
 * tree until a text view shows the welcome notice addressed to the account's nickname.
 */
package com.lornelia.cloud.app.messagenew;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornelia.cloud.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Message centre: the screen lists the messages the backend holds for the user (the welcome notice of a new account). */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensMessagesTest {

    /**
     * Depth-first search: returns true at the first TextView whose text contains the string and
     * recurses into each ViewGroup's children. Any other view yields false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void listsTheUsersMessages() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = RunningApp.signIn(backend, "13700000305");
        Application app = RuntimeEnvironment.getApplication();
        RunningApp.saveUser(me.mobile, me.token); // as the login stores it

        // as the mine tab opens it
        MessageActivityNew screen = Robolectric.buildActivity(MessageActivityNew.class, new Intent(app, MessageActivityNew.class)).setup().visible().get();
        View root = screen.getWindow().getDecorView();
        RunningApp.await(() -> shows(root, "Welcome, " + me.nickname));
        // The latest toast text goes into the failure message, so an error the screen reports as a
        // toast is visible when the assert fails.
        assertTrue("the welcome message is listed " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), shows(root, "Welcome, " + me.nickname));
    }
}
