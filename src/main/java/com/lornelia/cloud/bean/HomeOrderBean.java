package com.lornelia.cloud.bean;

/**
 * The answer of booking a game from the home page. No member is read by the app.
 */
public class HomeOrderBean {
}
