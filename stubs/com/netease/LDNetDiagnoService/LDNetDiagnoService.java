// Stand-in for LDNetDiagnoService (com.netease.LDNetDiagnoService, a GitHub library not served by Maven Central): the diagnosis of one domain. No host is probed: it reports
// the device's own network facts (connected, type, operator, gateway) and finishes, on the main thread.
package com.netease.LDNetDiagnoService;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LDNetDiagnoService {
    private final Context context;
    private final String domain;
    private final LDNetDiagnoListener listener;
    private boolean stopped;

    public LDNetDiagnoService(Context context, String domain, LDNetDiagnoListener listener) {
        this.context = context;
        this.domain = domain;
        this.listener = listener;
    }

    public void setIfUseJNICTrace(boolean use) {
    }

    public void execute() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (stopped || listener == null) {
                return;
            }
            StringBuilder log = new StringBuilder();
            log.append("Domain: ").append(domain).append('\n');
            log.append("Connected: ").append(LDNetUtil.isNetworkConnected(context)).append('\n');
            log.append("Network type: ").append(LDNetUtil.getNetWorkType(context)).append('\n');
            log.append("Operator: ").append(LDNetUtil.getMobileOperator(context)).append('\n');
            log.append("Gateway: ").append(LDNetUtil.pingGateWayInWifi(context)).append('\n');
            listener.OnNetDiagnoUpdated(log.toString());
            listener.OnNetDiagnoFinished(log.toString());
        });
    }

    public void stopNetDialogsis() {
        stopped = true;
    }
}
