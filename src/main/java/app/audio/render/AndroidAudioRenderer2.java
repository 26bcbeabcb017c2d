/*
 * Plays decoded 16-bit PCM at 48 kHz through an Android AudioTrack, passes every played block on
 * to a listener, and can append each block to a dump file. setup must run first: it clears the
 * stop flag, opens the dump file when enabled, and tries up to four track configurations, keeping
 * the first one that starts playing. playDecodeAudio then writes blocks until stop or cleanup sets
 * the shared volatile stopped flag. cleanup also releases the track and closes the dump file.
 * start does nothing, because the track is already playing when setup returns 0.
 */
package app.audio.render;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

import com.lornelia.base.components.AppInfo;
import com.lornelia.gamestream.core.base.IGamesListener;
import com.lornelia.gamestream.core.utils.CommonUtil;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.GSLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import audio.AudioRenderer2;

public class AndroidAudioRenderer2 implements AudioRenderer2 {
    /**
     * Null until a setup attempt succeeds; while it is null, playDecodeAudio skips the device
     * write but still notifies the listener.
     */
    private AudioTrack audioTrack;
    /**
     * Controls both creating the dump file in setup and writing records to it in playDecodeAudio.
     */
    private boolean dumpEnabled = false;
    /**
     * Set by a successful createDumpFile and cleared by a successful closeDumpFile; when it is
     * null, dump records are skipped without error.
     */
    private FileOutputStream dumpStream;
    private final IGamesListener listener;
    /**
     * Volatile so that a value written by stop or cleanup on one thread is seen by playDecodeAudio
     * running on another.
     */
    private volatile boolean stopped;

    @Override
    public void start() {
    }

    /**
     * The field is cleared only after close succeeds; if close throws, the error is logged and the
     * reference is kept.
     */
    private void closeDumpFile() {
        if (this.dumpStream != null) {
            try {
                this.dumpStream.close();
                this.dumpStream = null;
            } catch (IOException e) {
                GSLog.info("AndroidAudioRenderer close file e : " + e.getMessage());
            }
        }
    }

    public AndroidAudioRenderer2(IGamesListener audioListener) {
        this.listener = audioListener;
    }

