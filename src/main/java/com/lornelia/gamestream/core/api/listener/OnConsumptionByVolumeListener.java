/*
 * Receives, on the main thread, consumpionByVolume's unchecked reply or a DLFailLog naming the
 * failed path.
 */
package com.lornelia.gamestream.core.api.listener;

import com.lornelia.base.io.DLFailLog;
import com.lornelia.gamestream.core.io.sessionapp.ConsumptionByVolumeRes;

/**
 * Result of a SiteApi call.
 */
public interface OnConsumptionByVolumeListener {
    void onConsumptionByVolumeSuccess(ConsumptionByVolumeRes response);

    void onConsumptionByVolumeFailed(DLFailLog fail);
}
