/*
 * Sizes a SurfaceView to the video frame times a zoom factor plus touch padding, and in
 * touch-screen mode turns finger gestures into mouse-style calls on a StreamViewListener. Each
 * touch goes to both a single-pointer TapGestureDetector and a MultiTouchGestureDetector. Their
 * listeners map coordinates back through the inverse zoom matrix and post Messages to
 * StreamEventHandler, which replays them as onTouchDown, onTouchUp and onTouchMove after fixed
 * millisecond delays. Changes to zoom, to the video size and from doStretch alter the measured
 * size through requestLayout. Once releaseHandler or release runs, no further delayed touch
 * messages are posted.
 */
package com.lornelia.gamestream.core.widget.streamview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;

import com.lornelia.gamestream.core.utils.GSLog;

/**
 * 视频流的渲染会需要通过布局进行缩放
 * 需要自定义View进行处理
 */
public class StreamView extends SurfaceView {
    /**
     * Default frame size until setVideoSize or doStretch replaces it; onMeasure multiplies it by
     * zoomLevel.
     */
    private int videoWidth = 1920;
    private int videoHeight = 1080;
    /**
     * Extra pixels added to the measured size after zooming, set by setTouchPointerPadding.
     */
    private int touchPaddingWidth = 0;
    private int touchPaddingHeight = 0;
    private TapGestureDetector touchDetector;
    /**
     * Set by initView in every constructor; onMeasure sets a size only when it is true.
     */
    private boolean ready;
    /**
     * Holds a scale of 1/zoomLevel, which mapTouchEvent uses to turn view coordinates back into
     * unzoomed frame coordinates.
     */
    private Matrix inverseZoomMatrix;
    /**
     * Set by setVideoSize when the frame ratio equals 16:9 as a float, and read by doStretch.
     */
    private boolean aspectLocked;
    private boolean wideScreen;
    private Matrix zoomMatrix;
    private float zoomLevel = 1.0f;
    private boolean touchScreenMode = false;
    private MultiTouchGestureDetector scaleDetector;
    /**
     * Every gesture callback and StreamEventHandler call this without a null check, so a listener
     * must be set before touch-screen touches arrive.
     */
    private StreamViewListener streamViewListener;
    /**
     * Static, so setSupportZoom on one view changes the zoom limit for every StreamView.
     */
    public static float maxZoom = 2.0f;
    /**
     * True between onLongPress and onLongPressUp; while it is true, one-finger scrolls drag the
     * pointer instead of scrolling. A two-finger tap also clears it.
     */
    boolean longPressing = false;
    private OnSizeChangedListener sizeChangedListener;
    private com.lornelia.gamestream.core.base.IGamesListener gamesListener;
    private boolean cursorLocked;

    /**
     * Built with Handler's no-argument constructor, so its messages run on the Looper of the
     * thread that constructed the view.
     */
    private StreamEventHandler eventHandler = new StreamEventHandler();

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StreamView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * onTouchDown and onTouchUp receive the copy of the MotionEvent made in sendTouchMessage, not
     * the detector's own event.
     */
    public interface StreamViewListener {
        public void onTouchStart();

        public void onTouchEnd();

        void onScrollStep(boolean isScrollUp);

        void onTouchDown(int x, int y, boolean down, MotionEvent event);

        void onTouchUp(int x, int y, boolean down, MotionEvent event);

        void onTouchMove(int x, int y, boolean down);

        void onGestureBegin();
    }

    public interface OnSizeChangedListener {
        void onSizeChanged3(int w, int h, int oldw, int oldh);
    }

    /**
     * 销毁释放hander
     */
    public void releaseHandler(){
        if(null != eventHandler){
            // Without this, queued touch messages would still reach the listener.
            eventHandler.removeMessages(StreamEventHandler.LEFT_BUTTON_DOWN);
            eventHandler.removeMessages(StreamEventHandler.RELASE_LEFT_BUTTON_DOWN);
            eventHandler.removeMessages(StreamEventHandler.MOVE_MOUSE);
            // Nulling it makes every later sendTouchMessage return without posting, and no method
            // here creates a new handler.
            eventHandler = null;
        }
    }

