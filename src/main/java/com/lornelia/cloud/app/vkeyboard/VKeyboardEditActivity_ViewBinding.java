/*
 * Binds the background image, keyboard container and root frame of VKeyboardEditActivity by id,
 * and clears those fields again in unbind. No listeners are attached, so unbinding only nulls the
 * fields.
 */
package com.lornelia.cloud.app.vkeyboard;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

public class VKeyboardEditActivity_ViewBinding implements Unbinder {
	private VKeyboardEditActivity target;
	
	
	@UiThread
	public VKeyboardEditActivity_ViewBinding(VKeyboardEditActivity target) {
		// Searches from the window's decor view, so the ids must exist somewhere in the activity's
		// window.
		this(target, target.getWindow().getDecorView());
	}
	
	
	@UiThread
	public VKeyboardEditActivity_ViewBinding(VKeyboardEditActivity target, View source) {
		this.target = target;
		
		target.mImgBg = Utils.findRequiredViewAsType(source, R.id.vkeyboardEditAct_id_bg, "field 'mImgBg'", ImageView.class);
		target.mVkeyboardLayout = Utils.findRequiredViewAsType(source, R.id.vkeyboardAct_id_keyboard, "field 'mVkeyboardLayout'", RelativeLayout.class);
		target.mRootView = Utils.findRequiredViewAsType(source, R.id.vkeyboardAct_id_root_view, "field 'mRootView'", FrameLayout.class);
	}
	
	
	@Override
	@CallSuper
	public void unbind() {
		VKeyboardEditActivity target = this.target;
		// A second unbind throws, because the first one clears target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		target.mImgBg = null;
		target.mVkeyboardLayout = null;
		target.mRootView = null;
	}
}
