/*
 * Runs one streaming session for GameStreamActivity, which hands its lifecycle, surface, key,
 * touch and mouse events to this presenter. onCreate sets up the window geometry, decoder and
 * StreamConnection in a fixed order, and streaming only starts once surfaceChanged reports a
 * usable surface. StreamConnection callbacks drive a recovery loop of server-side repair,
 * throttled reconnects and error dialogs, coordinated through the streamPending, streamConnected,
 * repairPending and released flags. Touch, mouse, gamepad and gyroscope input all move one cursor
 * view clamped to the render rectangle and send positions scaled into stream coordinates, while
 * keyboards send translated key codes with a shared modifier state. releaseResouse tears the
 * session down once, and onStop always calls it before finishing the activity.
 */
package com.lornelia.gamestream.core.ui.gamestream;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.display.VirtualDisplay;
import android.hardware.input.InputManager;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lornelia.base.IActivityPresenter;
import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.base.util.ConfigFromApp;
import com.lornelia.base.util.GsonHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.lornelia.base.widget.WordKeyboard;
import com.lornelia.dlbaselib.util.AppLogger;
import com.lornelia.dlbaselib.util.CryptoUtil;
import com.lornelia.dlbaselib.util.JsonUtils;
import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.games.binding.input.driver.UsbDriverService;
import com.lornelia.games.communication.jni.GameStreamBridge;
import com.lornelia.games.preferences.PrefConfig;
import com.lornelia.games.preferences.PrefsHelper;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.api.SiteApi;
import com.lornelia.gamestream.core.api.listener.OnPushStartListener;
import com.lornelia.gamestream.core.api.listener.OnRepairServerListener;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.lornelia.gamestream.core.bean.LifeCycleBean;
import com.lornelia.gamestream.core.bean.QualityDelayTime;
import com.lornelia.gamestream.core.bean.StatisticsUser;
import com.lornelia.gamestream.core.bean.TypeGameAccountList;
import com.lornelia.gamestream.core.computers.IdentityManager;
import com.lornelia.gamestream.core.config.CoreConfig;
import com.lornelia.gamestream.core.input.binding.GamepadKeyTranslator;
import com.lornelia.gamestream.core.input.binding.InputHandler;
import com.lornelia.gamestream.core.input.binding.KeyboardTranslator;
import com.lornelia.gamestream.core.input.PointerListener;
import com.lornelia.gamestream.core.input.TapDetector;
import com.lornelia.gamestream.core.input.VirtualController;
import com.lornelia.gamestream.core.input.cursor.CursorControllerBase;
import com.lornelia.gamestream.core.input.binding.cursor.CursorControllerFactory;
import com.lornelia.gamestream.core.input.evdev.EvdevEventSink;
import com.lornelia.gamestream.core.io.im.IMRes;
import com.lornelia.gamestream.core.io.sessionapp.RepairServerRes;
import com.lornelia.gamestream.core.task.GameAccountClient;
import com.lornelia.gamestream.core.task.GameRepairer;
import com.lornelia.gamestream.core.task.SaveScreenshotTask;
import com.lornelia.gamestream.core.task.StatisticsClient;
import com.lornelia.gamestream.core.tools.ImageTaskUtils;
import com.lornelia.gamestream.core.ui.dialog.ConsumptionDialog;
import com.lornelia.gamestream.core.ui.dialog.DiscountPeriodDialog;
import com.lornelia.gamestream.core.ui.dialog.ExperienceOverDialog;
import com.lornelia.gamestream.core.ui.dialog.GuideSuspendBallDialog;
import com.lornelia.gamestream.core.ui.dialog.QuitSessionDialog;
import com.lornelia.gamestream.core.ui.dialog.RechargeTipDialog;
import com.lornelia.gamestream.core.ui.dialog.ResetSessionDialog;
import com.lornelia.gamestream.core.ui.dialog.RestartSessionDialog;
import com.lornelia.gamestream.core.ui.dialog.ShareDialog2;
import com.lornelia.gamestream.core.ui.dialog.ShareImageDialog;
import com.lornelia.gamestream.core.ui.dialog.StopUsingDialog;
import com.lornelia.gamestream.core.ui.dialog.prompt.CbPromptDialog;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.DateTimeUtil;
import com.lornelia.gamestream.core.utils.GSCache;
import com.lornelia.gamestream.core.utils.GSDialog;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.NotchScreenUtil;
import com.lornelia.gamestream.core.utils.TimeHelper;
import com.lornelia.gamestream.core.widget.holder.StringHolder;
import com.lornelia.gamestream.core.widget.keyboard.network.KeyboardRequestManager;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener;
import com.lornelia.gamestream.core.widget.softkeyboard.listener.KeyboardEventListener;
import com.lornelia.gamestream.core.widget.streamview.StreamView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.ScreenUtils;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.VibrationHelper;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardConfigNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.VKSpecialData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.CustomGameKeyboard;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.gyroscope.GyroscopeController;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.DataCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.KeyViewConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.main.VirtualKeyboardMainFragment;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.KeyboardConfigCallback;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import app.stream.connection.ConnectionErrorMessages;
import app.stream.connection.ConnectionListener;
import app.stream.connection.StreamConfig;
import app.stream.connection.StreamConnection;
import app.stream.connection.config.StreamLabel;
import app.stream.client.connection.image.BmpHeader;
import app.stream.media.AppContext;
import app.stream.media.decoder.CrashListener;
import app.stream.media.decoder.DecoderRenderer;
import app.stream.media.decoder.DecoderUtils;
import gamepad.driver.GamepadAxisListener;
import gamepad.driver.GamepadDriver;
import gamepad.driver.GamepadKeyEvent;
import gamepad.driver.GamepadKeyListener;
import gamepad.driver.GamepadStateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 这是 {@link GameStreamActivity} 的实际业务逻辑处理类
 */
