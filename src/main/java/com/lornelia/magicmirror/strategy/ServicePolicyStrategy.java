/*
 * Decides whether to run from stored preferences. A serviceDebug value of 1 or 2 approves
 * outright; otherwise policyNo picks the rule. Policy 0 checks pending counts and then elapsed
 * time, policy 1 always approves, and policy 2 checks elapsed time only. Any other value,
 * including an unset policy of -1, refuses.
 */
package com.lornelia.magicmirror.strategy;

import android.content.Context;

import com.lornelia.magicmirror.database.LocalDatabase;
import com.lornelia.magicmirror.network.NetworkManager;
import com.lornelia.magicmirror.utils.PrefsStore;

class ServicePolicyStrategy extends Strategy {
    @Override
    public boolean shouldRun(Context context) {
        if (context == null) {
            return false;
        } else {
            int debugValue = PrefsStore.getInt(context, "serviceDebug", -1);
            if (debugValue == 1 || debugValue == 2) {
                return true;
            }
            long policyValue = PrefsStore.getLong(context, "policyNo", -1L);
            if (policyValue == 0L) {
                return this.checkCountAndTime(context);
            } else if (0x00000001L == policyValue) {
                return true;
            } else if (2L == policyValue) {
                return this.checkTimeInterval(context);
            } else {
                return false;
            }
        }
    }

    /**
     * Approves when the local count is below LocalDatabase's post count; otherwise it applies the
     * same elapsed-time test as checkTimeInterval.
     */
    private boolean checkCountAndTime(Context context) {
        int localCount = ApiObserver.getLocalCount(context);
        int postCount = LocalDatabase.getInstance(context).getPostCount();
        if (localCount < postCount) {
            return true;
        } else {
            long startTime = PrefsStore.getLong(context, "uploadTime", 0L);
            long interval = ApiObserver.getUploadInterval(context);
            // abs makes an uploadTime in the future count by its distance as well.
            long duration = Math.abs(System.currentTimeMillis() - startTime);
            if (interval < duration) {
                return true;
            } else {
                NetworkManager.getInstance(context).scheduleUpload(interval - duration);
                return false;
            }
        }
    }

    private boolean checkTimeInterval(Context context) {
        long interval = ApiObserver.getUploadInterval(context);
        long startTime = PrefsStore.getLong(context, "uploadTime", 0L);
        long duration = Math.abs(System.currentTimeMillis() - startTime);
        // When the interval has not yet passed, an upload is scheduled for the remaining time. For
        // example, an interval of 60000 with 45000 elapsed schedules one in 15000 and returns
        // false; equal values also refuse and schedule with 0.
        if (interval < duration) {
            return true;
        } else {
            NetworkManager.getInstance(context).scheduleUpload(interval - duration);
            return false;
        }
    }
}
