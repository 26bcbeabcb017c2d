/*
 * Starts the app and launches the game-account assistant, then taps its terms checkbox and expects
 * SafetyCodeActivity to be started. The test enters the same code twice and taps set. It then
 * checks the preferences: the state is STATE_PROTECT and the stored code does not contain the
 * typed text. Finally it expects GameAccountAddActivity to start next.
 */
package com.lornelia.cloud.app.accountassistant.safetycode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lornelia.cloud.Finger;
import com.lornelia.cloud.R;
import com.lornelia.cloud.RunningApp;
import com.lornelia.cloud.app.accountassistant.AccountAssistantActivity;
import com.lornelia.cloud.app.accountassistant.GameAccountAdd.GameAccountAddActivity;
import com.lornelia.cloud.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Game-account assistant: agreeing to its terms asks for a safety code first; a valid code is kept ciphered and leads on to adding a game login. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensSafetyCodeTest {

    @Test(timeout = 60000)
    public void agreeingAsksForASafetyCodeThenOpensTheAddScreen() {
        Application app = RunningApp.start(); // a user agreed to the privacy terms earlier

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AccountAssistantActivity.launch(from, "PRODUCT1001", "", null, -1, -1);
        AccountAssistantActivity assistant = Robolectric.buildActivity(AccountAssistantActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        Finger.tap(assistant.findViewById(R.id.account_assitant_selection_checkBox)); // the user agrees to the assistant's terms
        // Agreeing opens the safety-code screen rather than going straight to adding a login.
        Intent next = shadowOf(assistant).getNextStartedActivity();
        // The component class name is compared as a string, so a rename of the activity is caught
        // here.
        assertEquals(SafetyCodeActivity.class.getName(), next.getComponent().getClassName());

        SafetyCodeActivity code = Robolectric.buildActivity(SafetyCodeActivity.class, next).setup().get();
        ((EditText) code.findViewById(R.id.safetyAct_id_secrect)).setText("abc12345");
        ((EditText) code.findViewById(R.id.safetyAct_id_confirm_secrect)).setText("abc12345");
        Finger.tap(code.findViewById(R.id.safetyAct_id_setbtn));
        // Idling runs the tasks the set tap posted to the main looper before the preferences are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // readPreference returns the default 1 when the key is unset, so the value must actually
        // have been written as STATE_PROTECT.
        assertEquals("the code is set", (Integer) SafetyCodeActivity.STATE_PROTECT, SpUtils.readPreference(app, "key_safety_code_state", 1));
        // The raw stored value must not contain the typed code anywhere.
        assertFalse("the code is not kept in clear", SpUtils.readPreference(app, "key_safety_code", "").contains("abc12345"));
        // A valid code leads on to the add screen.
        assertEquals(GameAccountAddActivity.class.getName(), shadowOf(code).getNextStartedActivity().getComponent().getClassName());
    }
}
