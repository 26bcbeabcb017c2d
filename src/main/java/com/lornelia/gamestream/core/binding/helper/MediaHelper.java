/*
 * Prepares the client side of a stream: it builds the hardware decoder renderer, picks a display
 * mode and a frame-rate target, and builds the StreamConfiguration from local settings. Both
 * constructors run initRenderer, adjustFrameRate and buildStreamConfig in that order. The later
 * steps read prefConfig and decoderRenderer, and the fixed-IP config uses the fps that
 * adjustFrameRate may lower. A decoder crash count kept in the "DecoderTombstone" preferences is
 * passed to the renderer, raised on each crash and cleared by onDisconnect after a crash-free
 * session. The connection arrives later through setConnection, and toggleStatsTask and the latency
 * summary in onDisconnect depend on it.
 */
package com.lornelia.gamestream.core.binding.helper;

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

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.base.util.ResUtils;
import org.greenrobot.eventbus.EventBus;
import com.lornelia.games.binding.PlatformBinding;
import com.lornelia.games.binding.audio.AndroidAudioRenderer;
import com.lornelia.games.binding.video.CrashListener;
import com.lornelia.games.binding.video.MediaCodecDecoderRenderer;
import com.lornelia.games.binding.video.MediaCodecHelper;
import com.lornelia.games.communication.dlstream.NvConnection;
import com.lornelia.games.communication.dlstream.StreamConfiguration;
import com.lornelia.games.communication.dlstream.http.NvApp;
import com.evvovia.games.preferences.GlPreferences;
import com.lornelia.games.preferences.PreferenceConfiguration;
import com.lornelia.gamestream.core.base.IGamesListener;
import com.lornelia.gamestream.core.bean.event.LeaveDesktopEvent;
import com.lornelia.gamestream.core.task.AudioPermissionChecker;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.widget.streamview.StreamView;

public class MediaHelper {

    private final Activity activity;
    private final IGamesListener listener;
    private StreamConfiguration streamConfig;
    private PreferenceConfiguration prefConfig;
    private MediaCodecDecoderRenderer decoderRenderer;
    private NvConnection connection;
    private SharedPreferences prefs;
    /**
     * Set by the crash callback; onDisconnect reads it to decide whether the stored crash count
     * may be reset.
     */
    private boolean crashed;
    /**
     * Static, so it outlives any instance: the constructor without modelId leaves the value from
     * an earlier instance, or 0, and buildStreamConfig passes it to setModel.
     */
    public static int modelId;
    private AudioPermissionChecker statsTask;

    public MediaHelper(Activity activity, IGamesListener listener, final StreamView streamView, final SurfaceHolder.Callback callback) {
        this.activity = activity;
        this.listener = listener;
        GSLog.info("-MediaHelper-0-> ");
        initRenderer();
        GSLog.info("-MediaHelper-1-> ");
        streamView.getHolder().addCallback(callback);
        GSLog.info("-MediaHelper-2-> ");
        adjustFrameRate();
        GSLog.info("-MediaHelper-3-> ");
        buildStreamConfig();
        GSLog.info("-MediaHelper-4-> ");
    }

    public MediaHelper(Activity activity, IGamesListener listener, final StreamView streamView, final SurfaceHolder.Callback callback, int modelId) {
        this.activity = activity;
        this.listener = listener;
        GSLog.info("-MediaHelper-0-> ");
        initRenderer();
        GSLog.info("-MediaHelper-1-> ");
        // Assigned before buildStreamConfig, which reads it.
        MediaHelper.modelId = modelId;
        streamView.getHolder().addCallback(callback);
        GSLog.info("-MediaHelper-2-> ");
        adjustFrameRate();
        GSLog.info("-MediaHelper-3-> ");
        buildStreamConfig();
        GSLog.info("-MediaHelper-4-> ");
    }

