// Stand-in for SVGAPlayer 2.6 (com.opensource.svgaplayer, not served by Maven Central): loads an animation's bytes from the assets
// or a URL (on a background thread) and answers onComplete on the main thread, or onError when it can't be
// read.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SVGAParser {
    public static final Companion Companion = new Companion();
    private static final SVGAParser SHARED = new SVGAParser(null);
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private int frameWidth;
    private int frameHeight;

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public static class Companion {
    }

    public static SVGAParser shareParser() {
        return SHARED;
    }

    public SVGAParser(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The size is stored but nothing reads it, where SVGAPlayer uses it to scale decoded images
     * down.
     */
    public void setFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }

    private void load(InputStreamSource source, ParseCompletion callback) {
        EXECUTOR.execute(() -> {
            try (InputStream in = source.open()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // The bytes are wrapped without being parsed, so an unreadable SVGA file still
                // reaches onComplete, where SVGAPlayer would answer onError.
                SVGAVideoEntity entity = new SVGAVideoEntity(out.toByteArray());
                main.post(() -> callback.onComplete(entity));
            } catch (IOException | RuntimeException e) {
                main.post(callback::onError);
            }
        });
    }

    private interface InputStreamSource {
        InputStream open() throws IOException;
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        if (context == null) {
            main.post(callback::onError);
            return;
        }
        load(() -> context.getAssets().open(name), callback);
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        load(url::openStream, callback);
    }
}
