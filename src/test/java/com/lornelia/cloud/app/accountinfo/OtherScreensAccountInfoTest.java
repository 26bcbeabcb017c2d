/*
 * Four tests of the account info screen, each signing in its own account and building
 * AccountInfoActivity directly. One shows the nickname and changes it through
 * ModifyNicknameActivity, and one sets an unknown sex to male through the sex dialog. One picks a
 * portrait through ACTION_GET_CONTENT and expects it uploaded. The last checks that the sex stays
 * set after a signature save and that its dialog does not open again. RunningApp.await covers the
 * screen's asynchronous loads, and 1.1 s sleeps step past the one-second tap guard.
 */
package com.lornelia.cloud.app.accountinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lornelia.cloud.Finger;
import com.lornelia.cloud.R;
import com.lornelia.cloud.RunningApp;
import com.lornelia.cloud.app.accountinfo.modifysign.ModifySignActivity;
import com.lornelia.cloud.wiget.dialog.SexSettingDialog;
import com.lornelia.cloud.app.accountinfo.modifynickname.ModifyNicknameActivity;
import com.lornelia.cloud.wiget.view.SimpleItemView;
import com.lornelia.cloud.data.io.user.DLUserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;

import backend.Backend;

/** Account info: the screen shows the profile the backend holds; its nickname item opens the editor, which saves a new one; the
 * sex item sets the still unknown sex; a picture picked for the portrait is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensAccountInfoTest {

    @Test
    public void showsTheProfileAndSavesANewNickname() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = RunningApp.signIn(backend, "13700000302");
        Application app = RuntimeEnvironment.getApplication();

        AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class, new Intent(app, AccountInfoActivity.class)).setup().get();
        TextView nickname = ((SimpleItemView) info.findViewById(R.id.accountInfoAct_nickname)).getTipText();
        // The profile loads asynchronously, so the test waits for the label to show the backend's
        // nickname.
        RunningApp.await(() -> me.nickname.equals(nickname.getText().toString()));
        assertEquals("the profile's nickname shows", me.nickname, nickname.getText().toString());

        Thread.sleep(1100); // taps within a second are ignored
        Finger.tap(info.findViewById(R.id.accountInfoAct_nickname));
        Intent edit = shadowOf(info).getNextStartedActivity();
        assertNotNull("the nickname editor opens", edit);
        Activity editor = Robolectric.buildActivity(ModifyNicknameActivity.class, edit).setup().get();
        EditText field = editor.findViewById(R.id.modifyNicknameAct_nickname);
        // The editor opens pre-filled with the current nickname.
        assertEquals(me.nickname, field.getText().toString());
        field.setText("Newbie");
        Thread.sleep(1100); // taps within a second are ignored
        // The save action is the title bar's right-hand text.
        Finger.tap(((ModifyNicknameActivity) editor).getmTitleBar().getmTvRight());
        // The editor finishes once the save is done.
        RunningApp.await(editor::isFinishing);

        // The backend account is updated in place, so me shows the new value.
        assertEquals("the backend holds the new nickname", "Newbie", me.nickname);
        // The info screen's label refreshes only after the editor closes, so the test waits for it
        // too.
        RunningApp.await(() -> "Newbie".equals(nickname.getText().toString()));
        assertEquals("the profile shows it", "Newbie", nickname.getText().toString());
    }

    @Test(timeout = 60000)
    public void setsTheUnknownSex() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = RunningApp.signIn(backend, "13700000312");
        Application app = RuntimeEnvironment.getApplication();
        DLUserManager.getInstance().refreshToken(me.token); // as the home page does after its token refresh: the dialog's call carries it

        AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class, new Intent(app, AccountInfoActivity.class)).setup().get();
        TextView sex = ((SimpleItemView) info.findViewById(R.id.siv_sex)).getTipText();
        // A new account starts with an unknown sex, shown with the R.string.unknow text.
        RunningApp.await(() -> app.getString(R.string.unknow).equals(sex.getText().toString()));
        assertEquals("a new account's sex is unknown", app.getString(R.string.unknow), sex.getText().toString());
        Thread.sleep(1100); // taps within a second are ignored
        Finger.tap(info.findViewById(R.id.siv_sex));
        // Idling lets the dialog the tap posted be shown before the test fetches it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("the sex dialog opens", dialog);
        Finger.tap(dialog.findViewById(R.id.tv_male));
        RunningApp.await(() -> !dialog.isShowing());

        // Choosing male is expected to store gender 1 on the backend.
        assertEquals("the backend holds the sex", 1, me.gender);
        assertEquals("the profile shows it", app.getString(R.string.umeng_socialize_male), sex.getText().toString());
    }

    @Test(timeout = 60000)
    public void uploadsThePickedPortrait() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = RunningApp.signIn(backend, "13700000313");
        Application app = RuntimeEnvironment.getApplication();
        // Both image permissions are granted so the picker can open without a permission prompt,
        // whichever of the two the screen checks.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);

        AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class, new Intent(app, AccountInfoActivity.class)).setup().get();
        Thread.sleep(1100); // taps within a second are ignored
        Finger.tap(info.findViewById(R.id.accountInfoAct_portrait)); // the portrait row (AccountInfoActivity_ViewBinding)
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is started for a result, so the test takes it from the for-result queue.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("the system picker opens", Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7"); // what the system picker hands back
        // The registered stream begins with the PNG signature bytes, so the screen finds readable
        // image content behind the URI.
        shadowOf(app.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[]{(byte) 0x89, 'P', 'N', 'G'}));
        // The URI is handed back as RESULT_OK data, as the system picker would return it.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        // The upload is expected to leave an avatar URL ending in "avatar_" plus the user's uname
        // plus ".png".
        RunningApp.await(() -> me.avatar.endsWith("avatar_" + me.uname + ".png"));

        assertTrue("the backend got the portrait", me.avatar.endsWith("avatar_" + me.uname + ".png"));
    }

    @Test(timeout = 60000)
    public void theSexStaysSetAfterASignatureSave() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = RunningApp.signIn(backend, "13700000324");
        Application app = RuntimeEnvironment.getApplication();
        // commit writes the token synchronously, so it is in place before the activity is built.
        app.getSharedPreferences("user", 0).edit().putString("wss_token", me.token).commit(); // the token the dialog's call carries

        AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class, new Intent(app, AccountInfoActivity.class)).setup().get();
        TextView sex = ((SimpleItemView) info.findViewById(R.id.siv_sex)).getTipText();
        RunningApp.await(() -> app.getString(R.string.unknow).equals(sex.getText().toString()));
        Thread.sleep(1100); // taps within a second are ignored
        Finger.tap(info.findViewById(R.id.siv_sex));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Finger.tap(dialog.findViewById(R.id.tv_male));
        RunningApp.await(() -> !dialog.isShowing());

        // This sleep and the later ones step past the one-second tap guard again.
        Thread.sleep(1100);
        Finger.tap(info.findViewById(R.id.siv_sign));
        // The signature editor is built from the intent the sign item started.
        Activity editor = Robolectric.buildActivity(ModifySignActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        ((EditText) editor.findViewById(R.id.modifyNicknameAct_nickname)).setText("Hello there");
        Thread.sleep(1100);
        Finger.tap(editor.findViewById(R.id.btn_save));
        RunningApp.await(editor::isFinishing);
        // The signature is stored under the profile key "game_signature".
        assertEquals("the backend holds the signature", "Hello there", me.profile.get("game_signature"));

        Thread.sleep(1100);
        Finger.tap(info.findViewById(R.id.siv_sex));
        // After the signature save the label must still show male, not fall back to unknown.
        assertEquals("the profile still shows the sex", app.getString(R.string.umeng_socialize_male), sex.getText().toString());
        Dialog latest = ShadowDialog.getLatestDialog();
        // This passes if the latest dialog is not a SexSettingDialog, or is the earlier one, now
        // dismissed.
        assertTrue("the sex dialog does not open again", !(latest instanceof SexSettingDialog) || !latest.isShowing());
    }
}
