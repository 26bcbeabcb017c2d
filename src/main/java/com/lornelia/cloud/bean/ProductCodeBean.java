package com.lornelia.cloud.bean;

/**
 * The product codes of the user's games (gateway). No member is read by the app.
 */
public class ProductCodeBean {
}
