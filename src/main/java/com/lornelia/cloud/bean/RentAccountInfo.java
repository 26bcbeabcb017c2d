package com.lornelia.cloud.bean;

/**
 * The rented game account of a product: the game and when the rent ends.
 */
public class RentAccountInfo {

    private String product_name;
    private String expire_time;

    public String getProduct_name() {
        return product_name;
    }

    public String getExpire_time() {
        return expire_time;
    }
}
