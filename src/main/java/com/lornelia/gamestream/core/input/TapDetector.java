/*
 * Turns one pointer's touch sequence into mouse button and move events on a StreamConnection.
 * sendMouseMove starts a sequence by recording the touch-down point and time; for type 0 it also
 * arms a 650 ms daemon timer that presses the button if the finger stays still. onMove passes
 * later positions to processMove, which marks the gesture as moved once it leaves a 20-pixel
 * square around the start or travels 25 pixels, and this cancels the timer. sendClick ends the
 * sequence with a release after a long press or a short click for a quick tap. The timer task
 * reads and writes the same flags inside a block synchronized on this object, as
 * scheduleLongPress, disconnect and processMove do.
 */
package com.lornelia.gamestream.core.input;

import android.view.View;

import app.stream.connection.StreamConnection;

import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;

import java.util.Timer;
import java.util.TimerTask;

public class TapDetector {
    private final StreamConnection sink;

    /**
     * The pending long-press timer. It is null when none is armed or after disconnect, and the
     * timer task checks this before firing.
     */
    private Timer timer;

    private final View view;
    /**
     * Set by getAverageLatency and cleared by sendMouseMove. While it is true, sendClick does
     * nothing.
     */
    private boolean released;
    private final int pointerId;
    private final int sourceId;
    /**
     * Set once the finger leaves the start square or travels far enough. It blocks the long press
     * and makes processMove forward every later point.
     */
    private boolean moved;
    /**
     * Set by the timer task after it sends a button down, so that the release paths send the
     * matching button up.
     */
    private boolean longPressed;
    /**
     * Only type 0 arms the long press and forwards moves. Type 1 also selects event type 3 instead
     * of 1.
     */
    private final int type;
    /**
     * Path length in pixels, summed while the finger stays inside the start square.
     */
    private double travelled;

    private float lastX = 0;
    private float lastY = 0;
    private float startX = 0;
    private float startY = 0;

    /**
     * Touch-down time in epoch milliseconds, which isTap compares against its 250 ms limit.
     */
    private long downTime = 0;

    public TapDetector(StreamConnection sink, int type, int pointerId, int sourceId, View view) {
        this.sink = sink;
        this.type = type;
        this.pointerId = pointerId;
        this.sourceId = sourceId;
        this.view = view;
    }

    /**
     * Arms a new daemon timer whose task runs 650 ms later. The task presses the button at the
     * last known position unless the gesture has moved or the timer has been cleared. Its check
     * runs under the same lock as disconnect, so a cancelled timer's task returns without sending.
     */
    private synchronized void scheduleLongPress() {
        this.timer = new Timer(true);
        this.timer.schedule(new TimerTask(){

            @Override
            public void run() {
                synchronized (TapDetector.this){
                    if ((TapDetector.this.moved) || (TapDetector.this.timer == null)) {
                        return;
                    }

                    // Cancelling the timer first ends its thread and turns a later cancel into a
                    // no-op.
                    TapDetector.this.disconnect();
                    TapDetector.this.longPressed = true;

                    // Sends the button down at the last position seen by onMove, not at the
                    // touch-down point. It then sends a move to that same point with the flag
                    // true.
                    TapDetector.this.sink.sendMouseButtonDown(TapDetector.this.getEventType(),
                            TapDetector.this.lastX, TapDetector.this.lastY);

                    TapDetector.this.sink.onTouchMove(TapDetector.this.lastX,
                            TapDetector.this.lastY, 6, true);
                }
            }
        }, 650L);
    }

