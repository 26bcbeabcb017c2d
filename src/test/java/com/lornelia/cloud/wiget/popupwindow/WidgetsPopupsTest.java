package com.lornelia.cloud.wiget.popupwindow;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.ExpandStartListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsPopupsTest {

    /** Detail page, expansions: the switch of a goods not yet on asks to open that goods. */
    @Test
    public void expansionPopupAsksToOpenTheSwitchedGoods() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout anchor = new FrameLayout(activity);
        activity.setContentView(anchor);
        ExpandStartListBean list = new Gson().fromJson(
                "{\"list\":[{\"goods_id\":41,\"goods_name\":\"Map pack\",\"goods_status\":0}]}", ExpandStartListBean.class);
        final List<int[]> calls = new ArrayList<>();
        ServiceExpandPopupWindow popup = new ServiceExpandPopupWindow(activity, (type, id) -> calls.add(new int[]{type, id}));
        popup.show(anchor, list);
        ShadowLooper.idleMainLooper();

        RecyclerView rows = popup.getContentView().findViewById(R.id.rv_expand);
        rows.measure(0, 0);
        rows.layout(0, 0, 600, 400);
        rows.getChildAt(0).findViewById(R.id.iv_switch).performClick();

        assertEquals(1, calls.size());
        assertEquals(ServiceExpandPopupWindow.TYPE_OPEN, calls.get(0)[0]);
        assertEquals(41, calls.get(0)[1]);
    }
}
