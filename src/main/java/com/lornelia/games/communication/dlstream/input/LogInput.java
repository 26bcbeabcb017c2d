package com.lornelia.games.communication.dlstream.input;

import com.lornelia.gamestream.core.utils.LogToFile;

/**
 * Connection log record: the last event (connect, reconnection, failure) with its two values,
 * written to the stream log file.
 */
public class LogInput {
    private static final String TAG = "LogInput";

    private String event;
    private String first;
    private String second;

    public void set(String event, String first, String second) {
        this.event = event;
        this.first = first;
        this.second = second;
        LogToFile.i(TAG, toString());
    }

    public String getEvent() {
        return event;
    }

    @Override
    public String toString() {
        return event + " " + first + " " + second;
    }
}
