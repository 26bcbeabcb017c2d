/*
 * Defines the analytics hooks the host implements; each takes a Context along with the event data.
 */
package com.lanvivia.voicemodel.callback;

import android.content.Context;

import java.util.Map;

/** The host's analytics, to which App forwards the voice module's events. */
public interface LayCallBack {
    void ObtarenFlush(Context context);

    void ObtarenTrack(Context context, String eventName);

    /**
     * Same as the two-argument track, with a map of properties added.
     */
    void ObtarenTrack(Context context, String eventName, Map<String, Object> properties);

    void ObtarenProfileSet(Context context, Map<String, Object> properties);

    void UMMobclickAgentOnPause(Context context);

    void UMMobclickAgentOnResume(Context context);

    void UMMobclickAgentOnEvent(Context context, String eventid);
}
