package com.lornelia.cloud;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lornelia.cloud.app.quicklogin.QuickLoginActivity;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.components.ScreenShotMonitor;
import com.lornelia.cloud.components.ServiceHelper;
import com.lornelia.cloud.components.InteractiveGame.DLInteractiveAppImp;
import com.lornelia.cloud.components.InteractiveGame.DLUMshareImp;
import com.lornelia.cloud.components.fresco.FrescoLoader;
import com.lornelia.cloud.core.analytics.ObtarenAgentImpl;
import com.lornelia.cloud.data.io.user.DLUserManager;
import com.lornelia.cloud.app.splash.SplashActivity;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.cloud.util.AppDownloader;
import com.lornelia.cloud.util.CrashReporter;
import com.lornelia.cloud.util.SvgaKit;
import com.lornelia.cloud.util.image.GlideImageLoader;
import com.lornelia.cloud.util.CacheCleaner;
import com.lornelia.cloud.util.UserLogout;
import com.lornelia.cloud.util.display.screen.ScreenMetrics;
import com.lornelia.cloud.service.DLGTIntentService;
import com.lornelia.dlbaselib.util.PermissionUtils;
import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.gamestream.core.init.GameStreamInit;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.task.DLInteractiveApp;
import com.lornelia.gamestream.core.task.DLUMshare;
import com.igexin.sdk.PushManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.tencent.tauth.Tencent;

import java.io.File;

/**
 * The application: process-wide settings and helpers the rest of the app reads statically, and
 * the three init stages DalongApplication runs once the user has agreed to the privacy terms.
 */
public class App extends DalongApplication {

    /** App ids of the QQ and WeChat SDKs. */
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private static App instance;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** dev, test, pre, rc; any other value selects the release hosts. */
    public static String buildType = "release";

    /** The QQ SDK (tencent names the same instance), created in the second init stage. */
    public static Tencent tencentApi;
    public static Tencent tencent;

    /** The WeChat SDK, created in the second init stage (after privacy consent). */
    public static IWXAPI wxApi;

    /** True while a game start (queue or connection) is under way. */
    public static boolean bootFlag;

    public App() {
        instance = this;
    }

    /** The app's own cache store comes up before the consent: the consent dialog's terms and privacy pages read it. */
    @Override
    public void onCreate() {
        AppCache.init(this);
        super.onCreate();
    }

    /** Local stores, caches, the permission helper, the stream module's base, the image pipelines, downloads and the crash screen. */
    @Override
    protected void initFirstStage() {
        MMKV.initialize(this);
        GameStreamInit.init(this);
        PermissionUtils.init(this);
        CacheCleaner.initCache(this);
        ScreenMetrics.initScreenInfo(this);
        FrescoLoader.getInstance().init(this);
        DLImageLoader.getInstance().init(new GlideImageLoader());
        SvgaKit.installCache(this);
        AppDownloader.init(this);
        CrashReporter.install(this, SplashActivity.class);
    }

    /** The voice module, the sign-in SDKs (QQ, WeChat) and Getui push with its intent service. */
    @Override
    protected void initSecondStage() {
        com.lanvivia.voicemodel.base.App.init(this, getEnvironment());
        com.lanvivia.voicemodel.base.App.setOnTokenExpireCallback((context, msg) -> handleTokenExpired(context));
        com.lanvivia.voicemodel.base.App.setConnectListener((activity, productCode) -> ServiceHelper.getInstance().connect(activity, productCode));
        signInVoice(DLUserManager.getToken()); // a signed-in user starts the app
        tencentApi = Tencent.createInstance(QQ_APP_ID, this, BuildConfig.FILE_PROVIDER_AUTHORITY);
        tencent = tencentApi;
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        wxApi.registerApp(WX_APP_ID);
        PushManager.getInstance().initialize(this);
        PushManager.getInstance().registerPushIntentService(this, DLGTIntentService.class);
    }

    /** What the stream and voice modules call back into: analytics, the in-game app actions and sharing; the screenshot share watch. */
    @Override
    protected void initThirdStage() {
        ObtarenAgentImpl analytics = new ObtarenAgentImpl();
        DLAnalysisAgent.getInstance().init(analytics);
        com.lanvivia.voicemodel.base.App.setLayCallBack(analytics);
        DLInteractiveApp.setInteractiveApp(new DLInteractiveAppImp());
        DLUMshare.setUMShare(new DLUMshareImp());
        ScreenShotMonitor.INSTANCE.startObserving(this);
    }

    /** The login has expired (HTTP 401 or the voice module says so): log out and open the login. */
    public static void handleTokenExpired(Context context) {
        Context from = context != null ? context : instance;
        UserLogout.logout(from);
        // start opens the login in a new task when it gets no activity
        QuickLoginActivity.start(from instanceof Activity ? from : null, QuickLoginActivity.TYPE_QUICK_LOGIN);
    }

    /** A new session token was saved: the voice module drops the previous user's state and gets the new login. */
    public static void onLogout() {
        com.lanvivia.voicemodel.base.App.exit();
        signInVoice(DLUserManager.getToken());
    }

    /** Hands the voice module the session token and has it load its user (a guest has no token). */
    private static void signInVoice(String token) {
        if (TextUtils.isEmpty(token)) return;
        com.lanvivia.voicemodel.utils.SPUtils.setToken(token);
        com.lanvivia.voicemodel.base.App.initUserInfo();
    }

    /** The profile changed: the voice module reloads it. */
    public static void notifyUserInfoChanged() {
        com.lanvivia.voicemodel.base.App.initUserInfo();
    }

    public static String getEnvironment() {
        return buildType;
    }

    public static boolean isPrivacyAgreed() {
        return instance != null && instance.getSharedPreferences("newcloudpc_data", Context.MODE_PRIVATE)
                .getBoolean("already_agree_use_app", false);
    }

    /** The device type sent to the backend: "1" for the phone app. */
    public static String getFixedValue() {
        return "1";
    }

    public static String getChannelId() {
        return getFixedValue();
    }

    /** The trunk (version branch) sent with some requests; this build sends none. */
    public static String getTrunk() {
        return "";
    }

    public static String getEmptyString() {
        return getTrunk();
    }

    public static String getBlankValue() {
        return getTrunk();
    }

    public static void postToMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postToMainThreadDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static String getDownloadDir() {
        File dir = new File(instance.getExternalFilesDir(null) != null ? instance.getExternalFilesDir(null) : instance.getFilesDir(), "download");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getErrorLogDir() {
        File dir = new File(instance.getFilesDir(), "errorlog");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
