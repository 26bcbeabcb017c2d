package com.lornelia.cloud.bean;

/**
 * The answer of wearing an avatar frame. No member is read by the app.
 */
public class WearPicFrameBean {
}
