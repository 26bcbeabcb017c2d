// Stand-in for LDNetDiagnoService (com.netease.LDNetDiagnoService, a GitHub library not served by Maven Central): the diagnosis listener.
package com.netease.LDNetDiagnoService;

public interface LDNetDiagnoListener {
    void OnNetDiagnoFinished(String log);

    void OnNetDiagnoUpdated(String log);
}
