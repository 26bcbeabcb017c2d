/*
 * Adapts two analytics SDKs to the app's interfaces. The Obtaren methods forward flush, event
 * tracking and profile updates to ObtarenAgent. The UMMobclickAgent methods forward lifecycle and
 * event calls to MobclickAgent. No fields are held, so a single instance can serve any caller.
 */
package com.lornelia.cloud.core.analytics;

import android.content.Context;

import com.obtaren.ObtarenAgent;
import com.lornelia.games.analysis.IDlAnalysisAgent;
import com.lanvivia.voicemodel.callback.LayCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Passes each call unchanged to the static ObtarenAgent or MobclickAgent methods, so callers only
 * depend on IDlAnalysisAgent and LayCallBack and never on either library directly.
 */
public class ObtarenAgentImpl implements IDlAnalysisAgent, LayCallBack {

    @Override
    public void ObtarenFlush(Context context) {
        ObtarenAgent.flush(context);
    }

    @Override
    public void ObtarenTrack(Context context, String eventName) {
        ObtarenAgent.track(context, eventName);
    }

    @Override
    public void ObtarenTrack(Context context, String eventName, Map<String, Object> properties) {
        ObtarenAgent.track(context, eventName, properties);
    }

    @Override
    public void ObtarenProfileSet(Context context, Map<String, Object> properties) {
        ObtarenAgent.profileSet(context, properties);
    }

    /**
     * Umeng expects this call to be paired with UMMobclickAgentOnResume from the same screen's
     * lifecycle, so that its session and page timing can be measured.
     */
    @Override
    public void UMMobclickAgentOnPause(Context context) {
        MobclickAgent.onPause(context);
    }

    @Override
    public void UMMobclickAgentOnResume(Context context) {
        MobclickAgent.onResume(context);
    }

    @Override
    public void UMMobclickAgentOnEvent(Context context, String eventid) {
        MobclickAgent.onEvent(context, eventid);
    }
}
