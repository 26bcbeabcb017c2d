/*
 * Presenter that fills the product list for a service code: it shows cached products at once,
 * then, when online, requests a fresh list with signed parameters and caches a successful result.
 * The pending Retrofit call is kept in a field so detaching the view can cancel it.
 */
package com.lornelia.cloud.presenter;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.Products;
import com.lornelia.cloud.contract.ProductContract;
import com.lornelia.cloud.mode.ApiClient;
import com.lornelia.cloud.mode.ApiResponse;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.cloud.util.SpHelper;
import com.lornelia.cloud.util.UserConfig;
import com.lornelia.dlbaselib.util.CryptoUtil;
import com.lornelia.dlbaselib.util.ParamSigner;

import app.date.NetworkUtil2;

import com.fennevia.basemvp.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductListPresenterImpl extends BasePresenter<ProductContract.ProductView> implements ProductContract.ProductPresenter {
    private Call<ApiResponse<List<Products>>> request;
    @Override
    public void onViewAttached() {
        super.onViewAttached();
    }

    /**
     * A null code is ignored. The cached list, which may be null, is shown before any network
     * check; offline with no cache shows the no-network view instead of querying.
     */
    public void loadProducts(String serviceCode) {
        if (serviceCode == null) {
            return;
        }
        List<Products> list = AppCache.getProducts(serviceCode);
        view.showProducts(list);
        if (!NetworkUtil2.isNetworkConnected(view.getContext())) {
            if(list==null){
                view.showNoNetView();
            }
            return;
        }
        queryProducts(serviceCode);
    }

    @Override
    public void queryProducts(final String serviceCode) {
        Map<String, String> map = new HashMap<>();
        map.put("op_type", "get_productsList");
        map.put("service_code", serviceCode);
        map.put("source", "1");
        map.put("device", "2");
        map.put("get_whole", "1");
        // Sends the cache's last modification time for this service's list key.
        map.put("last_modify_time", AppCache.getCacheLastModifyTime(AppCache.getServiceListKey(serviceCode)));
        String userType = UserConfig.getUserType();
        if("member".equals(userType)){
            map.put("username", SpHelper.get(view.getContext(), "UserPhoneNum",""));
        }
        // The signature covers every entry put so far, including the optional username, so a
        // parameter must be added before this line to be signed.
        map.put("auth", CryptoUtil.encrypt(ParamSigner.sign(map)));
        request=ApiClient.getService().getServiceList(map);
        request.enqueue(new Callback<ApiResponse<List<Products>>>() {
            @Override
            public void onResponse(Call<ApiResponse<List<Products>>> call, Response<ApiResponse<List<Products>>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ApiResponse<List<Products>> apiResponse = response.body();
                    if (apiResponse.isSuccess()) {
                        // Only status 100 updates the view and cache; a successful response with
                        // another status changes nothing.
                        if (apiResponse.getStatus() == 100) {
                            view.showProducts(apiResponse.getData());
                            AppCache.setProducts(serviceCode, apiResponse);
                        }
                    } else {
                       view.showToast(apiResponse.getMsg());
                    }
                } else {
                    view.showToast(getStringValue(R.string.server_err));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<List<Products>>> call, Throwable t) {
                // Cancelled calls, such as those cancelled on detach, are ignored, and the
                // no-network view appears only when there is no cached list to keep showing.
                if (!call.isCanceled() && AppCache.getProducts(serviceCode) == null) {
                    view.showNoNetView();
                }

            }
        });
    }

    @Override
    public void onViewDetached() {
        super.onViewDetached();
        if(request!=null){
            request.cancel();
        }
    }
}
