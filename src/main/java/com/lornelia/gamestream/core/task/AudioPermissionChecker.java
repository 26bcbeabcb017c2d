/*
 * Static methods test the microphone permission, and an instance owns at most one recorder and one
 * worker thread. start opens the recorder and spawns a thread that passes each frame read, with a
 * rising sequence number, to the connection. stop clears the flag and halts the recorder, and
 * release also waits for the thread, then frees the recorder.
 */
package com.lornelia.gamestream.core.task;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.lornelia.games.communication.dlstream.NvConnection;
import com.lornelia.gamestream.core.base.IGamesListener;
import com.lornelia.gamestream.core.utils.GSLog;

/**
 * Tells whether the app may record audio (voice chat in the stream and the live broadcast); an
 * instance records the microphone (48 kHz stereo PCM) while started and sends it to the host in
 * 20 ms frames through the connection.
 */
public class AudioPermissionChecker {
    /**
     * 960 samples per channel is 20 ms at 48 kHz. Two channels of two bytes make 4 bytes per
     * sample, so a frame is 3840 bytes.
     */
    private static final int FRAME_BYTES = 960 * 4;

    private final Activity activity;
    private final NvConnection connection;
    private final IGamesListener listener;
    private AudioRecord recorder;
    /**
     * Volatile so the worker thread sees the write made by stop and leaves its loop.
     */
    private volatile boolean recording;
    /**
     * Bumped only on the worker thread, once per frame sent, and never reset, so numbering
     * continues across restarts.
     */
    private int sequence;
    private Thread recordThread;

    public AudioPermissionChecker(Activity activity, NvConnection connection, IGamesListener listener) {
        this.activity = activity;
        this.connection = connection;
        this.listener = listener;
    }

    public static boolean hasAudioPermission(Activity activity) {
        return activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean check(Activity activity) {
        return hasAudioPermission(activity);
    }

    public void start() {
        if (recording || !hasAudioPermission(activity)) {
            return;
        }
        try {
            // Frees a previous recorder and waits for its thread before building a new one.
            release();
            // Never smaller than one frame, whatever minimum the platform reports.
            int bufferSize = Math.max(FRAME_BYTES, AudioRecord.getMinBufferSize(48000, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT));
            recorder = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, 48000,
                    AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            recorder.startRecording();
            recording = true;
            final AudioRecord rec = recorder;
            Thread t = new Thread(() -> {
                byte[] frame = new byte[FRAME_BYTES];
                while (recording) {
                    int read = rec.read(frame, 0, FRAME_BYTES);
                    // Reads returning zero or a negative error code send nothing, and the loop
                    // just reads again.
                    if (read > 0 && connection != null) {
                        connection.sendAudioInput(read, sequence++, frame);
                    }
                }
            }, "Audio Record - thread");
            t.start();
            recordThread = t;
        } catch (Exception e) {
            GSLog.info("audio record start failed: " + e.getMessage());
            recording = false;
        }
    }

    public void stop() {
        recording = false;
        if (recorder != null) {
            if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                recorder.stop();
            }
        }
    }

    public void release() {
        stop();
        if (recordThread != null) {
            try {
                // Waits for the loop to finish its current read, so the recorder is not released
                // while it is still in use.
                recordThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            recordThread = null;
        }
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
