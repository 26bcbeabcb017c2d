/*
 * Runs a floating circular icon in a system overlay window that can be dragged around and, when
 * tapped, reopens VoiceActivity for the room held by ImKit. onCreate prepares the window
 * parameters, each onStartCommand takes the icon URL from the intent and shows the view if overlay
 * drawing is allowed, and FloatIconEvent messages on RxBus later swap the icon or hide and show
 * it. The view and the layout parameters are created once and reused, and close only detaches the
 * view, so a later start attaches it again. The static isRunning flag lets other code see whether
 * the service is up.
 */
package com.lanvivia.voicemodel.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseService;
import com.lanvivia.voicemodel.base.BasePresenter;
import com.lanvivia.voicemodel.event.FloatIconEvent;
import com.lanvivia.voicemodel.model.ChatroomInfos;
import com.lanvivia.voicemodel.ui.activity.VoiceActivity;
import com.lanvivia.voicemodel.ui.fragment.VoiceRoomListFragment;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.PermissionKit;
import com.lanvivia.voicemodel.utils.RxBus;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SystemUtil;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

public class FlowService extends BaseService<BasePresenter> {

    /**
     * Subscription to FloatIconEvent, made once when the view is first built and released in
     * onDestroy.
     */
    private Disposable disposable;
    /**
     * Set from the start intent's "float_icon" extra and overwritten by each FloatIconEvent; used
     * whenever the view is attached again.
     */
    private String iconUrl;
    private WindowManager windowManager;

    private WindowManager.LayoutParams layoutParams;

    /**
     * True from onCreate or onStartCommand until stopService or onDestroy clears it.
     */
    public static boolean isRunning = false;

    private ImageView floatView;

