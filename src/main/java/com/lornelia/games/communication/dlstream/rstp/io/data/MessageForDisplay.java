package com.lornelia.games.communication.dlstream.rstp.io.data;

/**
 * A message of the native transport passed on to the screen as JSON.
 */
public class MessageForDisplay {
    private String message;

    public MessageForDisplay(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
