/*
 * Shows a draggable floating bubble with a game icon and either the queue position or an in-game
 * label, and sends taps to the matching screen. queueState, set through setQueueInfo, picks the
 * queue branch (0) or the game branch for both body taps and the close button. Touches on the
 * layout go to onTouch, which drags the window by raw-coordinate deltas and passes short, small
 * gestures to clickListener. The close button goes to onClick, which in the queue state asks for
 * confirmation and then cancels locally or through ConnectApi. Product code and icon URL are
 * stored in CloudDataStore preferences so later taps and refreshes can read them back.
 */
package com.lornelia.cloud.app.queuefloating;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.api.connect.ConnectApi;
import com.lornelia.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity;
import com.lornelia.cloud.app.splash.SplashActivity;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.components.ServiceHelper;
import com.lornelia.cloud.components.lifecycle.ActivityManager2;
import com.lornelia.cloud.core.common.ActivityLifeCycleManager;
import com.lornelia.cloud.util.AnalyticsEvents;
import com.lornelia.cloud.util.ClickThrottle;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.util.ImageLoader;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.RxBus;
import com.lornelia.cloud.util.Urls;
import com.lornelia.cloud.wiget.dialog.HintDialog;
import com.lornelia.dlbaselib.util.ScreenUtil;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.utils.ToastUtil;

import app.callback2.OnQueueCallback;
import de.hdodenhof.circleimageview.CircleImageView;
import event.FloatingStopEvent;
import rxevent.QueueCancelEvent;

public class QueueFloatingView2 extends BaseFloatingWindow implements View.OnTouchListener, View.OnClickListener {
    /**
     * Preference key holding the product code that a body tap passes to ServiceHelper.connect when
     * the window is in the game state.
     */
    public static final String CURRENT_PRODUCT_CODE_KEY  ="my_current_product_code";
    private OnQueueCallback cancelCallback;
    private TextView floatingText;
    private CircleImageView gameIcon;
    private ImageView closeButton;
    private String productCode;
    private ConnectApi queueApi;
    private TextView titleText;
    private int screenWidth;
    private HintDialog cancelDialog;
    private String vipLevel;
    /**
     * 0 means queueing; any other value is treated as in game by refreshView, onClick and
     * clickListener.
     */
    private int queueState = 0;
    /**
     * Kept as a string and spliced into the label, so position "3" displays as "第3位".
     */
    private String queuePosition = "1";
    private float touchLastX;
    private float touchLastY;
    /**
     * Pixel size of R.dimen.px10, truncated to an int by getDimensionPixelOffset; a release counts
     * as a tap only if it moved less than this on both axes.
     */
    private final int touchSlop;
    private float touchDownX;
    private float touchDownY;
    private long touchDownTime;
    public final static String FLOATING_TYPE_KEY = "KEY_FLOATING_C_TYPE";
    public final static String FLOATING_ID_KEY = "KEY_FLOATING_C_ID";

    public QueueFloatingView2(Context context) {
        super(context);
        touchSlop = context.getResources().getDimensionPixelOffset(R.dimen.px10);
    }

    /**
     * The value is also written to a preference so clickListener can recover it when the in-memory
     * field is empty.
     */
    public void setProductCode(String productCode) {
        this.productCode = productCode;
        CloudDataStore.putAppPreference("PRODUCTCODE_QUEUEFLOATING", productCode);
    }

    /**
     * Despite its name, this cancels the queue on the server. The API object and callback are
     * created once and reused on later calls. The rent-number flag is read from preferences and
     * defaults to false.
     */
    private void requestQueue() {
        if (queueApi == null) {
            queueApi = new ConnectApi();
        }
        if (cancelCallback == null) {
            cancelCallback = new OnQueueCallback() {
                @Override
                public void onSuccess(String data) {
                    /*停止队列*/
                    RxBus.getInstance().publish(new QueueCancelEvent());
                    if (ActivityManager2.INSTANCE.currentActivity() != null) {
                        // The toast is skipped when no activity is current.
                        ToastUtil.getInstance().show(ActivityManager2.INSTANCE.currentActivity().getString(R.string.wait_cancel_succ));
                    }
                }

                @Override
                public void onFail(boolean isSessionOut, String message) {
                    if (ActivityManager2.INSTANCE.currentActivity() != null){
                        ToastUtil.getInstance().show(ActivityManager2.INSTANCE.currentActivity().getString(R.string.wait_cancel_fail));
                    }
                    // Failure is also reported to analytics, with the queue label as the source
                    // and the cancel-failure text as the message.
                    AnalyticsEvents.buildErrorParams(ResourceUtil.getStringRes(R.string.wait_in_line), "", AppInfo.getContext().getString(R.string.wait_cancel_fail));
                }
            };
        }
        queueApi.cancelQueue(null, CloudDataStore.readAppPreference("key_queue_is_rent_number", Boolean.FALSE).booleanValue(),cancelCallback );
    }

