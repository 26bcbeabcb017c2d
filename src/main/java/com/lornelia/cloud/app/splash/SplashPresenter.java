/*
 * Runs the splash screen's startup work. It picks the splash image and display time from local
 * settings. It prefetches the next launch banner and checks a per-channel social flag before
 * sending the view to the main screen. It also sends install, startup and store-channel reports.
 * Network calls go through addHttpSubscribe with CommonSubscriber callbacks, while the public IP
 * lookup and one channel's advertising-ID read run on their own task or thread. loadBannerInfo
 * caches the splash info that a later showStarterImage reads through AppCacheUtil for its display
 * time, and the install report is sent only after a successful startup report.
 */
package com.lornelia.cloud.app.splash;

import android.os.AsyncTask;
import android.provider.Settings;
import android.text.TextUtils;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.miit.OaidHelper;
import com.lornelia.cloud.bean.BannerInfo;
import com.lornelia.cloud.bean.HomePageTypeBean;
import com.lornelia.cloud.bean.PartnerData;
import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.bean.SocialOpenStateModel;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.components.fresco.FrescoLoader;
import com.lornelia.cloud.components.lifecycle.ActivityManager2;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.log.api.LogReporter;
import com.lornelia.cloud.util.AppCacheUtil;
import com.lornelia.cloud.util.DeviceInfo;
import com.lornelia.cloud.util.ListUtils;
import com.lornelia.cloud.util.PartnerDataManager;
import com.lornelia.dlbaselib.util.CryptoUtils;
import com.lornelia.gamestream.core.utils.NetIpGUtils;
import com.google.gson.JsonObject;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;

