package com.lornelia.cloud.bean;

/**
 * The answer of the share-password (secret) check of the home page.
 */
public class SecretBean {
}
