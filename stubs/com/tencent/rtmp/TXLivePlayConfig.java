// Stand-in for the Tencent LiteAV live player (com.tencent.rtmp, native, not served by Maven Central): player settings.
package com.tencent.rtmp;

public class TXLivePlayConfig {
    public float cacheTime = 5;
    public boolean autoAdjustCacheTime = true;
    public int connectRetryCount = 3;

    public void setCacheTime(float cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setAutoAdjustCacheTime(boolean autoAdjust) {
        autoAdjustCacheTime = autoAdjust;
    }

    public void setConnectRetryCount(int count) {
        connectRetryCount = count;
    }
}