    private void initRenderer() {
        GlPreferences glPrefs = GlPreferences.load(activity);
        MediaCodecHelper.initialize(activity, glPrefs.renderer);
        prefConfig = PreferenceConfiguration.readPreferences(activity);

        // Mode 0 is private mode; the count kept here persists across sessions and is handed to
        // the renderer constructor below.
        prefs = activity.getSharedPreferences("DecoderTombstone", 0);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated as an unmetered network.
        boolean meteredData = cm != null && cm.isActiveNetworkMetered();

        decoderRenderer = new MediaCodecDecoderRenderer(
                prefConfig,
                new CrashListener() {
                    @Override
                    public void notifyCrash(Exception e) {
                        // commit writes synchronously, so the raised count is stored before the
                        // leave event is posted.
                        prefs.edit()
                                .putInt("CrashCount", prefs.getInt("CrashCount", 0) + 1)
                                .commit();
                        crashed = true;
                        if (listener != null) {
                            listener.showToast(activity.getString(ResUtils.getStringId(AppInfo.getContext(), "nv_conn_exception_device_proces_data_slow_tip")));
                        }
                        // Subscribers on the default EventBus receive the request to leave the
                        // session.
                        EventBus.getDefault().post(new LeaveDesktopEvent(true));
                    }

                    @Override
                    public void notifyPfs(int pfsValue) {
                    }

                    @Override
                    public void notifyAverageLatency(int averageLatency) {
                    }
                },
                prefs.getInt("CrashCount", 0),
                meteredData,
                false,
                glPrefs.renderer
        );

        // When prefConfig.videoFormat is -1 and the decoder reports no HEVC support, the user only
        // gets a toast, and setup goes on with the same renderer.
        if (prefConfig.videoFormat == -1) {
            if (!decoderRenderer.isHevcSupported()) {
                if (listener != null) {
                    listener.showToast(activity.getString(ResUtils.getStringId(AppInfo.getContext(), "dl_force_use_h265_error")));
                }
            }
        }

        decoderRenderer.isAvcSupported();

        // Applies a preferred display mode to the window early; adjustFrameRate calls
        // selectRefreshRate again and uses the rate it returns.
        selectRefreshRate();

        // Sustained performance mode exists only from Android N.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            activity.getWindow().setSustainedPerformanceMode(true);
        }
    }

    /**
     * With a fixed IP both enabled and non-empty, fps and bitrate come from prefConfig. Otherwise
     * fps is 60 and the bitrate comes from SPController. Either way the bitrate is multiplied by
     * 1000, so a setting of 4000 becomes 4,000,000. Resolution, packet size and audio setup come
     * from SPController.config, and HEVC support comes from the renderer. The result is also kept
     * in streamConfig for getStreamConfiguration and setBitrate.
     */
    private StreamConfiguration buildStreamConfig() {

        // 固定IP时使用本地偏好设置的帧率和码率
        if (SPController.getInstance().getBooleanValue("key_use_fixed_ip", false)
                && !TextUtils.isEmpty(SPController.getInstance().getString("key_fixed_ip", ""))) {
            streamConfig = new StreamConfiguration.Builder()
                    .setResolution(SPController.getInstance().config.width, SPController.getInstance().config.height)
                    .setRefreshRate(prefConfig.fps)
                    .setApp(new NvApp(activity.getResources().getString(ResUtils.getStringId(activity, "dl_lib_name")), 123465))
                    .setBitrate(prefConfig.bitrate * 1000)
                    .setEnableSops(true)
                    .enableAdaptiveResolution((decoderRenderer.getCapabilities() & 1) != 0)
                    .enableLocalAudioPlayback(true)
                    .setMaxPacketSize(SPController.getInstance().config.videoFormat != -1 ? 1308 : 1040)
                    .setRemote(1)
                    .setModel(modelId)
                    .setHevcSupported(decoderRenderer.isHevcSupported())
                    .setAudioConfiguration(SPController.getInstance().config.enable51Surround ? 1 : 0)
                    .build();
        } else {
            streamConfig = new StreamConfiguration.Builder()
                    .setResolution(SPController.getInstance().config.width, SPController.getInstance().config.height)
                    .setRefreshRate(60)
                    .setApp(new NvApp(AppInfo.getContext().getString(ResUtils.getStringId(activity, "dl_lib_name")), 123465))
                    .setBitrate(SPController.getInstance().getBitrate() * 1000)
                    .setEnableSops(true)
                    .enableAdaptiveResolution((decoderRenderer.getCapabilities() & 1) != 0)
                    .enableLocalAudioPlayback(true)
                    .setMaxPacketSize(SPController.getInstance().config.videoFormat != -1 ? 1308 : 1040)
                    .setRemote(1)
                    .setModel(modelId)
                    .setHevcSupported(decoderRenderer.isHevcSupported())
                    .setAudioConfiguration(SPController.getInstance().config.enable51Surround ? 1 : 0)
                    .build();
        }

        // A zero bitrate, such as a stored setting of 0, is replaced by 4,000,000, so the built
        // config never carries 0.
        if (streamConfig.getBitrate() == 0) {
            streamConfig.setBitrate(4000000);
        }
        return streamConfig;
    }

    /**
     * Nothing changes when frame dropping is disabled without unlockFps, or when the fps target is
     * below the rounded refresh rate. unlockFps, a refresh rate under 49, or a 50 Hz display the
     * renderer blacklists each switch on legacy frame-drop rendering. In all other cases the fps
     * target becomes one below the refresh rate.
     */
    private void adjustFrameRate() {

        GSLog.info("----fps----> " + prefConfig.fps);
        GSLog.info(" -----decoderRenderer.isHevcSupported()----> " + decoderRenderer.isHevcSupported());
        GSLog.info("-----prefConfig.bitrate---->" + prefConfig.bitrate);

        float displayRefreshRate = selectRefreshRate();
        GSLog.info("Display refresh rate: " + displayRefreshRate);

        int roundedRefreshRate = Math.round(displayRefreshRate);
        if ((prefConfig.disableFrameDrop && !prefConfig.unlockFps) ||
                prefConfig.fps < roundedRefreshRate) {
            // 不调整帧率，也不使用丢帧模式
        } else if (prefConfig.unlockFps) {
            decoderRenderer.enableLegacyFrameDropRendering();

            GSLog.info("Using drop mode for FPS > Hz");
        } else if (roundedRefreshRate < 49) {
            decoderRenderer.enableLegacyFrameDropRendering();
            GSLog.info("Bogus refresh rate: " + roundedRefreshRate);
        } else if (roundedRefreshRate == 50 && decoderRenderer.is49FpsBlacklisted()) {
            decoderRenderer.enableLegacyFrameDropRendering();
        } else {
            // Example: a 60.0 Hz display rounds to 60, so a 60 fps target becomes 59, while a 30
            // fps target is left alone by the first branch.
            prefConfig.fps = roundedRefreshRate - 1;
            GSLog.info("Adjusting FPS target for screen to " + prefConfig.fps);
        }
        // The reported resolution is prefConfig's, while the stream config takes its width and
        // height from SPController.config.
        listener.refreshResolution(prefConfig.width + "*" + prefConfig.height);
        GSLog.info("----fps----> " + SPController.getInstance().config.fps);

        listener.setSupportHevc(decoderRenderer.isHevcSupported());
    }

    /**
     * Chooses a refresh rate, stores the choice in the window attributes, applies them, and
     * returns the rate.
     */
    private float selectRefreshRate() {
        Display display = activity.getWindow().getWindowManager().getDefaultDisplay();
        float refreshRate;

        WindowManager.LayoutParams windowLayoutParams = activity.getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Starting from the current mode, a candidate wins only if its rate is at least the
            // best so far but under 63, and its width is under 4096. It must also be no smaller in
            // either dimension, and must match the current physical size unless the stream is at
            // least 3840 wide. Example: at 1080x2400 60 Hz, a 90 Hz candidate is rejected.
            Display.Mode bestMode = display.getMode();
            for (Display.Mode candidate : display.getSupportedModes()) {
                boolean refreshRateIsBetter = candidate.getRefreshRate() >= bestMode.getRefreshRate();
                boolean modeHasMoreRes = candidate.getPhysicalWidth() >= bestMode.getPhysicalWidth() && candidate.getPhysicalHeight() >= bestMode.getPhysicalHeight();
                GSLog.info("Examining display mode: " + candidate.getPhysicalWidth() + "x" + candidate.getPhysicalHeight() + "x" + candidate.getRefreshRate());
                // Only switch to another resolution when streaming at 3840 width or above
                if ((prefConfig.width >= 3840 || (display.getMode().getPhysicalWidth() == candidate.getPhysicalWidth() && display.getMode().getPhysicalHeight() == candidate.getPhysicalHeight()))
                        && refreshRateIsBetter && candidate.getRefreshRate() < 63 && candidate.getPhysicalWidth() < 4096 && modeHasMoreRes) {
                    bestMode = candidate;
                }
            }

            GSLog.info("Selected display mode: " + bestMode.getPhysicalWidth() + "x" + bestMode.getPhysicalHeight() + "x" + bestMode.getRefreshRate());

            windowLayoutParams.preferredDisplayModeId = bestMode.getModeId();
            refreshRate = bestMode.getRefreshRate();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Starting from the display's current rate means the choice never drops below it.
            // Example: at 60 Hz with rates 60, 90 and 120, fps 60 keeps 60 and fps 90 picks 120.
            float bestRefreshRate = display.getRefreshRate();

            for (float candidate : display.getSupportedRefreshRates()) {
                GSLog.info("Examining refresh rate: " + candidate);
                // The highest rate wins. With fps at 60 or less, only rates under 63 are
                // considered.
                if (prefConfig.fps > 60) {
                    if (candidate > bestRefreshRate) {
                        bestRefreshRate = candidate;
                    }
                } else {
                    if (candidate < 63 && candidate > bestRefreshRate) {
                        bestRefreshRate = candidate;
                    }
                }
            }

            GSLog.info("Selected refresh rate: " + bestRefreshRate);
            windowLayoutParams.preferredRefreshRate = bestRefreshRate;
            refreshRate = bestRefreshRate;
        } else {
            refreshRate = display.getRefreshRate();
        }

        // Apply the display layout changes
        activity.getWindow().setAttributes(windowLayoutParams);

        // Check if the display's aspect ratio roughly matches the stream aspect ratio now
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // On KitKat through Lollipop MR1 this only logs when the display's height-to-width
            // ratio is within 0.001 of the stream's.
            Point screenSize = new Point(0, 0);
            display.getSize(screenSize);

            double screenAspectRatio = (double) screenSize.y / (double) screenSize.x;
            double streamAspectRatio = (double) SPController.getInstance().config.height / (double) SPController.getInstance().config.width;
            if (Math.abs(screenAspectRatio - streamAspectRatio) < 0.001) {
                GSLog.info("Stream has compatible aspect ratio with output display");
            }
        }

        return refreshRate;
    }

    public AndroidAudioRenderer getAudioRenderer(IGamesListener listener) {
        return PlatformBinding.getAudioRenderer(listener);
    }


    public StreamConfiguration getStreamConfiguration() {
        return streamConfig;
    }


    public int getDecoderLatency() {
        return decoderRenderer.getAverageDecoderLatency();
    }


    public MediaCodecDecoderRenderer getDecoderRenderer() {
        return decoderRenderer;
    }


    public void onDisconnect() {

        // Reset the crash count after a session without a decoder crash
        if (!crashed && prefs.getInt("CrashCount", 0) != 0) {
            prefs.edit().putInt("CrashCount", 0).putInt("LastNotifyCrashCount", 0).apply();
        }

        if (statsTask != null) {
            statsTask.release();
        }

        // With no connection set, no summary is built. End-to-end latency is listed first, with
        // decoder latency after it. Without end-to-end latency, the decoder value is labelled as
        // hardware latency instead. Example: end-to-end 45, decoder 8, network 20 and format 256
        // give three "N ms" lines followed by " [H.265]".
        if (connection != null) {
            StringBuilder builder = new StringBuilder();
            final int videoFormat = decoderRenderer.getActiveVideoFormat();
            final int EL = decoderRenderer.getAverageEndToEndLatency();
            final int HL = decoderRenderer.getAverageDecoderLatency();
            if (EL > 0) {
                builder.append(activity.getString(ResUtils.getStringId(AppInfo.getContext(), "dl_conn_client_latency")))
                        .append(" ")
                        .append(EL)
                        .append(" ms")
                        .append("\n");
                if (HL > 0) {
                    builder.append(activity.getString(ResUtils.getStringId(AppInfo.getContext(), "dl_conn_client_latency_hw")))
                            .append(" ")
                            .append(HL)
                            .append(" ms")
                            .append("\n");
                }
            } else {
                if (HL > 0) {
                    builder.append(activity.getString(ResUtils.getStringId(AppInfo.getContext(), "dl_conn_hardware_latency")))
                            .append(" ")
                            .append(HL)
                            .append(" ms")
                            .append("\n");
                }
            }

            if (connection.getAverageNetworkLatency() != 0) {
                builder.append(activity.getString(ResUtils.getStringId(AppInfo.getContext(), "dl_conn_network_latency")))
                        .append(" ")
                        .append(connection.getAverageNetworkLatency())
                        .append(" ms")
                        .append("\n");
            }
            // Only format codes 512, 256 and 1 add a label; any other code adds nothing.
            if (videoFormat == 512) {
                builder.append(" [H.265 HDR]");
            } else if (videoFormat == 256) {
                builder.append(" [H.265]");
            } else if (videoFormat == 1) {
                builder.append(" [H.264]");
            }

            // The summary is shown as a toast only in develop mode, but it is logged whenever
            // anything was appended.
            if (!TextUtils.isEmpty(builder.toString())) {
                if (AppInfo.isDevelopMode()) {
                    listener.showToast(builder.toString());
                    GSLog.info("------> " + builder.toString());
                }
                GSLog.info("----disconnect---->" + builder.toString());
            }
        }
    }

    public void toggleStatsTask(boolean showMessage) {
        // Nothing happens on a stop request with no task, or before a connection is set. The task
        // is created on the first start and reused by later start and stop calls; onDisconnect
        // releases it.
        if (showMessage || statsTask != null) {
            if (connection != null) {
                if (statsTask == null)
                    statsTask = new AudioPermissionChecker(activity, connection, listener);

                if (showMessage) {
                    statsTask.start();
                } else {
                    statsTask.stop();
                }
            }
        }
    }

    public void setBitrate(int bitrate) {
        // Only changes an already built config and stores the value as given, so it must be on the
        // same scale buildStreamConfig uses, such as 4,000,000 rather than 4000.
        if (streamConfig != null) {
            streamConfig.setBitrate(bitrate);
        }
    }

    public void setConnection(NvConnection connection) {
        // Until this is called, toggleStatsTask does nothing and onDisconnect skips its latency
        // summary.
        this.connection = connection;
    }

}
