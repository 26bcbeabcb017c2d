/*
 * Captures 48 kHz stereo 16-bit PCM from the microphone, Opus-encodes it through the native
 * OpusDecoder encoder calls, and passes each packet to a StreamConnection through sendAudio. The
 * constructor sizes the buffers and initialises the encoder. startRecording puts the AudioManager
 * into in-call mode, opens an AudioRecord and starts a thread that reads into pcmBuffer and calls
 * encodeFrames, which cuts each read into frame-sized pieces for encodeFrame. pcmBuffer,
 * frameBuffer, encodedBuffer and pcmOffset are used only by that thread. release stops capture,
 * waits for the thread and then destroys the encoder, while the static methods check and request
 * the microphone permission.
 */
package com.lornelia.gamestream.core.ui.gamestream;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.stream.connection.StreamConnection;
import com.lornelia.base.communication.dlstream.av.audio.OpusDecoder;
import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.config.CoreConfig;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.ToastUtil;

public class AudioRecorder {

    /**
     * Sized to minBufferSize, and every read fills it from index 0, so pcmOffset walks through one
     * read at a time.
     */
    final byte[] pcmBuffer;
    /**
     * Holds the single frame handed to the encoder, 4 bytes × 2880 = 11520 bytes, which fits the
     * largest piece encodeFrames cuts.
     */
    final byte[] frameBuffer; //pcm 帧
    private AudioRecord audioRecord;
    private Thread recordThread;
    /**
     * Volatile so the record thread sees the false written by stopRecording and leaves its loop
     * after the current read.
     */
    private volatile boolean recording = false;
    private int minBufferSize = 0;
    int encodedBufferSize = 0;
    /**
     * Encoder output area; its length is passed to pcm_encoder as the capacity.
     */
    final byte[] encodedBuffer; //编码后的数据

    private StreamConnection listener;
    private Context context;

    /**
     * Byte position in pcmBuffer of the next sample not yet encoded. encodeFrame advances it, and
     * encodeFrames sets it back to 0 once a read is used up.
     */
    int pcmOffset = 0;
    int encodedLength = 0;
    int bytesPerFrame = 0;

    private static String[] permissions = {
            Manifest.permission.RECORD_AUDIO
    };

    public AudioRecorder(Context context, StreamConnection listener) {

        // Here a frame means one sample for each channel: 2 channels × 2 bytes.
        bytesPerFrame = 4; // 16-bit stereo
        // 2880 frames at 48000 Hz is 60 ms, the largest piece encodeFrames encodes.
        encodedBufferSize = bytesPerFrame * 2880;
        minBufferSize = AudioRecord.getMinBufferSize(
                48000, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);

        pcmBuffer = new byte[minBufferSize];


        frameBuffer = new byte[encodedBufferSize];//4*960*3
        encodedBuffer = new byte[900];
        this.listener = listener;
        this.context = context;

        // The encoder is set up for 48 kHz and 2 channels, and startRecording does nothing unless
        // this returns 0.
        initResult = OpusDecoder.pcm_en_init(48000, 2);

        GSLog.info("Audio encodeInit = " + initResult);
    }

    private void destroyEncoder() {

        OpusDecoder.pcm_endestroy();
    }

    /**
     * The field initialiser runs before the constructor body, so this -1 never overwrites the
     * result stored in the constructor.
     */
    private int initResult = -1;
    private AudioManager audioManager;

