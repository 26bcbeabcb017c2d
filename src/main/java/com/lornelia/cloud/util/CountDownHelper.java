package com.lornelia.cloud.util;

import android.os.CountDownTimer;

/**
 * Forwards CountDownTimer ticks and finish to a TickListener. onTick and onFinish dereference
 * listener, so one must be set before start.
 */
public class CountDownHelper extends CountDownTimer {
	public static final long INTERVAL_MS = 1000;
	private static final long DEFAULT_DURATION_MS = 5000;

	private TickListener listener;

	public interface TickListener {
		void onTick(long millisUntilFinished);

		void onFinish();
	}

	/**
	 * This leaves listener null. The public constructors chain here and set it right after.
	 */
	private CountDownHelper(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	/**
	 * cancel and notify finish immediately
	 */
	public void stop() {
		// Cancel first so no further tick arrives. onFinish then runs directly, and calling stop
		// after a natural finish invokes it a second time.
		cancel();
		onFinish();
	}

	public void setListener(TickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onFinish() {
		listener.onFinish();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		listener.onTick(millisUntilFinished);
	}

	/**
	 * 构造函数
	 * 
	 * @param millisInFuture
	 *            The number of millis in the future from the call to
	 *            {@link #start()} until the countdown is done and
	 *            {@link #onFinish()} is called.
	 * @param countDownInterval
	 *            The interval along the way to receive
	 *            {@link TickListener#onTick(long)} callbacks.
	 * @param listener
	 *            the tick and finish callbacks
	 */
	public CountDownHelper(long millisInFuture, long countDownInterval,
			CountDownHelper.TickListener listener) {
		super(millisInFuture, countDownInterval);
		this.listener = listener;

	}

	/**
	 * 构造函数, ticks every {@link #INTERVAL_MS} millis
	 * 
	 * @param millisInFuture
	 *            The number of millis in the future from the call to
	 *            {@link #start()} until the countdown is done and
	 *            {@link #onFinish()} is called.
	 * @param listener
	 *            the tick and finish callbacks
	 */
	public CountDownHelper(long millisInFuture, TickListener listener) {
		this(millisInFuture, INTERVAL_MS);
		this.listener = listener;
	}

	/**
	 * 构造函数, counts down {@link #DEFAULT_DURATION_MS} millis and ticks every
	 * {@link #INTERVAL_MS} millis
	 * 
	 * @param listener
	 *            the tick and finish callbacks
	 */
	public CountDownHelper(TickListener listener) {
		this(DEFAULT_DURATION_MS, INTERVAL_MS);
		this.listener = listener;
	}


}
