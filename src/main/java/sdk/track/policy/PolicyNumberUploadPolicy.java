/*
 * Decides uploads from stored settings: a service debug flag forces upload, otherwise the stored
 * policy number picks count-based, immediate or time-based uploading. When the time limit has not
 * yet passed, it schedules an upload for the remaining time and declines now.
 */
package sdk.track.policy;

import android.content.Context;

import app.analytics.store.AnalyticsStore;
import app.device.PreferenceStore;
import app.upload.UploadScheduler;

/**
 * 根据策略号决定是否触发上传
 */
class PolicyNumberUploadPolicy extends UploadPolicy {

    @Override
    public boolean shouldUpload(Context context) {
        if (context == null) return false;

        final int serviceDebug = PreferenceStore.getInt(context, "serviceDebug", -1);

        // Debug values 1 and 2 force upload before the policy number is read.
        if (serviceDebug == 1 || serviceDebug == 2) return true;

        final long policyNo = PreferenceStore.getLong(context, "policyNo", -1L);

        // 0 checks count then time, 1 always uploads, 2 checks time only; any other value,
        // including the default -1, never uploads.
        if (policyNo == 0) {
            return shouldUploadByCount(context);
        } else if (policyNo == 1) {
            return true;
        } else if (policyNo == 2) {
            return shouldUploadByTime(context);
        }

        return false;
    }

    /**
     * 按数量策略触发上传
     * 按时间策略触发上传
     *
     * @param context
     * @return
     * @see #shouldUploadByTime(Context context)
     */
    private boolean shouldUploadByCount(Context context) {
        final int countLimitSetting = UploadState.getCountLimit(context);
        // Only strictly more stored events than the limit uploads: limit 100 with 101 events
        // uploads, with 100 it falls to the time check.
        if (countLimitSetting < AnalyticsStore.getInstance(context).count()) {
            return true;
        }
        final long lastUploadTime = PreferenceStore.getLong(context, "uploadTime", 0L);
        final long timeLimitSetting = UploadState.getTimeLimit(context);
        final long uploadTimeDiff = Math.abs((System.currentTimeMillis() - lastUploadTime));
        if (timeLimitSetting < uploadTimeDiff) return true;
        else {
            // Example: limit 60000 with 20000 elapsed gives schedule(40000) and false.
            UploadScheduler.getInstance(context).schedule(timeLimitSetting - uploadTimeDiff);
            return false;
        }
    }

    /**
     * 按时间策略触发上传
     *
     * @param context
     * @return
     */
    private boolean shouldUploadByTime(Context context) {
        final long timeLimitSetting = UploadState.getTimeLimit(context);
        final long lastUploadTime = PreferenceStore.getLong(context, "uploadTime", 0L);
        final long uploadTimeDiff = Math.abs((System.currentTimeMillis() - lastUploadTime));
        if (timeLimitSetting < uploadTimeDiff) return true;
        else {
            UploadScheduler.getInstance(context).schedule(timeLimitSetting - uploadTimeDiff);
            return false;
        }
    }

}
