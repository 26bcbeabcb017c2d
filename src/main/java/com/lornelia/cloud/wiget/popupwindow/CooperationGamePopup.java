/*
 * Shows a popup two-thirds of the screen high that loads an Info's address into an embedded web
 * view, shows its title and description, and lets the user start the game through the hosting
 * NewServiceInfoActivity. The constructor sizes the window, and then initViews picks a web view
 * holder by SDK level, loads the page and wires the three buttons. Both start-game buttons report
 * position 29 and clear shouldReportClose before dismissing, so the dismiss override reports
 * position 30 only for other closes, such as the close icon. The context is cast to
 * NewServiceInfoActivity, so it must be one.
 */
package com.lornelia.cloud.wiget.popupwindow;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity;
import com.lornelia.cloud.app.webview.SysWebViewHolder;
import com.lornelia.cloud.app.webview.WebViewHolder;
import com.lornelia.cloud.app.webview.X5WebViewHolder;
import com.lornelia.cloud.bean.Info;
import com.lornelia.cloud.util.MapBuilder;
import com.lornelia.cloud.util.SpUtils;
import com.lornelia.cloud.util.StatisticsReporter;

import display.DisplayUtil;

public class CooperationGamePopup extends BasePopup {

    /**
     * Suffix appended to the product code to form a per-product preference key; product code "A1"
     * gives the key "A1key_close_hint".
     */
    public static final String KEY_CLOSE_HINT = "key_close_hint";

    private final Context context;

    private TextView closeHintView;

    private TextView titleView;

    private TextView desView;

    private TextView continueView;

    private FrameLayout webContainer;

    private Info info;
    private WebViewHolder webViewHolder;
    ProgressBar progressBar;
    /**
     * Starts true and is cleared only by the two start-game handlers, so every other dismissal
     * counts as a plain close.
     */
    private boolean shouldReportClose = true;
    private ImageView closeView;

    public CooperationGamePopup(Context context, Info info) {
        super(context,R.layout.pop_cooperation_game);
        this.context = context;
        this.info = info;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
        // The division happens before the multiplication, so it truncates first: 2400 pixels gives
        // 800*2 = 1600, and 2000 gives 666*2 = 1332.
        setHeight(context.getResources().getDisplayMetrics().heightPixels/3*2);
        initViews();
        trackExposure();
    }

    private void initViews() {
        closeHintView = findViewById(R.id.tv_close_hint);
        titleView = findViewById(R.id.tv_title);
        desView = findViewById(R.id.tv_des);
        continueView = findViewById(R.id.tv_continue_game);
        webContainer = findViewById(R.id.wb_cooperation);
        progressBar = findViewById(R.id.webViewAct_progressBar);
        closeView = findViewById(R.id.iv_close);


        // Devices below API 23 (M) get the X5 holder, and newer ones get the system WebView
        // holder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            webViewHolder = X5WebViewHolder.instance((NewServiceInfoActivity) context, progressBar);
        } else {
            webViewHolder = SysWebViewHolder.instance((NewServiceInfoActivity) context, progressBar);
        }

        webViewHolder.initWebView(webContainer);
        webViewHolder.initCookie();
        webViewHolder.loadUrl(info.getAddress());
        titleView.setText(info.getTitle_name());
        desView.setText(info.getDes_content());
        // The close-hint text is shown only when show_rule equals 2; any other value hides it.
        closeHintView.setVisibility(info.getShow_rule() == 2 ? View.VISIBLE : View.GONE);

        closeHintView.setOnClickListener(this::onCloseHintClick);
        continueView.setOnClickListener(this::onContinueClick);
        closeView.setOnClickListener(v -> dismiss());
    }

    /**
     * Stores true under the product's preference key, then starts the game and reports position
     * 29.
     */
    private void onCloseHintClick(View view) {
        //用户点击不再展示
        SpUtils.putAppPreference(info.getProduct_code() + KEY_CLOSE_HINT, true);
        ((NewServiceInfoActivity) context).startGame();
        //不再展示点击上报埋点
        StatisticsReporter.buildProductPositionParams(info.getProduct_code(), 29);
        // Cleared before dismiss() so the override skips the close report for this path.
        shouldReportClose = false;
        dismiss();
    }

    private void onContinueClick(View view) {
        ((NewServiceInfoActivity) context).startGame();
        //继续游戏点击上报埋点
        StatisticsReporter.buildProductPositionParams(info.getProduct_code(), 29);
        shouldReportClose = false;
        dismiss();
    }

    private void trackExposure() {
        //合作游戏弹框曝光
        MapBuilder.create().
                put("item_id", "合作游戏引导").
                put("title", "合作游戏引导").
                put("service_mode", "其他").

                put("title_type", info.getProduct_code()).
                put("trigger_number", "77").
                put("roomlist_id", "非房间").
                put("productcode", info.getProduct_code()).getMap();
    }

    /**
     * The close report depends on the flag being set before this runs, which is why the handlers
     * clear it first.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (shouldReportClose) {
            StatisticsReporter.buildProductPositionParams(info.getProduct_code(), 30);
        }
    }

    /**
     * Shows the popup only when canDismiss() returns true; any exception thrown while showing is
     * printed rather than propagated.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        try {
            if (canDismiss()) {
                super.showAtLocation(parent, gravity, x, y);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
