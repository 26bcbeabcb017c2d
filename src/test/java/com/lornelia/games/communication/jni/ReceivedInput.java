package com.lornelia.games.communication.jni;

/** The input packets the native stand-in (stubs/native/dlstream.c) received while connected, oldest first. */
public final class ReceivedInput {

    public static native byte[][] receivedInput();

    private ReceivedInput() {
    }
}
