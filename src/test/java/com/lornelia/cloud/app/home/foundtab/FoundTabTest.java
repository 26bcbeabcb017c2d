package com.lornelia.cloud.app.home.foundtab;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.lornelia.cloud.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The found tab as a pager shows it: the pager makes the page current before the page's view is made. */
@RunWith(RobolectricTestRunner.class)
public class FoundTabTest {

    @Test(timeout = 60000)
    public void aPageMadeCurrentBeforeItsViewOpens() throws Exception {
        backend.Backend.shared();
        RunningApp.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FoundTabFragment found = FoundTabFragment.newInstance();
        found.setUserVisibleHint(true); // the pager's primary page, before its transaction runs
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, found).commitNow();
        assertTrue(found.getView().isShown());
    }
}
