/*
 * Fetches service info for a product and starts a ServiceConnector for it, held in a lazily
 * created singleton. loadService reuses the live connector when the same activity and product come
 * again. Otherwise it releases the old connector if it belonged to the same activity, records the
 * new keys, requests the info, and builds the connector when a non-empty response arrives. A
 * destroy listener on the activity releases the connector this load created and disposes of the
 * request.
 */
package com.lornelia.cloud.components;

import android.app.Activity;
import androidx.appcompat.app.AppCompatActivity;

import com.lornelia.cloud.app.serviceinfo.ServiceConnector;
import com.lornelia.cloud.bean.ServiceInfo;
import com.lornelia.cloud.components.lifecycle.ActivityManager2;
import com.lornelia.cloud.request.RequestParams;
import com.lornelia.cloud.log.AppLog;
import com.lornelia.cloud.mode.ApiClient;
import com.lornelia.cloud.net.api.YunApi;
import com.lornelia.cloud.net.response.Response;
import com.lornelia.cloud.net.response.TransformedResponse;
import com.lornelia.cloud.util.ResponseTransformers;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.UserConfig;

import io.reactivex.Observable;

import callback.ActivityCallback;

import java.util.Map;

public class ServiceInfoLoader {

    /**
     * The instance is built when the holder class is first initialised, which the JVM does once,
     * on the first call.
     */
    public static ServiceInfoLoader getInstance() {
        return ServiceInfoLoaderHolder.instance;
    }

    /**
     * Together with lastActivityKey this identifies which activity and product serviceView was
     * started for; the activity key is the activity's toString() text.
     */
    private String productCode;
    private String lastActivityKey;
    /**
     * Null between a new request and its response, and after an empty response.
     */
    private ServiceConnector serviceView;

    private ServiceInfoLoader() {
    }

    /**
     * 加载服务信息，同一页面同一产品时复用已有连接
     *
     * @param ac          activity
     * @param productCode 产品code
     */
    public void load(final AppCompatActivity ac, String productCode) {
        // Same as loadService with isReconnect and isFb both false.
        loadService(ac, productCode, false, false);
    }

    public void loadService(final AppCompatActivity ac, final String productCode, final boolean isReconnect, final boolean isFb) {
        // Reuse needs all three conditions. For example, a second call for the same activity and
        // product while the first request is still pending finds serviceView null, so a new
        // request is sent.
        if (StringUtils.contentEquals(lastActivityKey, ac.toString())
                && StringUtils.contentEquals(productCode, this.productCode)
                && serviceView != null) {
            // 同一页面同一产品，直接复用已有连接
            serviceView.start(null, isReconnect, isFb, false);
            return;
        }

        // Another product on the same screen releases the previous connector; a connector of
        // another screen is released when that screen is destroyed.
        if (serviceView != null && StringUtils.contentEquals(lastActivityKey, ac.toString())) {
            serviceView.release();
        }
        // Both keys are stored before the response arrives and the previous connector is dropped;
        // onNext puts the new one in place.
        this.productCode = productCode;
        this.lastActivityKey = ac.toString();
        this.serviceView = null;

        // A one-element array lets the destroy listener see the connector that onNext assigns
        // later. Unlike serviceView, it holds only this load's connector, so a later load cannot
        // make this listener release the wrong one.
        final ServiceConnector[] created = new ServiceConnector[1];
        ApiObserver<TransformedResponse<ServiceInfo>> disposable = new ApiObserver<TransformedResponse<ServiceInfo>>() {
            @Override
            public void onNext(TransformedResponse<ServiceInfo> t) {
                // An empty response creates nothing; serviceView stays null, so the next call for
                // the same pair requests again.
                if (t.isEmpty()) return;
                AppLog.verbose("获取到资源了:" + t.getValue().getProductcode());
                // The callback stubs report not ready and ignore the state events.
                serviceView = new ServiceConnector(ac, productCode, t.getValue(), new ServiceConnector.ConnectStateCallback() {
                    @Override
                    public boolean isReady() {
                        return false;
                    }

                    @Override
                    public void onReady() {

                    }

                    @Override
                    public void updateState(boolean isGameState, boolean showFreeCountDown) {

                    }
                });
                created[0] = serviceView;
                serviceView.start(null, isReconnect, isFb, false);
            }
        };
        Observable<Response<ServiceInfo>> responseB0 =
                requestServiceInfo(productCode);
        // The returned Disposable is kept so the destroy listener can cancel a response that has
        // not arrived yet.
        final io.reactivex.disposables.Disposable subscription = ResponseTransformers.subscribeResponse(responseB0, disposable);
        // When ac is destroyed, the connector this load created is released and the subscription
        // disposed, so no response is delivered afterwards.
        ActivityManager2.INSTANCE.addListener(new ActivityCallback(ac) {
            @Override
            public void onActivityDestroyed(Activity activity, Activity destroyedActivity) {
                if (created[0] != null) {
                    created[0].release();
                }
                subscription.dispose();
            }
        });

    }


    public static Observable<Response<ServiceInfo>> requestServiceInfo(String product_code) {
        // Sends op_type, product_code, source "1", and visual_group "1" when the user has
        // authority, otherwise "2". All are then signed.
        Map<String, String> params = RequestParams.of().putParam
                ("op_type", "get_productsInfo").
                putParam("product_code", product_code).
                putParam("source", "1").
                putParam("visual_group", UserConfig.isHaveAuthority() ? "1":"2").
                getSignedParams();
        return ApiClient.create(YunApi.BASE_URL, YunApi.class).
                getServiceInfo(params);
    }

    private static class ServiceInfoLoaderHolder {
        private static ServiceInfoLoader instance = new ServiceInfoLoader();
    }

}
