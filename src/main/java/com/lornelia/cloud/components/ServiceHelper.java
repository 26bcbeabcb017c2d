/*
 * Starts and tracks a cloud-service connection for a product through one shared instance.
 * connectInternal resolves an activity and asks IdcSelector for a speed list. On success,
 * SpeedSelectCallback, IdcSelectCallback and ApplyCallback may pick and submit an area before
 * calling connectToProduct; on failure, connectToProduct is called at once. connectToProduct
 * either reuses the current ConnectionHelper for the same activity and product, or fetches service
 * info and builds a new one that is released when its activity is destroyed. The connection,
 * productCode and activityKey fields are shared with connectRelay, which builds the stream launch
 * data, and with showFloatingWindow, which can rebuild a helper from the saved product code.
 */
package com.lornelia.cloud.components;

import android.app.Activity;
import android.text.TextUtils;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.cloud.api.connection.ConnectionHelper;
import com.lornelia.cloud.app.accountassistant.util.AccountAssistantStore;
import com.lornelia.cloud.bean.ServiceInfo;
import com.lornelia.cloud.bean.ServiceState;
import com.lornelia.cloud.components.lifecycle.ActivityManager2;
import com.lornelia.cloud.core.common.ActivityLifeCycleManager;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.net.api.BaseApi;
import com.lornelia.cloud.net.api.YunApi;
import com.lornelia.cloud.net.response.Response;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.util.IdcSelector;
import com.lornelia.cloud.util.ListUtils;
import com.lornelia.cloud.util.ParseUtils2;
import com.lornelia.cloud.util.RxUtils;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.UserState;
import com.lornelia.cloud.websocket.DataBean;
import com.lornelia.cloud.wiget.dialog.LoadingDialog;
import com.lornelia.dlbaselib.util.ToastUtils;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.GSLog;

