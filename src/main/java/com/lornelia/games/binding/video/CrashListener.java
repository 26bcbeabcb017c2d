package com.lornelia.games.binding.video;

/** What the video decoder reports to the stream screen: a decoder crash, the frame rate, the latency. */
public interface CrashListener {
    void notifyCrash(Exception e);

    void notifyPfs(int pfsValue);

    void notifyAverageLatency(int averageLatency);
}
