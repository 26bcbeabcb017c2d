/*
 * Turns raw MotionEvents into calls on an OnGestureListener: down, up, pointer up, scroll,
 * long-press start and end, and numeric states through onStateChange. A held press becomes a long
 * press when handler message 1 fires after a delay. While the press is held, each move restarts a
 * background tick loop, and if no move follows, that loop posts message 2 to report state 4. Moves
 * of at least 20 px also post delayed check runnables, whose timers repeat onScroll while
 * pendingDx, pendingDy and longPressed stay unchanged. aPosDown is created on ACTION_DOWN, so move
 * and pointer-down handling need a prior down.
 */
package com.evvovia.gamestream.core.widget.streamview;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.evvovia.gamestream.core.constant.ConstantData;
import com.evvovia.gamestream.core.utils.GSLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TouchGestureDetector {
   private int mTouchSlopSquare;
   private int mDoubleTapSlopSquare;
   private int mLargeTouchSlopSquare;
   private boolean mIsLongpressEnabled;
   /**
    * Down positions as x,y pairs, with pair k at indexes 2k and 2k+1. Casting to short drops the
    * fractions.
    */
   short[] aPosDown;

   private MotionEvent mCurrentDownEvent;
   private MotionEvent mPreviousUpEvent;
   /**
    * Set in dispatchLongPress and cleared on up, cancel and cancelGesture. The timer tasks read it
    * from their own threads.
    */
   boolean longPressed;

   private boolean mMultiTouchEnabled;
   private ExecutorService extService;

   public TouchGestureDetector(Context context, TouchGestureDetector.OnGestureListener listener) {
      this(context, listener, (Handler) null);
   }

   public TouchGestureDetector(Context context, TouchGestureDetector.OnGestureListener listener, Handler handler) {
      // A null context, or a target SDK below FROYO (API 8), turns multi-touch handling off.
      this(context, listener, handler, context != null && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.FROYO);
   }

   public TouchGestureDetector(Context context, TouchGestureDetector.OnGestureListener listener, Handler handler, boolean mutiEnabled) {
      // Without a handler, the default Handler constructor binds to the calling thread's looper.
      if (handler != null) {
         mHandler = new TouchGestureDetector.GestureHandler(handler);
      } else {
         mHandler = new TouchGestureDetector.GestureHandler();
      }

      mListener = listener;
      mIsLongpressEnabled = true;
      // Must run after mListener is set, because it throws when the listener is null.
      initTouchSlop(context, mutiEnabled);
   }

   /**
    * Field initializers run before the constructor body, so a down event uses 75 + 75 = 150 ms
    * unless setLongPressTimeout changed this value first.
    */
   private int mLongPressTimeout = 75;

   private final Handler mHandler;
   final TouchGestureDetector.OnGestureListener mListener;
   private void initTouchSlop(Context context, boolean multi) {
      if (mListener == null) {
         throw new NullPointerException("OnGestureListener must not be null");
      } else {
         mMultiTouchEnabled = multi;
         int touchSlop;
         int doubleTapSlop;
         int largeSlop;
         if (context == null) {
            touchSlop = ViewConfiguration.getTouchSlop();
            largeSlop = touchSlop + 2;
            // With no context the slops are unscaled: large slop is touch slop + 2, and double-tap
            // slop is a fixed 100.
            doubleTapSlop = 100;
         } else {
            float density = context.getResources().getDisplayMetrics().density;
            ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
            // 18 dp rounded to pixels. At density 3 this is (int)(54 + 0.5) = 54, so the square is
            // 2916.
            largeSlop = (int) (18.0F * density + 0.5F);
            doubleTapSlop = configuration.getScaledDoubleTapSlop();
         }

         mTouchSlopSquare = touchSlop * touchSlop;
         mLargeTouchSlopSquare = largeSlop * largeSlop;
         mDoubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
         GSLog.info("scale scale 00 mTouchSlopSquare = " + mTouchSlopSquare + " , mLargeTouchSlopSquare = " + mLargeTouchSlopSquare + " ,mDoubleTapSlopSquare = " + mDoubleTapSlopSquare);
      }
   }

   /**
    * The screen position of the last down or move, shifted right by half of
    * DL_BOTTOM_STATUS_BAR_HEIGHT. It is passed with every onStateChange.
    */
   float rawX, rawY;
   /**
    * NaN means no move is pending; the check tasks skip their cancel test while either value is NaN.
    * (-1 would collide with a real offset of 1 px.)
    */
   float pendingDx = Float.NaN, pendingDy = Float.NaN;
   private boolean timerStopped = false;
   /**
    * Counts 200 ms sleeps of the tick loop. The loop thread and the UI thread both write it.
    */
   private volatile int timerTicks = 0;
   private long lastMoveTime;

   public boolean onTouchEvent(MotionEvent ev) {

      int action = ev.getAction();
      float x = ev.getX();
      float y = ev.getY();
      int id = ev.getPointerId(ev.getActionIndex());
      boolean handled = false;

      // The masked codes are the MotionEvent constants DOWN 0, UP 1, MOVE 2, CANCEL 3,
      // POINTER_DOWN 5 and POINTER_UP 6.
      switch (action &= MotionEvent.ACTION_MASK) {
         case 0:
            GSLog.info("scale scale 00 action_down");
            rawX = ev.getRawX()+ ((ConstantData.DL_BOTTOM_STATUS_BAR_HEIGHT)/2);
            rawY = ev.getRawY();

            if (mCurrentDownEvent != null) {
               mCurrentDownEvent.recycle();
            }

            // A copy is kept because the framework reuses ev after dispatch. The earlier copy is
            // recycled first.
            mCurrentDownEvent = MotionEvent.obtain(ev);

            if (mIsLongpressEnabled) {
               GSLog.info("scale scale 00 action_down 2");
               long longPressHoldTime = 75L + mLongPressTimeout;

               // Only one long-press message can be pending. By default it fires at downTime + 150
               // ms unless an up, cancel or pointer-down removes it.
               this.mHandler.removeMessages(1);
               this.mHandler.sendEmptyMessageAtTime(1, mCurrentDownEvent.getDownTime() + longPressHoldTime);
            }
            // Sized from the pointers present at down, usually one, which gives two slots.
            aPosDown = new short[ev.getPointerCount()* 2];
            aPosDown[0] = (short)ev.getX();
            aPosDown[1] = (short)ev.getY();
            handled |= mListener.onDown(ev);
            break;
         case 1:
            GSLog.info("scale scale 00 action_up");
            MotionEvent currentUpEventx = MotionEvent.obtain(ev);
            // Ends an active long press: state 2, the tick loop stopped, then onLongPressEnd.
            if (longPressed) {
               GSLog.info("touch touch 长按结束");
               mListener.onStateChange(2, rawX, rawY);
               stopTimer();
               mListener.onLongPressEnd(ev);
               longPressed = false;
            }
            if (mPreviousUpEvent != null) {
               mPreviousUpEvent.recycle();
            }

            mPreviousUpEvent = currentUpEventx;
            // Removing message 1 here keeps a tap shorter than the delay from ever reaching
            // dispatchLongPress.
            mHandler.removeMessages(1);
            longPressed = false;

            handled |= mListener.onUp(ev);
            break;
         case 2:
            GSLog.info("scale scale 00 action_move");
            rawX = ev.getRawX()+ ((ConstantData.DL_BOTTOM_STATUS_BAR_HEIGHT)/2);
            rawY = ev.getRawY();
            MotionEvent ev2 = MotionEvent.obtain(ev);
            int pCount = ev.getPointerCount();
            float preDX;
            float preDY;
            if (pCount == 1) {
               // Offsets are down minus current and keep their sign. Down at (100,100) and a move
               // to (110,85) give -10 and 15, which is ignored; a move to (125,100) gives -25 and
               // passes.
               preDX = aPosDown[0] - ev.getX();
               preDY = aPosDown[1] - ev.getY();
               if (!(Math.abs(preDX) >= 20f) && !(Math.abs(preDY) >= 20f))
                  return handled;

               // Posted before pendingDx and pendingDy are updated. The runnable compares against
               // their values when it runs, so any later move that changes them stops the check.
               this.mHandler.postDelayed(new MoveCheckRunnable(this, preDX, preDY, ev2), 50);
               pendingDx = preDX;
               pendingDy = preDY;
               handled |= mListener.onScroll(ev);
               // State 4 is sent when more than 200 ms have passed since the previous long-press
               // move, otherwise state 3.
               if (longPressed ) {
                  if ((System.currentTimeMillis() - lastMoveTime) > 200) {
                     mListener.onStateChange(4, rawX, rawY);
                  } else {
                     mListener.onStateChange(3, rawX, rawY);
                  }
                  lastMoveTime = System.currentTimeMillis();
                  timerTicks = 0;
                  // Resetting timerTicks restarts the countdown of the loop already running. On
                  // the single-thread executor the newly queued loop waits until that loop ends.
                  startTimer();
               }
            }else {
               // Distances here are absolute, and the down position is looked up by pointer id (x
               // at id*2, y at id*2+1), using the last stored pair when the id has no pair.
               int moveIndex = ev.getActionIndex();
               // With two stored pairs (length 4), pointer id 3 gives min(3, 1) * 2 = 2, which is
               // the second pair.
               int downSlot = Math.min(ev.getPointerId(moveIndex), aPosDown.length / 2 - 1) * 2;
               preDY = Math.abs(aPosDown[downSlot + 1] - ev.getY(moveIndex));
               preDX = Math.abs(aPosDown[downSlot] - ev.getX(moveIndex));
               // Unlike the single-pointer branch, the check is posted and the pending values are
               // set even below 20 px. Only onScroll is gated.
               this.mHandler.postDelayed(new MultiMoveCheckRunnable(this, preDX, preDY, ev2), 50);
               pendingDx = preDX;
               pendingDy = preDY;
               if ((preDY >= 20f) || preDX >= 20f) {
                  handled |= mListener.onScroll(ev);
               }
            }
            break;
         case 3:
            GSLog.info("scale scale 00 action_cancel");
            if (longPressed) {
               GSLog.info("touch touch 长按结束1");
               mListener.onStateChange(2, rawX, rawY);
               stopTimer();
               mListener.onLongPressEnd(ev);
               longPressed = false;
            }
            cancelGesture();
            break;
         case 5:
            if (mMultiTouchEnabled) {
               // Grows the array by one pair, and the new pair starts at 0.
               short[] posList = new short[this.aPosDown.length + 2];

               for (int posindex = 0; posindex < this.aPosDown.length; ++posindex) {
                  posList[posindex] = this.aPosDown[posindex];
               }
               this.aPosDown = posList;
               // fill the empty slots of the new pointer with its down position
               for (int i = posList.length - 1; i > this.aPosDown.length - 3; --i) {
                  if (this.aPosDown[i] == 0) {
                     if (i % 2 != 0) {
                        this.aPosDown[i] = (short) ev.getY(ev.getActionIndex());
                     } else {
                        this.aPosDown[i] = (short) ev.getX(ev.getActionIndex());
                     }
                  }
               }
               handled |= mListener.onDown(ev);

               // Ends any long-press state with state 2 but does not call onLongPressEnd.
               cancelGesture();

               break;
            }
            break;
         case 6:
            GSLog.info("scale scale 00 action_point up");
            // Only forwards the event, and aPosDown keeps the lifted pointer's pair.
            handled |= mListener.onPointerUp(ev);
            break;
      }
      return handled;
   }

   /**
    * Sends state 2 even when no long press is active, then stops the tick loop and drops any
    * pending long-press and idle messages.
    */
   private void cancelGesture() {
      if (mListener != null) {
         mListener.onStateChange(2, rawX, rawY);
      }
      stopTimer();
      mHandler.removeMessages(1);
      mHandler.removeMessages(2);
      longPressed = false;
   }

   public boolean isLongpressEnabled() {
      return mIsLongpressEnabled;
   }

   public void setLongpressEnabled(boolean isLongpressEnabled) {
      mIsLongpressEnabled = isLongpressEnabled;
   }

   public void setLongPressTimeout(int timeout) {
      this.mLongPressTimeout = timeout;
   }

   /**
    * Receives the touch gesture callbacks of this detector.
    */
   public interface OnGestureListener {
      boolean onDown(MotionEvent event);

      boolean onPointerUp(MotionEvent event);

      boolean onScroll(MotionEvent event);

      void onLongPress(MotionEvent event);

      void onLongPressEnd(MotionEvent event);

      boolean onUp(MotionEvent event);

      void onStateChange(int state, float x, float y);
   }

   /**
    * Message 1 starts a long press and message 2 reports state 4. Any other code throws.
    */
   private class GestureHandler extends Handler {
      GestureHandler() {
      }

      GestureHandler(Handler handler) {
         super(handler.getLooper());
      }

      @Override
      public void handleMessage(Message msg) {
         switch (msg.what) {
            case 1:
               TouchGestureDetector.this.dispatchLongPress();
               return;
            case 2:
               if (mListener != null) {
                  mListener.onStateChange(4, rawX, rawY);
               }
               return;
            default:
               throw new RuntimeException("Unknown message " + msg);
         }
      }
   }

   /**
    * Reports state 1 before setting longPressed, then passes the stored down copy, not the latest
    * event.
    */
   private void dispatchLongPress() {
      GSLog.info("touch touch 长按开始");
      mListener.onStateChange(1, rawX, rawY);
      longPressed = true;
      mListener.onLongPress(mCurrentDownEvent);
   }



   /**
    * The loop checks the flag only after each 200 ms sleep, so it exits within about 200 ms.
    */
   private void stopTimer() {
      timerStopped = true;
      timerTicks = 0;
   }
   private void startTimer() {
      if (extService == null) {
         extService = Executors.newSingleThreadExecutor();
      }
      timerStopped = false;
      timerTicks = 0;
      extService.execute(new Runnable() {
         @Override
         public void run() {
            while (!timerStopped) {
               timerTicks++;
               // Tick 1 runs at once and tick 5 comes after four sleeps, so message 2 follows
               // about 800 ms without a move.
               if (timerTicks == 5) {
                  if (mHandler != null) {
                     mHandler.sendEmptyMessage(2);
                  }
               }
               if (timerTicks > 500) { // keep the counter past 5 so the message is not sent again
                  timerTicks = 6;
               }
               try {
                  Thread.sleep(200); //200毫秒
               } catch (InterruptedException e) {
                  // An interrupt does not end the loop. Only timerStopped does.
                  e.printStackTrace();
               }
            }
         }
      });
   }
}