    public static boolean hasRecordPermission(Activity activity) {

        return ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public void release() {

        // Stop first so the loop ends, join so the thread has finished encoding, and only then
        // destroy the encoder. An interrupt during the wait restores the interrupt flag and still
        // reaches destroyEncoder.
        stopRecording();
        try {
            if (recordThread != null) {
                recordThread.join();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        destroyEncoder();
    }

    public void stopRecording() {

        // Cleared before touching audioRecord so the thread exits after the read it is in.
        recording = false;
        if (audioRecord == null) {
            return;
        }
        if (AudioRecord.RECORDSTATE_RECORDING == audioRecord.getRecordingState()) {
            audioRecord.stop();
        }
        // The instance is released and the field nulled only when it is initialised. Otherwise the
        // field keeps its value.
        if (AudioRecord.STATE_INITIALIZED == audioRecord.getState()) {
            audioRecord.release();
            audioRecord = null;
        }
    }

    public void startRecording() {

        if (initResult != 0) {
            return;
        }
        if (audioRecord != null) {
            stopRecording();
        }
        // The routing is set before the VOICE_COMMUNICATION source opens: speakerphone off,
        // voice-call stream volume 0, in-call mode.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(false);
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 0, 0);
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        try {
            audioRecord = new AudioRecord(AudioSource.VOICE_COMMUNICATION, 48000, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
            audioRecord.startRecording();
            // Set before the thread starts so its first loop check passes.
            recording = true;
            // The thread reads through this local copy, so it keeps its own reference after
            // stopRecording nulls the field.
            final AudioRecord activeRecord = audioRecord;
            Thread t = new Thread() {
                @Override
                public void run() {

                    while (recording) {
                        int readAmount = activeRecord.read(pcmBuffer, 0, minBufferSize);
                        // Only positive reads are encoded. Dividing by 4 turns bytes into frames,
                        // for example 3840 bytes into 960 frames.
                        if (readAmount != AudioRecord.ERROR_INVALID_OPERATION && readAmount > 0) {
                            encodeFrames(readAmount / bytesPerFrame);
                        }
                    }
                }
            };
            t.setName("Audio Record - thread");
            t.start();
            recordThread = t;
        } catch (Exception e) {
            ToastUtil.getInstance().show(context.getString(R.string.dl_game_audio_init_error));
        }
    }

    // Splits the read samples into Opus frame sizes (2880 down to 120 per channel)
    private void encodeFrames(int frames) {

        // Greedy split of one read. For example, 750 frames become 480 + 240, the last 30 frames
        // (under 120) are not encoded, and the offset goes back to 0 for the next read.
        if (frames < 120) {
            pcmOffset = 0;
            return;
        }
        if (frames >= 2880) {
            encodeFrame(frameBuffer, 2880);
            encodeFrames(frames - 2880);
        } else if (frames >= 1920) {
            encodeFrame(frameBuffer, 1920);
            encodeFrames(frames - 1920);
        } else if (frames >= 960) {
            encodeFrame(frameBuffer, 960);
            encodeFrames(frames - 960);
        } else if (frames >= 480) {
            encodeFrame(frameBuffer, 480);
            encodeFrames(frames - 480);
        } else if (frames >= 240) {
            encodeFrame(frameBuffer, 240);
            encodeFrames(frames - 240);
        } else if (frames >= 120) {
            encodeFrame(frameBuffer, 120);
            encodeFrames(frames - 120);
        }
    }

    public static boolean requestRecordPermission(Activity activity) {

        try {
            // Returns true only when the permission is already granted. Every other path,
            // including one that issues a request, returns false.
            if (hasRecordPermission(activity)) {

                return true;
            }

            // On the first denied call, which the stored default of true marks, an explanation
            // dialog is shown and the flag is turned off. Later calls request the permission
            // directly with request code 1.
            if (SPController.getInstance().getBooleanValue("key_audio_permission_tips_show", true)) {
                showPermissionDialog(activity);
                SPController.getInstance().setBooleanValue("key_audio_permission_tips_show", false);
            } else {
                ActivityCompat.requestPermissions(activity, permissions, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void encodeFrame(byte[] frameBuffer, int size) {

        // Copies size × 4 bytes starting at pcmOffset, so the piece must lie inside the current
        // read, as encodeFrames ensures.
        System.arraycopy(pcmBuffer, pcmOffset, frameBuffer, 0, bytesPerFrame * size);
        // The returned byte count is passed unchanged to sendAudio, together with the frame count.
        encodedLength = OpusDecoder.pcm_encoder(frameBuffer, size, encodedBuffer, encodedBuffer.length);
        if (listener != null) {
            listener.sendAudio(size, encodedLength, encodedBuffer);
        }
        pcmOffset += size * bytesPerFrame;
    }

    private static void showPermissionDialog(final Activity activity) {
        PromptDialog dialog = new PromptDialog(activity);
        // The dialog text depends on the stored SDK flag and CoreConfig.isPartnerApp. Partner apps
        // get their own string, non-SDK apps get the cloud-PC tip and SDK apps get an empty
        // argument.
        if (!SPController.getInstance().getBooleanValue("key_is_sdk", false) && !CoreConfig.isPartnerApp) {
            dialog.setContentText(String.format(activity.getResources().getString(R.string.dl_want_to_request_audio_permission), activity.getResources().getString(R.string.dl_cloud_pc_tip)));
        } else if (CoreConfig.isPartnerApp) {
            dialog.setContentText(String.format(activity.getResources().getString(R.string.dl_want_to_request_audio_permission_zswk), activity.getResources().getString(R.string.dl_zswk_tip)));
        } else {
            dialog.setContentText(String.format(activity.getResources().getString(R.string.dl_want_to_request_audio_permission), ""));
        }
        dialog.setCancelText(activity.getResources().getString(R.string.dl_action_cancel));
        dialog.setConfirmText(activity.getResources().getString(R.string.dl_to_setting));
        dialog.showCancelButton(true);
        dialog.setConfirmListener(new PromptDialog.OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog dialog) {
                dialog.dismiss();
                // The confirm button only dismisses and requests the permission. The grant result
                // arrives through the activity's own permission callback.
                ActivityCompat.requestPermissions(activity, permissions, 1);
            }
        });
        dialog.show();
        dialog.showCancelButton(true);
        dialog.setNoTitle();
    }

}
