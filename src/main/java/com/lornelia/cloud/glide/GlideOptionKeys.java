/*
 * Holds one Glide option, keyed by this class's name, that carries a ProgressListener through a
 * load.
 */
package com.lornelia.cloud.glide;

import com.bumptech.glide.load.Option;

@annotation.ClassMarker
public class GlideOptionKeys {
    public static final Option<ProgressListener> key = Option.memory(GlideOptionKeys.class.getName());

    private GlideOptionKeys() {}
}
