/*
 * Fetches product details for a set of product codes through the shared list endpoint and reports
 * them via ProductCallback. Parameters are signed and given an encrypted "auth" field like the
 * other loaders, and the call runs asynchronously.
 */
package com.lornelia.cloud.mode;

import com.lornelia.cloud.bean.Products;
import com.lornelia.dlbaselib.crypto.CryptoUtil;
import com.lornelia.dlbaselib.crypto.ParamSigner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 商品数据加载器.
 * 请求 API 获取商品列表信息。
 */
public class ProductLoader {

    public interface ProductCallback {
        void onSuccess(List<Products> list);
        void onFail(String msg);
    }

    /**
     * 根据商品 code 列表获取商品信息。
     *
     * @param productCodeList 商品 Code 列表
     * @param callback 结果回调
     */
    public static void loadProducts(String productCodeList, final ProductCallback callback) {
        Map<String, String> options = new HashMap<>();
        options.put("op_type", "get_productsList");
        // The code list is sent exactly as the caller formats it; no splitting or validation is
        // done here.
        options.put("productCodeList", productCodeList);
        options.put("source", "1");
        options.put("device", "2");
        String sign = ParamSigner.sign(options);
        options.put("auth", CryptoUtil.encrypt(sign));
        YunApi api = ApiClient.getYunApi();
        // The callback is used without a null check, so callers must pass one.
        api.getProductsByCode(options).enqueue(new Callback<ApiResponse<List<Products>>>() {
            @Override
            public void onFailure(Call<ApiResponse<List<Products>>> call, Throwable t) {
                // Transport failures and non-2xx statuses both report an empty message, so callers
                // cannot tell them apart by the text.
                callback.onFail("");
            }

            @Override
            public void onResponse(Call<ApiResponse<List<Products>>> call, Response<ApiResponse<List<Products>>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ApiResponse<List<Products>> result = response.body();
                    if (result.isSuccess()) {
                        // Only the success flag is checked, so onSuccess may receive null data.
                        callback.onSuccess(result.getData());
                    } else {
                        callback.onFail(result.getMsg());
                    }
                } else {
                    callback.onFail("");
                }
            }
        });
    }
}
