package com.lornelia.cloud.bean;

/**
 * The answer to a redeem-code check; the caller reads only whether the call succeeded.
 */
public class PackCodeCheckBean {
}
