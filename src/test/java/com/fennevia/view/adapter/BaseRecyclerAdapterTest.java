/*
 * Robolectric test that a BaseRecyclerAdapter set up as a two-column grid with dividers reports
 * exactly one footer after one is added once the list has been laid out. The adapter subclass
 * binds nothing, because only the footer bookkeeping is checked.
 */
package com.fennevia.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerAdapterTest {

    /** A grid with dividers takes a footer added after its first layout, in place of the blank one. */
    @Test
    public void aGridWithDividersTakesAFooterAddedLater() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        activity.setContentView(list);
        BaseRecyclerAdapter<String> adapter = new BaseRecyclerAdapter<String>(list, android.R.layout.simple_list_item_1) {
            @Override
            public void bindItem(BaseViewHolder2 holder, String item, int dataPosition) {
            }
        };
        // Three items in two columns leave the second row holding one item.
        adapter.setData(Arrays.asList("a", "b", "c"));
        adapter.useGridLayout(true, 2);
        adapter.setDividerSize(4);
        // The first layout pass happens here, before the footer exists.
        shadowOf(Looper.getMainLooper()).idle();

        adapter.addFooterView(new View(activity));
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        // The count covers every footer, so 1 means no other footer is kept next to the added
        // view.
        assertEquals(1, adapter.getFooterViewsCount());
    }
}
