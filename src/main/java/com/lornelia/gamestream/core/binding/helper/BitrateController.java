/*
 * Adjusts the stream bitrate from fps samples when automatic bitrate is on, and keeps per-gear
 * quality delay times for the current product. onFpsSample sorts each sample into one of four
 * buckets, each with its own counter and time window. When a window fills, it calls adjustBitrate,
 * which moves the stored bitrate by 2000 and sends the new value through the connection multiplied
 * by 1000. qualityDelay and gear are set from outside and read by saveQualityDelayTimes, which
 * rewrites the GSCache list keyed by the product code.
 */
package com.lornelia.gamestream.core.binding.helper;

import android.text.TextUtils;

import com.lornelia.base.communication.dlstream.http.GStreamAppSub;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.base.util.ResUtils;
import com.lornelia.gamestream.core.utils.GSCache;
import com.lornelia.games.communication.dlstream.NvConnection;
import com.lornelia.gamestream.core.base.IGamesListener;
import com.lornelia.gamestream.core.bean.QualityDelayTime;
import com.lornelia.gamestream.core.utils.TimeHelper;

import java.util.ArrayList;
import java.util.List;

public class BitrateController {

    private NvConnection connection;
    private IGamesListener listener;
    private GStreamAppSub appSub;
    /**
     * Window start times in wall-clock milliseconds, set on a bucket's first sample and again at
     * each window check. A start still at 0 counts as expired at the next check, which only
     * restarts that bucket.
     */
    private long poorSampleStart;
    private long fastSampleStart;
    private long slowSampleStart;
    private long mediumSampleStart;
    private int poorCount;
    private long lastLowBitrateToast;
    private long lastPoorNetworkToast;
    private int highCount;
    private int mediumCount;
    private int slowCount;
    private long qualityDelay = 0;
    private int gear;

    public BitrateController(NvConnection connection, GStreamAppSub appSub, IGamesListener listener) {
        this.connection = connection;
        this.listener = listener;
        this.appSub = appSub;
    }

    public void showPoorNetworkToast() {
        // Warns only in manual mode, and at most once per 60 seconds on TimeHelper's monotonic
        // clock.
        if (SPController.getInstance().isAutoBitrate()) {
            return; // 自动码率
        }
        long now = TimeHelper.getMonotonicMillis();
        if (now - lastPoorNetworkToast < 60 * 1000) {
            return;
        }
        lastPoorNetworkToast = TimeHelper.getMonotonicMillis();
        // A stored bitrate of 2000 or less picks the low-bitrate variant of the message.
        String text = SPController.getInstance().getBitrate() <= 2000 ? AppInfo.getContext().getString(ResUtils.getStringId(AppInfo.getContext(), "nv_conn_exception_poor_network_connection_low"))
                : AppInfo.getContext().getString(ResUtils.getStringId(AppInfo.getContext(), "nv_conn_exception_poor_network_connection"));
        listener.showXToastLong(text);
    }

