package com.lanvivia.voicemodel.utils;

/** The test login screen's request and reply types. */
public class LoginUtil {
    /** Reply of the first login step. */
    public static class LoginBean {
    }
}
