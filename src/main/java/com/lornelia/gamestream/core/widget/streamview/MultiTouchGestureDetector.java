/*
 * Classifies two-finger touch sequences as either a pinch, which is handed to a supplied
 * ScaleGestureDetector, or a slide, which is reported to a MultiTouchListener, and it also reports
 * two- and three-finger taps. onTouchEvent is the single entry point. ACTION_DOWN arms a gesture,
 * a second pointer within 100 ms starts it, MOVE events pick the mode from how much the finger
 * span changes, and the up events report the end. Gesture state lives in fields shared across
 * calls, and copies of key events are taken with MotionEvent.obtain and recycled when replaced.
 * setScaleDetector must be called before a pinch can be detected.
 */
package com.lornelia.gamestream.core.widget.streamview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.lornelia.gamestream.core.utils.GSLog;

public class MultiTouchGestureDetector {

    /**
     * This handler has no handleMessage override, so a LONGPRESS message is never acted on. It
     * only works as a one-second timer that onTouchEvent tests with hasMessages. The handler runs
     * on the given handler's looper, or on the constructing thread's looper when none is given.
     */
    @SuppressLint("HandlerLeak")
    private class GestureHandler extends Handler {
        GestureHandler() {
            super();
        }

        GestureHandler(Handler handler) {
            super(handler.getLooper());
        }
    }
    private static final int LONGPRESS = 1;
    // two fingers down, gesture not yet decided
    private static final int MODE_PENDING = 0;
    private static final int MODE_SCALE = 1;
    private static final int MODE_SLIDE = 2;
    /**
     * Holds the current classification: MODE_PENDING, MODE_SCALE or MODE_SLIDE. reset and
     * ACTION_DOWN write the literal 0, which equals MODE_PENDING.
     */
    private int mode;
    /**
     * Counts the two-pointer MOVE events whose span stayed within the slop; only ACTION_DOWN
     * clears it.
     */
    private int slowCount;
    private ScaleGestureDetector scaleDetector;
    private GestureHandler handler;
    private boolean multiTouchStarted;
    /**
     * Becomes true once a gesture is abandoned. Only a new ACTION_DOWN clears it, so every
     * two-finger event until then is ignored.
     */
    private boolean cancelled;
    private MotionEvent pointerDownEvent;
    private MotionEvent downEvent;
    private MotionEvent lastPointerUpEvent;
    private MotionEvent lastPointerEvent;
    private final MultiTouchListener listener;
    /**
     * Squared pixel threshold that the change in finger span must exceed to count as a pinch.
     */
    private int spanSlopSquare;
    /**
     * Wall-clock time of the last ACTION_POINTER_DOWN that brought the count to three. Later up
     * events compare against it to detect a three-finger tap.
     */
    private long threeFingerTime;


    public MultiTouchGestureDetector(Context context,
                                     Handler handler, MultiTouchListener listener) {
        this.listener = listener;
        init(context, handler);
    }

    private void init(Context context, Handler handler) {

        if (listener == null) {
            throw new NullPointerException("OnGestureListener must not be null");
        }

        if (handler != null) {
            this.handler = new GestureHandler(handler);
        } else {
            this.handler = new GestureHandler();
        }
        // 5 mm expressed in pixels on each axis
        float xdpi = context.getResources().getDisplayMetrics().xdpi*0.19685039F;
        float ydpi = context.getResources().getDisplayMetrics().ydpi*0.19685039F;
        spanSlopSquare = (int) (xdpi*xdpi + ydpi*ydpi);
    }

    /**
     * Drops the pending long-press timer and abandons the gesture, returning the mode to pending.
     */
    private void reset() {
        handler.removeMessages(LONGPRESS);
        mode = 0;
        cancelled = true;
        multiTouchStarted = false;
    }

    public int getMode() {
        return mode;
    }

