package event;

import com.lornelia.cloud.bean.Products;

/**
 * Posted on the RxBus when the queued products' in-queue state changed.
 */
public class ProductEvent {

    private final Products products;

    public ProductEvent(Products products) {
        this.products = products;
    }
}
