/*
 * A Parcelable holder for an app's display name and package name. Both strings start empty. The
 * parcel constructor and writeToParcel must keep the same field order, because Parcel values are
 * read back in the order they were written.
 */
package com.lornelia.cloud.data.io;

import android.os.Parcel;
import android.os.Parcelable;

public class AppEntity implements Parcelable{
    /**
     * app名称
     */
    private String appName = "";

    /**
     * app包名
     */
    private String packageName = "";

    public AppEntity() {
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "AppEntity{" +
                "appName='" + appName + '\'' +
                ", packageName='" + packageName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // appName is written first and packageName second. The constructor below reads them back
        // in that same order.
        dest.writeString(this.appName);
        dest.writeString(this.packageName);
    }

    protected AppEntity(Parcel in) {
        // If null was written for a field, readString returns null, so a rebuilt entity can hold
        // null where a new one holds "".
        this.appName = in.readString();
        this.packageName = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a parcel.
     */
    public static final Parcelable.Creator<AppEntity> CREATOR = new Parcelable.Creator<AppEntity>() {
        @Override
        public AppEntity createFromParcel(Parcel source) {
            return new AppEntity(source);
        }

        @Override
        public AppEntity[] newArray(int size) {
            return new AppEntity[size];
        }
    };
}
