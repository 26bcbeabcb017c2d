/*
 * Static holder for the process-wide Application and shared session state: environment, current
 * user, main-thread handler and host callbacks. init must run first; it stores the Application,
 * creates the main-looper handler and, in the main process only, applies the environment and
 * starts activity tracking. initUserInfo, voiceInit and rongInit bring up the voice room and the
 * messaging client once repUserInfo has stored the server's user info. onLay fills a report record
 * with device, network, app and user details, signs it and posts it as JSON. The UMMobclickAgent
 * and Obtaren methods forward analytics calls to the LayCallBack set by the host.
 */
package com.lanvivia.voicemodel.base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanvivia.voicemodel.callback.ConnectListener;
import com.lanvivia.voicemodel.callback.LayCallBack;
import com.lanvivia.voicemodel.callback.OnTokenExpireCallback;
import com.lanvivia.voicemodel.component.CommonObserver;
import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;
import com.lanvivia.voicemodel.contract.ZegoDataCenter;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.model.InfoBean;
import com.lanvivia.voicemodel.model.LayAppModel;
import com.lanvivia.voicemodel.model.LayAudioRoomModel;
import com.lanvivia.voicemodel.model.LayChargeMoneyModel;
import com.lanvivia.voicemodel.model.LayClientModel;
import com.lanvivia.voicemodel.model.LayData;
import com.lanvivia.voicemodel.model.LayDeviceModel;
import com.lanvivia.voicemodel.model.LayGiftModel;
import com.lanvivia.voicemodel.model.LayNetworkModel;
import com.lanvivia.voicemodel.model.LayOsModel;
import com.lanvivia.voicemodel.model.LayReportDataModel;
import com.lanvivia.voicemodel.model.LayUserModel;
import com.lanvivia.voicemodel.model.OsModel;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.net.api.ApiEnvironment;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.service2.RetrofitClient2;
import com.lanvivia.voicemodel.utils.DataUtils;
import com.lanvivia.voicemodel.utils.GiftManger;
import com.lanvivia.voicemodel.utils.GiftQueue;
import com.lanvivia.voicemodel.utils.IPUtils;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.MD5Utils;
import com.lanvivia.voicemodel.utils.MacUtils;
import com.lanvivia.voicemodel.utils.NetworkUtil;
import com.lanvivia.voicemodel.utils.PermissionKit;
import com.lanvivia.voicemodel.utils.RxBus;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.StringUtil;
import com.lanvivia.voicemodel.utils.SystemUtil;
import com.lanvivia.voicemodel.utils.TimeUtils;
import com.zego.chatroom.ZegoChatroom;

import io.rong.imlib.AnnotationNotFoundException;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

/**
 * component层获取Application
 */
public class App {
    /**
     * Process-wide Application, set directly by init or lazily by get through the reflective
     * constructor; it stays null until one of them succeeds.
     */
    @SuppressLint("StaticFieldLeak")
    private static Application application;
    /**
     * Selects the backend: rongInit and voiceInit treat exactly "test" as the test environment.
     * Change it through changeEnv so ApiEnvironment is re-applied.
     */
    public static String ENV = "test";
    public static boolean IS_INIT_RONG = true;
    /**
     * Result of the last ZegoChatroom.setupContext call in voiceInit; isInitZego retries setup
     * while it is false.
     */
    public static boolean initZego;

    // Zego 应用ID
    private static final long ZEGO_APP_ID = 0L;

