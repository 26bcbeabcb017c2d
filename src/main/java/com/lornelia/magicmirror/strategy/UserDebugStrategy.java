/*
 * Approves running when the stored userDebug value is 1 or 2. Otherwise it applies the same
 * count-then-elapsed-time rule as ServicePolicyStrategy's policy 0, scheduling an upload for the
 * remaining time when neither test passes.
 */
package com.lornelia.magicmirror.strategy;

import android.content.Context;

import com.lornelia.magicmirror.database.LocalDatabase;
import com.lornelia.magicmirror.network.NetworkManager;
import com.lornelia.magicmirror.utils.PrefsStore;

class UserDebugStrategy extends Strategy {
    /**
     * Holds the last non-null context passed to shouldRun; a call with null leaves it unchanged.
     */
    private Context context = null;

    @Override
    public boolean shouldRun(Context context) {
        if (context == null) {
            return false;
        } else {
            this.context = context;
            int userDebug = PrefsStore.getInt(context, "userDebug", -1);
            if (userDebug == 1 || userDebug == 2) {
                return true;
            }
            int localCount = ApiObserver.getLocalCount(this.context);
            int postCount = LocalDatabase.getInstance(context).getPostCount();
            // More posts in LocalDatabase than the local count approves without checking time.
            if (localCount < postCount) {
                return true;
            } else {
                long startTime = PrefsStore.getLong(this.context, "uploadTime", 0L);
                long interval = ApiObserver.getUploadInterval(this.context);
                long duration = Math.abs(System.currentTimeMillis() - startTime);
                // For example, an interval of 30000 with 10000 elapsed refuses and schedules an
                // upload in 20000.
                if (interval < duration) {
                    return true;
                } else {
                    NetworkManager.getInstance(context).scheduleUpload(interval - duration);
                    return false;
                }
            }
        }
    }
}
