/*
 * Plays gift animations one at a time in a single view and queues URLs that arrive while one is
 * showing. addGift either enqueues, when busy, or claims the busy flag and starts playback. It
 * replays a valid cached decoder through reflection, or else loads the WebP through GlideUtil.
 * When an animation ends or fails, animationEnd clears the view, and 500 ms later finishCallBack
 * releases the flag and feeds the next queued URL back into addGift. release sets a destroyed flag
 * that blocks all further work until resetState is called.
 */
package com.lanvivia.voicemodel.utils;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lanvivia.voicemodel.model.GiftQueueData;

import java.util.LinkedList;

public class GiftQueue {

    /**
     * One eighth of the maximum heap in kilobytes, used as the cache's maximum size; with a 256 MB
     * heap that is 262144 / 8 = 32768.
     */
    public static final int MAXSIZE = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);

    /**
     * The holder class is loaded on the first getInstance call, so the class loader creates the
     * single instance lazily and once.
     */
    private static class GiftQueueHolder {
        private static GiftQueue Instance = new GiftQueue();
    }

    /**
     * URLs waiting while a gift is showing; created on the first enqueue and drained one at a time
     * by finishCallBack.
     */
    private LinkedList<String> linkedGift;
    private LruCache<String, GiftQueueData> cache;
    private Runnable finishCallBack;
    /**
     * True from the moment addGift starts a gift until finishCallBack runs; decides whether a new
     * URL is queued or played.
     */
    private boolean showGift = false;
    /**
     * Set by release and cleared only by resetState; while true, addGift returns at once and
     * onResourceReady discards its result.
     */
    private boolean destroy;

    private GiftQueue() {
    }

    public static GiftQueue getInstance() {
        return GiftQueueHolder.Instance;
    }

    void addGift(String url) {
        if (destroy) {
            return;
        }
        // A gift is on screen, so the URL waits; the same URL may be queued more than once.
        if (showGift) {
            if (linkedGift == null) {
                linkedGift = new LinkedList<>();
            }
            linkedGift.add(url);
            LogUtil.d1("ligen", "-- add queue---" + url);
            return;
        }
        showGift = true;
        if (cache == null) {
            cache = new LruCache<String, GiftQueueData>(MAXSIZE) {
            };
        }
        if (finishCallBack == null) {
            // Created once and reused, so the same instance is posted in animationEnd and removed
            // in release. Clearing showGift before calling addGift lets the polled URL start
            // instead of being queued again. An empty or missing queue simply leaves the player
            // idle.
            finishCallBack = () -> {
                showGift = false;
                LogUtil.d1("ligen","--finishCallBack enter");
                if (linkedGift != null) {
                    String next = linkedGift.poll();
                    if (!TextUtils.isEmpty(next)) {
                        LogUtil.d1("ligen","prepare next");
                        addGift(next);
                    }
                }
            };
        }
        GiftQueueData data = cache.get(url);
        if (data != null && data.valid()) { //若果资源在cache里说明之前播放过
            WebpDrawable drawable = (WebpDrawable) data.getDrawable();
            // A drawable that is still running is already in use, so a fresh copy is fetched
            // through Glide instead of restarting it.
            if (drawable.isRunning()) {
                loadWeb(url);
                return;
            }
            ImageView view = GiftManger.getInstance().getGiftEffectView();
            if (view == null) {
                showGift = false;
                return;
            }
            LogUtil.d1("ligen", "--previous drawable = " + view.getDrawable());
            try {
                drawable.setLoopCount(1);
                // Steps the decoder six frames through the reflected handles that
                // GlideUtil.getWebPPlayTime stored in data. If that setup never ran, these handles
                // are null and the call throws, which leads to the catch below.
                data.advance.invoke(data.webDecode);
                data.advance.invoke(data.webDecode);
                data.advance.invoke(data.webDecode);
                data.advance.invoke(data.webDecode);
                data.advance.invoke(data.webDecode);
                data.advance.invoke(data.webDecode);
                LogUtil.d1("ligen", "--当前帧 = %d", (Integer) data.getFrame.invoke(data.webDecode));
                drawable.start();
                GiftManger.getInstance().getGiftEffectView().setImageDrawable(data.getDrawable());
                GiftManger.getInstance().getGiftEffectView().setVisibility(View.VISIBLE);

                drawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                    @Override
                    public void onAnimationStart(Drawable drawable) {
                        super.onAnimationStart(drawable);
                        LogUtil.d1("ligen", "onAnimationStart");
                    }

                    @Override
                    public void onAnimationEnd(Drawable drawable) {
                        super.onAnimationEnd(drawable);
                        LogUtil.d1("ligen", "onAnimationEnd");
                        ((WebpDrawable) data.getDrawable()).clearAnimationCallbacks();
                        // Callbacks are cleared first so this one-shot listener does not fire
                        // again when the same cached drawable is replayed.
                        animationEnd();
                    }
                });
                if (drawable.isRunning()) { //是否正在执行
                    LogUtil.d1("ligen", "--cache running ");
                } else {
                    LogUtil.d1("ligen", "--cache start but not running ");
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d1("ligen", "--cache error %s ,enter glide", e.getMessage());
                ((WebpDrawable) data.getDrawable()).clearAnimationCallbacks();
                loadWeb(url);
            }
            LogUtil.d1("ligen", "--cache enter");
        } else {
            loadWeb(url);
        }
    }

    /**
     * Fetches the URL with the memory cache skipped (reload true). GlideUtil.loadWebp with these
     * arguments only submits the request, so this listener is what puts the drawable into the view
     * and starts it. If the view is gone, the busy flag is dropped and nothing is drawn.
     */
    private void loadWeb(String url) {
        LogUtil.d1("ligen", "--glide load enter");
        ImageView giftEffect = GiftManger.getInstance().getGiftEffectView();
        if (giftEffect == null) {
            showGift = false;
            return;
        }
        // Empties the view so the previous gift is not shown while the new one loads.
        giftEffect.setImageDrawable(null);
        GlideUtil.loadWebp(url, giftEffect, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // A failed load still goes through animationEnd, so the queue moves on to the next
                // URL.
                animationEnd();
                return false;
            }

            @Override
            public boolean onResourceReady(final Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                LogUtil.d1("ligen", "--onResourceReady" + drawable);
                // After release, returning true consumes the result and nothing is shown.
                if (destroy) {
                    return true;
                }
                try { //防止异常
                    if (drawable instanceof WebpDrawable) {
                        ((WebpDrawable) drawable).setLoopCount(1); //设置动画循环次数，结束会调用 onAnimationEnd
                        giftEffect.setImageDrawable(drawable);
                        if (giftEffect.getVisibility() != View.VISIBLE) {
                            giftEffect.setVisibility(View.VISIBLE);
                        }
                        if (!drawable.isVisible()) {
                            drawable.setVisible(true, false);
                        }
                        ((WebpDrawable) drawable).start();
                        LogUtil.d1("ligen", "drawable 是否显示 - %b", drawable.isVisible());
                        final Drawable finalDrawable = drawable;
                        ((WebpDrawable) drawable).registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                            // The callback unregisters itself before animationEnd, so it cannot
                            // run twice for the same drawable.
                            @Override
                            public void onAnimationEnd(Drawable drawable) {
                                super.onAnimationEnd(drawable);
                                LogUtil.d1("ligen", "-- gift animation end");
                                ((WebpDrawable) finalDrawable).unregisterAnimationCallback(this);
                                animationEnd();
                            }

                            @Override
                            public void onAnimationStart(Drawable drawable) {
                                super.onAnimationStart(drawable);
                            }
                        });
                        LogUtil.d1("ligen", "-- register callback");
                    } else {
                        // A non-WebP result has no end event, so the gift is finished straight
                        // away.
                        animationEnd();
                    }

                    // showGift is normally still true from addGift. If something cleared it during
                    // the load, the drawable is set and started again here.
                    if (showGift) { //正在显示动画的时候
                        LogUtil.d1("ligen", "--gift is show");
                    } else { //正常逻辑
                        if (drawable instanceof WebpDrawable) {
                            ((WebpDrawable) drawable).setLoopCount(1);
                            ((WebpDrawable) drawable).start();
                        }
                        giftEffect.setImageDrawable(drawable);
                    }
                } catch (Exception e) {
                    // Errors are only logged; showGift keeps whatever value it had.
                    e.printStackTrace();
                    LogUtil.d1("ligen", "onResourceReady error ");
                }
                return false;
            }
        }, true, 0, 0);
    }

    //释放动画播放占用的资源
    private void animationEnd() {
        try {
            // Callbacks are cleared and the drawable stopped before the view is emptied, so no
            // later end event from this drawable reaches animationEnd again.
            ImageView view = GiftManger.getInstance().getGiftEffectView();
            if (view != null) {
                Drawable d = view.getDrawable();
                if (d instanceof WebpDrawable) {
                    ((WebpDrawable) d).clearAnimationCallbacks();
                    ((WebpDrawable) d).stop();
                }
                view.setImageDrawable(null);
                // The 500 ms delay on the view's handler puts a gap between consecutive gifts;
                // release removes this pending runnable.
                view.postDelayed(finishCallBack, 500);
                LogUtil.d1("ligen", "animationEnd post runnable");
            } else {
                LogUtil.d1("ligen", "animationEnd with view = null ");
                // With no view to post on, the next gift is tried synchronously.
                if (finishCallBack != null) {
                    finishCallBack.run();
                    LogUtil.d1("ligen", "animationEnd end view = null run");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stops playback for good: the queue is emptied, cached entries evicted, a pending
     * finishCallBack cancelled so no queued gift starts, and a playing WebP stopped and removed.
     * resetState must run before addGift works again.
     */
    void release() {
        destroy = true;
        showGift = false;
        if (linkedGift != null) {
            linkedGift.clear();
        }
        if (cache != null) {
            cache.evictAll();
        }
        ImageView giftEffectView = GiftManger.getInstance().getGiftEffectView();
        if (giftEffectView != null) {
            if (finishCallBack != null) {
                giftEffectView.removeCallbacks(finishCallBack);
            }
            if (giftEffectView.getDrawable() instanceof WebpDrawable) {
                ((WebpDrawable) giftEffectView.getDrawable()).stop();
                giftEffectView.setImageDrawable(null);
            }
        }
    }

    /**
     * Drops cached entries only; the queue and the flags are untouched.
     */
    public void releaseCache() {
        if (cache != null) {
            cache.evictAll();
        }
    }

    /**
     * Needed after release, because destroy is cleared only here; queued URLs cleared by release
     * are not restored.
     */
    public void resetState() {
        showGift = false;
        destroy = false;
    }
}
