package com.fennevia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class NoScrollGridView extends GridView {

	OnTouchInvalidPositionListener onTouchInvalidPositionListener;

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupDefaults();
	}

	public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupDefaults();
	}

	public NoScrollGridView(Context context) {
		super(context);
		setupDefaults();
	}

	/**
	 * Disabled by default, so with a listener set, touches stop at the enabled check below unless
	 * the view is re-enabled.
	 */
	private void setupDefaults() {
		setClickable(false);
		setPressed(false);
		setEnabled(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A measure size must fit below the two mode bits, hence the shift by two. AT_MOST with
		// that size makes the grid measure all its rows, for use inside a scrolling parent.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no listener set, touches go straight through to GridView.
		if (onTouchInvalidPositionListener == null) {
			return super.onTouchEvent(ev);
		}

		if (!isEnabled()) {
			// A disabled view that is clickable still consumes the touch
			// events, it just doesn't respond to them.
			return isClickable() || isLongClickable();
		}

		int motionPosition = pointToPosition((int) ev.getX(), (int) ev.getY());

		// Only a release on empty space reaches the listener. super still receives the event so
		// the grid ends its touch state, and the listener's result decides whether the event is
		// consumed.
		if (ev.getAction() == MotionEvent.ACTION_UP
				&& motionPosition == INVALID_POSITION) {
			super.onTouchEvent(ev);
			return onTouchInvalidPositionListener
					.onTouchInvalidPosition(motionPosition);
		}

		return super.onTouchEvent(ev);
	}

	public void setOnTouchInvalidPositionListener(
			OnTouchInvalidPositionListener listener) {
		onTouchInvalidPositionListener = listener;
	}

	public interface OnTouchInvalidPositionListener {
		/**
		 * Called when a touch event has occurred that does not correspond to an
		 * item in the list.
		 * 
		 * @return Return true if the touch event should not be rethrown to
		 *         further views.
		 */
		boolean onTouchInvalidPosition(int motionEvent);
	}

}
