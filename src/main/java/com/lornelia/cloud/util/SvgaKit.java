/*
 * Loads SVGA animations from remote URLs or app assets and plays them on an SVGAImageView. A
 * lazily created singleton initialises the library's shared parser and SvgaRuntime. The static
 * installCache is separate: it sets up the platform HTTP response cache and the library's file
 * cache from a Context. Most loaders use SVGAParser.shareParser(), so the frame size one loader
 * sets stays on that shared parser and applies to later decodes that set none. Results arrive
 * through ParseCompletion callbacks, which touch the view only on success and skip it when the
 * view is null.
 */
package com.lornelia.cloud.util;

import android.content.Context;
import android.net.http.HttpResponseCache;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.opensource.svgaplayer.SVGACache;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.net.URL;

import runtime.SvgaRuntime;

import appcontext.AppContextHolder;

import callback.SimpleCallback;

public class SvgaKit {

    private static final String TAG = "SvgaKit";

    /**
     * Holder idiom: INSTANCE is created when getInstance first loads this nested class, so
     * initSvga runs at that point and not when SvgaKit itself is loaded.
     */
    private static class SingletonHolder{
        private static final SvgaKit INSTANCE = new SvgaKit();
    }

    /**
     * Public, so code that calls new SvgaKit() directly also re-runs initSvga on the shared
     * parser.
     */
    public SvgaKit(){
        VoiceLogger.formatInfo(TAG, "SvgaKit init");
        initSvga();
    }

    public static SvgaKit getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void initSvga() {
        // Uses the context from AppContextHolder rather than a caller's context.
        SVGAParser.shareParser().init(AppContextHolder.getContext());
        SvgaRuntime.INSTANCE.setEnabled(true);
    }

