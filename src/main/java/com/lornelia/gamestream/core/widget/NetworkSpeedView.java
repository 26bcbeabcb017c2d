/*
 * Shows a small two-row overlay with the current traffic rate and a reported delay, and swaps its
 * background between normal, alternate and warning bitmaps. initViews must run first, because it
 * resolves the app uid, decodes the bitmaps and builds both rows. On attach, a 2-second Timer
 * posts updateNetworkSpeed to the UI thread. That method samples TrafficStats, shows the rate,
 * then calls updateBackground, which picks the background and redraws the delay. A 10-second
 * CountDownTimer keeps countdownActive true, which selects the pressed bitmaps. Detaching saves
 * the position, stops both timers and recycles the bitmaps, and the next attach reloads them.
 */
package com.lornelia.gamestream.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.TrafficStats;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.config.CoreConfig;
import com.lornelia.gamestream.core.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class NetworkSpeedView extends LinearLayout {
	private TextView downloadSpeedText, delayText;
	private TextView downloadUnitText, delayUnitText;
	
	private Timer timer;
	/**
	 * Combined received plus sent byte count from the previous sample, either for this app's uid
	 * or, when appUid is -1, for the whole device.
	 */
	private long lastTrafficBytes;
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");
	/**
	 * Latest nonzero delay in milliseconds; above 100 it selects the warning background and,
	 * outside compact layout, turns the delay text red.
	 */
	private int delayMs;
	/**
	 * Remaining 2-second ticks that force the warning background; after resetWarningCount sets 3,
	 * ticks take it 3 to 2, 2 to 1 and 1 to 0 with warning shown, and the fourth tick shows
	 * normal.
	 */
	private int warningCount;
	private SpeedCountdownTimer countdownTimer;
	/**
	 * True while the countdown runs; updateBackground then uses the pressed variant of each
	 * bitmap.
	 */
	private boolean countdownActive;
	/**
	 * Static, so one lock is shared by every instance; it guards only the posting of the
	 * background runnable, not the runnable's work.
	 */
	private static final Object lock = new Object();
	
	private BitmapDrawable normalDrawable;
	private BitmapDrawable normalPressedDrawable;
	private BitmapDrawable hevcDrawable;
	private BitmapDrawable hevcPressedDrawable;
	private BitmapDrawable warningDrawable;
	private BitmapDrawable warningPressedDrawable;
	private int appUid;
	private boolean supportHevc;
	private OnNetworkInfoListener networkInfoListener;
	private boolean compactLayout;

	/**
	 * onTick fires right after start and then each second, so the flag stays true until onFinish
	 * clears it after the full duration.
	 */
	private class SpeedCountdownTimer extends CountDownTimer {

		private SpeedCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			countdownActive = true;
		}

		@Override
		public void onFinish() {
			countdownActive = false;
		}
	}

	/**
	 * Receives the text with its unit plus the raw value: bytes per second truncated to int, or
	 * delay in milliseconds.
	 */
	public interface OnNetworkInfoListener {
		void onSpeedInfo(String speedString, int speed);
		void onDelayInfo(String delayString, int delay);
	}
	
	public NetworkSpeedView(Context context) {
		this(context, null);
	}

	public NetworkSpeedView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NetworkSpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// This dereferences normalDrawable, so initViews must have run before the view is
		// attached; bitmaps recycled by a previous detach are decoded again here.
		if (normalDrawable.getBitmap().isRecycled()) {
			loadDrawables();
		}
		// Resets the baseline so the first sample does not count traffic moved while detached; the
		// task below starts at delay 0, so its first reading is close to zero.
		lastTrafficBytes = -1 != appUid ? (TrafficStats.getUidRxBytes(appUid) + TrafficStats.getUidTxBytes(appUid))
				: (TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes());
		timer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				// The Timer runs on its own thread, so the update is posted to the view's UI
				// thread, where text and background may be changed.
				post( new Runnable() {
					@Override
					public void run() {
						updateNetworkSpeed();
					}
				});
			}
		};
		// The 2000 ms period must match the 2000.0 divisor in updateNetworkSpeed, or the shown
		// rate is scaled wrong.
		timer.schedule(task, 0, 2000);
		// Ten seconds with one-second ticks; startCountdown restarts this same timer.
		countdownTimer = new SpeedCountdownTimer(10*1000, 1000);
		countdownTimer.start();

	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		// 保存当前位置
		SPController.getInstance().setStringValue("key_network_speedview_position_x", String.valueOf(getX()));
		SPController.getInstance().setStringValue("key_network_speedview_position_y", String.valueOf(getY()));
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		
		// The background is cleared before recycling, so the view holds no drawable whose bitmap
		// is recycled.
		setBackgroundResource(0);
		
		normalDrawable.setCallback(null);
		// Each drawable's callback is dropped and its bitmap recycled; onAttachedToWindow checks
		// only normalDrawable's bitmap to decide whether to reload all six.
		normalDrawable.getBitmap().recycle();

		normalPressedDrawable.setCallback(null);
		normalPressedDrawable.getBitmap().recycle();
		
		hevcDrawable.setCallback(null);
		hevcDrawable.getBitmap().recycle();

		hevcPressedDrawable.setCallback(null);
		hevcPressedDrawable.getBitmap().recycle();

		warningDrawable.setCallback(null);
		warningDrawable.getBitmap().recycle();

		warningPressedDrawable.setCallback(null);
		warningPressedDrawable.getBitmap().recycle();
	}

	private void loadDrawables() {
		Bitmap normalBitmap;
		Bitmap normalPressedBitmap;
		Bitmap hevcBitmap;
		Bitmap hevcPressedBitmap;
		Bitmap warningBitmap;
		Bitmap warningPressedBitmap;
		// Under the new UI only two bitmaps are decoded and the hevc and warning drawables reuse
		// them, so no alternate or warning image appears there.
		if (CoreConfig.isNewUi){
			normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dl_zswk_float_menu_normal_transparent);
			normalPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dl_zswk_float_menu_normal_press);

			hevcBitmap = normalBitmap;
			warningBitmap = normalBitmap;
			hevcPressedBitmap = normalPressedBitmap;
			warningPressedBitmap = normalPressedBitmap;
		}else {
			normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dl_float_menu_normal_transparent);
			normalPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dl_float_menu_normal_press);
			hevcBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dl_float_menu_normal_transparent_new);
			hevcPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dl_float_menu_normal_press_new);

			warningBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dl_float_menu_warring_transparent);
			warningPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dl_float_menu_warring_press);
		}

		normalDrawable = new BitmapDrawable(getResources(), normalBitmap);
		normalPressedDrawable = new BitmapDrawable(getResources(), normalPressedBitmap);
		hevcDrawable = new BitmapDrawable(getResources(), hevcBitmap);
		hevcPressedDrawable = new BitmapDrawable(getResources(), hevcPressedBitmap);
		warningDrawable = new BitmapDrawable(getResources(), warningBitmap);
		warningPressedDrawable = new BitmapDrawable(getResources(), warningPressedBitmap);
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}
	
	/**
	 * Zero is ignored, so the previous delay is kept; the value is read by updateBackground on the
	 * next tick.
	 */
	public synchronized void setNetworkDealy(int delay) {
		if (delay != 0) {
			delayMs = delay;
		}
	}

	public void setOnNetworkInfoListener(OnNetworkInfoListener networkInfoListener) {
		this.networkInfoListener = networkInfoListener;
	}

	public void setSupportHevc(boolean supportHevc) {
		this.supportHevc = supportHevc;
		// Reapplies the background at once, forcing warning while warning ticks remain.
		updateBackground(warningCount > 0);
	}

	private void updateNetworkSpeed() {
		long nowTrafficBytes = 0L;
		if (-1 != appUid) {
			nowTrafficBytes = TrafficStats.getUidRxBytes(appUid) + TrafficStats.getUidTxBytes(appUid);
		} else {
			nowTrafficBytes = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
		}
		// Bytes moved since the last sample, scaled to bytes per second on the assumption of a
		// 2000 ms gap. For example, a delta of 4,000,000 bytes gives 2,000,000 B/s, shown as
		// "1.91" M/s.
		double speed = ((nowTrafficBytes - lastTrafficBytes) * 1000L) / 2000.0;
		lastTrafficBytes = nowTrafficBytes;
		// A negative delta, as when the counters go back, leaves the previous text in place.
		if (speed >= 0) {
			showSpeed(speed);
		}
		// Each tick consumes one warning tick; the background and the delay text are refreshed on
		// every tick either way.
		if (warningCount > 0) {
			warningCount--;
			updateBackground(true);
		} else {
			updateBackground(false);
		}
	}
	
	public void initViews(Context context) {
		// If the uid cannot be read, -1 makes every sample use device-wide totals.
		try {
			appUid = context.getApplicationInfo().uid;
		} catch (Exception e) {
			appUid = -1;
		}
		setFocusable(false);

		loadDrawables();

		// Defaults to true, so the delay row shows unless the preference was turned off.
		boolean isEnableTestNetworkDelay = SPController.getInstance().getBooleanValue("key_enable_test_network_delay", true);

		setOrientation(VERTICAL);
		setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

		LayoutParams speedParams;
		LayoutParams delayParams;
		// The value text and its unit share each row by weight, 4 to 5 normally and 1 to 1 in
		// compact layout; both rows reuse the same params objects.
		if (!compactLayout) {
			speedParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 4);
			speedParams.setMargins(0, 0, CommonUtils.dp2px(getContext(), 2), 0);
			delayParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5);
		} else {
			speedParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
			speedParams.setMargins(0, 0, CommonUtils.dp2px(getContext(), 2), 0);
			delayParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		}

		LinearLayout downloadLayout = new LinearLayout(context);
		downloadLayout.setOrientation(HORIZONTAL);
		downloadLayout.setGravity(Gravity.CENTER_VERTICAL);
		downloadUnitText = new TextView(context);
		downloadSpeedText = new TextView(context);
		downloadSpeedText.setMaxLines(1);
		downloadSpeedText.setLayoutParams(speedParams);
		downloadUnitText.setLayoutParams(delayParams);
		downloadLayout.addView(downloadSpeedText);
		downloadLayout.addView(downloadUnitText);

		LinearLayout delayLayout = new LinearLayout(context);
		delayLayout.setOrientation(HORIZONTAL);
		delayLayout.setGravity(Gravity.CENTER_VERTICAL);
		delayUnitText = new TextView(context);
		delayText = new TextView(context);
		delayText.setMaxLines(1);
		delayText.setLayoutParams(speedParams);
		delayUnitText.setLayoutParams(delayParams);
		delayLayout.addView(delayText);
		delayLayout.addView(delayUnitText);

		// Colours, sizes, padding and the traffic baseline are skipped in the layout editor
		// preview.
		if (!isInEditMode()) {
			downloadSpeedText.setTextColor(Color.WHITE);
			downloadUnitText.setTextColor(Color.parseColor("#989898"));
			if (-1 != appUid) {
				lastTrafficBytes = TrafficStats.getUidRxBytes(appUid) + TrafficStats.getUidTxBytes(appUid);
			} else {
				lastTrafficBytes = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
			}
			// dp2px already converts 7 dp to pixels, so the size is set with COMPLEX_UNIT_PX to
			// avoid scaling it twice.
			downloadSpeedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.dp2px(getContext(), 7));
			delayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.dp2px(getContext(), 7));
			downloadUnitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.dp2px(getContext(), 7));
			delayUnitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.dp2px(getContext(), 7));
			setPadding(CommonUtils.dp2px(getContext(), 30), 0, 0, 0);
		}

		downloadSpeedText.setGravity(Gravity.END);
		delayText.setGravity(Gravity.END);
		delayUnitText.setGravity(Gravity.START);
		downloadUnitText.setGravity(Gravity.START);

		addView(downloadLayout);
		addView(delayLayout);

		if (isEnableTestNetworkDelay) {
			delayText.setVisibility(VISIBLE);
			delayUnitText.setVisibility(VISIBLE);
		} else {
			delayText.setVisibility(GONE);
			delayUnitText.setVisibility(GONE);
		}

		// Deferred to the message queue; the fixed size is 70 by 35 dp, or 76 by 35 dp in compact
		// layout, given as FrameLayout params.
		post(new Runnable() {
			@Override
			public void run() {
				if (compactLayout) {
					setLayoutParams(new FrameLayout.LayoutParams(CommonUtils.dp2px(getContext(), 76), CommonUtils.dp2px(getContext(), 35)));
				} else {
					setLayoutParams(new FrameLayout.LayoutParams(CommonUtils.dp2px(getContext(), 70), CommonUtils.dp2px(getContext(), 35)));
				}
			}
		});
	}

	public void refreshBackground() {
		if (normalPressedDrawable != null) {
			// Shows the pressed variant chosen by supportHevc, whatever the delay or warning
			// state.
			setBackground(supportHevc ? normalPressedDrawable : hevcPressedDrawable);
		}
	}

	/**
	 * Sets the flag at once, so a background update before the first tick already uses the pressed
	 * bitmaps.
	 */
	public void startCountdown() {
		countdownActive = true;
		countdownTimer.cancel();
		countdownTimer.start();
	}

	private void showSpeed(double speed) {
		String speedString;
		// For example, 512,000 B/s shows "500" K/s, and 1,500,000 B/s is at least 1,048,576, so it
		// shows "1.43" M/s.
		if (speed >= 1024 * 1024) {
			speedString = decimalFormat.format(speed / (1024 * 1024));
			downloadSpeedText.setText(speedString);
			downloadUnitText.setText("M/s");
		} else {
			// Below one megabyte per second the value is truncated to whole K/s, so anything under
			// 1024 B/s shows 0.
			speedString = ((int) (speed / 1024)) + "";
			downloadSpeedText.setText(speedString);
			downloadUnitText.setText("K/s");
		}
		if (networkInfoListener != null) {
			speedString = formatSpeed(speed);
			networkInfoListener.onSpeedInfo(speedString, (int) speed);
		}
	}
	
	private void showDelay(int delay) {
		String delayString;
		// For example, 1,500 ms shows "1.50" s and 80 ms shows "80" ms.
		if (delay >= 1000) {
			delayString = decimalFormat.format(delay / 1000.0);
			delayText.setText(delayString);
			delayUnitText.setText("s");
		} else {
			delayString = delay + "";
			delayText.setText(delayString);
			delayUnitText.setText("ms");
		}
		if (networkInfoListener != null) {
			delayString = formatDelay(delay);
			networkInfoListener.onDelayInfo(delayString, delay);
		}
	}

	public void resetWarningCount() {
		warningCount = 3;
	}
	/**
	 * Uses the same threshold as showDelay but returns the value joined to its unit, as sent to
	 * the listener.
	 */
	public String formatDelay(int delay){
		String delayString;
		if (delay >= 1000) {
			delayString = decimalFormat.format(delay / 1000.0) + "s";
		} else {
			delayString = delay + "ms";
		}
		return delayString;
	}
	/**
	 * forceWarning picks the warning bitmap even when delayMs is at most 100; otherwise only a
	 * delay above 100 picks it.
	 */
	private void updateBackground(final boolean forceWarning) {
		synchronized (lock) {
			post(new Runnable() {
				@Override
				public void run() {
                    if (countdownActive) {
						if (delayMs <= 100 && !forceWarning) {
                            setBackground(supportHevc ? normalPressedDrawable : hevcPressedDrawable);
						} else {
                            setBackground(warningPressedDrawable);
                        }
					} else {
						if (delayMs <= 100 && !forceWarning) {
                            setBackground(supportHevc ? normalDrawable : hevcDrawable);
						} else {
							setBackground(warningDrawable);
						}
					}
                    // Only the normal layout colours the delay red above 100 ms; the compact
                    // layout keeps it white and grey.
                    if (!compactLayout) {
						delayText.setTextColor(delayMs > 100 ? Color.RED : Color.WHITE);
						delayUnitText.setTextColor(delayMs > 100 ? Color.RED : Color.parseColor("#989898"));
					} else {
						delayText.setTextColor(Color.WHITE);
						delayUnitText.setTextColor(Color.parseColor("#989898"));
					}
					// The delay text is redrawn only here, so it changes every 2 seconds or on
					// setSupportHevc, not when the delay is set.
					showDelay(delayMs);
				}
			});
		}
	}

	/**
	 * Uses the same thresholds as showSpeed with a space and unit appended; for example, 512,000
	 * B/s gives "500 K/s".
	 */
	private String formatSpeed(double speed) {
		String speedString;
		if (speed >= 1024 * 1024) {
			speedString = decimalFormat.format(speed / (1024 * 1024)) + " M/s";
		} else {
			speedString = ((int) (speed / 1024)) + " K/s";
		}
		return speedString;
	}
}
