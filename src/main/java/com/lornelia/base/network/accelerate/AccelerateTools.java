package com.lornelia.base.network.accelerate;

/**
 * Network acceleration state of the stream session: whether the session runs accelerated (the
 * stream sets it from the network type when the connection starts), the last packet loss seen,
 * and the bitrate (kbps) to use while accelerated.
 */
public class AccelerateTools {
    private static AccelerateTools instance;
    private volatile boolean accelerating;
    private volatile float packetLoss;
    private int bitrate;

    public static synchronized AccelerateTools getInstance() {
        if (instance == null) {
            instance = new AccelerateTools();
        }
        return instance;
    }

    public boolean isAccelerating() {
        return accelerating;
    }

    public void setAccelerate(boolean accelerate) {
        this.accelerating = accelerate;
    }

    public void setPacketLoss(float packetLoss) {
        this.packetLoss = packetLoss;
    }

    public float getPacketLoss() {
        return packetLoss;
    }

    /** The bitrate for an accelerated session: the chosen one, remembered for later reads. */
    public int getAcceleratedBitrate(int bitrate) {
        this.bitrate = bitrate;
        return bitrate;
    }

    public int getBitrateValue(int bitrate) {
        return getAcceleratedBitrate(bitrate);
    }

    public int getBitrate() {
        return bitrate;
    }

    public void stop() {
        accelerating = false;
    }
}