    public boolean onTouchEvent(MotionEvent ev) {

        boolean handle = false;
        final int action = ev.getAction();
        // A third finger is consumed here and only timestamped. The POINTER_DOWN case below
        // therefore never sees three pointers, and its count check catches four or more.
        if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN&&ev.getPointerCount()==3){
            threeFingerTime = System.currentTimeMillis();
            return true;
        }

        switch (action & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN: {
                if (downEvent != null) {
                    downEvent.recycle();
                }
                mode = 0;
                // Kept so that a detected pinch can replay this original down into the scale
                // detector.
                downEvent = MotionEvent.obtain(ev);
                cancelled = false;
                multiTouchStarted = false;
                slowCount = 0;
                handle = true;
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:{
                // more than two pointers, or the second pointer came more than 100 ms after the first
                if (ev.getPointerCount() > 2
                    || (downEvent != null && ev.getEventTime() - downEvent.getEventTime() > 100)) {
                    reset();
                    break;
                }
                if (!cancelled) {
                    multiTouchStarted = true;

                    if (pointerDownEvent != null) {
                        pointerDownEvent.recycle();
                    }
                    // This copy is the baseline for the span comparison and the first argument of
                    // every slide callback.
                    pointerDownEvent = MotionEvent.obtain(ev);
                    mode = MODE_PENDING;
                    // While this message is still queued, a primary up in pending mode sends
                    // nothing to the scale detector.
                    handler.sendEmptyMessageDelayed(LONGPRESS, 1000);
                    boolean boo = listener.onPointerDown(ev);
                    handle |=boo;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                if (lastPointerUpEvent != null) {
                    lastPointerUpEvent.recycle();
                }
                lastPointerUpEvent = MotionEvent.obtain(ev);
                // This fires on a lift from two pointers of a gesture not cancelled, while the mode
                // is still undecided. The 300 ms guard keeps fingers lifting from a three-finger tap
                // from also counting as a two-finger tap.
                if (!cancelled && ev.getPointerCount() == 2 && mode == MODE_PENDING
                        && System.currentTimeMillis() - threeFingerTime > 300) {
                    handle |= listener.onTwoFingerTap(ev);
                }
                GSLog.info("------ACTION_POINTER_UP------> ev.getX(1) = " + ev.getX() + " ,ev.getX(1) = "
                        + ev.getX(1) + " getPointerCount = " + ev.getPointerCount());
                break;
            }
            // Primary pointer up
            case MotionEvent.ACTION_UP:{
                // The last finger leaving within 300 ms of a third finger going down counts as a
                // three-finger tap, whatever the two-finger state is.
                if (ev.getPointerCount() == 1 && System.currentTimeMillis()-threeFingerTime < 300){
                    listener.onThreeFingerTap();
                }

                // If a secondary finger lifted more than 100 ms before this final up, the gesture
                // is dropped without calling onMultiTouchUp. When no pointer-up was ever recorded,
                // the code goes on.
                if (lastPointerUpEvent != null && ev.getEventTime() - lastPointerUpEvent.getEventTime() > 100) {
                    lastPointerUpEvent.recycle();
                    lastPointerUpEvent = null;
                    reset();
                    break;
                }
                if (!cancelled && multiTouchStarted) {
                    boolean isLongPress = handler.hasMessages(LONGPRESS);
                    MotionEvent event = MotionEvent.obtain(ev);
                    if (mode == MODE_PENDING && isLongPress) {
                        // still undecided: nothing goes to the scale detector
                    } else if (mode == MODE_SCALE) {
                        // In scale mode the scale detector receives the up so that it can end its
                        // gesture.
                        handle |= scaleDetector.onTouchEvent(ev);
                    }
                    if (lastPointerEvent != null) {
                        lastPointerEvent.recycle();
                    }
                    // The stored copy replaces and recycles the previous lastPointerEvent.
                    lastPointerEvent = event;
                    boolean boo = listener.onMultiTouchUp(ev);
                    handle |=boo;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!cancelled && multiTouchStarted) {
                    int pointerCount = ev.getPointerCount();
                    if (pointerCount == 2){
                        if (mode == MODE_PENDING){
                            // Compares the current finger spans with the spans at the second
                            // pointer down.
                            boolean moved = hasSpanChanged(pointerDownEvent, ev);
                            if (moved){
                                MotionEvent event = MotionEvent.obtain(ev);
                                // The copy takes the recorded ACTION_POINTER_DOWN action, so the
                                // scale detector gets a down followed by a pointer-down and starts
                                // its gesture at the current positions. The break then skips the
                                // mode dispatch for this event.
                                event.setAction(pointerDownEvent.getAction());
                                handle |= scaleDetector.onTouchEvent(downEvent);
                                handle |= scaleDetector.onTouchEvent(event);
                                mode = MODE_SCALE;
                                break;
                            }else {
                                // Example: after 20 moves that stay within the slop, the gesture
                                // is fixed as a slide, and later span changes no longer turn it
                                // into a pinch.
                                slowCount++;
                                if (slowCount >= 20)
                                    mode = MODE_SLIDE;
                            }
                        }
                        switch (mode) {
                            case MODE_SLIDE: {
                               handle |= listener.onTwoFingerMove(pointerDownEvent, ev);
                               break;
                            }
                            case MODE_SCALE: {
                                if (scaleDetector != null) {
                                    handle |= scaleDetector.onTouchEvent(ev);
                                }
                                break;
                            }
                            case MODE_PENDING:
                            default: {
                                // Undecided two-finger moves are still claimed as handled.
                                handle = true;
                                break;
                            }
                        }
                    }

                }
            break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (ev.getPointerCount() == 1 && System.currentTimeMillis() - threeFingerTime < 300) {
                    listener.onThreeFingerTap();
                }
                reset();
                break;
            }
        }
        // Any MOVE event is reported as consumed, even when nothing handled it.
        if (action == MotionEvent.ACTION_MOVE&&!handle)
            return true;
        return handle;
    }

    public void setScaleDetector(ScaleGestureDetector detector) {
        this.scaleDetector = detector;
    }

    /**
     * Measures how much the horizontal and vertical distance between pointers 0 and 1 changed
     * between the two events, not how far each pointer travelled. Coordinates are truncated to int
     * first. Example: spans of 100 x 0 px and then 200 x 0 px give a deltaX of 100, and 10000 does
     * not exceed a slop square of 12399, so the result is false.
     */
    private boolean hasSpanChanged(MotionEvent firstEvent, MotionEvent secondEvent) {
        int firstSpanX = Math.abs((int) firstEvent.getX(0) - (int) firstEvent.getX(1));
        int deltaX = Math.abs((int) secondEvent.getX(0) - (int) secondEvent.getX(1)) - firstSpanX;
        int firstSpanY = Math.abs((int) firstEvent.getY(0) - (int) firstEvent.getY(1));
        int deltaY = Math.abs((int) secondEvent.getY(0) - (int) secondEvent.getY(1)) - firstSpanY;
        boolean moved = deltaX * deltaX + deltaY * deltaY > spanSlopSquare;

        return moved;
    }

    /**
     * Callbacks receive the live MotionEvent passed to onTouchEvent, and a true return marks the
     * event handled.
     */
    public interface MultiTouchListener{

        /**
         * Second pointer down.
         * @param e
         */
        public boolean onPointerDown(MotionEvent e);

        /**
         * Receives the stored second-pointer-down event and the current move.
         */
        public boolean onTwoFingerMove(MotionEvent e, MotionEvent e2);

        /**
         * Primary pointer up after a two-finger gesture.
         * @param e
         */
        public boolean onMultiTouchUp(MotionEvent e);

        /**
         * A pointer lifted from two while no gesture was decided.
         */
        public boolean onTwoFingerTap(MotionEvent e);

        /**
         * Called on a final up or cancel that comes within 300 ms of a third finger going down.
         */
        public void onThreeFingerTap();
    }

}
