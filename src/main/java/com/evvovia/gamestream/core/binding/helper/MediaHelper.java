/*
 * Prepares video decoding and stream settings for a StreamView before a session starts, and
 * reports on the session when it ends. The constructor runs in a fixed order. initDecoder creates
 * prefConfig and the DecoderRenderer, adjustFrameRate then reads both to fit the target fps to the
 * display, and initStream builds the StreamConfig from the adjusted fps. A decoder crash count is
 * kept in the DecoderTombstone preferences across runs and passed to each new DecoderRenderer;
 * onDisconnect clears it when this session ran without a crash. setConnectionInfo must be called
 * before setLatencyTaskActive or the latency summary in onDisconnect can do anything.
 */
package com.evvovia.gamestream.core.binding.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.evvovia.base.components.AppInfo;
import com.evvovia.base.io.data.SPController;
import org.greenrobot.eventbus.EventBus;
import com.evvovia.games.communication.dlstream.DLStreamSession;
import com.evvovia.games.communication.dlstream.StreamConfig;
import com.evvovia.games.preferences.GlPreferences;
import com.evvovia.games.preferences.PreferenceConfiguration;
import com.evvovia.gamestream.core.base.IGamesListener;
import com.evvovia.gamestream.core.bean.event.LeaveDesktopEvent;
import com.evvovia.gamestream.core.task.AudioCapture;
import com.evvovia.gamestream.core.utils.GSLog;
import com.evvovia.gamestream.core.widget.streamview.StreamView;
import app.resources.ResourceIds;
import app.audio.AudioRenderers;
import app.audio.render.AndroidAudioRenderer2;
import app.lib.media.stream.decoder.AudioCallbacks;
import app.lib.media.stream.decoder.DecoderRenderer;
import app.audio.callback.StreamEventListener;
import v3.HostInfo;

public class MediaHelper {
    private final Activity activity;
    private final IGamesListener listener;
    private PreferenceConfiguration prefConfig;
    private StreamConfig stream;
    /**
     * Set by the decoder crash callback; onDisconnect resets the stored crash count only while
     * this stays false.
     */
    private boolean                 crashed;
    private SharedPreferences       tombstonePrefs;
    /**
     * Null until setConnectionInfo is called; setLatencyTaskActive and the onDisconnect summary
     * both check it.
     */
    private DLStreamSession connectionInfo;
    private DecoderRenderer decoderRenderer;
    /**
     * Created lazily by setLatencyTaskActive and reused for later start and stop calls.
     */
    private AudioCapture latencyTask;
    public MediaHelper(Activity activity, IGamesListener listener, StreamView streamView, SurfaceHolder.Callback callback) {
        this.activity = activity;
        this.listener = listener;
        GSLog.info("-MediaHelper-0-> ");
        // Must run first: adjustFrameRate and initStream read prefConfig and decoderRenderer,
        // which are set here.
        initDecoder();
        GSLog.info("-MediaHelper-1-> ");
        streamView.getHolder().addCallback(callback);
        GSLog.info("-MediaHelper-2-> ");
        adjustFrameRate();
        GSLog.info("-MediaHelper-3-> ");
        initStream();
        GSLog.info("-MediaHelper-4-> ");

    }

