/*
 * Tests of the game search screen. Each test opens SearchGameActivity as a caller would, through
 * Companion.start on a plain host activity, and builds it from the recorded intent. It then types
 * into et_search, idles the main looper, taps tv_search and polls with waitFor until the result
 * module appears under fl_container. shows walks the view tree for a visible TextView with exactly
 * the given text. Game names are taken from the backend catalogue by position, so the tests depend
 * on the catalogue's order.
 */
package com.lornelia.cloud.app.search.activity;

import com.lornelia.cloud.Finger;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lornelia.cloud.RunningApp;
import com.lornelia.cloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import androidx.fragment.app.Fragment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Game search: a name typed in the search page (opened as the home tab opens it) brings the
 * matching game of the backend stand-in's catalogue into the result module, and no other.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensMainSearchTest {

    /**
     * Searches with the first seven characters of the third catalogue game's name. That name must
     * have at least seven characters, or substring throws.
     */
    @Test(timeout = 60000)
    public void typedNameShowsTheMatchingGameFromTheCatalogue() throws Exception {
        backend.Backend server = backend.Backend.shared();
        Application app = RunningApp.start();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SearchGameActivity.Companion.start(home, "", SearchGameActivity.DEFAULT_TRIGGER_NUMBER);
        SearchGameActivity search = Robolectric.buildActivity(SearchGameActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        // The negative check below only holds if the first game's name is not also matched by that
        // seven-character prefix.
        String wanted = (String) server.games.get(2).get("game_name"), other = (String) server.games.get(0).get("game_name");
        ((EditText) search.findViewById(R.id.et_search)).setText(wanted.substring(0, 7));
        // Advances the main looper's clock by two seconds, so any delayed work posted by the text
        // change runs before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Finger.tap(search.findViewById(R.id.tv_search));
        View page = search.findViewById(R.id.fl_container);
        // The list is looked up again on every poll because it may not exist yet when the wait
        // begins.
        waitFor(() -> page.findViewById(R.id.main_search_module_list) != null && shows(page.findViewById(R.id.main_search_module_list), wanted));

        View results = page.findViewById(R.id.main_search_module_list); // the first module: the search results (the second: maybe-like)
        assertTrue(shows(results, wanted));
        // The check fails if any shown TextView in the results carries the other game's full name.
        assertTrue(!shows(results, other));
    }

    /**
     * The first two catalogue games must show on the start page before any search. Two searches
     * then run in a row, and the second's results must replace the first's rather than add to
     * them.
     */
    @Test(timeout = 60000)
    public void startPageShowsHotGamesAndASecondSearchReplacesTheFirstResults() throws Exception {
        backend.Backend server = backend.Backend.shared();
        RunningApp.start();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SearchGameActivity.Companion.start(home, "", SearchGameActivity.DEFAULT_TRIGGER_NUMBER);
        SearchGameActivity search = Robolectric.buildActivity(SearchGameActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View page = search.findViewById(R.id.fl_container);
        String star = (String) server.games.get(0).get("game_name"), castle = (String) server.games.get(1).get("game_name");
        // Searched across the whole container, so the names count wherever they appear on the
        // start page.
        waitFor(() -> shows(page, star) && shows(page, castle));
        assertTrue(shows(page, star) && shows(page, castle)); // the hot games of the start page

        // The test relies on "Star" matching the first catalogue game and "Castle" the second.
        // Each pass waits for its own game before the next pass types.
        for (String typed : new String[]{"Star", "Castle"}) {
            ((EditText) search.findViewById(R.id.et_search)).setText(typed);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Finger.tap(search.findViewById(R.id.tv_search));
            waitFor(() -> page.findViewById(R.id.main_search_module_list) != null && shows(page.findViewById(R.id.main_search_module_list), typed.equals("Star") ? star : castle));
        }
        // After the loop this is the list from the "Castle" search. The absence of the first game
        // shows the earlier rows were replaced.
        View results = page.findViewById(R.id.main_search_module_list);
        assertTrue(shows(results, castle));
        assertTrue(!shows(results, star));
    }

    /**
     * A searched word must reappear in the history once the delete icon clears the field and the
     * start page returns.
     */
    @Test(timeout = 60000)
    public void aSearchedWordShowsInTheHistoryWhenTheStartPageComesBack() throws Exception {
        backend.Backend.shared();
        RunningApp.start();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SearchGameActivity.Companion.start(home, "", SearchGameActivity.DEFAULT_TRIGGER_NUMBER);
        SearchGameActivity search = Robolectric.buildActivity(SearchGameActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View page = search.findViewById(R.id.fl_container);
        EditText field = search.findViewById(R.id.et_search);
        field.setText("Castle");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Finger.tap(search.findViewById(R.id.tv_search));
        waitFor(() -> page.findViewById(R.id.main_search_module_list) != null);

        Finger.tap(search.findViewById(R.id.iv_search_delete));
        // shows returns false for a null view, so the poll tolerates the history layout not being
        // present yet.
        waitFor(() -> shows(page.findViewById(R.id.flow_layout_history_search), "Castle"));
        assertTrue(shows(page.findViewById(R.id.flow_layout_history_search), "Castle"));
    }

    /**
     * After the activity is recreated, exactly one fragment in its manager may be visible.
     */
    @Test(timeout = 60000)
    public void afterTheScreenIsRecreatedOnlyOnePageShows() throws Exception {
        backend.Backend.shared();
        RunningApp.start();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SearchGameActivity.Companion.start(home, "", SearchGameActivity.DEFAULT_TRIGGER_NUMBER);
        ActivityController<SearchGameActivity> controller = Robolectric.buildActivity(SearchGameActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        SearchGameActivity search = controller.get();
        ((EditText) search.findViewById(R.id.et_search)).setText("Castle");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Finger.tap(search.findViewById(R.id.tv_search));
        waitFor(() -> search.findViewById(R.id.fl_container).findViewById(R.id.main_search_module_list) != null);

        controller.recreate(); // e.g. the phone turned
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        int visible = 0;
        // controller.get() returns the new instance after recreate. Only fragments reporting
        // isVisible are counted.
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) if (f.isVisible()) visible++;
        assertEquals("pages shown at once in the search screen", 1, visible);
    }

    /**
     * Depth-first. A TextView matches only when it is shown on screen and its whole text equals
     * the given string, so a partial or hidden match returns false. A null view also returns
     * false.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** Idles the main looper while the requests run on their threads, until the condition holds (or 20 s pass). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each pass, so a condition that already holds returns at
        // once. After 200 passes the method returns without failing, and the assertion that
        // follows reports the timeout.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            // The sleep gives request threads time to finish. The idle then runs the callbacks
            // they posted to the paused main looper.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