    /**
     * Builds the path <app file path>/GameStream/audio<current millis>.audio and creates the
     * directory if needed, so each setup call gets a new file name. Every failure is logged and
     * swallowed, which leaves dumpStream null so playback goes on without dumping.
     */
    private void createDumpFile() {
        if (this.dumpEnabled) {
            try {
                String dirPath = CommonUtils.getFilePath(AppInfo.getContext()) + File.separator + "GameStream";
                File file = new File(dirPath + File.separator + "audio" + System.currentTimeMillis() + ".audio");
                GSLog.info("----AndroidAudioRenderer.createNewFile--->filePath1 " + dirPath);
                File dirFile = new File(dirPath);
                if (!dirFile.exists()) {
                    GSLog.info("----AndroidAudioRenderer.createNewFile--->mkdirs1 " + dirFile.mkdirs());
                }
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        GSLog.info("----AndroidAudioRenderer.createNewFile--->createNewFile1 false e" + e.getMessage());
                    }
                }
                // FileOutputStream creates the file itself if it is missing, so a failed
                // createNewFile above does not by itself stop dumping.
                this.dumpStream = new FileOutputStream(file);
            } catch (Exception exception) {
                GSLog.info("AndroidAudioRenderer create file e : " + exception.getMessage());
            }
        }
    }

    @Override
    public void cleanup() {
        // Set before the track is touched, so later playDecodeAudio calls return without using it.
        this.stopped = true;
        if (this.audioTrack != null) {
            // Pausing and then flushing drops queued audio that has not yet played, before the
            // native resources are released.
            this.audioTrack.pause();
            this.audioTrack.flush();
            this.audioTrack.release();
        }
        closeDumpFile();
    }

    @Override
    public void playDecodeAudio(short[] samples) {
        // After stop or cleanup the whole block is dropped, including the listener callback.
        if (!this.stopped) {
            if (this.audioTrack != null) {
                // In stream mode this write blocks until the track has room for all the samples.
                this.audioTrack.write(samples, 0, samples.length);
                if (this.dumpEnabled && this.dumpStream != null) {
                    try {
                        // Each dump record is a 4-byte prefix holding the sample count, not the
                        // byte count, followed by the converted sample bytes.
                        this.dumpStream.write(CommonUtil.intToByteArray(samples.length), 0, 4);
                        byte[] sampleBytes = CommonUtil.shortArr2byteArr(samples, samples.length);
                        this.dumpStream.write(sampleBytes, 0, sampleBytes.length);
                    } catch (IOException e) {
                        GSLog.info("AndroidAudioRenderer write file e : " + e.getMessage());
                    }
                }
            }
            // The listener gets the block even when no track exists, as long as playback has not
            // been stopped.
            if (this.listener != null) {
                this.listener.playDecodeAudio(samples);
            }
        }
    }

    @Override
    public void stop() {
        // Only blocks further playback; the track keeps its native resources until cleanup runs.
        this.stopped = true;
    }

    /**
     * Builds a 48 kHz, 16-bit streaming track in one of three ways, chosen by API level. Before
     * Lollipop it uses the legacy stream-type constructor, which has no latency option. From
     * Lollipop through N it uses the attributes constructor and adds FLAG_LOW_LATENCY when
     * requested. From O on it uses AudioTrack.Builder and sets PERFORMANCE_MODE_LOW_LATENCY when
     * requested. bufferSize is in bytes.
     */
    private AudioTrack createAudioTrack(int channelConfig, int bufferSize, boolean perfLowLatency) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return new AudioTrack(AudioManager.STREAM_MUSIC, 48000, channelConfig, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
        }
        AudioAttributes.Builder attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME);
        AudioFormat format = new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(48000).setChannelMask(channelConfig).build();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && perfLowLatency) {
            attributes.setFlags(AudioAttributes.FLAG_LOW_LATENCY);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return new AudioTrack(attributes.build(), format, bufferSize, AudioTrack.MODE_STREAM, AudioManager.AUDIO_SESSION_ID_GENERATE);
        }
        AudioTrack.Builder builder = new AudioTrack.Builder().setAudioFormat(format).setAudioAttributes(attributes.build()).setTransferMode(AudioTrack.MODE_STREAM);
        builder.setBufferSizeInBytes(bufferSize);
        if (perfLowLatency) {
            builder.setPerformanceMode(AudioTrack.PERFORMANCE_MODE_LOW_LATENCY);
        }
        return builder.build();
    }

    /**
     * Returns 0 when a track is playing, -1 for an unknown audioConfiguration, and -2 when every
     * attempt failed. The dump file is opened before the configuration is checked, so it is
     * created even when the call returns -1.
     */
    @Override
    public int setup(int audioConfiguration) {
        int channelConfig;
        int bytesPerFrame;
        AudioTrack audioTrack;
        this.stopped = false;
        createDumpFile();
        switch (audioConfiguration) {
            case 0:
                channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
                // 960 and 2880 bytes both equal 240 sample frames of 16-bit audio, for two and six
                // channels respectively; every buffer size tried below is a whole multiple of this
                // block.
                bytesPerFrame = 960;
                break;
            case 1:
                channelConfig = AudioFormat.CHANNEL_OUT_5POINT1;
                bytesPerFrame = 2880;
                break;
            default:
                GSLog.severe("Decoder returned unhandled channel count");
                return -1;
        }
        // Try low-latency configurations first, then fall back to larger buffers
        for (int i = 0; i < 4; i++) {
            // Attempts 0 and 1 request low latency; attempts 2 and 3 repeat the same two buffer
            // sizes without it.
            boolean perfLowLatency;
            switch (i) {
                case 0:
                case 1:
                    perfLowLatency = true;
                    break;
                case 2:
                case 3:
                    perfLowLatency = false;
                    break;
                default:
                    throw new IllegalStateException();
            }
            int buffersRequired;
            switch (i) {
                case 0:
                    // Smallest buffer, two blocks: for example 1920 bytes for stereo.
                    buffersRequired = bytesPerFrame * 2;
                    break;
                case 1:
                    // Takes the larger of the platform minimum and two blocks, then rounds up to a
                    // whole block. With stereo and a minimum of 3000 bytes: max(3000, 1920) =
                    // 3000, then (3000 + 959) / 960 = 4, giving 3840 bytes.
                    buffersRequired = ((Math.max(AudioTrack.getMinBufferSize(48000, channelConfig, AudioFormat.ENCODING_PCM_16BIT), bytesPerFrame * 2) + (bytesPerFrame - 1)) / bytesPerFrame) * bytesPerFrame;
                    break;
                case 2:
                    buffersRequired = bytesPerFrame * 2;
                    break;
                case 3:
                    buffersRequired = ((Math.max(AudioTrack.getMinBufferSize(48000, channelConfig, AudioFormat.ENCODING_PCM_16BIT), bytesPerFrame * 2) + (bytesPerFrame - 1)) / bytesPerFrame) * bytesPerFrame;
                    break;
                default:
                    throw new IllegalStateException();
            }
            // Low-latency attempts run only when the device's native output rate equals the 48 kHz
            // track rate; otherwise attempts 0 and 1 are skipped and only 2 and 3 are tried.
            if (AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC) == 48000 || !perfLowLatency) {
                try {
                    audioTrack = createAudioTrack(channelConfig, buffersRequired, perfLowLatency);
                    // Stored before play so that the catch below can release a track whose play
                    // call throws.
                    this.audioTrack = audioTrack;
                    audioTrack.play();
                    GSLog.info("Audio track configuration: " + buffersRequired + " " + perfLowLatency);
                    // Stops at the first configuration that is built and starts playing.
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // Releases whatever track the field holds and clears it, so the final null
                        // check reports failure unless a later attempt succeeds.
                        if (this.audioTrack != null) {
                            this.audioTrack.release();
                            this.audioTrack = null;
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        if (this.audioTrack == null) {
            return -2;
        }
        return 0;
    }
}
