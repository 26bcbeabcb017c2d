/*
 * A draggable floating panel that hosts three child views (unfolded menu, folded bar and relay
 * message list) and keeps their shared state in step. Every touch passes through handleTouch
 * before the children see it: holding still for 200 ms arms a drag, and later moves reposition the
 * panel within the content bounds. Menu and fold callbacks are built in initListeners and wired
 * into the children. Alpha, lock and fold changes are pushed to all three children, and alpha,
 * fold state and final position are saved to either the local or the regular preference store,
 * chosen by GameStreamActivity.isLocalMode.
 */
package com.lornelia.gamestream.core.widget.broadcastfloatwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

/**
 * Float window for the live menu
 */
public class LiveFloatWindow extends RelativeLayout {

    private final Context context;

    private float downX;
    private float downY;
    /**
     * The panel position minus the raw pointer position at ACTION_DOWN, so adding it to later raw
     * coordinates keeps the grabbed point under the finger.
     */
    private float offsetX;
    private float offsetY;
    private int screenHeight;
    /**
     * Set once the pointer travels more than 10 px from the down point; it stops a pending
     * long-press check from arming the drag.
     */
    private boolean moved = false;
    /**
     * Set on up or cancel so a long-press check still pending from this gesture does not fire
     * after the finger lifts.
     */
    private boolean released = false;
    private boolean longPressed = false;
    /**
     * Used for horizontal clamping; 196 dp at density 3 gives 588 px.
     */
    private int windowWidth;
    private boolean locked = false;

    private SettingMenuListener settingMenuListener;
    private FloatMenuListener menuListener;
    private FoldListener foldListener;
    private BroadFloatWindow unfoldView;
    private ClosedBroadFloatWindow foldView;
    private DlLiveRelayMsgView relayView;
    private boolean longMoving = false;

    public LiveFloatWindow(Context context) {
        this(context, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    public LiveFloatWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dl_view_live_float_window, this, true);
        initDimensions();
        // Must run before the children are wired, otherwise setCallbacks and
        // setOnAddNewViewListener would receive null listeners.
        initListeners();

        unfoldView = view.findViewById(R.id.unfold_view);
        unfoldView.setCallbacks(menuListener, foldListener);
        foldView = view.findViewById(R.id.fold_view);
        foldView.setOnAddNewViewListener(foldListener);
        relayView = view.findViewById(R.id.relay_view);
        relayView.setOnTouchListener((view1, motionEvent) -> onRelayTouch(view1, motionEvent));

        // Runs after the three children are found, because setAlphaDegree writes to all of them; a
        // missing key yields level 0, which is 0.8 alpha.
        setAlphaDegree(GameStreamActivity.isLocalMode
                ? SPControllerLocal.getInstance().getIntValue("key_live_float_alpha_degree", 0)
                : SPController.getInstance().getIntValue("key_live_float_alpha_degree", 0));
    }

    private void initDimensions() {
        screenHeight = ConstantData.DL_CONTENT_HEIGHT;
        windowWidth = CommonUtils.dip2px(context, 196f);
    }

