// Stand-in for SVGAPlayer 2.6 (com.opensource.svgaplayer, not served by Maven Central).
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
