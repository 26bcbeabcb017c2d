/*
 * Keeps one process-wide status in static fields: a code that starts at 200, a message and a tag.
 * reset puts all three back to that starting state. setStatus changes the code and message
 * together but leaves the tag. EventTracker reads the message when it rejects a tracked event.
 */
package com.lornelia.magicmirror.process;

public class ProcessState {
    private static int statusCode = 200;
    private static String processMessage;
    private static String processTag;

    public static int getStatusCode() {
        return statusCode;
    }

    public static String getProcessMessage() {
        return processMessage;
    }

    public static String getProcessTag() {
        return processTag;
    }

    public static void reset() {
        setProcessTag(null);
        setProcessMessage(null);
        setStatusCode(200);
    }

    public static void setStatusCode(int statusCode) {
        ProcessState.statusCode = statusCode;
    }

    public static void setStatus(int code, String message) {
        statusCode = code;
        processMessage = message;
    }

    public static void setProcessMessage(String msg) {
        processMessage = msg;
    }

    public static void setProcessTag(String tag) {
        processTag = tag;
    }
}