public class GameStreamActivity2 implements IActivityPresenter, SurfaceHolder.Callback, ConnectionListener,
        View.OnSystemUiVisibilityChangeListener, EvdevEventSink, PointerListener, InputHandler.ModeListener {
    /**
     * Static, so it outlives a single presenter; the constructor clears it for each new session.
     * notifyMessage sets it when a type 1 message carries a value above 30 and at most 60, and
     * connectionTerminated then shows the stop-using dialog instead of trying to recover.
     */
    public static boolean isTimeLimited;

    /**
     * Packet-loss percentages that sort onPacketLoss reports into buckets in checkNetworkQuality:
     * 15 or more is high (and also counts as mid), 5 to under 15 is mid, 1 to under 5 is low, and
     * anything under 1 is poor.
     */
    private static final int COD_HIGH = 15, COD_MID = 5, COD_POOR = 1;
    /**
     * Window lengths in milliseconds for checkNetworkQuality: 10 s for the high bucket, 30 s for
     * the mid bucket, and 60 s for both the low and poor buckets.
     */
    private static final long REPEAT_TIME = 10 * 1000, REPEAT_TIME_MID = 30 * 1000, REPEAT_TIME_LOW = 60 * 1000;

    /**
     * Uptime of the last three-finger press; when the last finger lifts within 300 ms of it,
     * handleTouchEvent treats the gesture as a three-finger tap.
     */
    private long lastTripleTouchTime;
    /**
     * Screen capture chain, created on demand by onActivityResult and captureScreen, reused for
     * later screenshots, and released in onDestory on API 21 and up.
     */
    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;
    private SettingMenuListener settingMenu;
    /**
     * Result code and data Intent from the capture permission screen, stored so
     * createMediaProjection can build the projection from them.
     */
    private int projectionResultCode;
    /**
     * Set when connectionTerminated starts an autoRepair, so further repairable errors take the
     * plain reconnect path; it is cleared again after three such reconnects.
     */
    private boolean autoRepairTriggered;
    private Intent projectionIntent;
    /**
     * Plain reconnects since the last reset; it wraps to 0 when it reaches 3 and re-arms
     * autoRepairTriggered at the same time.
     */
    private int reconnectionCount;
    private ImageReader imageReader;
    /**
     * Last Num Lock and Caps Lock states sent to the host. The matching checked flags are cleared
     * in stopConnection, so the first key after a reconnect resends both states.
     */
    private boolean lastNumLockOn;
    /**
     * Wall-clock time of the last repair or reconnect attempt, updated by reconnectTask and
     * autoRepair. autoRepair and the disconnect thread in stopConnection delay a new attempt by 5
     * s when it comes within 5 s of this time.
     */
    private long lastRepairTime;
    private boolean lastCapsLockOn;
    private boolean numLockChecked;
    private boolean capsLockChecked;
    /**
     * Timer that re-grabs the cursor every 1.5 s on API 25 and below; startInputServices creates
     * it and onPause cancels it.
     */
    private Timer pointerCaptureTimer;
    /**
     * Eight-second watchdog started by autoRepair; if the repair request has not answered by then,
     * the last error goes back into connectionTerminated.
     */
    private CountDownTimer repairCountDownTimer;
    /**
     * 120 s timeout armed on termination and cleared by cancelReconnectTimer. connectionStarted
     * treats a non-null timer as the end of a recovery and tracks a successful repair.
     */
    private CountDownTimer reconnectCountDownTimer;
    /**
     * Error code of the most recent termination; autoRepair sends it to the server and does
     * nothing when it is 0.
     */
    private int lastErrorCode;
    /**
     * These listeners are created once and reused. releaseResouse cancels their pending requests
     * using each listener's toString as the request tag, so the same instance has to be kept for
     * the cancel to match.
     */
    private OnRepairServerListener repairServerListener;
    private OnPushStartListener pushStartListener;
    /**
     * Shared by every loadKeyboard call and created on first use.
     */
    private KeyboardConfigCallback keyboardConfigCallback;
    private InputManager inputManager;
    private DataCallback dataCallback;
    /**
     * Handles external controllers and keyboards: it is registered with InputManager for device
     * changes, receives joystick motion and external key events, and becomes the USB driver
     * service's listener once that service binds.
     */
    private InputHandler usbInputHandler;
    private GStreamApp gStreamApp;
    /**
     * 用于绘制触控板鼠标图标
     */
    private float touchDeltaX;
    /**
     * Summed touchpad deltas and the number of onMouseMove calls since the last send; onMouseMove
     * uses them to batch movement.
     */
    private float touchDeltaY;
    private float touchMoveCount;
    /**
     * Wi-Fi locks taken in acquireWifiLocks; they are not reference counted, so the single release
     * in releaseResouse frees each one.
     */
    private WifiManager.WifiLock wifiHighPerfLock;
    private WifiManager.WifiLock wifiLowLatencyLock;
    /**
     * On-screen controller, built with streamConnection; it is attached and marked connected only
     * for custom keyboards whose type is 2 or 3.
     */
    private VirtualController virtualController;
    private DecoderRenderer decoderRenderer;
    private ShareImageDialog shareImageDialog;
    /**
     * Rectangle in screen pixels that the video view occupies, set by the stream view's size
     * listener. Every cursor position is clamped into it and then measured from renderLeft and
     * renderTop before scaling into stream coordinates.
     */
    private int renderLeft, renderRight, renderTop, renderBottom;
    /**
     * Set by the decoder crash listener so releaseResouse keeps the crash counters instead of
     * clearing them.
     */
    private boolean crashed;
    private PrefConfig prefConfig;
    /**
     * Preferences holding CrashCount and LastNotifyCrashCount; the crash count is passed to
     * DecoderRenderer when it is built.
     */
    private SharedPreferences crashPrefs;
    private StreamConnection streamConnection;
    private RestartSessionDialog restartSessionDialog;
    private ResetSessionDialog resetSessionDialog;
    private StopUsingDialog stopUsingDialog;
    private ConsumptionDialog consumptionDialog;
    private RechargeTipDialog rechargeDialog;
    private QuitSessionDialog quitSessionDialog;
    private DiscountPeriodDialog discountDialog;
    private GuideSuspendBallDialog suspendBallDialog;
    /**
     * Prompt dialogs created lazily; dismissDialogs nulls the first two so they are rebuilt on the
     * next show, while the last one is reused for every plain notice.
     */
    private PromptDialog inputMethodTipDialog, mouseModeDialog, knownPromptDialog;
    /**
     * Notch size in pixels from the vendor-specific checks in initWindow, 0 when none matched;
     * stretchVideo subtracts it from the video width.
     */
    private int notchSize;
    private AudioCapture audioCapture;
    /**
     * Device id last passed to showMouseModeDialog, or -1 from showOperateModeTip; repeating the
     * same value shows nothing. Starts at 0.
     */
    private int lastMouseModeState;
    private Bitmap cursorBitmap;
    private VirtualKeyboardMainFragment virtualKeyboardFragment;
    /**
     * True when the default input method's id contains a particular vendor name; it is recomputed
     * each time a keyboard device is added, and showInputMethodTip only fires while it is true.
     */
    private boolean sogouInputMethod;
    /**
     * Limits the input method tip to once per presenter.
     */
    private boolean inputMethodTipShown;
    // 网络质量检查相关变量
    private int highBitrateCount, midBitrateCount, lowBitrateCount, poorBitrateCount;
    /**
     * Start time of the current counting window for each loss bucket, used by checkNetworkQuality.
     */
    private long highBitrateStartTime, midBitrateStartTime, lowBitrateStartTime, poorBitrateStartTime;
    private CursorControllerBase cursorController;
    private long lastEventTime;
    /**
     * Current bitrate gear, 1-based to match QualityDelayTime gears: onCreate sets it to the
     * stored grade plus 1, and onBitrateChanged maps 2000, 4000, 6000 and 8000 to gears 1 to 4.
     */
    private int bitrateGradeIndex;
    private GameRepairer gameRepairer;
    private CustomGameKeyboard customKeyboard;
    /**
     * Limits adjustBitrate's lowest-bitrate notice to one per 50 s.
     */
    private long lastLowNetworkToastTime;
    /**
     * Limits onPoorNetworkConnection's notice to one per 60 s, measured on the monotonic clock.
     */
    private long lastNetworkWarningTime;
    /**
     * A start or restart has been issued and connectionStarted has not yet completed it.
     * stopConnection only disconnects when this or streamConnected is set.
     */
    private boolean streamPending = false;
    /**
     * Set in onStreamConnected and cleared by stopConnection; onSystemUiVisibilityChange re-hides
     * the system bars only while it is set.
     */
    private boolean streamConnected = false;
    /**
     * Read by the disconnect thread after disconnect returns to decide whether to post
     * reconnectTask; onStop clears it so a disconnect still running does not reconnect after the
     * screen stops.
     */
    private boolean needReconnect = false;
    /**
     * surfaceChanged and surfaceDestroyed throw unless surfaceCreated is set first.
     */
    private boolean surfaceCreated = false;
    /**
     * Makes only the first surfaceChanged set the decoder surface and start the connection.
     */
    private boolean surfaceReady = false;
    /**
     * showStartTips shows the operating-mode tip directly only while this is true, then clears it.
     */
    private boolean showFirstTip = true;
    //自动修复次数
    private int repairAttempts = 0;
    //是否正在修复会话中
    private boolean repairPending = false;
    /**
     * Set when the repair request answers; the autoRepair watchdog acts only if it is still false
     * after 8 s.
     */
    private boolean repairDone = false;
    /**
     * Last pointer position shared by every pointer path: touch stores raw event coordinates, the
     * other paths store the clamped cursor position, and the touch and mouse handlers compute
     * their next delta from it.
     */
    private float touchX = 0;
    private float touchY = 0;
    /**
     * Mouse button bitmask from the previous event; handleMouseEvent XORs the new state against it
     * to find the buttons that changed.
     */
    private int buttonState = 0;
    //键盘输入是否发送到串流端
    private boolean inputGrabbed = true;
    /**
     * Set when the capture-toggle combo key goes down; its release, or any other key that arrives
     * first, posts toggleGrabTask and clears it.
     */
    private boolean pendingModifierToggle = false;
    /**
     * Modifier bitmask kept by handleModifierKey, with the same bits as getModifierState: 1 Shift,
     * 2 Ctrl, 4 Alt. Its low byte goes out with every key sent through getModifiers.
     */
    private int modifierState = 0;
    /**
     * Tap detectors for one and two fingers; handleTouchEvent picks index pointer count minus 1,
     * so three or more fingers have no detector.
     */
    private final TapDetector[] touchDetectors = new TapDetector[2];
    /**
     * Volatile flag set by the termination paths, the 120 s timeout and showStopUsingDialog.
     * Nothing in this class clears it, so at most one of these dialogs appears per presenter.
     */
    private volatile boolean connectionDialogShown = false;
    /**
     * Makes the one-time setup in onStreamConnected run only on the first successful connection,
     * not after reconnects.
     */
    private boolean streamSetupDone = false;
    //是否已释放
    private boolean released = false;
    /**
     * Text of the connection stage log shown by the view; reconnectTask and a successful repair
     * empty it before restarting, so it shows only the current attempt.
     */
    private StringBuilder logBuilder = new StringBuilder();
    /**
     * Amount added to the current gear's total by saveQualityDelayTimes; onPacketLoss raises it
     * for reports above 10% loss, and onBitrateChanged zeroes it.
     */
    private long qualityDelayMillis = 0;
    //鼠标到达屏幕边缘时的移动量
    private float edgeScrollX = 0;
    private float edgeScrollY = 0;
    /**
     * Stays null below API 19, so every use checks for null first.
     */
    private GamepadDriver gamepadDriver = null;
    public boolean gamepadActive = false;
    /**
     * Cursor position driven only by gamepad axis events, kept apart from the cursor view position
     * the other sources read; it starts at 0,0 and is clamped into the render rectangle on the
     * first move.
     */
    private float gamepadCursorX = 0;
    private float gamepadCursorY = 0;
    /**
     * Nothing in this class changes it, so grabCursor and onStreamConnected always attempt the
     * grab.
     */
    private boolean cursorAutoHide = true;
    /**
     * Video view size from the size listener, or the full screen size minus the notch after
     * stretchVideo; handleMouseEvent uses it as the right and bottom edge for edge scrolling.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * Screen size divided by video view size. Example: a 2340-pixel-wide screen with a
     * 1920-pixel-wide view gives 1.21875, so a cursor 960 px into the view is sent as x 1170.
     */
    private float renderScaleX = 1;
    private float renderScaleY = 1;
    /**
     * Display size filled in initWindow, which runs before initStreamConnection creates the tap
     * detectors from it.
     */
    private Point screenSize = new Point();
    private boolean usbBound = false;
    private boolean softKeyboardVisible = false;
    private boolean customKeyboardOpen = false;
    /**
     * True while a gamepad-style custom keyboard has hidden the cursor; onCursorData then stores
     * new cursor images without showing them.
     */
    private boolean cursorHiddenByKeyboard = false;
    /**
     * Binding for the USB driver service; on connect the service's binder receives usbInputHandler
     * as its listener, and the disconnect callback does nothing.
     */
    private ServiceConnection usbServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            ((UsbDriverService.UsbDriverBinder) binder).setListener(usbInputHandler);
            usbBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    /**
     * Posted on EventBus at the start of releaseResouse so subscribers learn that the session
     * stopped.
     */
    private LifeCycleBean lifeCycleBean = new LifeCycleBean(LifeCycleBean.STOP_CYCLE);
    /**
     * Flips whether keyboard input goes to the host by ungrabbing or grabbing the cursor and
     * inverting inputGrabbed; while inputGrabbed is false, handleKeyDown and handleKeyUp return
     * false without sending.
     */
    private final Runnable toggleGrabTask = new Runnable() {
        @Override
        public void run() {
            if (inputGrabbed) {
                cursorController.ungrab();
            } else {
                cursorController.grab();
            }
            inputGrabbed = !inputGrabbed;
        }
    };
    /**
     * Lets connectionStarted defer onStreamConnected by 4 s; onStop removes it so it cannot fire
     * after the session stops.
     */
    private final Runnable delayedConnectTask = new Runnable() {
        @Override
        public void run() {
            onStreamConnected();
        }
    };
    /**
     * Used by autoRepair to run itself again after the 5 s throttle; onStop removes any pending
     * run.
     */
    private Runnable autoRepairTask = new Runnable() {
        @Override
        public void run() {
            autoRepair();
        }
    };
    /**
     * Restarts the stream after a plain disconnect; it is posted only from stopConnection and
     * skips while a restart is already pending.
     */
    private Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            GSLog.info("-------diff------> " + (System.currentTimeMillis() - lastRepairTime));
            lastRepairTime = System.currentTimeMillis();
            // repairPending stays set until onStreamConnected, stageFailed or a stop without
            // reconnect clears it, so overlapping posts restart only once.
            if (repairPending) {
                return;
            }
            repairAttempts++;
            view.setReconnectCount(repairAttempts);
            // Empties the stage log so the view shows only this attempt's stages.
            logBuilder = logBuilder.delete(0, logBuilder.length());
            // Touch handling in the connection context is switched off before restarting.
            streamConnection.getConnectionContext().touchEnabled = false;
            // Unlike the starts in surfaceChanged and in the repair callback, this start passes
            // true as a third argument.
            streamConnection.start(AppContext.getContext(), decoderRenderer, true);
            repairPending = true;
            streamPending = true;
        }
    };
    /**
     * Re-applies fullscreen system UI flags; hideSystemUi posts it with a delay, and API 19 and up
     * get a different flag set from older versions.
     */
    private final Runnable hideSystemUiTask = new Runnable() {
        @Override
        public void run() {
            if (Build.VERSION.SDK_INT >= 19) {
                activity.getWindow().getDecorView().setSystemUiVisibility(5894);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(5);
            }
        }
    };
    private final GameStreamActivity activity;
    private final GameStreamView view;
    private MediaProjectionManager mediaProjectionManager;
    private int screenDensity;
    private BmpHeader bmpHeader;
    private boolean isLiveBroadcast;
    private String errorCodeFormat;

    /**
     * Gathers only values that need no other setup: display density for screen capture, the
     * live-broadcast flag, the error code format and a BMP header that onCursorData reuses.
     */
    GameStreamActivity2(GameStreamActivity activity, GameStreamView view) {
        isTimeLimited = false;
        this.activity = activity;
        this.view = view;
        if (Build.VERSION.SDK_INT >= 21) {
            // Screen capture needs API 21; below it the manager stays null.
            mediaProjectionManager = (MediaProjectionManager) this.activity.getSystemService("media_projection");
        }
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenDensity = metrics.densityDpi;
        // The header is built once; onCursorData copies its 54 bytes in front of every fixed-size
        // cursor image.
        bmpHeader = new BmpHeader();
        bmpHeader.build();
        // When set, onCursorData ignores cursor images from the host.
        isLiveBroadcast = SPController.getInstance().getBooleanValue("key_is_live_broadcast", false);
        errorCodeFormat = this.activity.getResources().getString(R.string.dl_error_code_format);
    }

    /**
     * The setup order matters: initWindow sets the landscape screen size, screenSize, the cursor
     * controller and the setting menu; initDecoder creates prefConfig and decoderRenderer;
     * initStreamConnection needs all of these and creates streamConnection, which the virtual
     * controller, gamepad and gyroscope handlers then use.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        initKeyboardSettings();
        initWindow();
        acquireWifiLocks();
        initDecoder();
        initStreamConnection();
        sendGameAccounts();
        initSoftKeyboard();
        initVirtualController();
        initGamepad();
        initGyroscope();
        sendStatistics();
        EventBus.getDefault().register(this);
        //注册连接失败对话框的响应事件
        GSDialog.setOnDialogClickListener(new GSDialog.OnDialogClickListener() {
            @Override
            public void onClicked(int btn) {
                if (btn == 1) {
                    showRestartDialog("", true);
                }
            }
        });

        // The restart counter is cleared once the last restart is over an hour old. Example: a
        // stored time 3,700,000 ms ago exceeds 3,600,000, so the count goes back to 0.
        String lastRestartTime = SPController.getInstance().getString("key_last_restart_time", "");
        if (!TextUtils.isEmpty(lastRestartTime)) {
            long lastTime = Long.parseLong(lastRestartTime);
            if (System.currentTimeMillis() - lastTime > 3600000L) {//超过1小时重置重启次数
                SPController.getInstance().setIntValue("key_restart_count", 0);
            }
        }

        // Voice recording resumes only while record permission is still granted; otherwise the
        // saved switch is turned off.
        boolean isRecording = SPController.getInstance().getBooleanValue("key_enable_audio_record", false);
        if (isRecording) {
            if (AudioCapture.hasRecordPermission(activity)) {
                setAudioRecording(isRecording);
            } else {
                SPController.getInstance().setBooleanValue("key_enable_audio_record", false);
            }
        }
        qualityDelayMillis = 0;
        // With a product code set, the per-gear quality table is rebuilt on first login or when
        // fewer than five gears are cached, and the current gear is the stored 0-based grade plus
        // 1.
        if (!TextUtils.isEmpty(ConfigFromApp.CUR_PRODUCT_CODE)) {
            List<QualityDelayTime> list = GSCache.getQualityDelayTimes(ConfigFromApp.CUR_PRODUCT_CODE);
            if (ConfigFromApp.IS_FIRST_LOGIN || list == null || list.size() < 5) {
                saveQualityDelayTimes(true);
            }
            bitrateGradeIndex = SPController.getInstance().getBitrateGrade() + 1;
        }
    }

    /**
     * Undoes what releaseResouse leaves behind: the SDK-mode close notice, EventBus registration,
     * the connection's listener link, dialogs, screen capture, the USB binding and the gamepad
     * driver.
     */
    @Override
    public void onDestory() {
        // In SDK mode the host app's receiver is told which product's game closed.
        if (SPController.getInstance().getBooleanValue("key_is_sdk", false) && gStreamApp != null) {
            Intent intent = new Intent("com.lornelia.gamestream.KEY_CLOSE_THE_GAME");
            intent.putExtra("com.lornelia.gamestream.KEY_PRODUCT_CODE", gStreamApp.getProductCode());
            intent.setComponent(new ComponentName(activity,
                    "com.lornelia.cloudpcsdk.cloudpc.reveiver.AppBroadCastReceiver"));
            activity.sendBroadcast(intent);
        }
        EventBus.getDefault().unregister(this);
        if (streamConnection != null && streamConnection.getConnectionContext() != null) {
            // Detaches this presenter from the connection context so no further connection
            // callbacks reach it.
            streamConnection.getConnectionContext().listener = null;
        }
        dismissDialogs();
        if (Build.VERSION.SDK_INT >= 21) {
            if (virtualDisplay != null) {
                virtualDisplay.release();
            }
            if (mediaProjection != null) {
                mediaProjection.stop();
            }
            if (imageReader != null) {
                imageReader.close();
            }
        }
        // The service is unbound only if bindService succeeded. usbBound tracks that.
        if (usbBound) {
            activity.unbindService(usbServiceConnection);
        }
        // A running driver is stopped before release, and the field is nulled so later null checks
        // skip it.
        if (gamepadDriver != null) {
            if (gamepadActive) {
                gamepadActive = false;
                gamepadDriver.stop();
            }
            gamepadDriver.release();
            gamepadDriver = null;
        }
    }

    /**
     * Called when InputManager reports a new device. Only devices usbInputHandler supports and
     * that report a non-alphabetic or alphabetic keyboard type lead to the mouse-mode prompt and a
     * fresh input method check.
     */
    @Override
    public void onInputDeviceAdded(int deviceId) {
        if (inputManager == null) {
            return;
        }
        InputDevice device = inputManager.getInputDevice(deviceId);
        if (device == null) {
            return;
        }
        int keyboardType = device.getKeyboardType();
        if (!usbInputHandler.isSupportedDevice(device)) {
            return;
        }
        if (keyboardType == InputDevice.KEYBOARD_TYPE_NON_ALPHABETIC
                || keyboardType == InputDevice.KEYBOARD_TYPE_ALPHABETIC) {
            // The default input method id comes from secure settings and is checked for a
            // particular vendor name in either lower-case or capitalised form.
            String defaultIme = Settings.Secure.getString(activity.getContentResolver(), "default_input_method");
            showMouseModeDialog(deviceId);
            sogouInputMethod = false;
            if (!TextUtils.isEmpty(defaultIme) && (defaultIme.contains("sogou") || defaultIme.contains("Sogou"))) {
                sogouInputMethod = true;
            }
        }
    }

    /**
     * Only the regrab timer is stopped here; startInputServices creates a new one.
     */
    @Override
    public void onPause() {
        if (pointerCaptureTimer != null) {
            pointerCaptureTimer.cancel();
            pointerCaptureTimer = null;
        }
    }

    /**
     * The session is not kept in the background: everything is released and the activity finishes
     * itself unless it is already finishing.
     */
    @Override
    public void onStop() {
        // 取消延时任务，防止回到前台时误触发
        activity.getHandler().removeCallbacks(delayedConnectTask);
        activity.getHandler().removeCallbacks(reconnectTask);
        activity.getHandler().removeCallbacks(autoRepairTask);
        // Cleared so that a disconnect thread still running in stopConnection does not post
        // reconnectTask.
        needReconnect = false;
        releaseResouse();
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * While connected, if the status bar or navigation bar reappears, both are hidden again after
     * 2 s; the navigation check uses HIDE_NAVIGATION on API 19 and up and LOW_PROFILE below.
     */
    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if (!streamConnected) {
            return;
        }
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            hideSystemUi(2000);
        } else if (Build.VERSION.SDK_INT >= 19 && (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
            hideSystemUi(2000);
        } else if (Build.VERSION.SDK_INT < 19 && (visibility & View.SYSTEM_UI_FLAG_LOW_PROFILE) == 0) {
            hideSystemUi(2000);
        }
    }

    //当用户手动点击退出和掉线处理时调用
    @Override
    public void releaseResouse() {
        // Runs at most once: released is set early, so later calls from manual exit, drop handling
        // or onStop return at once. The latency summary reads the video format before stopping the
        // connection and the latency figures after.
        if (released) {
            return;
        }
        // Subscribers learn of the stop through EventBus, and the ball menu hidden flag is reset
        // for the next session.
        EventBus.getDefault().post(lifeCycleBean);
        CoreConfig.isBallMenuHidden = false;
        released = true;
        // Also zeroes repairAttempts.
        cancelReconnectTimer();
        if (usbInputHandler != null) {
            InputManager im = (InputManager) activity.getSystemService("input");
            if (im != null) {
                im.unregisterInputDeviceListener(usbInputHandler);
            }
            usbInputHandler.release();
        }
        if (gameRepairer != null) {
            gameRepairer.cancel();
        }
        // The summary is built only when a connection exists. Example: client 35 ms, hardware 12
        // ms, network 20 ms and format 256 give three latency lines followed by " [H.265]".
        if (streamConnection != null) {
            int videoFormat = decoderRenderer.getVideoFormat();
            if (audioCapture != null) {
                audioCapture.stopRecording();
            }
            stopConnection(false);
            int clientLatency = decoderRenderer.getClientLatency();
            int hardwareLatency = decoderRenderer.getHardwareLatency();
            StringBuilder latencyStringBuilder = new StringBuilder();
            if (clientLatency > 0) {
                latencyStringBuilder.append(activity.getString(R.string.dl_conn_client_latency)).append(" ").append(clientLatency).append(" ms\n");
                if (hardwareLatency > 0) {
                    latencyStringBuilder.append(activity.getString(R.string.dl_conn_client_latency_hw)).append(" ").append(hardwareLatency).append(" ms\n");
                }
            } else if (hardwareLatency > 0) {
                latencyStringBuilder.append(activity.getString(R.string.dl_conn_hardware_latency)).append(" ").append(hardwareLatency).append(" ms\n");
            }
            if (streamConnection.getNetworkLatency() != 0) {
                latencyStringBuilder.append(activity.getString(R.string.dl_conn_network_latency)).append(" ").append(streamConnection.getNetworkLatency()).append(" ms\n");
            }
            if (videoFormat == 512) {
                latencyStringBuilder.append(" [H.265 HDR]");
            } else if (videoFormat == 256) {
                latencyStringBuilder.append(" [H.265]");
            } else if (videoFormat == 1) {
                latencyStringBuilder.append(" [H.264]");
            }
            // Shown as a toast only in develop mode but logged whenever it is not empty.
            if (!TextUtils.isEmpty(latencyStringBuilder.toString())) {
                if (AppInfo.isDevelopMode()) {
                    activity.showToast(latencyStringBuilder.toString());
                    GSLog.info("------> " + latencyStringBuilder.toString());
                }
                GSLog.info("----disconnect---->" + latencyStringBuilder.toString());
            }
        }

        // A session that ends without a decoder crash clears both crash counters, so only crashes
        // in consecutive sessions accumulate.
        if (!crashed && crashPrefs.getInt("CrashCount", 0) != 0) {
            crashPrefs.edit()
                    .putInt("CrashCount", 0)
                    .putInt("LastNotifyCrashCount", 0)
                    .apply();
        }
        // Flushes the accumulated quality time into the current gear.
        saveQualityDelayTimes(false);

        // Pending repair and push requests are cancelled by their listeners' tags, and the
        // listeners are dropped.
        if (repairCountDownTimer != null) {
            repairCountDownTimer.cancel();
            repairCountDownTimer = null;
        }
        if (repairServerListener != null) {
            SiteApi.getInstance().cancelRequestByTag(repairServerListener.toString());
            repairServerListener = null;
        }
        if (audioCapture != null) {
            audioCapture.release();
        }
        if (pushStartListener != null) {
            SiteApi.getInstance().cancelRequestByTag(pushStartListener.toString());
            pushStartListener = null;
        }
        // For last-used keyboards of type 0 or 3 the current layout is stored again, sized to the
        // landscape screen with the longer side as width.
        KeyboardConfigNew config = GSCache.getLastUsedKeyboard(gStreamApp.getProductCode());
        if (config != null && (config.getKeyboard_type() == 0 || config.getKeyboard_type() == 3)) {
            if (customKeyboard != null) {
                KeyboardConfigNew keyboardConfigNew = customKeyboard.getSavedConfig(config);
                if (keyboardConfigNew != null) {
                    keyboardConfigNew.setWidth(Math.max(CoreConfig.screenWidth, CoreConfig.screenHeight));
                    keyboardConfigNew.setHeight(Math.min(CoreConfig.screenWidth, CoreConfig.screenHeight));
                    GSCache.addLastUsedKeyboard(keyboardConfigNew);
                }
            }
        }

        if (wifiHighPerfLock != null) {
            wifiHighPerfLock.release();
        }
        view.getSettingMenuView().hide();
        if (wifiLowLatencyLock != null) {
            wifiLowLatencyLock.release();
        }
    }

    /**
     * EventBus subscriber on the main thread: the holder value selects the text keyboard or the
     * game keyboard list, and other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showKeyboard(StringHolder keyboard) {
        if ("softKeyboard".equals(keyboard.getValue())) {
            showSoftKeyboard(false, false);
        } else if ("gameKeyboard".equals(keyboard.getValue())) {
            openGameKeyboard();
        }
    }

    /**
     * Only the first change sets the decoder surface and starts the connection; later changes do
     * nothing here.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // surfaceCreated must have run first; anything else is treated as a lifecycle error.
        if (!surfaceCreated) {
            throw new IllegalStateException("Surface changed before creation!");
        }
        if (!surfaceReady) {
            surfaceReady = true;
            streamPending = true;
            decoderRenderer.setSurface(holder);
            streamConnection.start(AppContext.getContext(), decoderRenderer);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceCreated = true;
    }

    /**
     * Releases the decoder only if streaming had started on this surface, and stops without
     * reconnecting only when a connection was established.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (!surfaceCreated) {
            throw new IllegalStateException("Surface destroyed before creation!");
        }
        if (surfaceReady) {
            decoderRenderer.release();
            if (streamConnected) {
                stopConnection(false);
            }
        }
    }

    /**
     * The confirm button creates one GameRepairer on first use and reuses it afterwards; its
     * result and error messages are shown as toasts, and releaseResouse cancels it.
     */
    private void showRepairGameDialog() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final PromptDialog promptDialog = new PromptDialog(activity);
        promptDialog.showCancelButton(true);
        promptDialog.setContentText(activity.getString(R.string.dl_game_repair_tips))
                .setNoTitle()
                .showCancelButton(true)
                .setConfirmListener(new PromptDialog.OnPromptClickListener() {
                    @Override
                    public void onClick(PromptDialog dialog) {
                        if (gameRepairer == null) {
                            gameRepairer = new GameRepairer(gStreamApp);
                            gameRepairer.setListener(new GameRepairer.RepairListener() {
                                @Override
                                public void onResult(int code, String msg) {
                                    activity.showToast(msg);
                                }

                                @Override
                                public void onError(int code, String message) {
                                    activity.showToast(message);
                                }
                            });
                        }
                        gameRepairer.start();
                        promptDialog.dismiss();
                    }
                });
        promptDialog.show();
        promptDialog.showCancelButton(true).setNoTitle();
    }

    /**
     * 输入法提示
     */
    private void showInputMethodTip() {
        // Shown at most once per presenter and only in mouse mode, when the stored preference
        // still allows it and the input method flag is set. Cancel means do not remind again and
        // is persisted; both buttons report a tracking value, 1 for cancel and 0 for confirm,
        // under an event name prefixed in the partner edition.
        boolean isMouseMode = SPController.getInstance().getBooleanValue("key_mouse_mode", true);
        boolean needShowConnectTip = SPController.getInstance().getBooleanValue("key_need_show_tip_input_method", true);
        if (!isMouseMode) {
            //触摸模式
            return;
        }
        if (needShowConnectTip && !inputMethodTipShown && sogouInputMethod) {
            if (inputMethodTipDialog == null) {
                inputMethodTipDialog = new PromptDialog(activity);
                inputMethodTipDialog.setContentText(activity.getString(R.string.dl_input_method_tip));
                inputMethodTipDialog.setCancelText(activity.getString(R.string.dl_do_not_remind_again));
                inputMethodTipDialog.setConfirmText(activity.getString(R.string.dl_i_known));
            }
            inputMethodTipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            inputMethodTipDialog.setCancelClickListener(new PromptDialog.OnPromptClickListener() {
                @Override
                public void onClick(PromptDialog dialog) {
                    dialog.dismiss();
                    SPController.getInstance().setBooleanValue("key_need_show_tip_input_method", false);
                    Map<String, Object> map = new HashMap<>(1);
                    map.put("Input_method_detection_value", "1");
                    if (CoreConfig.isPartnerEdition) {
                        DLAnalysisAgent.getInstance().ObtarenTrack(activity, "zswk_Input_method_detection", map);
                    } else {
                        DLAnalysisAgent.getInstance().ObtarenTrack(activity, "Input_method_detection", map);
                    }
                }
            });
            inputMethodTipDialog.setConfirmListener(new PromptDialog.OnPromptClickListener() {
                @Override
                public void onClick(PromptDialog dialog) {
                    dialog.dismiss();
                    Map<String, Object> map = new HashMap<>(1);
                    map.put("Input_method_detection_value", "0");
                    if (CoreConfig.isPartnerEdition) {
                        DLAnalysisAgent.getInstance().ObtarenTrack(activity, "zswk_Input_method_detection", map);
                    } else {
                        DLAnalysisAgent.getInstance().ObtarenTrack(activity, "Input_method_detection", map);
                    }
                }
            });
            inputMethodTipDialog.show();
            inputMethodTipDialog.setNoTitle();
            inputMethodTipDialog.showCancelButton(true);
            inputMethodTipShown = true;
        }
    }

    /**
     * Keeps a single keyboard surface up: the text keyboard closes before the keyboard list
     * fragment is attached and shown.
     */
    private void openGameKeyboard() {
        if (softKeyboardVisible) {
            closeSoftKeyboard();
        }
        initVirtualKeyboardFragment();
        view.setVirtualKeyboardMainVisibility(View.VISIBLE);
    }

    /**
     * The guide dialog is reused, and tapping its ball opens the menu through showMenu.
     */
    private void showSuspendBallGuide() {
        if (suspendBallDialog == null) {
            suspendBallDialog = new GuideSuspendBallDialog(activity, new GuideSuspendBallDialog.BallClickListener() {
                @Override
                public void onBallClick(View v) {
                    showMenu();
                }
            });
        }
        if (!suspendBallDialog.isShowing()) {
            suspendBallDialog.show();
        }
    }

    /**
     * Only the first termination starts the timer; later terminations while it runs leave it
     * alone, so the 120 s count starts at the first failure. If it runs out, the stream stops
     * without reconnecting, a failed repair is tracked and the termination dialog shows
     * lastErrorCode.
     */
    private void startReconnectTimeout() {
        if (reconnectCountDownTimer != null) {
            return;
        }
        reconnectCountDownTimer = new CountDownTimer(120000L, 1000L) {
            @Override
            public void onFinish() {
                reconnectCountDownTimer = null;
                //关闭连接
                stopConnection(false);
                //上报修复失败的埋点
                trackRepairResult(false);
                //弹出重新连接的弹框
                if (!connectionDialogShown && !activity.isFinishing()) {
                    connectionDialogShown = true;
                    GSDialog.displayDialog(activity,
                            activity.getResources().getString(R.string.dl_conn_terminated_title),
                            ConnectionErrorMessages.getErrorMessage(lastErrorCode)
                                    + String.format(errorCodeFormat, Integer.valueOf(lastErrorCode)), 0, true);
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        };
        reconnectCountDownTimer.start();
    }

    /**
     * 尝试打开游戏指定键盘
     */
    private void openDefaultKeyboard() {
        // Picks a keyboard to open after connecting, in order: the layout last used for this
        // product opens as type 7; start mode -1 tries the default keyboard; start modes 0, 1 and
        // 2 load the designated game's keyboard, but only on first login.
        KeyboardConfigNew keyboardConfigNew = GSCache.getLastUsedKeyboard(gStreamApp.getProductCode());
        if (keyboardConfigNew != null) {//打开上次使用过的自定义键盘
            CoreConfig.isAutoOpenKeyboard = true;
            openCustomKeyboard(7, keyboardConfigNew);
        } else if (-1 == gStreamApp.getStartMode()) {
            //打开默认键盘
            openEasyKeyboard();
        } else if (gStreamApp.getStartMode() == 0 || 1 == gStreamApp.getStartMode()
                || 2 == gStreamApp.getStartMode()) {
            //指定玩法方式启动
            if (gStreamApp != null && gStreamApp.getDesignatedGameInfo() != null && ConfigFromApp.IS_FIRST_LOGIN) {
                GSLog.info("vkvkvk 打开指定键盘： " + gStreamApp.getDesignatedGameInfo().getKey_id());
                loadKeyboard(gStreamApp.getDesignatedGameInfo().getKey_id());
            }
        }
    }

    /**
     * Server-side repair for a repairable error: it stops the stream without reconnecting, asks
     * the server to repair the session for lastErrorCode and waits up to 8 s. A successful answer
     * restarts the stream, a failure with a nonzero code goes back into connectionTerminated, and
     * a failure with code 0 leaves the stream stopped.
     */
    private void autoRepair() {
        if (activity == null || lastErrorCode == 0 || activity.isFinishing()) {
            return;
        }
        // Example: an attempt 2 s ago re-posts the whole repair 5 s later, that is 7 s after that
        // attempt.
        if (System.currentTimeMillis() - lastRepairTime < 5000L) {
            activity.getHandler().postDelayed(autoRepairTask, 5000L);
            return;
        }
        lastRepairTime = System.currentTimeMillis();
        repairAttempts++;
        view.setReconnectCount(repairAttempts);
        // The repair time is also persisted in preferences.
        SPController.getInstance().setLongValue("key_auto_repair_time", System.currentTimeMillis());
        stopConnection(false);
        repairDone = false;
        // The watchdog is created on the UI thread; if repairDone is still false after 8 s, the
        // last error goes through connectionTerminated again.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                repairCountDownTimer = new CountDownTimer(8000L, 1000L) {
                    @Override
                    public void onFinish() {
                        if (!repairDone) {
                            connectionTerminated(lastErrorCode);
                        }
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                    }
                };
                repairCountDownTimer.start();
            }
        });
        // Created once; later repairs reuse the listener, which keeps its toString valid as the
        // cancel tag in releaseResouse.
        if (repairServerListener == null) {
            repairServerListener = new OnRepairServerListener() {
                @Override
                public void onRepairServer(boolean success, RepairServerRes res, String msg, int errorCode) {
                    if (repairCountDownTimer != null) {
                        repairCountDownTimer.cancel();
                        repairCountDownTimer = null;
                    }
                    repairDone = true;
                    if (activity.isFinishing()) {
                        return;
                    }
                    // A repair counts as successful only when both the callback flag and the
                    // response report success.
                    if (success && res.isSuccess()) {
                        logBuilder = logBuilder.delete(0, logBuilder.length());
                        streamConnection.getConnectionContext().touchEnabled = false;
                        streamConnection.start(AppContext.getContext(), decoderRenderer);
                        streamPending = true;
                    } else if (errorCode != 0) {
                        streamPending = true;
                        connectionTerminated(errorCode);
                    }
                }
            };
        }
        if (gStreamApp != null) {
            SiteApi.getInstance().repairServer(gStreamApp.getCid(), lastErrorCode, repairServerListener);
        }
        // Code 902 is reported to the app's network receiver on every repair attempt.
        postNetworkException(902);
    }

    /**
     * Stops the 120 s timeout and zeroes repairAttempts, so the attempt count shown by the view
     * starts over after a successful connection.
     */
    private void cancelReconnectTimer() {
        if (reconnectCountDownTimer != null) {
            reconnectCountDownTimer.cancel();
            reconnectCountDownTimer = null;
        }
        repairAttempts = 0;
    }

    /**
     * Closes every dialog that may be up and nulls the references so later shows build new
     * dialogs; knownPromptDialog and shareImageDialog are left as they are.
     */
    private void dismissDialogs() {
        view.hideLoadingDialog();
        GSDialog.closeDialogs();
        if (quitSessionDialog != null && quitSessionDialog.isShowing()) {
            quitSessionDialog.dismiss();
        }
        if (consumptionDialog != null && consumptionDialog.isShowing()) {
            consumptionDialog.dismiss();
        }
        if (rechargeDialog != null && rechargeDialog.isShowing()) {
            rechargeDialog.dismiss();
        }
        if (stopUsingDialog != null && stopUsingDialog.isShowing()) {
            stopUsingDialog.dismiss();
        }
        if (resetSessionDialog != null && resetSessionDialog.isShowing()) {
            resetSessionDialog.dismiss();
        }
        if (restartSessionDialog != null && restartSessionDialog.isShowing()) {
            restartSessionDialog.dismiss();
        }
        if (discountDialog != null && discountDialog.isShowing()) {
            discountDialog.dismiss();
        }
        if (suspendBallDialog != null && suspendBallDialog.isShowing()) {
            suspendBallDialog.dismiss();
        }
        if (inputMethodTipDialog != null && inputMethodTipDialog.isShowing()) {
            inputMethodTipDialog.dismissWithAnimation();
        }
        if (mouseModeDialog != null && mouseModeDialog.isShowing()) {
            mouseModeDialog.dismissWithAnimation();
        }
        quitSessionDialog = null;
        consumptionDialog = null;
        rechargeDialog = null;
        resetSessionDialog = null;
        stopUsingDialog = null;
        restartSessionDialog = null;
        discountDialog = null;
        suspendBallDialog = null;
        inputMethodTipDialog = null;
        mouseModeDialog = null;
    }

    /**
     * 游戏账号助手
     */
    private void requestGameAccountAssistant() {
        // The 5 s click throttle is stored in preferences, so it also holds across sessions.
        if (System.currentTimeMillis()
                - SPController.getInstance().getLongValue("key_auto_gaccount_assistant_click_time", 0L) < 5000L) {
            view.showToast(getResString(R.string.dl_assistant_click_frequently));
            return;
        }
        SPController.getInstance().setLongValue("key_auto_gaccount_assistant_click_time", System.currentTimeMillis());
        if (settingMenu != null) {
            settingMenu.trackEvent("7");
        }
        // When the assistant flag equals 1 the request is not sent; an info message shows for 3.5
        // s and the case is tracked.
        if (gStreamApp.getIsGAssistantOpen() == 1) {
            view.showMessage(getResString(R.string.dl_assistant_info), 3500);
            DLAnalysisAgent.getInstance().ObtarenTrack(activity, "game_login_not_open_assistant");
            return;
        }
        // Type 2 request with no account list, serialised to JSON, encrypted with a fixed key
        // string and sent to the host's tool port, with a GameStreamState built with 2 as its
        // mode.
        TypeGameAccountList accountList = new TypeGameAccountList(2, null);
        new GameAccountClient(gStreamApp.getHost(), gStreamApp.getToolPort(),
                CryptoUtil.encrypt(JsonUtils.toJson(accountList), "type_drive_secret"),
                new GameStreamState(activity, view, 2)).connect();
    }

    /**
     * 发送指定游戏的启动信息
     */
    private void sendDesignatedGameInfo() {
        // Builds the designated-game payload: seven fields, each empty when unset and each
        // followed by a NUL character. Example: path "a.exe", process "a", start mode 1 and the
        // rest empty give 14 characters, and control event 17 carries 5 and 1 as the path and
        // process lengths.
        String gamePath = TextUtils.isEmpty(gStreamApp.getDesignatedGameInfo().getG_path()) ? ""
                : gStreamApp.getDesignatedGameInfo().getG_path();
        String processName = TextUtils.isEmpty(gStreamApp.getDesignatedGameInfo().getProcess_name()) ? ""
                : gStreamApp.getDesignatedGameInfo().getProcess_name();
        String picUrl = TextUtils.isEmpty(gStreamApp.getDesignatedGameInfo().getG_picurl()) ? ""
                : gStreamApp.getDesignatedGameInfo().getG_picurl();
        String startMode = "" + gStreamApp.getDesignatedGameInfo().getStart_mode();
        String account = TextUtils.isEmpty(gStreamApp.getDesignatedGameInfo().getG_account()) ? ""
                : gStreamApp.getDesignatedGameInfo().getG_account();
        String password = TextUtils.isEmpty(gStreamApp.getDesignatedGameInfo().getG_passwd()) ? ""
                : gStreamApp.getDesignatedGameInfo().getG_passwd();
        String mark = !TextUtils.isEmpty(gStreamApp.getDesignatedGameInfo().getG_mark())
                ? gStreamApp.getDesignatedGameInfo().getG_mark() : "";
        String data = gamePath + '\0' + processName + '\0' + picUrl + '\0' + startMode + '\0' + account + '\0'
                + password + '\0' + mark + '\0';
        // 账号和密码不写入日志
        GSLog.info("-resStr--> toserver : " + gamePath + '\0' + processName + '\0' + picUrl + '\0' + startMode);
        // The payload is encoded with the platform default charset by getBytes, and its byte
        // length is passed as a short.
        streamConnection.sendControlEvent((short) 17, gamePath.length(), processName.length(), 0, 0, data.getBytes(),
                (short) data.getBytes().length);
    }

    /**
     * 发送 Ctrl+V
     */
    private void sendPasteShortcut() {
        // Each step is 20 ms after the previous one, so the sequence takes about 60 ms: press 162,
        // press 86, release 86, release 162. Each send reads the modifier state at that moment.
        streamConnection.sendKeyboardInput((short) 162, (byte) 3, getModifiers());
        activity.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                streamConnection.sendKeyboardInput((short) 86, (byte) 3, getModifiers());
                activity.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        streamConnection.sendKeyboardInput((short) 86, (byte) 4, getModifiers());
                        activity.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                streamConnection.sendKeyboardInput((short) 162, (byte) 4, getModifiers());
                            }
                        }, 20L);
                    }
                }, 20L);
            }
        }, 20L);
    }

    /**
     * Completes a connection, run directly from connectionStarted or 4 s later through
     * delayedConnectTask. It clears the pending and repair flags, shows the connect time in
     * develop mode, sends the push-start request and marks the virtual controller connected for
     * keyboard types 2 and 3.
     */
    private void onStreamConnected() {
        view.hideConnectingLayer();//连接成功，先把连接状态黑层关了
        streamPending = false;
        streamConnected = true;
        repairPending = false;
        if (gStreamApp.getProductType() == 1) {
            DLAnalysisAgent.getInstance().UMMobclickAgentOnEvent(activity, "LJ_02");
        } else {
            DLAnalysisAgent.getInstance().UMMobclickAgentOnEvent(activity, "LJ_05");
        }
        displayTransientMessage(AppInfo.getContext().getString(R.string.dl_connect_network_time)
                + streamConnection.getConnectTime() + "ms");
        pushStart();
        if (customKeyboard != null) {
            KeyboardConfigNew keyboardConfig = customKeyboard.getCurrentConfig();
            if (virtualController != null && keyboardConfig != null
                    && (keyboardConfig.getKeyboard_type() == 2 || keyboardConfig.getKeyboard_type() == 3)) {
                virtualController.setConnected(true);
            }
        }

        // The cursor grab runs on every connection; the HEVC label, the use tip and the start tips
        // run only once per presenter because of streamSetupDone.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (cursorAutoHide) {
                    cursorController.grab();
                }
                if (streamSetupDone) {
                    return;
                }
                view.getStatsView().setSupportHevc(
                        decoderRenderer.getVideoFormat() == 256 || decoderRenderer.getVideoFormat() == 512);
                view.showTip(gStreamApp.getUseTip());
                streamSetupDone = true;
                showStartTips(gStreamApp.isForcePointerMode());
            }
        });
        // System bars are hidden 1 s after connecting.
        hideSystemUi(1000);
    }

    /**
     * 连接游戏设备
     */
    private void pushStart() {
        // Both callbacks are empty, so the result is ignored; the listener's toString is the tag
        // releaseResouse cancels by.
        if (pushStartListener == null) {
            pushStartListener = new OnPushStartListener() {
                @Override
                public void onFail(String errorMsg) {
                }

                @Override
                public void onSuccess() {
                }
            };
        }
        SiteApi.getInstance().doPushStart(gStreamApp.getUserName(), pushStartListener);
    }

    /**
     * 拉流失败
     */
    private void onPullStreamFailed() {
        // Reports a pull failure: an analytics event chosen by product type and a broadcast to the
        // app's receiver with exception code 102.
        if (gStreamApp.getProductType() == 1) {
            DLAnalysisAgent.getInstance().UMMobclickAgentOnEvent(activity, "LJ_03");
        } else {
            DLAnalysisAgent.getInstance().UMMobclickAgentOnEvent(activity, "LJ_06");
        }
        Intent it = new Intent("com.lornelia.gamestream.KEY_ACTION_POST_NETWORK_INFO");
        it.putExtra("com.lornelia.gamestream.KEY_NV_EXCEPTION_CODE", 102);
        it.putExtra("com.lornelia.gamestream.KEY_PRODUCT_CODE", gStreamApp == null ? "" : gStreamApp.getProductCode());
        it.setComponent(new ComponentName(activity, "com.lornelia.cloud.receiver.AppBroadCastReceiver"));
        activity.sendBroadcast(it);
    }

    /**
     * Sends the user's game accounts to the host's tool port as encrypted JSON of type 0. With a
     * selected account it also shows a loading state and asks GameStreamState to auto-login with
     * that account's code; with only a list it sends without auto-login; with no list nothing is
     * sent.
     */
    private void sendGameAccounts() {
        if (gStreamApp == null) {
            return;
        }
        List<GameAccountInfo> infoList = gStreamApp.getGameAccountInfos();
        GameAccountInfo accountInfo = gStreamApp.getGameAccountInfo();
        if (infoList != null && infoList.size() > 0 && accountInfo != null) {
            view.showGameAccountLoading();
            TypeGameAccountList accountList = new TypeGameAccountList(0, infoList);
            // HTML escaping is off, so characters such as < or = in account data stay unescaped in
            // the JSON.
            String jsonAccountList = new GsonBuilder().disableHtmlEscaping().create().toJson(accountList);
            AppLogger.log("BY000", "INFO 0 : " + infoList.size());
            new GameAccountClient(gStreamApp.getHost(),
                    gStreamApp.getToolPort(),
                    CryptoUtil.encrypt(jsonAccountList, "type_drive_secret"),
                    new GameStreamState(activity, view, 0)
                            .setAutoLogin(true)
                            .setLoginInfo(gStreamApp.getHost(),
                                    gStreamApp.getToolPort(),
                                    accountInfo.getGcode())
            ).connect();
        } else if (infoList != null && infoList.size() > 0) {
            TypeGameAccountList accountList = new TypeGameAccountList(0, infoList);
            String jsonAccountList = new GsonBuilder().disableHtmlEscaping().create().toJson(accountList);
            AppLogger.log("BY000", "INFO 00 : " + infoList.size());
            new GameAccountClient(gStreamApp.getHost(),
                    gStreamApp.getToolPort(),
                    CryptoUtil.encrypt(jsonAccountList, "type_drive_secret"),
                    new GameStreamState(activity, view, 0).setAutoLogin(false)
            ).connect();
        }
    }

    /**
     * Only the low byte is sent; modifierState uses bits 1, 2 and 4.
     */
    private byte getModifiers() {
        return (byte) modifierState;
    }

    /**
     * 组合键盘回调
     */
    private DataCallback getDataCallback() {
        // Created once and handed to every custom keyboard through setDataCallback. Keys are
        // translated first; untranslatable keys (code 0) and keys absorbed by handleModifierKey
        // are not sent.
        if (dataCallback == null) {
            dataCallback = new DataCallback() {
                @Override
                public void onDoubleIntValue(double degrees, int distance) {
                    if (virtualController != null) {
                        virtualController.setStickAngle(degrees, distance);
                    }
                }

                @Override
                public void onIntegerObjectValue(boolean isRock, Integer keyCode, boolean isPress) {
                    if (keyCode == null) {
                        GSLog.info("BY onKey code is null");
                        return;
                    }
                    short keyCodeShort = KeyboardTranslator.translate(keyCode);
                    if (keyCodeShort == 0) {
                        return;
                    }
                    if (handleModifierKey(keyCodeShort, isRock)) {
                        return;
                    }
                    // A key counts as released only when both isRock and isPress are false; any
                    // other combination sends a press.
                    if (!isRock && !isPress) {
                        GSLog.info("BY onKey keycode " + keyCode + " up. ");
                        streamConnection.sendKeyboardInput(keyCodeShort, (byte) 4, getModifiers());
                    } else {
                        GSLog.info("BY onKey keycode " + keyCode + " down. ");
                        streamConnection.sendKeyboardInput(keyCodeShort, (byte) 3, getModifiers());
                    }
                }

                @Override
                public void onByteObjectValue(boolean isRock, Byte keyCode, boolean isPress) {
                    if (keyCode == null) {
                        GSLog.info("BY onMouse code is null");
                        return;
                    }
                    // Same release rule for mouse buttons, with -1 for both coordinates as in the
                    // other button sends here.
                    if (!isRock && !isPress) {
                        GSLog.info("BY onMouse keycode " + keyCode + " up. ");
                        streamConnection.sendMouseButtonUp(keyCode.byteValue(), -1F, -1F);
                    } else {
                        GSLog.info("BY onMouse keycode " + keyCode + " down. ");
                        streamConnection.sendMouseButtonDown(keyCode.byteValue(), -1F, -1F);
                    }
                }

                @Override
                public void onFloatPairValue(boolean isDown, float x, float y) {
                    // Only logged; movement from this callback is not forwarded.
                    if (isDown) {
                        GSLog.info("BY onMouseMove isDown = " + isDown + " , " + isDown + " , " + x + " , " + y);
                    }
                }

                @Override
                public void onByteValue(byte amount) {
                    GSLog.info("BY onMouseButtonScroll scrollClicks = " + (int) amount);
                    streamConnection.sendMouseScroll(amount);
                }

                @Override
                public void onStringValue(boolean h, String value, boolean b) {
                    if (virtualController == null) {
                        return;
                    }
                    // The controller key counts as pressed when either flag is set.
                    virtualController.setKey(value, b || h);
                }
            };
        }
        return dataCallback;
    }

    /**
     * softKeyboardVisible is cleared by the keyboard's onKeyboardClosed callback, not here.
     */
    private void closeSoftKeyboard() {
        if (softKeyboardVisible) {
            view.getSoftKeyboardView().close();
        }
    }

    /**
     * 初始化串流连接
     */
    private void initStreamConnection() {
        // Reads the session description from the launching Intent, matches the frame rate to the
        // display, builds the StreamConfig, then creates the connection, tap detectors and
        // external input handling.
        gStreamApp = (GStreamApp) activity.getIntent().getParcelableExtra("com.lornelia.gamestream.KEY_GSTREAM_KEY");
        GSLog.info("GameStreamActPresenter----fps----> " + prefConfig.fps);
        GSLog.info("GameStreamActPresenter -----decoderRenderer.isHevcSupported()----> " + decoderRenderer.isHevcSupported());
        GSLog.info("GameStreamActPresenter-----prefConfig.bitrate---->" + prefConfig.bitrate);
        view.getStatsView().setSupportHevc(decoderRenderer.isHevcSupported());
        float displayRefreshRate = prepareDisplayForRendering();
        GSLog.info("Display refresh rate: " + displayRefreshRate);
        int roundedRefreshRate = Math.round(displayRefreshRate);
        // Frame-rate matching applies unless a fixed rate is set without drop mode. When the
        // target is at or above the rounded display rate: drop mode if preferred, drop mode below
        // 49 Hz, drop mode at exactly 50 Hz if the decoder allows it, otherwise one below the
        // display rate. Example: target 60 on a 60 Hz display becomes 59; on a 90 Hz display it
        // stays 60.
        if (!prefConfig.fixedFps || prefConfig.dropMode) {
            if (prefConfig.fps >= roundedRefreshRate) {
                if (prefConfig.dropMode) {
                    decoderRenderer.useDropMode();
                    GSLog.info("Using drop mode for FPS > Hz");
                } else if (roundedRefreshRate < 49) {
                    decoderRenderer.useDropMode();
                    GSLog.info("Bogus refresh rate: " + roundedRefreshRate);
                } else if (roundedRefreshRate == 50 && decoderRenderer.isFpsDropAllowed()) {
                    decoderRenderer.useDropMode();
                } else {
                    prefConfig.fps = roundedRefreshRate - 1;
                    GSLog.info("Adjusting FPS target for screen to " + prefConfig.fps);
                }
            }
        }

        view.setResolutionText(prefConfig.width + "*" + prefConfig.height);
        GSLog.info("GameStreamActPresenter----fps----> " + SPController.getInstance().config.fps);
        view.getStatsView().setSupportHevc(decoderRenderer.isHevcSupported());
        // Fixed-IP mode needs both the switch on and a nonempty stored address.
        boolean isUseFixIp = SPController.getInstance().getBooleanValue("key_use_fixed_ip", false)
                && !TextUtils.isEmpty(SPController.getInstance().getString("key_fixed_ip", ""));
        // With a fixed IP the stream uses prefConfig's resolution, frame rate and bitrate;
        // otherwise it uses the stored config's resolution, the stored bitrate and a frame rate of
        // 50, so the adjusted prefConfig.fps only affects the fixed-IP case. Both multiply the
        // bitrate by 1000 and use packet size 1308 unless the stored video format is -1, which
        // gives 1040.
        StreamConfig streamConfig;
        if (isUseFixIp) {
            //使用指定ip，用调试的参数
            streamConfig = new StreamConfig.Builder()
                    .setResolution(prefConfig.width, prefConfig.height)
                    .setDisplaySize(CoreConfig.screenWidth, CoreConfig.screenHeight)
                    .setFps(prefConfig.fps)
                    .setStreamLabel(new StreamLabel(activity.getResources().getString(R.string.dl_app_name), 123465))
                    .setBitrate(prefConfig.bitrate * 1000)
                    .setAudioEnabled(true)
                    .setDecoderCapability((decoderRenderer.getCapabilities() & 1) != 0)
                    .setHdrEnabled(true)
                    .setPacketSize(SPController.getInstance().config.videoFormat != -1 ? 1308 : 1040)
                    .setBufferSize(1)
                    .setHevcSupported(decoderRenderer.isHevcSupported())
                    .setAudioConfig(SPController.getInstance().config.enable51Surround ? 1 : 0)
                    .build();
        } else {
            //使用服务器ip
            streamConfig = new StreamConfig.Builder()
                    .setResolution(SPController.getInstance().config.width, SPController.getInstance().config.height)
                    .setDisplaySize(CoreConfig.screenWidth, CoreConfig.screenHeight)
                    .setFps(50)
                    .setStreamLabel(new StreamLabel(activity.getResources().getString(R.string.dl_app_name), 123465))
                    .setBitrate(SPController.getInstance().getBitrate() * 1000)
                    .setAudioEnabled(true)
                    .setDecoderCapability((decoderRenderer.getCapabilities() & 1) != 0)
                    .setHdrEnabled(true)
                    .setPacketSize(SPController.getInstance().config.videoFormat != -1 ? 1308 : 1040)
                    .setBufferSize(1)
                    .setHevcSupported(decoderRenderer.isHevcSupported())
                    .setAudioConfig(SPController.getInstance().config.enable51Surround ? 1 : 0)
                    .build();
        }
        // A missing session description is detected only after the config is built; the activity
        // then finishes and no connection is created.
        if (gStreamApp == null) {
            view.showToast(activity.getString(R.string.dl_exception_missing_parameters));
            activity.finish();
            return;
        }
        if (gStreamApp.getProductType() == 1) {
            DLAnalysisAgent.getInstance().UMMobclickAgentOnEvent(activity, "LJ_01");
        } else {
            DLAnalysisAgent.getInstance().UMMobclickAgentOnEvent(activity, "LJ_04");
        }

        streamConnection = new StreamConnection(
                activity,
                gStreamApp,
                IdentityManager.getUniqueId(),
                this,
                streamConfig);

        // Detector i serves i plus 1 fingers, and both use the display size and the stream view.
        for (int i = 0; i < touchDetectors.length; i++) {
            touchDetectors[i] = new TapDetector(streamConnection, i, screenSize.x, screenSize.y, activity.getStreamView());
        }

        usbInputHandler = new InputHandler(streamConnection, gStreamApp, true);
        usbInputHandler.setPointerListener(this);
        usbInputHandler.setModeListener(this);
        view.getStatsView().setSupportHevc(decoderRenderer.isHevcSupported());
        // A null handler delivers device callbacks on the calling thread's looper.
        inputManager = (InputManager) activity.getSystemService("input");
        if (inputManager != null) {
            inputManager.registerInputDeviceListener(usbInputHandler, null);
        }
        // 绑定 USB 输入服务
        if (SPController.getInstance().config.enableUsbDriver) {
            // usbBound holds bindService's result so that onDestory unbinds only a binding that
            // was made.
            usbBound = activity.bindService(new Intent(activity, UsbDriverService.class),
                    usbServiceConnection, Context.BIND_AUTO_CREATE);
            GSLog.info("bindService");
        }
    }

    /**
     * Copies two persisted switches into static flags read by the vibration and word keyboard
     * code, and initialises the key view config with the application context.
     */
    private void initKeyboardSettings() {
        VibrationHelper.vibrationEnabled = SPController.getInstance().getBooleanValue("key_enable_vibrate", true);
        WordKeyboard.enableAutoPopup = SPController.getInstance().getBooleanValue("key_enable_auto_wrodkeyboard", true);
        KeyViewConfig.init(activity.getApplicationContext());
    }

    /**
     * The gamepad driver needs API 19. Its key listener maps each translated code: 0 is ignored,
     * -1 and -2 scroll by 1 and -1, 1 to 3 are mouse buttons, modifier handling may absorb the
     * key, and everything else is sent as a press (3) or release (4).
     */
    private void initGamepad() {
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        gamepadDriver = new GamepadDriver(activity);
        gamepadDriver.stateListener = new GamepadStateListener() {
            @Override
            public void onStateChanged(boolean active) {
                gamepadActive = active;
            }

            @Override
            public void onMessage(String msg) {
            }
        };
        gamepadDriver.keyListener = new GamepadKeyListener() {
            @Override
            public void onKeys(ArrayList<GamepadKeyEvent> keys) {
                for (int i = 0; i < keys.size(); i++) {
                    if (keys != null && keys.get(i) != null) {
                        short keyMap = GamepadKeyTranslator.translate(keys.get(i).getKeyCode());
                        boolean pressed = keys.get(i).isPressed();
                        if (keyMap != 0) {
                            // Once an entry is handled, the loop moves on to the next entry in the
                            // same batch.
                            if (keyMap == -1) {
                                streamConnection.sendMouseScroll((byte) 1);
                                continue;
                            }
                            if (keyMap == -2) {
                                streamConnection.sendMouseScroll((byte) -1);
                                continue;
                            }
                            if (keyMap >= 1 && keyMap <= 3) {
                                if (pressed) {
                                    streamConnection.sendMouseButtonDown((byte) keyMap, -1F, -1F);
                                } else {
                                    streamConnection.sendMouseButtonUp((byte) keyMap, -1F, -1F);
                                }
                                continue;
                            }
                            if (handleModifierKey(keyMap, pressed)) {
                                continue;
                            }
                            if (pressed) {
                                GSLog.info("BY flydigi keyMap = " + keyMap + " down");
                                streamConnection.sendKeyboardInput(keyMap, (byte) 3, getModifiers());
                            } else {
                                GSLog.info("BY flydigi keyMap = " + keyMap + " up");
                                streamConnection.sendKeyboardInput(keyMap, (byte) 4, getModifiers());
                            }
                        }
                    }
                }
            }
        };
        gamepadDriver.axisListener = new GamepadAxisListener() {
            // Three bytes carry two 12-bit deltas: X is the low byte plus the low nibble of the
            // middle byte, Y is the middle byte's high nibble plus the high byte. Example: low
            // 0xFF with middle 0x0F gives X 0xFFF, which sign extension turns into -1.
            @Override
            public void onAxis(int lowBits, int midBits, int highBits) {
                // 两个12位有符号数
                int dX = lowBits & 0xff | midBits << 8 & 0xf00;
                if ((dX & 0x800) != 0) {
                    dX |= 0xfffff000;
                }
                // Example: middle 0xF0 with high 0x00 gives Y 0x00F, that is +15; with bit 0x800
                // set the value would be extended to a negative number.
                int dY = midBits >> 4 & 0xf | highBits << 4 & 0xff0;
                if ((dY & 0x800) != 0) {
                    dY |= 0xfffff000;
                }
                // A zero pair is dropped. Otherwise the deltas are scaled by mouse speed, added to
                // the gamepad's own cursor, clamped into the render rectangle and sent as the
                // offset from renderLeft and renderTop times the render scale.
                if (dX == 0 && dY == 0) {
                    return;
                }
                float fdx = dX * streamConnection.mouseSpeed;
                float fdy = dY * streamConnection.mouseSpeed;
                float x = gamepadCursorX + fdx;
                float y = gamepadCursorY + fdy;
                if (x < renderLeft) {
                    x = renderLeft;
                } else if (x > renderRight) {
                    x = renderRight;
                }
                if (y < renderTop) {
                    y = renderTop;
                } else if (y > renderBottom) {
                    y = renderBottom;
                }
                gamepadCursorX = x;
                gamepadCursorY = y;
                view.getCursorView().setX(x);
                view.getCursorView().setY(y);
                streamConnection.sendMouseMove((x - renderLeft) * renderScaleX,
                        (y - renderTop) * renderScaleY, 8, false, fdx, fdy);
            }
        };
    }

    /**
     * Mode 1 lets the sensor pick either landscape side; any other mode is tracked as gyroscope
     * use and fixes the orientation to one landscape side. Sensitivity defaults to 6 and the angle
     * offset to 0.
     */
    private void initGyroscope() {
        int mode = SPController.getInstance().getIntValue("key_gyroscope_mode", 1);
        if (mode != 1) {
            DLAnalysisAgent.getInstance().UMMobclickAgentOnEvent(activity, "TLY_rk");//陀螺仪
            DLAnalysisAgent.getInstance().ObtarenTrack(activity, "gyroscope");
            setSensorLandscape(false);
        } else {
            setSensorLandscape(true);
        }
        GyroscopeController.getInstance().setMode(mode);
        GyroscopeController.getInstance().setSensitivity(
                SPController.getInstance().getIntValue("key_gyroscope_sensitivity", 6));
        GyroscopeController.getInstance().setAngleOffset(
                SPController.getInstance().getIntValue("key_gyroscope_default_angle", 0));
        // Gyroscope deltas move the cursor view directly, without the mouse speed factor, and are
        // clamped and sent like the other pointer paths.
        GyroscopeController.getInstance().setMoveListener(new GyroscopeController.OnGyroMoveListener() {
            @Override
            public void onMove(float dx, float dy) {
                int x = (int) (view.getCursorView().getX() + dx);
                int y = (int) (view.getCursorView().getY() + dy);
                if (x <= renderLeft) {
                    x = renderLeft;
                } else if (x >= renderRight) {
                    x = renderRight;
                }
                if (y <= renderTop) {
                    y = renderTop;
                } else if (y >= renderBottom) {
                    y = renderBottom;
                }
                view.getCursorView().setX(x);
                view.getCursorView().setY(y);
                AppLogger.log("BY111", "Gyroscope -- dx = " + dx + " , " + dy);
                streamConnection.sendMouseMove((x - renderLeft) * renderScaleX,
                        (y - renderTop) * renderScaleY, 8, false, dx, dy);
            }
        });
    }

    /**
     * One listener serves the setting menu view and, in the partner edition, the suspend ball
     * menu; initWindow attaches it. Most actions hide the menu first and report a menu position
     * number through trackEvent.
     */
    private void initSettingMenu() {
        settingMenu = new SettingMenuListener() {
            @Override
            public void onVoiceSwitch(boolean checked, View button) {
                view.getSettingMenuView().hide();
                // When requestRecordPermission returns false the switch returns at once; the saved
                // value and button state change only on a later toggle that succeeds.
                if (activity != null && !AudioCapture.requestRecordPermission(activity)) {
                    return;
                }
                SPController.getInstance().setBooleanValue("key_enable_audio_record", checked);
                button.setSelected(checked);
                setAudioRecording(checked);
                Map<String, Object> map = new HashMap<>(1);//语音埋点
                map.put("control_panel_voice_action", checked ? "1" : "0");
                DLAnalysisAgent.getInstance().ObtarenTrack(activity, "control_panel_voice", map);
                trackEvent("15");
            }

            @Override
            public void onTimeSlotStart(String msg) {
                view.getSettingMenuView().hide();
                showDiscountDialog(msg, 1);
            }

            @Override
            public void onExit() {
                activity.finish();
                trackEvent("14");
            }

            @Override
            public void onQuit(boolean finish) {
                view.getSettingMenuView().hide();
                if (finish) {
                    activity.finish();
                } else {
                    showQuitDialog();
                }
                trackEvent("18");
            }

            @Override
            public void onMouseModeChanged(boolean mouseMode) {
                view.getStreamView().resetZoom();
                activity.applyTouchMode(mouseMode);
                SPController.getInstance().setBooleanValue("key_mouse_mode", mouseMode);
                Map<String, Object> map = new HashMap<>(1);//触控模式选择
                map.put("selection_touch_mouse_result", mouseMode ? "1" : "0");
                DLAnalysisAgent.getInstance().ObtarenTrack(activity, "control_panel_touch_mouse", map);
            }

            @Override
            public void onRecharge() {
                view.getSettingMenuView().hide();
                sendRechargeBroadcast("5");
            }

            @Override
            public void onShare() {
                view.getSettingMenuView().hide();
                if (ShareDialog2.checkStoragePermission(activity)) {
                    new ShareDialog2(activity).show();
                }
                settingMenu.trackEvent("19");
            }

            @Override
            public void onOperateModeSetting() {
                view.getSettingMenuView().hide();
                activity.showTouchModeSelector();
                Map<String, Object> map = new HashMap<>(1);
                map.put("control_panel_touch_mouse_result", "2");
                DLAnalysisAgent.getInstance().ObtarenTrack(activity, "control_panel_touch_mouse", map);
            }

            @Override
            public void onRepairGame() {
                showRepairGameDialog();
                trackEvent("20");
            }

            @Override
            public void onRestoreMouseSpeed() {
                view.getSettingMenuView().hide();
                streamConnection.sendControlEvent((short) 2, 0, 0, 0, 0);
                trackEvent("3");
            }

            @Override
            public void onGameAccountAssistant() {
                view.getSettingMenuView().hide();
                requestGameAccountAssistant();
            }

            @Override
            public void onGyroscopeSensitivityChanged(int sensitivity) {
                GyroscopeController.getInstance().setSensitivity(sensitivity);
            }

            @Override
            public void onMonitorSwitch(boolean checked) {
                view.getSettingMenuView().hide();
                view.setMonitorVisible(checked);
                trackEvent("8");
                Map<String, Object> map = new HashMap<>(1);//实时监控
                map.put("real_time_monitoring_action", checked ? "1" : "0");
                DLAnalysisAgent.getInstance().ObtarenTrack(activity, "real_time_monitoring", map);
            }

            @Override
            public void onStretchSwitch(boolean selected) {
                view.getSettingMenuView().hide();
                stretchVideo(selected);
                Map<String, Object> map = new HashMap<>(1);//画面拉伸
                map.put("control_panel_full_screen_result", selected ? "1" : "0");
                DLAnalysisAgent.getInstance().ObtarenTrack(activity, "control_panel_full_screen", map);
                trackEvent("9");
            }

            @Override
            public void onGyroscopeModeChanged(int mode) {
                GyroscopeController.getInstance().setMode(mode);
                SPController.getInstance().setIntValue("key_gyroscope_mode", mode);
                setSensorLandscape(mode == 1);
            }

            @Override
            public void onLowerMouseSpeed() {
                view.getSettingMenuView().hide();
                streamConnection.sendControlEvent((short) 1, 0, 0, 0, 0);
                trackEvent("2");
            }

            @Override
            public void onMouseSpeedChanged() {
                if (streamConnection != null) {
                    // Copies the stored speed into the connection; every scaled pointer path reads
                    // streamConnection.mouseSpeed.
                    streamConnection.mouseSpeed = SPController.getInstance().getMouseSpeed();
                }
            }

            @Override
            public void onAutoWordKeyboardSwitch(boolean enabled) {
                SPController.getInstance().setBooleanValue("key_enable_auto_wrodkeyboard", enabled);
                WordKeyboard.enableAutoPopup = enabled;
                Map<String, Object> map = new HashMap<>(1);//弹出文字输入按键
                map.put("control_panel_popup_text_action", enabled ? "1" : "0");
                DLAnalysisAgent.getInstance().ObtarenTrack(activity, "control_panel_popup_text", map);
                trackEvent("17");
            }

            @Override
            public void onOpenGameKeyboard() {
                view.getSettingMenuView().hide();
                openGameKeyboard();
                trackEvent("1");
            }

            @Override
            public void trackEvent(String position) {
                GSLog.info("track track = " + position);
                Map<String, Object> map = new HashMap<>(1);
                map.put("control_panel_event_position", position);
                DLAnalysisAgent.getInstance().ObtarenTrack(activity, "control_panel_event", map);
            }

            @Override
            public void onBitrateChanged(int bitrate) {
                // Sends the new bitrate as control event 3, the event adjustBitrate also uses.
                // Time so far is saved under the old gear, the counter is zeroed, the gear is
                // remapped and saved again. Example: switching to 4000 gives gear 2 and status 1,
                // and the second save adds 0, turning a gear stored as -1 into 0. Other values
                // keep the old gear with status 0; auto bitrate always uses gear 4.
                streamConnection.sendControlEvent((short) 3, bitrate * 1000, 0, 0, 0);
                saveQualityDelayTimes(false);
                qualityDelayMillis = 0L;
                String status = "0";
                if (bitrate == 2000) {
                    bitrateGradeIndex = 1;
                } else if (bitrate == 4000) {
                    bitrateGradeIndex = 2;
                    status = "1";
                } else if (bitrate == 6000) {
                    bitrateGradeIndex = 3;
                    status = "2";
                } else if (bitrate == 8000) {
                    bitrateGradeIndex = 4;
                    status = "3";
                }
                if (SPController.getInstance().isAutoBitrate()) {
                    bitrateGradeIndex = 4;
                }
                saveQualityDelayTimes(false);
                Map<String, Object> map = new HashMap<>(1);
                map.put("control_panel_quality_result", status);
                DLAnalysisAgent.getInstance().ObtarenTrack(activity, "control_panel_quality", map);
            }

            @Override
            public void onTimeSlotEnd(String msg) {
                view.getSettingMenuView().hide();
                showDiscountDialog(msg, 0);
            }

            @Override
            public void onVibrateSwitch(boolean isChecked) {
                SPController.getInstance().setBooleanValue("key_enable_vibrate", isChecked);
                VibrationHelper.vibrationEnabled = isChecked;
                Map<String, Object> map = new HashMap<>(1);//机身震动
                map.put("control_panel_shock_action", isChecked ? "1" : "0");
                DLAnalysisAgent.getInstance().ObtarenTrack(activity, "control_panel_shock", map);
                trackEvent("16");
            }
        };
    }

    /**
     * Prepares the decoder before the connection: prefConfig and crashPrefs are set here, the
     * crash count and metered state go into DecoderRenderer, and registering the SurfaceHolder
     * callback is what later triggers surfaceCreated and surfaceChanged.
     */
    private void initDecoder() {
        PrefsHelper prefsHelper = PrefsHelper.getInstance(activity);
        DecoderUtils.init(activity, prefsHelper.config);
        prefConfig = PrefConfig.getInstance(activity);
        crashPrefs = activity.getSharedPreferences("DecoderTombstone", 0);
        ConnectivityManager connMgr = (ConnectivityManager) activity.getSystemService("connectivity");
        boolean meteredData = connMgr != null && connMgr.isActiveNetworkMetered();
        decoderRenderer = new DecoderRenderer(prefConfig, new CrashListener() {
            @Override
            public void onDecoderCrash(Exception e) {
                // commit writes synchronously, so the raised count is stored before the activity
                // is finished just after.
                crashPrefs.edit()
                        .putInt("CrashCount", crashPrefs.getInt("CrashCount", 0) + 1)
                        .commit();
                crashed = true;
                view.showToast(activity.getString(R.string.nv_conn_exception_device_proces_data_slow_tip));
                activity.finish();
            }
        }, crashPrefs.getInt("CrashCount", 0), meteredData, false, prefsHelper.config);

        // Codec -1 without an HEVC decoder only warns; streaming still goes ahead.
        if (prefConfig.codec == -1 && !decoderRenderer.isHevcSupported()) {
            view.showToast(activity.getString(R.string.dl_force_use_h265_error));
        }
        decoderRenderer.start();
        // initStreamConnection runs it again and uses its return value; here only the chosen mode
        // or refresh rate is applied to the window.
        prepareDisplayForRendering();
        if (Build.VERSION.SDK_INT >= 24) {
            activity.getWindow().setSustainedPerformanceMode(true);
        }
        view.getStreamView().getHolder().addCallback(this);
    }

    private void acquireWifiLocks() {
        // Locks are taken only when a WifiManager is available; the low-latency lock needs API 29.
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService("wifi");
        if (wifiManager != null) {
            wifiHighPerfLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "GameStream High Perf Lock");
            wifiHighPerfLock.setReferenceCounted(false);
            wifiHighPerfLock.acquire();
            if (Build.VERSION.SDK_INT >= 29) {
                wifiLowLatencyLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_LOW_LATENCY, "GameStream Low Latency Lock");
                wifiLowLatencyLock.setReferenceCounted(false);
                wifiLowLatencyLock.acquire();
            }
        }
    }

    /**
     * Has to run after initStreamConnection, since the controller is built with streamConnection.
     */
    private void initVirtualController() {
        virtualController = new VirtualController(activity, streamConnection);
    }

    /**
     * Creates and attaches the keyboard list fragment once and reuses it afterwards;
     * commitAllowingStateLoss lets the transaction proceed even after the activity state was
     * saved.
     */
    private void initVirtualKeyboardFragment() {
        if (virtualKeyboardFragment == null) {
            virtualKeyboardFragment = new VirtualKeyboardMainFragment();
            view.getKeyboardFragmentManager().beginTransaction()
                    .replace(R.id.dl_gamestream_virtual_keyboard_main, virtualKeyboardFragment).commitAllowingStateLoss();
            virtualKeyboardFragment.setOnKeyboardItemListener(new VirtualKeyboardMainFragment.OnKeyboardItemListener() {
                @Override
                public void onKeyboardSelected(IVKeyboardListBean keyboard, int position, int code) {
                    if (keyboard == null) {
                        return;
                    }
                    // Keyboard type 2 or 3 opens the chosen layout, code 2 as type 6 and code 3 as
                    // type 7; type 4 with special type 1 is the text keyboard.
                    int type = keyboard.getType();
                    if (type == 2 || type == 3) {
                        if (code == 2) {
                            openCustomKeyboard(6, (KeyboardConfigNew) keyboard);
                        } else if (code == 3) {
                            openCustomKeyboard(7, (KeyboardConfigNew) keyboard);
                        }
                    } else if (type == 4) {
                        VKSpecialData data = (VKSpecialData) keyboard;
                        if (data.getSpecialType() == 1) {
                            //文字输入键盘
                            int count = SPController.getInstance().getIntValue("key_wordkeyboard_guide_count", 0);
                            // The touch guide shows on odd counts only, and the count rises on
                            // every pick. Example: count 1 with reminders allowed on first login
                            // shows the guide and stores 2, so the next pick opens the plain
                            // keyboard.
                            if (!SPController.getInstance().getBooleanValue("key_is_wordkeyboard_not_notify", false)
                                    && count % 2 == 1 && ConfigFromApp.IS_FIRST_LOGIN) {
                                view.setVirtualKeyboardMainVisibility(View.VISIBLE);
                                showSoftKeyboard(true, false);
                            } else {
                                showSoftKeyboard(false, false);
                                view.setVirtualKeyboardMainVisibility(View.GONE);
                            }
                            SPController.getInstance().setIntValue("key_wordkeyboard_guide_count", count + 1);
                        }
                    }
                }

                @Override
                public void onHide() {
                    view.setVirtualKeyboardMainVisibility(View.GONE);
                }

                @Override
                public void onCreateKeyboard() {
                    // Type 5 with no config starts a new, empty keyboard.
                    openCustomKeyboard(5, null);
                    DLAnalysisAgent.getInstance().ObtarenTrack(activity, "virturl_keyboard_create");
                }
            });
            virtualKeyboardFragment.setOnCloseListener(new VirtualKeyboardMainFragment.OnCloseListener() {
                @Override
                public void onClose() {
                    view.setVirtualKeyboardMainVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Sets up the window and screen geometry. It runs before the decoder and connection because
     * CoreConfig.screenWidth and screenHeight, screenSize, the cursor controller and the setting
     * menu listener are all created here.
     */
    private void initWindow() {
        initSettingMenu();
        if (CoreConfig.isPartnerEdition) {
            view.getSuspendBallMenu().setOnSettingMenuListener(settingMenu);
        }
        // Notch size comes from three vendor-specific checks; the first match wins, and no match
        // leaves it 0.
        if (NotchScreenUtil.isNotchScreenUtilSupport()) {
            if (NotchScreenUtil.hasNotchInScreenAtVivo(activity)) {
                notchSize = NotchScreenUtil.getNotchSizeAtVivo(activity);
            } else if (NotchScreenUtil.hasNotchInScreenAtOppo(activity)) {
                notchSize = NotchScreenUtil.getNotchSizeAtOppo(activity);
            } else if (NotchScreenUtil.hasNotchInScreenAtHuawei(activity)) {
                notchSize = NotchScreenUtil.getNotchSizeAtHuawei(activity);
            }
        }
        GSLog.info("------mNotchInScreenSize----->  " + notchSize);
        DisplayMetrics testMetrics = new DisplayMetrics();
        int top;
        // On API 28 and up the window is kept out of the cutout area; top and the second reading
        // are only logged.
        if (Build.VERSION.SDK_INT >= 28) {
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(testMetrics);
            top = Math.max(testMetrics.widthPixels, testMetrics.heightPixels);
            GSLog.info("----widthPixels--0--> " + top);
            activity.getWindow().getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(testMetrics);
            GSLog.info("----widthPixels--1--> " + testMetrics.widthPixels);
        } else {
            top = 0;
        }
        // 全屏并保持屏幕常亮
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().getDecorView().setSystemUiVisibility(772);
        }
        activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(this);
        activity.setVolumeControlStream(3);
        WindowManager manager = (WindowManager) activity.getSystemService("window");//获取物理分辨率
        // screenSize takes the plain display size; it feeds the tap detectors.
        if (manager != null) {
            manager.getDefaultDisplay().getSize(screenSize);
            GSLog.info("heheda  width = " + screenSize.x + " ,height = " + screenSize.y);
        }
        // Real metrics are used only without a notch and on a normal-aspect screen; notched or
        // long screens use the app-area metrics.
        if (Build.VERSION.SDK_INT > 16) {
            if (notchSize == 0 && !ScreenUtils.isLongScreen(activity)) {
                activity.getWindowManager().getDefaultDisplay().getRealMetrics(testMetrics);
            } else {//刘海屏或者异型屏
                activity.getWindowManager().getDefaultDisplay().getMetrics(testMetrics);
            }
        } else {
            activity.getWindowManager().getDefaultDisplay().getMetrics(testMetrics);
        }
        // Width is the longer side and height the shorter one, whatever the current orientation.
        // Example: metrics of 1080 by 2340 give 2340 by 1080.
        CoreConfig.screenWidth = Math.max(testMetrics.widthPixels, testMetrics.heightPixels);
        CoreConfig.screenHeight = Math.min(testMetrics.heightPixels, testMetrics.widthPixels);
        GSLog.info("heheda ====> " + top);
        view.getStreamView().setVideoSize(CoreConfig.screenWidth, CoreConfig.screenHeight);
        // Exact float comparison with 16:9: 1920 by 1080 gives exactly 1.7777778 and skips
        // stretching, while 2340 by 1080 applies the saved stretch choice.
        boolean notSixteenNine = CoreConfig.screenWidth * 1.0F / CoreConfig.screenHeight != 1.7777778F;
        view.getStreamView().setBackgroundColor(activity.getResources().getColor(R.color.dl_alpha_01_black));
        if (notSixteenNine) {
            stretchVideo(SPController.getInstance().getBooleanValue("key_enabel_stretch_video", false));
        } else {
            view.getStreamView().setBackgroundColor(activity.getResources().getColor(R.color.dl_alpha_01_black));
        }
        GSLog.info("heheda  widthPixels = " + CoreConfig.screenWidth + " ,heightPixels = " + CoreConfig.screenHeight);
        // This controller is grabbed and released by the connection code and destroyed by
        // stopConnection when no reconnect follows.
        cursorController = CursorControllerFactory.create(activity, this);
        view.getStreamView().setOnSizeChangedListener(new StreamView.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
                // Recomputes the render rectangle and scale whenever the video view is resized.
                // Example: screen 2340 by 1080 and view 1920 by 1080 give scaleX 1.21875, scaleY
                // 1, left 210, right 2130, top 0, bottom 1080.
                videoWidth = width;
                videoHeight = height;
                renderScaleX = CoreConfig.screenWidth * 1.0F / videoWidth;
                renderScaleY = CoreConfig.screenHeight * 1.0F / videoHeight;
                renderLeft = (int) ((CoreConfig.screenWidth - width) / 2.0F);
                renderRight = renderLeft + videoWidth;
                renderTop = (int) ((CoreConfig.screenHeight - height) / 2.0F);
                renderBottom = renderTop + videoHeight;
                GSLog.info("heheda getLeft = " + view.getStreamView().getLeft() + " ,getRight = " + view.getStreamView().getRight()
                        + " ,getTop = " + view.getStreamView().getTop() + " ,getBottom = " + view.getStreamView().getBottom());
                GSLog.info("heheda onSizeChanged w = " + width + " ,h = " + height + " ,mRenderScaleX = " + renderScaleX
                        + " ,mRenderScaleY = " + renderScaleY);
                GSLog.info("heheda mRenderViewLeft = " + renderLeft + " ,mRenderViewRight = " + renderRight
                        + " ,mRenderViewTop = " + renderTop + " ,mRenderViewBottom = " + renderBottom);
            }
        });
        // From API 26, captured pointer events go through handleMouseEvent.
        if (Build.VERSION.SDK_INT >= 26) {
            view.getStreamView().setFocusable(true);
            view.getStreamView().setDefaultFocusHighlightEnabled(false);
            view.getStreamView().setOnCapturedPointerListener(new View.OnCapturedPointerListener() {
                @Override
                public boolean onCapturedPointer(View v, MotionEvent event) {
                    return handleMouseEvent(event);
                }
            });
        }
        view.getSettingMenuView().setOnSettingMenuListener(settingMenu);
    }

    /**
     * The text keyboard sends codes as given, without KeyboardTranslator, together with the
     * current modifier byte; press uses action 3 and release 4.
     */
    private void initSoftKeyboard() {
        view.getSoftKeyboardView().setAutoClickBlankHide(true);
        view.getSoftKeyboardView().setListener(new KeyboardEventListener() {
            @Override
            public void onKeyboardClosed(int closeType) {
                Map<String, Object> map = new HashMap<>(1);
                // Close types 12, 11 and 13 are reported as 0, 1 and 2, and anything else as 20;
                // the ball menu returns if a custom keyboard is open and the menu is not hidden by
                // setting.
                if (closeType == 12) {
                    map.put("virturl_keyboard_txt_close", "0");
                } else if (closeType == 11) {
                    map.put("virturl_keyboard_txt_close", "1");
                } else if (closeType == 13) {
                    map.put("virturl_keyboard_txt_close", "2");
                } else {
                    map.put("virturl_keyboard_txt_close", "20");
                }
                DLAnalysisAgent.getInstance().ObtarenTrack(activity, "virturl_keyboard_txt", map);
                softKeyboardVisible = false;
                if (customKeyboardOpen && !CoreConfig.isBallMenuHidden) {
                    view.setBallMenuVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPasteClipboard() {
                // On first use a prompt asks for consent. Confirming persists the choice, pushes
                // the clipboard and sends Ctrl+V one second later. Cancelling sends neither.
                if (!SPController.getInstance().getBooleanValue("key_use_clipboard", false)) {
                    PromptDialog promptDialog = new PromptDialog(activity);
                    promptDialog.setContentText(activity.getString(R.string.dl_use_clipboard_tip));
                    promptDialog.setConfirmListener(new PromptDialog.OnPromptClickListener() {
                        @Override
                        public void onClick(PromptDialog dialog) {
                            dialog.dismiss();
                            SPController.getInstance().setBooleanValue("key_use_clipboard", true);
                            GameStreamBridge.sendClipboardTextWrapper(gStreamApp.getHost(), gStreamApp.getSessionKey(),
                                    gStreamApp.getTcpvideoport(), CommonUtils.getClipboardText(AppInfo.getContext()));
                            activity.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sendPasteShortcut();
                                }
                            }, 1000L);
                        }
                    });
                    promptDialog.setCancelClickListener(new PromptDialog.OnPromptClickListener() {
                        @Override
                        public void onClick(PromptDialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    promptDialog.show();
                    promptDialog.setNoTitle();
                    promptDialog.showCancelButton(true);
                    return;
                }
                // With consent already stored, the clipboard goes out and the paste keys follow at
                // once, without the one-second wait of the first-use path.
                GameStreamBridge.sendClipboardTextWrapper(gStreamApp.getHost(), gStreamApp.getSessionKey(),
                        gStreamApp.getTcpvideoport(), CommonUtils.getClipboardText(AppInfo.getContext()));
                sendPasteShortcut();
            }

            @Override
            public void onGameAccount() {
                requestGameAccountAssistant();
            }

            @Override
            public void onPress(int code) {
                streamConnection.sendKeyboardInput((short) code, (byte) 3, getModifiers());
            }

            @Override
            public void onRelease(int code) {
                streamConnection.sendKeyboardInput((short) code, (byte) 4, getModifiers());
            }

            @Override
            public void onKeyClicked(String key) {
                Map<String, Object> map = new HashMap<>(1);
                map.put("virturl_keyboard_txt_click", key);
                DLAnalysisAgent.getInstance().ObtarenTrack(activity, "virturl_keyboard_txt", map);
            }

            @Override
            public void onTransparencyChanged() {
                Map<String, Object> map = new HashMap<>(1);//控制面板-透明度调整
                map.put("control_transparency_position", "3");
                DLAnalysisAgent.getInstance().ObtarenTrack(activity, "control_transparency", map);
            }
        });
    }

    /**
     * True when ConnectivityManager reports the active network as metered.
     */
    private boolean isMeteredNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService("connectivity");//是否是手机流量
        return connectivityManager != null && connectivityManager.isActiveNetworkMetered();
    }

    private boolean hasDesignatedGame() {
        // Start mode -1 means the session has no designated game to launch.
        return gStreamApp != null && gStreamApp.getDesignatedGameInfo() != null && -1 != gStreamApp.getStartMode();
    }

    private void openEasyKeyboard() {
        // The default keyboard opens automatically only on first login and at most five times: the
        // counter starts at 1 and the open is skipped once it passes 5.
        int intValue = SPController.getInstance().getIntValue("key_auto_open_default_keyboard_count", 1);
        if (ConfigFromApp.IS_FIRST_LOGIN && intValue <= 5) {
            loadKeyboard("3615551");
            SPController.getInstance().setIntValue("key_auto_open_default_keyboard_count", intValue + 1);
        }
    }

    /**
     * Chooses a display mode or refresh rate for the window and returns the rate it picked. On API
     * 23 and up a mode replaces the best so far when its rate is at least as high but under 63 Hz
     * and its size is at least as large but under 4096 wide; unless the stream is 3840 or more
     * wide, only modes with the current physical size count. Example: 60 Hz and 120 Hz at the
     * current size give 60 Hz.
     */
    private float prepareDisplayForRendering() {
        Display display = activity.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams windowLayoutParams = activity.getWindow().getAttributes();
        float displayRefreshRate;
        if (Build.VERSION.SDK_INT >= 23) {
            Display.Mode bestMode = display.getMode();
            for (Display.Mode candidate : display.getSupportedModes()) {
                boolean refreshRateIsBetter = candidate.getRefreshRate() >= bestMode.getRefreshRate()
                        && candidate.getRefreshRate() < 63.0F;
                boolean resolutionIsBetter = candidate.getPhysicalWidth() >= bestMode.getPhysicalWidth()
                        && candidate.getPhysicalHeight() >= bestMode.getPhysicalHeight()
                        && candidate.getPhysicalWidth() < 4096;
                GSLog.info("Examining display mode: " + candidate.getPhysicalWidth() + "x"
                        + candidate.getPhysicalHeight() + "x" + candidate.getRefreshRate());
                if ((prefConfig.width >= 3840
                        || display.getMode().getPhysicalWidth() == candidate.getPhysicalWidth()
                        && display.getMode().getPhysicalHeight() == candidate.getPhysicalHeight())
                        && refreshRateIsBetter && resolutionIsBetter) {
                    bestMode = candidate;
                }
            }
            GSLog.info("Selected display mode: " + bestMode.getPhysicalWidth() + "x"
                    + bestMode.getPhysicalHeight() + "x" + bestMode.getRefreshRate());
            windowLayoutParams.preferredDisplayModeId = bestMode.getModeId();
            displayRefreshRate = bestMode.getRefreshRate();
        } else if (Build.VERSION.SDK_INT >= 21) {
            displayRefreshRate = display.getRefreshRate();
            // On API 21 and 22 the last listed rate that passes wins: any rate when the target fps
            // is above 60, otherwise only rates under 63 Hz.
            for (float candidate : display.getSupportedRefreshRates()) {
                GSLog.info("Examining refresh rate: " + candidate);
                if (prefConfig.fps > 60 || candidate < 63.0F) {
                    displayRefreshRate = candidate;
                }
            }
            GSLog.info("Selected refresh rate: " + displayRefreshRate);
            windowLayoutParams.preferredRefreshRate = displayRefreshRate;
        } else {
            displayRefreshRate = display.getRefreshRate();
        }
        activity.getWindow().setAttributes(windowLayoutParams);
        // On API 19 to 22 the aspect ratio comparison only logs a match; nothing is changed.
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT <= 22) {
            Point displaySize = new Point(0, 0);
            display.getSize(displaySize);
            double displayAspectRatio = (double) displaySize.y / (double) displaySize.x;
            double streamAspectRatio = (double) SPController.getInstance().config.height
                    / (double) SPController.getInstance().config.width;
            if (Math.abs(displayAspectRatio - streamAspectRatio) < 0.001) {
                GSLog.info("Stream has compatible aspect ratio with output display");
            }
        }
        return displayRefreshRate;
    }

    /**
     * The dialog is reused, and the quit event is tracked on every request even when the dialog is
     * already showing.
     */
    private void showQuitDialog() {
        if (quitSessionDialog == null) {
            quitSessionDialog = new QuitSessionDialog(activity);
        }
        Map<String, Object> map = new HashMap<>(1);
        map.put("service_logout_event_position", "2");
        DLAnalysisAgent.getInstance().ObtarenTrack(activity, "service_logout", map);
        if (!quitSessionDialog.isShowing()) {
            quitSessionDialog.startQuit(gStreamApp, streamConnection.getNetworkLatency());
        }
    }

    private void updateDecodeLatency() {
        int hardwareLatency = decoderRenderer.getHardwareLatency();
        view.setDecodeLatency(hardwareLatency + "ms", hardwareLatency);
    }

    /**
     * Tells the app's receiver the session is ending, passing the ad links and order id; skipped
     * while finishing.
     */
    private void sendQuitSessionBroadcast() {
        if (activity != null && !activity.isFinishing() && gStreamApp != null) {
            Intent it = new Intent("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION");
            it.setComponent(new ComponentName(activity, "com.lornelia.cloud.receiver.AppBroadCastReceiver"));
            it.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_AD_CLICK_URL", gStreamApp.getAdUrl());
            it.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_AD_IMG_URL", gStreamApp.getAdPicUrl());
            it.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_ORDER_ID", gStreamApp.getOrderId());
            activity.sendBroadcast(it);
        }
    }

    /**
     * 上传流统计信息
     */
    private void sendStatistics() {
        // Sends session statistics as JSON to the host; skipped when no session description
        // exists.
        if (gStreamApp == null) {
            return;
        }
        StatisticsUser statisticsUser = new StatisticsUser(gStreamApp.getOrderId(), gStreamApp.getUserName(),
                gStreamApp.getProductCode(), gStreamApp.getIsVIP(), gStreamApp.getVIPLevel(),
                gStreamApp.getPlatformVersion(), gStreamApp.getAppVersion(), gStreamApp.getDeviceName(),
                gStreamApp.getNetType(), gStreamApp.getHost());
        String json = GsonHelper.getGson().toJson(statisticsUser);
        GSLog.info("BY000 sendStatistics json string : " + json);
        new StatisticsClient(gStreamApp.getHost(), json, (byte) 0).startSending();
    }

    @TargetApi(21)
    private void createMediaProjection() {
        // Uses the code and Intent stored by onActivityResult, so it has to run after they are
        // set.
        mediaProjection = mediaProjectionManager.getMediaProjection(projectionResultCode, projectionIntent);
    }

    /**
     * 截取当前画面并分享
     */
    @TargetApi(21)
    private void captureScreen() {
        // Reader and virtual display are created once, sized to the stream view's measured size,
        // and then reused; the reader holds at most one image, and acquireLatestImage returns the
        // newest one.
        if (imageReader == null) {
            imageReader = ImageReader.newInstance(view.getStreamView().getMeasuredWidth(),
                    view.getStreamView().getMeasuredHeight(), 1, 1);
        }
        if (virtualDisplay == null) {
            virtualDisplay = mediaProjection.createVirtualDisplay(
                    activity.getString(R.string.dl_app_name),
                    view.getStreamView().getMeasuredWidth(),
                    view.getStreamView().getMeasuredHeight(), screenDensity,
                    16, imageReader.getSurface(), null, null);
        }
        // The image is read 500 ms later, unless the screen is finishing (destroy closes the
        // reader). If no frame is ready, nothing is shown.
        view.getStreamView().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                Image image = imageReader.acquireLatestImage();
                if (image != null) {
                    // The result is handled through runOnUiThread; onStart makes the loading
                    // dialog non-cancelable, and the result makes it cancelable again before
                    // hiding it.
                    ImageTaskUtils.processImage(activity, image, new SaveScreenshotTask.ScreenshotCallback() {
                        @Override
                        public void onSaveResult(final boolean success, final String path, final Uri uri, final Bitmap bitmap) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (activity.getLoadingDialog() != null) {
                                        activity.getLoadingDialog().setCancelable(true);
                                    }
                                    view.hideLoadingDialog();
                                    // Sharing needs success plus a path, Uri and bitmap; anything
                                    // missing shows the failure toast.
                                    if (success && !TextUtils.isEmpty(path) && uri != null && bitmap != null) {
                                        if (shareImageDialog == null) {
                                            shareImageDialog = new ShareImageDialog();
                                        }
                                        shareImageDialog.setBitmap(bitmap);
                                        shareImageDialog.showShareDialog(activity, uri);
                                        return;
                                    }
                                    view.showToast(activity.getString(R.string.dl_screenshuts_failed));
                                }
                            });
                        }

                        @Override
                        public void onStart() {
                            view.showLoadingDialog(activity.getResources().getString(R.string.dl_conn_please_wait));
                            activity.getLoadingDialog().setCancelable(false);
                        }
                    });
                }
            }
        }, 500L);
    }

    /**
     * In touch mode with an external device and the external dialog enabled, the mouse-mode prompt
     * is offered with -1 as device id. Otherwise a toast names the current mode, and without an
     * external device the default keyboard opens.
     */
    private void showOperateModeTip() {
        boolean isMouseMode = SPController.getInstance().getBooleanValue("key_mouse_mode", true);
        if (!isMouseMode && usbInputHandler.hasExternalDevice() && ConfigFromApp.SHOW_EXTERNAL_DIALOG) {
            showMouseModeDialog(-1);
        } else {
            activity.showToast(String.format(getResString(R.string.dl_operate_mode_tips),
                    getResString(isMouseMode
                            ? CoreConfig.isPartnerEdition ? R.string.dl_mouse_mode_zswk : R.string.dl_mouse_mode
                            : R.string.dl_touch_screen_mode)));
            if (!usbInputHandler.hasExternalDevice()) {
                openDefaultKeyboard();
            }
        }
    }

    @Override
    public void displayMessage(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.showToast(message);
            }
        });
    }

    /**
     * Called once the connection is up. A running reconnect timer means this ends a recovery, so
     * success is tracked and announced before the timer is cleared; then the clipboard may be
     * pushed, designated game info sent and the connection completed through onStreamConnected.
     */
    @Override
    public void connectionStarted() {
        if (reconnectCountDownTimer != null) {
            trackRepairResult(true);//埋点上报修复成功
            view.showNotice(activity.getString(R.string.dl_connection_success), 3);
        }
        cancelReconnectTimer();
        view.showReconnectingTip(false);
        // Only with stored clipboard consent; the current clipboard text is pushed through
        // GameStreamBridge on the UI thread.
        if (SPController.getInstance().getBooleanValue("key_use_clipboard", false)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GameStreamBridge.sendClipboardTextWrapper(gStreamApp.getHost(), gStreamApp.getSessionKey(),
                            gStreamApp.getTcpvideoport(), CommonUtils.getClipboardText(AppInfo.getContext()));
                }
            });
        }
        // With a designated game, start mode 0 sends its info only on first login, while other
        // modes send it on every connection, reconnects included.
        if (hasDesignatedGame()) {
            if (gStreamApp.getStartMode() == 0) {
                if (ConfigFromApp.IS_FIRST_LOGIN) {
                    sendDesignatedGameInfo();
                }
            } else {
                sendDesignatedGameInfo();
            }
        }
        // On first login with a designated game in start mode 1 or 2, onStreamConnected runs 4 s
        // later; every other case runs it now.
        if (ConfigFromApp.IS_FIRST_LOGIN && hasDesignatedGame()) {
            if (gStreamApp.getStartMode() != 1 && gStreamApp.getStartMode() != 2) {
                onStreamConnected();
            } else {
                activity.getHandler().postDelayed(delayedConnectTask, 4000L);
            }
        } else {
            onStreamConnected();
        }
    }

    /**
     * Central failure handler, also reached from stageFailed and the repair watchdog. The 120 s
     * timeout is armed first, even after release. A time-limited session then shows the stop-using
     * dialog; otherwise the error is reported, and repairable codes run autoRepair once, code 301
     * stops with the termination dialog, and anything else reconnects.
     */
    @Override
    public void connectionTerminated(int error) {
        GSLog.info("GameStreamActPresenter --connectionTerminated--> " + error);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startReconnectTimeout();
            }
        });
        if (released) {
            return;
        }
        if (isTimeLimited) {
            showStopUsingDialog("");
            return;
        }
        if (error == 102) {//拉流失败
            onPullStreamFailed();
        } else {
            postNetworkException(error);
        }
        lastErrorCode = error;
        // Example: repeated 101 errors: the first runs autoRepair, the next three reconnect with
        // counts 1, 2 and 3, the third of these resets the flag, and the fifth error repairs
        // again.
        if (needAutoRepair(error) && gStreamApp != null && !autoRepairTriggered) {
            autoRepairTriggered = true;
            autoRepair();
            GSLog.info("---connectionTerminated--> autoRepair");
        } else if (error == 301) {
            stopConnection(false);
            //弹出重新连接的弹框
            if (!connectionDialogShown && !activity.isFinishing()) {
                connectionDialogShown = true;
                GSDialog.displayDialog(activity,
                        activity.getResources().getString(R.string.dl_conn_terminated_title),
                        ConnectionErrorMessages.getErrorMessage(error)
                                + String.format(errorCodeFormat, Integer.valueOf(error)), 0, true);
            }
        } else {
            reconnectionCount++;
            GSLog.info("---connectionTerminated--> reconnectionCount " + reconnectionCount);
            if (reconnectionCount >= 3) {
                reconnectionCount = 0;
                autoRepairTriggered = false;//重试三次，超过则恢复修复标志
            }
            GSLog.info("---connectionTerminated--> reconnection");
            // stopConnection(true) posts reconnectTask, delayed 5 s when the last attempt was
            // under 5 s ago.
            stopConnection(true);
        }
    }

    @Override
    public void stageStarting(String stage) {
        // showConnectLog runs only when repairAttempts is 0; later stages still update the log
        // text.
        if (repairAttempts == 0) {
            view.showConnectLog();
        }
        logBuilder.append(" [").append(stage).append("] ");
        logBuilder.append("\n");
        view.setConnectLog(logBuilder.toString());
    }

    /**
     * IM messages arrive as JSON and are parsed on the UI thread through the stream view's queue.
     * Time slot start and end open the discount dialog with state 1 or 0, and youth-mode messages
     * show a plain notice; empty messages and other types do nothing, and parse errors are only
     * logged.
     */
    @Override
    public void onImMessage(final String json) {
        if (released) {
            return;
        }
        view.getStreamView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    GSLog.info("-SPECIAL_OPERATE_IM_PACKAET_STRING-->0");
                    IMRes imRes = GsonHelper.getGson().fromJson(json, new TypeToken<IMRes>() {
                    }.getType());
                    if (imRes != null) {
                        if (imRes.getType().equals("push_starttimeslot")) {//开始计时
                            if (imRes.getData() != null && !TextUtils.isEmpty(((IMRes.IMResponse) imRes.getData()).getMsg())) {
                                showDiscountDialog(((IMRes.IMResponse) imRes.getData()).getMsg(), 1);
                            }
                        } else if (imRes.getType().equals("push_endtimeslot")) {//结束计时
                            if (imRes.getData() != null && !TextUtils.isEmpty(((IMRes.IMResponse) imRes.getData()).getMsg())) {
                                showDiscountDialog(((IMRes.IMResponse) imRes.getData()).getMsg(), 0);
                            }
                        } else if (imRes.getType().equals("push_youthModel") && imRes.getData() != null
                                && !TextUtils.isEmpty(((IMRes.IMResponse) imRes.getData()).getMsg())) {//防沉迷
                            showYouthModeTip(((IMRes.IMResponse) imRes.getData()).getMsg());
                        }
                    }
                } catch (Exception e) {
                    GSLog.warning("GameStreamActPresenter--SPECIAL_OPERATE_IM_PACKAET_STRING---Exception->:"
                            + e.getMessage());
                }
            }
        });
    }

    public void grabCursor() {
        // Also called from the timer thread in startInputServices, so the grab is moved onto the
        // UI thread.
        if (!cursorAutoHide) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cursorController.grab();
            }
        });
    }

    public void showSuspendBallGuideIfNeeded() {
        //不准许tv显示
        if (SPController.getInstance().getBooleanValue("key_device_type_tv", false)) {
            return;
        }
        // Shown only until the guide is marked as seen, only in the partner edition, and never
        // when the device is flagged as a TV.
        if (!SPController.getInstance().getBooleanValue("key_guide_suspension_ball_view", false)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing() && CoreConfig.isPartnerEdition) {
                        showSuspendBallGuide();
                    }
                }
            });
        }
    }

    /**
     * Warns about metered data: the left button opens Wi-Fi settings, the right one continues and,
     * when showTipAfter is set, shows the operating-mode tip.
     */
    private void showPhoneTrafficDialog(final boolean showTipAfter) {
        CbPromptDialog dialog = new CbPromptDialog(activity, 1);
        dialog.setOnPhonetrafficEventListener(new CbPromptDialog.OnPhonetrafficEventListener() {
            @Override
            public void onLeftBtnClicked() {
                activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
            }

            @Override
            public void onRightBtnClicked() {
                if (showTipAfter) {
                    showOperateModeTip();
                }
            }

            @Override
            public void onCbClicked(boolean checked) {
            }
        });
        dialog.show();
    }

    /**
     * Relative movement from the pointer listener: scaled by mouse speed, added to the cursor view
     * position, clamped to the render rectangle and sent as an absolute stream position plus the
     * scaled deltas. The cursor view itself is moved through post, on the UI thread.
     */
    @Override
    public void onPosition(float dx, float dy) {
        float fdx = dx * streamConnection.mouseSpeed;
        float fdy = dy * streamConnection.mouseSpeed;
        int x = (int) (view.getCursorView().getX() + fdx);
        int y = (int) (view.getCursorView().getY() + fdy);
        if (x <= renderLeft) {
            x = renderLeft;
        } else if (x >= renderRight) {
            x = renderRight;
        }
        if (y <= renderTop) {
            y = renderTop;
        } else if (y >= renderBottom) {
            y = renderBottom;
        }
        final int a = x, b = y;
        view.getCursorView().post(new Runnable() {
            @Override
            public void run() {
                view.getCursorView().setX(a);
                view.getCursorView().setY(b);
            }
        });
        touchX = a;
        touchY = b;
        streamConnection.sendMouseMove((a - renderLeft) * renderScaleX,
                (b - renderTop) * renderScaleY, 8, false, fdx, fdy);
    }

    /**
     * Keeps a per-product list of time per bitrate gear. isReset builds gears 1 to 5 with 0 for
     * the current gear and -1 for the rest; otherwise qualityDelayMillis is added to the current
     * gear, a negative entry counting as 0. Example: stored 120 plus 6 becomes 126, and -1 plus 6
     * becomes 6.
     */
    private void saveQualityDelayTimes(boolean isReset) {
        if (TextUtils.isEmpty(ConfigFromApp.CUR_PRODUCT_CODE)) {
            return;
        }
        List<QualityDelayTime> list;
        if (!isReset) {
            list = GSCache.getQualityDelayTimes(ConfigFromApp.CUR_PRODUCT_CODE);
            int length = list == null ? 0 : list.size();
            for (int i = 0; i < length; i++) {
                QualityDelayTime time = list.get(i);
                if (time != null && time.getGear() == bitrateGradeIndex) {
                    time.setTime(qualityDelayMillis + (time.getTime() > 0L ? time.getTime() : 0L));
                    break;
                }
            }
        } else {
            int gradeIndex = SPController.getInstance().getBitrateGrade() + 1;
            list = new ArrayList<>();
            for (int i = 1; i <= 5; i++) {
                list.add(i == gradeIndex ? new QualityDelayTime(i, 0L) : new QualityDelayTime(i, -1L));
            }
        }
        GSCache.putQualityDelayTimes(ConfigFromApp.CUR_PRODUCT_CODE, list);
    }

    /**
     * Removing first leaves only one pending hide, so the latest delay wins; nothing happens while
     * the decor view has no handler.
     */
    private void hideSystemUi(int delay) {
        Handler handler = activity.getWindow().getDecorView().getHandler();
        if (handler != null) {
            handler.removeCallbacks(hideSystemUiTask);
            handler.postDelayed(hideSystemUiTask, delay);
        }
    }

    /**
     * 获取并打开指定键盘
     */
    private void loadKeyboard(String keyId) {
        // Empty ids are ignored. On success the config opens as a type 7 keyboard flagged as
        // auto-opened; failures are ignored.
        if (TextUtils.isEmpty(keyId)) {
            return;
        }
        if (keyboardConfigCallback == null) {
            keyboardConfigCallback = new KeyboardConfigCallback() {
                @Override
                public void onSuccess(ApiResponse<KeyboardConfigNew> response) {
                    if (response != null && response.isSuccess() && response.getData() != null) {
                        KeyboardConfigNew keyboardConfigNew = response.getData();
                        GSLog.info("vkvkvk 获取键盘： " + (keyboardConfigNew == null ? "null" : JsonUtils.toJson(keyboardConfigNew)));
                        if (keyboardConfigNew == null) {
                            return;
                        }
                        CoreConfig.isAutoOpenKeyboard = true;
                        keyboardConfigNew.setKeyboard_type(keyboardConfigNew.getKeyboard_type());
                        openCustomKeyboard(7, keyboardConfigNew);
                    }
                }

                @Override
                public void onFail(String errorMsg) {
                }
            };
        }
        KeyboardRequestManager.getInstance().getKeyboardInfo(CoreConfig.userToken, keyId, keyboardConfigCallback);
    }

    /**
     * Guarded by connectionDialogShown, so it shows once and also blocks later termination
     * dialogs. Product type 1 with isVIP 0 gets the experience-over dialog with renew and finish
     * actions; all others get the reusable stop-using dialog.
     */
    private void showStopUsingDialog(final String msg) {
        if (!connectionDialogShown) {
            connectionDialogShown = true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (gStreamApp.getProductType() == 1 && gStreamApp.getIsVIP() == 0) {
                        ExperienceOverDialog experienceOverDialog = new ExperienceOverDialog(activity,
                                new ExperienceOverDialog.ExperienceOverListener() {
                                    @Override
                                    public void onOpenVip() {
                                        sendRechargeBroadcast("6");//续费开通会员按钮点击
                                    }

                                    @Override
                                    public void onFinish() {
                                        sendQuitSessionBroadcast();
                                        activity.finish();
                                    }
                                });
                        if (!activity.isFinishing()) {
                            experienceOverDialog.show();
                        }
                    } else {
                        if (stopUsingDialog == null) {
                            stopUsingDialog = new StopUsingDialog(activity);
                            stopUsingDialog.setStopCallback(new StopUsingDialog.StopUsingCallback() {
                                @Override
                                public void onConfirm() {
                                    sendQuitSessionBroadcast();
                                }
                            });
                        }
                        if (stopUsingDialog.isShowing()) {
                            return;
                        }
                        if (!activity.isFinishing()) {
                            stopUsingDialog.showStopTip(activity, msg);
                        }
                    }
                }
            });
        }
    }

    /**
     * Offers to switch from touch to mouse mode. The same state value twice is ignored, and in
     * mouse mode nothing shows; closing the dialog leads to the input method tip, and confirming
     * stores and applies mouse mode.
     */
    private void showMouseModeDialog(int state) {
        if (state == lastMouseModeState) {
            return;
        }
        lastMouseModeState = state;
        if (SPController.getInstance().getBooleanValue("key_mouse_mode", true)) {
            return;
        }
        if (mouseModeDialog == null) {
            mouseModeDialog = new PromptDialog(activity);
            if (CoreConfig.isPartnerEdition) {
                mouseModeDialog.setContentText(activity.getString(R.string.dl_mouse_mode_tip_zswk));
            } else {
                mouseModeDialog.setContentText(activity.getString(R.string.dl_mouse_mode_tip_new));
            }
            mouseModeDialog.setCancelText(activity.getString(R.string.dl_mouse_mode_no));
            mouseModeDialog.setConfirmText(activity.getString(R.string.dl_mouse_mode_yes));
            mouseModeDialog.setCanceledOnTouchOutside(false);
            mouseModeDialog.setCancelable(false);
            mouseModeDialog.showCancelButton(true);
        }
        mouseModeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showInputMethodTip();
            }
        });
        mouseModeDialog.setCancelClickListener(new PromptDialog.OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog dialog) {
                dialog.dismiss();
            }
        });
        mouseModeDialog.setConfirmListener(new PromptDialog.OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog dialog) {
                dialog.dismiss();
                SPController.getInstance().setBooleanValue("key_mouse_mode", true);
                activity.applyTouchMode(true);
            }
        });
        mouseModeDialog.show();
        mouseModeDialog.setNoTitle();
        mouseModeDialog.showCancelButton(true);
    }

    /**
     * With nothing pending or connected it only posts reconnectTask if asked. Otherwise it clears
     * both flags and disconnects on a new thread, which afterwards posts reconnectTask if
     * needReconnect is still set.
     */
    private synchronized void stopConnection(boolean isNeedReConnect) {
        needReconnect = isNeedReConnect;
        GSLog.info("-----stopConnection-----> 0 isNeedReConnect = " + needReconnect);
        if (!streamPending && !streamConnected) {
            if (isNeedReConnect) {
                activity.getHandler().post(reconnectTask);
            }
        } else {
            streamConnected = false;
            streamPending = false;
            GSLog.info("-----stopConnection-----> 1.1  " + streamPending);
            new Thread() {
                @Override
                public void run() {
                    GSLog.info("-----stopConnection-----> 2.0  " + streamConnected);
                    streamConnection.disconnect();
                    GSLog.info("-----stopConnection-----> 2.1  " + streamConnected);
                    //连接断开再重连 间隔5s之内不允许连接
                    if (needReconnect) {
                        // Example: a last attempt 3 s ago gives a full 5 s delay, not the 2 s
                        // remaining.
                        if (System.currentTimeMillis() - lastRepairTime < 5000L) {
                            activity.getHandler().postDelayed(reconnectTask, 5000L);
                        } else {
                            activity.getHandler().post(reconnectTask);
                        }
                    }
                }
            }.start();
            GSLog.info("-----stopConnection-----> 1.2  " + streamConnected);
            // Both lock states are resent with the next key after this.
            numLockChecked = false;
            capsLockChecked = false;
            // Without reconnect the cursor is released and its controller destroyed, and
            // repairPending is cleared so a later reconnectTask is not skipped.
            if (!isNeedReConnect) {
                cursorController.ungrab();
                cursorController.destroy();
                repairPending = false;
            }
        }
        GSLog.info("-----stopConnection-----> 3  " + streamConnected);
    }

    /**
     * Includes the stream view's zoom factor, unlike the renderScaleX this class's own pointer
     * paths use.
     */
    float getRenderScaleX() {
        return renderScaleX * view.getStreamView().getZoom();
    }

    /**
     * Starts input-side services: on API 25 and below a timer grabs the cursor at once and then
     * every 1.5 s, the gamepad driver starts if not active, and the stored touch or mouse mode is
     * applied.
     */
    void startInputServices() {
        if (Build.VERSION.SDK_INT <= 25) {
            pointerCaptureTimer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    grabCursor();
                }
            };
            pointerCaptureTimer.schedule(task, 0L, 1500L);
        }
        if (gamepadDriver != null && !gamepadActive) {
            gamepadDriver.start();
        }
        activity.applyTouchMode(SPController.getInstance().getBooleanValue("key_mouse_mode", true));
    }

    /**
     * Moves the stored bitrate by one 2000 step and sends it as control event 3 with the value
     * times 1000. Up stops at 8000. Down from 2000 reaches 0, which sends nothing and shows the
     * low-network notice at most once per 50 s. Example: 6000 down sends 4000000.
     */
    private void adjustBitrate(boolean larger) {
        int currentBr = SPController.getInstance().getBitrate();
        if (larger) {
            if (currentBr == 8000) {
                return;
            }
            currentBr += 2000;
        } else {
            currentBr -= 2000;
            if (currentBr == 0) {
                if (System.currentTimeMillis() - lastLowNetworkToastTime < 50000L) {
                    return;
                }
                lastLowNetworkToastTime = System.currentTimeMillis();
                view.showNotice(activity.getString(R.string.nv_conn_exception_poor_network_connection_low), 3);
                return;
            }
        }
        streamConnection.sendControlEvent((short) 3, currentBr * 1000, 0, 0, 0);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void setSensorLandscape(boolean sensorLandscape) {
        if (activity == null) {
            return;
        }
        if (sensorLandscape) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * One dialog is reused, with its text replaced on each call.
     */
    private void showKnownTip(String msg) {
        if (knownPromptDialog == null) {
            knownPromptDialog = new PromptDialog(activity);
            knownPromptDialog.setConfirmText(activity.getString(R.string.dl_i_known));
            knownPromptDialog.setConfirmListener(new PromptDialog.OnPromptClickListener() {
                @Override
                public void onClick(PromptDialog dialog) {
                    knownPromptDialog.dismiss();
                }
            });
        }
        knownPromptDialog.setContentText(msg);
        knownPromptDialog.show();
    }

    /**
     * Returns null for three or more fingers, which handleTouchEvent then reports as unhandled.
     */
    private TapDetector getTouchDetector(int index) {
        if (index < touchDetectors.length) {
            return touchDetectors[index];
        }
        return null;
    }

    /**
     * Capture is created lazily on the first enable; disabling before that does nothing.
     */
    private void setAudioRecording(boolean enable) {
        if (!enable && audioCapture == null) {
            return;
        }
        if (audioCapture == null) {
            audioCapture = new AudioCapture(activity, streamConnection);
        }
        if (enable) {
            audioCapture.startRecording();
        } else {
            audioCapture.stopRecording();
        }
    }

    /**
     * Key events from the evdev source: translated, checked for modifier handling, then sent with
     * action 3 for down and 4 for up; untranslatable keys are dropped.
     */
    @Override
    public void onKeyEvent(boolean down, short key) {
        short keyCodeShort = KeyboardTranslator.translate(key);
        if (keyCodeShort != 0) {
            if (handleModifierKey(keyCodeShort, down)) {
                return;
            }
            if (down) {
                streamConnection.sendKeyboardInput(keyCodeShort, (byte) 3, getModifiers());
            } else {
                streamConnection.sendKeyboardInput(keyCodeShort, (byte) 4, getModifiers());
            }
            onUserInput();
        }
    }

    int getNotchSize() {
        return notchSize;
    }

    /**
     * Sizes the root to the full landscape screen, then after layout stretches the video to the
     * full ratio or fits it at 16:9 and gives the custom keyboard the same ratio. The notch is
     * taken off the width. Example: 2340 by 1080 with an 80 px notch stretches to 2260 by 1080,
     * ratio about 2.093.
     */
    private void stretchVideo(final boolean enable) {
        FrameLayout root = (FrameLayout) activity.findViewById(R.id.frame_root_view);
        videoWidth = CoreConfig.screenWidth;
        videoHeight = CoreConfig.screenHeight;
        GSLog.info("---doStretchVideo--> width = " + videoWidth + " height = " + videoHeight);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(videoWidth, videoHeight);
        param.gravity = Gravity.CENTER;
        root.setLayoutParams(param);
        root.requestLayout();
        videoWidth -= notchSize;
        final int b = videoWidth;
        final int c = videoHeight;
        root.post(new Runnable() {
            @Override
            public void run() {
                if (enable) {
                    float ratio = b * 1.0F / c;
                    view.getStreamView().doStretch(b, c, ratio);
                    view.getStreamView().setBackgroundColor(activity.getResources().getColor(R.color.dl_alpha_01_black));
                    if (customKeyboard != null) {
                        customKeyboard.setKeyboardRatio(ratio);
                    } else {
                        // The custom keyboard is also created and initialised here if none exists
                        // yet.
                        customKeyboard = view.getCustomKeyboard();
                        customKeyboard.init();
                        customKeyboard.setKeyboardRatio(ratio);
                    }
                } else {
                    view.getStreamView().setBackgroundColor(0);
                    view.getStreamView().doStretch(b, c, 1.7777778F);
                    view.getStreamView().setBackgroundColor(activity.getResources().getColor(R.color.dl_alpha_01_black));
                    view.getStreamView().requestLayout();
                    if (customKeyboard != null) {
                        customKeyboard.setKeyboardRatio(1.7777778F);
                    } else {
                        customKeyboard = view.getCustomKeyboard();
                        customKeyboard.init();
                        customKeyboard.setKeyboardRatio(1.7777778F);
                    }
                }
            }
        });
    }

    float getRenderScaleY() {
        return renderScaleY * view.getStreamView().getZoom();
    }

    private String getResString(int stringResId) {
        return activity.getResources().getString(stringResId);
    }

    /**
     * The receiver depends on the SDK flag, and the tracking event is sent only with a nonempty
     * location.
     */
    private void sendRechargeBroadcast(String location) {
        Intent intent = new Intent("AppReceiver_Action_ReCharge");
        if (!SPController.getInstance().getBooleanValue("key_is_sdk", false)) {
            intent.setComponent(new ComponentName(activity, "com.lornelia.cloud.receiver.AppBroadCastReceiver"));
        } else {//sdk
            intent.setComponent(new ComponentName(activity, "com.lornelia.cloudpcsdk.cloudpc.reveiver.AppBroadCastReceiver"));
        }
        activity.sendBroadcast(intent);
        if (!TextUtils.isEmpty(location)) {
            Map<String, Object> map = new HashMap<>(1);//余额不足等提示框CE按钮点击
            map.put("CE_event_position", location);
            DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), "tab_CE_button", map);
        }
    }

    private void showRechargeDialog(String msg) {
        if (rechargeDialog == null) {
            rechargeDialog = new RechargeTipDialog(activity, new RechargeTipDialog.RechargeCallback() {
                @Override
                public void onConfirm() {
                    sendRechargeBroadcast("4");//充值弹窗
                }
            });
        }
        if (!activity.isFinishing()) {
            rechargeDialog.showRechargeTip(msg);
        }
    }

    /**
     * Only buttons 1 to 3 are forwarded; anything else is logged and dropped.
     */
    @Override
    public void onMouseButton(int button, boolean down) {
        byte mouseButton;
        if (button == 1) {
            mouseButton = 1;
        } else if (button == 2) {
            mouseButton = 2;
        } else if (button == 3) {
            mouseButton = 3;
        } else {
            GSLog.warning("Unhandled button: " + button);
            return;
        }
        if (down) {
            streamConnection.sendMouseButtonDown(mouseButton, -1F, -1F);
        } else {
            streamConnection.sendMouseButtonUp(mouseButton, -1F, -1F);
        }
    }

    /**
     * Visible only in develop mode.
     */
    @Override
    public void displayTransientMessage(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AppInfo.isDevelopMode()) {
                    view.showToast("" + message);
                }
            }
        });
    }

    /**
     * Server notifications by type. Type 1: a value above 30 up to 60 marks the session
     * time-limited, and above 60 shows a tip with the value divided by 60, so 150 shows 2. Types
     * 2, 3 and 4 show recharge, consumption and balance prompts, 5 announces a bitrate switch, and
     * 50 opens the text keyboard when auto-popup is on and no account input is showing.
     */
    @Override
    public synchronized void notifyMessage(int type, final int value) {
        if (type != 0) {
            displayTransientMessage("notifyMessage: type: " + type + " ,value" + value);
        }
        if (type == 1) {//可用时长
            if (value > 30 && value <= 60) {
                isTimeLimited = true;
            } else if (value > 60) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.showTip(String.format(activity.getString(R.string.dl_tip_time_expires_to_stop_using),
                                "" + value / 60));
                    }
                });
            }
        } else if (type == 3) {//资源弹出
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showConsumptionDialog(null);
                }
            });
        } else if (type == 2) {//余额弹出
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showRechargeDialog("");
                }
            });
        } else if (type == 4) {//余额提醒
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.showTip(activity.getResources().getString(R.string.dl_tip_remind_the_balance));
                }
            });
        } else if (type == 5) {
            String msgSwitch = SPController.getInstance().getBitrateGradeStrTip(activity, value);
            view.showNotice(String.format(activity.getResources().getString(R.string.dl_has_been_witched_to), msgSwitch), 3);
        } else if (type == 50 && WordKeyboard.enableAutoPopup && !GameStreamState.isAccountInputShowing) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showSoftKeyboard(false, false);
                }
            });
        }
    }

    private void showYouthModeTip(final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showKnownTip(msg);
            }
        });
    }

    @Override
    public void onMouseMove(int deltaX, int deltaY) {
        // Deltas are summed and only every fourth call sends. Example: deltas 1, 2, 3 and 4 send
        // one move of 10 times the mouse speed.
        touchDeltaX += deltaX;
        touchDeltaY += deltaY;
        // 每累计几次移动才发送一次
        if (touchMoveCount <= 2.0F) {
            touchMoveCount += 1.0F;
            return;
        }
        touchMoveCount = 0.0F;
        float fdx = touchDeltaX * streamConnection.mouseSpeed;
        float fdy = touchDeltaY * streamConnection.mouseSpeed;
        touchDeltaX = 0;
        touchDeltaY = 0;
        int x = (int) (view.getCursorView().getX() + fdx);
        int y = (int) (view.getCursorView().getY() + fdy);
        if (x <= renderLeft) {
            x = renderLeft;
        } else if (x >= renderRight) {
            x = renderRight;
        }
        if (y <= renderTop) {
            y = renderTop;
        } else if (y >= renderBottom) {
            y = renderBottom;
        }
        final int a = x, b = y;
        view.getCursorView().post(new Runnable() {
            @Override
            public void run() {
                view.getCursorView().setX(a);
                view.getCursorView().setY(b);
            }
        });
        touchX = a;
        touchY = b;
        streamConnection.sendMouseMove((a - renderLeft) * renderScaleX,
                (b - renderTop) * renderScaleY, 8, false, fdx, fdy);
    }

    private void showConsumptionDialog(String msg) {
        if (consumptionDialog == null) {
            consumptionDialog = new ConsumptionDialog(activity);
        }
        if (!activity.isFinishing()) {
            consumptionDialog.showConsumptionTip(gStreamApp.getCid(), gStreamApp.getcType(), msg);
        }
    }

    /**
     * Codes 0 and 100 are not reported; the broadcast also carries whether the stream was
     * connected.
     */
    private void postNetworkException(int error) {
        if (error != 0 && error != 100) {//0 连接成功 100 主动断开
            Intent it = new Intent("com.lornelia.gamestream.KEY_ACTION_POST_NETWORK_INFO");
            it.putExtra("com.lornelia.gamestream.KEY_NV_EXCEPTION_CODE", error);
            it.putExtra("com.lornelia.gamestream.KEY_NV_EXCEPTION_CONNECTED", streamConnected);
            it.putExtra("com.lornelia.gamestream.KEY_PRODUCT_CODE", gStreamApp == null ? "" : gStreamApp.getProductCode());
            it.setComponent(new ComponentName(activity, "com.lornelia.cloud.receiver.AppBroadCastReceiver"));
            activity.sendBroadcast(it);//连接失败通知UI
        }
    }

    /**
     * After the mouse stage, or after the input stage when there is no mouse port, a please-wait
     * line is appended.
     */
    @Override
    public void stageComplete(String stage) {
        logBuilder.append(" [").append(stage).append("] ").append("\n");
        if (gStreamApp.getMousePort() != 0) {
            if (stage.contains("mouse")) {
                logBuilder.append(activity.getString(R.string.dl_conn_please_wait));
            }
        } else if (stage.contains("input")) {
            logBuilder.append(activity.getString(R.string.dl_conn_please_wait));
        }
        view.setConnectLog(logBuilder.toString());
    }

    /**
     * 显示菜单
     */
    void showMenu() {
        if (CoreConfig.isPartnerEdition) {
            view.getSuspendBallMenu().show(gStreamApp);
        } else {
            view.getSettingMenuView().show(gStreamApp);
        }
    }

    /**
     * Each latency report also refreshes the decoder's hardware latency on screen.
     */
    @Override
    public void onNetworkLatency(final int latency) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateDecodeLatency();
                view.setNetworkLatency(String.valueOf(latency), latency);
            }
        });
    }

    /**
     * Runs only after the suspend ball guide was seen, unless forced. On metered networks the
     * traffic warning appears unless it was muted today; the operating-mode tip shows directly
     * only on the first call.
     */
    public void showStartTips(boolean force) {
        if (!SPController.getInstance().getBooleanValue("key_guide_suspension_ball_view", false) && !force) {
            return;
        }
        if (isMeteredNetwork()) {
            if (SPController.getInstance().getBooleanValue("key_is_phonetraffic_not_notify_today", false)
                    && DateTimeUtil.isToday(SPController.getInstance().getLongValue("key_phonetraffic_not_notify_time", 0L))) {
                if (showFirstTip) {
                    showOperateModeTip();
                }
            } else {
                showPhoneTrafficDialog(true);
            }
        } else if (showFirstTip) {
            showOperateModeTip();
        }
        showFirstTip = false;
    }

    @Override
    public void sendScroll(byte amount) {
        streamConnection.sendMouseScroll(amount);
    }

    /**
     * Shift, Ctrl and Alt from the Android event as bits 1, 2 and 4, the same layout as
     * modifierState.
     */
    private static byte getModifierState(KeyEvent event) {
        byte modifier = 0;
        if (event.isShiftPressed()) {
            modifier |= 1;
        }
        if (event.isCtrlPressed()) {
            modifier |= 2;
        }
        if (event.isAltPressed()) {
            modifier |= 4;
        }
        return modifier;
    }

    /**
     * Cursor images from the host. Format 2 is 4096 bytes of pixel data that get the prebuilt
     * 54-byte BMP header, making a 4150-byte buffer that is decoded and then made transparent
     * where near-white; other formats are decoded as they are.
     */
    @Override
    public void onCursorData(byte[] data, int size, int format, int hotSpotX, int hotSpotY) {
        if (isLiveBroadcast) {
            return;
        }
        if (format == 2) {//固定宽高的位图数据，补上BMP文件头
            byte[] newBuffer = new byte[4150];
            System.arraycopy(bmpHeader.getBytes(), 0, newBuffer, 0, 54);
            System.arraycopy(data, 0, newBuffer, 54, 4096);
            cursorBitmap = toTransparentBitmap(BitmapFactory.decodeByteArray(newBuffer, 0, newBuffer.length));
        } else {
            // On OutOfMemoryError the previous bitmap stays and a GC is requested.
            try {
                cursorBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (OutOfMemoryError error) {
                Runtime.getRuntime().gc();
            }
        }
        // While a gamepad keyboard hides the cursor, the new image is only stored.
        if (!cursorHiddenByKeyboard) {
            view.updateCursorBitmap(cursorBitmap, format, hotSpotX, hotSpotY);
        }
    }

    private void trackRepairResult(boolean success) {
        Map<String, Object> map = new HashMap<>(1);
        map.put("connect_repair_result", success ? "1" : "0");
        DLAnalysisAgent.getInstance().ObtarenTrack(activity, "connect_repair", map);
    }

    /**
     * 处理触屏事件
     */
    boolean handleTouchEvent(MotionEvent event) {
        // Handles screen touches. Joystick input goes to the USB handler first; pointer events
        // from a mouse source or mouse tool are consumed, with only moves sent as absolute
        // positions; finger input drives the cursor and the tap detectors.
        if ((event.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0 && usbInputHandler.handleMotionEvent(event)) {
            return true;
        }
        if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0
                && (event.getSource() == InputDevice.SOURCE_MOUSE
                || event.getPointerCount() >= 1 && event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE)) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                streamConnection.sendMousePosition(event.getX(), event.getY(), 7, false);
            }
            return true;
        }
        int actionIndex = event.getActionIndex();
        int eventX = (int) event.getX(actionIndex);
        int eventY = (int) event.getY(actionIndex);
        // 三指按下时取消所有触控
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() == 3) {
            // A third finger cancels every tap detector and starts the three-finger tap window.
            lastTripleTouchTime = SystemClock.uptimeMillis();
            for (TapDetector detector : touchDetectors) {
                detector.cancel();
            }
            return true;
        }
        // Example: two fingers select detector 1, while three fingers on any action other than the
        // third press find no detector and return false.
        TapDetector context = getTouchDetector(event.getPointerCount() - 1);
        if (context == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                touchY = event.getY();
                context.touchDown(eventX, eventY);
                return false;
            case MotionEvent.ACTION_MOVE: {
                // The primary pointer's change since the last event, scaled by mouse speed, moves
                // the cursor; each detector whose pointer still exists receives that finger's
                // coordinates plus the cursor's stream position.
                float fdx = (event.getX() - touchX) * streamConnection.mouseSpeed;
                float fdy = (event.getY() - touchY) * streamConnection.mouseSpeed;
                int x = (int) (view.getCursorView().getX() + fdx);
                int y = (int) (view.getCursorView().getY() + fdy);
                if (x <= renderLeft) {
                    x = renderLeft;
                } else if (x >= renderRight) {
                    x = renderRight;
                }
                if (y <= renderTop) {
                    y = renderTop;
                } else if (y >= renderBottom) {
                    y = renderBottom;
                }
                view.getCursorView().setX(x);
                view.getCursorView().setY(y);
                touchX = event.getX();
                touchY = event.getY();
                for (TapDetector detector : touchDetectors) {
                    if (detector.getActionIndex() < event.getPointerCount()) {
                        detector.touchMove((int) event.getX(detector.getActionIndex()),
                                (int) event.getY(detector.getActionIndex()),
                                (int) ((x - renderLeft) * renderScaleX), (int) ((y - renderTop) * renderScaleY), fdx, fdy);
                    }
                }
                return false;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                touchX = event.getX();
                touchY = event.getY();
                context.touchDown(eventX, eventY);
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // 三指点击打开文字键盘
                if (event.getPointerCount() == 1 && SystemClock.uptimeMillis() - lastTripleTouchTime < 300L) {
                    // When the last finger lifts within 300 ms of a three-finger press, the text
                    // keyboard opens and the word keyboard guide counter resets.
                    showSoftKeyboard(false, true);
                    SPController.getInstance().setIntValue("key_wordkeyboard_guide_count", 0);
                    return true;
                }
                context.touchUp(eventX, eventY);
                // If the first finger lifts while another remains and the gesture was not
                // cancelled, the detector starts again at the second finger's position.
                if (actionIndex == 0 && event.getPointerCount() > 1 && !context.isCancelled()) {
                    context.touchDown((int) event.getX(1), (int) event.getY(1));
                }
                return false;
            default:
                return false;
        }
    }

    StreamConnection getStreamConnection() {
        return streamConnection;
    }

    @Override
    public void connectionStatusUpdate(int stage) {
        view.setConnectStage(stage);
    }

    /**
     * Shows loss on the UI thread, capped at 100% for the text, and passes the raw value to
     * checkNetworkQuality on the calling thread. Because += on a long narrows the result, each
     * report above 10% adds 1 to qualityDelayMillis.
     */
    @Override
    public void onPacketLoss(final float percent) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                float p = percent;
                if (p > 100.0F) {
                    p = 100.0F;
                }
                if (p > 10.0F) {
                    qualityDelayMillis += 1.5;
                }
                view.setPacketLoss(p + "%", (int) percent);
            }
        });
        checkNetworkQuality(percent);
    }

    /**
     * Only with manual bitrate: at most one notice per 60 s, using the low-network text when the
     * stored bitrate is 2000 or less.
     */
    @Override
    public void onPoorNetworkConnection() {
        view.getStatsView().onPoorNetwork();
        if (!SPController.getInstance().isAutoBitrate()) {
            if (TimeHelper.getMonotonicMillis() - lastNetworkWarningTime < 60000L) {
                return;
            }
            lastNetworkWarningTime = TimeHelper.getMonotonicMillis();
            String msg = SPController.getInstance().getBitrate() <= 2000
                    ? activity.getResources().getString(R.string.nv_conn_exception_poor_network_connection_low)
                    : activity.getResources().getString(R.string.nv_conn_exception_poor_network_connection);
            view.showNotice(msg, 3);
        }
    }

    /**
     * Opens the text keyboard if it is closed and tracks whether a gesture opened it (1) or
     * something else (2); the ball menu is hidden while a custom keyboard is open.
     */
    public void showSoftKeyboard(boolean showGuide, boolean byGesture) {
        if (showGuide) {
            initVirtualKeyboardFragment();
            virtualKeyboardFragment.showTouchGuide(true);
        }
        softKeyboardVisible = true;
        if (view.getSoftKeyboardView().getOpenStatus() == 0) {
            view.getSoftKeyboardView().open();
            Map<String, Object> map = new HashMap<>(1);
            map.put("virturl_keyboard_opentype", byGesture ? "1" : "2");
            DLAnalysisAgent.getInstance().ObtarenTrack(activity, "virturl_keyboard_opentype", map);
        }
        if (customKeyboardOpen && !CoreConfig.isBallMenuHidden) {
            view.setBallMenuVisibility(View.GONE);
        }
    }

    /**
     * A failed stage while finishing just stops; otherwise the connecting layer hides,
     * repairPending is cleared so retries can run, and the error goes through
     * connectionTerminated.
     */
    @Override
    public void stageFailed(String stage, int errorCode) {
        if (activity.isFinishing()) {
            stopConnection(false);
            return;
        }
        repairPending = false;
        view.hideConnectingLayer();
        connectionTerminated(errorCode);
    }

    /**
     * Back from a mouse releases button byte 3, the same byte handleMouseEvent uses for the
     * secondary button, and back is consumed either way. Virtual-hard and fallback keys are left
     * alone. External device keys go to usbInputHandler first; otherwise the key is translated and
     * sent with the event's own modifiers unless it is unknown, absorbed by modifier handling or
     * input is not grabbed.
     */
    boolean handleKeyUp(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getSource() == InputDevice.SOURCE_MOUSE || event.getSource() == InputDevice.SOURCE_MOUSE_RELATIVE) {
                streamConnection.sendMouseButtonUp((byte) 3, -1F, -1F);
            }
            return true;
        }
        if ((event.getFlags() & KeyEvent.FLAG_VIRTUAL_HARD_KEY) == 0 && (event.getFlags() & KeyEvent.FLAG_FALLBACK) == 0) {
            if (!InputHandler.isExternalDevice(event.getDevice()) || !usbInputHandler.handleKeyUp(event)) {
                short translated = KeyboardTranslator.translate(event.getKeyCode());
                if (translated == 0) {
                    return false;
                }
                if (handleModifierKey(translated, false)) {
                    return true;
                }
                if (!inputGrabbed) {
                    return false;
                }
                streamConnection.sendKeyboardInput(translated, (byte) 4, getModifierState(event));
            }
            return true;
        }
        return false;
    }

    /**
     * Opens a custom keyboard of the given type; type 6 needs a config. Without a config, a blank
     * layout sized to the landscape screen is saved as type 0. Configs of keyboard type 2 or 3
     * attach the virtual controller and, in mouse mode, hide the cursor until the keyboard closes.
     */
    private void openCustomKeyboard(int type, KeyboardConfigNew config) {
        if (type == 6 && config == null) {
            return;
        }
        if (customKeyboard == null) {
            customKeyboard = view.getCustomKeyboard();
            customKeyboard.init();
        }
        customKeyboard.reset();
        customKeyboardOpen = true;
        // Zoom stays off while a custom keyboard is open and is turned back on in onClose.
        activity.getStreamView().setSupportZoom(false);
        GSLog.info("vkvkvk type = " + type + " , type = "
                + (config == null ? "null" : (Object) Integer.valueOf(config.getKeyboard_type())));
        customKeyboard.open(type, config);
        saveLastUsedKeyboard(config == null
                        ? new KeyboardConfigNew(Math.max(CoreConfig.screenWidth, CoreConfig.screenHeight),
                        Math.min(CoreConfig.screenWidth, CoreConfig.screenHeight), "", "",
                        gStreamApp.getUserName(), gStreamApp.getUserName(), CoreConfig.keyboardVersion) : config,
                config == null ? 0 : config.getKeyboard_type());
        customKeyboard.setKeyboardVisibility(View.VISIBLE);
        if (config != null && (config.getKeyboard_type() == 2 || config.getKeyboard_type() == 3)) {
            if (virtualController != null) {
                virtualController.attach();
            }
        }
        if (gStreamApp != null) {
            customKeyboard.setUserName(gStreamApp.getUserName());
        }
        customKeyboard.setDataCallback(getDataCallback());
        customKeyboard.show();
        customKeyboard.setKeyboardActionListener(new CustomGameKeyboard.OnKeyboardActionListener() {
            @Override
            public void onSave(KeyboardConfigNew keyboardConfig) {
                if (keyboardConfig == null) {
                    return;
                }
                saveLastUsedKeyboard(keyboardConfig, keyboardConfig.getKeyboard_type());
            }

            @Override
            public void onOpenKeyboardList() {
                openGameKeyboard();
            }

            @Override
            public void onClose() {
                // Closing removes this product's last-used keyboard from GSCache.
                GSCache.removeLastUsedKeyboard(gStreamApp.getProductCode());
                customKeyboardOpen = false;
                activity.getStreamView().setSupportZoom(true);
                if (virtualController != null) {
                    virtualController.detach();
                }
                if (view.getCursorView() != null && view.getCursorView().getVisibility() != View.VISIBLE
                        && !view.isTouchMode()) {
                    view.getCursorView().setVisibility(View.VISIBLE);
                    cursorHiddenByKeyboard = false;
                }
            }

            @Override
            public void onShowSoftKeyboard() {
                showSoftKeyboard(false, true);
            }

            @Override
            public void onHideSoftKeyboard() {
                if (softKeyboardVisible) {
                    closeSoftKeyboard();
                }
            }
        });
        // 手柄类键盘隐藏鼠标
        if (config != null && (config.getKeyboard_type() == 2 || config.getKeyboard_type() == 3) && !view.isTouchMode()
                && view.getCursorView() != null && view.getCursorView().getVisibility() == View.VISIBLE) {
            cursorHiddenByKeyboard = true;
            view.getCursorView().setVisibility(View.GONE);
        }
    }

    /**
     * Automatic bitrate control from loss reports. Each report lands in one bucket with its own
     * counter and window, and high-loss reports also count toward mid. After 10 s with more than 9
     * high reports, or 30 s with more than 29 mid reports, the bitrate steps down; after 60 s with
     * more than 50 poor reports it steps up. A finished window resets its counter and start time
     * either way.
     */
    private void checkNetworkQuality(float delayTimes) {
        // With manual bitrate the counters are cleared and nothing is adjusted.
        if (!SPController.getInstance().isAutoBitrate()) {
            highBitrateCount = 0;
            midBitrateCount = 0;
            lowBitrateCount = 0;
            poorBitrateCount = 0;
            return;
        }
        // A counter at 0 also starts its window, so a bucket's window begins with its first
        // report.
        if (delayTimes >= COD_HIGH) {
            if (highBitrateCount < 1) {
                highBitrateStartTime = System.currentTimeMillis();
            }
            midBitrateCount++;
            highBitrateCount++;
        } else if (delayTimes >= COD_MID) {
            if (midBitrateCount < 1) {
                midBitrateStartTime = System.currentTimeMillis();
            }
            midBitrateCount++;
        } else if (delayTimes >= COD_POOR) {
            if (lowBitrateCount < 1) {
                lowBitrateStartTime = System.currentTimeMillis();
            }
            lowBitrateCount++;
        } else {
            if (poorBitrateCount < 1) {
                poorBitrateStartTime = System.currentTimeMillis();
            }
            poorBitrateCount++;
        }

        //每10s检测
        if (System.currentTimeMillis() - highBitrateStartTime > REPEAT_TIME) {
            // Example: once more than 10 s have passed since the high window began, the next
            // report finds 12 counted, more than 9, and lowers the bitrate; the method returns, so
            // the other windows wait for the next report.
            if (highBitrateCount > 9) {
                midBitrateCount = 0;
                highBitrateCount = 0;
                highBitrateStartTime = System.currentTimeMillis();
                adjustBitrate(false);
                return;
            }
            highBitrateCount = 0;
            highBitrateStartTime = System.currentTimeMillis();
        }
        //每30s检测
        if (System.currentTimeMillis() - midBitrateStartTime > REPEAT_TIME_MID) {
            if (midBitrateCount > 29) {
                midBitrateCount = 0;
                midBitrateStartTime = System.currentTimeMillis();
                adjustBitrate(false);
                return;
            }
            midBitrateCount = 0;
            midBitrateStartTime = System.currentTimeMillis();
        }
        //每60s检测
        if (System.currentTimeMillis() - lowBitrateStartTime > REPEAT_TIME_LOW) {
            // The low-loss window only resets its counter and start time; it never changes the
            // bitrate.
            if (lowBitrateCount > 0 && lowBitrateCount < 10) {
                lowBitrateCount = 0;
                lowBitrateStartTime = System.currentTimeMillis();
            }
            lowBitrateCount = 0;
            lowBitrateStartTime = System.currentTimeMillis();
        }
        //每60s检测,是否需要提高码率
        if (System.currentTimeMillis() - poorBitrateStartTime > REPEAT_TIME_LOW) {
            if (poorBitrateCount > 50) {
                poorBitrateCount = 0;
                poorBitrateStartTime = System.currentTimeMillis();
                adjustBitrate(true);
            }
            poorBitrateCount = 0;
            poorBitrateStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Stamps the keyboard type and this product's code onto the config before storing it with
     * GSCache.
     */
    private void saveLastUsedKeyboard(KeyboardConfigNew config, int type) {
        if (config == null) {
            return;
        }
        config.setKeyboard_type(type);
        config.setProductCode(gStreamApp.getProductCode());
        GSCache.addLastUsedKeyboard(config);
    }

    /**
     * API 26 and up: pointer capture is requested 500 ms later, only when show is set and the
     * cursor controller supports capture.
     */
    void requestPointerCaptureDelayed(boolean show) {
        if (Build.VERSION.SDK_INT >= 26) {
            if (cursorController != null && cursorController.isPointerCaptureEnabled() && show) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.getStreamView().requestPointerCapture();
                    }
                }, 500L);
            }
        }
    }

    /**
     * 发送鼠标事件
     */
    boolean handleMouseEvent(MotionEvent event) {
        // Handles mouse events from normal and captured input. Joystick events go to the USB
        // handler; otherwise an event is accepted only from a pointer-class or relative-mouse
        // source that is SOURCE_MOUSE or has a mouse tool as its first pointer.
        if ((event.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0) {
            return usbInputHandler.handleMotionEvent(event);
        }
        if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) == 0 && event.getSource() != InputDevice.SOURCE_MOUSE_RELATIVE
                || event.getSource() != InputDevice.SOURCE_MOUSE
                && (event.getPointerCount() < 1 || event.getToolType(0) != MotionEvent.TOOL_TYPE_MOUSE)) {
            return false;
        }
        // XOR with the previous state finds the changed buttons; primary maps to 1, secondary or
        // back to 3 and tertiary to 2, each sent at the event position.
        int changedButtons = event.getButtonState() ^ buttonState;
        if (event.getActionMasked() == MotionEvent.ACTION_SCROLL) {
            // The vertical scroll value is cast to a byte, which drops fractions.
            byte vScrollClicks = (byte) event.getAxisValue(MotionEvent.AXIS_VSCROLL);
            streamConnection.sendMouseScroll(vScrollClicks);
        }
        if ((changedButtons & MotionEvent.BUTTON_PRIMARY) != 0) {
            if ((event.getButtonState() & MotionEvent.BUTTON_PRIMARY) != 0) {
                streamConnection.sendMouseButtonDown((byte) 1, event.getX(), event.getY());
            } else {
                streamConnection.sendMouseButtonUp((byte) 1, event.getX(), event.getY());
            }
        }
        if ((changedButtons & MotionEvent.BUTTON_SECONDARY) != 0 || (changedButtons & MotionEvent.BUTTON_BACK) != 0) {
            if ((event.getButtonState() & MotionEvent.BUTTON_SECONDARY) == 0
                    && (event.getButtonState() & MotionEvent.BUTTON_BACK) == 0) {
                streamConnection.sendMouseButtonUp((byte) 3, event.getX(), event.getY());
            } else {
                streamConnection.sendMouseButtonDown((byte) 3, event.getX(), event.getY());
            }
        }
        // A tertiary change takes this branch, so that event sends no movement.
        if ((changedButtons & MotionEvent.BUTTON_TERTIARY) != 0) {
            if ((event.getButtonState() & MotionEvent.BUTTON_TERTIARY) != 0) {
                streamConnection.sendMouseButtonDown((byte) 2, event.getX(), event.getY());
            } else {
                streamConnection.sendMouseButtonUp((byte) 2, event.getX(), event.getY());
            }
        } else if (cursorController.hasRelativeAxes(event)) {
            float fdx = cursorController.getRelativeAxisX(event) * streamConnection.mouseSpeed;
            float fdy = cursorController.getRelativeAxisY(event) * streamConnection.mouseSpeed;
            int x = (int) (view.getCursorView().getX() + fdx);
            int y = (int) (view.getCursorView().getY() + fdy);
            if (x <= renderLeft) {
                x = renderLeft;
            } else if (x >= renderRight) {
                x = renderRight;
            }
            if (y <= renderTop) {
                y = renderTop;
            } else if (y >= renderBottom) {
                y = renderBottom;
            }
            view.getCursorView().setX(x);
            view.getCursorView().setY(y);
            touchX = x;
            touchY = y;
            streamConnection.sendMouseMove((x - renderLeft) * renderScaleX,
                    (y - renderTop) * renderScaleY, 8, false, fdx, fdy);
        } else {
            //鼠标在屏幕边缘时按时间间隔计算移动量
            long duration = SystemClock.uptimeMillis() - lastEventTime;
            // Example: 10 ms since the last event gives -65 at the left edge and -36 at the top; 0
            // ms gives 20 toward the edge; 50 ms or more keeps the previous value. The right and
            // bottom edges start 2 px before videoWidth and videoHeight.
            if (event.getX() == 0.0F) {
                if (duration < 50L && duration > 0L) {
                    edgeScrollX = -(650L / duration);
                } else if (duration == 0L) {
                    edgeScrollX = -20.0F;
                }
            } else if (event.getX() >= videoWidth - 2) {
                if (duration < 50L && duration > 0L) {
                    edgeScrollX = 650L / duration;
                } else if (duration == 0L) {
                    edgeScrollX = 20.0F;
                }
            } else {
                edgeScrollX = 0.0F;
            }
            if (event.getY() == 0.0F) {
                if (duration < 50L && duration > 0L) {
                    edgeScrollY = -(360L / duration);
                } else if (duration == 0L) {
                    edgeScrollY = -20.0F;
                }
            } else if (event.getY() >= videoHeight - 2) {
                if (duration < 50L && duration > 0L) {
                    edgeScrollY = 360L / duration;
                } else if (SystemClock.uptimeMillis() - lastEventTime == 0L) {
                    edgeScrollY = 20.0F;
                }
            } else {
                edgeScrollY = 0.0F;
            }
            // A zero change along an axis falls back to the edge value; the cursor is then placed
            // at the raw screen position clamped to the render rectangle and sent as an absolute
            // stream position.
            float moveX = event.getX() - touchX;
            float fdx = moveX == 0.0F ? edgeScrollX : moveX;
            float moveY = event.getY() - touchY;
            float fdy = moveY == 0.0F ? edgeScrollY : moveY;
            touchX = event.getRawX();
            touchY = event.getRawY();
            if (touchX < renderLeft) {
                touchX = renderLeft;
            } else if (touchX > renderRight) {
                touchX = renderRight;
            }
            if (touchY < renderTop) {
                touchY = renderTop;
            } else if (touchY > renderBottom) {
                touchY = renderBottom;
            }
            view.getCursorView().setX(touchX);
            view.getCursorView().setY(touchY);
            streamConnection.sendMouseMove(renderScaleX * (touchX - renderLeft),
                    renderScaleY * (touchY - renderTop), 8, false, fdx, fdy);
            lastEventTime = SystemClock.uptimeMillis();
        }
        buttonState = event.getButtonState();
        return true;
    }

    /**
     * Tracked on every call. The dialog is reused until it reports dismissal, which nulls it;
     * state 1 marks a time slot start and 0 an end.
     */
    private void showDiscountDialog(String msg, int state) {
        Map<String, Object> map = new HashMap<>(1);//连接中优惠期
        map.put("connecting_promotion_period", "2");
        DLAnalysisAgent.getInstance().ObtarenTrack(activity, "connecting_promotion_period", map);
        String replacedMsg = CommonUtils.replaceSDKMsg(msg);
        if (discountDialog == null) {
            discountDialog = new DiscountPeriodDialog(activity);
            discountDialog.setCallback(new DiscountPeriodDialog.DiscountPeriodCallback() {
                @Override
                public void onRecharge() {
                    sendRechargeBroadcast("4");
                }

                @Override
                public void onDismiss() {//弹窗关闭
                    discountDialog = null;
                }

                @Override
                public void onMessage(String message) {
                    view.showTip(CommonUtils.replaceSDKMsg(message));
                }
            });
        }
        if (!activity.isFinishing()) {
            discountDialog.showDiscountPrompt(replacedMsg, gStreamApp, state);
        }
    }

    /**
     * Back from a non-mouse source opens the menu only with a nonzero scan code; from a mouse it
     * presses button byte 3. Back always returns false.
     */
    boolean handleKeyDown(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getSource() != InputDevice.SOURCE_MOUSE && event.getSource() != InputDevice.SOURCE_MOUSE_RELATIVE) {
                if (event.getScanCode() != 0) {
                    showMenu();
                }
            } else {
                streamConnection.sendMouseButtonDown((byte) 3, -1F, -1F);
            }
            return false;
        }
        // Lock states go out as control event 13 with Num and Caps on the first key after a
        // connect or when either changes. Example: turning Caps Lock on while Num Lock is on sends
        // 13 with 1 and 1.
        boolean capsLockOn = event.isCapsLockOn();
        boolean numLockOn = event.isNumLockOn();
        boolean lockChanged;
        if (lastCapsLockOn == capsLockOn && capsLockChecked) {
            lockChanged = false;
        } else {
            capsLockChecked = true;
            lastCapsLockOn = capsLockOn;
            lockChanged = true;
        }
        if (lastNumLockOn != numLockOn || !numLockChecked) {
            numLockChecked = true;
            lastNumLockOn = numLockOn;
            lockChanged = true;
        }
        if (lockChanged) {
            streamConnection.sendControlEvent((short) 13, numLockOn ? 1 : 0, capsLockOn ? 1 : 0, 0, 0);
        }
        if ((event.getFlags() & KeyEvent.FLAG_VIRTUAL_HARD_KEY) == 0 && (event.getFlags() & KeyEvent.FLAG_FALLBACK) == 0) {
            if (!InputHandler.isExternalDevice(event.getDevice()) || !usbInputHandler.handleKeyDown(event)) {
                onUserInput();
                short translated = KeyboardTranslator.translate(event.getKeyCode());
                // Untranslatable keys are sent as their Unicode character when they have one, and
                // the method returns false.
                if (translated == 0) {
                    // 未知按键发送 Unicode 字符
                    if (event.getUnicodeChar() != 0) {
                        streamConnection.sendUnicodeChar(0, event.getUnicodeChar());
                    }
                    return false;
                }
                if (handleModifierKey(translated, true)) {
                    return true;
                }
                if (!inputGrabbed) {
                    return false;
                }
                streamConnection.sendKeyboardInput(translated, (byte) 3, getModifierState(event));
            }
            // Every key handled here also checks whether the input method tip should show.
            showInputMethodTip();
            return true;
        }
        return false;
    }

    /**
     * 记录修饰键状态，Ctrl+Shift+Z 切换输入捕获
     */
    private boolean handleModifierKey(short keyCode, boolean down) {
        // Tracks modifiers by the key's low byte: 162 or 163 sets bit 2, 160 or 161 bit 1, 164 or
        // 165 bit 4. A true return means the key is consumed and must not be sent. Example: 162
        // down, 160 down, then 90 down sets the pending toggle, and 90 up posts toggleGrabTask
        // after 250 ms.
        short newKeyCode = (short) (keyCode & 0xFF);
        int modifier;
        if (newKeyCode == 162 || newKeyCode == 163) {
            modifier = 2;
        } else if (newKeyCode == 160 || newKeyCode == 161) {
            modifier = 1;
        } else if (newKeyCode == 164 || newKeyCode == 165) {
            modifier = 4;
        } else {
            modifier = 0;
        }
        if (down) {
            modifierState |= modifier;
        } else {
            modifierState &= ~modifier;
        }
        if (newKeyCode == 90 && (modifierState & 3) == 3) {
            if (down) {
                pendingModifierToggle = true;
            } else {
                Handler handler = activity.getWindow().getDecorView().getHandler();
                if (handler != null) {
                    handler.postDelayed(toggleGrabTask, 250L);
                }
                pendingModifierToggle = false;
            }
            return true;
        }
        // Any other key while the toggle is pending posts the toggle in place of the combo's
        // release and is swallowed itself.
        if (pendingModifierToggle) {
            Handler handler = activity.getWindow().getDecorView().getHandler();
            if (handler != null) {
                handler.postDelayed(toggleGrabTask, 250L);
            }
            pendingModifierToggle = false;
            return true;
        }
        return false;
    }

    /**
     * The event's character string is sent one character at a time as Unicode; an event without
     * characters is not handled.
     */
    boolean handleKeyMultiple(int keyCode, int repeatCount, KeyEvent keyEvent) {
        String characters = keyEvent.getCharacters();
        if (TextUtils.isEmpty(characters)) {
            return false;
        }
        for (int i = 0, len = characters.length(); i < len; i++) {
            char c = characters.charAt(i);
            if (streamConnection != null) {
                streamConnection.sendUnicodeChar(0, c);
            }
        }
        return true;
    }

    /**
     * 重新连接到指定串流服务器
     */
    private void showRestartDialog(String msg, boolean isNeedFinish) {
        // The restart dialog is reused, and isNeedFinish is passed straight through.
        if (restartSessionDialog == null) {
            restartSessionDialog = new RestartSessionDialog(activity);
        }
        restartSessionDialog.showRestartTip(gStreamApp.getCid(), gStreamApp.getcType(), gStreamApp.getTourists(), msg, isNeedFinish);
    }

    /**
     * 把接近白色的像素变为透明
     */
    private Bitmap toTransparentBitmap(Bitmap sourceImg) {
        // Pixels with red, green and blue all at 250 or more become fully transparent; the rest
        // keep their colour and alpha. Example: (255, 252, 250) turns transparent, (249, 255, 255)
        // stays. The source bitmap is recycled, so callers must not use it afterwards.
        Bitmap bitmap = Bitmap.createBitmap(sourceImg.getWidth(), sourceImg.getHeight(), Bitmap.Config.ARGB_8888);
        int width = sourceImg.getWidth();
        int height = sourceImg.getHeight();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = sourceImg.getPixel(x, y);
                int g = Color.green(pixel);
                int r = Color.red(pixel);
                int b = Color.blue(pixel);
                int a = Color.alpha(pixel);
                if (g >= 250 && r >= 250 && b >= 250) {
                    a = 0;
                }
                bitmap.setPixel(x, y, Color.argb(a, r, g, b));
            }
        }
        sourceImg.recycle();
        return bitmap;
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the capture permission; a result other than RESULT_OK (-1) shows a
        // cancel toast, and any exception while creating the projection or capturing shows the
        // failure toast.
        if (requestCode == 1 && Build.VERSION.SDK_INT >= 21) {
            if (resultCode != -1) {
                view.showToast(activity.getString(R.string.dl_request_canceled_capture));
                return;
            }
            projectionResultCode = resultCode;
            projectionIntent = data;
            try {
                createMediaProjection();
                captureScreen();
            } catch (Exception e) {
                view.showToast(activity.getString(R.string.dl_screenshuts_failed));
            }
        }
    }

    /**
     * 用户输入时的回调，暂无处理
     */
    private void onUserInput() {
    }

    /**
     * @param error 错误码
     * @return true为需要自动修复
     */
    private boolean needAutoRepair(int error) {
        // Codes that connectionTerminated sends through autoRepair; 102 is also the pull-failure
        // code reported by onPullStreamFailed.
        return error == 101 || error == 102 || error == 103 || error == 107 || error == 703 || error == 201;
    }

    /**
     * Nothing is saved or restored, since onStop releases the session and finishes the activity.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onStart() {
    }
}
