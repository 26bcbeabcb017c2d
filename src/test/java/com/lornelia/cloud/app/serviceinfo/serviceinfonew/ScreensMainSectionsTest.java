package com.lornelia.cloud.app.serviceinfo.serviceinfonew;

import static com.lornelia.cloud.app.serviceinfo.serviceinfonew.ScreensMainDetailTest.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.cloud.Finger;
import com.lornelia.cloud.R;
import com.lornelia.cloud.RunningApp;
import com.lornelia.cloud.api.connection.ConnectionHelper;
import com.lornelia.cloud.wiget.dialog.HintDialog;
import com.lornelia.cloud.wiget.popupwindow.AccountAssistantPopup;
import com.lornelia.gamestream.core.ui.gamestream.StreamTestMachines;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** A game's page: its sections show the game's tag, picture and a game of its category, which opens its own page; there the
 * held machine is released (the confirm tells what is left), Start shows again and the account assistant beside it opens.
 * A Release the server refuses (the machine was released elsewhere) shows its message, and Start shows again. */
@RunWith(RobolectricTestRunner.class)
public class ScreensMainSectionsTest {

    @Test(timeout = 60000)
    public void sectionsOpenARecommendedGameWhosePageReleasesTheMachine() throws Exception {
        backend.Backend server = backend.Backend.shared();
        backend.Backend.Account me = RunningApp.signIn(server, "13800000032");
        RunningApp.saveUser(me.uname, me.token);
        Application app = RunningApp.start();
        StreamTestMachines.hold(server, me.uname, "held-32", 3232);
        Map<String, Object> game = server.games.get(2), other = server.games.get(3); // Dungeon Deep; Sky Kingdom, an RPG too
        NewServiceInfoActivity.start(app, (String) game.get("product_code"));
        NewServiceInfoActivity detail = Robolectric.buildActivity(NewServiceInfoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View[] seen = new View[2];
        waitFor(() -> (seen[0] = find(detail.getWindow().getDecorView(), "RPG")) != null);
        assertTrue("the tag shows", Finger.inWindow(seen[0]));
        ImageView picture = detail.findViewById(R.id.main_service_picture);
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable); // the game's picture, loaded over the plain placeholder
        assertTrue("the picture shows", Finger.inWindow(picture) && picture.getDrawable() instanceof BitmapDrawable);
        server.sessions.remove(me.uname); // the machine is released elsewhere; the page still offers to release it
        TextView held = detail.findViewById(R.id.tv_cancel_server);
        waitFor(() -> Finger.inWindow(held) && connectsThrough(detail));
        Finger.tap(held);
        waitFor(() -> find(detail.getWindow().getDecorView(), "no machine held") != null); // the server's refusal, in a bar below
        assertTrue("the refusal says why", Finger.inWindow(find(detail.getWindow().getDecorView(), "no machine held")));
        waitFor(() -> Finger.inWindow(detail.findViewById(R.id.fl_start)));
        assertTrue("Start shows again", Finger.inWindow(detail.findViewById(R.id.fl_start)) && !Finger.inWindow(held));
        StreamTestMachines.hold(server, me.uname, "held-32", 3232); // held again, for the game opened next
        Thread.sleep(1100); // taps within a second are ignored
        RecyclerView sections = detail.findViewById(R.id.rv_service);
        waitFor(() -> { // the user scrolls down to the recommended games
            sections.scrollToPosition(sections.getAdapter().getItemCount() - 1);
            return (seen[1] = find(detail.getWindow().getDecorView(), (String) other.get("game_name"))) != null;
        });

        Finger.tap(seen[1]);
        NewServiceInfoActivity next = Robolectric.buildActivity(NewServiceInfoActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        TextView release = next.findViewById(R.id.tv_cancel_server);
        waitFor(() -> other.get("game_name").equals(((TextView) next.findViewById(R.id.tv_game_name)).getText().toString()) && Finger.inWindow(release)
                && connectsThrough(next));
        Finger.tap(release);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof HintDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_hint_content)).getText().toString().startsWith("Release this computer?"));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_hint_rightBtn));
        waitFor(() -> Finger.inWindow(next.findViewById(R.id.fl_start)) && Finger.inWindow(next.findViewById(R.id.tv_assistant)));
        assertFalse("the machine is freed", server.sessions.containsKey(me.uname));
        assertTrue("Start shows again", Finger.inWindow(next.findViewById(R.id.fl_start)));

        Thread.sleep(1100); // taps within a second are ignored
        Finger.tap(next.findViewById(R.id.tv_assistant));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue("the account assistant opens", popup instanceof AccountAssistantPopup && popup.isShowing());
    }

    /** Whether the page's connector, made when the game's details arrive, is the one in charge: Release can show with the machine's
     * state before that, and a tap then does nothing. */
    private static boolean connectsThrough(Activity page) {
        return ConnectionHelper.getActivity(ConnectionHelper.obtainInstance()) == page;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }
}

