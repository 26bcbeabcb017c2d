/*
 * Abstraction for reading and clearing the per-host list of QualityDelayTime entries.
 */
package com.lornelia.gamestream.core.config;

import com.lornelia.gamestream.core.bean.QualityDelayTime;

import java.util.List;

public interface QualityDelayStore {

    List<QualityDelayTime> getQualityDelayTimes(String host);

    void removeQualityDelayTimes(String host);

}
