/*
 * Recognizes single taps, confirmed single taps, double taps, show-press, long press with its
 * release, and drag scrolling from a stream of MotionEvents. It reports these to a GestureListener
 * and an optional DoubleTapListener. onTouchEvent updates the state flags and schedules delayed
 * messages on a TapMessageHandler. That handler later fires the show-press, long-press and
 * single-tap-confirmed callbacks unless a later event removed the message first. Timing is fixed:
 * show-press comes 75 ms after down, long press 75 ms plus doubleTapTimeout after down, and a 200
 * ms window confirms or doubles a tap. When multi-touch is enabled, an extra pointer cancels
 * pending tap and press detection.
 */
package com.lornelia.gamestream.core.widget.streamview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.lornelia.gamestream.core.utils.GSLog;

public class TapGestureDetector {

    /**
     * Runs the delayed callbacks on the supplied handler's looper, or on the constructing thread's
     * looper when none is given. Each case reads currentDownEvent, so it always reports the latest
     * down.
     */
    @SuppressLint("HandlerLeak")
    private class TapMessageHandler extends Handler {
        TapMessageHandler() {

            super();
        }

        TapMessageHandler(Handler handler) {

            super(handler.getLooper());
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SHOW_PRESS_MSG: {
                    listener.onShowPress(currentDownEvent);
                    break;
                }

                case LONG_PRESS_MSG: {
                    triggerLongPress();

                    break;
                }

                case TAP_TIMEOUT_MSG: {
                    // If the finger is still down when the 200 ms window ends, that down gets no
                    // confirmed single tap.
                    if ((doubleTapListener != null) && (!stillDown)) {
                        doubleTapListener.onSingleTapConfirmed(currentDownEvent);
                    }

                    break;
                }

                default: {
                    throw new RuntimeException("Unknown message " + msg); // never
                }
            }
        }
    }

    private static final int TAP_TIMEOUT_MSG = 3;
    private static final int LONG_PRESS_MSG = 2;
    private static final int SHOW_PRESS_MSG = 1;

    public interface GestureListener {
        public boolean onUp(MotionEvent e);
        public void onLongPressUp(MotionEvent e);
        public void onLongPress(MotionEvent e);
        public boolean onDown(MotionEvent e);
        public void onShowPress(MotionEvent e);
        public boolean onSingleTapUp(MotionEvent e);
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
    }

    /**
     * Provides no-op versions of both listener interfaces. Because it is a DoubleTapListener,
     * passing a subclass to the constructor also registers it for double-tap callbacks.
     */
    public static class GestureListenerAdapter implements GestureListener, DoubleTapListener {
        public boolean onUp(MotionEvent e) {
            return false;
        }
        public void onLongPressUp(MotionEvent e) {}
        public void onLongPress(MotionEvent e) {}
        public boolean onDown(MotionEvent e) {
            return false;
        }
        public void onShowPress(MotionEvent e) {}
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }
        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }
    }

    /**
     * Thresholds are stored squared so that distance checks can compare squared distances without
     * square roots.
     */
    private int touchSlopSquare;
    private int doubleTapTouchSlopSquare;
    private int doubleTapSlopSquare;
    /**
     * Used only as the extra delay before the long-press message. With the default of 75, a long
     * press fires 150 ms after the down.
     */
    private int doubleTapTimeout = 75;
    /**
     * Stays true while the current touch remains within touchSlop of its down point; only then can
     * an up count as a single tap.
     */
    private boolean alwaysInTapRegion;
    private boolean inLongPress;
    private boolean inDoubleTap;
    /**
     * Stays true while the current touch remains within doubleTapTouchSlop. The next down can form
     * a double tap only if this is still true.
     */
    private boolean inDoubleTapRegion;
    /**
     * True between down and up, and checked when the tap timeout fires.
     */
    private boolean stillDown;
    private float lastMotionY;
    /**
     * Reference point for scroll distances. It is updated on down, on leaving the touch slop,
     * after each scroll reported outside the tap region, and when one of two fingers lifts.
     */
    private float lastMotionX;
    private boolean longpressEnabled;
    private boolean multiTouchEnabled;
    private MotionEvent currentDownEvent;
    private MotionEvent previousUpEvent;

    private DoubleTapListener doubleTapListener;
    private final Handler handler;
    private final GestureListener listener;

    public interface DoubleTapListener {
        public boolean onSingleTapConfirmed(MotionEvent e);
        public boolean onDoubleTap(MotionEvent e);
        public boolean onDoubleTapEvent(MotionEvent e);
    }

    public TapGestureDetector(Context context, GestureListener listener) {
        this(context, listener, null);
    }

    public TapGestureDetector(Context context,GestureListener listener, Handler handler) {
        // Multi-touch handling is on by default for apps targeting FROYO or later, and off when
        // context is null.
        this(context, listener, handler,
                context != null && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.FROYO );
    }

    /**
     * Cancels every pending timed callback and clears the touch flags; inDoubleTapRegion and the
     * stored events are kept.
     */
    private void resetState() {
        handler.removeMessages(LONG_PRESS_MSG);
        handler.removeMessages(SHOW_PRESS_MSG);
        handler.removeMessages(TAP_TIMEOUT_MSG);
        alwaysInTapRegion = false;
        inDoubleTap = false;
        stillDown = false;

        if (inLongPress) {
            inLongPress = false;
        }
    }

    public TapGestureDetector(Context context, GestureListener listener, Handler handler, boolean multiTouchEnabled) {

        if (handler != null) {
            this.handler = new TapMessageHandler(handler);
        } else {
            this.handler = new TapMessageHandler();
        }
        this.listener = listener;
        if (listener instanceof DoubleTapListener) {
            setDoubleTapListener((DoubleTapListener) listener);
        }

        init(context,multiTouchEnabled);
    }

    public void setLongpressEnabled(boolean longpressEnabled) {
        this.longpressEnabled = longpressEnabled;
    }

    public void setDoubleTapTimeout(int doubleTapTimeout) {
        this.doubleTapTimeout = doubleTapTimeout;
    }

    public void setDoubleTapListener(DoubleTapListener onDoubleTapListener) {
        this.doubleTapListener = onDoubleTapListener;
    }

    private void init(Context context, boolean multiTouchEnabled) {
        if (listener == null) {
            throw new NullPointerException("OnGestureListener must not be null");
        }
        // Long press starts enabled. setLongpressEnabled can stop LONG_PRESS_MSG from being
        // scheduled on later downs.
        longpressEnabled = true;

        this.multiTouchEnabled = multiTouchEnabled;

        int touchSlop;
        int doubleTapTouchSlop;
        int doubleTapSlop;
        // Without a context, the unscaled static touch slop is used and the double-tap slop is a
        // fixed 100 px.
        if (context == null) {
            touchSlop = ViewConfiguration.getTouchSlop();
            doubleTapTouchSlop = touchSlop + 2;
            doubleTapSlop = 100;
        } else {
            final float density = context.getResources().getDisplayMetrics().density;
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
            // Converts 18 dp to pixels. Example: a density of 2.0 gives 36.5, which truncates to
            // 36 and squares to 1296.
            doubleTapTouchSlop = (int) (density * 18.0F + 0.5F);
            doubleTapSlop = configuration.getScaledDoubleTapSlop();
        }
        this.touchSlopSquare = touchSlop * touchSlop;
        this.doubleTapTouchSlopSquare = doubleTapTouchSlop * doubleTapTouchSlop;
        this.doubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
    }

    /**
     * Removing the tap timeout means a long press is never also confirmed as a single tap.
     */
    private void triggerLongPress() {
        handler.removeMessages(TAP_TIMEOUT_MSG);
        inLongPress = true;
        listener.onLongPress(currentDownEvent);
    }

    /**
     * A double tap needs three things: the first touch stayed within doubleTapTouchSlop, the
     * second down starts within 200 ms of the first up, and the two downs lie closer than
     * doubleTapSlop. Example: downs at (100,100) and (130,140) give 900 + 1600 = 2500, which is
     * below 10000 for a 100 px slop, so they qualify.
     */
    private boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent firstUp,MotionEvent secondDown) {
        if (!inDoubleTapRegion) {
            return false;
        }
        if ((secondDown.getEventTime() - firstUp.getEventTime()) > 200) {
            return false;
        }
        int deltaX = (int) firstDown.getX() - (int) secondDown.getX();
        int deltaY = (int) firstDown.getY() - (int) secondDown.getY();
        return (deltaX * deltaX + deltaY * deltaY < doubleTapSlopSquare);
    }

    public boolean isLongpressEnabled() {
        return longpressEnabled;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        GSLog.info("touch touch 000");
        boolean handled = false;
        final int action = ev.getAction();
        final float x = ev.getX();
        final float y = ev.getY();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN: {
                // A second finger cancels pending show-press, long press and tap confirmation, so
                // the current touch can no longer end as a tap.
                if (multiTouchEnabled) {
                    resetState();
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                if (!multiTouchEnabled){
                    break;
                }else if (ev.getPointerCount()==2){
                    // The action bits encode the index of the lifting finger. The other finger
                    // becomes the scroll reference, so the next single-finger move measures from
                    // it and not from the lifted finger. Example: when index 1 lifts, index 0
                    // remains.
                    int pointerIndex = (ev.getAction()&MotionEvent.ACTION_POINTER_INDEX_MASK) >>MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    int indexAnther = (pointerIndex == 0) ? 1 : 0;
                    lastMotionX = ev.getX(indexAnther);
                    lastMotionY = ev.getY(indexAnther);
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                if (doubleTapListener != null) {
                    // A TAP_TIMEOUT_MSG that is still queued means the previous tap ended within
                    // the last 200 ms, which is a precondition for a double tap.
                    boolean hadTapMessage = handler.hasMessages(TAP_TIMEOUT_MSG);
                    if (hadTapMessage) {
                        handler.removeMessages(TAP_TIMEOUT_MSG);
                    }
                    if ((currentDownEvent!=null)&& (previousUpEvent!=null)&& (hadTapMessage)
                            &&isConsideredDoubleTap(currentDownEvent, previousUpEvent,ev)) {
                        inDoubleTap = true;
                        handled |= doubleTapListener.onDoubleTap(currentDownEvent);
                        handled |= doubleTapListener.onDoubleTapEvent(ev);
                    } else {
                        // Otherwise this down opens a new 200 ms window, either for
                        // onSingleTapConfirmed or for a following double tap.
                        handler.sendEmptyMessageDelayed(TAP_TIMEOUT_MSG,
                                200);
                    }
                }
                lastMotionX = x;
                lastMotionY = y;
                if (currentDownEvent!=null)

                    currentDownEvent.recycle();
                // This copy outlives the event and is read by the handler callbacks and by later
                // moves.
                currentDownEvent = MotionEvent.obtain(ev);
                alwaysInTapRegion = true;
                inDoubleTapRegion = true;
                stillDown = true;
                inLongPress = false;
                if (longpressEnabled) {
                    handler.removeMessages(LONG_PRESS_MSG);
                    // Timed from the down time on the uptime clock that MotionEvent and Handler
                    // share, so a late delivery of the down shortens the remaining wait.
                    handler.sendEmptyMessageAtTime(LONG_PRESS_MSG,
                            currentDownEvent.getDownTime() + 75
                                    + doubleTapTimeout);
                }
                handler.sendEmptyMessageAtTime(SHOW_PRESS_MSG,
                        currentDownEvent.getDownTime() + 75);
                handled |= listener.onDown(ev);
                break;
            }
            case MotionEvent.ACTION_MOVE: {

                // When multi-touch is enabled, moves with more than one finger are ignored.
                if (multiTouchEnabled && ev.getPointerCount() > 1) {
                } else {
                    float scrollX = lastMotionX - x;
                    float scrollY = lastMotionY - y;
                    // During a double tap every move goes to onDoubleTapEvent, and no scroll is
                    // reported.
                    if (inDoubleTap) {
                        handled = doubleTapListener.onDoubleTapEvent(ev);
                    }else if (alwaysInTapRegion) {
                        int deltaX = (int) (x - currentDownEvent.getX());
                        int deltaY = (int) (y - currentDownEvent.getY());
                        int distance = deltaX * deltaX + deltaY * deltaY;
                        // Leaving the touch slop ends tap, show-press and long-press detection and
                        // makes this position the scroll reference.
                        if (distance > touchSlopSquare) {
                            lastMotionX = x;
                            lastMotionY = y;
                            alwaysInTapRegion = false;
                            handler.removeMessages(TAP_TIMEOUT_MSG);
                            handler.removeMessages(SHOW_PRESS_MSG);
                            handler.removeMessages(LONG_PRESS_MSG);
                        }
                        if (distance > doubleTapTouchSlopSquare) {
                            inDoubleTapRegion = false;
                        }
                        // while the long press is held, a large enough drag scrolls
                        if (inLongPress && (Math.abs(scrollX) >= 20) && (Math.abs(scrollY) >= 20))
                            handled = listener.onScroll(currentDownEvent, ev, scrollX, scrollY);
                    }else if ((Math.abs(scrollX) >= 20) || (Math.abs(scrollY) >= 20) ) {
                        // Outside the tap region, movement builds up until one axis reaches 20 px
                        // from the reference, and then the reference moves. Example: three 8 px
                        // steps produce a single scroll, at 24 px.
                        handled = listener.onScroll(currentDownEvent, ev, scrollX, scrollY);
                        lastMotionX = x;
                        lastMotionY = y;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                stillDown = false;
                MotionEvent currentUpEvent = MotionEvent.obtain(ev);
                // Only one of double-tap, long-press release or single-tap-up is reported, in that
                // order of priority. onSingleTapUp receives the down event, not this up.
                if (inDoubleTap) {
                    handled = doubleTapListener.onDoubleTapEvent(ev);
                } else if (inLongPress) {

                    handler.removeMessages(TAP_TIMEOUT_MSG);
                    listener.onLongPressUp(ev);
                    inLongPress = false;
                } else if (alwaysInTapRegion) {

                    handled = listener.onSingleTapUp(currentDownEvent);
                }
                if (previousUpEvent != null) {
                    previousUpEvent.recycle();
                }
                // Kept for the double-tap check on the next down.
                previousUpEvent = currentUpEvent;
                inDoubleTap = false;
                // TAP_TIMEOUT_MSG stays queued, so onSingleTapConfirmed can still fire after
                // release.
                handler.removeMessages(SHOW_PRESS_MSG);
                handler.removeMessages(LONG_PRESS_MSG);
                // onUp runs for every up, and its result is combined with any earlier result.
                handled |= listener.onUp(ev);
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                // A cancelled long press still gets its release callback before the state is
                // cleared.
                if (inLongPress){
                    listener.onLongPressUp(ev);
                    inLongPress = false;
                }
                resetState();
                break;
            }
        }
        return handled;
    }
}