    public void onFpsSample(float fps) {
        if (SPController.getInstance().isAutoBitrate()) {
            // Samples of 15 fps or more count toward both the high and the medium bucket, so the
            // 10 s high window is checked before the medium window can fill.
            if (fps >= 15) {

                // sample start
                if (highCount < 1) {
                    fastSampleStart = System.currentTimeMillis();
                }

                mediumCount++;
                highCount++;
            } else if (fps >= 5) {

                // sample start
                if (mediumCount < 1) {
                    mediumSampleStart = System.currentTimeMillis();
                }

                mediumCount++;
            } else if (fps >= 1) {

                if (slowCount < 1) {
                    slowSampleStart = System.currentTimeMillis();
                }

                slowCount++;
            } else {

                if (poorCount < 1) {
                    poorSampleStart = System.currentTimeMillis();
                }
                poorCount++;
            }

            // reset count(10s > 9) -> 降档
            if (System.currentTimeMillis() - fastSampleStart > 10 * 1000) {
                if (highCount > 9) {
                    // reset count
                    mediumCount = 0;
                    highCount = 0;
                    fastSampleStart = System.currentTimeMillis();

                    adjustBitrate(false);
                    return;
                } else {
                    highCount = 0;
                    fastSampleStart = System.currentTimeMillis();
                }
            }

            // reset count(30s > 29) -> 降档
            if (System.currentTimeMillis() - mediumSampleStart > 30 * 1000) {
                if (mediumCount > 29) {
                    // reset count
                    mediumCount = 0;
                    mediumSampleStart = System.currentTimeMillis();

                    adjustBitrate(false);
                    return;
                } else {
                    mediumCount = 0;
                    mediumSampleStart = System.currentTimeMillis();
                }
            }

            // check count（60s, 0 < x < 10）
            if (System.currentTimeMillis() - slowSampleStart > 60 * 1000) {
                if (slowCount > 0 && slowCount < 10) {
                    slowCount = 0;
                    slowSampleStart = System.currentTimeMillis();
                } else {
                    slowCount = 0;
                    slowSampleStart = System.currentTimeMillis();
                }
            }

            // check count(60s, >50) -> 升档
            if (System.currentTimeMillis() - poorSampleStart > 60 * 1000) {
                if (poorCount > 50) {
                    // reset count
                    poorCount = 0;
                    poorSampleStart = System.currentTimeMillis();

                    adjustBitrate(true);
                } else {
                    poorCount = 0;
                    poorSampleStart = System.currentTimeMillis();
                }
            }
        } else {
            // use manual
            highCount = 0;
            mediumCount = 0;
            slowCount = 0;
            poorCount = 0;
        }
    }


    /**
     * Raising stops at 8000. A decrease that reaches exactly 0 sends nothing and only shows the
     * low-bitrate toast, at most once per 50 s. Example: stored 4000 lowered is sent as 2,000,000,
     * and stored 6000 raised is sent as 8,000,000. The stored setting itself is not written here.
     */
    private void adjustBitrate(boolean add) {
        int rate = SPController.getInstance().getBitrate();

        // check rate level
        if (add) {
            if (rate == 8000) {
                return;
            }

            rate = rate + 2000;
        } else {
            rate = rate - 2000;
            if (rate == 0) {

                //toast again: 50s
                long now = System.currentTimeMillis();
                if (now - lastLowBitrateToast < 50 * 1000) {
                    return;
                }
                lastLowBitrateToast = System.currentTimeMillis();
                listener.showXToastLong(AppInfo.getContext().getString(ResUtils.getStringId(AppInfo.getContext(), "nv_conn_exception_poor_network_connection_low")));

                return;
            }
        }

        // send
        connection.sendSpecialOperate((short) 3, rate * 1000, 0, 0,0);
    }

    public long getQualityDelay() {
        return qualityDelay;
    }

    /**
     * Without clear, it adds qualityDelay to the first cached entry whose gear matches, counting a
     * negative time as 0. With clear, it builds gears 1 to 5, giving 0 to bitrate grade + 1 and -1
     * to the rest. Example: grade 2 gives -1,-1,0,-1,-1, and a later save with gear 1 and delay
     * 500 turns gear 1 into 500.
     */
    public void saveQualityDelayTimes(boolean clear) {
        if (TextUtils.isEmpty(appSub.getProductCode())) {
            return;
        }
        List<QualityDelayTime> times;
        if (!clear) {
            times = GSCache.getQualityDelayTimes(appSub.getProductCode());
            int length = times == null ? 0 : times.size();
            for (int i = 0; i < length; i++) {
                QualityDelayTime qua = times.get(i);
                if (qua != null && qua.getGear() == gear) {
                    long time = qua.getTime();
                    qua.setTime(qualityDelay + (time > 0 ? time : 0));
                    break;
                }
            }
        } else {
            int hdLevel = SPController.getInstance().getBitrateGrade() + 1;
            times = new ArrayList<>();
            for (int i = 1; i <= 5; i++) {
                times.add(i == hdLevel ? new QualityDelayTime(i, 0) : new QualityDelayTime(i, -1));
            }
        }
        GSCache.putQualityDelayTimes(appSub.getProductCode(), times);
    }

    public void setQualityDelay(long qualityDelay) {
        this.qualityDelay = qualityDelay;
    }

    public void setGear(int gear) {
        this.gear = gear;
    }
}
