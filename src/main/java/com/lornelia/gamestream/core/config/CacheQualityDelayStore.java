/*
 * Implements QualityDelayStore by forwarding each host-keyed lookup and removal straight to the
 * static GSCache methods. It holds no state of its own.
 */
package com.lornelia.gamestream.core.config;

import com.lornelia.gamestream.core.bean.QualityDelayTime;
import com.lornelia.gamestream.core.utils.GSCache;

import java.util.List;

public class CacheQualityDelayStore implements QualityDelayStore {

    @Override
    public void removeQualityDelayTimes(String host) {
        GSCache.removeQualityDelayTimes(host);
    }

    @Override
    public List<QualityDelayTime> getQualityDelayTimes(String host) {
        return GSCache.getQualityDelayTimes(host);
    }
}
