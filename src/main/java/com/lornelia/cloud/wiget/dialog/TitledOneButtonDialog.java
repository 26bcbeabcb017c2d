/*
 * Alert dialog with a custom title, message and single OK button. The layout is inflated in the
 * constructor but installed into the window only by applySize after show(), which also sizes and
 * centers the window using indices into DimensionIds.ids. OK dismisses the dialog and then calls
 * ButtonListener.onConfirm if one is set.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.date.DimensionIds;

import com.lornelia.cloud.R;

public class TitledOneButtonDialog extends AlertDialog {

	private View contentView;
	private TextView titleView;
	private TextView messageView;
	private Button okButton;
	private ButtonListener listener;
	/**
	 * Sizes are indices into DimensionIds.ids, not pixels; 0 means wrap content, so by default the
	 * width comes from entry 520 and the height wraps.
	 */
	private int height = 0, width = 520;

	public TitledOneButtonDialog(Context context) {
		super(context, R.style.loading_dialog);
		setCancelable(true);
		// Back cancels, but a touch outside does not.
		setCanceledOnTouchOutside(false);

		contentView = getLayoutInflater().inflate(
				R.layout.dialog_onebtn_title, null);
		titleView = (TextView) contentView.findViewById(R.id.dialog_title);
		messageView = (TextView) contentView.findViewById(R.id.dialog_content);
		okButton = (Button) contentView.findViewById(R.id.dialog_onebtn_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onConfirm();
				}
			}
		});
	}

	public void setButtonText(String text) {
		if (okButton != null) {
			okButton.setText(text);
		}
	}

	/**
	 * Takes a String, so it overloads rather than overrides AlertDialog's setTitle(CharSequence)
	 * and writes only the custom title view.
	 */
	public void setTitle(String text) {
		if (titleView != null) {
			titleView.setText(text);
		}
	}

	@Override
	public void show() {
		// Any failure, including the cast or a bad size index, is swallowed; a bad index fails
		// after super.show(), leaving the window shown without the size applied.
		try {
			// Nothing is shown for an activity that is finishing.
			// getContext() is the dialog's theme wrapper; its base is the context passed in.
			Context host = ((ContextWrapper) getContext()).getBaseContext();
			if ((host instanceof Activity)
					&& ((Activity) host).isFinishing()) {
				return;
			}
			super.show();
			applySize();
		} catch (Exception e) {
			// show failures are ignored
		}
	}

	public void setMessage(String message) {
		if (messageView != null) {
			messageView.setText(message);
		}

	}

	public void setSize(int width, int height) {
		// Both values must be positive or the call is ignored, so a size cannot be set back to
		// wrap content here.
		if (width > 0 && height > 0) {
			this.width = width;
			this.height = height;
		}
	}

	private void applySize() {
		// The inflated view is installed here, after the window exists, not in the constructor.
		getWindow().setContentView(contentView);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		if (width > 0) {
			params.width = getSizePixels(width);
		} else {
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		}
		if (height > 0) {
			params.height = getSizePixels(height);
		} else {
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		}
		getWindow().setGravity(Gravity.CENTER);

		getWindow().setAttributes(params);
	}

	 public int getSizePixels(int value){
		 // Reads the dimension resource at that index and returns its pixel size; e.g. 520 reads
		 // entry 520. An index outside the array throws.
		 return getContext().getResources().getDimensionPixelSize(DimensionIds.ids[value]);
	 }

	public void setListener(ButtonListener listener) {
		this.listener = listener;
	}

	public interface ButtonListener {
		void onConfirm();
	}
}
