/*
 * Turns every input source on the stream screen into messages on the DLStreamSession: physical
 * mouse, keyboard, gamepad, touch and pinch gestures, gyroscope, a USB driver service and an
 * external gamepad SDK. The constructor wires things in a fixed order: session callback, view
 * sizing, StreamView listeners, InputHandler and gesture handler, virtual keyboard, then two
 * TouchTrackers, and EventBus registration last. Mouse-like paths share one pattern: moveCursor
 * clamps a local and a remote cursor ImageView, and scaleCoordinate converts the returned remote
 * position into content coordinates using the scale set when the StreamView changes size. Shared
 * state also includes the modifier bitmask, the mouse button mask and the mouse-mode flag;
 * release() undoes the registrations, binding and SDK setup.
 */
package com.evvovia.gamestream.core.binding.helper;

import static com.evvovia.gamestream.core.constant.ConstantData.DL_CONTENT_HEIGHT;
import static com.evvovia.gamestream.core.constant.ConstantData.DL_CONTENT_WIDTH;
import static com.evvovia.gamestream.core.constant.ConstantData.DL_IS_SMALL_SCREEN;
import static com.evvovia.gamestream.core.constant.ConstantData.DL_USER_TYPE;
import static com.evvovia.gamestream.core.constant.ConstantData.IS_SHOW_CUSTOM_KEYBOARD;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.hardware.input.InputManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.resources.ResourceIds;

