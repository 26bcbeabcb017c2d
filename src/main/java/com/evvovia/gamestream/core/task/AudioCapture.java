/*
 * Captures 48 kHz stereo 16-bit microphone audio on a background thread and passes it to a
 * DLStreamSession in fixed-size frames. start puts the audio manager in in-call mode with the
 * speaker off and opens a voice-communication AudioRecord. It then launches a thread that reads
 * into rawBuffer while recording is set. drainFrames and emitFrame slice each read into frames of
 * 120 to 2880 samples. stop and stopRecording clear the flag and release the recorder. The static
 * permission helpers work without an instance.
 */
package com.evvovia.gamestream.core.task;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.resources.ResourceIds;
import com.evvovia.base.components.AppInfo;
import com.evvovia.base.io.data.SPController;
import com.evvovia.games.communication.dlstream.DLStreamSession;
import com.evvovia.gamestream.core.base.IGamesListener;
import com.evvovia.gamestream.core.utils.GSLog;

public class AudioCapture {

    private AudioRecord recorder;
    private AudioManager audioManager;
    private Context context;
    private DLStreamSession stream;
    /**
     * Static, so constructing a new AudioCapture replaces the listener for all instances.
     */
    private static IGamesListener listener;

    /**
     * Volatile so the recording thread sees stopRecording clear it and leaves its loop after its
     * current read.
     */
    private volatile boolean recording = false;

    /**
     * The smallest buffer the platform accepts for this format; each read fills at most this many
     * bytes.
     */
    private final int bufferSize = AudioRecord.getMinBufferSize(48000, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);

    /** the offset in bytes in rawBuffer of the next frame to copy */
    int readOffset = 0;
    /**
     * Incremented once per emitted frame and passed to the stream with that frame.
     */
    int sequence = 0;
    /**
     * Bytes per sample frame: two channels of two bytes each.
     */
    int frameSize = 4;

    final byte[] rawBuffer = new byte[bufferSize];

    /**
     * 11520 bytes is 2880 samples × 4 bytes, the largest frame drainFrames emits.
     */
    final byte[] frameBuffer = new byte[11520];

    final byte[] encodedBuffer = new byte[900];

    // start() only records while this is 0
    private int encodeState = -1;

    public AudioCapture(Context context, DLStreamSession stream, IGamesListener listener) {
        this.stream = stream;
        this.context = context;
        this.listener = listener;

        GSLog.info("Audio encodeInit = " + encodeState);
    }

    private static String[] permissions = new String[]{
            Manifest.permission.RECORD_AUDIO};

    private void onStopped(){
    }

    public static boolean hasAudioPermission(Context context) {
        return (ContextCompat.checkSelfPermission(context,
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Returns true only when the permission is already granted. Otherwise the first call shows the
     * listener's explanation dialog and clears the stored preference, and later calls ask the
     * system directly with request code 100. In both cases it returns false, and the grant arrives
     * asynchronously. Exceptions are printed and also yield false.
     */
    public static boolean requestAudioPermission(Activity context, IGamesListener listener) {
        try {
            if (hasAudioPermission(context)) {
                return true;
            }

            if (SPController.getInstance().getBooleanValue("key_audio_permission_tips_show", true)) {
                if(null != listener) {
                    listener.showRequestAudioDlg(context);
                }
                SPController.getInstance().setBooleanValue("key_audio_permission_tips_show", false);
            } else {
                ActivityCompat.requestPermissions(
                        context,
                        permissions,
                        100/*permission request code*/
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void stop() {
        stopRecording();
        onStopped();
    }

    public void start() {

        if (encodeState != 0) {
            return;
        }

        // A recorder left from an earlier start is stopped and released first.
        if (recorder != null) {
            stopRecording();
        }

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // turn off speaker
        audioManager.setSpeakerphoneOn(false);
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 0, 0);
        audioManager.setMode(AudioManager.MODE_IN_CALL);


        try {
            recorder = new AudioRecord(
                    MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                    48000,
                    AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);


            recorder.startRecording();
            recording = true;
            // Captured in a final local so the thread keeps reading this recorder even if the
            // field is later replaced or nulled.
            final AudioRecord activeRecorder = recorder;

            Thread t = new Thread() {

                @Override
                public void run() {
                    while (recording) {

                        int readCount = activeRecorder.read(rawBuffer, 0, bufferSize);

                        // readCount is in bytes, and dividing by frameSize gives sample frames:
                        // 8000 bytes make 2000 samples.
                        if (AudioRecord.ERROR_INVALID_OPERATION != readCount && readCount > 0) {
                            drainFrames(readCount / frameSize);
                        }

                    }
                }
            };

            t.setName("Audio Record - thread");
            t.start();

        } catch (Exception e) {
            listener.showToast(context.getString(ResourceIds.getStringId(AppInfo.getContext(), "dl_game_audio_init_error")));
        }
    }

    /** Hands newReadCount samples from rawBuffer to the stream in the largest frames that fit, then rewinds readOffset. */
    private void drainFrames(int newReadCount) {
        // Example: 2000 samples emit a 1920-sample frame and leave 80. Since 80 is below 120, the
        // rest is dropped and readOffset returns to 0 for the next read.
        if (newReadCount < 120) {
            readOffset = 0;
            return;
        }
        if (newReadCount >= 2880) {// 60 ms
            emitFrame(frameBuffer, 2880);
            drainFrames(newReadCount - 2880);
        } else if (newReadCount >= 1920) {// 40ms
            emitFrame(frameBuffer, 1920);
            drainFrames(newReadCount - 1920);
        } else if (newReadCount >= 960) { // 20ms
            emitFrame(frameBuffer, 960);
            drainFrames(newReadCount - 960);
        } else if (newReadCount >= 480) { // 10ms
            emitFrame(frameBuffer, 480);
            drainFrames(newReadCount - 480);
        } else if (newReadCount >= 240) { // 5ms
            emitFrame(frameBuffer, 240);
            drainFrames(newReadCount - 240);
        } else if (newReadCount >= 120) { // 2.5ms
            emitFrame(frameBuffer, 120);
            drainFrames(newReadCount - 120);
        }
    }

    /**
     * Copies samples × 4 bytes from readOffset into frame. It then hands the sample count and the
     * next sequence number to the stream, and advances readOffset past the copied bytes.
     */
    private void emitFrame(byte[] frame, int samples) {
        byte[] rawFrame = frame;
        System.arraycopy(rawBuffer, readOffset, rawFrame, 0, frameSize * samples);
        if (stream != null) {
            stream.onDataReceived(samples, sequence++, encodedBuffer);
        }
        readOffset += samples * frameSize;
    }

    /**
     * Clears the flag first so the thread stops looping. The recorder is stopped only while it is
     * recording, and it is released and nulled only when it is initialized.
     */
    public void stopRecording() {
        recording = false;

        if (null == recorder) {
            return;
        }

        if (AudioRecord.RECORDSTATE_RECORDING == recorder.getRecordingState()) {
            recorder.stop();
        }

        if (AudioRecord.STATE_INITIALIZED == recorder.getState()) {
            recorder.release();
            recorder = null;
        }
    }

}