import io.reactivex.annotations.NonNull;
import callback.ActivityCallback;
import app.http.HttpParams;
import app.log.Logger;
import response.ApiResponse2;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ServiceHelper {

    private static final String TAG = "ServiceHelper";

    /**
     * Current helper, or null before the first successful service-info response; connectToProduct
     * and showFloatingWindow assign it, and destroy listeners release it.
     */
    private ConnectionHelper connection;
    /**
     * Product code of the last connectToProduct call that did not take the reuse path;
     * connectRelay copies it into the stream launch data.
     */
    private String productCode;
    /**
     * activity.toString() saved alongside productCode and compared on the next call to tell
     * whether the same activity is asking again.
     */
    private String activityKey;
    /**
     * dismissLoading only dismisses this dialog when it is non-null and showing.
     */
    private LoadingDialog loadingDialog;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialisation makes that creation happen once.
     */
    private static class InstanceHolder {
        private static final ServiceHelper INSTANCE = new ServiceHelper();
    }

    public static ServiceHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ServiceHelper() {
    }


    private void queryStateAndConnect(Activity activity, String productCode, boolean isRent, boolean isFreeUse) {
        // An empty or null product code only dismisses loading and sends nothing.
        if (TextUtils.isEmpty(productCode)) {
            dismissLoading();
            return;
        }
        Map<String, String> params = HttpParams.of()
                .addUserName()
                .put("productCode", productCode)
                .addTouristFlag()
                .signFor("totalControlSecret");
        // The request is subscribed under the totalControlSecret key, the same name passed to
        // signFor when the params were signed.
        Disposable disposable = RxUtils.subscribeWithKey(ApiFactory.createApi(BaseApi.baseUrl, BaseApi.class)
                .getServiceState(params), new CommonSubscriber<ApiResponse2<List<ServiceState>>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissLoading();
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onNext(@NonNull ApiResponse2<List<ServiceState>> listApiResponse2) {
                        List<ServiceState> serviceStates = listApiResponse2.getResult();
                        // An empty result list or a null first state dismisses loading without
                        // connecting.
                        if (!ListUtils.isEmpty(serviceStates)) {
                            ServiceState serviceState = serviceStates.get(0);
                            if (serviceState == null) {
                                dismissLoading();
                                return;
                            }
                            // Only the first state is used: status 1 passes false as the third
                            // argument and any other status passes true, so status 0 gives true.
                            connection.loadAccountConfig(isRent, isFreeUse, 1 == serviceState.getStatus() ? false : true, true);
                            return;
                        }
                        dismissLoading();
                    }
                }, "totalControlSecret");
        // When the activity is destroyed, the request is disposed and whatever helper is current
        // at that moment is released, even one created by another call.
        ActivityManager2.INSTANCE.addListener(new ActivityCallback(activity) {
            @Override
            public void onActivityDestroyed(Activity destroyed, Activity lastCreated) {
                if (connection != null) {
                    connection.release();

                }
                disposable.dispose();
            }

        });
    }

    /**
     * Builds the product-info request with source fixed at "1" and visual_group "1" when the user
     * has authority, "2" otherwise. The Observable is returned unsubscribed, so callers decide
     * when it runs.
     */
    public static Observable<Response<ServiceInfo>> requestServiceInfo(String productCode) {
        Map<String, String> params = HttpParams.of()
                .put("op_type", "get_productsInfo")
                .put("product_code", productCode)
                .put("source", "1")
                .put("visual_group", !UserState.isHaveAuthority() ? "2" : "1")
                .build();
        return ApiFactory.createApi(YunApi.BASE_URL, YunApi.class).getServiceInfo(params);
    }

    /**
     * Reached from the speed-selection callbacks, or directly from connectInternal's error
     * handler; pocketChoicePage becomes the new helper's pending-connect flag.
     */
    final void connectToProduct(Activity activity, String productCode, boolean isRent, boolean isFreeUse, boolean pocketChoicePage) {
        prepareActivity(activity);
        // Saved before any request so that showFloatingWindow can later rebuild a helper for the
        // same product.
        CloudDataStore.putAppPreference("my_current_product_code", productCode);
        try {
            // Reuse path: the same activity string, the same product and an existing helper skip
            // the service-info request and only reload the account config.
            if (StringUtils.isContentEqual(activityKey, activity.toString())
                    && StringUtils.isContentEqual(productCode, this.productCode)
                    && connection != null) {
                GSLog.info("rent rent connect isRent = " + isRent);
                connection.loadAccountConfig(isRent, isFreeUse, false, true);
                return;
            }
            // Recorded before the request completes, so a later matching call takes the reuse path
            // whenever connection is non-null.
            this.productCode = productCode;
            this.activityKey = activity.toString();
        } catch (Exception e) {
            // An exception in the check, for example from a null activity, is only printed. The
            // method then goes on to request service info with productCode and activityKey left
            // unchanged.
            e.printStackTrace();
        }

        // A one-element array lets the anonymous subscriber record the helper it built, which the
        // destroy listener below reads; a captured local itself must be effectively final.
        final ConnectionHelper[] created = new ConnectionHelper[1];
        Disposable disposable = RxUtils.subscribe(requestServiceInfo(productCode), new CommonSubscriber<ApiResponse2<ServiceInfo>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed request only dismisses loading, and no helper is created.
                dismissLoading();
            }

            @Override
            public void onNext(ApiResponse2<ServiceInfo> serviceInfoApiResponse2) {
                // A response counts only when it is not failed and carries data; anything else
                // dismisses loading.
                if (!serviceInfoApiResponse2.isFailed() && serviceInfoApiResponse2.getData() != null) {
                    Logger.logMessage("获取到资源了:" + serviceInfoApiResponse2.getData().getProductcode());
                    // Every successful response releases the previous connection and replaces it
                    // with a new helper.
                    if (connection != null) {
                        connection.release();
                    }
                    connection = new ConnectionHelper();
                    created[0] = connection;
                    // notice_desc is reset to empty each time a new helper is built.
                    CloudDataStore.putAppPreference("notice_desc", "");
                    // The callback's methods do nothing, and isConnecting always reports false.
                    connection.init(activity, productCode, serviceInfoApiResponse2.getData(), new ConnectionHelper.ConnectionCallback() {
                        @Override
                        public void setConnectState(boolean isConnecting, boolean isHaveServer) {
                        }

                        @Override
                        public boolean isConnecting() {
                            return false;
                        }

                        @Override
                        public void disconnect() {

                        }
                    });
                    // pocketChoicePage is handed to the helper before the account config load
                    // starts.
                    connection.setIsPendingConnect(pocketChoicePage);
                    connection.loadAccountConfig(isRent, isFreeUse, false, true);
                } else {
                    dismissLoading();
                }
            }
        });
        // The listener is tied to this activity, and releases only the connection this call
        // created while it is still the current one.
        ActivityManager2.INSTANCE.addListener(new ActivityCallback(activity) {
            @Override
            public void onActivityDestroyed(Activity destroyed, Activity top) {
                if (created[0] != null && created[0] == connection) {
                    connection.release();

                }
                // Disposing stops a late response from building a helper for an activity that is
                // gone.
                disposable.dispose();
            }

        });

    }

    /**
     * Builds a GStreamApp from the relay server's ports and session key, for the product of the
     * last connect, and launches the stream activity. Ports are parsed with ParseUtils2.parseInt.
     */
    public void connectRelay(Activity activity, DataBean.RelayInfoBean relayInfoBean) {
        Logger.logTagged(TAG, " relay success prepare connect");

        // Ports and the session key come from the server_info object nested inside the relay's
        // server_info.
        DataBean.RelayServiceInfo serviceInfo = relayInfoBean.getServer_info().getServer_info();

        GStreamApp gStreamApp = new GStreamApp();
        gStreamApp.setTcpvideoport(ParseUtils2.parseInt(serviceInfo.getTcpvideoport()));
        gStreamApp.setSessionKey(serviceInfo.getSession_key());
        gStreamApp.setHost(serviceInfo.getInnerIp());
        gStreamApp.setAudioPort(ParseUtils2.parseInt(serviceInfo.getAudioport()));
        gStreamApp.setVideoPort(ParseUtils2.parseInt(serviceInfo.getVideoport()));
        gStreamApp.setHttpcentport(ParseUtils2.parseInt(serviceInfo.getHttpcentport()));
        gStreamApp.setMousePort(ParseUtils2.parseInt(serviceInfo.getCursorport()));
        gStreamApp.setTcpvideoport(ParseUtils2.parseInt(serviceInfo.getTcpvideoport()));
        gStreamApp.setHttpcentport(ParseUtils2.parseInt(serviceInfo.getHttpcentport()));
        gStreamApp.setToolPort(ParseUtils2.parseInt(serviceInfo.getToolport()));
        // productCode is this instance's field from the last non-reusing connectToProduct call,
        // not a value read from relayInfoBean.
        gStreamApp.setProductCode(productCode);

        // Steam Deck products in mode 11 take the stored assistant account, or an empty
        // GameAccountInfo when none is stored. They then mark it non-official with start mode 11
        // and attach the stored Steam and game arguments.
        if (AccountAssistantStore.isSteamDeck(gStreamApp.getProductCode()) && AccountAssistantStore.isSteam11Mode(gStreamApp.getProductCode())) {
            gStreamApp.setGameAccountInfo(AccountAssistantStore.getAccountAssistant(gStreamApp.getProductCode()));
            if (gStreamApp.getGameAccountInfo() == null) {
                //防止空指针
                gStreamApp.setGameAccountInfo(new GameAccountInfo());
            }
            gStreamApp.setStartMode(11);
            if (gStreamApp.getGameAccountInfo() != null) {
                gStreamApp.getGameAccountInfo().setOffical(false);
                gStreamApp.getGameAccountInfo().setStartmode(11);
                gStreamApp.getGameAccountInfo().setSteamArgs(AccountAssistantStore.getSteamArgs(gStreamApp.getProductCode()));
                gStreamApp.getGameAccountInfo().setSteamGameArgs(AccountAssistantStore.getGameSteamArgs(gStreamApp.getProductCode()));
            }
        }

        // A stored rental status is applied only when it is a non-empty substring of "账号助手官方账号"
        // and account info exists. The account is official only for an exact "官方账号", so "账号助手"
        // yields false.
        String rentalNumberStatus = CloudDataStore.readAppPreference("key_rental_number_status" + gStreamApp.getProductCode(), "");
        if (!TextUtils.isEmpty(rentalNumberStatus) && "账号助手官方账号".contains(rentalNumberStatus)
                && gStreamApp.getGameAccountInfo() != null) {
            gStreamApp.getGameAccountInfo().setOffical(rentalNumberStatus.equals("官方账号"));
        }
        // Start mode comes from the account info; when that info is null the call throws, and the
        // mode falls back to AccountAssistantStore.getStartMode. Mode 11 forces non-official,
        // overriding the rental status applied above.
        try {
            gStreamApp.setStartMode(gStreamApp.getGameAccountInfo().getStartmode());
            if (gStreamApp.getStartMode() == 11) {
                gStreamApp.getGameAccountInfo().setOffical(false);
            }
        } catch (Exception e) {
            gStreamApp.setStartMode(AccountAssistantStore.getStartMode(gStreamApp.getProductCode()));
        }

        GameStreamActivity.launchGameStream(activity, gStreamApp);
        // The mqueue entry for this product code is set to false after the stream activity is
        // launched.
        CloudDataStore.putAppPreference("mqueue" + gStreamApp.getProductCode(), Boolean.FALSE);
    }

    /**
     * Plain connect: not rented, not free use and no choice page.
     */
    public void connect(Activity activity, String productCode) {
        connectInternal(activity, productCode, false, false, false);
    }

    public void connectWithFlag(Activity activity, String productCode, boolean choicePage) {
        connectInternal(activity, productCode, false, false, choicePage);
    }

    /**
     * A null activity is replaced by ActivityManager2's current activity, or else by
     * ActivityLifeCycleManager's. If both are null, the call returns without connecting.
     */
    public void connectInternal(Activity activity, String productCode, boolean isRent, boolean isFreeUse, boolean choicePage) {
        if (activity == null) {
            if (ActivityManager2.INSTANCE.currentActivity() == null) {
                activity = ActivityLifeCycleManager.getInstance().getCurrentActivity();

            } else {
                activity = ActivityManager2.INSTANCE.currentActivity();
            }
        }
        if (activity == null) {
            return;
        }
        final Activity currentActivity = activity;
        // When a speed list arrives, the selection chain runs. On an error message,
        // connectToProduct is called straight away with the same arguments, skipping area
        // selection.
        IdcSelector.fetchSpeedList(productCode, new SpeedSelectCallback(this, currentActivity, productCode, isRent, isFreeUse, choicePage), new Function1<String, Unit>() {
            @Override
            public Unit invoke(String errorMsg) {
                connectToProduct(currentActivity, productCode, isRent, isFreeUse, choicePage);

                return null;
            }
        });
    }

    private void prepareActivity(Activity activity) {

    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();

        }
    }

    public ConnectionHelper getConnection() {
        return connection;
    }

    /**
     * The saved cid is handed to checkExitServer. With no helper, one is rebuilt from the saved
     * product code: an empty code returns and a failed response does nothing. Unlike
     * connectToProduct, no destroy listener is registered for the rebuilt helper.
     */
    public void showFloatingWindow(Activity activity) {
        String mCid = CloudDataStore.readAppPreference("KEY_FLOATING_C_ID", "");
        String mType = CloudDataStore.readAppPreference("KEY_FLOATING_C_TYPE", "");
        if (connection == null) {
            String productCode = CloudDataStore.readAppPreference("my_current_product_code", "");
            if (TextUtils.isEmpty(productCode)) return;
            RxUtils.subscribe(requestServiceInfo(productCode), new CommonSubscriber<ApiResponse2<ServiceInfo>>() {
                @Override
                public void onNext(ApiResponse2<ServiceInfo> serviceInfoApiResponse2) {
                    if (!serviceInfoApiResponse2.isFailed() && serviceInfoApiResponse2.getData() != null) {
                        connection = new ConnectionHelper();
                        connection.init(activity, productCode, serviceInfoApiResponse2.getData(), new ConnectionHelper.ConnectionCallback() {
                            @Override
                            public void setConnectState(boolean isConnecting, boolean isHaveServer) {
                            }

                            @Override
                            public boolean isConnecting() {
                                return false;
                            }

                            @Override
                            public void disconnect() {

                            }
                        });
                        connection.checkExitServer(mCid);
                    }
                }
            });
        } else {
            connection.checkExitServer(mCid);

        }
    }


}
