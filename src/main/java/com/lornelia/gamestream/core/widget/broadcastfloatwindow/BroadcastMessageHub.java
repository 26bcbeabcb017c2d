/*
 * Keeps a single shared hub that turns local broadcasts into chat messages for its listeners.
 * registerReceiver2 must run once before anything is delivered: it registers one receiver with
 * LocalBroadcastManager for the action "com.voice.model.game.message". Each matching intent has
 * its "data" string extra parsed by Gson into a DlLiveChatControlView.Message, which goes to every
 * listener in turn. The label is a separate value stored only for callers to read back.
 */
package com.lornelia.gamestream.core.widget.broadcastfloatwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Receive and distribute live chat messages
 */
public class BroadcastMessageHub {

    /**
     * Kept in insertion order; a listener added twice is called twice per message.
     */
    private final List<MessageListener> listeners;
    private CharSequence label;
    private Gson gson;
    private BroadcastReceiver receiver;

    public static BroadcastMessageHub getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private BroadcastMessageHub() {
        if (gson == null) {
            gson = new Gson();
        }
        listeners = new ArrayList<>(2);
    }

    public void addListener(MessageListener listener) {
        listeners.add(listener);
    }

    private void dispatchMessage(Intent intent) {
        final String buffer = intent.getStringExtra("data");
        // The same parsed Message object is passed to all listeners, so one listener's changes to
        // it are seen by the ones after it.
        final DlLiveChatControlView.Message message = gson.fromJson(buffer, DlLiveChatControlView.Message.class);
        for (MessageListener listener: listeners) {
            listener.onReceive(message);
        }
    }

    public CharSequence getLabel() {
        return label;
    }

    public void registerReceiver2(Context context) {
        // Only the first call registers, and later calls with any Context do nothing, so each
        // message is dispatched once rather than once per call.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    dispatchMessage(intent);
                }
            };
            LocalBroadcastManager.getInstance(context)
                    .registerReceiver(receiver, new IntentFilter("com.voice.model.game.message"));
        }
    }

    public void removeListener(MessageListener listener) {
        // Matches by identity rather than equals and removes only the first occurrence, so a
        // listener added twice stays once.
        for (Iterator<MessageListener> it = listeners.iterator(); it.hasNext(); ) {
            MessageListener l =  it.next();
            if (l == listener) {
                it.remove();
                break;
            }
        }
    }

    public void setLabel(CharSequence label) {
        this.label = label;
    }

    /**
     * The holder class is initialized on the first getInstance call, so the instance is built
     * lazily and exactly once under the JVM's class-initialization locking.
     */
    private static class InstanceHolder {
        private static final BroadcastMessageHub INSTANCE = new BroadcastMessageHub();
    }
}
