/*
 * Five methods: a ProductCode list, a Products list, a boolean-string result, and argument-free
 * onAction and onFinish, none with a default body, so an implementer must define all five.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.ProductCode;
import com.lornelia.cloud.bean.Products;

import java.util.List;

/**
 * 获取产品信息接口回调
 */

public interface ProductCallback {
    void onProductCodes(List<ProductCode> products);

    void onResult(boolean b, String s);

    void onAction();

    void onFinish();

    void onProducts(List<Products> mProducts);
}
