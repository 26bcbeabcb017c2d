/*
 * Checks that MessageViewHelper puts its loading state in place of the content view once the
 * content has a parent, even though loading was first asked for while it had none.
 */
package com.lornelia.base.view;

import static org.junit.Assert.assertNotSame;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Loading and message states shown in place of a content view. */
@RunWith(RobolectricTestRunner.class)
public class BaseMessageViewTest {

    @Test
    public void aStateAskedForBeforeTheViewIsAttachedIsShownOnceItIs() {
        Context context = RuntimeEnvironment.getApplication();
        View content = new View(context);
        MessageViewHelper states = new MessageViewHelper(content);
        states.showLoading(null);

        FrameLayout page = new FrameLayout(context);
        page.addView(content);
        states.showLoading(null);
        // Child 0 is no longer the content view, so the second showLoading swapped something in
        // for it.
        assertNotSame(content, page.getChildAt(0));
    }
}
