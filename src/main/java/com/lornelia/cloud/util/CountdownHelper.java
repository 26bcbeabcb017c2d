/*
 * Counts down on a java.util.Timer and relays each tick through an Android Handler, so the
 * listener's onTick and onFinish run on the thread whose Looper built the helper, not on the timer
 * thread. The constructors set count, which defaults to 5 ticks, and period, which defaults to
 * 1000 ms. start schedules a task that posts one message per period. The handler reports the
 * remaining count and decrements it; on the last tick it calls cancel and then onFinish.
 */
package com.lornelia.cloud.util;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 倒计时帮助类 谨记{@code start}之后调用{@code cancel()}释放资源
 *
 */
public class CountdownHelper {

    private final int tickWhat;
    private final int defaultCount;
    private final long defaultPeriod;
    /**
     * Remaining ticks. It is decremented in place and never reset, so calling start again after a
     * finished run reports 1 once and then finishes.
     */
    private int count;
    private long period;
    private final int startCount;
    private Timer timer;

    private TimerTask task;
    private final CountdownListener listener;

    /**
     * Also removes queued tick messages, so no onTick arrives after cancel. The cancelled Timer is
     * dropped, so a later start makes a new one.
     */
    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }


    public CountdownHelper(CountdownListener listener) {
        this.tickWhat = 1;
        this.defaultCount = 5;
        this.defaultPeriod = 1000;
        this.count = defaultCount;
        this.period = defaultPeriod;
        this.startCount = 0;

        this.listener = listener;
    }

    public CountdownHelper(int count, CountdownListener listener) {
        this.tickWhat = 1;
        this.defaultCount = 5;
        this.defaultPeriod = 1000;
        this.count = defaultCount;
        this.period = defaultPeriod;
        this.startCount = 0;

        this.count = count;
        this.listener = listener;
    }

    public CountdownHelper(int count, long period, CountdownListener listener) {
        this.tickWhat = 1;
        this.defaultCount = 5;
        this.defaultPeriod = 1000;
        this.count = defaultCount;
        this.period = defaultPeriod;
        this.startCount = 0;

        this.count = count;
        this.period = period;
        this.listener = listener;
    }

    /**
     * Call cancel before calling start again. Each call schedules a new task on the same Timer,
     * and two live tasks would both post ticks and drain count twice as fast.
     */
    public void start() {
        if (listener == null) {
            return;
        }
        if (timer == null) {
            timer = new Timer();
        }
        if (count <= 0) {
            // 对于某些时候传入count=0，直接响应onFinish方法，防止不符合预期的情况
            if (listener != null) {
                listener.onFinish();
            }
            return;
        }
        task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(tickWhat);
            }
        };
        // The task repeats every period milliseconds on the Timer's own thread until it is
        // cancelled. The task only posts a message, so no listener code runs on that thread.
        timer.schedule(task, count, period);
    }

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs the helper, and that thread must have one. Example with count 3: onTick(3),
     * onTick(2), onTick(1), then cancel and onFinish.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == tickWhat) {
                listener.onTick(count);
                if (count <= 1) {
                    cancel();
                    listener.onFinish();
                } else {
                    count--;
                }
            }
        }
    };

    public interface CountdownListener {

        void onTick(int remainCount);

        void onFinish();
    }

}
