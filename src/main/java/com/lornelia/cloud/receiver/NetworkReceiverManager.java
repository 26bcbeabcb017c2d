/*
 * Registers one system connectivity receiver while at least one observer is present, and
 * unregisters it when the last observer leaves. On each connectivity broadcast it reads the
 * network type once and passes it to every observer. The context field doubles as the "receiver is
 * registered" flag.
 */
package com.lornelia.cloud.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for network changes while at least one observer (a resumed screen) is registered and
 * tells every observer the new network type.
 */
public class NetworkReceiverManager {

    private static final NetworkReceiverManager INSTANCE = new NetworkReceiverManager();

    private final List<ReceiverObserver> observers = new ArrayList<>();
    private Context context;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                return;
            }
            int state = NetworkUtils.getNetworkType(context);
            // A copy is iterated, so an observer may unregister itself during its callback without
            // changing the list in use.
            for (ReceiverObserver observer : new ArrayList<>(observers)) {
                observer.onNetChangeListener(state);
            }
        }
    };

    public static NetworkReceiverManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerObserver(ReceiverObserver observer) {
        // Null and already registered observers are ignored, so each observer is told only once
        // per change.
        if (observer == null || observers.contains(observer)) {
            return;
        }
        observers.add(observer);
        // The receiver is registered only while no context is held. If AppInfo returns null,
        // nothing is registered, and the next registration tries again.
        if (context == null) {
            context = AppInfo.getContext();
            if (context != null) {
                context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }
    }

    public synchronized void unregisterObserver(ReceiverObserver observer) {
        observers.remove(observer);
        // Once the list is empty, the receiver is unregistered. An IllegalArgumentException, which
        // means the receiver was not registered, is swallowed. The context is cleared so that the
        // next observer registers the receiver again.
        if (observers.isEmpty() && context != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignore) {
            }
            context = null;
        }
    }
}
