package com.lornelia.cloud.bean;

/**
 * The message-centre answer of the swl API. No member is read by the app.
 */
public class MessageBean {
}
