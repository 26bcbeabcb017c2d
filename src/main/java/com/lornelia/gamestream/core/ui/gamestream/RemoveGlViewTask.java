/*
 * Detaches the probe GL view from its layout on the UI thread, skipping that when the activity is
 * finishing.
 */
package com.lornelia.gamestream.core.ui.gamestream;

class RemoveGlViewTask implements Runnable {
    final GlInfoRenderer renderer;

    RemoveGlViewTask(GlInfoRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        if (!renderer.activity.isFinishing()) {
            renderer.layout.removeView(renderer.glSurfaceView);
        }
    }
}
