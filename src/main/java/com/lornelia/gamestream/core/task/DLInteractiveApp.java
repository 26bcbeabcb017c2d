package com.lornelia.gamestream.core.task;

/**
 * Where the stream module finds the host app's {@link IInteractiveApp}: the host app registers
 * its implementation at start, the stream screens reach it through {@link #getInstance()}.
 */
public class DLInteractiveApp {

    private static IInteractiveApp sInteractiveApp;

    private DLInteractiveApp() {
    }

    public static void setInteractiveApp(IInteractiveApp interactiveApp) {
        sInteractiveApp = interactiveApp;
    }

    /** The registered implementation; null until the host app registered one. */
    public static IInteractiveApp getInstance() {
        return sInteractiveApp;
    }
}
