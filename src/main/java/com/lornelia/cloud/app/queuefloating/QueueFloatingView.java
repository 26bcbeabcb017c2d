/*
 * Draggable overlay bubble that shows a queue icon, a VIP or non-VIP text and the queue number.
 * Touch events on the layout root drive both the drag, whose y is held at or below the status-bar
 * height, and tap detection. A touch that lifts within touchSlop of its down point and within 500
 * ms counts as a click. The default click relaunches the app through a launcher PendingIntent and
 * sets the manager's pending resume when the app is in the background; otherwise it forwards to
 * the manager's onFloatingClick.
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

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.splash.SplashActivity;
import com.lornelia.cloud.core.common.ActivityLifeCycleManager;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.util.UserState;
import com.lornelia.dlbaselib.util.ScreenUtil;
import com.lornelia.gamestream.core.loader.DLImageLoader;

public class QueueFloatingView extends BaseFloatingWindow implements View.OnTouchListener {

    /**
     * Tap tolerance in pixels; a lift only counts as a click when it is strictly inside this
     * distance of the down point on both axes.
     */
    private final int touchSlop;
    /**
     * Set in initViews, which runs inside the superclass constructor, before this class's
     * constructor body.
     */
    private int minY;

    private View.OnClickListener clickListener;

    private ImageView iconView;
    private TextView vipText;
    private TextView numText;

    /**
     * Screen position already applied to the window during a drag; it differs from the finger only
     * by the truncated fractional remainder.
     */
    private float lastRawX;
    private float lastRawY;

    /**
     * Fixed at ACTION_DOWN and used only for the tap test.
     */
    private float downRawX;
    private float downRawY;

    private long downTime;
    /**
     * Kept so showAtLastPosition can repaint the last number set through setQueueNum; this
     * initializer runs after the superclass constructor.
     */
    private String queueNum = "1";

    public QueueFloatingView(Context context) {
        super(context);
        // Assigned after super, so the hooks called from the superclass constructor must not read
        // it.
        touchSlop = context.getResources().getDimensionPixelOffset(R.dimen.px10);

        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityLifeCycleManager.getInstance().isInBackground()) {
                    Intent intent = new Intent(AppInfo.getContext(), SplashActivity.class);
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PendingIntent pIntent = PendingIntent.getActivity(AppInfo.getContext(), 0,
                            intent, PendingIntent.FLAG_IMMUTABLE);
                    try {
                        pIntent.send();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The resume flag is set even when sending the PendingIntent fails.
                    QueueFloatingManager.getInstance().setPendingResume(true);
                } else {
                    QueueFloatingManager.getInstance().onFloatingClick();
                }
            }
        };
    }

    /**
     * A null or empty url shows the bundled default icon. The vip text is one of two prefixes,
     * each joined with the same hint string.
     */
    private void refreshViews(String url, boolean vip, String queueNum) {
        if (!TextUtils.isEmpty(url)) {
            DLImageLoader.getInstance().displayImage(iconView, url);
        } else {
            DLImageLoader.getInstance().displayImage(iconView, R.mipmap.floating_queue_default_icon);
        }
        if (vip) {
            vipText.setText(context.getString(R.string.queue_vip_tip)
                    + context.getString(R.string.wait_vip_right_hint));
        } else {
            vipText.setText(context.getString(R.string.queue_not_vip)
                    + context.getString(R.string.wait_vip_right_hint));
        }

        numText.setText(queueNum);
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.dl_queue_floating;
    }

    @Override
    protected void initViews() {
        minY = ScreenUtil.getStatusBarHeight(context);
        // The touch listener goes on the layout's root view; the local hides getRootView. A child
        // that consumes touches would keep them from onTouch.
        View rootView = findViewById(R.id.dl_queue_floating_layout);
        iconView = findViewById(R.id.dl_queue_floating_icon);
        vipText = findViewById(R.id.dl_queue_floating_vip);
        numText = findViewById(R.id.dl_queue_floating_num);
        rootView.setOnTouchListener(this);
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected boolean isShown() {
        return super.isShown();
    }

    @Override
    public void showAtLastPosition() {
        // Shows the window first and then repaints icon, VIP state and number. The repaint runs
        // even when the window was already shown and the show call returned early.
        super.showAtLastPosition();
        String iconUrl = CloudDataStore.readPreference(context, "key_cur_queue_icon", "");
        boolean vip = UserState.isHaveAuthority();
        refreshViews(iconUrl, vip, this.queueNum);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN: {
                // Records the down point twice: lastRaw* advances during the drag while downRaw*
                // stays fixed for the tap test.
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();

                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downTime = System.currentTimeMillis();
                // Breaking here still reaches the final return true, which claims the gesture;
                // without it, the following MOVE and UP events would not arrive.
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Per-event deltas are truncated to int and the remainder carries over to the next
                // event. For example, two 0.6 px moves give 0 and then 1.
                int dx = (int)(event.getRawX()-lastRawX);
                int dy = (int)(event.getRawY()-lastRawY);
                lastRawX += dx;
                lastRawY += dy;
                // lastRawY advances even while the clamp holds y at minY, so dragging back down
                // moves the window at once instead of first making up the lost distance.
                moveWithMinY(dx, dy, minY);
                return true;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Applies the leftover delta at lift. CANCEL shares this path but never produces
                // a click.
                moveWithMinY((int)(event.getRawX()-lastRawX), (int)(event.getRawY()-lastRawY), minY);

                // 如果移动的幅度不大（点击）
                if (event.getAction() == MotionEvent.ACTION_UP
                        && Math.abs(event.getRawX()-downRawX) < touchSlop && Math.abs(event.getRawY()-downRawY) < touchSlop){
                    // For example, with touchSlop at 10 px, a lift 6 px right and 3 px down after
                    // 300 ms is a click; a lift 12 px away, or one after 600 ms, is not.
                    long currentTime = System.currentTimeMillis();
                    if (currentTime-downTime < 500 && clickListener != null){
                        clickListener.onClick(v);
                    }
                }

                break;
            }
            default:
                return true;
        }
        return true;
    }


    /**
     * Replaces the default click handler; null disables clicks because onTouch checks for it.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setQueueNum(String queueNum) {
        this.queueNum = queueNum;
        // numText is set in initViews, so this works once construction has finished.
        numText.setText(queueNum);
    }

    /**
     * Uses the same text rule as refreshViews but leaves the icon and number untouched.
     */
    public void updateVipText(boolean vip) {
        if (vip) {
            vipText.setText(context.getString(R.string.queue_vip_tip)
                    + context.getString(R.string.wait_vip_right_hint));
        } else {
            vipText.setText(context.getString(R.string.queue_not_vip)
                    + context.getString(R.string.wait_vip_right_hint));
        }
    }
}
