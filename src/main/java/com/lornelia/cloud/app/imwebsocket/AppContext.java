/*
 * Static holder for the Application, set by ImWebSocketInit.init and null until that runs.
 */
package com.lornelia.cloud.app.imwebsocket;

import android.app.Application;

public class AppContext {
    public static Application application = null;
}
