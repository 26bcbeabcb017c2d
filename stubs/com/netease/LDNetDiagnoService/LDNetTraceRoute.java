// Stand-in for LDNetDiagnoService (com.netease.LDNetDiagnoService, a GitHub library not served by Maven Central): traceroute. No host is probed here: it reports that the
// route can't be traced and finishes.
package com.netease.LDNetDiagnoService;

public class LDNetTraceRoute {
    private static LDNetTraceRoute instance;
    public boolean isCTrace = true;
    private LDNetTraceRouteListener listener;

    public interface LDNetTraceRouteListener {
        void OnNetTraceUpdated(String log);

        void OnNetTraceFinished();
    }

    public static synchronized LDNetTraceRoute getInstance() {
        if (instance == null) {
            instance = new LDNetTraceRoute();
        }
        return instance;
    }

    public void initListenter(LDNetTraceRouteListener listener) {
        this.listener = listener;
    }

    public void startTraceRoute(String host) {
        if (listener != null) {
            listener.OnNetTraceUpdated("traceroute to " + host + ": not available\n");
            listener.OnNetTraceFinished();
        }
    }

    public void resetInstance() {
        synchronized (LDNetTraceRoute.class) {
            instance = null;
        }
    }
}
