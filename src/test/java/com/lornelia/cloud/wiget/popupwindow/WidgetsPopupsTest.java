package com.lornelia.cloud.wiget.popupwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lornelia.cloud.Finger;
import com.lornelia.cloud.R;
import com.lornelia.cloud.RunningApp;
import com.lornelia.cloud.app.accountassistant.GameAccountAdd.GameAccountAddActivity;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.bean.ExpandStartListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsPopupsTest {

    /** Detail page, expansions: the switch of a goods not yet on asks to open that goods. */
    @Test
    public void expansionPopupAsksToOpenTheSwitchedGoods() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout anchor = new FrameLayout(activity); // the page's bar the list drops down from
        activity.setContentView(anchor, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        ExpandStartListBean list = new Gson().fromJson(
                "{\"list\":[{\"goods_id\":41,\"goods_name\":\"Map pack\",\"goods_status\":0}]}", ExpandStartListBean.class);
        final List<int[]> calls = new ArrayList<>();
        ServiceExpandPopupWindow popup = new ServiceExpandPopupWindow(activity, (type, id) -> calls.add(new int[]{type, id}));
        popup.show(anchor, list);
        ShadowLooper.idleMainLooper();

        RecyclerView rows = popup.getContentView().findViewById(R.id.rv_expand);
        Finger.tap(rows.getChildAt(0).findViewById(R.id.iv_switch));

        assertEquals(1, calls.size());
        assertEquals(ServiceExpandPopupWindow.TYPE_OPEN, calls.get(0)[0]);
        assertEquals(41, calls.get(0)[1]);
    }

    /** Game page, account assistant: with the privacy terms ticked, "Add a game login" opens the screen that adds one. */
    @Test(timeout = 60000)
    public void assistantPopupOpensTheAddLoginScreenOnceTermsAreTicked() throws Exception {
        RunningApp.signIn(backend.Backend.shared(), "13700000401");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        activity.setContentView(page);
        AccountAssistantPopup popup = new AccountAssistantPopup(activity, -1, "0", "P1001", null, null);
        popup.showAtLocation(page, Gravity.BOTTOM, 0, 0);

        View content = popup.getContentView();
        Finger.tap(content.findViewById(R.id.iv_privacy_choose));
        Finger.tap(content.findViewById(R.id.fl_empty_in));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameAccountAddActivity.class.getName(), next.getComponent().getClassName());
    }

    /** In-app page's charge (the page's JS call): the pay popup's "Pay" closes it and starts the payment, WeChat Pay
     * being chosen; with no WeChat on the phone the payment stops at asking to install it. */
    @Test(timeout = 60000)
    public void payPopupPayButtonStartsThePayment() throws Exception {
        RunningApp.signIn(backend.Backend.shared(), "13700000402");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.startActivity(from, "Recharge", backend.Backend.shared().baseUrl() + "h5/help");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        web.charge("30", "1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("30", ((android.widget.TextView) pay.getContentView().findViewById(R.id.payPop_money_tv)).getText().toString());
        Finger.tap(pay.getContentView().findViewById(R.id.payPop_payBtn));
        assertFalse(pay.isShowing());
        assertEquals(web.getString(R.string.install_wechat), ShadowToast.getTextOfLatestToast());
    }
}
