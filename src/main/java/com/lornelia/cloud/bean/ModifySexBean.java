package com.lornelia.cloud.bean;

/**
 * The answer of changing the user's sex. No member is read by the app.
 */
public class ModifySexBean {
}
