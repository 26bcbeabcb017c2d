/*
 * Shows a full-screen virtual keyboard editor. It sizes the root view to the display, reads the
 * keyboard configuration from intent extras, lays out an optional background image, and hands
 * everything to VirtualKeyboardSupport to build the keyboard. System bars are kept hidden by
 * re-posting hideUiRunnable whenever a visibility change reveals them. The presenter is created in
 * initViews, registers itself through setPresenter, and is told of destruction in onDestroy.
 */
package com.lornelia.cloud.app.vkeyboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.vkeyboard.bean.VkeyboardBgBean;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.data.io.user.DLUserManager;
import com.lornelia.cloud.util.CacheCleaner;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.util.ImageLoader;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.support.VirtualKeyboardSupport;

import java.io.Serializable;

public class VKeyboardEditActivity extends BaseAcitivity implements VKeyboardContract.VKeyboardView, View.OnSystemUiVisibilityChangeListener {
	@BindView(R.id.vkeyboardEditAct_id_bg)
	ImageView mImgBg;
	@BindView(R.id.vkeyboardAct_id_keyboard)
	RelativeLayout mVkeyboardLayout;
	@BindView(R.id.vkeyboardAct_id_root_view)
	FrameLayout mRootView;

	private static final String KEYBOARD_CONFIG_EXTRA = "keyboard_config";
	private static final String KEYSINFO_EXTRA = "keysInfoKey";
	private static final String KEYBOARD_STYLE = "keyboard_style";

	/**
	 * Filled in initViews, then used for the root size, the background fit and the keyboard size.
	 */
	private DisplayMetrics displayMetrics = new DisplayMetrics();
	private VKeyboardContract.VKeyboardPresenter presenter;

	private KeyboardInfo keyboardInfo;
	private KeysInfo keysInfo;
	private int keyboardStyle;

	/**
	 * The two beans are read back with getSerializableExtra, so both must be Serializable.
	 * keyboardType arrives as the keyboard style and defaults to 0 when absent.
	 */
	public static void launch(Context context, KeyboardInfo keyboardInfoBean, KeysInfo keysInfoBean, int keyboardType) {
		Intent intent = new Intent(context, VKeyboardEditActivity.class);
		intent.putExtra(KEYBOARD_CONFIG_EXTRA, keyboardInfoBean);
		intent.putExtra(KEYSINFO_EXTRA, keysInfoBean);
		intent.putExtra(KEYBOARD_STYLE, keyboardType);
		context.startActivity(intent);
	}
	@Override
	protected int getLayoutId() {
		return R.layout.activity_vkeyboard_edit;
	}

	@Override
	public void setPresenter(VKeyboardContract.VKeyboardPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	protected View getLoadingTargetView() {
		return mVkeyboardLayout;
	}

	/**
	 * Steps run in a fixed order: immersive mode, presenter, display size, extras, background, and
	 * the keyboard last, because it needs both the measured size and the extras.
	 */
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override
	protected void initViews(@Nullable Bundle savedInstanceState) {
		enterImmersiveMode();
		// The constructor calls setPresenter, which is what fills the presenter field.
		new VKeyboardPresenterImpl(this).start();
		int notchInScreenSize = VirtualKeyboardSupport.getInstance().getNotchInScreenSize(this);
		// getRealMetrics needs API 17, hence the version check. Notched and all-screen devices use
		// getMetrics, which leaves out areas reserved for system decor; other devices use the full
		// physical size.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			if (notchInScreenSize != 0 || VirtualKeyboardSupport.getInstance().isAllScreenDevice(this)) {
				this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			}else{
				this.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
			}
		} else {
			this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		}
		FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(displayMetrics.widthPixels,
				displayMetrics.heightPixels);
		rootLayoutParams.gravity = Gravity.CENTER;
		mRootView.setLayoutParams(rootLayoutParams);
		mRootView.requestLayout();