    /**
     * Turns single-pointer gestures into pointer moves and press/release pairs. lastDownEvent is
     * the anchor for one-finger scroll steps, and firstScroll makes the first scroll of a gesture
     * move the pointer once.
     */
    private class SimpleTouchListener extends TapGestureDetector.GestureListenerAdapter {
        private MotionEvent lastDownEvent;
        private boolean firstScroll = true;

        /**
         * Ends the drag that onLongPress began: the release (down false) arrives 40 ms later,
         * while onTouchEnd and the hold-mark removal run at once. The hold mark gets raw view
         * coordinates, not zoom-mapped ones.
         */
        @Override
        public void onLongPressUp(MotionEvent e) {
            MotionEvent touchEvent = mapTouchEvent(e);
            sendTouchMessage(StreamEventHandler.LEFT_BUTTON_DOWN, (int) touchEvent.getX(), (int) touchEvent.getY(), false, e, 40);

            longPressing = false;
            streamViewListener.onTouchEnd();
            if (gamesListener != null) {
                gamesListener.onTouchHoldViewChange(0, e.getX(), e.getY());
            }
        }

        /**
         * Moves the pointer at once, then presses at 35 ms and releases at 75 ms; unlike
         * plunkMouseDown, it calls neither onGestureBegin nor onTouchEnd.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            MotionEvent touchEvent = mapTouchEvent(e);
            streamViewListener.onTouchMove((int) touchEvent.getX(), (int) touchEvent.getY(), true);
            sendTouchMessage(StreamEventHandler.LEFT_BUTTON_DOWN, (int) touchEvent.getX(), (int) touchEvent.getY(), true, e, 35);
            sendTouchMessage(StreamEventHandler.LEFT_BUTTON_DOWN, (int) touchEvent.getX(), (int) touchEvent.getY(), false, e, 75);
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Kept as a copy so it outlives the callback; it is the first anchor that onScroll
            // measures against.
            lastDownEvent = MotionEvent.obtain(e);
            return true;
        }

        /**
         * Presses at 35 ms and sets longPressing, so later onScroll calls drag with the button
         * held until onLongPressUp releases it.
         */
        @Override
        public void onLongPress(MotionEvent e) {
            MotionEvent touchEvent = mapTouchEvent(e);
            streamViewListener.onGestureBegin();
            streamViewListener.onTouchMove((int) touchEvent.getX(), (int) touchEvent.getY(), true);
            sendTouchMessage(StreamEventHandler.LEFT_BUTTON_DOWN, (int) touchEvent.getX(), (int) touchEvent.getY(), true, e, 35);
            longPressing = true;
            if (gamesListener != null) {
                gamesListener.onTouchHoldViewChange(1, e.getX(), e.getY());
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            GSLog.info("----onScroll----> " + longPressing + " getPointerCount = " + e2.getPointerCount() + " getCurrentMode = " + scaleDetector.getMode());
            if (longPressing) {
                MotionEvent touchEvent2 = mapTouchEvent(e2);
                streamViewListener.onTouchMove((int) touchEvent2.getX(), (int) touchEvent2.getY(), false);
            } else if (zoomLevel == 1.0f && scaleDetector.getMode() == 0) {
                // Scroll steps happen only at zoom 1 and while the multi-touch detector reports
                // mode 0. With no anchor, the distance is measured from y = 0.
                float currentY = e2.getY();
                float anchorY = lastDownEvent == null ? 0.0f : lastDownEvent.getY();
                float dis = currentY - anchorY;

                if (firstScroll) {
                    // 首次滚动时先将指针移动到当前触摸位置
                    MotionEvent touchEvent2 = mapTouchEvent(MotionEvent.obtain(e2));
                    streamViewListener.onTouchMove((int) touchEvent2.getX(), (int) touchEvent2.getY(), false);
                    firstScroll = false;
                }

                // One step per 40 px of vertical travel, because the anchor moves to the current
                // event after each step. Example: down at y=100 and a move to y=145 give dis=45,
                // so onScrollStep(false) fires and the anchor becomes 145; moving on to y=150
                // gives dis=5 and no step. A finger moving down reports false.
                if (dis > 40.0f) {
                    streamViewListener.onScrollStep(false);
                    if (lastDownEvent != null)
                        lastDownEvent.recycle();
                    lastDownEvent = MotionEvent.obtain(e2);
                } else if (dis < -40.0f) {
                    streamViewListener.onScrollStep(true);
                    if (lastDownEvent != null)
                        lastDownEvent.recycle();
                    lastDownEvent = MotionEvent.obtain(e2);
                }
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            GSLog.info("--------> e.getX() = " + e.getX() + " ,e.getRawX() = " + e.getRawX());
            GSLog.info("--------> e.getY() = " + e.getY() + " ,e.getRawY() = " + e.getRawY());
            plunkMouseDown(e, e);
            return true;
        }

        /**
         * Moves the pointer, then queues a press at 35 ms and a release at 75 ms. onTouchEnd runs
         * straight away, so it reaches the listener before either queued message. Its one caller
         * passes the same event for both parameters.
         */
        private void plunkMouseDown(MotionEvent e1, MotionEvent e2) {
            MotionEvent touchEvent = mapTouchEvent(e1);
            streamViewListener.onGestureBegin();
            streamViewListener.onTouchMove((int) touchEvent.getX(), (int) touchEvent.getY(), true);
            sendTouchMessage(StreamEventHandler.LEFT_BUTTON_DOWN, (int) touchEvent.getX(), (int) touchEvent.getY(), true, e2, 35);
            sendTouchMessage(StreamEventHandler.LEFT_BUTTON_DOWN, (int) touchEvent.getX(), (int) touchEvent.getY(), false, e2, 75);
            streamViewListener.onTouchEnd();
        }

        @Override
        public boolean onUp(MotionEvent e) {
            streamViewListener.onTouchEnd();
            // Re-arms the one-time pointer move for the next scroll gesture.
            firstScroll = true;
            GSLog.info("onUp");
            return true;
        }
    }

    /**
     * Called by every constructor, so ready is true and both matrices exist before the first
     * measure or touch.
     */
    private void initView(Context context) {
        ready = true;
        touchDetector = new TapGestureDetector(context, new SimpleTouchListener(), null, true);
        scaleDetector = new MultiTouchGestureDetector(context, null, new TouchGestureListener());
        zoomLevel = 1.0f;
        zoomMatrix = new Matrix();
        inverseZoomMatrix = new Matrix();
    }

    /**
     * Handles gestures with more than one finger: two-finger vertical scroll steps, a two-finger
     * tap and a three-finger tap.
     */
    private class TouchGestureListener implements MultiTouchGestureDetector.MultiTouchListener {
        private MotionEvent lastEvent = null;

        @Override
        public boolean onTwoFingerMove(MotionEvent originalEvent, MotionEvent motionEvent) {
            float currentY = motionEvent.getY();
            float anchorY = lastEvent == null ? 0.0f : lastEvent.getY();
            float dis = currentY - anchorY;

            // Steps every 10 px, with the opposite sign to one-finger scrolling, so moving down
            // reports true. Example: anchor y=300 and an event at y=312 give dis=12, so
            // onScrollStep(true) fires and the anchor becomes 312. getY() reads the first pointer.
            if (dis > 10.0f) {
                streamViewListener.onScrollStep(true);
                if (lastEvent != null)
                    lastEvent.recycle();
                lastEvent = MotionEvent.obtain(motionEvent);
            } else if (dis < -10.0f) {
                streamViewListener.onScrollStep(false);
                if (lastEvent != null)
                    lastEvent.recycle();
                lastEvent = MotionEvent.obtain(motionEvent);
            }

            return true;
        }

        @Override
        public boolean onPointerDown(MotionEvent event) {
            streamViewListener.onGestureBegin();
            // This stores the baseline that onTwoFingerMove measures against. It is cleared again
            // in onMultiTouchUp.
            lastEvent = MotionEvent.obtain(event);
            return true;
        }

        @Override
        public boolean onMultiTouchUp(MotionEvent event) {
            if (lastEvent != null) {
                lastEvent.recycle();
                lastEvent = null;
            }
            streamViewListener.onTouchEnd();
            return false;
        }

        @Override
        public boolean onTwoFingerTap(MotionEvent event) {
            GSLog.info("-----onDoubleTouchSingleTap---> " + event.getX() + " e.getRawX() " + event.getRawX());
            longPressing = false;
            // Reads pointer index 1, so the event must carry at least two pointers; the click
            // lands at the second finger's mapped position.
            MotionEvent touchEvent = mapSecondPointerEvent(event);
            // Queues four calls, in delay order: onTouchDown(false) at 40 ms, onTouchMove(true) at
            // 45 ms, onTouchUp(true) at 80 ms and onTouchUp(false) at 120 ms.
            sendTouchMessage(StreamEventHandler.LEFT_BUTTON_DOWN, (int) touchEvent.getX(), (int) touchEvent.getY(), false, event, 40);
            sendTouchMessage(StreamEventHandler.MOVE_MOUSE, (int) touchEvent.getX(), (int) touchEvent.getY(), true, event, 45);
            sendTouchMessage(StreamEventHandler.RELASE_LEFT_BUTTON_DOWN, (int) touchEvent.getX(), (int) touchEvent.getY(), true, event, 80);
            sendTouchMessage(StreamEventHandler.RELASE_LEFT_BUTTON_DOWN, (int) touchEvent.getX(), (int) touchEvent.getY(), false, event, 120);
            return true;
        }

        @Override
        public void onThreeFingerTap() {
            streamViewListener.onTouchStart();
        }
    }

    /**
     * Packs x, y, down and a copy of the event into a Bundle and posts it to run after delay
     * milliseconds. Messages from one gesture replay in delay order, and nothing is posted once
     * the handler is released.
     */
    private void sendTouchMessage(int msg, int x, int y, boolean down, MotionEvent event, int delay) {
        if (null == eventHandler) {
            return;
        }
        Message message = Message.obtain(eventHandler);
        message.what = msg;
        Bundle bundle = new Bundle();
        bundle.putInt("x", x);
        bundle.putInt("y", y);
        bundle.putBoolean("down", down);
        bundle.putParcelable("event", MotionEvent.obtain(event));
        message.setData(bundle);
        eventHandler.sendMessageDelayed(message, delay);
    }

    public StreamView(Context context) {
        super(context);
        initView(context);
    }

    public StreamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public StreamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Resets to zoom 1 first, then sets the limit. With false, maxZoom is 1, so any zoomIn from 1
     * with a non-negative delta clamps back to 1 and returns false.
     */
    public void setSupportZoom(boolean support) {
        resetZoom();
        maxZoom = support ? 2.0f : 1.0f;
    }

    public void setTouchPointerPadding(int width, int height) {
        touchPaddingWidth = width;
        touchPaddingHeight = height;
        requestLayout();
    }

    /**
     * Leaving touch-screen mode drops the zoom to 1; entering it keeps the current zoom.
     */
    public void setTouchScreenMode(boolean active) {
        touchScreenMode = active;
        if (!active)
            setZoom(1.0f);
    }

    public int getTouchPointerPaddingHeight() {
        return touchPaddingHeight;
    }

    public int getTouchPointerPaddingWidth() {
        return touchPaddingWidth;
    }

    public float getZoom() {
        return zoomLevel;
    }

    /**
     * Compared with a 0.0001 tolerance, so float drift after repeated zoomIn and zoomOut still
     * counts as reaching the limit.
     */
    public boolean isAtMinZoom() {
        return zoomLevel < 1 + 0.0001f;
    }

    public boolean isAtMaxZoom() {
        return zoomLevel > (maxZoom - 0.0001f);
    }

    public boolean isWideScreen() {
        return wideScreen;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.concat(zoomMatrix);
        canvas.restore();
    }

    /**
     * Ignores the parent's measure specs: the size is (int)(video × zoom) + padding. For example,
     * 1920×1080 at zoom 1.5 with no padding measures 2880×1620.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ready) {
            setMeasuredDimension((int) (videoWidth * zoomLevel) + touchPaddingWidth, (int) (videoHeight * zoomLevel) + touchPaddingHeight);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangedListener != null)
            sizeChangedListener.onSizeChanged3(w, h, oldw, oldh);
    }

    /**
     * Outside touch-screen mode the default SurfaceView handling applies and no gesture is
     * produced. The |= always runs the multi-touch detector too, even when the tap detector has
     * already consumed the event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchScreenMode) {
            return super.onTouchEvent(event);
        }
        boolean result = touchDetector.onTouchEvent(event);
        result |= scaleDetector.onTouchEvent(event);
        return result;
    }

    public void setOnSizeChangedListener(OnSizeChangedListener sizeChangedListener) {
        this.sizeChangedListener = sizeChangedListener;
    }

    /**
     * Returns a new copy moved by the inverse zoom, for example a touch at (800, 400) at zoom 2
     * becomes (400, 200). The caller's event is left unchanged.
     */
    private MotionEvent mapTouchEvent(MotionEvent event) {
        MotionEvent copy = MotionEvent.obtain(event);
        float[] pts = new float[]{copy.getX(), copy.getY()};
        inverseZoomMatrix.mapPoints(pts);
        copy.setLocation(pts[0], pts[1]);
        return copy;
    }

    /**
     * Uses the same mapping, but starts from pointer 1 and sets it as the copy's location, so
     * getX() and getY() return the second finger's mapped position.
     */
    private MotionEvent mapSecondPointerEvent(MotionEvent event) {
        MotionEvent copy = MotionEvent.obtain(event);
        float[] pts = new float[]{copy.getX(1), copy.getY(1)};
        inverseZoomMatrix.mapPoints(pts);
        copy.setLocation(pts[0], pts[1]);
        return copy;
    }

    public void resetZoom() {
        zoomLevel = 1.0f;
        setZoom(zoomLevel);
        requestLayout();
    }

    public void setScaleGestureDetector(ScaleGestureDetector scaleDetector) {
        this.scaleDetector.setScaleDetector(scaleDetector);
    }

    /** The input helper takes the view's touch gestures and sends them as mouse input. */
    public void setInputHelper(com.lornelia.gamestream.core.binding.helper.InputHelper inputHelper) {
        setStreamViewListener(inputHelper);
    }

    /** The stream screen's listener: a long press shows its touch-hold mark until the finger lifts. */
    public void setIGamesListener(com.lornelia.gamestream.core.base.IGamesListener gamesListener) {
        this.gamesListener = gamesListener;
    }

    /** True while the remote cursor is held at the centre (pointer locked by the game). */
    public boolean isCursorLocked() {
        return cursorLocked;
    }

    public void setCursorLocked(boolean cursorLocked) {
        this.cursorLocked = cursorLocked;
    }

    /** Touches forwarded from views above the stream (the touch-hold layer, the game handle). */
    public boolean handleTouchEvent(MotionEvent event, boolean force) {
        // Without force this follows the same rule as onTouchEvent; force feeds the detectors even
        // outside touch-screen mode.
        if (!touchScreenMode && !force) {
            return false;
        }
        boolean result = touchDetector.onTouchEvent(event);
        result |= scaleDetector.onTouchEvent(event);
        return result;
    }

    /** Back to the unzoomed picture. */
    public void reset() {
        resetZoom();
    }

    /** Drops pending touch messages; the view sends nothing after this. */
    public void release() {
        releaseHandler();
    }

    public void setStreamViewListener(StreamViewListener listener) {
        this.streamViewListener = listener;
    }

    /**
     * zoomLevel must not be 0, since the inverse matrix divides by it; both matrices are rebuilt
     * from scratch on each call.
     */
    public void setZoom(float zoomLevel) {
        this.zoomLevel = zoomLevel;
        zoomMatrix.setScale(this.zoomLevel, this.zoomLevel);
        inverseZoomMatrix.setScale(1 / this.zoomLevel, 1 / this.zoomLevel);
        requestLayout();
    }

    public void doStretch(int width, int height, float widthHeightRatio) {
        GSLog.info("---doStretch--0-> " + width + " * " + height);
        // Fits the largest box of the given ratio inside width × height. With ratio 16/9,
        // 2400×1080 has 2400 > 1920, so width becomes 1920 and height stays 1080. 1080×2400 keeps
        // width 1080, and height becomes (int)(1080 / 1.7777778) = 607.
        if ((float) width > (float) height * widthHeightRatio) {
            width = (int) ((float) height * widthHeightRatio);
        } else {
            height = (int) ((float) width / widthHeightRatio);
        }
        GSLog.info("---doStretch--1-> " + width + " * " + height);
        videoWidth = width;
        videoHeight = height;
        zoomLevel = 1.0f;
        setZoom(zoomLevel);
        requestLayout();
        // 1.7777778f is 16/9 as a float. As in setVideoSize, a 16:9 picture is wideScreen, and it
        // stays true whenever setVideoSize locked the aspect.
        wideScreen = aspectLocked || widthHeightRatio == 1.7777778f;
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        // Exact float comparison: only a ratio that rounds to the same float as 16/9, such as
        // 1920/1080 or 1280/720, sets wideScreen.
        wideScreen = (float) width * 1f / (float) height == 1.7777778f;
        aspectLocked = wideScreen;
        requestLayout();
    }

    /**
     * Clamps to maxZoom and returns false when the result is within 0.0001 of it or above. With
     * maxZoom 2, 1.8 + 0.3 = 2.1 is clamped to 2 and returns false, while 1.2 + 0.3 = 1.5 returns
     * true.
     */
    public boolean zoomIn(float delta) {
        zoomLevel += delta;
        boolean withinBounds = true;
        if (zoomLevel > maxZoom - 0.0001f) {
            zoomLevel = maxZoom;
            withinBounds = false;
        }
        setZoom(zoomLevel);
        return withinBounds;
    }

    /**
     * Mirrors zoomIn at the lower limit 1: for example, 1.3 − 0.5 = 0.8 becomes 1 and returns
     * false.
     */
    public boolean zoomOut(float delta) {
        zoomLevel -= delta;
        boolean withinBounds = true;
        if (zoomLevel < 1 + 0.0001f) {
            zoomLevel = 1.0f;
            withinBounds = false;
        }
        setZoom(zoomLevel);
        return withinBounds;
    }

    /**
     * Runs the queued touch messages on the handler's Looper and turns each code back into one
     * listener call with the stored x, y, down and event.
     */
    public class StreamEventHandler extends Handler {
        //视图左键事件
        private static final int LEFT_BUTTON_DOWN = 100;
        //视图盖上左键事件
        private static final int RELASE_LEFT_BUTTON_DOWN = 101;
        // 移动鼠标
        private static final int MOVE_MOUSE = 102;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LEFT_BUTTON_DOWN:
                    streamViewListener.onTouchDown(msg.getData().getInt("x"), msg.getData().getInt("y"), msg.getData().getBoolean("down"), (MotionEvent) msg.getData().getParcelable("event"));
                    break;
                case RELASE_LEFT_BUTTON_DOWN:
                    streamViewListener.onTouchUp(msg.getData().getInt("x"), msg.getData().getInt("y"), msg.getData().getBoolean("down"), (MotionEvent) msg.getData().getParcelable("event"));
                    break;
                // This case passes x, y and down only; the stored event copy is not handed on.
                case MOVE_MOUSE:
                    streamViewListener.onTouchMove(msg.getData().getInt("x"), msg.getData().getInt("y"), msg.getData().getBoolean("down"));
                    break;
                default:
                    break;
            }
        }
    }
}
