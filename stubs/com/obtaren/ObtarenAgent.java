// Stand-in for the Obtaren analytics agent SDK (not served by any registry): events and profile properties are
// queued in memory with the time they were tracked, and flush() writes the queue to the log and empties it.
package com.obtaren;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObtarenAgent {
    private static final String TAG = "ObtarenAgent";
    private static final List<String> QUEUE = Collections.synchronizedList(new ArrayList<>());

    public static void track(Context context, String eventName) {
        track(context, eventName, new HashMap<>());
    }

    public static void track(Context context, String eventName, Map<String, ?> properties) {
        QUEUE.add(System.currentTimeMillis() + " track " + eventName + " " + properties);
    }

    public static void profileSet(Context context, Map<String, ?> properties) {
        QUEUE.add(System.currentTimeMillis() + " profile " + properties);
    }

    public static void setPushID(Context context, String provider, String pushId) {
        QUEUE.add(System.currentTimeMillis() + " push " + provider + " " + pushId);
    }

    public static void flush(Context context) {
        synchronized (QUEUE) {
            for (String entry : QUEUE) {
                Log.d(TAG, entry);
            }
            QUEUE.clear();
        }
    }
}
