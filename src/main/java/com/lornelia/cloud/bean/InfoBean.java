package com.lornelia.cloud.bean;

/**
 * The answer of the user-info init call; no caller reads its fields.
 */
public class InfoBean {
}
