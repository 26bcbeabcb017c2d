/*
 * The multi-pointer counterpart of the single-pointer move check. It runs 50 ms after a move. Only
 * if the pending offsets still match does it start a Timer that runs MultiMoveCheckTimerTask
 * immediately and then every 50 ms.
 */
package com.evvovia.gamestream.core.widget.streamview;

import android.view.MotionEvent;

import java.util.Timer;

class MultiMoveCheckRunnable implements Runnable {
   final float dx, dy;
   final MotionEvent event;
   final TouchGestureDetector detector;

   MultiMoveCheckRunnable(TouchGestureDetector detector, float dx, float dy, MotionEvent event) {
      this.detector = detector;
      this.dx = dx;
      this.dy = dy;
      this.event = event;
   }

   @Override
   public void run() {
      if (detector.pendingDx == dx && detector.pendingDy == dy) {
         final java.util.Timer Timer = new Timer();
         Timer.schedule(new MultiMoveCheckTimerTask(this,Timer), 0, 50);
      }
   }
}
