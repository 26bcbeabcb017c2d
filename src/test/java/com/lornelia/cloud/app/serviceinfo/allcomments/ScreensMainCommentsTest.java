package com.lornelia.cloud.app.serviceinfo.allcomments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lornelia.cloud.Finger;
import com.lornelia.cloud.RunningApp;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.serviceinfo.commentdetail.CommentDetailActivity;
import com.lornelia.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Game comments: the comments section of a game's detail page opens the page of all its comments,
 * which shows the logged-in reader what players wrote about the game on the backend stand-in; a reply
 * on a comment's page is listed under it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensMainCommentsTest {

    @Test(timeout = 60000)
    public void commentsSectionOpensTheGamesComments() throws Exception {
        backend.Backend server = backend.Backend.shared();
        String product = (String) server.games.get(3).get("product_code");
        comment(server, "13800000004", product, "Lovely clouds"); // another player comments on the game
        Application app = signIn(server, "13800000005");
        NewServiceInfoActivity.start(app, product);
        NewServiceInfoActivity detail = Robolectric.buildActivity(NewServiceInfoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        String section = app.getString(R.string.main_service_comments);
        View[] row = new View[1];
        waitFor(() -> (row[0] = find(detail.getWindow().getDecorView(), section)) != null);
        Finger.tap((View) row[0].getParent());

        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(AllCommentsActivity.class.getName(), next.getComponent().getClassName());
        AllCommentsActivity all = Robolectric.buildActivity(AllCommentsActivity.class, next).setup().get();
        waitFor(() -> find(all.findViewById(R.id.rv_comment), "Lovely clouds") != null);
        assertTrue(find(all.findViewById(R.id.rv_comment), "Lovely clouds") != null);

        Finger.tap((View) find(all.findViewById(R.id.rv_comment), "Lovely clouds").getParent()); // the comment's page
        CommentDetailActivity detailOfComment = Robolectric.buildActivity(CommentDetailActivity.class, shadowOf(all).getNextStartedActivity()).setup().get();
        // the page's own load of the comment lands first (it sets the like icon), as it does before a user has typed a reply
        waitFor(() -> ((TextView) detailOfComment.findViewById(R.id.tv_comment_like)).getCompoundDrawables()[0] != null);
        ((EditText) detailOfComment.findViewById(R.id.et_reply)).setText("Agreed");
        Finger.tap(detailOfComment.findViewById(R.id.tv_reply));
        waitFor(() -> find(detailOfComment.findViewById(R.id.rv_comment), "Agreed") != null);
        assertTrue("the reply is listed under the comment", find(detailOfComment.findViewById(R.id.rv_comment), "Agreed") != null);
    }

    /** The player of that phone comments on the game through the backend. */
    static void comment(backend.Backend server, String phone, String product, String text) throws Exception {
        String token = server.issueToken(server.account(phone));
        HttpURLConnection post = (HttpURLConnection) new URL(server.baseUrl() + "v1/common/product/game/comment").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(("token=" + token + "&product_code=" + product + "&star_level=4&content="
                    + URLEncoder.encode(text, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
    }

    /** Starts the app and logs the reader of that phone in with a password. */
    static Application signIn(backend.Backend server, String phone) throws InterruptedException {
        Application app = RunningApp.start();
        backend.Backend.Account reader = server.account(phone);
        reader.password = "secret1";
        com.lornelia.cloud.mode.LoginMode.loginByPassword(app, reader.mobile, com.lornelia.dlbaselib.util.CryptoUtils.encode("secret1"), (status, msg) -> { });
        waitFor(() -> reader.token != null);
        return app;
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Idles the main looper while the requests run on their threads, until the condition holds (or 20 s pass). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
