/*
 * Listener with start and complete notifications, separate ProductCode and Products list
 * deliveries, and an onFail path taking an error flag and message.
 */
package app.callback2;

import com.lornelia.cloud.bean.ProductCode;
import com.lornelia.cloud.bean.Products;

import java.util.List;

public interface ProductCallback {
    void onStart();

    void onCodes(List<ProductCode> codes);

    void onProducts(List<Products> products);

    void onComplete();

    void onFail(boolean isError, String msg);
}