    /**
     * Loads the preferences and creates the DecoderRenderer with a crash listener, then applies
     * the preferred display refresh setup to the window.
     */
    private void initDecoder() {
        GlPreferences glPrefs = GlPreferences.load(activity);
        AudioCallbacks.initialize(activity, glPrefs.renderer);
        prefConfig = PreferenceConfiguration.readPreferences(activity);
        // Mode 0 is Context.MODE_PRIVATE.
        tombstonePrefs = activity.getSharedPreferences("DecoderTombstone", 0);
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as an unmetered network.
        boolean isMeteredNetwork = connectivityManager != null && connectivityManager.isActiveNetworkMetered();
        // The renderer receives the stored crash count, the metered flag and the renderer choice
        // from GlPreferences along with the listener.
        decoderRenderer = new DecoderRenderer(prefConfig, new StreamEventListener() {

            @Override
            public void notifyCrash(Exception ex) {
                // commit writes synchronously, so the raised count is stored before the toast is
                // shown and the leave event is posted.
                tombstonePrefs.edit().putInt("CrashCount", tombstonePrefs.getInt("CrashCount", 0) + 1).commit();
                crashed = true;
                if (null != MediaHelper.this.listener) {
                    MediaHelper.this.listener.showToast(activity.getString(ResourceIds.getStringId(AppInfo.getContext(),
                            "nv_conn_exception_device_proces_data_slow_tip")));
                }
                EventBus.getDefault().post(new LeaveDesktopEvent(true));
            }

            public void notifyStage(int stage) {

            }

            @Override
            public void notifyPfs(int pfs) {

            }
        }, tombstonePrefs.getInt("CrashCount", 0),
                isMeteredNetwork,
                false, glPrefs.renderer);
        // When videoFormat is -1 and the decoder reports no HEVC support, a toast warns, but setup
        // still continues.
        if (prefConfig.videoFormat == -1 &&
                !decoderRenderer.isHevcSupported()) {
            if (null != MediaHelper.this.listener) {
                MediaHelper.this.listener.showToast(activity.getString(ResourceIds.getStringId(AppInfo.getContext(),
                        "dl_force_use_h265_error")));
            }
        }
        decoderRenderer.isAvcSupported();
        // Applies the chosen display mode to the window early; adjustFrameRate calls
        // pickRefreshRate again to get the rate.
        pickRefreshRate();
        // setSustainedPerformanceMode exists only from API 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            activity.getWindow().setSustainedPerformanceMode(true);
        }

    }

    /**
     * The fixed-IP branch is taken only when the flag is on and a fixed address is stored. Both
     * branches take the resolution from SPController's config but fps and bitrate from prefConfig,
     * after adjustFrameRate may have lowered fps.
     */
    private void initStream() {
        boolean fixedIp = SPController.getInstance().getBooleanValue("key_use_fixed_ip", false)
                && !TextUtils.isEmpty(SPController.getInstance().getString("key_fixed_ip", ""));
        if (fixedIp) {
            // Audio is muted when bit 0 of the decoder capabilities is set. The jitter value is
            // 1308 unless the config's videoFormat is -1, when it is 1040. The bitrate is
            // multiplied by 1000, so 20000 becomes 20000000.
            stream = new StreamConfig.StreamConfigBuilder()
                    .resolution(SPController.getInstance().config.width, SPController.getInstance().config.height)
                    .frameRate(prefConfig.fps)
                    .logger(new HostInfo(activity.getResources().getString(ResourceIds.getStringId(activity, "dl_lib_name")), 123465))
                    .bitrate(prefConfig.bitrate * 1000)
                    .hardwareDecode(true)
                    .muteAudio((decoderRenderer.getCapabilities() & 1) != 0)
                    .keepAwake(true)
                    .jitterBuffer(SPController.getInstance().config.videoFormat != -1 ? 1308 : 1040)
                    .maxPacketSize(1)
                    .showStats(decoderRenderer.isHevcSupported())
                    .audioConfiguration(SPController.getInstance().config.enable51Surround ? 1 : 0)
                    .build();

        } else {
            stream = new StreamConfig.StreamConfigBuilder()
                    .resolution(SPController.getInstance().config.width,
                            SPController.getInstance().config.height)

                    //设置 帧率
                    .frameRate(prefConfig.fps)
                    .logger(new HostInfo(activity.getResources().getString(ResourceIds.getStringId(activity, "dl_lib_name")), 123465))
                    //设置 码率（int bitrate）来源prefConfig.bitrate
                    .bitrate(prefConfig.bitrate * 1000)
                    .hardwareDecode(true)
                    .muteAudio((decoderRenderer.getCapabilities() & 1) != 0)
                    .keepAwake(true)
                    .jitterBuffer(SPController.getInstance().config.videoFormat != -1 ? 1308 : 1040)
                    .maxPacketSize(1)
                    .showStats(decoderRenderer.isHevcSupported())
                    //声音 立体模式
                    .audioConfiguration(SPController.getInstance().config.enable51Surround ? 1 : 0)
                    .build();
        }
    }

    private void adjustFrameRate() {
        GSLog.info("----fps----> " + prefConfig.fps);
        GSLog.info(" -----decoderRenderer.isHevcSupported()----> " + decoderRenderer.isHevcSupported());
        GSLog.info("-----prefConfig.bitrate---->" + prefConfig.bitrate);

        float displayRefreshRate = pickRefreshRate();
        GSLog.info("Display refresh rate: " + displayRefreshRate);

        int roundedRefreshRate = Math.round(displayRefreshRate);
        // Changes happen only when the target fps is at or above the rounded display rate, and
        // frame dropping is allowed or fps is unlocked. Unlocked fps, a rate below 49, or a 50 Hz
        // display the renderer blacklists all switch to legacy frame-drop rendering. Otherwise the
        // target becomes one below the display rate: fps 60 on a 59.94 Hz panel rounds to 60 and
        // becomes 59.
        if ((!prefConfig.disableFrameDrop || prefConfig.unlockFps) && prefConfig.fps >= roundedRefreshRate) {
            if (prefConfig.unlockFps) {
                decoderRenderer.enableLegacyFrameDropRendering();
                GSLog.info("Using drop mode for FPS > Hz");
            } else if (roundedRefreshRate < 49) {
                decoderRenderer.enableLegacyFrameDropRendering();
                GSLog.info("Bogus refresh rate: " + roundedRefreshRate);
            } else if (roundedRefreshRate == 50 && decoderRenderer.is49FpsBlacklisted()) {
                decoderRenderer.enableLegacyFrameDropRendering();
            } else {
                prefConfig.fps = roundedRefreshRate - 1;
                GSLog.info("Adjusting FPS target for screen to " + prefConfig.fps);
            }
        }
        // Passes the preferred size as "width*height", for example "1920*1080".
        listener.refreshResolution(prefConfig.width + "*" + prefConfig.height);
        GSLog.info("----fps----> " + SPController.getInstance().config.fps);
        listener.setSupportHevc(decoderRenderer.isHevcSupported());
    }

    /**
     * Picks a display mode or refresh rate, asks the window for it and returns the rate picked;
     * API 23 and later choose among Display.Mode entries starting from the current mode.
     */
    private float pickRefreshRate() {
        float displayRefreshRate;
        Display display = activity.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams windowLayoutParams = activity.getWindow().getAttributes();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Display.Mode bestMode = display.getMode();
            for (Display.Mode candidate : display.getSupportedModes()) {
                // A candidate replaces the best so far only if four tests pass: its rate is at
                // least as high yet under 63, its size is at least as large, its width is under
                // 4096, and either the stream is 3840 or more wide or the candidate matches the
                // current mode's size. For a current 2400x1080 mode at 60 and a same-size 90 mode,
                // 90 fails the under-63 test, so 60 stays.
                boolean refreshRateIsBetter = candidate.getRefreshRate() >= bestMode.getRefreshRate() &&
                        candidate.getRefreshRate() < 63;
                boolean resolutionIsBetter = candidate.getPhysicalWidth() >= bestMode.getPhysicalWidth() &&
                        candidate.getPhysicalHeight() >= bestMode.getPhysicalHeight() &&
                        candidate.getPhysicalWidth() < 4096;
                GSLog.info("Examining display mode: " +
                        candidate.getPhysicalWidth() + "x" +
                        candidate.getPhysicalHeight() + "x" +
                        candidate.getRefreshRate());
                if ((prefConfig.width >= 3840 || display.getMode().getPhysicalWidth() == candidate.getPhysicalWidth() &&
                        display.getMode().getPhysicalHeight() == candidate.getPhysicalHeight()) &&
                        refreshRateIsBetter && resolutionIsBetter) {
                    bestMode = candidate;
                }
            }
            GSLog.info("Selected display mode: " +
                    bestMode.getPhysicalWidth() + "x" +
                    bestMode.getPhysicalHeight() + "x" +
                    bestMode.getRefreshRate());
            windowLayoutParams.preferredDisplayModeId = bestMode.getModeId();
            displayRefreshRate = bestMode.getRefreshRate();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21-22 the highest listed rate that passes wins. Rates of 63 Hz and above are
            // skipped unless fps exceeds 60.
            displayRefreshRate = display.getRefreshRate();
            for (float candidate : display.getSupportedRefreshRates()) {
                GSLog.info("Examining refresh rate: " + candidate);
                if ((prefConfig.fps > 60 || !(candidate >= 63f)) && candidate > displayRefreshRate) {
                    displayRefreshRate = candidate;
                }
            }
            GSLog.info("Selected refresh rate: " + displayRefreshRate);
            windowLayoutParams.preferredRefreshRate = displayRefreshRate;
        } else {
            displayRefreshRate = display.getRefreshRate();
        }
        // Every branch writes the window attributes back, including the oldest, which changes
        // nothing in them.
        activity.getWindow().setAttributes(windowLayoutParams);
        // On API 19 to 22 the screen and stream aspect ratios are compared within 0.001, and the
        // result is only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Point screenSize = new Point(0, 0);
            display.getSize(screenSize);
            if (Math.abs(((double) screenSize.y / (double) screenSize.x) - ((double) SPController.getInstance().config.height / (double) SPController.getInstance().config.width)) < 0.001) {
                GSLog.info("Stream has compatible aspect ratio with output display");
            }
        }
        return displayRefreshRate;
    }


    /**
     * Uses the listener passed in, not the one given to the constructor.
     */
    public AndroidAudioRenderer2 getAudioRenderer(IGamesListener listener) {
        return AudioRenderers.getAudioRenderer(listener);
    }

    public StreamConfig getStream() {
        return stream;
    }


    public int getDecoderLatency() {
        return decoderRenderer.getAverageDecoderLatency();
    }

    public DecoderRenderer getDecoderRenderer() {
        return decoderRenderer;
    }

    public void onDisconnect() {

        // The stored count and the last notified count are cleared only when this session had no
        // decoder crash and a count is stored.
        if (!crashed && (tombstonePrefs.getInt("CrashCount", 0) != 0)) {
            tombstonePrefs.edit().putInt("CrashCount", 0)
                    .putInt("LastNotifyCrashCount", 0)
                    .apply();
        }
        if (latencyTask != null) {
            latencyTask.stop();
        }
        // The summary is built only when a session was attached. End-to-end 0 with decoder 8 gives
        // a single hardware-latency line; end-to-end 40 with decoder 8 gives client and hardware
        // lines.
        if (connectionInfo != null) {
            int videoFormat = decoderRenderer.getActiveVideoFormat();
            int avgEndToEndLat = decoderRenderer.getAverageEndToEndLatency();
            int avgDecoderLat = decoderRenderer.getAverageDecoderLatency();
            StringBuilder b = new StringBuilder();
            if (avgEndToEndLat > 0) {
                b.append(activity.getString(ResourceIds.getStringId(AppInfo.getContext(), "dl_conn_client_latency"))).append(" ").append(avgEndToEndLat).append(" ms").append("\n");
                if (avgDecoderLat > 0) {
                    b.append(activity.getString(ResourceIds.getStringId(AppInfo.getContext(), "dl_conn_client_latency_hw"))).append(" ").append(avgDecoderLat).append(" ms").append("\n");
                }
            } else if (avgDecoderLat > 0) {
                b.append(activity.getString(ResourceIds.getStringId(AppInfo.getContext(), "dl_conn_hardware_latency"))).append(" ").append(avgDecoderLat).append(" ms").append("\n");
            }
            // Network latency is added only when the session reports a nonzero value.
            if (connectionInfo.getNetworkLatency() != 0) {
                b.append(activity.getString(ResourceIds.getStringId(AppInfo.getContext(), "dl_conn_network_latency"))).append(" ").append(connectionInfo.getNetworkLatency()).append(" ms").append("\n");
            }

            // Format codes 512, 256 and 1 map to the labels shown; any other value adds no tag.
            if (videoFormat == 512) {
                b.append(" [H.265 HDR]");
            } else if (videoFormat == 256) {
                b.append(" [H.265]");
            } else if (videoFormat == 1) {
                b.append(" [H.264]");
            }

            // Shown as a toast only in develop mode, but logged whenever anything was appended.
            if (!TextUtils.isEmpty(b.toString())) {
                if (AppInfo.isDevelopMode()) {
                    listener.showToast(b.toString());
                    GSLog.info("------> " + b.toString());
                }
                GSLog.info("----disconnect---->" + b.toString());
            }
        }

    }

    public void setLatencyTaskActive(boolean active) {
        // && binds before ||, so this returns when no session is attached, or when asked to stop
        // while no task exists.
        if (!active && latencyTask == null || connectionInfo == null) {
            return;
        }
        if (latencyTask == null) {
            latencyTask = new AudioCapture(activity, connectionInfo, listener);
        }
        if (active) {
            latencyTask.start();
        } else {
            // Deactivating only stops recording; the full stop happens in onDisconnect.
            latencyTask.stopRecording();
        }
    }

    /**
     * Has no effect until initStream has built the config. The value is passed through unscaled,
     * unlike initStream, which multiplies the preference by 1000.
     */
    public void setStreamOption(int bitrateKbps) {
        if (stream != null) {
            stream.setBitrate(bitrateKbps);
        }
    }

    public void setConnectionInfo(DLStreamSession connectionInfo) {
        this.connectionInfo = connectionInfo;
    }
}