		Intent intentData = getIntent();
		// Absent extras leave keyboardInfo or keysInfo null, and both are passed on as they are.
		Serializable extra = intentData.getSerializableExtra(KEYBOARD_CONFIG_EXTRA);
		if (extra != null) {
			keyboardInfo = (KeyboardInfo) extra;
		}
		Serializable keysInfoExtra = intentData.getSerializableExtra(KEYSINFO_EXTRA);
		if (keysInfoExtra != null) {
			keysInfo = (KeysInfo) keysInfoExtra;
		}
		keyboardStyle = intentData.getIntExtra(KEYBOARD_STYLE, 0);
		// Unless the full-screen background preference is set, the image is fitted to a 16:9 box.
		// On a 2400x1080 display, 2400 exceeds 1080 x 1.778 = 1920, so the image becomes
		// 1920x1080. On a 1920x1200 display the width limits the fit, and the image also becomes
		// 1920x1080.
		if(!CloudDataStore.readPreference(this,"key_diy_vkeyboard_full_screen",false)) {
			ViewGroup.LayoutParams params = mImgBg.getLayoutParams();
			if (displayMetrics.widthPixels > displayMetrics.heightPixels * 1.77777778f) {
				params.height = displayMetrics.heightPixels;
				params.width = (int) (displayMetrics.heightPixels * 1.77777778f);
			} else {
				params.width = displayMetrics.widthPixels;
				params.height = (int) (displayMetrics.widthPixels / 1.77777778f);
			}
			mImgBg.setLayoutParams(params);
		}
		VkeyboardBgBean bgBean = CacheCleaner.getVkeyboardBg();
		// The image is shown only when a cached background with a non-empty URL exists; otherwise
		// it is removed from the layout.
		if (bgBean != null && !TextUtils.isEmpty(bgBean.getImg_url())) {
			mImgBg.setVisibility(View.VISIBLE);
			ImageLoader.loadUrlDrawableNoPlaceholder(this,mImgBg, bgBean.getImg_url());
		} else {
			mImgBg.setVisibility(View.GONE);
		}
		showCustomKeyboard();
	}

	@Override
	public void onNetChangeListener(int type) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// presenter is still null if initViews never ran.
		if (presenter != null) {
			presenter.onDestroy();
		}

	}

	private void showCustomKeyboard() {
		// The user token is written to the shared static ConstantData.WSS_TOKEN before the
		// keyboard is built.
		ConstantData.WSS_TOKEN = DLUserManager.getInstance().getUserToken();
		new VirtualKeyboardSupport().showCustomGameboard(this, mVkeyboardLayout, getSupportFragmentManager(),
				keyboardInfo, keysInfo, keyboardStyle, CloudDataStore.readPreference(this, "UserPhoneNum", ""),
				displayMetrics.widthPixels, displayMetrics.heightPixels);
	}

	private void enterImmersiveMode() {
		// Keeps the screen on while editing. On API 19 and up the status bar is also hidden, and
		// the layout is fixed as if the navigation bar were gone.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			getWindow().getDecorView()
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		// Registering here lets onSystemUiVisibilityChange restore full screen whenever the bars
		// come back.
		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(this);
	}

	private void postHideSystemUi(int duration) {
		// The decor view has no handler until it is attached, and then nothing is scheduled.
		// Removing the pending run first means a burst of changes produces a single hide after the
		// last one.
		Handler handler = getWindow().getDecorView().getHandler();
		if (handler != null) {
			handler.removeCallbacks(hideUiRunnable);
			handler.postDelayed(hideUiRunnable, duration);
		}
	}

	@Override
	public void onSystemUiVisibilityChange(int visibility) {
		// A cleared fullscreen bit means the status bar came back. On API 19 and up a cleared
		// hide-navigation bit also triggers a hide, while older versions check low profile
		// instead. Each case re-hides after 50 ms.
		if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
			postHideSystemUi(50);
		} else {
			if (Build.VERSION.SDK_INT >= 19) {
				if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0)
					postHideSystemUi(50);
			} else if ((visibility & View.SYSTEM_UI_FLAG_LOW_PROFILE) == 0)
				postHideSystemUi(50);
		}
	}
	private final Runnable hideUiRunnable = new Runnable() {
		@Override
		public void run() {
			// API 19 and up use sticky immersive mode, so bars swiped into view hide again on
			// their own. Older versions can only dim the bars with low profile and drop the status
			// bar.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				getWindow().getDecorView()
						.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
								| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			else
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
						| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
				);
		}
	};

	@Override
	protected void setWindowTheme() {
		// requestWindowFeature only works before content is set, so this hook has to run before
		// the layout is inflated.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().getDecorView().setBackgroundColor(Color.BLACK);
	}
}
