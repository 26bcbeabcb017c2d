/*
 * Uploads at once when the stored user debug flag is 1 or 2; otherwise uploads when stored events
 * exceed the count limit or the time limit has passed since the last upload, and else schedules an
 * upload for the remaining time.
 */
package sdk.track.policy;

import android.content.Context;

import app.analytics.store.AnalyticsStore;
import app.device.PreferenceStore;
import app.upload.UploadScheduler;

/**
 * 用户设置后台调试上传事件Upload策略
 */
class UserDebugUploadPolicy extends UploadPolicy {
    private Context context = null;

    @Override
    public boolean shouldUpload(Context context) {
        if (context == null) return false;
        // The context is kept in a field and reused by the reads below.
        this.context = context;
        final int userDebug = PreferenceStore.getInt(this.context, "userDebug", -1);
        if (userDebug == 1 || userDebug == 2) {
            return true;
        }
        // 按条数上传
        final int countLimitSetting = UploadState.getCountLimit(this.context);
        if (countLimitSetting < AnalyticsStore.getInstance(context).count()) {
            return true;
        }

        // 按间隔时间上传
        final long lastUploadTime = PreferenceStore.getLong(this.context, "uploadTime", 0L);
        final long timeLimitSetting = UploadState.getTimeLimit(this.context);
        final long uploadTimeDiff = Math.abs((System.currentTimeMillis() - lastUploadTime));
        if (timeLimitSetting < uploadTimeDiff) return true;
        else {
            UploadScheduler.getInstance(context).schedule(timeLimitSetting - uploadTimeDiff);
            return false;
        }
    }
}
