/*
 * Process-wide ServerDelayTester, created lazily with double-checked locking on a volatile field.
 * reset drops it, so the next getInstance builds a new tester.
 */
package com.lornelia.cloud.app.testserver.util;

public class SharedServerDelayTester extends ServerDelayTester {

    private static volatile SharedServerDelayTester instance;

    public static void reset() {
        instance = null;
    }

    public static SharedServerDelayTester getInstance() {
        if (instance == null) {
            synchronized (SharedServerDelayTester.class) {
                if (instance == null) {
                    instance = new SharedServerDelayTester();
                }
            }
        }
        return instance;
    }

    public static boolean isInstanceNull() {
        return instance == null;
    }

}