    public static void installCache(Context context) {
        VoiceLogger.formatInfo(TAG, " static instanll svga cache");
        try {
            File httpCacheDir = new File(context.getCacheDir(), "http");
            VoiceLogger.formatInfo(TAG, "svga cache file path = %s", httpCacheDir.getAbsolutePath());
            // 128 * 1024 * 1024 = 134,217,728 bytes, computed in int and widened to long; the
            // value stays below Integer.MAX_VALUE, so it does not overflow.
            long size = 128 * 1024 * 1024;
            // Installs the platform HttpResponseCache in the "http" subfolder of the app cache
            // dir, then puts the SVGA cache in file mode. Any failure is only printed, and the
            // method returns normally.
            HttpResponseCache.install(httpCacheDir, size);
            SVGACache.INSTANCE.onCreate(context, SVGACache.Type.FILE);
            VoiceLogger.formatInfo(TAG, "cache install success file");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadRemoteSvga(String url, SVGAImageView imageView, SVGACallback callback) {
        try {
            SVGAParser parser = SVGAParser.shareParser();
            // Sets 300x300 on the shared parser; this size stays in effect for later calls on it
            // that skip setFrameSize.
            parser.setFrameSize(300, 300);
            VoiceLogger.formatInfo(TAG, "svga 地址 = %s, laod witdh = %d", url, 300);
            // A null or malformed url throws before any request, and the catch routes it to
            // callback.onFinished().
            parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                    if (imageView == null) return;
                    // FIT_XY stretches the animation to the view bounds, and setLoops(1) limits
                    // playback to one pass. The callback is attached only after startAnimation.
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setVideoItem(videoItem);
                    imageView.setLoops(1);
                    imageView.startAnimation();
                    imageView.setCallback(callback);
                }

                @Override
                public void onError() {
                    // Decode failures also report through onFinished, so callers receive both the
                    // end of playback and failure on one method. A null view on success reports
                    // nothing.
                    callback.onFinished();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFinished();
        }
    }

    public void loadAssetSvga(String assetURL, SVGAImageView imageView) {
        try {
            VoiceLogger.formatInfo(TAG, "loadAssetSvga enter  = %s", assetURL);
            // Creates its own parser instead of using the shared one, so no frame size set
            // elsewhere applies here, and this call changes none.
            SVGAParser parser = new SVGAParser(AppContextHolder.getContext());
            parser.decodeFromAssets(assetURL, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                    if (imageView == null) return;
                    // Stopping first ends any animation already running on the view before the new
                    // item is set.
                    imageView.stopAnimation();
                    imageView.setVideoItem(videoItem);
                    imageView.startAnimation();
                    // This callback only logs, and it replaces any callback the view had before.
                    imageView.setCallback(new SVGACallback() {
                        @Override
                        public void onFinished() {
                            VoiceLogger.formatInfo(TAG, "onFinished " + imageView);
                        }

                        @Override
                        public void onPause() {
                            VoiceLogger.formatInfo(TAG, "onPause");
                        }

                        @Override
                        public void onStep(int i, double v) {

                        }

                        @Override
                        public void onRepeat() {

                        }
                    });
                }

                @Override
                public void onError() {
                    VoiceLogger.formatInfo(TAG, "loadAssetSvga error--");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            VoiceLogger.formatInfo(TAG, "loadAssetSvga Exception " + e.getMessage());
        }
    }

    public void loadAssetSvgaSized(String assetURL, SVGAImageView imageView, int width, int height) {
        try {
            VoiceLogger.formatInfo(TAG, "loadAssetSvga enter  = %s", assetURL);
            SVGAParser parser = SVGAParser.shareParser();
            // Both dimensions must be non-zero, and they are treated as dp and converted by
            // ScreenUtils.dpToPx. With width 100 and height 0 no size is set, so the shared parser
            // keeps its last size, for example 150x150 after loadAssetSvgaThumbnail.
            if ((width != 0 && height != 0)) {
                parser.setFrameSize(ScreenUtils.dpToPx(width), ScreenUtils.dpToPx(height));
            }
            VoiceLogger.formatInfo(TAG, "loadAssetSvga with width = %d, height = %d ", width, height);
            parser.decodeFromAssets(assetURL, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                    if (imageView == null) return;
                    imageView.stopAnimation();
                    imageView.setVideoItem(videoItem);
                    imageView.startAnimation();
                    imageView.setCallback(new SVGACallback() {
                        @Override
                        public void onFinished() {
                            VoiceLogger.formatInfo(TAG, "onFinished");
                        }

                        @Override
                        public void onPause() {
                            VoiceLogger.formatInfo(TAG, "onPause");
                        }

                        @Override
                        public void onStep(int i, double v) {

                        }

                        @Override
                        public void onRepeat() {

                        }
                    });
                }

                @Override
                public void onError() {
                    VoiceLogger.formatInfo(TAG, "loadAssetSvga error--");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            VoiceLogger.formatInfo(TAG, "loadAssetSvga Exception " + e.getMessage());
        }
    }

    public void loadAssetSvgaThumbnail(String assetURL, SVGAImageView imageView, SVGACallback callback) {
        try {
            VoiceLogger.formatInfo(TAG, "loadAssetSvga enter  = %s", assetURL);
            SVGAParser parser = SVGAParser.shareParser();
            // Fixed 150x150 on the shared parser, passed without dp conversion.
            parser.setFrameSize(150, 150);
            parser.decodeFromAssets(assetURL, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                    if (imageView == null) return;
                    imageView.stopAnimation();
                    imageView.setVideoItem(videoItem);
                    imageView.startAnimation();
                    imageView.setCallback(callback);
                }

                @Override
                public void onError() {
                    // Errors are only logged; the caller's callback is not told.
                    VoiceLogger.formatInfo(TAG, "loadAssetSvga error--");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            VoiceLogger.formatInfo(TAG, "loadAssetSvga Exception " + e.getMessage());
        }
    }

    public void loadRemoteSvgaFixed(String url, SVGAImageView imageView) {
        try {
            SVGAParser parser = SVGAParser.shareParser();
            // Same 300x300 shared frame size as loadRemoteSvga, but no scale type or loop count is
            // set here, so the view's own settings apply.
            parser.setFrameSize(300, 300);
            VoiceLogger.formatInfo(TAG, "setFrameSize 300*300");
            parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                    if (imageView == null) return;
                    imageView.setVideoItem(videoItem);
                    imageView.startAnimation();
                }

                // Failures leave the view untouched and report nothing.
                @Override
                public void onError() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadRemoteSvgaSquare(String url, SVGAImageView imageView, int size) {
        try {
            SVGAParser parser = SVGAParser.shareParser();
            // size goes to setFrameSize as given, without the dp conversion used by
            // loadAssetSvgaSized; a size of 0 is passed through as well.
            parser.setFrameSize(size, size);
            parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                    if (imageView == null) return;
                    imageView.setVideoItem(videoItem);
                    imageView.startAnimation();
                }

                @Override
                public void onError() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadRemoteSvgaWithCallback(String url, SVGAImageView imageView, SimpleCallback callback) {
        try {
            SVGAParser parser = SVGAParser.shareParser();
            parser.setFrameSize(300, 300);
            VoiceLogger.formatInfo(TAG, "setFrameSize 300*300");
            parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                    if (imageView == null) return;
                    imageView.setVideoItem(videoItem);
                    imageView.startAnimation();
                    // The callback fires only on success with a non-null view. There is no
                    // failure notification.
                    if (callback != null) {
                        callback.callback();
                    }
                }

                @Override
                public void onError() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
