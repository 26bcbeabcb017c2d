package com.lornelia.cloud.app.accountinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.RunningApp;
import com.lornelia.cloud.app.accountinfo.modifynickname.ModifyNicknameActivity;
import com.lornelia.cloud.wiget.view.SimpleItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Account info: the screen shows the profile the backend holds; its nickname item opens the editor, which saves a new one. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensAccountInfoTest {

    @Test
    public void showsTheProfileAndSavesANewNickname() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = RunningApp.signIn(backend, "13700000302");
        Application app = RuntimeEnvironment.getApplication();

        AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class, new Intent(app, AccountInfoActivity.class)).setup().get();
        TextView nickname = ((SimpleItemView) info.findViewById(R.id.accountInfoAct_nickname)).getTipText();
        RunningApp.await(() -> me.nickname.equals(nickname.getText().toString()));
        assertEquals("the profile's nickname shows", me.nickname, nickname.getText().toString());

        info.findViewById(R.id.accountInfoAct_nickname).performClick();
        Intent edit = shadowOf(info).getNextStartedActivity();
        assertNotNull("the nickname editor opens", edit);
        Activity editor = Robolectric.buildActivity(ModifyNicknameActivity.class, edit).setup().get();
        EditText field = editor.findViewById(R.id.modifyNicknameAct_nickname);
        assertEquals(me.nickname, field.getText().toString());
        field.setText("Newbie");
        Thread.sleep(1100); // taps within a second are ignored
        ((ModifyNicknameActivity) editor).getmTitleBar().getmTvRight().performClick();
        RunningApp.await(editor::isFinishing);

        assertEquals("the backend holds the new nickname", "Newbie", me.nickname);
        RunningApp.await(() -> "Newbie".equals(nickname.getText().toString()));
        assertEquals("the profile shows it", "Newbie", nickname.getText().toString());
    }
}
