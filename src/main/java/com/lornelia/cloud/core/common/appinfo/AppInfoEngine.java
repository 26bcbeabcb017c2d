package com.lornelia.cloud.core.common.appinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lornelia.base.db.SPController;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.data.io.AppEntity;
import com.lornelia.cloud.util.CacheCleaner;
import com.lornelia.cloud.util.DebugLog;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.magicmirror.Analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton holding the installed-app list. init() must run before
 * loadInstalledApps(); otherwise the resulting exception is caught and isLoaded() stays false.
 */
public class AppInfoEngine {
    private static final String TAG = "AppInfoEngine";
    private PackageManager packageManager;

    private final List<AppEntity> appEntities = Collections.synchronizedList(new ArrayList<>());
    private StringBuilder appInfoLog;
    private boolean loaded = false;

    /**
     * Holder idiom: the instance is created on first getInstance() call, and class loading makes
     * that thread-safe.
     */
    private static class InstanceHolder{
        private static final AppInfoEngine instance = new AppInfoEngine();
    }
    public static AppInfoEngine getInstance() {
        return InstanceHolder.instance;
    }

    private AppInfoEngine(){

    }

    /**
     * Keeps only user-installed apps. Preinstalled system apps and updated system apps are both
     * excluded. A null package counts as a system app.
     */
    private boolean isNonSystemApp(PackageInfo packageInfo) {
        if (packageInfo == null) {
            return false;
        } else {
            return ((packageInfo.applicationInfo.flags
                    & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0);
        }
    }

    /**
     * Side effect: also appends "name,package;" to appInfoLog, for example "Foo,com.example.foo;",
     * which the load and report methods log.
     */
    private AppEntity toAppEntity(PackageInfo packageInfo) {
        if (packageInfo == null) return null;
        AppEntity app = new AppEntity();
        app.setAppName(packageManager.getApplicationLabel(packageInfo.applicationInfo).toString());
        app.setPackageName(packageInfo.packageName);
        appInfoLog.append(app.getAppName());
        appInfoLog.append(",");
        appInfoLog.append(app.getPackageName());
        appInfoLog.append(";");
        return app;
    }

    /**
     * Returns the live synchronized list, not a copy, and it is cleared on every reload. Iterating
     * it needs a synchronized block on the list.
     */
    public List<AppEntity> getAppEntities() {
        return appEntities;
    }

    public void init(Context context) {
        this.packageManager = context.getApplicationContext().getPackageManager();
        appInfoLog = new StringBuilder();
    }

    /**
     * The list is cleared before the try, so a failed load leaves it empty. loaded becomes true
     * only after a full pass and is never reset.
     */
    public void loadInstalledApps() {
        appEntities.clear();
        long startTime = System.currentTimeMillis();

        try {
            List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(PackageManager.GET_META_DATA);
            appInfoLog.delete(0, appInfoLog.length());
            for (PackageInfo packageInfo : packageInfoList) {
                if (!isNonSystemApp(packageInfo)) continue;
                AppEntity appEntity = toAppEntity(packageInfo);
                appEntities.add(appEntity);
            }

            long useTime = System.currentTimeMillis() - startTime;
            GSLog.info("--initInstalledAppList--> " + useTime + "ms");
            GSLog.info("--initInstalledAppList-> " + appInfoLog.toString());
            loaded = true;
        } catch (Exception e) {
            DebugLog.logVerbose(TAG, "-initInstalledAppList-e.getMessage()-> " + e.getMessage());
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Sends one "startappinfo" event per app, at most once. It needs a completed load, the
     * "key_first_install" preference true (true when absent) and the CacheCleaner first-read flag
     * unset.
     */
    public void reportFirstInstallApps() {
        // 是否是第一次读取
        boolean isFirst = SPController.getInstance().getBooleanValue("key_first_install", true);

        if (!loaded || !isFirst) {
            return;
        }

        try {
            if (!CacheCleaner.isFirstReadAppInfos() && appEntities != null && appEntities.size() >
                    0) {
                // The flag is set before sending, so an exception partway through the loop does
                // not cause a resend later.
                CacheCleaner.setFirstReadAppInfos(true);
                for (AppEntity appEntity : appEntities) {
                    // A null entry ends the loop, so later entries are not reported.
                    if (appEntity == null) {
                        return;
                    }
                    Map<String, Object> param = new HashMap<>();
                    param.put("aName", appEntity.getAppName());
                    param.put("pName", appEntity.getPackageName());
                    Analytics.trackEventWithProperties(DalongApplication.getInstance(),
                            "startappinfo", param);
                }

                GSLog.info("--logFirstReadAppList---> " + appInfoLog.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as reportFirstInstallApps, but sends "actappinfo" events and is gated only by loaded
     * and the CacheCleaner read flag.
     */
    public void reportAppList() {
        if (!loaded) return;

        try {
            if (!CacheCleaner.isReadAppInfos() && appEntities != null && appEntities.size() > 0) {
                CacheCleaner.setReadAppInfos(true);
                for (AppEntity appEntity : appEntities) {
                    Map<String, Object> param = new HashMap<>();
                    param.put("aName", appEntity.getAppName());
                    param.put("pName", appEntity.getPackageName());
                    Analytics.trackEventWithProperties(DalongApplication.getInstance(),
                            "actappinfo", param);
                }

                GSLog.info("--logReadAppList---> " + appInfoLog.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