    /**
     * The first call builds the view, its listeners and the event subscription; later calls only
     * attach the view again or make it visible. Any exception, such as addView failing, is printed
     * and swallowed, so nothing is shown.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showFloatView() {
        try {
            if (floatView == null) {
                floatView = new ImageView(App.get());
                floatView.setScaleType(ImageView.ScaleType.CENTER);
                floatView.setBackgroundResource(R.drawable.bg_voice_flow);
                GlideUtil.loadImage(this, iconUrl, floatView, new CircleCrop(), ScreenUtil.dp2px(36.0F));
                LogUtil.e("flow:" + iconUrl);
                floatView.setOnTouchListener(new DragTouchListener());
                floatView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PermissionKit.closeOverLay();
                        ChatroomInfos.ChatRoomInfo roomInfo = ImKit.getInstance().getRoomInfo();
                        // With no room id or no owner name there is no room to return to, so the
                        // in-room state is cleared and no activity starts.
                        if (roomInfo.getRoomId() == 0 || TextUtils.isEmpty(roomInfo.getOwner().getUserName())) {
                            LogUtil.d("devlog", "service to voice but not id with" + roomInfo.toString());
                            ImKit.getInstance().setInRoom(false);
                            return;
                        }
                        Intent intent = new Intent(FlowService.this, VoiceActivity.class);
                        intent.putExtra("owner_id", roomInfo.getOwner().getUid());
                        LogUtil.e("---->roomInfo.getOwner():" + JsonUtil.toJson(roomInfo.getOwner()));
                        intent.putExtra("owner_name", roomInfo.getOwner().getRealName());
                        intent.putExtra("room_name", roomInfo.getRoomName());
                        intent.putExtra("room_id", roomInfo.getRoomId());
                        intent.putExtra("owner_icon", roomInfo.getOwner().getAvatar());
                        intent.putExtra("game_name", roomInfo.getGameName());
                        intent.putExtra(VoiceRoomListFragment.KEY_PRODUCT_CODE, roomInfo.getProductCode());
                        SystemUtil.startActivity(intent, FlowService.this);
                    }
                });

                // Releases any earlier subscription so only one listener updates the view.
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }

                // throttleFirst keeps the first event and drops any others within the next 100 ms;
                // a show at 0 ms followed by a hide at 50 ms leaves the icon shown.
                disposable = RxBus.getDefault()
                        .toObservable(FloatIconEvent.class)
                        .throttleFirst(100L, TimeUnit.MILLISECONDS)
                        .subscribe(event -> {
                            LogUtil.d("devlog", "flow msg " + event.isShow());
                            iconUrl = event.getIcon();
                            // re-attach the view if it is not in the window when it should be shown
                            if (floatView.getParent() == null && event.isShow()) {
                                windowManager.addView(floatView, layoutParams);
                            }

                            if (event.isShow())
                                GlideUtil.loadImage(this, event.getIcon(), floatView, new CircleCrop(), ScreenUtil.dp2px(36.0F));

                            // GONE hides the icon while it stays attached, so a later show only
                            // needs to change visibility and the icon.
                            floatView.setVisibility(event.isShow() ? View.VISIBLE : View.GONE);

                        });
                // Attached only after the listeners and subscription are in place, so the first
                // touch and first event are handled.
                windowManager.addView(floatView, layoutParams);
            } else {
                floatView.setScaleType(ImageView.ScaleType.CENTER);
                floatView.setBackgroundResource(R.drawable.bg_voice_flow);
                // A null parent means close removed the view; it is attached again and the icon
                // reloaded, since iconUrl may have changed meanwhile.
                if (floatView.getParent() == null) {
                    windowManager.addView(floatView, layoutParams);
                    GlideUtil.loadImage(this, iconUrl, floatView, new CircleCrop(), ScreenUtil.dp2px(36.0F));
                } else
                    floatView.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    private void showFloatIfPermitted() {
        // From Android 6.0 drawing overlays needs a permission the user grants in settings;
        // without it the call returns and nothing is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                showFloatView();
            }
        } else {
            showFloatView();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void close() {
        LogUtil.e("flow ---->close()");
        if (floatView != null)
            windowManager.removeViewImmediate(floatView);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d1("devlog", "--FlowService service");
        isRunning = true;
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // Android 8.0 and later accept only TYPE_APPLICATION_OVERLAY for app overlays; older
        // versions use TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        // Not focusable, so key input stays with the app below; not touch-modal, so touches
        // outside the icon pass through to the windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // A 44 dp square window around the 36 dp icon loaded by Glide.
        layoutParams.width = ScreenUtil.dp2px(44.0F);
        layoutParams.height = ScreenUtil.dp2px(44.0F);
        // With START and TOP gravity, x and y are pixel offsets from the top-left corner, which
        // the drag listener changes.
        layoutParams.x = ScreenUtil.getScreenW() - 200;
        layoutParams.y = ScreenUtil.getScreenW() - 200;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isRunning = true;
        // A null intent skips showing, leaving the view as it was.
        if (intent != null) {
            iconUrl = intent.getStringExtra("float_icon");
            showFloatIfPermitted();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean stopService(Intent intent) {
        PermissionKit.closeOverLay();
        isRunning = false;
        LogUtil.d1("devlog", "--FlowService stop");
        return super.stopService(intent);
    }

    /**
     * Moves the overlay window by the finger's movement and turns a touch into a click only when
     * the finger never drifted beyond the drag threshold.
     */
    private class DragTouchListener implements View.OnTouchListener {
        private int lastRawX;
        private int lastRawY;
        private int downRawX;
        private int downRawY;
        private int currentRawX;
        boolean isDragged = false;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw coordinates are screen-based, so they stay steady while the window under
                    // the finger moves; view-relative ones would shift with it.
                    downRawX = lastRawX = (int) event.getRawX();
                    downRawY = lastRawY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    currentRawX = (int) event.getRawX();
                    int currentRawY = (int) event.getRawY();

                    // Only the change since the previous event is applied; a move from raw x 300
                    // to 310 adds 10 to layoutParams.x.
                    int diffX = currentRawX - lastRawX;
                    int diffY = currentRawY - lastRawY;
                    lastRawX = currentRawX;
                    lastRawY = currentRawY;

                    layoutParams.x = layoutParams.x + diffX;
                    layoutParams.y = layoutParams.y + diffY;

                    windowManager.updateViewLayout(v, layoutParams);

                    // moving more than 20px from the touch-down point counts as a drag
                    if (lastRawX - downRawX > 20 || lastRawY - downRawY > 20 || lastRawX - downRawX < -20 || lastRawY - downRawY < -20) {
                        // Stays true until ACTION_UP resets it, so moving away and back within 20
                        // px still counts as a drag.
                        isDragged = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    int rawX = (int) event.getRawX();
                    int rawY = (int) event.getRawY();
                    // Since this listener consumes every event, the framework never fires the
                    // click listener itself; performClick here is the only way a tap reaches it.
                    if (rawX == lastRawX && rawY == lastRawY && !isDragged) {
                        v.performClick();
                    }
                    isDragged = false;
                    break;
            }
            // Consuming every event keeps the whole gesture on this listener, which the move
            // tracking needs.
            return true;
        }
    }

}
