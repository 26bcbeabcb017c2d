// Stand-in for RxPermissions 0.10 (com.tbruyelle.rxpermissions2, not served by Maven Central): no dialog is shown; each
// request answers from the permissions the activity already holds (checkSelfPermission).
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private Permission permission(String name) {
        boolean granted = isGranted(name);
        return new Permission(name, granted, !granted && activity.shouldShowRequestPermissionRationale(name));
    }

    /** One value: true when every permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        // Unlike RxPermissions, which shows the system dialog for any permission not yet held and
        // emits only after the user answers, this gives false at once for such a permission.
        return Observable.fromCallable(() -> {
            for (String p : permissions) {
                if (!isGranted(p)) {
                    return false;
                }
            }
            return true;
        });
    }

    /** One Permission per permission. */
    public Observable<Permission> requestEach(String... permissions) {
        return Observable.fromCallable(() -> {
            List<Permission> list = new ArrayList<>();
            for (String p : permissions) {
                list.add(permission(p));
            }
            return list;
        }).flatMapIterable(list -> list);
    }

    public Observable<Boolean> shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        return Observable.fromCallable(() -> {
            for (String p : permissions) {
                if (!isGranted(p) && !activity.shouldShowRequestPermissionRationale(p)) {
                    return false;
                }
            }
            return true;
        });
    }
}