    /**
     * Only get creates an instance, and only for this side effect: it fills the static application
     * field from the running ActivityThread. Any failure is printed and leaves the field null, so
     * get then returns null.
     */
    private App() {
        // 通过反射从 ActivityThread 获取当前 Application
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            if (activityThread == null) {
                return;
            }
            Method method = activityThread.getMethod("currentActivityThread");
            if (method == null) {
                return;
            }
            method.setAccessible(true);
            // currentActivityThread is a static method, so it is invoked with a null receiver;
            // getApplication below is then called on the object it returns.
            Object currentActivityThread = method.invoke(null);
            if (currentActivityThread == null) {
                return;
            }
            method = currentActivityThread.getClass().getMethod("getApplication");
            if (method == null) {
                return;
            }
            method.setAccessible(true);
            application = (Application) method.invoke(currentActivityThread);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static OsModel mOsModel;
    private static String platform;
    private static UserBean userBean;
    /**
     * Main-looper handler created once by init; execute drops runnables until it exists.
     */
    private static Handler sMainHandle;
    private static OnTokenExpireCallback onTokenExpireCallback;
    /**
     * Host-supplied analytics sink; the UMMobclickAgent and Obtaren methods forward nothing while
     * it is null.
     */
    private static LayCallBack layCallBack;
    public static ConnectListener connectListener;

    public static void changeEnv(String env) {
        ENV = env;
        ApiEnvironment.applyEnvironment();
    }

    /**
     * Logout sequence: close the overlay, leave the room, broadcast a CustomMessage of type 3 on
     * RxBus for subscribers, then wipe stored preferences and the cached user. Clearing
     * preferences also removes the userInfo and rongToken entries that repUserInfo saved.
     */
    public static void exit() {
        PermissionKit.closeOverLay();
        ImKit.getInstance().quitRoom();
        Message message = new Message();
        CustomMessage customMessage = new CustomMessage();
        customMessage.setType(3);
        message.setContent(customMessage);
        RxBus.getDefault().post(message);
        SPUtils.clear();//清除保存信息
        userBean = null;
    }

    /**
     * Only logs unless a token-expire callback was registered; the context and message are passed
     * through to it unchanged.
     */
    public static void expire(Context context) {
        LogUtil.e("登录已过期，请重新登录");

        if (onTokenExpireCallback != null) {
            onTokenExpireCallback.onTokenExpire(context, "登录已过期，请重新登录");
        }
    }

    /**
     * Lazy getter, double-checked under the class lock so concurrent first calls do not both run
     * the reflective lookup. It returns null if that lookup failed.
     */
    public static Application get() {
        if (application == null) {
            synchronized (App.class) {
                if (application == null) {
                    new App();
                }
            }
        }
        return application;
    }

    public static UserBean getUserBean() {
        return userBean;
    }

    /**
     * Call this from the host Application before any other method. The handler and
     * SPUtils.resetData run in every process; the environment switch and activity tracking run
     * only in the main process.
     */
    public static void init(Application context, String env) {
        application = context;
        if (sMainHandle == null) {
            sMainHandle = new Handler(Looper.getMainLooper());
        }
        if (SystemUtil.isMainProcess(application)) {
            changeEnv(env);
            ActivityMgr.INST.init(App.get());
        }
        SPUtils.resetData();
    }

    public static OsModel getOsModel() {
        return mOsModel;
    }

    /**
     * osModel must be non-null: it is stored first and then its app key, partner id and channel id
     * are each written to preferences. A null would throw after replacing the stored model.
     */
    public static void setOsModel(OsModel osModel) {
        mOsModel = osModel;
        SPUtils.put("OsAppKey", mOsModel.getAppKey());
        SPUtils.put("OsPartnalId", mOsModel.getPartnalId());
        SPUtils.put("OsChannelId", mOsModel.getChannelId());
    }

    /**
     * Fetches the user's info from the API on the Rx schedulers. Only a response with a non-null
     * temp stores the user and then retries voice and messaging setup; the base observer's onNext
     * runs in either case.
     */
    public static void initUserInfo() {
        RetrofitClient2.getInstance().createApi(0).initUserInfo().compose(RxUtil.rxSchedulerHelper()).subscribe(new CommonObserver<DLApiResponse<InfoBean>>() {
            @Override
            public void onNext(DLApiResponse<InfoBean> dlApiResponse) {
                if (dlApiResponse.getTemp() != null) {
                    LogUtil.e("UserBean:"+ JsonUtil.toJson(dlApiResponse.getTemp().info));
                    repUserInfo(dlApiResponse.getTemp().info);
                    // repUserInfo has just filled ZEGO_USER's userID and userName, so this call
                    // retries the setup that sent the request here.
                    voiceInit();
                    rongInit();
                }
                super.onNext(dlApiResponse);
            }
        });
    }
    /**
     * Re-runs voice and messaging setup while the last Zego setup has not returned true; once
     * initZego is true it does nothing.
     */
    public static void isInitZego(){
        if (!initZego) {
            voiceInit();
            rongInit();
        }
     }
    /**
     * Client init is gated by IS_INIT_RONG and picks its key from ENV. Registering CustomMessage
     * runs regardless of the flag, and a missing annotation is ignored.
     */
    public static void rongInit() {
        if (IS_INIT_RONG) {
            //初始化融云
            RongIMClient.init(App.get(), TextUtils.equals(App.ENV, "test") ?
                    "RONG_APP_KEY_TEST" : "RONG_APP_KEY_PROD");
        }
        try {
            RongIMClient.registerMessageType(CustomMessage.class);
        } catch (AnnotationNotFoundException e) {
        }
    }

    /**
     * If ZEGO_USER is not yet valid, this fetches the user info instead and returns; initUserInfo
     * calls back into this method once the info arrives. Any exception is swallowed, leaving
     * initZego unchanged.
     */
    public static void voiceInit() {
        try {
            ZegoChatroom.setLogVerbose(true);
            LogUtil.e("ZegoDataCenter.ZEGO_USER:" + JsonUtil.toJson(ZegoDataCenter.ZEGO_USER));
            if (!ZegoDataCenter.ZEGO_USER.isValid()) {
                initUserInfo();
                return;
            }

            // initZego records whether setup succeeded. The test-environment switch follows it and
            // is on only when ENV is exactly "test".
            initZego = ZegoChatroom.setupContext(application, ZegoDataCenter.ZEGO_USER, ZEGO_APP_ID, ZegoDataCenter.APP_SIGN);
            ZegoChatroom.setUseTestEnv(App.ENV.equals("test"));
        } catch (Exception e) {
        }
    }

    /**
     * user表中应该记录的字段
     */
    private static void setLayUser(LayData layData) {
        // Reads the userInfo JSON written by repUserInfo. With nothing stored, the record's user
        // stays unset; parse errors are printed and also leave it unset.
        try {
            String userInfo = (String) SPUtils.get("userInfo", "");
            if (!TextUtils.isEmpty(userInfo)) {
                UserBean userBean = JsonUtil.fromJson(userInfo, UserBean.class);
                LayUserModel layUserModel = new LayUserModel();
                layUserModel.setId(userBean.getUid());
                layUserModel.setName(userBean.getRealName());
                layUserModel.setVip_grade(userBean.getVipGrade());
                // register_time is stamped with the time of this report, not taken from the user
                // record.
                layUserModel.setRegister_time(TimeUtils.getNowTime());
                layUserModel.setRegister_channel("");
                layData.setUser(layUserModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取Os
     */

    private static void setLayOs(LayData layData) {
        // Example: Android release "13" at SDK level 33 gives name "13" and version "33".
        LayOsModel layOsModel = new LayOsModel();
        layOsModel.setName(Build.VERSION.RELEASE);
        layOsModel.setPlatform("Android");
        layOsModel.setVersion(Build.VERSION.SDK_INT + "");
        layData.setOs(layOsModel);
    }

    /**
     * 获取Device
     */
    private static void setLayDevice(LayData layData) {
        LayDeviceModel layDeviceModel = new LayDeviceModel();
        layDeviceModel.setBrand(Build.BRAND);
        layDeviceModel.setModel(Build.MODEL);
        layDeviceModel.setManufacturer(Build.MANUFACTURER);
        layDeviceModel.setName(Build.DEVICE);
        layDeviceModel.setScreen_height(ScreenUtil.getScreenH());
        layDeviceModel.setScreen_width(ScreenUtil.getScreenW());
        layData.setDevice(layDeviceModel);
    }

    /**
     * 获取Client
     */

    private static void setLayClient(LayData layData) {
        LayClientModel layClientModel = new LayClientModel();
        layClientModel.setMac(MacUtils.getMacAddress());
        layClientModel.setIp(IPUtils.getIp());
        layData.setClient(layClientModel);
    }

    /**
     * 获取网络
     */
    private static void setLayNetWork(LayData layData) {
        LayNetworkModel layNetworkModel = new LayNetworkModel();
        // State 1 maps to WIFI and 2 to GPRS; any other state leaves the type unset. The name then
        // comes from the operator for GPRS and from the Wi-Fi name otherwise, so an unset type
        // also takes the Wi-Fi name. Example: state 2 gives type GPRS with the operator name.
        if (NetworkUtil.getNetworkState() == 1) {
            layNetworkModel.setType("WIFI");
        } else if (NetworkUtil.getNetworkState() == 2) {
            layNetworkModel.setType("GPRS");
        }
        if (TextUtils.equals("GPRS", layNetworkModel.getType())) {
            layNetworkModel.setName(NetworkUtil.getOperatorName());
        } else {
            layNetworkModel.setName(NetworkUtil.getWifiName());
        }
        layData.setNetwork(layNetworkModel);
    }

    /**
     * 获取直播间
     */
    private static void setLayAudioRoom(LayData layData) {
        // Adds a zeroed audio room only when the caller left it null, so values set by the caller
        // survive.
        if (layData.getAudioRoom() == null) {
            LayAudioRoomModel audioRoomModel = new LayAudioRoomModel(0, 0, 0, 0, 0, "", "", 0, 0);
            layData.setAudioRoom(audioRoomModel);
        }
    }

    /**
     * 获取ChargeMoney
     */
    private static void setLayChargeMoney(LayData layData) {
        // Same rule: a caller-set charge record is kept; otherwise a zero and empty one is added.
        if (layData.getChargeMoney() == null) {
            layData.setChargeMoney(new LayChargeMoneyModel(0, "", "", 0));
        }
    }

    /**
     * 获取Gift
     */
    private static void setLayGift(LayData layData) {
        // Same rule for the gift record.
        if (layData.getGift() == null) {
            layData.setGift(new LayGiftModel(0, "", 0, 0, 0));
        }
    }

    /**
     * 获取Event
     */
    private static void setLayEvent(LayData layData) {
        // getEvent must be non-null, or the exception ends onLay and nothing is sent. An empty URL
        // is filled with the class name of the last tracked activity, or left empty when none is
        // tracked.
        if (TextUtils.isEmpty(layData.getEvent().getUrl())) {
            layData.getEvent().setUrl(ActivityMgr.INST.getLastActivity() == null ? "" : ActivityMgr.INST.getLastActivity().getClass().getName());
        }
    }

    /**
     * 获取App
     */
    private static void setLayApp(LayData layData) {
        LayAppModel layAppModel = new LayAppModel();
        layAppModel.setPlatform(platform + "");
        // The app version code is sent as text, so 42 becomes "42".
        layAppModel.setVersion(SystemUtil.getVersionCode() + "");
        layData.setApp(layAppModel);
    }

    /**
     * 获取当前时间
     */
    private static void setDataTime(LayData layData) {
        layData.setTimestamp(TimeUtils.getNowTime());
    }

    /**
     * 获取数据md5
     * 用于传输的数据都加上md5的校验
     */
    private static LayReportDataModel setLayMD5(ArrayList<LayData> layDataList) {
        LayReportDataModel layReportDataModel = new LayReportDataModel();
        try {
            // A fresh six-character nonce and the current time form the signature: sign is the
            // 32-character MD5 of the timestamp text followed by the nonce. Only these two values
            // are hashed.
            String nonce = StringUtil.randomString(6);
            String timestamp = TimeUtils.getNowTime();
            layReportDataModel.setData(layDataList);
            layReportDataModel.setNonce(nonce);
            layReportDataModel.setTimestamp(timestamp);
            layReportDataModel.setSign(MD5Utils.md5Decode32(timestamp + nonce));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return layReportDataModel;
    }

    /**
     * 上报服务
     */
    public static void onLay(LayData layData) {
        // Completes one event record and sends it. The event goes first so an empty URL takes the
        // current screen. Optional sections keep caller values; network, app, client, device, OS
        // and user sections are rebuilt on each call; the timestamp is set last. Any exception
        // drops the report without notice.
        try {
            /**
             * event表中应该记录的字段
             */
            setLayEvent(layData);

            /**
             * gift表中应该记录的字段
             */
            setLayGift(layData);

            /**
             * charge_money表中应该记录的字段
             */
            setLayChargeMoney(layData);

            /**
             * audio_room表中应该记录的字段
             */
            setLayAudioRoom(layData);

            /**
             * network表中应该记录的字段
             */
            setLayNetWork(layData);

            /**
             * app表中应该记录的字段
             */
            setLayApp(layData);

            /**
             * client表中应该记录的字段
             */
            setLayClient(layData);

            /**
             * device表中应该记录的字段
             */
            setLayDevice(layData);

            /**
             * os表中应该记录的字段
             */
            setLayOs(layData);

            /**
             * user表中应该记录的字段
             */
            setLayUser(layData);

            /**
             * timestamp
             */
            setDataTime(layData);


            /**
             * 获取封装数据的md5
             */
            ArrayList<LayData> layDataList = new ArrayList<>();
            // The report format carries a list, so the single record is wrapped. This calls the
            // LayReportDataModel overload, not this method again.
            layDataList.add(layData);
            onLay(setLayMD5(layDataList));
        } catch (Exception e) {
        }
    }

    /**
     * Posts the report asynchronously with a new OkHttpClient per call to liveUrl plus
     * api/data/report, authorized with the stored token after the Lanvivia-center prefix. Failure
     * and response change no state; both are only printed or logged.
     */
    public static void onLay(LayReportDataModel reportData) {
        LogUtil.e("---->onLay():"+JsonUtil.toJson(reportData));
        OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(ApiEnvironment.JSON_MEDIA_TYPE, JsonUtil.toJson(reportData));
        Request request = new Request.Builder()
                .url(ApiEnvironment.liveUrl + "api/data/report")
                .addHeader("content-type", "application/json")
                .addHeader("Authorization", "Lanvivia-center " + SPUtils.getToken())
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // An OkHttp body can be read only once, so it is consumed here just for
                    // logging.
                    LogUtil.e("---->onLay():"+response.body().string());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Spreads the server's user across DataUtils, ZEGO_USER and preferences. The stored userInfo
     * JSON is what setLayUser reads for reports, and setCurrentUser runs last to make it the
     * in-memory user.
     */
    private static void repUserInfo(UserBean userInfo) {
        LogUtil.e("---->App初始化用户信息");
        DataUtils.INSTANCE().setUserBean(userInfo);
        ZegoDataCenter.ZEGO_USER.userID = userInfo.getUid();
        ZegoDataCenter.ZEGO_USER.userName = userInfo.getRealName();
        SPUtils.put("userInfo", JsonUtil.toJson(userInfo));
        SPUtils.put("rongToken", userInfo.getRongyunToken());
        setCurrentUser(userInfo);

    }

    public static void setConnectListener(ConnectListener listener) {
        connectListener = listener;
    }

    /**
     * user must be non-null, since it is logged through toString.
     */
    public static void setCurrentUser(UserBean user) {
        userBean = user;
        LogUtil.d("dev", "set cur user = %s", user.toString());
    }

    /**
     * Posts to the main thread. Before init has created the handler, the runnable is dropped
     * without running.
     */
    public static void execute(Runnable r) {
        if (sMainHandle != null) {
            sMainHandle.post(r);
        }
    }

    public static void setOnTokenExpireCallback(OnTokenExpireCallback onTokenExpireCallback) {
        App.onTokenExpireCallback = onTokenExpireCallback;
    }

    public static void UMMobclickAgentOnPause() {
        if (layCallBack != null) {
            layCallBack.UMMobclickAgentOnPause(application);
        }
    }

    public static void UMMobclickAgentOnResume() {
        if (layCallBack != null) {
            layCallBack.UMMobclickAgentOnResume(application);
        }
    }

    public static void UMMobclickAgentOnEvent(String eventID) {
        if (layCallBack != null) {
            layCallBack.UMMobclickAgentOnEvent(application, eventID);
        }
    }

    public static void ObtarenFlush() {
        if (layCallBack != null) {
            layCallBack.ObtarenFlush(application);
        }
    }

    public static void ObtarenProfileSet(Map<String, Object> map) {
        if (layCallBack != null) {
            layCallBack.ObtarenProfileSet(application, map);
        }
    }

    /**
     * With a callback set, forwards to the two-argument form with no properties; otherwise nothing
     * happens.
     */
    public static void ObtarenTrack(String event) {
        if (layCallBack != null) {
            ObtarenTrack(event, null);
        }
    }

    /**
     * Logs the event and properties before and after tagging. With a callback set, a null map is
     * replaced by a new one, and community_live=true is put into the map passed in, so a caller's
     * own map is modified.
     */
    public static void ObtarenTrack(String event, Map<String, Object> map) {
        LogUtil.e("---->ObtarenTrack()var2:" + event);
        LogUtil.e("---->ObtarenTrack()var3:" + JsonUtil.toJson(map));
        if (layCallBack != null) {
            if (map == null){
                map = new HashMap<>();
            }
            map.put("community_live",true);
            LogUtil.e("---->ObtarenTrack()var2:" + event);
            LogUtil.e("---->ObtarenTrack()var3:" + JsonUtil.toJson(map));
            layCallBack.ObtarenTrack(application, event, map);
        }
    }

    /**
     * 内存低
     */
    public static void onLowMemory() {
        // Frees the gift queue cache, then lets the gift manager trim its own memory.
        GiftQueue.getInstance().releaseCache();
        GiftManger.getInstance().onLowMemory();
    }

    /**
     * Passing null stops all forwarding from the analytics methods.
     */
    public static void setLayCallBack(LayCallBack layCallBack) {
        App.layCallBack = layCallBack;
    }

}
