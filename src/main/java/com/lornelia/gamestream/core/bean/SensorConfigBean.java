package com.lornelia.gamestream.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Motion-sensor settings of a game: whether tilt control is on, its mode ("1" = on) and the keys it presses.
 */
public class SensorConfigBean implements Parcelable, INoProguard {
    private String is_somatosensory;
    private String is_somatosensory_model;
    private String somatosensory_key_model;
    private String key_model_left;
    private String key_model_right;

    public String getIs_somatosensory() {
        return is_somatosensory;
    }

    public void setIs_somatosensory(String is_somatosensory) {
        this.is_somatosensory = is_somatosensory;
    }

    public String getIs_somatosensory_model() {
        return is_somatosensory_model;
    }

    public void setIs_somatosensory_model(String is_somatosensory_model) {
        this.is_somatosensory_model = is_somatosensory_model;
    }

    public String getSomatosensory_key_model() {
        return somatosensory_key_model;
    }

    public void setSomatosensory_key_model(String somatosensory_key_model) {
        this.somatosensory_key_model = somatosensory_key_model;
    }

    public String getKey_model_left() {
        return key_model_left;
    }

    public void setKey_model_left(String key_model_left) {
        this.key_model_left = key_model_left;
    }

    public String getKey_model_right() {
        return key_model_right;
    }

    public void setKey_model_right(String key_model_right) {
        this.key_model_right = key_model_right;
    }

    public SensorConfigBean() {
    }

    protected SensorConfigBean(Parcel in) {
        is_somatosensory = in.readString();
        is_somatosensory_model = in.readString();
        somatosensory_key_model = in.readString();
        key_model_left = in.readString();
        key_model_right = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(is_somatosensory);
        dest.writeString(is_somatosensory_model);
        dest.writeString(somatosensory_key_model);
        dest.writeString(key_model_left);
        dest.writeString(key_model_right);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SensorConfigBean> CREATOR = new Creator<SensorConfigBean>() {
        @Override
        public SensorConfigBean createFromParcel(Parcel in) {
            return new SensorConfigBean(in);
        }

        @Override
        public SensorConfigBean[] newArray(int size) {
            return new SensorConfigBean[size];
        }
    };

}