    /**
     * An empty icon URL leaves the current image in place. The text shows the position only while
     * queueState is 0; otherwise it shows the in-game label.
     */
    private void refreshView(String icon, String position) {
        if (!TextUtils.isEmpty(icon)) {
            DLImageLoader.getInstance().displayImage(gameIcon, icon);
        }
        floatingText.setText(queueState == 0 ? "第" + position + "位" : "游戏中.");
    }

    /**
     * showAtLastPosition already refreshes the view, but with the old state. The second
     * refreshView, after the fields are updated, is the one that shows the new state.
     */
    public void setQueueInfo(int state, String vipLevel) {
        showAtLastPosition();
        this.queueState = state;
        this.vipLevel = vipLevel;
        refreshView(CloudDataStore.readPreference(context, "key_cur_queue_icon", ""), queuePosition);
    }

    @Override
    protected void initViews() {
        // Cached once here and passed to every drag step in onTouch.
        screenWidth =ScreenUtil.getScreenWidth(context);
        gameIcon = (CircleImageView) findViewById(R.id.iv_game);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        floatingText = (TextView) findViewById(R.id.tv_floating);
        final View layout = findViewById(R.id.dl_queue_floating_layout);

        // If no icon URL is stored, a bundled default drawable is used.
        if (TextUtils.isEmpty(CloudDataStore.readAppPreference("KEY_FLOATING_IMG_URL", ""))) {
            ImageLoader.loadWithDefaultPlaceholder(context, ContextCompat.getDrawable(context, R.mipmap.voice_default_1), gameIcon);
        } else {
            ImageLoader.loadWithDefaultPlaceholder(context, CloudDataStore.readAppPreference("KEY_FLOATING_IMG_URL", ""), gameIcon);
        }
        closeButton.setOnClickListener(this);
        // Body taps are not wired to onClick. onTouch detects them itself and calls clickListener.
        layout.setOnTouchListener(this);

    }

    @Override
    protected void bindListeners() {

    }

