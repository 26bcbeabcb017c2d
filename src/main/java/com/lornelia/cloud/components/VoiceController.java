package com.lornelia.cloud.components;

/**
 * Whether the voice features are switched on; a failed request switches them off
 * (VoiceModelUtils.setVoiceEnabled).
 */
public class VoiceController {

    private static final VoiceController INSTANCE = new VoiceController();

    private volatile boolean enabled = true;

    public static VoiceController getInstance() {
        return INSTANCE;
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }
}
