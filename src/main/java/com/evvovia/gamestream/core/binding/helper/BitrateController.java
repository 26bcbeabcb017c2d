/*
 * Adjusts and records stream quality for a DLStreamSession. onFrameRate sorts each frame-rate
 * sample into one of four buckets, each with its own time window. When auto bitrate is on in
 * SPController, it asks changeBitrate to step the bitrate down after sustained samples of 5 or
 * more, or up after many samples below 1. saveQualityDelay(false) adds the delayTime from
 * setDelayTime to the cached entry for the gear last given to setGear, so both setters must run
 * first. showPoorNetworkToast covers the manual-bitrate case, and each toast path is rate-limited
 * by its own timestamp.
 */
package com.evvovia.gamestream.core.binding.helper;

import android.text.TextUtils;

import com.evvovia.base.communication.dlstream.http.GStreamAppSub;
import com.evvovia.base.components.AppInfo;
import com.evvovia.base.io.data.SPController;
import com.evvovia.base.util.cache.GsCache;
import com.evvovia.games.communication.dlstream.DLStreamSession;
import com.evvovia.gamestream.core.base.IGamesListener;
import com.evvovia.gamestream.core.bean.QualityDelayTime;
import com.evvovia.gamestream.core.utils.TimeHelper;
import app.resources.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class BitrateController {

    private IGamesListener listener;

    private GStreamAppSub app;

    private DLStreamSession connection;

    /**
     * Latest delay passed to setDelayTime; saveQualityDelay(false) adds it onto the cached total
     * for the current gear.
     */
    private long delayTime = 0;

    /**
     * Each of the four counts pairs with a window start time below; a start time is set when a
     * sample for that bucket arrives while its count is 0.
     */
    private int fpsCount = 0;

    /**
     * Gear last passed to setGear; saveQualityDelay(false) uses it to find the cache entry to
     * update.
     */
    private int gear;

    private int midFpsCount;

    private int lowFpsCount;

    private int dropCount;

    /**
     * Monotonic time of the last showPoorNetworkToast message, used for its 60-second gap.
     */
    private long lastCheckTime;

    /**
     * Wall-clock time of the last lowest-bitrate warning from changeBitrate, limiting repeats to
     * one per 50 seconds.
     */
    private long lastToastTime;

    private long fpsCountCheckTime;

    private long midFpsCheckTime;

    private long lowFpsCheckTime;

    private long dropCheckTime;

    public BitrateController(DLStreamSession connection, GStreamAppSub app, IGamesListener listener) {
        this.connection = connection;
        this.listener = listener;
        this.app = app;
    }

    /**
     * Reads the current bitrate from SPController on every call, moves it by one 2000 step and
     * sends it to the session with first argument 3, scaled by 1000. For example, 4000 lowered
     * gives 2000, which is sent as 2000000. An increase from exactly 8000 sends nothing. A
     * decrease that would reach 0 sends nothing and only shows the throttled warning.
     */
    private void changeBitrate(boolean increase) {
        int bitrate = SPController.getInstance().getBitrate();
        if (increase) {
            if (bitrate == 8000) {
                return;
            }
            bitrate += 2000;
        } else {
            bitrate -= 2000;
            if (bitrate == 0) {
                // Lowest bitrate reached: warn at most once every 50 seconds instead of lowering further
                if (System.currentTimeMillis() - lastToastTime < 50000L) {
                    return;
                }
                lastToastTime = System.currentTimeMillis();
                listener.showXToastLong(AppInfo.getContext().getString(ResourceIds.getStringId(AppInfo.getContext(),
                        "nv_conn_exception_poor_network_connection_low")));
                return;
            }
        }
        connection.sendSpecialOperate((short) 3, bitrate * 1000, 0, 0, 0);
    }

    public void onFrameRate(float frameRate) {
            // With auto bitrate off, all counts are cleared, so turning it back on starts every
            // bucket from zero.
            if (!SPController.getInstance().isAutoBitrate()) {
                fpsCount = 0;
                midFpsCount = 0;
                lowFpsCount = 0;
                dropCount = 0;
                return;
            }
            // Samples of 15 or more also add to the middle count, so a good rate fills both the
            // 10-second and 30-second windows.
            if (frameRate >= 15) {
                if (fpsCount < 1) {
                    fpsCountCheckTime = System.currentTimeMillis();
                }
                fpsCount++;
                midFpsCount++;
            } else if (frameRate >= 5) {
                if (midFpsCount < 1) {
                    midFpsCheckTime = System.currentTimeMillis();
                }
                midFpsCount++;
            } else if (frameRate >= 1) {
                if (lowFpsCount < 1) {
                    lowFpsCheckTime = System.currentTimeMillis();
                }
                lowFpsCount++;
            } else {
                if (dropCount < 1) {
                    dropCheckTime = System.currentTimeMillis();
                }
                dropCount++;
            }
            // Ten-second window: more than 9 samples of 15 or more lower the bitrate one step and
            // also clear the middle count. With one sample per second, the window closes after
            // about 11 samples and fires. The return keeps a second step from happening in the
            // same call.
            if (System.currentTimeMillis() - fpsCountCheckTime > 10 * 1000) {
                if (fpsCount > 9) {
                    midFpsCount = 0;
                    fpsCount = 0;
                    fpsCountCheckTime = System.currentTimeMillis();
                    changeBitrate(false);
                    return;
                } else {
                    fpsCount = 0;
                    fpsCountCheckTime = System.currentTimeMillis();
                }
            }
            // Thirty-second window: more than 29 samples of 5 or more lower the bitrate; otherwise
            // the window just restarts. Start times begin at 0, so a window that was never started
            // closes on the first call and resets.
            if (System.currentTimeMillis() - midFpsCheckTime > 30 * 1000) {
                if (midFpsCount > 29) {
                    midFpsCount = 0;
                    midFpsCheckTime = System.currentTimeMillis();
                    changeBitrate(false);
                    return;
                } else {
                    midFpsCount = 0;
                    midFpsCheckTime = System.currentTimeMillis();
                }
            }
            if (System.currentTimeMillis() - lowFpsCheckTime > 60 * 1000) {
                if (lowFpsCount > 0 && lowFpsCount < 10) {
                    lowFpsCount = 0;
                    lowFpsCheckTime = System.currentTimeMillis();
                }
                lowFpsCount = 0;
                lowFpsCheckTime = System.currentTimeMillis();
            }
            // Sixty-second window for samples below 1: more than 50 raise the bitrate one step,
            // and the count and window are reset either way.
            if (System.currentTimeMillis() - dropCheckTime > 60 * 1000) {
                if (dropCount > 50) {
                    dropCount = 0;
                    dropCheckTime = System.currentTimeMillis();
                    changeBitrate(true);
                }
                dropCount = 0;
                dropCheckTime = System.currentTimeMillis();
            }
    }

    public long getDelayTime() {
        return delayTime;
    }

    public void showPoorNetworkToast() {
        // 自动码率时无需提示
        if (SPController.getInstance().isAutoBitrate()) {
            return;
        }
        // The monotonic clock keeps system clock changes from shortening the 60-second gap. At a
        // bitrate of 2000 or less, the low-bitrate message is chosen.
        long interval = TimeHelper.getMonotonicMillis() - lastCheckTime;
        if (interval >= 60 * 1000) {
            lastCheckTime = TimeHelper.getMonotonicMillis();
            String toastMsg = SPController.getInstance().getBitrate() <= 2000 ?
                    AppInfo.getContext().getString(ResourceIds.getStringId(AppInfo.getContext(),
                            "nv_conn_exception_poor_network_connection_low")) :
                    AppInfo.getContext().getString(ResourceIds.getStringId(AppInfo.getContext(),
                            "nv_conn_exception_poor_network_connection"));
            listener.showXToastLong(toastMsg);
        }
    }

    /**
     * Returns at once without a product code, because entries are cached per product code. With
     * isUseDefault, it replaces the cache with five entries for gears 1 to 5. The gear from
     * getBitrateGrade()+1 gets 0 and the rest get -1, so grade 2 puts gear 3 at 0.
     */
    public void saveQualityDelay(boolean isUseDefault) {
        if (TextUtils.isEmpty(app.getProductCode())) {
            return;
        }
        List<QualityDelayTime> qualityDelayTimes;
        if (isUseDefault) {
            //保存音画延迟
            int gear = SPController.getInstance().getBitrateGrade() + 1;
            qualityDelayTimes = new ArrayList<>();
            for (int i = 1; i <= 5; i++) {
                QualityDelayTime qualityDelayTime;
                if (i == gear) {
                    qualityDelayTime = new QualityDelayTime(i, 0L);
                } else {
                    qualityDelayTime = new QualityDelayTime(i, -1L);
                }
                qualityDelayTimes.add(qualityDelayTime);
            }
        } else {
            //更新音画延迟
            qualityDelayTimes = GsCache.getQualityDelayTimes(app.getProductCode());
            int size = qualityDelayTimes == null ? 0 : qualityDelayTimes.size();
            QualityDelayTime qualityDelayTime;
            for (int i = 0; i < size; i++) {
                qualityDelayTime = qualityDelayTimes.get(i);
                if (qualityDelayTime != null && qualityDelayTime.getGear() == gear) {
                    // A stored time that is not positive counts as 0 before adding: stored -1 with
                    // delayTime 120 gives 120, and stored 80 gives 200. Only the first matching
                    // entry is updated.
                    qualityDelayTime.setTime(delayTime + (qualityDelayTime.getTime() > 0 ? qualityDelayTime.getTime() : 0L));
                    break;
                }
            }
        }
        GsCache.putQualityDelayTimes(app.getProductCode(), qualityDelayTimes);
    }

    public void setVideoGear(int videoGear) {
        connection.setVideoQuality(videoGear);

    }

    public void setDelayTime(long time) {
        delayTime = time;
    }

    /**
     * Stores the gear for saveQualityDelay and also applies it to the session as the stream
     * format.
     */
    public void setGear(int gear) {
        this.gear = gear;
        connection.setStreamFormat(gear);
    }
}
