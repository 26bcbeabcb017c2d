/*
 * Shows the user's queue position in a draggable floating window built on BaseFloatingWindow.
 * initViews binds the views and makes this class the layout's touch listener. show then fills the
 * views from the saved queue icon, the authority flag and the last queue number. onTouch turns raw
 * screen coordinates into step-by-step moves passed to moveClamped. A short, nearly still press
 * goes to clickListener, which by default brings the app forward or refreshes the queue through
 * QueueFloatingManager.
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
import com.lornelia.cloud.app.appstarter.AppStarterActivity;
import com.lornelia.cloud.core.common.ActivityLifecycleManager;
import com.lornelia.cloud.util.SpHelper;
import com.lornelia.cloud.util.UserConfig;
import com.lornelia.cloud.util.StatusBarUtil;
import com.lornelia.gamestream.core.loader.DLImageLoader;

public class QueueFloatingWindow extends BaseFloatingWindow implements View.OnTouchListener {

    private View layoutView;
    private ImageView iconView;
    private TextView vipText;
    private TextView numText;

    public QueueFloatingWindow(Context context) {
        super(context);
        // Movement under this many pixels on both axes still counts as a click in onTouch.
        touchSlop = context.getResources().getDimensionPixelOffset(R.dimen.px10);
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the background, a PendingIntent starts AppStarterActivity as the launcher
                // entry and setPendingResume(true) is recorded on the manager. In the foreground,
                // the tap only refreshes the queue.
                if (ActivityLifecycleManager.getInstance().isInBackground()) {
                    Intent intent = new Intent(AppInfo.getContext(), AppStarterActivity.class);
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PendingIntent pi = PendingIntent.getActivity(AppInfo.getContext(), 0, intent, 0);
                    try {
                        pi.send();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    QueueFloatingManager.getInstance().setPendingResume(true);
                } else {
                    QueueFloatingManager.getInstance().refreshQueue();
                }
            }
        };
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dl_queue_floating;
    }

    @Override
    protected void setupListeners() {

    }

    private void updateInfo(String iconUrl, boolean vip, String num) {
        // A null or empty icon URL falls back to the bundled default icon.
        if (!TextUtils.isEmpty(iconUrl)) {
            DLImageLoader.getInstance().displayImage(iconView, iconUrl);
        } else {
            DLImageLoader.getInstance().displayImage(iconView, R.mipmap.floating_queue_default_icon);
        }

        if (vip) {
            // The label is the VIP or non-VIP tip followed by the shared hint string, and setVip
            // builds the same text.
            vipText.setText(context.getString(R.string.queue_vip_tip) + context.getString(R.string.wait_vip_right_hint));
        } else {
            vipText.setText(context.getString(R.string.queue_not_vip) + context.getString(R.string.wait_vip_right_hint));
        }
        numText.setText(num);
    }

    @Override
    protected void initViews() {
        // The status bar height is read once here and passed to every moveClamped call in onTouch.
        statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
        layoutView = findView(R.id.dl_queue_floating_layout);
        iconView = findView(R.id.dl_queue_floating_icon);
        vipText = findView(R.id.dl_queue_floating_vip);
        numText = findView(R.id.dl_queue_floating_num);
        // Touches go to the layout root, so dragging any part of the window moves it.
        layoutView.setOnTouchListener(this);
    }

    @Override
    protected boolean isAttached() {
        return super.isAttached();
    }

    @Override
    public void show() {
        super.show();
        // queueNum stays "1" until setQueueNum is called, so a window shown before any update
        // displays 1.
        updateInfo(SpHelper.get(context, "key_cur_queue_icon", ""), UserConfig.isHaveAuthority(), queueNum);
    }

    private float downRawX;
    private float downRawY;
    private float lastRawX;
    private float lastRawY;
    private long downTime;

    private float currentRawX;
    private float currentRawY;


    private int deltaX;
    private int deltaY;

    private int touchSlop;
    private int statusBarHeight;

    private String queueNum = "1";

    private View.OnClickListener clickListener;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        currentRawX = event.getRawX();
        currentRawY = event.getRawY();
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Up and cancel both apply the last pending movement, but only up can fire a
                // click.
                deltaX = (int) (currentRawX - lastRawX);
                deltaY = (int) (currentRawY - lastRawY);
                moveClamped(deltaX, deltaY, statusBarHeight);
                // 位移小且时间短视为点击
                if (action == MotionEvent.ACTION_UP &&
                        Math.abs(currentRawX - downRawX) < touchSlop && Math.abs(currentRawY - downRawY) < touchSlop &&
                        System.currentTimeMillis() - downTime < 500 && clickListener != null) {
                    // Example, if touchSlop is 10: down at (200, 300) and up at (205, 302) after
                    // 300 ms fires the click. The same release after 600 ms, or 12 px away on
                    // either axis, does not.
                    clickListener.onClick(v);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = (int) (currentRawX - lastRawX);
                deltaY = (int) (currentRawY - lastRawY);
                // lastRaw moves by the truncated int delta rather than to the raw position, so the
                // fraction carries into the next move. With last 100 and raw 103.7, delta is 3 and
                // last becomes 103; a next raw of 104.2 then gives delta 1.
                lastRawX += deltaX;
                lastRawY += deltaY;
                moveClamped(deltaX, deltaY, statusBarHeight);
                break;
            case MotionEvent.ACTION_DOWN:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downTime = System.currentTimeMillis();
                break;
        }
        // Returning true consumes every event, including DOWN, so the MOVE and UP events of the
        // gesture keep arriving here.
        return true;
    }

    public void setQueueNum(String queueNum) {
        this.queueNum = queueNum;
        // numText is assigned only in initViews, so the views must be bound before this is called.
        numText.setText(this.queueNum);
    }

    public void setVip(boolean vip) {
        if (vip) {
            vipText.setText(context.getString(R.string.queue_vip_tip) + context.getString(R.string.wait_vip_right_hint));
        } else {
            vipText.setText(context.getString(R.string.queue_not_vip) + context.getString(R.string.wait_vip_right_hint));
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        // This replaces the default listener set in the constructor. Passing null makes taps do
        // nothing, because onTouch checks for null.
        this.clickListener = clickListener;
    }
}
