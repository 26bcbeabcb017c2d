// Stand-in for the Pangle (CSJ) ad SDK (com.bytedance.sdk.openadsdk, not served by any registry): an ad's mediation facts.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationBaseManager {
    public boolean isExpress() {
        return false;
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return null;
    }
}
