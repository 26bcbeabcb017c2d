package com.lornelia.games.binding.video;

/**
 * What the video decoder reports to its owner: a decoder crash, the frame rate it renders, and its
 * average decode latency.
 */
public interface CrashListener {

    void notifyCrash(Exception e);

    void notifyPfs(int pfsValue);

    void notifyAverageLatency(int averageLatency);
}