    /**
     * Cancels and drops the pending timer. Calling it again, or when no timer is armed, does
     * nothing.
     */
    private synchronized void disconnect()
    {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    /**
     * The event type sent with each button event: 3 for type 1, and 1 for every other type.
     */
    private byte getEventType()
    {
        if (this.type == 1) {
            return 3;
        }

        return 1;
    }

    /**
     * A tap needs the last recorded position to lie within 20 pixels of the start on each axis,
     * and no more than 250 ms since touch-down. For example, a release 12 px away at 180 ms
     * counts, but one at 300 ms does not.
     */
    private boolean isTap(){

        long runTime = System.currentTimeMillis() - downTime;

        return (isNearStart(lastX, lastY)) && (runTime <= 250);
    }

    /**
     * Ends the gesture by marking it released, so a later sendClick is ignored. It also cancels
     * any pending long press and releases the button if the long press has fired.
     */
    public void getAverageLatency()
    {
        this.released = true;
        disconnect();
        if (this.longPressed) {
            this.sink.sendMouseButtonUp(getEventType(),
                    this.lastX, this.lastY);
        }
    }

    /**
     * Returns the detector type given to the constructor.
     */
    public int getSettings()
    {
        return this.type;
    }

    /**
     * Reports whether getAverageLatency has ended the current gesture.
     */
    public boolean getElapsedTime()
    {
        return this.released;
    }

    /**
     * Offsets are truncated to int before the check, and the area tested is a square, not a
     * circle. For example, dx 20.9 becomes 20 and passes, while dx 21 fails.
     */
    private boolean isNearStart(float x, float y){

        int offsetX = (int)Math.abs(x - startX);
        int offsetY = (int)Math.abs(y - startY);

        return (offsetX <= cMouseRightClickConfusion) && (offsetY <= cMouseRightClickConfusion);
    }

    /**
     * Ignored once the gesture is released. After a long press it only sends a button up at the
     * given point. Otherwise a touch that passes isTap gets a down and an up, with a 100 ms sleep
     * on the calling thread between them, and any other touch sends nothing.
     */
    public void sendClick(float x, float y)
    {
        if (this.released) {
            return;
        }
        // Cancels the long-press timer first, so it cannot fire after this release.
        disconnect();

        byte eventType = getEventType();

        if (this.longPressed) {
            this.sink.sendMouseButtonUp(eventType, x, y);
        }
        else if (isTap()) {
            this.sink.sendMouseButtonDown(eventType, x, y);
            try {
                Thread.sleep(100);
            } catch (InterruptedException localInterruptedException) {
            }
            this.sink.sendMouseButtonUp(eventType, x, y);
        }
    }

    /**
     * Starts a new gesture at (x, y). It resets the start and last points, the touch-down time and
     * all flags before type 0 arms the long-press timer, and it always returns true.
     */
    public boolean sendMouseMove(float x, float y)
    {
        int viewWidth = this.view.getWidth();
        int viewHeight = this.view.getHeight();

        lastX = x;
        startX = x;

        lastY = y;
        startY = y;

        downTime = System.currentTimeMillis();

        released = false;
        moved = false;
        travelled = 0;

        longPressed = false;

        if (this.type == 0) {
            scheduleLongPress();
        }

        return true;
    }

    /**
     * Ignores a repeat of the last position. processMove runs before lastX and lastY are updated,
     * so its distance step measures from the previous point.
     */
    public boolean onMove(float x, float y, int cursorCount, int scrollCount, float cursorX,
            float cursorY)
    {
        if ((x != lastX) || (y != lastY)){
            if (this.type == 0) {
                processMove((int)x, (int)y, cursorCount, scrollCount, cursorX, cursorY);
            }
            lastX = x;
            lastY = y;
        }

        return true;
    }

    /**
     * Until the gesture is moved or long-pressed, a point outside the start square marks it moved,
     * cancels the timer and sends one move. A point inside only adds its step to travelled. For
     * example, start (100,100) followed by (115,100), (110,100) and (100,100) adds 15, 5 and 10;
     * the total of 30 passes 25 and marks the gesture moved without sending anything.
     */
    private synchronized void processMove(int moveX, int moveY, int cursorCount, int scrollCount,
            float cursorX, float cursorY)
    {
        if ((!moved) && (!longPressed)) {
            float x = moveX;
            float y = moveY;
            if (!isNearStart(x, y)) {
                this.moved = true;
                disconnect();

                // While GameStreamActivity.streamActive is set, the touch point goes to
                // onTouchMove. Otherwise the cursor and count values go to sendRepairMouseMove.
                if (GameStreamActivity.streamActive) {
                    this.sink.onTouchMove(x, y, 6, true);
                } else {
                    this.sink.sendRepairMouseMove(cursorCount, scrollCount, 8, false, cursorX, cursorY);
                }
                return;
            }
            travelled += Math.sqrt(Math.pow(x - lastX, 2.0D) +
                    Math.pow(y - lastY, 2.0D));
            if (travelled >= cMouseConfusionInchesConst) {
                this.moved = true;
                disconnect();
            }
            return;
        }

        // Once the gesture is moved or long-pressed, each new point is forwarded, with the flag
        // false on the touch path instead of true.
        if (GameStreamActivity.streamActive) {
            this.sink.onTouchMove(moveX, moveY, 6, false);
        } else {
            this.sink.sendRepairMouseMove(cursorCount, scrollCount, 8, false, cursorX, cursorY);
        }
    }

    // 手指单击移动超过 20 才触发鼠标移动.
    private static final int cMouseRightClickConfusion = 20;

    // 在 25 像素距离以上，才产生鼠标移动.
    private static final double cMouseConfusionInchesConst = 25;
}
