package com.lornelia.base.communication.dlstream.http;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The session key of a local (desktop) stream, handed to GameStreamActivity under
 * "com.lornelia.gamestream.KEY_GSTREAM_LOCAL_KEY": the same fields as GStreamApp.
 */
public class GStreamAppLocal extends GStreamApp {

    public GStreamAppLocal() {
        super();
    }

    protected GStreamAppLocal(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<GStreamAppLocal> CREATOR = new Parcelable.Creator<GStreamAppLocal>() {
        @Override
        public GStreamAppLocal createFromParcel(Parcel source) {
            return new GStreamAppLocal(source);
        }

        @Override
        public GStreamAppLocal[] newArray(int size) {
            return new GStreamAppLocal[size];
        }
    };
}
