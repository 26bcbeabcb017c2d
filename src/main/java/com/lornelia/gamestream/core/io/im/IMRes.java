package com.lornelia.gamestream.core.io.im;

/**
 * A message pushed to the session (JSON): its type (push_youthModel, push_endtimeslot,
 * push_starttimeslot) and text.
 */
public class IMRes {
    private String type;
    private IMResponse data;

    public String getType() {
        return type;
    }

    public IMResponse getData() {
        return data;
    }

    public static class IMResponse {
        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