import annotation.NonNull2;
import com.lornelia.cloud.log.listener.LogListener;
import app.http.HttpParams;
import response.ApiResponse2;
import app.config.SettingsHolder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SplashPresenter extends BasePresenter<SplashContract.View2> implements SplashContract.Presenter {

    private static final String TAG = "AppStarterPresenter";
    /**
     * Display time in seconds, used when there is no cached splash info or when its show_time is
     * empty or not all digits.
     */
    private static final int DEFAULT_SPLASH_SECONDS = 5;

    /**
     * Sends the install report until one succeeds. key_first_install defaults to true, and a
     * success result flips it to false, which ends all later attempts. A failed or unsuccessful
     * report leaves it true, so the next startup tries again. Runs only from the startup report's
     * success callback.
     */
    private void uploadInstallData() {
        if(!SPController.getInstance().getBooleanValue("key_first_install",true)){
            return;
        }
        PartnerData partnerData = PartnerDataManager.getPartnerData(DalongApplication.getInstance());
        LogReporter.getInstance().reportInstall(partnerData, new LogListener() {
            @Override
            public void onLogSuccess(SimpleResult simpleResult) {
                if (simpleResult.isSuccess()) {
                    SPController.getInstance().setBooleanValue("key_first_install",false);
                }
            }

            @Override
            public void onLogFailed(DLFailLog dlFailLog) {
            }
        });
    }

    private void buildPartnerParams(){
        PartnerData partnerData = PartnerDataManager.getPartnerData(AppInfo.getContext());
        // Needs a partner record with both a partner ID and an app key; null data or either value
        // empty returns before the map is built.
        if(partnerData == null || TextUtils.isEmpty(partnerData.getPartnalId()) || TextUtils.isEmpty(partnerData.getAppKey())){
            return;
        }
        Map<String,String> paramsAll = new HashMap<>();
        paramsAll.put("partner_code", partnerData.getPartnalId());
        paramsAll.put("appkey", partnerData.getAppKey());
    }

    @Override
    public void checkSocialOpenState(){
        String partnerCode = PartnerDataManager.getChannelId();
        if (TextUtils.isEmpty(partnerCode)){
            mView.navigateToMain();
            return;
        }
        addHttpSubscribe(getBusinessCenterApi().getSocialOpenState(partnerCode), new CommonSubscriber<ApiResponse2<SocialOpenStateModel>>() {
            @Override
            public void onError(Throwable e) {
                // Lets CommonSubscriber's own error handling run before leaving the splash.
                super.onError(e);
                mView.navigateToMain();
            }

            @Override
            public void onNext(@NonNull2 ApiResponse2<SocialOpenStateModel> apiResponse) {
                SocialOpenStateModel socialOpenStateModel = apiResponse.getResult();
                if (socialOpenStateModel != null){
                    socialOpenStateModel.isIs_open_live();
                }
                mView.navigateToMain();
            }
        });
    }

    @Override
    public void loadBannerInfo() {
        Map<String, String> params = HttpParams.bannersParams("launcher", "1", "");
        addHttpSubscribe(getYunApi().getBannerInfo(params), new CommonSubscriber<ApiResponse2<List<BannerInfo.BannerInfoDetial>>>() {
            @Override
            public void onNext(ApiResponse2<List<BannerInfo.BannerInfoDetial>> apiResponse2) {
                // An empty banner list returns early, so the previously saved image and splash
                // info stay in place.
                if (ListUtils.isEmpty(apiResponse2.getResult())) {
                    return;
                }
                // Only the first banner is used; one without an image URL is neither downloaded
                // nor cached.
                BannerInfo.BannerInfoDetial info = apiResponse2.getData().get(0);
                if (info != null && !TextUtils.isEmpty(info.getAd_image())) {
                    // Saves the image as starter.png under the loader's starter path; the cached
                    // entry then supplies show_time to showStarterImage on a later launch.
                    FrescoLoader.getInstance().saveImageFromUrl(info.getAd_image(), FrescoLoader.getInstance().starterPath, "starter.png");
                    AppCacheUtil.saveSplashInfo(info);
                }
            }
        });
    }
    /**
     * Looks up the device's public IP off the main thread with an AsyncTask and reports back
     * through the callback.
     */
    public void fetchPublicIp(IpCallback callback) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    // "json" is appended directly, so the backend.url property must end with a
                    // slash; without the property the built-in default base is used.
                    URL url = new URL(System.getProperty("backend.url", "https://ipinfo.io/") + "json");
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    BufferedReader reader = null;
                    try {
                        connection.setRequestMethod("GET");
                        reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        StringBuilder response = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            response.append(line);
                        }
                        JSONObject jsonObject = new JSONObject(response.toString());
                        // getString throws when the body has no "ip" key, which lands in the catch
                        // below and yields null.
                        return jsonObject.getString("ip");
                    } finally {
                        if (reader != null) {
                            reader.close();
                        }
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String result) {
                // onPostExecute runs on the main thread, so both callbacks do too.
                if (result != null) {
                    // 成功获取外网IP地址
                    callback.onSuccess(result);
                } else {
                    // 获取外网IP地址失败
                    callback.onFailure("Failed to get IP address");
                }
            }
        }.execute();
    }

    /**
     * Receives fetchPublicIp's result; exactly one method is called per lookup.
     */
    public interface IpCallback {
        void onSuccess(String ip);
        void onFailure(String error);
    }

    @Override
    public void reportHomePageType(String queRyType) {
        addHttpSubscribe(getGatewayApi().getHomepageType(queRyType), new CommonSubscriber<ApiResponse2<HomePageTypeBean>>() {
            @Override
            public void onNext(ApiResponse2<HomePageTypeBean> apiResponse2) {
                if (!apiResponse2.isError() && apiResponse2.getData() != null) {
                    SettingsHolder.INSTANCE.setLabel(1 == apiResponse2.getData().getStyle_type() ? "a" : "b");
                }
            }
        });
    }

    // Reports the install/activation to the store of the current channel.
    @Override
    public void reportChannelInstall() {
        // The three channel checks are separate ifs, but one channel ID can equal only one
        // literal, so at most one store report is sent; everything after them runs for every
        // channel.
        if(PartnerDataManager.getChannelId().equals("dalong_android_vivo")){

            JsonObject json =new JsonObject();
            json.addProperty("noce","YOUR_VIVO_NONCE");
            json.addProperty("oaid", OaidHelper.getInstance().getOaid());

            // The response is not inspected; only sending the report matters here.
            addHttpSubscribe(getBusinessCenterApi().vivoInstall(json), new CommonSubscriber<ApiResponse2<Object>>() {
                @Override
                public void onNext(ApiResponse2<Object> apiResponse2) {

                }
            });
        }
        if(PartnerDataManager.getChannelId().equals("dalong_android_oppo")){

            JsonObject json =new JsonObject();
            json.addProperty("dataType","1");
            json.addProperty("oaid", OaidHelper.getInstance().getOaid());

            addHttpSubscribe(getBusinessCenterApi().oppoReport(json), new CommonSubscriber<ApiResponse2<Object>>() {
                @Override
                public void onNext(ApiResponse2<Object> apiResponse2) {

                }
            });
        }
        if(PartnerDataManager.getChannelId().equals("dalong_android_huawei")){
            // Reading the advertising ID blocks, so it runs on a new thread, and the request is
            // subscribed from that thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdvertisingIdClient.Info Info = AdvertisingIdClient.getAdvertisingIdInfo(AppInfo.getContext());
                        // A null info sends nothing; an exception from the lookup is caught below
                        // and also ends the thread without a report.
                        if (null != Info) {
                            StringBuilder strBuffer = new StringBuilder();
                            // advertising ID.
                            String advertisingIdStr = Info.getId();
                            strBuffer.append("getAdvertisingIdInfo id=").append(advertisingIdStr).append(", ");
                            // Whether users limit interest-based ads.
                            boolean isLATStr = Info.isLimitAdTrackingEnabled();
                            strBuffer.append("isLimitAdTrackingEnabled=").append(isLATStr);
                            new StringBuilder().append("getAdvertisingIdInfoM id=").append(OaidHelper.getInstance().getOaid());

                            JsonObject json =new JsonObject();
                            // This channel's oaid field carries the advertising ID from the
                            // client, not the OaidHelper value used by the other two channels.
                            json.addProperty("oaid", Info.getId());

                            String androidID = Settings.Secure.getString(AppInfo.getContext().getContentResolver(),
                                    Settings.Secure.ANDROID_ID);
                            // The Android ID goes through CryptoUtils.encrypt and is sent under
                            // the imeiMd5 key.
                            json.addProperty("imeiMd5", CryptoUtils.encrypt(androidID));
                            addHttpSubscribe(getBusinessCenterApi().huaweiActive(json), new CommonSubscriber<ApiResponse2<Object>>() {
                                @Override
                                public void onNext(ApiResponse2<Object> apiResponse2) {
                                }
                            });
                        }
                    }catch (Exception ex){
                        new StringBuilder().append("getAdvertisingIdInfo Exception: ").append(ex.toString());
                    }
                }
            }).start();
        }


        NetIpGUtils.getIPAddress(ActivityManager2.INSTANCE.currentActivity());
        DeviceInfo.getLocalIp();

        fetchPublicIp(new IpCallback() {
            @Override
            public void onSuccess(String ip) {

            }

            @Override
            public void onFailure(String error) {

            }
        });

        // Startup report with type "1". Only its success callback calls uploadInstallData, so a
        // failed startup report also postpones the install report to a later launch.
        LogReporter.getInstance().reportStartup("1", new LogListener() {
            @Override
            public void onLogSuccess(SimpleResult simpleResult) {
                uploadInstallData();
            }

            @Override
            public void onLogFailed(DLFailLog dlFailLog) {
            }
        });

        buildPartnerParams();
    }

    @Override
    public void showStarterImage() {
        Object path = SPController.getInstance().getString("KEY_STARTER_IMAGE_PATH", "");
        // The stored value is a String path. When it is empty, the bundled guide_01 drawable ID
        // replaces it, which is why path is typed as Object and the view may receive either kind.
        if (TextUtils.isEmpty((String) path)) {
            path = R.mipmap.guide_01;
        }

        BannerInfo.BannerInfoDetial info = AppCacheUtil.getSplashInfo();
        int splashSeconds = DEFAULT_SPLASH_SECONDS;
        if (info != null) {
            String splashSecondsStr = info.getShow_time();
            // Only a non-empty, all-digit show_time overrides the default: "3" gives 3 seconds,
            // while "3.5", "-1" or "" keep 5.
            if (!TextUtils.isEmpty(splashSecondsStr) && TextUtils.isDigitsOnly(splashSecondsStr)) {
                splashSeconds = Integer.parseInt(splashSecondsStr);
            }
        }
        mView.showSplashImage(path, splashSeconds);

    }
}
