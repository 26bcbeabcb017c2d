package com.lornelia.cloud.receiver;

/**
 * Told by {@link NetworkReceiverManager} when the device's network changes.
 */
public interface ReceiverObserver {

    /**
     * @param netWorkState the network type after the change (NetworkUtils.getNetworkType)
     */
    void onNetChangeListener(int netWorkState);
}
