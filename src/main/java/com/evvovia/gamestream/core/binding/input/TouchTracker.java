package com.evvovia.gamestream.core.binding.input;

import android.view.View;

import com.evvovia.gamestream.core.utils.GSLog;
import com.evvovia.games.communication.dlstream.DLStreamSession;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Class to control a touch tracking process
 */
public class TouchTracker {
    private final DLStreamSession connection;
    private final int mode;
    private final View view;

    /**
     * Last reported point. onMove updates it only after handleMove, so handleMove still sees the
     * previous point.
     */
    private float lastX = 0, lastY = 0;

    private int width, height;

    /**
     * Touch-down point, fixed for the whole gesture; isNear measures against these fields.
     */
    private float startX = 0, startY = 0;
    /**
     * Reset together in press. The timer thread reads moved and longPressed under this object's
     * lock.
     */
    private boolean moved, released, longPressed;
    private long downTime = 0;
    private Timer pressTimer;

    private double distanceTravelled;

    public TouchTracker(DLStreamSession streamSession, int trackMode, int screenWidth, int screenHeight,View v) {
        connection = streamSession;

        mode = trackMode;

        width = screenWidth;
        height = screenHeight;

        view = v;
    }

    /**
     * Cancel the press timer - need to synch on this for occasions
     * when the action up event occurs while the timer is going off
     */
    private synchronized void cancelTimer() {
        if (pressTimer != null) {
            pressTimer.cancel();
            pressTimer = null;
        }
    }

    /**
     * Until the gesture counts as moved, jitter inside the 20 px box adds up as path length.
     * Reaching 25 px in total, or leaving the box, marks it moved and cancels the long press. The
     * startX/startY parameters shadow the fields and are only passed on to the session.
     */
    private synchronized void handleMove(int x, int y, int ax, int ay, float startX, float startY) {
        if (!moved && !longPressed) {
            if (isNear(x, y)) {
                distanceTravelled += Math.sqrt(Math.pow(x - lastX, 2) + Math.pow(y - lastY, 2));

                if (distanceTravelled >= 25) {
                    moved = true;
                    cancelTimer();
                }
            }
            else {

                // Leaving the box sets the session's pending flag. onUp clears it only on the path
                // that is neither a tap nor a long press.
                moved = true;
                cancelTimer();
                //发送触摸模拟数据给主机
                connection.pending = true;
                connection.sendRepairMouseMove3(ax,ay, 8, false,startX,startY,longPressed);

            }
        }
        else {
            //发送触摸模拟数据给主机
            connection.sendRepairMouseMove3(ax,ay, 8, false,startX,startY,longPressed);
        }
    }

    // Within +/- 20 px
    private boolean isNear(float x, float y) {
        // Compares against the touch-down fields, not handleMove's parameters. The int cast
        // truncates, so 20.9 px still counts as near.
        int deltaX = (int)Math.abs(x - startX);
        int deltaY = (int)Math.abs(y - startY);

        return deltaX <= 20 && deltaY <=20;
    }

    private byte getTouchButton(){


        byte mCurrentTouchButton = 1;

        // Mode 1 uses button 3; every other mode uses button 1.
        if (mode == 1) {
            mCurrentTouchButton = 3;
        }else{
            mCurrentTouchButton = 1;
        }


        return mCurrentTouchButton;

    }

    private boolean isTap() {
        // A tap ends within 250 ms of touch-down, with the last point still within 20 px of the
        // start.
        long duration = System.currentTimeMillis() - downTime;

        return isNear(lastX, lastY) && duration <= 250;
    }
    /**
     * 实现长按功能
     */
    private synchronized void startLongPressTimer(){
        // Daemon timer, so a pending press never keeps the process alive.
        pressTimer = new Timer(true);
        pressTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                // Uses the same lock as cancelTimer, so a cancel that wins the race leaves
                // pressTimer null and this run does nothing.
                synchronized (TouchTracker.this) {
                    // This may execute even after we cancel, so we need to handle that
                    if (moved) {
                        // No more action
                        return;
                    }

                    if (pressTimer == null) {
                        // Timer cancelled
                        return;
                    }



                    // Cancels the consumed timer, ending its thread, so a later cancelTimer has
                    // nothing to cancel.
                    cancelTimer();

                    longPressed = true;

                    //发送按下功能

                    connection.sendMouseButtonDownInternal(getTouchButton(), lastX, lastY, false);

                    //发送触摸位置
                    connection.onCursorEvent(lastX,lastY,6,true);
                }
            }
        }, 400); // 400ms for a long press

    }
    /**
     * Terminates the current tracking operation
     */
    public void end() {
        released = true;

        cancelTimer();

        // The button is down on the host only if the long-press timer fired, so only then is a
        // release sent.
        if (longPressed) {
            connection.sendMouseButtonUpInternal(getTouchButton(), lastX, lastY,false);
        }
    }

    public int getMode() {
        return mode;
    }

    public boolean isReleased() {
        return released;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Invoked on a touch down event
     * @param tx x position of the touch
     * @param ty y position of the touch
     * @return always true
     */
    public boolean press(float tx,float ty) {

        view.getWidth();
        view.getHeight();


        lastX = tx;
        startX = tx;

        lastY = ty;
        startY = ty;

        downTime = System.currentTimeMillis();

        // Every gesture starts clean. A stale longPressed would send an unmatched button-up from
        // onUp or end.
        moved = longPressed = released = false;
        distanceTravelled = 0;

        /* Set a timer and send a mouse press input if it fires */
        if(mode==0){
            // Only mode 0 arms the long press, and only mode 0 forwards movement.
            startLongPressTimer();
        }

        return true;
    }

    /**
     * Invoked on a touch move event
     * @param tx x position of the touch
     * @param ty y position of the touch
     * @return always true
     */
    public boolean onMove(float tx,float ty,int ax,int ay,float startX,float startY) {

        //交互模式 鼠标下移动位置

        float x = tx;
        float y = ty;

        /* Only act when the position actually changed */
        if (x != lastX || y != lastY ) {

            if(mode==0){
                handleMove((int)x, (int)y,ax,ay,startX,startY);
            }

            lastX = x;
            lastY = y;

        }


        return true;
    }

    /**
     * Invoked on a touch up event
     * @param tx x position of the touch
     * @param ty y position of the touch
     */
    public void onUp(float tx,float ty) {

        float x = tx;
        float y = ty;
        cancelTimer();

        byte rButton = getTouchButton();

        if (longPressed) {

            GSLog.info("scale scale 100 touchup 00000: "+rButton);

            // Long press: the timer already sent the down, so only the release goes out here.
            connection.sendMouseButtonUpInternal(rButton, x, y,false);
        }
        else if (isTap()) {
            GSLog.info("scale scale 100 touchup 00001 : "+rButton);

            // A tap sends a full click. The 100 ms sleep blocks the calling thread between down
            // and up; an interrupt only shortens it.
            connection.sendMouseButtonDown(rButton, x, y);

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Do nothing
            }
            connection.sendMouseButtonUp(rButton, x, y);


        }
        else {
            GSLog.info("scale scale 100 touchup 00002 : "+rButton);

            connection.sendMouseButtonUp(rButton, x, y);

            // Clears the pending flag that handleMove set when the touch left the box.
            connection.pending = false;
        }



    }

}
