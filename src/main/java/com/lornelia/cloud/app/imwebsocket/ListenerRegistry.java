/*
 * Keeps two maps in step, one from key to listener and one from listener to key, so each listener
 * holds exactly one generated key. A listener added twice is kept once, under its newest key.
 */
package com.lornelia.cloud.app.imwebsocket;

import java.util.ArrayList;
import java.util.HashMap;

public class ListenerRegistry {

    private HashMap<String, WebSocketListener> listenersByKey;
    private HashMap<WebSocketListener, String> keysByListener;

    public ListenerRegistry(){
        listenersByKey = new HashMap<>();
        keysByListener = new HashMap<>();
    }

    public void add(WebSocketListener listener){
        // The key mixes class name, nanoTime and a random int only to be unique. Nothing parses
        // it.
        String key = listener.getClass().getSimpleName() + "/" + System.nanoTime() + "/" + ((int)(Math.random() * Integer.MAX_VALUE));
        listenersByKey.put(key, listener);
        // put returns the listener's previous key, or null. Removing that key keeps a re-added
        // listener from being listed twice.
        listenersByKey.remove(keysByListener.put(listener, key));

    }

    public ArrayList<WebSocketListener> getListeners(){
        // A fresh copy, so callers can iterate while listeners are added or removed. Order follows
        // the HashMap, not the order of adds.
        return new ArrayList<>(listenersByKey.values());
    }

    public void remove(WebSocketListener listener){
        // For an unknown listener the inner remove returns null, and removing a null key changes
        // nothing.
        listenersByKey.remove(keysByListener.remove(listener));
    }


}
