package com.lornelia.cloud.util;

import android.app.Activity;

import cn.valronor.sdk.ValroNorSdk;
import cn.valronor.sdk.api.module.FreeFlowModule;
import cn.valronor.sdk.api.module.SdkModule;

/** Set-up every screen gets once it is created. */
public class ActivityNavigator {

    /**
     * Hands the screen to the carrier free-flow module of the valronor SDK. Its set-up needs the
     * carrier's credentials (FreeFlowModule.Config), which this app does not hold and must not
     * invent, and the app starts the SDK nowhere: so a screen is handed over only when the SDK is
     * started with a free-flow module and credentials; until then nothing happens.
     */
    public static void setupFreeFlow(Activity activity) {
        SdkModule module;
        try {
            module = ValroNorSdk.getModule(ValroNorSdk.MODULE_TYPE_FREE_FLOW);
        } catch (IllegalStateException sdkNotStarted) {
            return;
        }
        if (module instanceof FreeFlowModule && freeFlowConfig != null) {
            ((FreeFlowModule) module).setup(activity, freeFlowConfig);
        }
    }

    /** The carrier credentials of the free-flow module; none in this build. */
    private static final FreeFlowModule.Config freeFlowConfig = null;
}
