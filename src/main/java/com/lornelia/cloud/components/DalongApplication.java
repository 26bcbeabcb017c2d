/*
 * Provides the Android application base that runs the app's startup. The constructor stores the
 * instance in a static field so that it can be reached anywhere. onCreate loads a native library
 * and sets up app info, context holders and activity lifecycle tracking. It then runs the three
 * subclass init stages only if privacy consent is already stored. The process-name helpers look up
 * the current process through ActivityManager once the user has agreed to use the app.
 */
package com.lornelia.cloud.components;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.App;
import com.lornelia.cloud.components.lifecycle.ActivityManager2;
import com.lornelia.cloud.core.common.ActivityLifeCycleManager;
import com.lornelia.cloud.util.CloudDataStore;

import java.util.List;

import appcontext.AppContextHolder;

public abstract class DalongApplication extends Application {

    /**
     * Set in the constructor, so getInstance is not null from the moment the Application object
     * exists, before onCreate runs.
     */
    private static DalongApplication instance;

    public DalongApplication() {
        instance = this;
    }

    protected static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        return getProcessNameByPid(context, pid);
    }

    public static DalongApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    protected static String getProcessNameByPid(Context context, int pid) {
        // Until the agreement flag is stored, the method returns "default" without querying the
        // system for running processes.
        if (!CloudDataStore.readAppPreference("already_agree_use_app", Boolean.FALSE)) {
            return "default";
        }
        ActivityManager activityManager = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        if (activityManager == null) {
            // An empty string means the name could not be determined: either no service, no
            // process list, or no entry with this pid.
            return "";
        }
        List<ActivityManager.RunningAppProcessInfo> runningApps = activityManager.getRunningAppProcesses();

        if (runningApps == null) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return "";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The native library is loaded before any other setup, so later steps can rely on it.
        System.loadLibrary("msaoaidsec");
        AppInfo.obtainAppInfo(this);
        AppContextHolder.init(this);
        ActivityLifeCycleManager.getInstance().registerLifecycleCallbacks(this);
        ActivityManager2.INSTANCE.init(this);
        boolean privacyAgreed = App.isPrivacyAgreed();
        if (!privacyAgreed) {
            // Without consent only the basic setup above runs, and initStages must be called
            // later.
            return;
        }
        initStages();
    }

    /** The three init stages, in order: from onCreate once consent is stored, or right after the user agrees. */
    public void initStages() {
        initFirstStage();
        initSecondStage();
        initThirdStage();
    }

    protected abstract void initFirstStage();

    protected abstract void initSecondStage();

    protected abstract void initThirdStage();

}