    @Override
    public void showAtLastPosition() {
        super.showAtLastPosition();
        refreshView(CloudDataStore.readPreference(context, "key_cur_queue_icon", ""), queuePosition);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(closeButton)) {
            if (queueState == 0) {//排队
                // When the app is in the background it is brought forward by sending a
                // PendingIntent for SplashActivity as a launcher-style MAIN intent in a new task.
                // A failed send is only logged.
                if (ActivityLifeCycleManager.getInstance().isInBackground()) {
                    Intent appIntent = new Intent(AppInfo.getContext(), SplashActivity.class);
                    appIntent.setAction(Intent.ACTION_MAIN);
                    appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    final PendingIntent pi = PendingIntent.getActivity(AppInfo.getContext(), 0, appIntent, PendingIntent.FLAG_IMMUTABLE);
                    try {
                        pi.send();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Without a current activity there is no host for the dialog, so the close tap
                // does nothing more.
                if (ActivityManager2.INSTANCE.currentActivity() == null) {
                    return;
                }
                cancelDialog = new HintDialog(ActivityManager2.INSTANCE.currentActivity());

                // A vipLevel of exactly "0" selects the second wording and the "开通会员" button. Any
                // other value, including null, selects the first.
                cancelDialog.setContent(!"0".equals(vipLevel) ? "确定要取消排队吗？会员等级越高，排队越快哦" : "确定要取消排队吗？成为会员即可享受会员特权，排队更快哦");
                cancelDialog.setButtonTexts("退出排队", !"0".equals(vipLevel) ? "提升会员等级" : "开通会员");
                cancelDialog.setRightButtonTextColor(ContextCompat.getColor(ActivityManager2.INSTANCE.currentActivity(), R.color.cl_ff9914));
                cancelDialog.setOnHintBtnClickListener(new HintDialog.ButtonClickListener() {
                    @Override
                    public void onHintBtnClicked(int id) {
                        // Button id 2 opens the charge web page. Id 1 cancels. Other ids are
                        // ignored.
                        if (id == 2) {
                            WebViewActivity.startActivity(ActivityManager2.INSTANCE.currentActivity(), ResourceUtil.getStringRes(R.string.charge), Urls.DURATION_PKG_URL);
                        } else if (id == 1) {
                            // A visual queue is cancelled locally by clearing its flag and
                            // publishing cancel and stop events. Otherwise the server is asked to
                            // cancel. In both cases the manager then stops the queue.
                            if (CloudDataStore.isVisualQueueOpen(productCode)){
                                CloudDataStore.setVisualQueueStatus(productCode, false);
                                RxBus.getInstance().publish(new QueueCancelEvent());
                                RxBus.getInstance().publish(new FloatingStopEvent());
                                ToastUtil.getInstance().show(ActivityManager2.INSTANCE.currentActivity().getString(R.string.wait_cancel_succ));
                            }else {
                                requestQueue();
                            }

                            QueueFloatingManager.getInstance().stopQueue();
                        }
                    }
                });
                cancelDialog.show();
            } else {//游戏
                if (ActivityLifeCycleManager.getInstance().isInBackground()) {
                    Intent appIntent = new Intent(AppInfo.getContext(), SplashActivity.class);
                    appIntent.setAction(Intent.ACTION_MAIN);
                    appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    final PendingIntent pi = PendingIntent.getActivity(AppInfo.getContext(), 0, appIntent, PendingIntent.FLAG_IMMUTABLE);
                    try {
                        pi.send();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // In the game state the close button reopens the app's floating window on the
                // current activity instead of cancelling anything.
                ServiceHelper.getInstance().showFloatingWindow(ActivityManager2.INSTANCE.currentActivity());
            }

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //获取事件类型
        int action = event.getAction();
        float touchX = event.getRawX();
        float touchY = event.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN: //按下
                touchLastX = event.getRawX();
                touchLastY = event.getRawY();
                touchDownX = event.getRawX();
                touchDownY = event.getRawY();
                touchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE: //移动
                // Each delta is truncated to whole pixels, and the last position moves only by
                // that truncated amount, so fractions carry over. For example, last 100.0 and raw
                // 103.7 gives dX1 = 3 and last 103.0, leaving 0.7 for the next move.
                int dX1 = (int) (event.getRawX() - touchLastX);
                int dY1 = (int) (event.getRawY() - touchLastY);
                touchLastX += dX1;
                touchLastY += dY1;
                moveWithMinY(dX1, dY1,screenWidth);


                break;
            // UP and CANCEL share this path: the last delta is applied first, then the tap test
            // runs for UP only.
            case MotionEvent.ACTION_UP: //抬起
            case MotionEvent.ACTION_CANCEL: {
                int dX = (int) (event.getRawX() - touchLastX);
                int dY = (int) (event.getRawY() - touchLastY);
                moveWithMinY(dX, dY,screenWidth);
                // A tap is an UP within touchSlop of the down point on both axes and less than 500
                // ms after it. For example, a 4 px move in 300 ms with a slop of 10 counts as a
                // tap. A CANCEL never does.
                if (action == MotionEvent.ACTION_UP && Math.abs(touchX - touchDownX) < touchSlop
                        && Math.abs(touchY - touchDownY) < touchSlop
                        && (System.currentTimeMillis() - touchDownTime) < 500) {
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
                break;
            }
            default:
                break;
        }
        // Every event is consumed, including ACTION_DOWN, so the layout keeps receiving the rest
        // of the gesture.
        return true;
    }

    @Override
    protected boolean isShown() {
        return super.isShown();
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.dl_floating_new;
    }

    /**
     * Handles a body tap passed on from onTouch. Throttled repeats are dropped, and any exception
     * is caught and logged so a tap cannot crash the window.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (ClickThrottle.isThrottledSecondary()) {
                    return;
                }
                if (queueState == 0) {
                    if (ActivityLifeCycleManager.getInstance().isInBackground()) {
                        Intent appIntent = new Intent(AppInfo.getContext(), SplashActivity.class);
                        appIntent.setAction(Intent.ACTION_MAIN);
                        appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        final PendingIntent pi = PendingIntent.getActivity(AppInfo.getContext(), 0, appIntent, PendingIntent.FLAG_IMMUTABLE);
                        try {
                            pi.send();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Marks the manager to resume after the app comes forward, because no
                        // screen is opened directly from the background.
                        QueueFloatingManager.getInstance().setPendingResume(true);
                    } else {
                        // Avoids stacking a second service-info screen on top of one already
                        // showing.
                        if (ActivityManager2.INSTANCE.currentActivity() instanceof NewServiceInfoActivity) return;

                        // Falls back to the product code saved by setProductCode, or to an empty
                        // string if none was saved.
                        productCode = TextUtils.isEmpty(productCode) ? CloudDataStore.readAppPreference("PRODUCTCODE_QUEUEFLOATING", "") : productCode;

                        NewServiceInfoActivity.start(ActivityManager2.INSTANCE.currentActivity(), productCode);
                    }
                } else {
                    // In the game state it connects only when an activity is available, using the
                    // product code stored under CURRENT_PRODUCT_CODE_KEY.
                    if (ActivityManager2.INSTANCE.currentActivity() != null)
                        ServiceHelper.getInstance().connect(ActivityManager2.INSTANCE.currentActivity(),CloudDataStore.readAppPreference(CURRENT_PRODUCT_CODE_KEY, ""));
                }
            }catch (Exception E){
                E.printStackTrace();
            }

        }
    };

    public void refreshIcon() {
        updateVisibility();
        // The load is posted to the icon view's queue, so it runs on the UI thread after any work
        // already queued there.
        gameIcon.post(new Runnable() {
            @Override
            public void run() {
                ImageLoader.loadWithDefaultPlaceholder(context, CloudDataStore.readAppPreference("KEY_FLOATING_IMG_URL", ""), gameIcon);
            }
        });
    }

    /**
     * Stores the position for later refreshView calls and sets the position text directly, without
     * checking queueState.
     */
    public void setQueuePosition(String position) {
        updateVisibility();
        this.queuePosition = position;
        floatingText.setText("第"+this.queuePosition+"位");
    }




}
