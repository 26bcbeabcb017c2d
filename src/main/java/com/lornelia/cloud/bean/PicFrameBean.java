package com.lornelia.cloud.bean;

/**
 * The avatar frames the user may wear. No member is read by the app.
 */
public class PicFrameBean {
}
