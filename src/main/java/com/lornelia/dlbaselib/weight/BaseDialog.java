/*
 * Base for the library's alert dialogs. onCreate inflates the subclass layout with the constructor
 * context, then calls initData, initWindow and initViews in that order, so the window and views
 * exist before those hooks use them. show and dismiss act only while the owning Activity is not
 * finishing, and they catch any exception and print it.
 */
package com.lornelia.dlbaselib.weight;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

public abstract class BaseDialog extends AlertDialog {

	/**
	 * Context given to the constructor, kept because getContext() returns a themed wrapper; it is
	 * used for inflation and for the finishing check.
	 */
	protected Context context;

	/**
	 * Inflated root view; stays null when getLayoutId returns 0.
	 */
	protected View contentView;

	protected BaseDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;
	}

	public int getColor(int id) {
		return ContextCompat.getColor(getContext(), id);
	}

	public String getString(int id) {
		return getContext().getResources().getString(id);
	}

	@Override
	public void dismiss() {
		try {
			if (isSafeToShow()) {
				super.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected boolean isSafeToShow() {
		// getContext() is the dialog's theme wrapper, so the context passed in is checked.
		if (context instanceof Activity) {
			return !((Activity) context).isFinishing();
		}
		return true;
	}

	public void setNotCancelable() {
		setCancelOptions(false, false);
	}

	public void setCancelOptions(final boolean cancelable,
			final boolean cancelabelOutside) {
		setCancelable(cancelable);
		setCanceledOnTouchOutside(cancelabelOutside);
	}

	public void enableCancel() {
		setCancelOptions(true, true);
	}

	/**
	 * Height wraps the content and the dialog is centered.
	 */
	protected void setDialogWidth(int width) {
		applyWindowLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER);
	}

	public void applyWindowLayout(int width, int height, int gravity) {
		if (getWindow() == null) {
			return;
		}
		final WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = width;
		params.height = height;
		getWindow().setGravity(gravity);
		getWindow().setAttributes(params);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A layout id of 0 means no content view is set and contentView stays null.
		if (getLayoutId() != 0) {
			final LayoutInflater inflater = LayoutInflater.from(context);
			contentView = inflater.inflate(getLayoutId(), null);
			setContentView(contentView);
		}
		initData();
		initWindow();
		initViews();
	}

	protected void initData() {

	}

	protected void initWindow() {

	}

	protected void initViews() {

	}

	@Override
	public void show() {
		try {
			if (isSafeToShow()) {
				super.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected abstract int getLayoutId();

}