    private boolean handleTouch(MotionEvent event) {
        // Reads the lock from unfoldView rather than the locked field; setLocked keeps the two
        // equal.
        if (unfoldView.isLocked()) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                released = moved = longPressed = false;
                downX = event.getX();
                downY = event.getY();
                offsetX = getX() - event.getRawX();
                offsetY = getY() - event.getRawY();
                // After 200 ms the gesture becomes a long press only if it has neither moved nor
                // been released by then.
                postDelayed(this::updateLongPressState, 200L);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves of 10 px or less on both axes are ignored as jitter and do not count as
                // movement.
                if (!(Math.abs(event.getX() - downX) > 10 || Math.abs(event.getY() - downY) > 10)) {
                    break;
                }
                moved = true;
                // Movement before the long press is armed cancels it, so a quick swipe never drags
                // the panel.
                if (!longPressed) {
                    break;
                }
                setLongMoving(true);
                float targetX = event.getRawX() + offsetX;
                float targetY = event.getRawY() + offsetY;
                if (targetX <= 0) {
                    targetX = 0f;
                }
                // Keeps the right edge inside the content width; with width 1920 and windowWidth
                // 588, a target of 1500 becomes 1332.
                if (targetX + windowWidth > ConstantData.DL_CONTENT_WIDTH) {
                    targetX = (float) (ConstantData.DL_CONTENT_WIDTH - windowWidth);
                }
                // The bottom limit depends on which form is showing, since the unfolded menu is
                // 204 dp taller than the folded bar.
                if (unfoldView.getVisibility() == VISIBLE) {
                    if (targetY + getUnFoldHeight() >= ConstantData.DL_CONTENT_HEIGHT) {
                        targetY =  (float) (ConstantData.DL_CONTENT_HEIGHT - getUnFoldHeight());
                    }
                } else {
                    if (targetY + getFoldHeight() >= ConstantData.DL_CONTENT_HEIGHT) {
                        targetY =  (float) (ConstantData.DL_CONTENT_HEIGHT - getFoldHeight());
                    }
                }
                // Applied after the bottom clamp, so if the panel is taller than the content it is
                // pinned to the top.
                if (targetY <= 0) {
                    targetY = 0f;
                }
                invalidate();
                setX(targetX);
                setY(targetY);
                requestLayout();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                released = true;
                moved = false;
                longPressed = false;
                setLongMoving(false);
                break;
            default:
                break;
        }
        // The result is ignored by dispatchTouchEvent, so children still receive every event.
        return longPressed;
    }

    /**
     * Consumes touches on the relay view unless the window is locked and not being dragged
     *
     * @param view view
     * @param motionEvent event
     * @return Whether the touch is consumed
     */
    private boolean onRelayTouch(View view, MotionEvent motionEvent) {
        // Returning true skips the relay view's own touch handling; it is handled normally only
        // while locked and not being dragged.
        return !locked || longMoving;
    }

    private void updateLongPressState() {
        longPressed = !moved && !released;
    }

    private void initListeners() {
        // Float menu callbacks
        menuListener = new FloatMenuListener() {
            /**
             * 返回房间
             */
            @Override
            public void onReturnRoom(boolean isReturn) {
                // The isReturn argument is ignored, and nothing is forwarded until
                // setOnSettingMenuListener has been called.
                if (settingMenuListener != null) {
                    settingMenuListener.onReturnRoom();
                }
                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_live), getResources().getString(R.string.dl_menu_return_room_button), "124");
            }

            @Override
            public void onAlphaChanged(int degree) {
                // Writes to the same store the constructor reads from, so the level survives a
                // restart in the same mode.
                if (GameStreamActivity.isLocalMode) {
                    SPControllerLocal.getInstance().setIntValue("key_live_float_alpha_degree", degree);
                } else {
                    SPController.getInstance().setIntValue("key_live_float_alpha_degree", degree);
                }
                setAlphaDegree(degree);
                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_live), getResources().getString(R.string.dl_menu_alpha_button), "124");
            }

            /**
             * 添加/取消 直播
             */
            @Override
            public void onLiveToggled(boolean isLive) {
                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_live), getResources().getString(isLive ? R.string.dl_menu_open_live_button : R.string.dl_menu_pause_live_button), "124");
            }

            @Override
            public void onLockChanged(boolean isLock) {
                setLocked(isLock);
                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_live), getResources().getString(isLock ? R.string.dl_menu_lock_button : R.string.dl_menu_unlock_button), "124");
            }

            @Override
            public void onExtraAction(boolean isStart) {
            }
        };

        // Fold / unfold callbacks of the float menu
        foldListener = new FoldListener() {
            @Override
            public void onFold() {
                setIsUnfold(false);

                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_live), getResources().getString(R.string.dl_menu_unfold_button), "124");
            }

            @Override
            public void onUnfold() {
                // Updates the children and saves the state before the overflow check below.
                setIsUnfold(true);

                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_live), getResources().getString(R.string.dl_menu_fold_button), "124");

                // Unfolding can push the taller menu past the bottom; with screenHeight 1080, an
                // unfolded height of 702 and y 600, the panel moves up to y 378, and a menu taller
                // than the screen is held at 0.
                if (getY() + getUnFoldHeight() > screenHeight) {
                    invalidate();
                    // Keeps the current horizontal position; only the vertical one is adjusted.
                    setX(getX());
                    setY(Math.max(screenHeight - getUnFoldHeight(), 0));
                    requestLayout();
                }
            }
        };
    }

    /**
     * Maps stored levels 0, 1, 2 and 3 to alpha 0.8, 0.6, 0.4 and 1; any other value leaves the
     * current alpha unchanged.
     */
    private void setAlphaDegree(int level) {
        if (level == 0) {
            unfoldView.setAlpha(0.8f);
            foldView.setAlpha(0.8f);
            relayView.setAlpha(0.8f);
        } else if (level == 1) {
            unfoldView.setAlpha(0.6f);
            foldView.setAlpha(0.6f);
            relayView.setAlpha(0.6f);
        } else if (level == 2) {
            unfoldView.setAlpha(0.4f);
            foldView.setAlpha(0.4f);
            relayView.setAlpha(0.4f);
        } else if (level == 3) {
            unfoldView.setAlpha(1f);
            foldView.setAlpha(1f);
            relayView.setAlpha(1f);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Drag tracking sees every event before the children, and the event is always passed on
        // afterwards.
        handleTouch(event);
        return super.dispatchTouchEvent(event);
    }

    public int getFoldHeight() {
        // A fixed 30 dp bar plus the current height of the relay message list, used for bottom
        // clamping while folded.
        return CommonUtils.dip2px(getContext(), 30f) + relayView.getRvHeight();
    }

    public int getUnFoldHeight() {
        return CommonUtils.dip2px(getContext(), 234f) + relayView.getRvHeight();
    }

    public boolean isLocked() {
        return locked;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The position is saved only while the panel is visible, to the same mode-specific store
        // used for the other settings.
        if (getVisibility() == VISIBLE) {
            if (GameStreamActivity.isLocalMode) {
                SPControllerLocal.getInstance().setFloatVaule("key_live_float_positon_x", getX());
                SPControllerLocal.getInstance().setFloatVaule("key_live_float_positon_y", getY());
            } else {
                SPController.getInstance().setFloatVaule("key_live_float_positon_x", getX());
                SPController.getInstance().setFloatVaule("key_live_float_positon_y", getY());
            }
        }
    }

    /**
     * Pushes one fold state to all three children and saves it, so they never disagree on which
     * form is shown.
     */
    public void setIsUnfold(boolean isUnfold) {
        unfoldView.setIsUnfold(isUnfold);
        foldView.setIsUnfold(isUnfold);
        relayView.setUnfold(isUnfold);
        if (GameStreamActivity.isLocalMode) {
            SPControllerLocal.getInstance().setBooleanValue("key_live_float_menu_unfold", isUnfold);
        } else {
            SPController.getInstance().setBooleanValue("key_live_float_menu_unfold", isUnfold);
        }
    }

    /**
     * Keeps the field, every child and unfoldView.isLocked in step; the relay view is hidden while
     * locked but keeps its layout space.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
        unfoldView.setIsLocked(locked);
        foldView.setIsLocked(locked);
        relayView.setLocked(locked);
        relayView.setVisibility(locked ? INVISIBLE : VISIBLE);
    }

    /**
     * Called with true on the first dragging move and false on up or cancel; onRelayTouch reads
     * this flag.
     */
    public void setLongMoving(boolean longMoving) {
        this.longMoving = longMoving;
        unfoldView.setIsLongMoving(longMoving);
        foldView.setIsLongMoving(longMoving);
        relayView.setLongMoving(longMoving);
    }

    public void setOnSettingMenuListener(SettingMenuListener listener) {
        this.settingMenuListener = listener;
    }

    public void setRelayViewMsg(@NotNull ArrayList<DlLiveChatControlView.Message> list) {
        if (relayView != null) {
            relayView.setNewData(list);
        }
    }
}
