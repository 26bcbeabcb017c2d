/*
 * Singleton facade that forwards each analytics call to the IDlAnalysisAgent the host passed to
 * init. Each method checks for a delegate first, so calls made before init, or after init(null),
 * do nothing. Nothing is buffered, so events reported before init are lost rather than replayed.
 */
package com.lornelia.games.analysis;

import android.content.Context;

import java.util.Map;

/**
 * The one place the stream module reports events through. The host app hands over its
 * IDlAnalysisAgent with init at start; until then reports are dropped.
 */
public class DLAnalysisAgent implements IDlAnalysisAgent {

    /**
     * Created eagerly, so every getInstance call returns this same object.
     */
    private static final DLAnalysisAgent INSTANCE = new DLAnalysisAgent();

    private IDlAnalysisAgent agent;

    private DLAnalysisAgent() {
    }

    public static DLAnalysisAgent getInstance() {
        return INSTANCE;
    }

    public void init(IDlAnalysisAgent agent) {
        // Replaces any earlier delegate; passing null turns reporting off again.
        this.agent = agent;
    }

    @Override
    public void ObtarenFlush(Context context) {
        if (agent != null) {
            agent.ObtarenFlush(context);
        }
    }

    @Override
    public void ObtarenTrack(Context context, String eventName) {
        if (agent != null) {
            agent.ObtarenTrack(context, eventName);
        }
    }

    @Override
    public void ObtarenTrack(Context context, String eventName, Map<String, Object> properties) {
        if (agent != null) {
            agent.ObtarenTrack(context, eventName, properties);
        }
    }

    @Override
    public void ObtarenProfileSet(Context context, Map<String, Object> properties) {
        if (agent != null) {
            agent.ObtarenProfileSet(context, properties);
        }
    }

    @Override
    public void UMMobclickAgentOnPause(Context context) {
        if (agent != null) {
            agent.UMMobclickAgentOnPause(context);
        }
    }

    @Override
    public void UMMobclickAgentOnResume(Context context) {
        if (agent != null) {
            agent.UMMobclickAgentOnResume(context);
        }
    }

    @Override
    public void UMMobclickAgentOnEvent(Context context, String eventid) {
        if (agent != null) {
            agent.UMMobclickAgentOnEvent(context, eventid);
        }
    }
}
