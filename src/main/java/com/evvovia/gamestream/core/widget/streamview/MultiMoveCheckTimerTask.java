package com.evvovia.gamestream.core.widget.streamview;

import java.util.Timer;
import java.util.TimerTask;

class MultiMoveCheckTimerTask extends TimerTask {
   final MultiMoveCheckRunnable runnable;

   final java.util.Timer Timer;
   MultiMoveCheckTimerTask(MultiMoveCheckRunnable runnable, Timer Timer) {
      this.runnable = runnable;
      this.Timer = Timer;
   }

   @Override
   public void run() {
      // Keeps repeating only while the move is unchanged and a long press is active. Even a
      // cancelling run still calls onScroll once, and it never cancels while either value is NaN.
      if (!Float.isNaN(runnable.detector.pendingDx) && !Float.isNaN(runnable.detector.pendingDy)) {
         if (runnable.detector.pendingDx == runnable.dx && runnable.detector.pendingDy == runnable.dy) {
            if (!runnable.detector.longPressed) {
               Timer.cancel();
            }
         } else {
            Timer.cancel();
         }

      }
      runnable.detector.mListener.onScroll(runnable.event);
   }
}
