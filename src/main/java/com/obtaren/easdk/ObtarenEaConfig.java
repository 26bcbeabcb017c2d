package com.obtaren.easdk;

/** Names of the EA SDK's events. */
public class ObtarenEaConfig {
    public static class PushEventType {
        /** The user opened a push message. */
        public static final String PUSH_CLICK = "$pushClick";
    }
}