import com.evvovia.base.communication.dlstream.http.GStreamAppSub;
import com.evvovia.base.components.AppInfo;
import com.evvovia.base.io.data.SPController;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.evvovia.games.binding.input.driver.UsbDriverService;
import com.evvovia.games.communication.dlstream.DLStreamSession;
import com.evvovia.gamestream.core.base.IGamesListener;
import com.evvovia.gamestream.core.bean.event.ResetFrameSizeEvent;
import com.evvovia.gamestream.core.binding.input.InputDeviceCallback;
import com.evvovia.gamestream.core.binding.input.InputHandler;
import com.evvovia.gamestream.core.binding.input.InputHandler.GyroscopeListener;
import com.evvovia.gamestream.core.binding.input.KeyMapper;
import com.evvovia.gamestream.core.binding.input.KeyboardTranslator;
import com.evvovia.gamestream.core.binding.input.TouchTracker;
import com.evvovia.gamestream.core.binding.input.VirtualController;
import com.evvovia.gamestream.core.binding.input.gesture.TouchGestureFactory;
import com.evvovia.gamestream.core.binding.input.gesture.TouchGestureHandler;
import com.evvovia.gamestream.core.binding.input.listener.InputEventListener;
import com.evvovia.gamestream.core.event.UpdateCursorEvent;
import com.evvovia.gamestream.core.utils.GSLog;
import com.evvovia.gamestream.core.widget.streamview.StreamView;
import com.evvovia.gamestream.core.widget.streamview.StreamViewScrollView;
import com.flydigi.sdk.android.o;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class StreamInputController implements InputEventListener, InputDeviceCallback, GyroscopeListener {

    public static int drawWidth;
    public static int drawHeight;
    public static int drawOffsetX;
    public static int drawOffsetY;
    /**
     * Set when a third finger lands in onTouchMotion. While set, finger releases skip
     * TouchTracker.touchUp, and a one-finger release after a long press opens the word keyboard
     * and clears the flag. It is static, so every instance shares it.
     */
    public static boolean threeFingerDragActive;

    private final DLStreamSession session;
    private final GStreamAppSub gStreamAppSub;
    private final SessionCallback sessionCallback;
    private final StreamViewScrollView scrollView;
    private final StreamView streamView;
    private final ImageView cursorView;
    private final ImageView remoteCursorView;
    private final Activity activity;
    private InputManager inputManager;
    private InputHandler inputHandler;
    private TouchGestureHandler touchGestureHandler;
    /**
     * Despite its name, this holds the last input device id that updateMouseMode saw, so the
     * mouse-mode tip is considered only once per newly added keyboard device. It starts at 0.
     */
    private int lastMouseMode;
    /**
     * Last Caps Lock and Num Lock states sent to the remote side; onKeyDownEvent compares each key
     * event against them.
     */
    private boolean capsLockOn;
    private boolean numLockOn;
    /**
     * While an armed flag is false, the next key down resends both lock states even if they are
     * unchanged. The public setters can clear the flags to force that resync.
     */
    private boolean capsLockArmed;
    private boolean numLockArmed;
    private final IGamesListener gamesListener;
    private final View rootView;
    /**
     * Set when Z goes down with Ctrl and Shift held. The next Z release, or any other key event
     * while it is set, schedules toggleMouseModeTask and clears the flag.
     */
    private boolean mouseModeHotkeyDown = false;
    /**
     * Size of the rendered video in view pixels. onSizeChanged overwrites it, and stretchVideo
     * resets it to the full content size. getRenderOffsetX/Y and the edge checks in
     * onPointerMotion read it.
     */
    private int mRenderingWidth = 0;
    private int mRenderingHeight = 0;
    /**
     * Content size divided by rendered size, applied by scaleCoordinate to turn view pixels into
     * content coordinates. Both stay 1 until the first size change.
     */
    private float mRenderScaleX = 1.f;
    private float mRenderScaleY = 1.f;
    /**
     * Position of the rendered video inside the content area, derived in onSizeChanged. Left and
     * Top are subtracted from cursor and touch positions when the video is letterboxed and not
     * full screen.
     */
    private int renderViewLeft;
    private int renderViewRight;
    private int renderViewTop;
    private int renderViewBottom;
    /**
     * Modifier bits kept by handleModifierKey: 1 for Shift, 2 for Ctrl, 4 for Alt. They are the
     * same bits that buildModifierFlags derives from a KeyEvent.
     */
    private int modifierState = 0;
    /**
     * Button state of the previous mouse MotionEvent. XOR with the current state reveals which
     * buttons changed.
     */
    private int lastButtonState = 0;
    /**
     * When false, onKeyDownEvent and onKeyUpEvent return false for translated keys instead of
     * sending them. toggleMouseModeTask flips it.
     */
    private boolean mouseMode = true;
    /**
     * Synthetic per-event delta used while a physical mouse pointer is pinned at a screen edge,
     * where the raw position stops changing.
     */
    private float accelerationX = 0;
    private float accelerationY = 0;
    private boolean cancelTouchHoldEnabled = true;
    /**
     * Volatile because onServiceConnected may write it on a different thread from release(). It is
     * set from the bindService result and again on connection, and release() unbinds only when it
     * is true.
     */
    private volatile boolean serviceBound = false;
    /**
     * Last raw pointer position, shared by onPointerMotion and onTouchMotion to derive movement
     * deltas.
     */
    private float lastX = 0;
    private float lastY = 0;
    /**
     * Id of the finger that movement deltas are measured from. It is switched to the other finger
     * when the active one lifts first.
     */
    private int activePointerId;
    /**
     * True after a second finger lands and until the next release. While true, ACTION_MOVE cancels
     * both trackers instead of moving the cursor.
     */
    private boolean multiTouchActive;
    /**
     * Time of the last absolute mouse move, used to turn short intervals at a screen edge into
     * larger acceleration.
     */
    private long lastMoveTime;
    /**
     * At most one pending button-release timer exists; both synchronized methods below guard these
     * two fields.
     */
    private Timer releaseTimer;
    private TimerTask releaseTimerTask;
    private static final int MAX_POINTERS = 10;
    /**
     * Tracker index equals pointer count minus one, so only one- and two-finger gestures get a
     * tracker.
     */
    private final TouchTracker[] touchHandlers = new TouchTracker[2];
    /**
     * Reusable buffer of interleaved x,y content coordinates, with room for MAX_POINTERS pointers,
     * filled in onStreamViewMultiMove.
     */
    private short[] pointerCoords = new short[MAX_POINTERS * 2];
    public boolean flydigiConnected = false;
    private com.flydigi.sdk.android.k_2 flydigiManager = null;
    /**
     * Set true by sendTouchButtonState on any button press, whatever the button, and false on
     * release. It is forwarded with gamepad-SDK mouse moves.
     */
    public boolean rightButtonHeld = false;
    /**
     * Button mask sent with relative mouse moves: 1 left, 2 right, 4 middle or wheel, 0 none. The
     * release timer resets it to 0.
     */
    public byte buttonStateMask = 0;
    /**
     * While true, relative moves in onPointerMotion update the cursors but are not sent. The
     * release timer clears it 50 ms after the last scroll.
     */
    public boolean mouseWheelActive = false;
    /**
     * Driver mouse deltas summed between sends in mouseMove. mouseMinInterval counts the calls
     * that were skipped.
     */
    private float mouseAccumX;
    private float mouseAccumY;
    private float mouseMinInterval;
    /**
     * True when the system default input method id contains a fixed name checked in
     * onInputDeviceAdded.
     */
    private boolean sogouImeActive;
    private VirtualController keyboardController;
    /**
     * Once the USB driver service connects, its binder receives inputHandler as listener so that
     * driver input flows into InputHandler. initInputHandler creates inputHandler before it binds.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            ((UsbDriverService.UsbDriverBinder) service).setListener(inputHandler);
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
        }
    };

    // 切换鼠标模式
    private final Runnable toggleMouseModeTask = new Runnable() {
        @Override
        public void run() {
            // Reads the flag before flipping it. Leaving mouse mode resumes the touch gesture
            // handler, and entering mouse mode resets it.
            if (mouseMode) {
                touchGestureHandler.resume();
            } else {
                touchGestureHandler.reset();
            }
            mouseMode = !mouseMode;
        }
    };


    /**
     * The session, views and listener are stored first because every init step below reads them.
     * The init steps must stay in this order: initStreamView installs the size listener that fills
     * the rendering scale, and initInputHandler creates the gesture handler used by later
     * callbacks.
     */
    public StreamInputController(Activity activity, GStreamAppSub gStreamAppSub,
                                 DLStreamSession DLStreamSession, StreamViewScrollView streamViewContainer,
                                 StreamView streamView, ImageView cursorView,
                                 ImageView remoteCursorView,
                                 IGamesListener gamesActivity, View rootView) {
        session = DLStreamSession;
        this.gStreamAppSub = gStreamAppSub;
        this.scrollView = streamViewContainer;
        this.streamView = streamView;
        this.cursorView = cursorView;
        this.remoteCursorView = remoteCursorView;
        this.activity = activity;
        this.gamesListener = gamesActivity;
        this.rootView = rootView;

        // The session callback is installed before any input setup, so session events have a
        // receiver from the start.
        sessionCallback = new SessionCallback(activity, streamView, streamViewContainer, DLStreamSession, gamesActivity, gStreamAppSub);
        this.session.setSessionCallback(sessionCallback);

        // 初始化streamView大小
        initStreamViewSize();

        // 初始化StreamView
        initStreamView();

        // 初始化输入控制器/事件
        initInputHandler();

        // 初始化虚拟键盘
        initKeyboardController();

        // Tracker 0 serves one finger and tracker 1 two fingers. Both start at the content size,
        // and resetSize resizes them later.
        for (int i = 0; i < touchHandlers.length; ++i)
        {
            touchHandlers[i] = new TouchTracker(session, i, DL_CONTENT_WIDTH, DL_CONTENT_HEIGHT, this.streamView);
        }

        // Registration comes last so EventBus handlers only run once all fields are set. release()
        // unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化StreamView大小，动态根据手机焦比设置
     */
    private void initStreamViewSize() {
        // 设置streamView初始数据
        streamView.setContentSize(DL_CONTENT_WIDTH, DL_CONTENT_HEIGHT);

        // 非16:9屏幕才需要拉伸
        boolean isStretchVideo = DL_CONTENT_WIDTH * 1.0F / DL_CONTENT_HEIGHT != 1.7777778F;

        // The content aspect ratio is compared with 16:9. For example, a 2400x1080 content area
        // gives about 2.22, so the stretch preference (default false) decides between filling the
        // screen and showing bars.
        streamView.setBackgroundColor(activity.getResources().getColor(ResourceIds.getColorId(AppInfo.getContext(), "dl_alpha_01_black")));
        if (isStretchVideo) {
            boolean enabelStretch = SPController.getInstance().getBooleanValue("key_enabel_stretch_video", false);
            stretchVideo(enabelStretch);
        } else {
            streamView.setBackgroundColor(activity.getResources().getColor(ResourceIds.getColorId(AppInfo.getContext(), "dl_alpha_01_black")));
        }
        GSLog.info("heheda  widthPixels = " + DL_CONTENT_WIDTH + " ,heightPixels = " + DL_CONTENT_HEIGHT);
    }


    /**
     * The virtual controller sends axis and text input for sendGamepadAxis and sendTextInput, and
     * those methods do nothing while it is null.
     */
    private void initKeyboardController() {
        keyboardController = new VirtualController(activity, session);
    }

    /**
     * 拉伸视频宽高全屏
     *
     * @param isSetCursor 是否拉伸全屏
     */
    public void stretchVideo(final boolean isSetCursor) {
        // Rendering size is reset to the full content size here; onSizeChanged replaces it once
        // the view is laid out again.
        mRenderingWidth = DL_CONTENT_WIDTH;
        mRenderingHeight = DL_CONTENT_HEIGHT;

        GSLog.info("---doStretchVideo--> width = " + mRenderingWidth + " height = " + mRenderingHeight);
        // The root view is sized to the content area and centred before the video size changes.
        FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(mRenderingWidth, mRenderingHeight);
        l.gravity = Gravity.CENTER;
        if (rootView != null) {
            rootView.setLayoutParams(l);
            rootView.requestLayout();
        }
        final int width = mRenderingWidth;
        final int height = mRenderingHeight;
        if (rootView != null) {
            // Posted so that setVideoSize runs after the requested layout pass.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    // True fills the screen using the content's own aspect ratio. False keeps 16:9
                    // and leaves the dark background visible as bars.
                    if (isSetCursor) {
                        //拉伸全屏
                        float ratio = width * 1.f / height;
                        streamView.setVideoSize(width, height, ratio);
                        streamView.setBackgroundColor(activity.getResources().getColor(ResourceIds.getColorId(AppInfo.getContext(), "dl_alpha_01_black")));
                    } else {
                        //黑边
                        streamView.setBackgroundColor(Color.TRANSPARENT);
                        streamView.setVideoSize(width, height, 1.7777778F);
                        streamView.setBackgroundColor(activity.getResources().getColor(ResourceIds.getColorId(AppInfo.getContext(), "dl_alpha_01_black")));
                        streamView.requestLayout();
                    }
                    // Both cursors are recentred at the content centre. The remote cursor is
                    // shifted by the letterbox offset unless the view is full screen. Example:
                    // 2400 wide content with renderViewLeft 240 puts the remote cursor at x 1200 -
                    // 240 = 960.
                    cursorView.post(new Runnable() {
                        @Override
                        public void run() {
                            //同步显示光标
                            cursorView.setX(DL_CONTENT_WIDTH / 2);
                            cursorView.setY(DL_CONTENT_HEIGHT / 2);
                            remoteCursorView.setX(DL_CONTENT_WIDTH / 2 - (streamView.isFullScreen() ? 0 : renderViewLeft));
                            remoteCursorView.setY(DL_CONTENT_HEIGHT / 2 - (streamView.isFullScreen() ? 0 : renderViewTop));
                        }
                    });
                }
            });
        }
    }

    /**
     * Does the same cursor recentring as stretchVideo without resizing anything. The double post
     * lets pending root-view and cursor-view work run first.
     */
    public void refreshCursorPosition(final boolean isSetCursor) {
        if (rootView != null) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    cursorView.post(new Runnable() {
                        @Override
                        public void run() {
                            //同步显示光标
                            cursorView.setX(DL_CONTENT_WIDTH / 2);
                            cursorView.setY(DL_CONTENT_HEIGHT / 2);
                            remoteCursorView.setX(DL_CONTENT_WIDTH / 2- (streamView.isFullScreen() ? 0 : renderViewLeft));
                            remoteCursorView.setY(DL_CONTENT_HEIGHT / 2 - (streamView.isFullScreen() ? 0 : renderViewTop));
                        }
                    });
                }
            });
        }
    }

    private int getRenderOffsetX()
    {
        // Half of the horizontal letterbox, or 0 when the video is at least as wide as the
        // content. Example: 2400 content and 1920 rendered gives 240.
        return mRenderingWidth < DL_CONTENT_WIDTH ? (DL_CONTENT_WIDTH - mRenderingWidth) / 2 : 0;
    }

    private int getRenderOffsetY() {
        return mRenderingHeight < DL_CONTENT_HEIGHT ? (DL_CONTENT_HEIGHT - mRenderingHeight) / 2 : 0;
    }

    private float scaleCoordinate(boolean x, float co) {
        // Example: 2400 content over 1920 rendered gives an X scale of 1.25, so view x 100 becomes
        // content x 125.
        return co * (x ? mRenderScaleX : mRenderScaleY);
    }

    private TouchTracker getTouchHandler(int pointerCount) {
        // Callers pass pointer count minus one, so three or more fingers get null and the event is
        // not handled.
        if (pointerCount < touchHandlers.length) {
            return touchHandlers[pointerCount];
        }
        return null;
    }


    private byte buildModifierFlags(KeyEvent event) {
        // Uses the same bit values as modifierState, so either source can feed sendKeyboardEvent.
        byte modifiers = 0;
        if (event.isShiftPressed()) modifiers |= 1;
        if (event.isCtrlPressed()) modifiers |= 2;
        if (event.isAltPressed()) modifiers |= 4;
        return modifiers;
    }

    private int[] toCursorPosition(float offsetX, float offsetY) {
        // Moves both cursors immediately on the calling thread, unlike mouseMove, onGyroscopeMove
        // and the SDK mouse callback, which post the view update.
        return moveCursor(offsetX, offsetY, false);
    }

    private int[] moveCursor(float offsetX, float offsetY, final boolean isSetCursor) {
        int[] potision = new int[2];

        // The local cursor is clamped to the visible video. Example: 2400 content with a 240
        // offset keeps x within 240..2160.
        int localX = (int) (cursorView.getX() + offsetX);
        int localY = (int) (cursorView.getY() + offsetY);
        if (localX < getRenderOffsetX()) {
            localX = getRenderOffsetX();
        } else if (localX > DL_CONTENT_WIDTH - getRenderOffsetX()) {
            localX = DL_CONTENT_WIDTH - getRenderOffsetX();
        }
        if (localY < getRenderOffsetY()) {
            localY = getRenderOffsetY();
        } else if (localY > DL_CONTENT_HEIGHT - getRenderOffsetY()) {
            localY = DL_CONTENT_HEIGHT - getRenderOffsetY();
        }
        //记录最终的位置
        final int setX = localX;
        final int setY = localY;
        // The remote cursor moves by the same delta from its own position and is clamped to the
        // scrolled window of video width. Example: scrollX 0 and offset 240 keeps x within
        // 0..1920. Callers scale and send this remote position.
        potision[0] = (int) (remoteCursorView.getX() + offsetX);
        potision[1] = (int) (remoteCursorView.getY() + offsetY);

        if (potision[0] <= scrollView.getScrollX()) {
            potision[0] = scrollView.getScrollX();
        } else {
            if (potision[0] >= scrollView.getScrollX() + DL_CONTENT_WIDTH - getRenderOffsetX() * 2) {
                potision[0] = scrollView.getScrollX() + DL_CONTENT_WIDTH - getRenderOffsetX() * 2;
            }
        }
        if (potision[1] <= scrollView.getScrollY()) {
            potision[1] = scrollView.getScrollY();
        } else {
            if (potision[1] >= scrollView.getScrollY() + DL_CONTENT_HEIGHT - getRenderOffsetY() * 2) {
                potision[1] = scrollView.getScrollY() + DL_CONTENT_HEIGHT - getRenderOffsetY() * 2;
            }
        }
        // When requested, the view setters are posted to the HandlerHelper handler, while the
        // computed position is still returned at once.
        if (isSetCursor) {
            //记录最终的位置
            final int setRX = potision[0];
            final int setRY = potision[1];
            HandlerHelper.getInstance().post(new Runnable() {

                @Override
                public void run() {
                    cursorView.setX(setX);
                    cursorView.setY(setY);
                    remoteCursorView.setX(setRX);
                    remoteCursorView.setY(setRY);
                }
            });
        } else {
            cursorView.setX(setX);
            cursorView.setY(setY);
            remoteCursorView.setX(potision[0]);
            remoteCursorView.setY(potision[1]);
        }
        return potision;
    }


    public boolean isKeyboardReady() {
        return inputHandler != null && inputHandler.hasKeyboard();
    }


    /**
     * Below API 26 the status bar is collapsed through reflection, and any failure is only logged.
     * From API 26 pointer capture is requested 500 ms later, but only inside the stream and only
     * when the gesture handler supports capture.
     */
    public void collapseStatusBarAndCapture(boolean insideStream) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                Object statusBarService = activity.getSystemService("statusbar");

                Class<?> statusBarManagerClass = Class.forName("android.app.StatusBarManager");

                // 根据版本选择方法名
                String methodName = (Build.VERSION.SDK_INT >= 17) ?
                        "collapsePanels" : "collapse";

                Method collapseMethod = statusBarManagerClass.getMethod(methodName);
                collapseMethod.setAccessible(true);

                collapseMethod.invoke(statusBarService);
            } catch (Exception e) {
                GSLog.info("statusbar setting Exception: " + e.getMessage());
            }
        }
        if (Build.VERSION.SDK_INT >= 26
                && touchGestureHandler != null
                && touchGestureHandler.supportsPointerCapture()) {
            if (insideStream) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Captured pointer events reach onPointerMotion through the listener that
                        // initStreamView installs.
                        streamView.requestPointerCapture();
                    }
                }, 500);
            }
        }
    }


    public boolean onPointerMotion(MotionEvent event) {
        int eventSource = event.getSource();

        // Joystick events go to InputHandler. Only mouse events, identified by source or by a
        // mouse tool type, are handled here. Anything else returns false so the view's normal
        // handling continues.
        if ((eventSource & InputDevice.SOURCE_CLASS_JOYSTICK) != 0) {
            return inputHandler.handleMotionEvent(event);
        } else if (((eventSource & InputDevice.SOURCE_CLASS_POINTER) != 0
                || eventSource == InputDevice.SOURCE_MOUSE_RELATIVE)
                && (eventSource == InputDevice.SOURCE_MOUSE
                || (event.getPointerCount() >= 1
                && event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE))) {
            // Example: previous state 0 and current state BUTTON_PRIMARY give changed bit PRIMARY
            // with the button now pressed, which sends a left-button down.
            int changedButtons = event.getButtonState() ^ lastButtonState;
            //滚轮滑动
            if (event.getActionMasked() == MotionEvent.ACTION_SCROLL) {
                // The vertical axis is truncated to a byte, so 1.0 becomes 1, -1.0 becomes -1 and
                // 0.5 becomes 0. Each scroll restarts the 50 ms release timer, which clears the
                // wheel flag and mask.
                byte vScroll = (byte) event.getAxisValue(MotionEvent.AXIS_VSCROLL);
                buttonStateMask = 4;
                mouseWheelActive = true;
                session.sendMouseScroll(vScroll);
                scheduleButtonRelease();
            }

            //鼠标左键
            if ((changedButtons & MotionEvent.BUTTON_PRIMARY) != 0) {
                if ((event.getButtonState() & MotionEvent.BUTTON_PRIMARY) != 0) {
                    //左键按下
                    GSLog.info("scale scale 100 left down 05");
                    buttonStateMask = 1;
                    // Button positions are the raw event coordinates scaled to content space, not
                    // the clamped cursor position.
                    session.sendMouseButtonDown((byte) 1, scaleCoordinate(true, event.getX()), scaleCoordinate(false, event.getY()));
                } else {
                    //左键弹起
                    GSLog.info("scale scale 100 left up 05");
                    buttonStateMask = 0;
                    session.sendMouseButtonUp((byte) 1, scaleCoordinate(true, event.getX()), scaleCoordinate(false, event.getY()));
                }
            }

            // 鼠标右键
            if ((changedButtons & MotionEvent.BUTTON_SECONDARY) != 0 || (changedButtons & MotionEvent.BUTTON_BACK) != 0) {
                // The BACK button is treated as the right button and sent as remote button 3.
                if ((event.getButtonState() & MotionEvent.BUTTON_SECONDARY) != 0 || (event.getButtonState() & MotionEvent.BUTTON_BACK) != 0) {
                    //右键按下
                    GSLog.info("scale scale 100 right down 06");
                    buttonStateMask = 2;
                    session.sendMouseButtonDown((byte) 3, scaleCoordinate(true, event.getX()), scaleCoordinate(false, event.getY()));
                } else {
                    //右键弹起
                    GSLog.info("scale scale 100 right up 06");
                    buttonStateMask = 0;
                    session.sendMouseButtonUp((byte) 3, scaleCoordinate(true, event.getX()), scaleCoordinate(false, event.getY()));
                }
            }

            //鼠标中键
            if ((changedButtons & MotionEvent.BUTTON_TERTIARY) != 0) {
                // Remote button 2 is the middle button. Movement below is handled only when the
                // middle button did not change in this event.
                if ((event.getButtonState() & MotionEvent.BUTTON_TERTIARY) != 0) {
                    GSLog.info("scale scale 100 middle down 7");
                    buttonStateMask = 4;
                    session.sendMouseButtonDown((byte) 2, scaleCoordinate(true, event.getX()), scaleCoordinate(false, event.getY()));

                } else {
                    GSLog.info("scale scale 100 middle up 07");
                    buttonStateMask = 0;
                    session.sendMouseButtonUp((byte) 2, scaleCoordinate(true, event.getX()), scaleCoordinate(false, event.getY()));

                }
            } else if (touchGestureHandler.hasRelativeMotion(event)) {
                // Send a mouse move update to the host
                float absMouseDeltaX = touchGestureHandler.getRelativeX(event) * session.mouseSensitivity;
                // Reached for relative (captured) motion. Deltas are scaled by the session
                // sensitivity, and the cursor moves by them. The move goes out with the current
                // button mask unless a wheel scroll is still pending.
                float absMouseDeltaY = touchGestureHandler.getRelativeY(event) * session.mouseSensitivity;
                lastX = event.getX();
                lastY = event.getY();
                int[] potision = toCursorPosition(absMouseDeltaX, absMouseDeltaY);
                GSLog.info("scale scale 100 : sendMouseMove 0");
                if (!mouseWheelActive) {
                    session.sendMouseMoveWithButtons(scaleCoordinate(true, potision[0]), scaleCoordinate(false, potision[1]), 8, false, absMouseDeltaX, absMouseDeltaY, buttonStateMask);
                }
            } else {
                // 光标到达边缘时按间隔推算加速度
                long diff = SystemClock.uptimeMillis() - lastMoveTime;
                // An absolute pointer pinned at an edge stops producing deltas. Example: at x 0
                // with the previous move 10 ms ago, accelerationX = -(650 / 10) = -65. An interval
                // of 0 gives -20. At 50 ms or more the previous value is kept.
                if (event.getX() == 0) {
                    if (diff < 50L && diff > 0) {
                        accelerationX = -(650L / diff);
                    } else if (diff == 0) {
                        accelerationX = -20.0F;
                    }
                } else if (event.getX() >= mRenderingWidth - 2) {
                    if (diff < 50L && diff > 0) {
                        accelerationX = (650L / diff);
                    } else if (diff == 0) {
                        accelerationX = 20.0F;
                    }
                } else {
                    accelerationX = 0;
                }

                // Same scheme vertically with 360 instead of 650. Example: at the bottom edge with
                // an 8 ms interval, accelerationY = 45.
                if (event.getY() == 0) {
                    if (diff < 50L && diff > 0) {
                        accelerationY = -(360L / diff);
                    } else if (diff == 0) {
                        accelerationY = -20.0F;
                    }
                } else if (event.getY() >= mRenderingHeight - 2) {
                    if (diff < 50L && diff > 0) {
                        accelerationY = (360L / diff);
                    } else if (SystemClock.uptimeMillis() - lastMoveTime == 0) {
                        accelerationY = 20.0F;
                    }
                } else {
                    accelerationY = 0;
                }

                // A zero raw delta means the pointer is pinned, so the acceleration stands in for
                // it and the remote cursor keeps moving past the device edge.
                float deltax = event.getX() - lastX;
                if (deltax == 0) {
                    deltax = accelerationX;
                }
                float deltay = event.getY() - lastY;
                if (deltay == 0) {
                    deltay = accelerationY;
                }
                lastX = event.getX();
                lastY = event.getY();
                int[] potision = toCursorPosition(deltax, deltay);
                GSLog.info("scale scale 100 : sendRepairMouseMove 1");
                session.sendMouseMove(scaleCoordinate(true, potision[0]), scaleCoordinate(false, potision[1]), 8, false, deltax, deltay);
                // Updated only on this absolute branch, so the edge timing measures the gap
                // between absolute moves.
                lastMoveTime = SystemClock.uptimeMillis();
            }

            // Saved for the next XOR, so each button change is sent exactly once. Returning true
            // consumes the event.
            lastButtonState = event.getButtonState();
            return true;
        } else {
            return false;
        }
    }


    /**
     * The BACK key from a mouse becomes a right-button down with no position (-1, -1). From other
     * devices it opens the control panel only when it has a real scan code. Either way it returns
     * false.
     */
    @SuppressWarnings("deprecation")
    public boolean onKeyDownEvent(KeyEvent event) {
        int deviceSource = event.getSource();

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // 鼠标的返回键作为右键按下
            if (deviceSource == InputDevice.SOURCE_MOUSE || deviceSource == InputDevice.SOURCE_MOUSE_RELATIVE) {
                session.sendMouseButtonDown((byte) 3, -1, -1);
            } else if (event.getScanCode() != 0) {
                // 其他设备的返回键打开控制面板
                gamesListener.openControlPanel();
            }

            return false;
        }

        // Example: on the first key down after construction both armed flags are false, so message
        // 13 carries the current num and caps state even if nothing changed.
        int capsLock = event.isCapsLockOn() ? 1 : 0;
        int numLock = event.isNumLockOn() ? 1 : 0;
        boolean toggleChanged = false;

        // 锁定键状态与记录不一致或尚未同步时，同步到远端
        if ((capsLockOn ? 1 : 0) != capsLock || !capsLockArmed) {
            capsLockArmed = true;
            capsLockOn = capsLock != 0;
            toggleChanged = true;
        }

        if ((numLockOn ? 1 : 0) != numLock || !numLockArmed) {
            numLockArmed = true;
            numLockOn = numLock != 0;
            toggleChanged = true;
        }

        if (toggleChanged) {
            session.sendControlMessage((short) 13, numLock, capsLock, 0, 0);
        }
        // Virtual hard keys and fallback events are ignored and left to the system.
        if ((event.getFlags() & KeyEvent.FLAG_VIRTUAL_HARD_KEY) == 0 && (event.getFlags() & KeyEvent.FLAG_FALLBACK) == 0) {
            boolean isGameControllerDevice = InputHandler.isGameController(event.getDevice());
            boolean trytosend = true;
            // Gamepad keys go to InputHandler first. If it consumes them, nothing is sent as a
            // keyboard key, but the method still returns true and shows the input tip.
            if (trytosend && isGameControllerDevice) {
                trytosend = !inputHandler.handleKeyDown(event);
            }
            if (trytosend) {
                short translated = KeyboardTranslator.translate(event.getKeyCode());
                // Keys with no remote code are sent as their Unicode character if they have one,
                // and false is returned either way.
                if (translated == 0) {
                    if (event.getUnicodeChar() != 0) {
                        session.sendUnicodeChar(0, event.getUnicodeChar());
                    }
                    return false;
                }
                // handleModifierKey updates the modifier mask and returns true only on the
                // Ctrl+Shift+Z path, which is swallowed. Plain Ctrl, Shift and Alt fall through
                // and are sent like other keys.
                if (handleModifierKey(translated, true)) {
                    return true;
                }
                if (!mouseMode) {
                    return false;
                }
                // Action 3 is a key down. Modifier flags come from the KeyEvent itself rather than
                // from modifierState.
                session.sendKeyboardEvent(translated, (byte) 3, buildModifierFlags(event));
            }
            gamesListener.showInputMethodTip();
            return true;
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    public boolean onKeyUpEvent(KeyEvent event) {
        int deviceSource = event.getSource();
        // BACK up always returns true. Only a mouse BACK sends the matching right-button up.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (deviceSource == InputDevice.SOURCE_MOUSE || deviceSource == InputDevice.SOURCE_MOUSE_RELATIVE) {
                session.sendMouseButtonUp((byte) 3, -1, -1);
            }
            return true;
        } else if ((event.getFlags() & KeyEvent.FLAG_VIRTUAL_HARD_KEY) == 0 && (event.getFlags() & KeyEvent.FLAG_FALLBACK) == 0) {
            boolean isGameControllerDevice = InputHandler.isGameController(event.getDevice());
            boolean trytosend = true;
            if (trytosend && isGameControllerDevice) {
                trytosend = !inputHandler.handleKeyUp(event);
            }
            if (trytosend) {
                short translated = KeyboardTranslator.translate(event.getKeyCode());
                if (translated == 0) {
                    return false;
                } else if (!handleModifierKey(translated, false)) {
                    if (!mouseMode) {
                        return false;
                    }
                    // Action 4 is a key up, mirroring onKeyDownEvent. Unlike key down, no Unicode
                    // fallback or lock sync happens here.
                    session.sendKeyboardEvent(translated, (byte) 4, buildModifierFlags(event));
                } else {
                    return true;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Keys reported by InputHandler use the tracked modifierState for flags and are not gated by
     * mouseMode. Keys without a translation are dropped.
     */
    @Override
    public void keyboardEvent(boolean keyDown, short keyCode) {
        short translated = KeyboardTranslator.translate(keyCode);
        if (translated != 0) {
            if (handleModifierKey(translated, keyDown)) {
                return;
            }
            if (keyDown) {
                session.sendKeyboardEvent(translated, (byte) 3, getModifierState());
            } else {
                session.sendKeyboardEvent(translated, (byte) 4, getModifierState());
            }
        }
    }

    @Override
    public void mouseButtonEvent(int buttonId, boolean down) {
        // Ids 1, 2 and 3 map to the same remote button numbers, and any other id is logged and
        // ignored. Positions of -1 send the press without coordinates.
        int button = 3;
        if (buttonId != 1) {
            if (buttonId != 2) {
                if (buttonId != 3) {
                    GSLog.warning("Unhandled button: " + buttonId);
                    return;
                }
            } else {
                button = 2;
            }
        } else {
            button = 1;
        }
        if (down) {
            GSLog.info("scale scale 100 left or right down 04 : " + (button != 1 ? "right" : "left"));
            session.sendMouseButtonDown((byte) button, -1.0F, -1.0F);
        } else {
            GSLog.info("scale scale 100 left or right up 04 : " + (button != 1 ? "right" : "left"));
            session.sendMouseButtonUp((byte) button, -1.0F, -1.0F);
        }
    }

    @Override
    public void mouseMove(int deltaX, int deltaY) {
        // Only every fourth call sends. The counter goes 0, 1, 2, 3 across skipped calls, and the
        // fourth call sends the sum of all four deltas and resets it.
        mouseAccumX += deltaX;
        mouseAccumY += deltaY;
        float accumX = mouseAccumX;
        float accumY = mouseAccumY;
        if (mouseMinInterval <= 2) {//发送太频繁，丢帧
            mouseMinInterval++;
            return;
        }
        mouseMinInterval = 0;

        float absMouseDeltaX = accumX * session.mouseSensitivity;
        float absMouseDeltaY = accumY * session.mouseSensitivity;

        mouseAccumX = 0;
        mouseAccumY = 0;
        // The cursor update is posted, and the returned remote position is scaled and sent
        // together with the sensitivity-scaled delta.
        int[] odition = moveCursor(absMouseDeltaX, absMouseDeltaY, true);
        GSLog.info("scale scale 100 : sendMouseMove 0");
        session.sendMouseMove(scaleCoordinate(true, odition[0]), scaleCoordinate(false, odition[1]), 8, false, absMouseDeltaX, absMouseDeltaY);

    }

    @Override
    public void mouseScroll(byte amount) {
        // Passed straight through; unlike the physical mouse wheel, this does not start the
        // release timer.
        session.sendMouseScroll(amount);
    }

    public boolean handleModifierKey(short virtualKeyCode, boolean pressed) {
        int mask = 0;
        // Only the low byte identifies the key. Example: 0x1A2 gives 162, which maps to the Ctrl
        // bit.
        short baseVk = (short) (virtualKeyCode & 0xFF);

        // 修饰键掩码映射
        switch (baseVk) {
            case 162:
            case 163:
                // Ctrl
                mask = 2;
                break;
            case 160:
            case 161:
                // Shift
                mask = 1;
                break;
            case 164:
            case 165:
                // Alt
                mask = 4;
                break;
            default:
                // 不是修饰键
                break;
        }

        // 更新修饰状态
        if (pressed) {
            // Non-modifier keys leave mask 0, so this step changes nothing for them.
            modifierState |= mask;
        } else {
            modifierState &= ~mask;
        }

        // Ctrl+Shift+Z 切换鼠标模式
        if (baseVk == 90 && (modifierState & 3) == 3) {
            if (pressed) {
                mouseModeHotkeyDown = true;
            } else {
                Handler h = HandlerHelper.getInstance();
                if (h != null) {
                    h.postDelayed(toggleMouseModeTask, 250);
                }
                mouseModeHotkeyDown = false;
            }
            return true;
        }

        // Example: Ctrl, Shift and Z down, then Ctrl released first. The Ctrl bit is cleared and
        // the flag is still set, so the toggle is scheduled and the Ctrl release is swallowed. The
        // later Z release no longer matches and is sent normally.
        if (mouseModeHotkeyDown) {
            HandlerHelper.getInstance().postDelayed(toggleMouseModeTask, 250);
            mouseModeHotkeyDown = false;
            return true;
        }

        return false;
    }

    public byte getModifierState() {
        // The mask only uses bits 1, 2 and 4, so the byte cast loses nothing.
        return (byte) modifierState;
    }

    public void releaseTouchHold() {
        cancelTouchHold();
    }

    public void sendRawKey(short keyCode, int keyMap, int origin, int action, int modifiers) {
        if (session != null) {
            session.sendControlMessage(keyCode, keyMap, origin, action, modifiers);
        }
    }

    /**
     * Message 12 with a first argument of 1 here and 0 in sendFlagOff; both do nothing without a
     * session.
     */
    public void sendFlagOn() {
        if (session == null) {
            return;
        }
        session.sendControlMessage((short) 12, 1, 0, 0, 0);
    }

    public void sendFlagOff() {
        if (session == null) {
            return;
        }
        session.sendControlMessage((short) 12, 0, 0, 0, 0);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void setScreenOrientation(boolean isLandscape) {
        // Skipped when user type is 2 or on small screens. True allows either landscape direction
        // through the sensor. False fixes one landscape orientation.
        if (activity == null || DL_USER_TYPE == 2 || DL_IS_SMALL_SCREEN) {
            return;
        }
        if (isLandscape) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }


    public void cancelTouchHold() {
        // When enabled, the reset runs on the UI thread because the gesture handler works with
        // views.
        if (!cancelTouchHoldEnabled) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                touchGestureHandler.reset();

            }
        });

    }

    /**
     * Passing false makes the next key down resend both lock states.
     */
    public void setCapsLockArmed(boolean armed) {
        capsLockArmed = armed;
    }

    public void setNumLockArmed(boolean armed) {
        numLockArmed = armed;
    }

    public void sendKeyEvent(short keyCode, byte action, byte modifiers) {
        if (session == null) {
            return;
        }
        session.sendKeyboardEvent(keyCode, action, modifiers);
    }

    public void sendTouchButton(boolean pressed, byte causeMouseButton, float x, float y) {
        sendTouchButtonState(pressed, causeMouseButton, x, y, true);
    }

    /**
     * On press the mask becomes 1 for button 1, 4 for button 2 and 2 for anything else. Any
     * release clears the mask and the held flag.
     */
    public void sendTouchButtonState(boolean pressed, byte causeMouseButton, float x, float y, boolean isfinger) {
        if (session == null) {
            return;
        }
        if (pressed) {
            GSLog.info("scale scale 100 left down 09 : " + (causeMouseButton == 1 ? "left" : "right"));
            session.sendTouchButtonDown(causeMouseButton, x, y, isfinger);
            rightButtonHeld = true;
            if (causeMouseButton == 1) {
                //鼠标左键按下
                buttonStateMask = 1;
            } else if (causeMouseButton == 2) {
                //鼠标按钮按下滚轮
                buttonStateMask = 4;
            } else {
                buttonStateMask = 2;
            }
        } else {
            GSLog.info("scale scale 100 left up 09 : " + (causeMouseButton == 1 ? "left" : "right"));
            session.sendTouchButtonUp(causeMouseButton, x, y, isfinger);
            rightButtonHeld = false;
            buttonStateMask = 0;
        }
    }

    public void sendMouseWheel(byte amount) {
        sendMouseWheelState(amount, true);
    }

    /**
     * pressed is forwarded unchanged, and every call restarts the 50 ms release timer.
     */
    public void sendMouseWheelState(byte amount, boolean pressed) {
        if (session == null) {
            return;
        }
        if (pressed) {
            session.sendMouseScrollState(amount, pressed);
        } else {
            session.sendMouseScrollState(amount, pressed);
        }
        scheduleButtonRelease();
    }

    public void sendKeyDown(short keyCode, byte modifiers) {
        sendKeyWithFlags(keyCode, modifiers, true);
    }

    /**
     * The caller's modifiers and the tracked modifierState are both sent.
     */
    public void sendKeyWithFlags(short keyCode, byte modifiers, boolean pressed) {
        if (session == null) {
            return;
        }
        session.sendKeyInput(keyCode, modifiers, getModifierState(), pressed);
    }

    public void sendKeyInfo(short keyCode, byte action, byte modifiers, short flags, short time, short beforeMsg, short afterMsg) {
        if (session == null) {
            return;
        }
        session.sendKeyInfo(keyCode, action, modifiers, flags, time, beforeMsg, afterMsg);
    }

    public void sendKeyCombo(short virtualKeyCode, short virtualKeyCode2, short virtualKeyCode3, byte action, byte modifiers, short flags, short time, short beforeMsg, short afterMsg) {
        if (session == null) {
            return;
        }
        session.sendKeyCombo(virtualKeyCode, virtualKeyCode2, virtualKeyCode3, action, modifiers, flags, time, beforeMsg, afterMsg);
    }

    // 启动触摸手势处理器
    public void resumeTouchHandler() {
        if (touchGestureHandler != null) {
            touchGestureHandler.resume();
        }
    }

    public void pauseTouchHandler() {
        if (touchGestureHandler != null) {
            touchGestureHandler.pause();
        }
    }

    /**
     * Sent as given; unlike the other move paths, neither cursor view is updated.
     */
    public void sendMouseMove(float deltaX, float deltaY, int referencePoint, boolean pressed, float xVal, float yVal) {
        if (session == null) {
            return;
        }

        session.sendMouseMove(deltaX, deltaY, referencePoint, pressed, xVal, yVal);
    }

    /**
     * 发送手柄轴数据
     */
    public void sendGamepadAxis(double angle, float distance, int axisType) {
        // Ignored until initKeyboardController has run.
        if (keyboardController != null) {
            keyboardController.sendAxis(angle, distance, axisType);
        }
    }

    // 发送文字内容
    public void sendTextInput(String text, boolean isPaste) {
        if (keyboardController != null) {
            keyboardController.sendText(text, isPaste);
        }
    }


    public void setWordKeyboardEnabled(boolean enabled) {
        if (keyboardController != null) {
            keyboardController.setEnabled(enabled);
        }
    }

    // 重置键盘
    public void resetKeyboardController() {
        if (keyboardController != null) {
            keyboardController.reset();
        }
    }

    public void resetInputHandler() {
        if (null != inputHandler) {
            inputHandler.reset();
        }
    }

    public InputManager getInputManager() {
        return inputManager;
    }

    /**
     * Return the integer letterbox offsets computed in onSizeChanged.
     */
    public float getRenderViewLeft() {
        return renderViewLeft;
    }

    public float getRenderViewTop() {
        return renderViewTop;
    }

    /**
     * Undoes setup in reverse: EventBus, device listener and InputHandler, service binding, then
     * the gamepad SDK, which is disconnected first if connected and then dropped.
     */
    public void release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (inputHandler != null) {
            if (inputManager != null) {
                inputManager.unregisterInputDeviceListener(inputHandler);
            }
            inputHandler.destroy();
        }
        if (serviceBound) {
            try {
                // Unbind failures are ignored, so release can always continue.
                activity.unbindService(serviceConnection);
            } catch (Exception e) {
            }
        }
        if (flydigiManager != null) {
            if (flydigiConnected) {
                flydigiConnected = false;
                flydigiManager.K();
            }
            flydigiManager.h0();
            flydigiManager = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCursorEvent(UpdateCursorEvent event) {
        // The remote cursor follows the local one plus scroll, minus the letterbox when not full
        // screen. Example: local 1200, scroll 100 and left offset 240 give 1060.
        remoteCursorView.setX(cursorView.getX() + scrollView.getScrollX() - (!streamView.isFullScreen() && mRenderingWidth < DL_CONTENT_WIDTH ? renderViewLeft : 0));
        remoteCursorView.setY(cursorView.getY() + scrollView.getScrollY() - (!streamView.isFullScreen() && mRenderingHeight < DL_CONTENT_HEIGHT ? renderViewTop : 0));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetSize(ResetFrameSizeEvent event) {
        // Trackers take the new frame size from the event. The view sizing then reapplies the
        // content-size constants.
        for (TouchTracker touchHandler : touchHandlers) {
            touchHandler.setSize(event.getWidth(), event.getHeight());
        }
        initStreamViewSize();
    }

    @Override
    public void onInputDeviceAdded(int deviceId) {
        if (inputManager == null) {
            return;
        }
        // Unknown devices and non-keyboards are ignored. Both alphabetic and non-alphabetic
        // keyboards update mouse mode and recheck the default input method.
        InputDevice inputDevice = inputManager.getInputDevice(deviceId);
        if (inputDevice == null) {
            return;
        }
        int keyboardType = inputDevice.getKeyboardType();
        if (!inputHandler.isKeyboardDevice(inputDevice)) {
            return;
        }
        if (keyboardType == InputDevice.KEYBOARD_TYPE_NON_ALPHABETIC || keyboardType == InputDevice.KEYBOARD_TYPE_ALPHABETIC) {
            String defaultInputMethod = Settings.Secure.getString(
                    activity.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
            updateMouseMode(deviceId);//设备号
            sogouImeActive = false;
            if (!TextUtils.isEmpty(defaultInputMethod)
                    && (defaultInputMethod.contains("sogou") || defaultInputMethod.contains("Sogou"))) {
                sogouImeActive = true;
            }
        }
    }

    public boolean onCharacterKeys(int direction, int action, KeyEvent event) {
        // For multi-character key events, each character is sent as Unicode. With no session
        // nothing is sent, but true is still returned.
        String text = event.getCharacters();
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        int l = text.length();
        for (int i = 0; i < l; i++) {
            char c = text.charAt(i);
            if (session == null) {
                continue;
            }
            session.sendUnicodeChar(0, c);
        }

        return true;
    }

    public void initGyroscope() {
        // Mode 1 (the default) allows either landscape direction; other modes record a tracking
        // event and fix the orientation. The sensor controller then gets its mode, sensitivity and
        // starting rotation from preferences.
        int mode = SPController.getInstance().getIntValue("key_gyroscope_mode", 1);
        if (mode != 1) {
            if (gamesListener != null) {
                gamesListener.obtarenTrack("gyroscope");
            }
            this.setScreenOrientation(false);
        } else {
            this.setScreenOrientation(true);
        }
        SensorMouseController.getInstance().setMode(mode);
        SensorMouseController.getInstance().setSensitivity(SPController.getInstance().getGyroscopeSensitivity());
        SensorMouseController.getInstance().setRotation(SPController.getInstance().getIntValue("key_gyroscope_default_angle", 0));
        SensorMouseController.getInstance().setMoveListener(new SensorMouseController.MouseMoveListener() {
            @Override
            public void onMove(float absolute, float delta) {
                // Sensor moves update both cursors synchronously and send the scaled remote
                // position with the raw values.
                int[] potision = toCursorPosition(absolute, delta);
                session.sendSensorMouseMove(scaleCoordinate(true, potision[0]), scaleCoordinate(false, potision[1]), 8, false, absolute, delta);
            }

        });
    }

    public boolean isSogouImeActive() {
        return sogouImeActive;
    }

    public boolean onTouchMotion(MotionEvent event) {
        // 手柄事件已处理则不再处理触屏
        int eventSource = event.getSource();
        // Joystick motion is dropped from touch handling only when InputHandler consumes it.
        if (((eventSource & InputDevice.SOURCE_CLASS_JOYSTICK) != 0) && inputHandler.handleMotionEvent(event)) {
            return true;
        }

        if (((eventSource & InputDevice.SOURCE_CLASS_POINTER) != 0)
                && (eventSource == InputDevice.SOURCE_MOUSE
                || (event.getPointerCount() >= 1)
                && (event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE))) {
            // Mouse pointers send their scaled absolute position on ACTION_MOVE with reference 7.
            // All mouse events are consumed, so touch trackers never see them.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                GSLog.info("scale scale 100 : 拖拽问题");
                session.sendMousePosition(scaleCoordinate(true, event.getX()), scaleCoordinate(false, event.getY()), 7, false);
            }

            return true;
        }

        // 三指按下
        if ( event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN
                && event.getPointerCount() == 3) {
            // A third finger cancels both trackers and starts the three-finger state that
            // onTouchMotion's release branch checks.
            threeFingerDragActive = true;
            for (TouchTracker touchHandler : touchHandlers) {
                GSLog.info("scale scale 100 drag 8-0");
                touchHandler.cancel();
            }
            return true;
        }
        TouchTracker touchHandler = getTouchHandler(event.getPointerCount() - 1);
        if (touchHandler == null) return false;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                // Moves during a long press are ignored. Once a second finger has landed, moves
                // cancel both trackers instead of steering.
                if (touchHandler.isLongPress()) return false;//如果是长按则不处理
                if (multiTouchActive) {
                    //多指触屏时取消所有触摸处理
                    for (TouchTracker tracker : touchHandlers) {
                        tracker.cancel();
                    }
                    return false;
                }
                // Example: lastX 500, new x 510 and sensitivity 1.5 give a delta of 15.
                float absPointerDeltaX = (event.getX() - lastX) * session.mouseSensitivity;
                float absPointerDeltaY = (event.getY() - lastY) * session.mouseSensitivity;
                lastX = event.getX();
                lastY = event.getY();
                int[] potision = toCursorPosition(absPointerDeltaX, absPointerDeltaY);
                // Each tracker whose pointer index exists gets its own raw finger position plus
                // the shared scaled remote cursor position and delta.
                for (TouchTracker c : touchHandlers) {
                    if (c.getPointerIndex() < event.getPointerCount()) {
                        c.touchMove((int) event.getX(c.getPointerIndex()), (int) event.getY(c.getPointerIndex()),
                                (int) scaleCoordinate(true, potision[0]), (int) scaleCoordinate(false, potision[1]),
                                absPointerDeltaX, absPointerDeltaY);
                    }
                }

                return true;
            }
            case MotionEvent.ACTION_DOWN:
                GSLog.info("scale scale 100 action_dwon : " + remoteCursorView.getX() + " , " + cursorView.getX());
                // The first finger becomes the movement basis. Returning false lets other handlers
                // see the event as well.
                activePointerId = event.getPointerId(0);
                lastX = event.getX();
                lastY = event.getY();
                touchHandler.touchDown(lastX, lastY);
                multiTouchActive = false;
                return false;
            case MotionEvent.ACTION_POINTER_DOWN:
                GSLog.info("scale scale 100 action_point_dwon");
                // The tracker was chosen by the new pointer count, so a second finger goes to
                // tracker 1.
                activePointerId = event.getPointerId(event.getActionIndex());
                lastX = event.getX(event.getActionIndex());
                lastY = event.getY(event.getActionIndex());
                touchHandler.touchDown(lastX, lastY);

                multiTouchActive = true;
                return false;
            case MotionEvent.ACTION_POINTER_UP:
                GSLog.info("scale scale 100 action_point_up");
                //如果是长按则不处理
                if (activePointerId == event.getPointerId(event.getActionIndex()) && !touchHandler.isLongPress()) {
                    // The active pointer went up, so update our indices and origins.
                    // Use the other finger for basis of movement if applicable.
                    int activeIndex = (event.getActionIndex() == 0) ? 1 : 0;
                    activePointerId = event.getPointerId(activeIndex);
                    lastX = event.getX(activeIndex);
                    lastY = event.getY(activeIndex);
                }
            // Fall through
            case MotionEvent.ACTION_UP:
                GSLog.info("scale scale 100 action_up ： " + threeFingerDragActive);

                multiTouchActive = false;

                // A single-finger release after a long press in the three-finger state opens the
                // word keyboard and resets its guide counter.
                if (event.getPointerCount() == 1 && touchHandler.isLongPress() && threeFingerDragActive) {
                    gamesListener.showWordKeyboard(false, "1");

                    threeFingerDragActive = false;
                    SPController.getInstance().setIntValue("key_wordkeyboard_guide_count", 0);
                    GSLog.info("scale scale 100 return true00");
                    return true;
                }
                if (!threeFingerDragActive) {
                    touchHandler.touchUp(lastX, lastY);
                }

                //多指触摸时首个手指松开，由第二个手指接管
                if (event.getActionIndex() == 0 && event.getPointerCount() > 1 && !touchHandler.isLongPress()) {
                    GSLog.info("scale scale 100 2222222222222");
                    touchHandler.touchDown((int) event.getX(1), (int) event.getY(1));
                }
                break;
            default:
                return false;
        }
        return false;
    }

    /**
     * Pinch gestures zoom the stream view between 1 and StreamView.MAX_SCALE and keep the scroll
     * position around the focus point. A tracking event is sent only when the final scale differs
     * from the starting one.
     */
    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override public boolean onScaleBegin(ScaleGestureDetector detector) {
            // 缩放期间禁止滚动
            scrollView.setScrollEnabled(false);

            // Captured so that onScaleEnd can tell whether the gesture changed the zoom.
            beginScale = currentScale;
            return true;
        }

        @Override public boolean onScale(ScaleGestureDetector detector) {
            currentScale *= detector.getScaleFactor();
            // Example: 1.0 × 1.1 gives 1.1, while 1.0 × 0.9 is clamped back to 1.
            currentScale = Math.max(1.f, Math.min(currentScale, StreamView.MAX_SCALE));
            streamView.setZoom(currentScale);

            // 以缩放焦点为中心滚动画面
            if (!streamView.isZoomBoundX() && !streamView.isZoomBoundY()) {
                float scrollXOld = (scrollView.getScrollX()) * detector.getScaleFactor();
                float scrollYOld = (scrollView.getScrollY()) * detector.getScaleFactor();
                float contentX = (scrollView.getScrollX() + detector.getFocusX()) * detector.getScaleFactor();
                float contentY = (scrollView.getScrollY() + detector.getFocusY()) * detector.getScaleFactor();
                GSLog.info("scale scale 0 focusX,Y : (" + detector.getFocusX() + " , " + detector.getFocusY() + ") ,  scrollX,Y : ("
                        + scrollView.getScrollX() + "," + scrollView.getScrollY() + ") , "  + detector.getScaleFactor());
                // Algebraically dx = focusX × (factor - 1). Example: focus 400 and factor 1.1
                // scroll by 40, which keeps the point under the fingers fixed. This is skipped
                // when either axis is at its zoom bound.
                float dx = (contentX - scrollXOld) - detector.getFocusX();
                float dy = (contentY - scrollYOld) - detector.getFocusY();
                scrollView.scrollBy((int) dx, (int) dy);
            }
            return true;
        }

        float currentScale = 1.f;
        float beginScale;

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            scrollView.setScrollEnabled(true);
            if (gamesListener != null) {
                if (beginScale != currentScale) {
                    Map<String, Object> params = new HashMap<>(1);
                    params.put("port", 1);
                    gamesListener.obtarenTrack("control_panel_zoom", params);
                }
            }
        }
    }

    private void initStreamView() {
        streamView.setOnSizeChangedListener(new StreamView.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldW, int oldH) {
                // Example: content 2400x1080 rendered at 1920x1080 gives scale 1.25 by 1, left
                // 240, right 2160, top 0 and bottom 1080.
                mRenderingWidth = w;
                mRenderingHeight = h;
                mRenderScaleX = DL_CONTENT_WIDTH * 1.f / mRenderingWidth;
                mRenderScaleY = DL_CONTENT_HEIGHT * 1.f / mRenderingHeight;

                renderViewLeft = (int) ((DL_CONTENT_WIDTH - w) / 2f);
                renderViewRight = renderViewLeft + mRenderingWidth;

                renderViewTop = (int) ((DL_CONTENT_HEIGHT - h) / 2f);
                renderViewBottom = renderViewTop + mRenderingHeight;

                GSLog.info("heheda getLeft = " + streamView.getLeft() + " ,getRight = " + streamView.getRight()
                        + " ,getTop = " + streamView.getTop() + " ,getBottom = " + streamView.getBottom());
                GSLog.info("heheda onSizeChanged w = " + w + " ,h = " + h + " ,mRenderScaleX = " + mRenderScaleX + " ,mRenderScaleY = " + mRenderScaleY);
                GSLog.info("heheda mRenderViewLeft = " + renderViewLeft + " ,mRenderViewRight = " + renderViewRight
                        + " ,mRenderViewTop = " + renderViewTop + " ,mRenderViewBottom = " + renderViewBottom);
            }
        });
        if (Build.VERSION.SDK_INT >= 26) {
            // Pointer capture is only granted to a focused view, so the view is made focusable.
            // Captured events then take the same path as generic mouse motion.
            streamView.setFocusable(true);
            streamView.setDefaultFocusHighlightEnabled(false);
            streamView.setOnCapturedPointerListener(new View.OnCapturedPointerListener() {
                @Override
                public boolean onCapturedPointer(View view, MotionEvent event) {
                    return onPointerMotion(event);
                }
            });
        }

        streamView.setScaleGestureDetector(new ScaleGestureDetector(activity, new PinchZoomListener()));

        streamView.setStreamViewListener(new StreamView.StreamViewListener() {
            // Content position of the last finger move or left touch, used to compute move deltas.
            int lastTouchX = 0;
            int lastTouchY = 0;

            @Override
            public void onStreamKeyboard() {
                GSLog.info("scale scale 50 onStreamKeyboard");
                gamesListener.showWordKeyboard(false, "1");
            }

            @Override
            public void onStreamViewEndTouch() {
                GSLog.info("scale scale 50 onStreamViewEndTouch");
                scrollView.setScrollEnabled(true);
                // After wheel scrolling by touch ends, the session is told scrolling is over.
                if (mToWheel) {
                    mToWheel = false;
                    session.updateScrollState(true);
                }
            }

            // A move sets mSendMouseMove, so the first following scroll sends
            // updateScrollState(false). A scroll sets mToWheel, which the end of the touch clears
            // with updateScrollState(true).
            boolean mSendMouseMove = false, mToWheel = false;

            @Override
            public void onStreamViewRightTouch(float x, float y, boolean touchDown, MotionEvent e) {
                GSLog.info("scale scale 50 onStreamViewRightTouch");
                if (touchDown) {
                    if (gamesListener != null) {
                        gamesListener.showMouseEffect(false);
                    }

                    // With the custom keyboard shown, scroll is added and the letterbox subtracted
                    // before scaling; otherwise the view coordinate is scaled directly. Example: x
                    // 300, scroll 0, left 240 and scale 1.25 give 75.
                    session.sendMouseButtonDown((byte) 3, scaleCoordinate(true, x + (IS_SHOW_CUSTOM_KEYBOARD ? scrollView.getScrollX() - (!streamView.isFullScreen() && mRenderingWidth < DL_CONTENT_WIDTH ? renderViewLeft : 0) : 0)),
                            scaleCoordinate(false, y + (IS_SHOW_CUSTOM_KEYBOARD ? scrollView.getScrollY() - (!streamView.isFullScreen() && mRenderingHeight < DL_CONTENT_HEIGHT ? renderViewTop : 0) : 0)));
                } else {
                    session.sendMouseButtonUp((byte) 3, scaleCoordinate(true, x + (IS_SHOW_CUSTOM_KEYBOARD ? scrollView.getScrollX() - (!streamView.isFullScreen() && mRenderingWidth < DL_CONTENT_WIDTH ? renderViewLeft : 0) : 0)),
                            scaleCoordinate(false, y + (IS_SHOW_CUSTOM_KEYBOARD ? scrollView.getScrollY() - (!streamView.isFullScreen() && mRenderingHeight < DL_CONTENT_HEIGHT ? renderViewTop : 0) : 0)));
                }
            }

            // 滑动事件，移动鼠标事件
            @Override public void onStreamViewMove(float x, float y, boolean resetDelta) {
                GSLog.info("scale scale 50 onStreamViewMove");
                mSendMouseMove = true;
                x = scaleCoordinate(true, (x + (IS_SHOW_CUSTOM_KEYBOARD ? scrollView.getScrollX() - (!streamView.isFullScreen() && mRenderingWidth < DL_CONTENT_WIDTH ? renderViewLeft : 0) : 0)));
                y = scaleCoordinate(false, (y + (IS_SHOW_CUSTOM_KEYBOARD ? scrollView.getScrollY() - (!streamView.isFullScreen() && mRenderingHeight < DL_CONTENT_HEIGHT ? renderViewTop : 0) : 0)));

                // Coordinates are clamped to the content area before deltas are taken. resetDelta
                // sends the position with a zero delta.
                if (x < 0) x = 0;
                if (x > DL_CONTENT_WIDTH) x = DL_CONTENT_WIDTH;
                if (y < 0) y = 0;
                if (y > DL_CONTENT_HEIGHT) y = DL_CONTENT_HEIGHT;
                int deltaX = (int) (x - lastTouchX);
                int deltaY = (int) (y - lastTouchY);
                lastTouchX = (int) x;
                lastTouchY = (int) y;
                if (resetDelta) {
                    GSLog.info("scale scale 50 : sendMouseMove 0");
                    session.sendMouseMove(x, y, 8, false, 0, 0);
                } else {
                    GSLog.info("scale scale 50 : sendMouseMove 1");
                    session.sendMouseMove(x, y, 8, false, deltaX, deltaY);
                }
            }

            @Override
            public void onTouchState(int status, float x, float y) {
                GSLog.info("scale scale 50 onTouchState");
                if (gamesListener != null) {
                    gamesListener.onTouchHoldViewChange(status, x, y);
                }

            }

            @Override
            public void onStreamViewLeftTouch(float x, float y, boolean touchDown, MotionEvent e) {
                GSLog.info("scale scale 50 onStreamViewLeftTouch");
                x = scaleCoordinate(true, (x + (IS_SHOW_CUSTOM_KEYBOARD ? scrollView.getScrollX() - (!streamView.isFullScreen() && mRenderingWidth < DL_CONTENT_WIDTH ? renderViewLeft : 0) : 0)));
                y = scaleCoordinate(false, (y + (IS_SHOW_CUSTOM_KEYBOARD ? scrollView.getScrollY() - (!streamView.isFullScreen() && mRenderingHeight < DL_CONTENT_HEIGHT ? renderViewTop : 0) : 0)));
                // A left touch resets the move basis, so the first move after it does not jump.
                lastTouchX = (int) x;
                lastTouchY = (int) y;
                if (touchDown) {
                    if (gamesListener != null) {
                        gamesListener.showMouseEffect(true);
                    }
                    session.sendMouseButtonDown((byte) 1, x, y);
                } else {
                    session.sendMouseButtonUp((byte) 1, x, y);
                }
            }

            @Override
            public void onStreamViewBeginTouch() {
                GSLog.info("scale scale 50 onStreamViewBeginTouch");
                scrollView.setScrollEnabled(false);
            }

            @Override
            public void onStreamViewScroll(boolean listUp, float distance) {
                GSLog.info("scale scale 50 onStreamViewScroll");
                if (mSendMouseMove) {
                    mSendMouseMove = false;
                    session.updateScrollState(false);
                }
                // Scrolling up sends -1 and down sends 1.
                session.sendMouseScroll((byte) (listUp ? -1 : 1));
                mToWheel = true;
            }

            @Override
            public void onTouchDown(int index, float x, float y) {
                //修改传递的内容，这样可以多次调用
                x = (short) (int) scaleCoordinate(true, (x + (IS_SHOW_CUSTOM_KEYBOARD ? scrollView.getScrollX() - (!streamView.isFullScreen() && mRenderingWidth < DL_CONTENT_WIDTH ? renderViewLeft : 0) : 0)));
                y = scaleCoordinate(false, (y + (IS_SHOW_CUSTOM_KEYBOARD ? scrollView.getScrollY() - (!streamView.isFullScreen() && mRenderingHeight < DL_CONTENT_HEIGHT ? renderViewTop : 0) : 0)));

                session.sendTouchDown((byte) index, x, y);
            }

            @Override
            public void onTouchUp(int id, float x, float y) {
                //修改传递的内容，这样可以多次调用
                x = (short) (int) scaleCoordinate(true, (x + (IS_SHOW_CUSTOM_KEYBOARD ? scrollView.getScrollX() - (!streamView.isFullScreen() && mRenderingWidth < DL_CONTENT_WIDTH ? renderViewLeft : 0) : 0)));
                y = scaleCoordinate(false, (y + (IS_SHOW_CUSTOM_KEYBOARD ? scrollView.getScrollY() - (!streamView.isFullScreen() && mRenderingHeight < DL_CONTENT_HEIGHT ? renderViewTop : 0) : 0)));

                session.sendTouchUp((byte) id, x, y);
            }

            @Override
            public void onTouchMove(int index, int id, float x, float y) {
                x = (short) (int) scaleCoordinate(true, (x + (IS_SHOW_CUSTOM_KEYBOARD ? scrollView.getScrollX() - (!streamView.isFullScreen() && mRenderingWidth < DL_CONTENT_WIDTH ? renderViewLeft : 0) : 0)));
                y = scaleCoordinate(false, (y + (IS_SHOW_CUSTOM_KEYBOARD ? scrollView.getScrollY() - (!streamView.isFullScreen() && mRenderingHeight < DL_CONTENT_HEIGHT ? renderViewTop : 0) : 0)));
                session.sendTouchMove((byte) index, (byte) id, x, y);
            }

            @Override
            public void onStreamViewMultiMove(int pointerIndex, float x, float y, MotionEvent e) {
                GSLog.info("scale scale 50 onStreamViewMove");
                int pos = 0;
                // Example: two pointers fill entries 0 to 3 as x0, y0, x1, y1, each clamped to the
                // content size. Later entries keep earlier values, and the whole array is sent
                // with the event.
                for (int i = 0; i < e.getPointerCount(); i++) {
                    pointerCoords[pos] = (short) (int) (scaleCoordinate(true, (e.getX(i) + (IS_SHOW_CUSTOM_KEYBOARD ? scrollView.getScrollX() - (!streamView.isFullScreen() && mRenderingWidth < DL_CONTENT_WIDTH ? renderViewLeft : 0) : 0))));
                    if (pointerCoords[pos] < 0) pointerCoords[pos] = 0;
                    if (pointerCoords[pos] > DL_CONTENT_WIDTH) pointerCoords[pos] = (short)  DL_CONTENT_WIDTH;

                    pos++;
                    pointerCoords[pos] = (short) (int) (scaleCoordinate(false, (e.getY(i) + (IS_SHOW_CUSTOM_KEYBOARD ? scrollView.getScrollY() - (!streamView.isFullScreen() && mRenderingHeight < DL_CONTENT_HEIGHT ? renderViewTop : 0) : 0))));
                    if (pointerCoords[pos] < 0) pointerCoords[pos] = 0;
                    if (pointerCoords[pos] > DL_CONTENT_HEIGHT) pointerCoords[pos] = (short)  DL_CONTENT_HEIGHT;
                    pos++;
                }

                // 发送指定触屏移动事件
                session.sendMultiTouchMove((byte) pointerIndex, pointerCoords, e);
            }
        });
        // Focus comes before pointer capture, and generic motion such as mouse hover and scroll
        // takes the same path as captured motion.
        streamView.requestFocus();
        streamView.setOnGenericMotionListener(new View.OnGenericMotionListener() {
            @Override public boolean onGenericMotion(View v, MotionEvent event) {
                return onPointerMotion(event);
            }
        });

    }

    private void initInputHandler() {
        // This object receives InputHandler's key, mouse, device and gyroscope callbacks. The
        // device listener is registered with a null handler, so callbacks arrive on the calling
        // thread's looper.
        inputHandler = new InputHandler(session, gStreamAppSub, true, gamesListener);
        inputHandler.setInputEventListener(this);
        inputHandler.setDeviceCallback(this);
        inputHandler.setGyroscopeListener(this);
        touchGestureHandler = TouchGestureFactory.create(activity, streamView, this, gamesListener);
        inputManager = (InputManager) activity.getSystemService(Context.INPUT_SERVICE);
        if (inputManager != null) {
            inputManager.registerInputDeviceListener(inputHandler, null);
        }
        if (SPController.getInstance().config.enableUsbDriver)
        {
            Intent intent = new Intent(activity, UsbDriverService.class);
            // The USB driver service is bound only when the config enables it; serviceBound
            // records whether binding started.
            serviceBound = activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            GSLog.info("bindService");
        }
    }

    /**
     * Requires API 19. The SDK connection callback records success. The key callback maps each
     * event with KeyMapper: 0 is ignored, -1 and -2 scroll by 1 and -1, 1 to 3 press touch
     * buttons, and other codes pass through modifier handling before being sent with the current
     * modifiers.
     */
    public void initFlydigiSdk() {
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        // 飞智手柄连接并设置监听后自动工作
        flydigiManager = new com.flydigi.sdk.android.k_2(activity);
        flydigiManager.f = new com.flydigi.sdk.android.j_2() {
            @Override
            public void a(boolean success) {
                flydigiConnected = success;
            }

            @Override
            public void c(String deviceName, int errorCode) {
            }

            @Override
            public void b(String deviceName) {

            }
        };
        flydigiManager.h = new com.flydigi.sdk.android.f_2() {
            @Override
            public void a(ArrayList<o> events) {
                for (int i = 0; i < events.size(); i++) {
                    o event = events.get(i);
                    if (event == null) {
                        continue;
                    }
                    short keyMap = KeyMapper.toKeyCode(events.get(i).b());
                    boolean keyDown = events.get(i).c();
                    if (keyMap == 0) {
                        continue;
                    }
                    if (keyMap == -1) {
                        sendMouseWheel((byte) 1);
                        continue;
                    }
                    if (keyMap == -2) {
                        sendMouseWheel((byte) -1);
                        continue;
                    }
                    if (keyMap >= 1 && keyMap <= 3) {
                        sendTouchButton(keyDown, (byte) keyMap, -1, -1);
                        continue;
                    }
                    if (handleModifierKey(keyMap, keyDown)) {
                        continue;
                    }
                    if (keyDown) {
                        GSLog.info("BY flydigi keyMap = " + keyMap + " down");
                        sendKeyEvent(keyMap, (byte) 3, getModifierState());
                    } else {
                        GSLog.info("BY flydigi keyMap = " + keyMap + " up");
                        sendKeyEvent(keyMap, (byte) 4, getModifierState());
                    }
                }
            }
        };
        flydigiManager.i = new com.flydigi.sdk.android.i_2() {

            @Override
            public void a(int x, int y, int w) {
                // 12位有符号的X、Y位移
                int xOffsetValue = (x & 0x0FF) | ((y << 8) & 0xf00);
                if ((xOffsetValue & 0x800) != 0) {
                    xOffsetValue = 0xfffff000 | xOffsetValue;
                }
                int yOffsetValue = ((y >> 4) & 0x0f) | ((w << 4) & 0x0ff0);
                if ((yOffsetValue & 0x800) != 0) {
                    yOffsetValue = yOffsetValue | 0xfffff000;
                }
                // Non-zero moves are scaled, update both cursors through a post, and are sent with
                // the held-button flag.
                if (xOffsetValue != 0 || yOffsetValue != 0) {
                    float deltax = xOffsetValue * session.mouseSensitivity;
                    float deltay = yOffsetValue * session.mouseSensitivity;
                    int[] odition = moveCursor(deltax, deltay, true);
                    session.sendMouseMoveHeld(scaleCoordinate(true, odition[0]), scaleCoordinate(false, odition[1]), 8, false, deltax, deltay, rightButtonHeld);

                }
            }
        };
    }

    public void stopFlydigiSdk() {
        // The SDK is closed here only while no gamepad is connected; release() handles the
        // connected case.
        if (flydigiManager != null && !flydigiConnected) {
            flydigiManager.D();//关闭SDK
        }
    }


    /**
     * 延迟回调定时器任务
     */
    public synchronized void scheduleButtonRelease() {
        // Each call cancels the previous timer, so a burst of scrolls produces a single release 50
        // ms after the last one. The daemon timer runs the task on its own thread.
        cancelScheduledRelease();

        releaseTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Clearing these lets relative moves be sent again and stops reporting the wheel
                // button.
                buttonStateMask = 0;
                mouseWheelActive = false;

                session.sendButtonRelease();
            }
        };

        releaseTimer = new Timer(true);
        releaseTimer.schedule(releaseTimerTask, 50L);
    }

    public synchronized void cancelScheduledRelease() {
        if (releaseTimerTask != null) {
            releaseTimerTask.cancel();
            releaseTimerTask = null;
        }
        if (releaseTimer != null) {
            releaseTimer.cancel();
            releaseTimer = null;
        }
    }

    @Override
    public void onGyroscopeMove(float x, float y) {
        // Gyroscope deltas are sensitivity-scaled, move both cursors through a post, and go out as
        // a mouse move of the scaled remote position.
        float deltax = x * session.mouseSensitivity;
        float deltay = y * session.mouseSensitivity;
        int[] odition = moveCursor(deltax, deltay, true);
        session.sendMouseMove(scaleCoordinate(true, odition[0]), scaleCoordinate(false, odition[1]), 8, false, deltax, deltay);
    }

    public void setGyroscopeMode(int mode) {
        SensorMouseController.getInstance().setMode(mode);
        // The mode is persisted so initGyroscope restores it. Mode 1 allows either landscape
        // direction.
        SPController.getInstance().setIntValue("key_gyroscope_mode", mode);
        this.setScreenOrientation(mode == 1);
    }

    public void updateMouseMode(int inputDeviceId) {
        // Repeated ids return early. For a new device, the tip dialog is shown only when the
        // mouse-mode preference (default true) is false.
        if (inputDeviceId == lastMouseMode) {
            return;
        }

        lastMouseMode = inputDeviceId;
        boolean mouseMode = SPController.getInstance().getBooleanValue("key_mouse_mode", true);
        if (mouseMode) {
            return;
        }

        gamesListener.showMouseModeTipDialog();
    }
}
