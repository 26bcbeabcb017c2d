/*
 * Mutable wrapper holding one Products instance, which setProduct can swap after construction.
 */
package com.lornelia.cloud.session;

import com.lornelia.cloud.bean.Products;

public class ProductHolder {
    private Products product;

    public ProductHolder(Products product) {
        this.product = product;
    }

    public Products getProduct() {
        return product;
    }

    public void setProduct(Products product) {
        this.product = product;
    }
}
