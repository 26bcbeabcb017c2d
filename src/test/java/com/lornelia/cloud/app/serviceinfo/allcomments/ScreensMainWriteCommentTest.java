/*
 * A single test of writing a comment, reusing comment, signIn, find and waitFor from
 * ScreensMainCommentsTest. Another account posts a comment on the backend, and the reader signs
 * in. AllCommentsActivity is built from an explicit intent carrying the product code. The write
 * button's recorded intent builds SubmitCommentsActivity, where the test drags the stars, types
 * and sends. Once that page finishes, its result is handed back to the list screen, and the
 * adapter's data is read to check order, count and star level.
 */
package com.lornelia.cloud.app.serviceinfo.allcomments;

import static com.lornelia.cloud.app.serviceinfo.allcomments.ScreensMainCommentsTest.comment;
import static com.lornelia.cloud.app.serviceinfo.allcomments.ScreensMainCommentsTest.find;
import static com.lornelia.cloud.app.serviceinfo.allcomments.ScreensMainCommentsTest.signIn;
import static com.lornelia.cloud.app.serviceinfo.allcomments.ScreensMainCommentsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lornelia.cloud.Finger;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.serviceinfo.scorsystem.CustomRatingBar;
import com.lornelia.cloud.app.serviceinfo.submitcomments.SubmitCommentsActivity;
import com.lornelia.cloud.bean.CommentsListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Writing a comment: from a game's comment page the reader rates and writes one; back on the page the
 * list reloads with the reader's comment above the others, once.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensMainWriteCommentTest {

    @Test(timeout = 60000)
    public void aWrittenCommentIsListedOnceAboveTheOthers() throws Exception {
        backend.Backend server = backend.Backend.shared();
        String product = (String) server.games.get(4).get("product_code");
        comment(server, "13800000006", product, "Smooth stream");
        Application app = signIn(server, "13800000007");
        AllCommentsActivity all = Robolectric.buildActivity(AllCommentsActivity.class,
                new Intent(app, AllCommentsActivity.class).putExtra("product_code", product)).setup().get();
        waitFor(() -> find(all.findViewById(R.id.rv_comment), "Smooth stream") != null);

        Finger.tap(all.findViewById(R.id.tv_comment));
        Intent write = shadowOf(all).getNextStartedActivity();
        SubmitCommentsActivity page = Robolectric.buildActivity(SubmitCommentsActivity.class, write).setup().get();
        CustomRatingBar stars = page.findViewById(R.id.main_submit_comment_stars);
        // The later check that the first row has star level 4 depends on this drag landing at 70%
        // of the bar's width.
        Finger.drag(stars, true, stars.getWidth() * 0.7f, stars.getHeight() / 2f); // four stars
        ((EditText) page.findViewById(R.id.main_submit_comment_content)).setText("My own words");
        Finger.tap(page.findViewById(R.id.main_submit_comment_send));
        // Send closes the page only after its work completes, so the test waits for isFinishing
        // before reading the result.
        waitFor(page::isFinishing);
        // Separately built activities don't exchange results on their own, so the page's result
        // code and intent are delivered by hand. Passing the same intent the list screen started
        // lets Robolectric match the original request.
        shadowOf(all).receiveResult(write, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        waitFor(() -> find(all.findViewById(R.id.rv_comment), "My own words") != null);

        // Reading the adapter's data checks the exact order of the rows, not just their presence.
        // The cast assumes the list's adapter is a BaseQuickAdapter of CommentsListBean.
        @SuppressWarnings("unchecked") List<CommentsListBean> rows = ((BaseQuickAdapter<CommentsListBean, ?>) ((RecyclerView) all.findViewById(R.id.rv_comment)).getAdapter()).getData();
        // Exactly two rows, with the reader's first. A duplicate of the new comment would lengthen
        // the list and fail this check.
        assertEquals(List.of("My own words", "Smooth stream"), rows.stream().map(CommentsListBean::getContent).collect(Collectors.toList()));
        assertEquals(4, rows.get(0).getStar_level());
    }
}
