// Stand-in for SVGAPlayer 2.6 (com.opensource.svgaplayer, not served by Maven Central): the cache setting.
package com.opensource.svgaplayer;

import android.content.Context;

public class SVGACache {
    public static final SVGACache INSTANCE = new SVGACache();

    public enum Type { DEFAULT, FILE }

    private Type type = Type.DEFAULT;

    public void onCreate(Context context, Type type) {
        this.type = type;
    }
}
