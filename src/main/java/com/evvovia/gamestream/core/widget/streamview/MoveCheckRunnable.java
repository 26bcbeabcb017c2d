/*
 * Runs 50 ms after a single-pointer move. If the detector's pending offsets still equal this
 * move's offsets, no newer move has replaced them, and a new Timer fires a MoveCheckTimerTask at
 * once and then every 50 ms.
 */
package com.evvovia.gamestream.core.widget.streamview;

import android.view.MotionEvent;

import java.util.Timer;

class MoveCheckRunnable implements Runnable {
   final float dx, dy;
   final MotionEvent event;
   final TouchGestureDetector detector;

   MoveCheckRunnable(TouchGestureDetector detector, float dx, float dy, MotionEvent event) {
      this.detector = detector;
      this.dx = dx;
      this.dy = dy;
      this.event = event;
   }

   @Override
   public void run() {
      if (detector.pendingDx == dx && detector.pendingDy == dy) {
         // Each qualifying run creates its own Timer and so its own thread.
         final java.util.Timer Timer = new Timer();
         Timer.schedule(new MoveCheckTimerTask(this,Timer), 0, 50);
      }
   }
}
