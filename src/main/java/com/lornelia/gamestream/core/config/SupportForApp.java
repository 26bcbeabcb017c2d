/*
 * Process-wide access point for per-host quality delay data. Callers get the lazily created
 * singleton and call its two methods, which forward to a QualityDelayStore that the constructor
 * fixes to CacheQualityDelayStore.
 */
package com.lornelia.gamestream.core.config;

import com.lornelia.gamestream.core.bean.INoProguard;
import com.lornelia.gamestream.core.bean.QualityDelayTime;

import java.util.List;

public class SupportForApp implements INoProguard{

    private QualityDelayStore mSupportForApp;

    /**
     * Volatile so that the unlocked first null check in getInstance sees a fully constructed
     * instance.
     */
    private static volatile SupportForApp INSTANCE;

    private SupportForApp() {
        mSupportForApp = new CacheQualityDelayStore();
    }

    public static SupportForApp getInstance() {
        // 双重检查单例模式
        if (INSTANCE == null) {
            synchronized (SupportForApp.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SupportForApp();
                }
            }
        }
        return INSTANCE;
    }

    public List<QualityDelayTime> getQualityDelayTime(String host) {
        return mSupportForApp.getQualityDelayTimes(host);
    }

    public void removeQualityDelayTime(String host) {
        mSupportForApp.removeQualityDelayTimes(host);
    }

}
