/*
 * Captures GPU identity through a GLSurfaceView renderer whose only work is in onSurfaceCreated,
 * since the frame and resize callbacks are empty. The fields stay package-private so
 * RemoveGlViewTask can reach the activity, layout and view once the renderer posts it to the UI
 * thread.
 */
package com.lornelia.gamestream.core.ui.gamestream;

import android.opengl.GLSurfaceView;
import android.os.Build;
import android.widget.FrameLayout;

import com.evvovia.games.preferences.GlPreferences;
import com.lornelia.gamestream.core.utils.GSLog;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Reads the GL renderer string once into GlPreferences, stamped with the build fingerprint. Once it
 * is saved, the probe view is removed.
 */
class GlInfoRenderer implements GLSurfaceView.Renderer {
    final GameStreamActivity activity;
    final GlPreferences gpuInfo;
    final FrameLayout layout;
    final GLSurfaceView glSurfaceView;

    GlInfoRenderer(GameStreamActivity activity, GlPreferences gpuInfo, FrameLayout layout, GLSurfaceView glSurfaceView) {
        this.activity = activity;
        this.gpuInfo = gpuInfo;
        this.layout = layout;
        this.glSurfaceView = glSurfaceView;
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        gpuInfo.renderer = gl10.glGetString(GL10.GL_RENDERER);
        gpuInfo.fingerprint = Build.FINGERPRINT;
        gpuInfo.save();
        GSLog.info("Fetched GL Renderer: " + gpuInfo.renderer);
        // onSurfaceCreated runs on the GL thread, but views may only be changed on the UI thread,
        // so removal is posted there.
        activity.runOnUiThread(new RemoveGlViewTask(this));
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
    }
}
