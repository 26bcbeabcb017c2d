package com.lornelia.games.analysis;

import android.content.Context;

import java.util.Map;

/**
 * The analytics back ends the stream module reports to; the host app supplies the implementation.
 */
public interface IDlAnalysisAgent {

    void ObtarenFlush(Context context);

    void ObtarenTrack(Context context, String eventName);

    void ObtarenTrack(Context context, String eventName, Map<String, Object> properties);

    void ObtarenProfileSet(Context context, Map<String, Object> properties);

    void UMMobclickAgentOnPause(Context context);

    void UMMobclickAgentOnResume(Context context);

    void UMMobclickAgentOnEvent(Context context, String eventid);
}
