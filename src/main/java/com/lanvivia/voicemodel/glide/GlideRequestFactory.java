package com.lanvivia.voicemodel.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/** Glide requests of the module's image helper. */
public class GlideRequestFactory {
    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
