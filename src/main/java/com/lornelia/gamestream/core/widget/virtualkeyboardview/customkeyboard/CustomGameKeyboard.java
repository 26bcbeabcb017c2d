/*
 * Builds and runs an on-screen game keyboard that has an edit mode and a play mode, on top of the
 * rocker-to-key mapping it inherits. A saved KeyboardConfigNew is copied in by setMode;
 * refreshMode then loads it, either scaled to the current screen or converted, by rebuilding key,
 * rocker and line views inside the drag container. In edit mode, the panels add keys, rockers and
 * lines, and buildConfigFromViews reads the views back into key and line JSON for saving. A
 * single-thread heartbeat counts idle seconds and brings the edit menu back through MenuHandler,
 * while a main-looper task hides the play-mode title bar after three seconds. Touches on the
 * background either go to the edit UI, go to a three-finger gesture detector for keyboard types 2
 * and 3, or are forwarded to the stream activity.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lornelia.base.db.SPController;
import com.lornelia.base.util.GsonHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.lornelia.base.widget.CustomKeyboard;
import com.lornelia.base.widget.WordKeyboard;
import com.lornelia.dlbaselib.util.JsonUtils;
import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.config.CoreConfig;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.lornelia.gamestream.core.widget.RatioView;
import com.lornelia.gamestream.core.widget.holder.BooleanHolder;
import com.lornelia.gamestream.core.widget.holder.FlagIndexHolder;
import com.lornelia.gamestream.core.widget.holder.IntHolder;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.SelectorDrawables;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardConfigNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.LineConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.GuideDismissCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.contract.KeyboardSettingsView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.presenter.EventBusPresenter;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomDragViewHelper;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomMoveLayout;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CustomKeyView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SaveKeyboardConfigDialog;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CustomLeftRockerView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CustomRockerView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.DataCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.KeyboardLineManager;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.KeyboardLineView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.RockerKeyMapper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * In onClick and onTouch, key views live in dragHelper with the background at child index 0, so
 * every count, loop and limit here skips that first child.
 */
public class CustomGameKeyboard extends RockerKeyMapper implements View.OnTouchListener, View.OnClickListener, CustomMoveLayout.ShowDialogListener, KeyboardSettingsView {

	private Activity activity;
	private ViewGroup container;
	private FragmentManager fragmentManager;
	private View rootView;

	private CustomDragViewHelper dragHelper;
	private RelativeLayout lineRootView;

	private View lineBg;
	private RatioView keyboardBg;
	private LinearLayout editLayout;
	private ImageView editLayoutBg;
	private RelativeLayout menuHide;
	private ImageView menuPull;
	private LinearLayout mouseLayout;
	private LinearLayout rockerLayout;
	private LinearLayout otherLayout;
	private WordKeyboard wordKeyboard;
	private ImageView mouseButton;
	private ImageView otherButton;
	private FrameLayout titleLayout;
	private LinearLayout titleShow;
	private RelativeLayout titleHide;
	private ImageView titlePull;
	private FrameLayout guideLayout;

	/**
	 * Created in init; its onDestroy is called when the title bar's exit button is pressed, right
	 * after destroy().
	 */
	private EventBusPresenter lifecycleController;

	private List<LineConfig> lineConfigs = new ArrayList<>();
	private KeyboardLineManager lineManager;
	private int rockerWidth;
	private int rockerHeight;
	private int minScreenSide;
	private int maxScreenSide;
	private int defaultTop;
	private int textHeight;
	private int textWidth;
	private int defaultLeft;
	/**
	 * The config whose views are currently shown; null after refreshMode in mode 5, which starts a
	 * blank keyboard.
	 */
	private KeyboardConfigNew currentConfig;
	/**
	 * A detached copy of the config passed to setMode, made by a JSON round trip, so that
	 * conversions and reloads never change the caller's object.
	 */
	private KeyboardConfigNew savedConfig;
	private KeyboardEditListener editListener;
	private KeyboardActionListener actionListener;

	private HideTitleTask hideTask;
	private Handler hideHandler;
	/**
	 * True for keyboard types 2 and 3; it hides the mouse and other buttons in edit mode and
	 * blocks the keyboard and rocker panels.
	 */
	private boolean isTypeRestricted;
	private DataCallback keyboardCall;
	private float screenRatio;
	private SaveKeyboardConfigDialog saveDialog;
	private GuideDismissCallback guideCallback;
	private Fragment guideFragment;
	/**
	 * The mode set through setMode. refreshMode and resolveKeyCode handle only 5 (new blank
	 * layout), 6 (edit a saved one) and 7 (play a saved one).
	 */
	private int editMode = 5;

	/**
	 * Updated through EventBus by isMoved; while true, background touches are not forwarded to the
	 * stream activity.
	 */
	private boolean isGameTouchBlocked = false;

	/**
	 * Set by setMode and cleared after the save dialog has been given the editing config once, so
	 * the dialog reloads only after a new mode is set.
	 */
	private boolean needReload = false;
	/**
	 * Set when play mode shows a type 1 or 2 layout without converting it; the title bar's edit
	 * button then reloads it converted before editing.
	 */
	private boolean hasPendingConvert = false;
	/**
	 * Letterbox margins in pixels added to scaled left and top positions. At most one of the two
	 * is non-zero after computeScreenRatio, and both are reset to zero by scaleConfig.
	 */
	private float widthOffset;
	private float heightOffset;
	/**
	 * Idle seconds counted by HeartbeatTask on its worker thread; it is reset to 0 on each
	 * edit-mode touch, which restarts the three-second wait before the menu reappears.
	 */
	private volatile long timerCount = 0L;
	private volatile boolean timerStopped = false;
	/**
	 * Set to null by destroyTimers, which makes a running heartbeat loop stop at its next check;
	 * startTimer makes a new one if needed.
	 */
	private MenuHandler menuHandler = new MenuHandler();
	/**
	 * Uptime when a third finger last touched down; handleMultiTouch compares the final finger-up
	 * against it.
	 */
	private long lastTouchTime;
	private ExecutorService timerExecutor;

	/**
	 * Runs on the main thread through EventBus; it only receives events while this instance is
	 * registered, which is from construction until destroyTimers, and again once resolveKeyCode
	 * shows the view.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void isMoved(BooleanHolder info) {
		this.isGameTouchBlocked = info.getValue();
	}

	/**
	 * Inflating with attachToRoot true returns the container itself, so rootView is the container
	 * and every later findViewById searches the whole container. Registering with EventBus here
	 * enables isMoved at once, but init must still be called before any view field is used.
	 */
	public CustomGameKeyboard(Activity activity, ViewGroup container, FragmentManager fragmentManager) {
		super(activity);
		this.activity = activity;
		this.container = container;
		this.fragmentManager = fragmentManager;
		if (rootView == null) {
			rootView = LayoutInflater.from(activity).inflate(R.layout.dl_custom_gamekeyboard, container, true);
		}
		EventBus.getDefault().register(this);
	}

	/**
	 * A Handler made with the no-argument constructor binds to the looper of the thread that
	 * creates it, which for the field initialiser is the constructing thread. Message 100 comes
	 * from HeartbeatTask after three idle seconds and reopens the edit menu.
	 */
	private class MenuHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 100) {
				setMenuVisible(true);
			}
		}
	}

	/**
	 * Routes every click registered in findViews. Panel buttons show one panel and hide the
	 * others, palette buttons add a key, rocker or line, and title-bar buttons switch between play
	 * and edit.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dl_custom_game_keyboard_save) {
			showSaveDialog();
		} else if (v.getId() == R.id.dl_custom_game_keyboard_menu_hide) {
			setMenuVisible(true);
		} else if (v.getId() == R.id.dl_custom_game_line_bg) {
			hideLineView();
		} else if (v.getId() == R.id.dl_custom_game_keyboard_mouse) {
			setPanelVisibility(true, false, false, false);
			hideLineView();
		} else if (v.getId() == R.id.dl_custom_game_keyboard_keyboard) {
			// Keyboard types 2 and 3 cannot open the letter keyboard panel; a toast is shown and
			// the panels stay as they are.
			if (isTypeRestricted) {
				showToast(activity.getString(R.string.dl_func_not_support));
				return;
			}
			setPanelVisibility(false, true, false, false);
			hideLineView();
		} else if (v.getId() == R.id.dl_custom_game_keyboard_course) {
			setPanelVisibility(false, false, false, false);
			hideLineView();
			showEditGuide("editCourse");
		} else if (v.getId() == R.id.dl_custom_game_keyboard_rocker) {
			if (isTypeRestricted) {
				showToast(activity.getString(R.string.dl_func_not_support));
				return;
			}
			setPanelVisibility(false, false, true, false);
			hideLineView();
		} else if (v.getId() == R.id.dl_custom_game_keyboard_others) {
			setPanelVisibility(false, false, false, true);
			hideLineView();
		} else if (v.getId() == R.id.dl_custom_game_keyboard_exit) {
			// With an action listener, exit is left to the host. Without one, the view falls back
			// to play mode on its own with the title bar, all panels hidden and edit mode off.
			if (actionListener != null) {
				actionListener.onAction("exit");
			} else {
				setTitleBarVisible(View.VISIBLE);
				setPanelVisibility(false, false, false, false);
				setEditMode(false);
			}
			// Exit is reported to analytics with result "0" whichever of the two branches ran.
			Map<String, Object> keys = new HashMap<>(1);
			keys.put("setting_diykeyboard_result", "0");
			DLAnalysisAgent.getInstance().ObtarenTrack(activity, "setting_diykeyboard_result", keys);
		} else if (v.getId() == R.id.dl_virtual_title_siwtch) {
			if (editListener != null) {
				editListener.onSwitchRequested();
			}
		} else if (v.getId() == R.id.dl_virtual_title_exit) {
			// destroy() clears the views and timers first, then the presenter is torn down.
			this.destroy();
			this.lifecycleController.onDestroy();
		} else if (v.getId() == R.id.dl_virtual_title_edit) {
			// A type 1 or 2 layout shown in play mode is still in its unconverted form. Before
			// editing it is cleared and rebuilt through prepareConfig, which changes type 1 to 0
			// and type 2 to 3, and the host is told about the converted config.
			if (hasPendingConvert) {
				hasPendingConvert = false;
				clearKeys();
				trackKeyboardEdit(savedConfig);
				KeyboardConfigNew config = prepareConfig(activity, savedConfig);
				loadConfig(config, false);
				if (editListener != null) {
					editListener.onConfigApplied(config);
				}
			} else {
				trackKeyboardEdit(currentConfig);
			}
			setTitleBarVisible(View.GONE);
			setEditMode(true);
		} else if (v.getId() == R.id.dl_custom_game_mouse_left) {
			addKeyLabel(activity.getString(R.string.dl_keylabel_leftkey));
		} else if (v.getId() == R.id.dl_custom_game_mouse_right) {
			addKeyLabel(activity.getString(R.string.dl_keylabel_rightkey));
		} else if (v.getId() == R.id.dl_custom_game_mouse_middle) {
			addKeyLabel(activity.getString(R.string.dl_keylabel_middlekey));
		} else if (v.getId() == R.id.dl_custom_game_scroller_up) {
			addKeyLabel(activity.getString(R.string.dl_keylabel_scroll_up_show));
		} else if (v.getId() == R.id.dl_custom_game_scroller_down) {
			addKeyLabel(activity.getString(R.string.dl_keylabel_scroll_down_show));
		} else if (v.getId() == R.id.dl_custom_game_rocker_drag_arrow) {
			// The four rocker buttons differ only in rocker type (101 to 104) and in whether the
			// rocker runs in key mode or arrow mode. Each places a new rocker at the default
			// position and size.
			setPanelVisibility(false, false, false, false);
			if (isKeyCountFull()) {
				showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
				return;
			}
			dragHelper.addKeyView(R.layout.dl_custom_game_rocker, defaultLeft, defaultTop, rockerWidth, rockerHeight)
				.setRockerType2(102)
				.setRockerListeners(CustomRockerView.RockerCallbackMode.CALL_BACK_MODE_STATE_CHANGE, CustomRockerView.RockerDirection2.DIRECTION_8, CustomRockerView.RockerMode.SHAKER_DIRECTION_ARROW_MODE, this)
				.createMoveLayout();
		} else if (v.getId() == R.id.dl_custom_game_rocker_drag_wasd) {
			setPanelVisibility(false, false, false, false);
			if (isKeyCountFull()) {
				showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
				return;
			}
			dragHelper.addKeyView(R.layout.dl_custom_game_rocker, defaultLeft, defaultTop, rockerWidth, rockerHeight)
				.setRockerType2(101)
				.setRockerListeners(CustomRockerView.RockerCallbackMode.CALL_BACK_MODE_STATE_CHANGE, CustomRockerView.RockerDirection2.DIRECTION_8, CustomRockerView.RockerMode.SHAKER_DIRECTION_KEY_MODE, this)
				.createMoveLayout();
		} else if (v.getId() == R.id.dl_custom_game_rocker_key_arrow) {
			setPanelVisibility(false, false, false, false);
			if (isKeyCountFull()) {
				showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
				return;
			}
			dragHelper.addKeyView(R.layout.dl_custom_game_rocker, defaultLeft, defaultTop, rockerWidth, rockerHeight)
				.setRockerType2(104)
				.setRockerListeners(CustomRockerView.RockerCallbackMode.CALL_BACK_MODE_STATE_CHANGE, CustomRockerView.RockerDirection2.DIRECTION_8, CustomRockerView.RockerMode.SHAKER_DIRECTION_ARROW_MODE, this)
				.createMoveLayout();
		} else if (v.getId() == R.id.dl_custom_game_rocker_key_wasd) {
			setPanelVisibility(false, false, false, false);
			if (isKeyCountFull()) {
				showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
				return;
			}
			dragHelper.addKeyView(R.layout.dl_custom_game_rocker, defaultLeft, defaultTop, rockerWidth, rockerHeight)
				.setRockerType2(103)
				.setRockerListeners(CustomRockerView.RockerCallbackMode.CALL_BACK_MODE_STATE_CHANGE, CustomRockerView.RockerDirection2.DIRECTION_8, CustomRockerView.RockerMode.SHAKER_DIRECTION_KEY_MODE, this)
				.createMoveLayout();
		} else if (v.getId() == R.id.dl_custom_game_other_vline) {
			// Argument 1 adds a vertical line and 0 a horizontal one, matching the counts checked
			// in addLine.
			addLine(1);

		} else if (v.getId() == R.id.dl_custom_game_other_hline) {
			addLine(0);

		} else if (v.getId() == R.id.dl_custom_game_other_fire) {
			addKeyLabel(activity.getString(R.string.dl_keylabel_keyboard_fire));

		} else if (v.getId() == R.id.dl_custom_game_keyboard_title_hide) {
			// Hides the pull tab and shows the full title bar again, which starts a new
			// three-second auto-hide.
			setTitleToggle(View.GONE);
			setTitleBarVisible(View.VISIBLE);

		}
	}

	/**
	 * Makes the heartbeat loop exit at its next check; the executor itself is kept for the next
	 * startTimer.
	 */
	private void stopTimer() {
		timerStopped = true;
		timerCount = 0;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (CoreConfig.editMode) {
			timerCount = 0;
			setPanelVisibility(false, false, false, false);
			setMenuVisible(false);
			return false;
		}
		if (currentConfig != null && (currentConfig.getKeyboard_type() == 2
			|| currentConfig.getKeyboard_type() == 3)) {
			handleMultiTouch(event);
			return true;
		}
		if (activity instanceof GameStreamActivity && !isGameTouchBlocked) {
			((GameStreamActivity) activity).onTouchEvent(event);
		}
		return true;
	}

	@Override
	public void showToast(String msg) {
		ToastUtil.getInstance().show(msg);
	}

	/**
	 * Must run after the constructor and before any other method, since it finds the views and
	 * builds the line manager. Default key and rocker sizes come from dimension resources, with
	 * text keys 122 and rockers 289 resource units square.
	 */
	public void init() {
		maxScreenSide = Math.max(CoreConfig.screenWidth, CoreConfig.screenHeight);
		minScreenSide = Math.min(CoreConfig.screenWidth, CoreConfig.screenHeight);

		defaultLeft = activity.getResources().getDimensionPixelOffset(R.dimen.px40);
		defaultTop = activity.getResources().getDimensionPixelOffset(R.dimen.px200);
		textWidth = activity.getResources().getDimensionPixelOffset(R.dimen.px122);
		textHeight = activity.getResources().getDimensionPixelOffset(R.dimen.px122);
		rockerWidth = activity.getResources().getDimensionPixelOffset(R.dimen.px289);
		rockerHeight = activity.getResources().getDimensionPixelOffset(R.dimen.px289);

		lifecycleController = new EventBusPresenter(activity, this);
		lifecycleController.onCreate();

		this.findViews();
		lineManager = new KeyboardLineManager(activity, maxScreenSide, minScreenSide, lineRootView);

		// Shared by both guide fragments: dismissing a guide hides its host layout and removes the
		// fragment only if it is still added, so a second dismiss does nothing.
		guideCallback = new GuideDismissCallback() {
			@Override
			public void onDismiss() {
				guideLayout.setVisibility(View.GONE);
				if (guideFragment != null && guideFragment.isAdded()) {
					fragmentManager.beginTransaction().remove(guideFragment).commit();
				}
			}
		};
	}

	/**
	 * Adds a text key at the default position unless 50 keys are already placed. Unlike
	 * addKeyLabel, it neither hides panels nor rejects an empty name.
	 */
	public void addTextKey(String keyName) {
		if (isKeyCountFull()) {
			showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
		} else {
			dragHelper.addKeyView(R.layout.dl_custom_textview, defaultLeft, defaultTop, textWidth, textHeight)
				.setVirtualKeyboardCall2(keyboardCall)
				.setKeyName2(keyName)
				.createMoveLayout();
		}
	}

	/**
	 * Tears down timers and handlers. Setting menuHandler to null is what makes a heartbeat that
	 * is still looping stop, through its null check, even though timerStopped is set to false
	 * here. EventBus is unregistered, and resolveKeyCode registers again when the view is shown.
	 */
	public void destroyTimers() {
		timerCount = 0;
		timerStopped = false;
		if (timerExecutor != null) {
			timerExecutor.shutdown();
			timerExecutor = null;
		}
		if (menuHandler != null) {
			menuHandler.removeMessages(100);
			menuHandler = null;
		}
		cancelHideTask();
		if (hideHandler != null) {
			hideHandler = null;
		}
		if (hideTask != null) {
			hideTask = null;
		}
		stopShake();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * keyCode is a View visibility value passed straight to the container. Only VISIBLE triggers
	 * the guide logic and EventBus registration.
	 */
	public void resolveKeyCode(int keyCode) {
		if (keyCode == View.VISIBLE) {
			switch (editMode) {
				case 5:
				case 6:
					// Modes 5 and 6 show the edit guide while the stored first-edit flag is still
					// true, and it defaults to true when it is missing.
					if (SPController.getInstance().getBooleanValue("key_is_first_edit_gkeyboard", true)) {
						showEditGuide("editGuide");
					}
					break;

				case 7:
					// In play mode the same call toggles the use guide: if the guide is flagged
					// visible it is closed and the flag cleared, otherwise it is opened.
					if (CoreConfig.guideVisible) {
						CoreConfig.guideVisible = false;
						guideLayout.setVisibility(View.GONE);
						if (guideFragment != null && guideFragment.isAdded()) {
							fragmentManager.beginTransaction().remove(guideFragment).commit();
						}
					} else {
						showUseGuide();
					}
					break;
			}
			if (!EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().register(this);
			}
		}
		container.setVisibility(keyCode);
	}

	/**
	 * Removes children from the end so that earlier indexes stay valid during removal, and keeps
	 * only the background view. Lines are cleared from both the view tree and the line manager so
	 * their counts start again at zero.
	 */
	private void clearKeys() {
		RelativeLayout root = dragHelper;
		if (root == null) return;
		for (int i = root.getChildCount() - 1; i >= 0; i--) {
			if (root.getChildAt(i).getId() != R.id.dl_custom_game_keyboard_bg) {
				root.removeView(root.getChildAt(i));
			}
		}
		if (lineRootView.getChildCount() > 0) {
			lineRootView.removeAllViews();
			lineManager.clearLines();
		}
	}

	/**
	 * Does nothing before init has found the views. Otherwise the host is notified first, then the
	 * views, edit state, title bar and timers are torn down and the container is hidden.
	 */
	public void destroy() {
		if (dragHelper == null)
			return;
		if (editListener != null) {
			editListener.onCloseRequested();
		}
		clearKeys();
		setEditMode(false);
		setTitleBarVisible(View.GONE);
		container.setVisibility(View.GONE);
		destroyTimers();
	}

	public KeyboardConfigNew getCurrentConfig() {
		return currentConfig;
	}


	/**
	 * True when only the background child is left, meaning no key or rocker is placed.
	 */
	public boolean isKeyboardEmpty() {
		return dragHelper.getChildCount() < 2;
	}

	public void onLabelChanged(String label) {

	}

	/**
	 * Applies editMode after setMode and clears any pending conversion. Mode 5 starts an empty
	 * editor, mode 6 edits the saved config after conversion, and mode 7 shows it for play with
	 * the title bar.
	 */
	public void refreshMode() {
		hasPendingConvert = false;
		switch (editMode) {
			case 5:
				setEditMode(true);
				setTitleBarVisible(View.GONE);
				currentConfig = null;
				break;

			case 6:
				setEditMode(true);
				setTitleBarVisible(View.GONE);
				applyConfig();
				break;

			case 7:
				setEditMode(false);
				setTitleBarVisible(View.VISIBLE);
				loadSavedConfig();
				break;
		}
	}

	/**
	 * Only config types 3 and 2 add an edit-type field ("0" and "-1"); every tracked config adds
	 * its key name.
	 */
	private void trackKeyboardEdit(KeyboardConfigNew config) {
		if (config == null) return;
		Map<String, Object> map = new HashMap<>();
		if (config.getType() == 3) {
			map.put("keyboard_edit_type", String.valueOf(0));
		} else if (config.getType() == 2) {
			map.put("keyboard_edit_type", String.valueOf(-1));
		}
		map.put("keyboard_type_name", config.getKey_name());
		DLAnalysisAgent.getInstance().ObtarenTrack(activity, "virturl_keyboard_edit", map);
	}

	/**
	 * Called by the drag container when it opens a key dialog; the mouse and rocker panels close
	 * so that they do not overlap it.
	 */
	@Override
	public void onShowDialog() {
		mouseLayout.setVisibility(View.GONE);
		rockerLayout.setVisibility(View.GONE);
		if (editListener != null) {
			editListener.onHideMoveControls();
		}
	}

	/**
	 * Each VISIBLE call posts HideTitleTask again for three seconds later, and any other value
	 * removes it. The collapsed title is always hidden here, since HideTitleTask shows it
	 * separately.
	 */
	private void setTitleBarVisible(int visibility) {
		if (visibility == View.VISIBLE) {
			if (hideHandler == null) {
				hideHandler = new Handler(Looper.getMainLooper());
			}
			if (hideTask == null) {
				hideTask = new HideTitleTask();
			}
			hideHandler.postDelayed(hideTask, 3000L);
		} else {
			cancelHideTask();
		}
		titleLayout.setVisibility(visibility);
		titleShow.setVisibility(visibility);
		titleHide.setVisibility(View.GONE);
	}

	/**
	 * Each direction is capped at 5 lines, counted separately, so 5 horizontal lines still allow 5
	 * vertical ones.
	 */
	private void addLine(int direction) {
		setPanelVisibility(false, false, false, false);
		if (direction == 0) {
			if (lineManager.getHorizontalCount() >= 5) {
				showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
			} else {
				lineManager.addDefaultLine(direction);
			}
		} else {
			if (lineManager.getVerticalCount() >= 5) {
				showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
			} else {
				lineManager.addDefaultLine(direction);
			}
		}
	}

	/**
	 * Palette buttons go through here: panels close first, then a key is added unless the limit is
	 * reached or the label resource is empty.
	 */
	private void addKeyLabel(String keyName) {
		setPanelVisibility(false, false, false, false);
		if (isKeyCountFull()) {
			showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
		} else if (!TextUtils.isEmpty(keyName)) {
			dragHelper.addKeyView(R.layout.dl_custom_textview, defaultLeft, defaultTop, textWidth, textHeight)
				.setVirtualKeyboardCall2(keyboardCall)
				.setKeyName2(keyName)
				.createMoveLayout();
		}
	}

	/**
	 * VISIBLE shows the collapsed pull tab and starts its shake animation. Any other value stops
	 * the shake and cancels a pending auto-hide.
	 */
	private void setTitleToggle(int visibility) {
		if (visibility == View.VISIBLE) {
			titleLayout.setVisibility(View.VISIBLE);
			startShake(titlePull);
		} else {
			stopShake();
			cancelHideTask();
		}
		titleHide.setVisibility(visibility);
	}

	/**
	 * Runs on the main looper three seconds after the title bar is shown, and collapses it into
	 * the shaking pull tab.
	 */
	private class HideTitleTask implements Runnable {
		@Override
		public void run() {
			setTitleBarVisible(View.GONE);
			setTitleToggle(View.VISIBLE);
		}
	}

	/**
	 * removeCallbacks drops every pending post of hideTask, so repeated postDelayed calls are all
	 * cancelled together.
	 */
	private void cancelHideTask() {
		if (hideHandler != null && hideTask != null) {
			hideHandler.removeCallbacks(hideTask);
		}
	}

	/**
	 * Types 0 and 3 load as stored, scaled to this screen with letterbox offsets. Types 1 and 2
	 * are converted to 0 and 3 first, and the host receives the converted config, which it may
	 * then save.
	 */
	private void applyConfig() {
		if (savedConfig == null) return;
		trackKeyboardEdit(savedConfig);
		if (savedConfig.getKeyboard_type() == 0
			|| savedConfig.getKeyboard_type() == 3) {
			loadConfig(savedConfig, true);
		} else if (savedConfig.getKeyboard_type() == 1
			|| savedConfig.getKeyboard_type() == 2) {
			KeyboardConfigNew config = prepareConfig(activity, savedConfig);
			loadConfig(config, false);
			if (editListener != null) {
				editListener.onConfigApplied(config);
			}
		}
	}

	/**
	 * Play-mode counterpart of applyConfig: types 1 and 2 are only rescaled, not converted, and
	 * hasPendingConvert stays set until the edit button converts them.
	 */
	private void loadSavedConfig() {
		if (savedConfig == null) return;
		if (savedConfig.getKeyboard_type() == 0
			|| savedConfig.getKeyboard_type() == 3) {
			loadConfig(savedConfig, true);
		} else if (savedConfig.getKeyboard_type() == 1
			|| savedConfig.getKeyboard_type() == 2) {
			hasPendingConvert = true;
			KeyboardConfigNew config = scaleConfig(activity, savedConfig, false);
			loadConfig(config, false);
		}
	}

	/**
	 * Each call makes a new fragment and replaces whatever is in the guide host, so only one guide
	 * is shown at a time.
	 */
	private void showUseGuide() {
		guideLayout.setVisibility(View.VISIBLE);
		guideFragment = KeyboardUseGuideFragment.newInstance();
		((KeyboardUseGuideFragment) guideFragment).setStepListener(guideCallback);
		fragmentManager.beginTransaction()
			.replace(R.id.dl_virtual_edit_gudie, guideFragment)
			.commit();
	}

	/**
	 * Fits the config's long and short sides into the screen's long and short sides with one
	 * uniform ratio and centres it on the other axis. Example: a 2400x1080 screen and a 1920x1080
	 * config give width ratio 1.25 and height ratio 1.0, so the ratio is 1.0, heightOffset is 0
	 * and widthOffset is (2400 - 1920) / 2 = 240.
	 */
	private void computeScreenRatio(KeyboardConfigNew config) {
		maxScreenSide = Math.max(CoreConfig.screenWidth, CoreConfig.screenHeight);
		minScreenSide = Math.min(CoreConfig.screenWidth, CoreConfig.screenHeight);
		int widthSide = Math.max(config.getWidth(), config.getHeight());
		int heightSide = Math.min(config.getWidth(), config.getHeight());
		float widthRatio = ((float) maxScreenSide) / ((float) widthSide);
		float heightRatio = ((float) minScreenSide) / ((float) heightSide);
		screenRatio = Math.min(widthRatio, heightRatio);
		// Each call assigns the margin on one axis and sets the other offset to 0.
		if (widthRatio <= heightRatio) {
			widthOffset = 0.0f;
			heightOffset = ((float) minScreenSide - ((float) heightSide * screenRatio)) / 2.0f;
		} else {
			heightOffset = 0.0f;
			widthOffset = ((float) maxScreenSide - ((float) widthSide * screenRatio)) / 2.0f;
		}
		GSLog.info("keyboard widthRatio: " + widthRatio + " , " + heightRatio + " , " + screenRatio + " ,mWidthIncrement = " + widthOffset + " , heightIncrement = " + heightOffset);
		GSLog.info("keyboard LOAD: " + maxScreenSide + " * " + minScreenSide + " , " + widthSide + " * " + heightSide);
	}

	/**
	 * Child 0 is the background, so 51 children mean 50 keys and the limit is reached.
	 */
	private boolean isKeyCountFull() {
		return dragHelper.getChildCount() - 1 >= 50;
	}

	/**
	 * Exactly the panels passed as true are shown; passing all false closes every panel.
	 */
	private void setPanelVisibility(boolean mouseVisible, boolean keyboardVisible, boolean rockerVisible, boolean otherVisible) {
		if (mouseVisible) {
			mouseLayout.setVisibility(View.VISIBLE);
		} else {
			mouseLayout.setVisibility(View.GONE);
		}
		if (keyboardVisible) {
			wordKeyboard.show(false);
		} else {
			wordKeyboard.hide();
		}
		if (rockerVisible) {
			rockerLayout.setVisibility(View.VISIBLE);
		} else {
			rockerLayout.setVisibility(View.GONE);
		}
		if (otherVisible) {
			otherLayout.setVisibility(View.VISIBLE);
		} else {
			otherLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Looks up every view from the container that the constructor inflated into, and wires this
	 * object as the click, touch and dialog listener. The background is the only view whose
	 * touches reach onTouch.
	 */
	private void findViews() {
		dragHelper = rootView.findViewById(R.id.dl_custom_game_keyboard);
		lineRootView = rootView.findViewById(R.id.dl_custom_game_line_rootview);

		lineBg = rootView.findViewById(R.id.dl_custom_game_line_bg);
		keyboardBg = rootView.findViewById(R.id.dl_custom_game_keyboard_bg);
		editLayout = rootView.findViewById(R.id.dl_custom_game_keyboard_editlayout);
		editLayoutBg = rootView.findViewById(R.id.dl_custom_game_keyboard_editlayout_bg);
		menuHide = rootView.findViewById(R.id.dl_custom_game_keyboard_menu_hide);
		menuPull = rootView.findViewById(R.id.dl_custom_game_keyboard_menu_pull);
		mouseLayout = rootView.findViewById(R.id.dl_custom_game_keyboard_mouselayout);
		rockerLayout = rootView.findViewById(R.id.dl_custom_game_keyboard_rockerlayout);
		otherLayout = rootView.findViewById(R.id.dl_custom_game_keyboard_otherlayout);
		wordKeyboard = rootView.findViewById(R.id.dl_word_keyboard);
		titleLayout = rootView.findViewById(R.id.dl_custom_game_keyboard_title);
		titleShow = rootView.findViewById(R.id.dl_custom_game_keyboard_title_show);
		titleHide = rootView.findViewById(R.id.dl_custom_game_keyboard_title_hide);
		titlePull = rootView.findViewById(R.id.dl_custom_game_keyboard_title_pull);
		guideLayout = rootView.findViewById(R.id.dl_virtual_edit_gudie);
		mouseButton = rootView.findViewById(R.id.dl_custom_game_keyboard_mouse);
		otherButton = rootView.findViewById(R.id.dl_custom_game_keyboard_others);

		lineRootView.setVisibility(View.GONE);
		dragHelper.setShowDialogListener(this);
		keyboardBg.setOnTouchListener(this);
		lineBg.setOnClickListener(this);
		menuHide.setOnClickListener(this);
		titleHide.setOnClickListener(this);
		mouseButton.setOnClickListener(this);
		otherButton.setOnClickListener(this);
		rootView.findViewById(R.id.dl_custom_game_keyboard_save).setOnClickListener(this);
		rootView.findViewById(R.id.dl_custom_game_keyboard_keyboard).setOnClickListener(this);
		rootView.findViewById(R.id.dl_custom_game_keyboard_rocker).setOnClickListener(this);
		rootView.findViewById(R.id.dl_custom_game_keyboard_exit).setOnClickListener(this);
		rootView.findViewById(R.id.dl_virtual_title_siwtch).setOnClickListener(this);
		rootView.findViewById(R.id.dl_virtual_title_edit).setOnClickListener(this);
		rootView.findViewById(R.id.dl_virtual_title_exit).setOnClickListener(this);
		rootView.findViewById(R.id.dl_custom_game_mouse_left).setOnClickListener(this);
		rootView.findViewById(R.id.dl_custom_game_mouse_right).setOnClickListener(this);
		rootView.findViewById(R.id.dl_custom_game_mouse_middle).setOnClickListener(this);
		rootView.findViewById(R.id.dl_custom_game_scroller_down).setOnClickListener(this);
		rootView.findViewById(R.id.dl_custom_game_scroller_up).setOnClickListener(this);
		rootView.findViewById(R.id.dl_custom_game_rocker_drag_wasd).setOnClickListener(this);
		rootView.findViewById(R.id.dl_custom_game_rocker_drag_arrow).setOnClickListener(this);
		rootView.findViewById(R.id.dl_custom_game_rocker_key_arrow).setOnClickListener(this);
		rootView.findViewById(R.id.dl_custom_game_rocker_key_wasd).setOnClickListener(this);
		rootView.findViewById(R.id.dl_custom_game_keyboard_course).setOnClickListener(this);
		rootView.findViewById(R.id.dl_custom_game_other_vline).setOnClickListener(this);
		rootView.findViewById(R.id.dl_custom_game_other_hline).setOnClickListener(this);
		rootView.findViewById(R.id.dl_custom_game_other_fire).setOnClickListener(this);

		// When the stored flag is true, the tutorial button is hidden; it defaults to shown.
		boolean isNetboom = SPController.getInstance().getBooleanValue("key_is_netboom", false);
		rootView.findViewById(R.id.dl_custom_game_keyboard_course).setVisibility(isNetboom ? View.GONE : View.VISIBLE);

		wordKeyboard.setSingleKeyCallback(new CustomKeyboard.SingleKeyCallback() {
			@Override
			public void onHide() {

			}

			@Override
			public void onKey(boolean isUp, String label, int code, int unicode) {
				// Letter-keyboard presses add keys only in edit mode. The caps-lock label is
				// replaced with the shorter caps label before the key is added.
				if (CoreConfig.editMode) {
					if (label.equals(activity.getString(R.string.dl_keylabel_capslock))) {
						label = activity.getString(R.string.dl_keylabel_caps);
					}
					addTextKey(label);
				}
			}

			@Override
			public void switchToGameKeyboard() {

			}
		});
	}

	/**
	 * The pull tab is the opposite of the menu. The shake animation starts or stops only when the
	 * tab actually changes state, so repeated calls do not restart it.
	 */
	private void setMenuVisible(boolean visible) {
		editLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		editLayoutBg.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (menuHide == null)
			return;
		if (visible) {
			if (menuHide.getVisibility() == View.VISIBLE) {
				stopShake();
			}
			menuHide.setVisibility(View.GONE);
		} else {
			if (menuHide.getVisibility() == View.GONE) {
				startShake(menuPull);
			}
			menuHide.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Writes the global edit flag that onTouch and the letter keyboard read, shows or hides the
	 * edit menu and line layer, and starts or stops the idle heartbeat.
	 */
	private void setEditMode(boolean isEdit) {
		CoreConfig.editMode = isEdit;
		editLayout.setVisibility(isEdit ? View.VISIBLE : View.GONE);
		editLayoutBg.setVisibility(isEdit ? View.VISIBLE : View.GONE);
		lineRootView.setVisibility(isEdit ? View.VISIBLE : View.GONE);
		if (isTypeRestricted) {
			mouseButton.setVisibility(View.GONE);
			otherButton.setVisibility(View.GONE);
		} else {
			mouseButton.setVisibility(View.VISIBLE);
			otherButton.setVisibility(View.VISIBLE);
		}
		if (isEdit) {
			startTimer();
		} else {
			timerStopped = false;
			stopTimer();
		}
	}

	/**
	 * Only deselects when the line layer is shown, which is in edit mode.
	 */
	private void hideLineView() {
		if (lineRootView != null && lineRootView.getVisibility() == View.VISIBLE) {
			lineManager.deselectLine();
		}
	}

	/**
	 * The dialog is built once and reused, and it is skipped while the activity is finishing. On
	 * finish, action "0" or "add" reports save after 2 s and "1" reports upload after 4 s. Without
	 * a listener, the view returns to play mode itself.
	 */
	private void showSaveDialog() {
		if (activity.isFinishing()) return;
		if (saveDialog == null) {
			saveDialog = new SaveKeyboardConfigDialog(activity, new SaveKeyboardConfigDialog.SaveCallback() {
				@Override
				public void onFinished(String action) {
					if (actionListener != null) {
						if (action.equals("0") || action.equals("add")) {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									actionListener.onAction("save");
								}
							}, 2000);
						} else if (action.equals("1")) {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									actionListener.onAction("upload");
								}
							}, 4000);
						}
					} else {
						setTitleBarVisible(View.VISIBLE);
						setEditMode(false);
						setPanelVisibility(false, false, false, false);
					}
				}
			});
			saveDialog.setBaseGameboard(this);
		}
		saveDialog.show();
		// Handed over after show(), with needReload cleared so that only the first save after
		// setMode asks the dialog to reload.
		saveDialog.setEditingConfig(currentConfig, needReload);
		needReload = false;
	}

	/**
	 * guideType picks the guide content, for example "editGuide" on a first edit or "editCourse"
	 * from the tutorial button.
	 */
	private void showEditGuide(String guideType) {
		guideLayout.setVisibility(View.VISIBLE);
		guideFragment = KeyboardEditGuideFragment.newInstance(guideType, isTypeRestricted);
		((KeyboardEditGuideFragment) guideFragment).setStepListener(guideCallback);
		fragmentManager.beginTransaction()
			.replace(R.id.dl_virtual_edit_gudie, guideFragment)
			.commit();
	}

	@Override
	public void setKeyTransparency(IntHolder value) {
		int childCount = dragHelper.getChildCount();
		if (childCount < 2)
			return;
		for (int i = 1; i < childCount; i++) {
			RelativeLayout child = (RelativeLayout) dragHelper.getChildAt(i);
			if (child.getChildAt(0) instanceof CustomKeyView) {
				CustomKeyView keyView = (CustomKeyView) child.getChildAt(0);
				String keyName = keyView.getText().toString();
				keyView.setText(keyName);
				// Type 1 keys with shape 1 get the large rounded background, and types 2 and 3
				// size their background from the key height. All other keys fall through to a
				// background chosen by real name, or by display name when the real name is empty.
				if (currentConfig != null && currentConfig.getKeyboard_type() == 1) {
					if (keyView.getKeyShape() == 1) {
						SelectorDrawables.applyLargeRoundedBackground(keyView);
						continue;
					}
				} else if (currentConfig != null &&
					(currentConfig.getKeyboard_type() == 2
						|| currentConfig.getKeyboard_type() == 3)) {
					keyView.applyKeyBackground(keyView.getKeyName(), keyView.getHeight());
					continue;
				}
				keyView.setBackground(TextUtils.isEmpty(keyView.getKeyRealName()) ? keyView.getKeyName() : keyView.getKeyRealName());
			} else if (child.getChildAt(0) instanceof CustomRockerView
				|| child.getChildAt(0) instanceof CustomLeftRockerView) {
				float alpha = value.getValue() * 2.0f / 256;
				child.getChildAt(0).setAlpha(alpha > 0.3 ? alpha : 0.3f);
			}
		}
	}

	@Override
	public void setMenuHideShow(FlagIndexHolder flag) {
		// Disabling the menu also resets the idle count, so it comes back three seconds later;
		// index MODE_ONE also deselects any selected line.
		if (flag.isEnabled()) {
			setMenuVisible(true);
		} else {
			timerCount = 0;
			setMenuVisible(false);
			if (flag.getIndex() == FlagIndexHolder.MODE_ONE) {
				hideLineView();
			}
		}
	}

	@Override
	public void setVirtualKeyboardCall(DataCallback call) {
		super.setVirtualKeyboardCall(call);
		keyboardCall = call;
	}

	public void setActionListener(KeyboardActionListener listener) {
		this.actionListener = listener;
	}

	/**
	 * Only stores state; refreshMode applies it. The restriction flag is computed from the passed
	 * config even when it is null, in which case it is false.
	 */
	public void setMode(int mode, KeyboardConfigNew config) {
		isTypeRestricted = config != null && (config.getKeyboard_type() == 2 || config.getKeyboard_type() == 3);
		needReload = true;
		this.editMode = mode;
		if (config != null) {
			savedConfig = JsonUtils.fromJson(JsonUtils.toJson(config), KeyboardConfigNew.class);
		} else {
			savedConfig = null;
		}
	}

	public void setEditListener(KeyboardEditListener listener) {
		this.editListener = listener;
	}

	/**
	 * recalculateRatio is true for configs still sized for another screen. Converted or rescaled
	 * configs pass false, because scaleConfig has already set the ratio to 1 with no offsets.
	 * scaleToRatio throws until one of those two has run once.
	 */
	private void loadConfig(KeyboardConfigNew config, boolean recalculateRatio) {
		if (config == null) return;
		currentConfig = config;
		if (recalculateRatio) {
			computeScreenRatio(config);
		}
		if (TextUtils.isEmpty(config.getAuthorname())) {
			config.setAuthorname(config.getUsername());
		}
		List<KeyConfig> keyInfoList = null;
		// Missing or empty key JSON leaves the view empty. Lines are read only when at least one
		// key exists.
		if (!TextUtils.isEmpty(config.getKey_info())) {
			keyInfoList = GsonHelper.getGson().fromJson(config.getKey_info(), new TypeToken<List<KeyConfig>>() {
			}.getType());
		}
		if (keyInfoList != null && keyInfoList.size() != 0) {

			int type = config.getKeyboard_type();
			for (KeyConfig keyConfig : keyInfoList) {

				// Key style 0 is a text key and style 1 is a rocker. Only type 0 scales positions
				// here; types 1, 2 and 3 use the stored pixels, which scaleConfig has already
				// adjusted when it was used.
				if (keyConfig.getKeyStyle() == 0) {
					if (type == 0) {
						dragHelper.addKeyView(R.layout.dl_custom_textview, scaleToRatio(keyConfig.getKeyLeft(), widthOffset), scaleToRatio(keyConfig.getKeyTop(), heightOffset), scaleToRatio(keyConfig.getKeyWidth(), 0), scaleToRatio(keyConfig.getKeyHeight(), 0))
							.setVirtualKeyboardCall2(keyboardCall)
							.setKeyStyle(keyConfig.getKeyName(), keyConfig.getKeyRealName(), keyConfig.getTextSize())
							.setKeyTextSize(keyConfig.getKeyPressMode()).createMoveLayout();
					} else if (type == 1) {
						dragHelper.addKeyLayout(R.layout.dl_custom_textview, keyConfig.getKeyLeft(), keyConfig.getKeyTop(), keyConfig.getKeyWidth(), keyConfig.getKeyHeight(), false).setKeyStyleSized(keyConfig.getKeyName(), keyConfig.getKeyRealName(), keyConfig.getKeyShape(), scaleToScreen((int) keyConfig.getTextSize()), keyConfig.getKeyHeight())
							.setVirtualKeyboardCall2(keyboardCall)
							.setKeyTextSize(keyConfig.getKeyPressMode())
							.createMoveLayout();
					} else if (type == 2 || type == 3) {
						// The callback and press mode are applied on the drag container after
						// createMoveLayout, on the layout just created.
						dragHelper.addKeyLayout(R.layout.dl_custom_textview, keyConfig.getKeyLeft(), keyConfig.getKeyTop(), keyConfig.getKeyWidth(), keyConfig.getKeyHeight(), false)
							.setKeyStyleFull(keyConfig.getKeyName(), keyConfig.getKeyRealName(), keyConfig.getKeyShape(), keyConfig.getTextSize(), keyConfig.getKeyHeight())
							.createMoveLayout();
						dragHelper.setVirtualKeyboardCall2(keyboardCall).setKeyTextSize(keyConfig.getKeyPressMode());
					}
				} else if (keyConfig.getKeyStyle() == 1) {
					int rockerType = keyConfig.getRockerType();
					// Rocker type 105 is built as its own view: a centre rocker whose four
					// direction views each send through the keyboard callback.
					if (rockerType == 105) {
						CustomLeftRockerView leftRockerView = new CustomLeftRockerView(activity);
						leftRockerView.resizeViews(keyConfig.getKeyWidth(), keyConfig.getKeyHeight());
						dragHelper.bindKeyView(leftRockerView, keyConfig.getKeyLeft(), keyConfig.getKeyTop(), keyConfig.getKeyWidth(), keyConfig.getKeyHeight(), false).setRockerType2(rockerType).createMoveLayout();
						leftRockerView.getRocker().setCallbackMode(CustomRockerView.RockerCallbackMode.CALL_BACK_MODE_STATE_CHANGE).setOnAngleChangeListener(this);
						leftRockerView.getUpView().setVirtualKeyboardCall(keyboardCall);
						leftRockerView.getLeftView().setVirtualKeyboardCall(keyboardCall);
						leftRockerView.getRightView().setVirtualKeyboardCall(keyboardCall);
						leftRockerView.getDownView().setVirtualKeyboardCall(keyboardCall);
					} else {
						// The other rockers share one layout. Types 101 and 103 use key mode, 102
						// and 104 arrow mode, 106 angle callbacks and 100 coordinate callbacks;
						// other types get no listener.
						dragHelper.addKeyView(R.layout.dl_custom_game_rocker, scaleToRatio(keyConfig.getKeyLeft(), widthOffset), scaleToRatio(keyConfig.getKeyTop(), heightOffset), scaleToRatio(keyConfig.getKeyWidth(), 0), scaleToRatio(keyConfig.getKeyHeight(), 0)).setRockerType2(rockerType).createMoveLayout();
						if (rockerType == 101) {
							dragHelper.setRockerListeners(CustomRockerView.RockerCallbackMode.CALL_BACK_MODE_STATE_CHANGE, CustomRockerView.RockerDirection2.DIRECTION_8, CustomRockerView.RockerMode.SHAKER_DIRECTION_KEY_MODE, this);
						} else if (rockerType == 102) {
							dragHelper.setRockerListeners(CustomRockerView.RockerCallbackMode.CALL_BACK_MODE_STATE_CHANGE, CustomRockerView.RockerDirection2.DIRECTION_8, CustomRockerView.RockerMode.SHAKER_DIRECTION_ARROW_MODE, this);
						} else if (rockerType == 104) {
							dragHelper.setRockerListeners(CustomRockerView.RockerCallbackMode.CALL_BACK_MODE_STATE_CHANGE, CustomRockerView.RockerDirection2.DIRECTION_8, CustomRockerView.RockerMode.SHAKER_DIRECTION_ARROW_MODE, this);
						} else if (rockerType == 103) {
							dragHelper.setRockerListeners(CustomRockerView.RockerCallbackMode.CALL_BACK_MODE_STATE_CHANGE, CustomRockerView.RockerDirection2.DIRECTION_8, CustomRockerView.RockerMode.SHAKER_DIRECTION_KEY_MODE, this);
						} else if (rockerType == 106) {
							dragHelper.setAngleChangeListener(this);
						} else if (rockerType == 100) {
							dragHelper.setCoordinateListener(this);
						}
					}
				}
			}
			List<LineConfig> lineInfoList = null;
			if (!TextUtils.isEmpty(config.getLine_info())) {
				lineInfoList = GsonHelper.getGson().fromJson(config.getLine_info(), new TypeToken<List<LineConfig>>() {
				}.getType());
			}
			if (lineInfoList == null || lineInfoList.size() == 0) {
				return;
			}
			for (LineConfig lineConfig : lineInfoList) {
				// Line length is scaled with no offset, while left and top also get the letterbox
				// margins, the same as type 0 keys.
				lineConfig.setLineLength(scaleToRatio(lineConfig.getLineLength(), 0));
				lineConfig.setLineLeft(scaleToRatio(lineConfig.getLineLeft(), widthOffset));
				lineConfig.setLineTop(scaleToRatio(lineConfig.getLineTop(), heightOffset));
				lineManager.addLine(lineConfig);
			}
		}
	}

	/**
	 * Scales a size with no offset; after scaleConfig has run, the ratio is 1, so this only
	 * truncates.
	 */
	private int scaleToScreen(int value) {
		return scaleToRatio(value, 0);
	}

	/**
	 * Negative values clamp to 0, and results truncate towards zero. Example: value 100 with ratio
	 * 1.25 and offset 240 gives 365.
	 */
	private int scaleToRatio(int value, float offset) {
		if (screenRatio <= 0.0f) {
			throw new IllegalStateException("must be init screen radio!");
		} else if (value < 0) {
			return 0;
		} else {
			return (int) (((float) value * screenRatio) + offset);
		}
	}

	/**
	 * Works on a JSON copy, so the source is never changed. Positions, sizes and text sizes are
	 * scaled for the current screen, and the config size is set to screen size. On exit the ratio
	 * is 1 with no offsets, so a following loadConfig(config, false) keeps the values. Returns
	 * null when there are no keys, and loadConfig ignores that.
	 */
	private KeyboardConfigNew scaleConfig(Context context, KeyboardConfigNew source, boolean updateType) {
		List<KeyConfig> keys;
		if (source == null) return null;
		computeScreenRatio(source);
		String jsonStr = JsonUtils.toJson(source);
		KeyboardConfigNew config = JsonUtils.fromJson(jsonStr, KeyboardConfigNew.class);
		if (!TextUtils.isEmpty(config.getKey_info())) {
			keys = GsonHelper.getGson().fromJson(config.getKey_info(), new TypeToken<List<KeyConfig>>() {
			}.getType());
		} else {
			keys = null;
		}
		if (keys == null || keys.size() <= 0) return null;
		int configWidth = maxScreenSide;
		int configHeight = minScreenSide;
		config.setWidth(configWidth);
		config.setHeight(configHeight);
		// With updateType, type 1 becomes 0 and type 2 becomes 3, and keys take their real names
		// with text size 0.
		if (updateType) {
			if (config.getKeyboard_type() == 1) {
				config.setKeyboard_type(0);
			} else if (config.getKeyboard_type() == 2) {
				config.setKeyboard_type(3);
			}
		}
		for (KeyConfig keyConfig : keys) {
			if (!TextUtils.isEmpty(keyConfig.getKeyRealName()) && updateType) {
				keyConfig.setKeyName(keyConfig.getKeyRealName());
			}
			boolean isScrollKey = isScrollKey(context, keyConfig.getKeyName()) || isScrollKey(context, keyConfig.getKeyRealName());
			int originWidth = keyConfig.getKeyWidth();
			int originHeight = keyConfig.getKeyHeight();
			keyConfig.setKeyWidth(scaleToScreen(originWidth));
			keyConfig.setKeyHeight(scaleToScreen(originHeight));
			keyConfig.setTextSize(updateType ? 0 : scaleToScreen((int) keyConfig.getTextSize()));

			// Margins of 0 or more override the stored positions, and a bottom or right margin is
			// applied after top or left, so it wins when both are set. Example: ratio 1.5, screen
			// short side 1080, bottom margin 20, height 100 gives top 1080 - 180 = 900.
			if (keyConfig.getKeyMarginTop() >= 0) {
				keyConfig.setKeyTop(scaleToScreen(keyConfig.getKeyMarginTop()));
			}
			if (keyConfig.getKeyMarginBottom() >= 0) {
				keyConfig.setKeyTop(configHeight - scaleToScreen(keyConfig.getKeyMarginBottom() + originHeight));
			}
			if (keyConfig.getKeyMarginLeft() >= 0) {
				keyConfig.setKeyLeft(scaleToScreen(keyConfig.getKeyMarginLeft()));
			}
			if (keyConfig.getKeyMarginRight() >= 0) {
				// For scroll keys the original height is widened by 148/102 with integer
				// division before scaling. For example, a height of 102 gives 148.
				int extraWidth = isScrollKey ? originHeight * 148 / 102 : originWidth;
				keyConfig.setKeyLeft(configWidth - scaleToScreen(keyConfig.getKeyMarginRight() + extraWidth));

				if (isScrollKey && updateType) {
					keyConfig.setKeyWidth(scaleToScreen(keyConfig.getKeyHeight()));
				}
			}
			// With updateType, any key whose shape is not 2 becomes a square of the smaller scaled
			// side, centred in its old box. Example: 150x100 at ratio 1 becomes 100x100 with left
			// moved by 25.
			if (keyConfig.getKeyShape() != 2) {
				if (updateType) {
					keyConfig.setKeyShape(2);
					keyConfig.setKeyWidth(Math.min(scaleToScreen(originWidth), scaleToScreen(originHeight)));
					keyConfig.setKeyHeight(Math.min(scaleToScreen(originWidth), scaleToScreen(originHeight)));
					// A tall key is shifted down and a wide key right, by half the scaled difference.
					int scaledWidth = scaleToScreen(originWidth);
					int scaledHeight = scaleToScreen(originHeight);
					if (scaledWidth <= scaledHeight) {
						keyConfig.setKeyTop(keyConfig.getKeyTop() + ((scaledHeight - scaledWidth) / 2));
					} else {
						keyConfig.setKeyLeft(keyConfig.getKeyLeft() + ((scaledWidth - scaledHeight) / 2));
					}
				}
			}
		}
		config.setKey_info(JsonUtils.toJson(keys));
		widthOffset = 0.0f;
		heightOffset = 0.0f;
		screenRatio = 1.0f;
		return config;
	}

	/**
	 * Compares against the localised scroll-up and scroll-down labels, so it matches only keys
	 * named in the current language.
	 */
	private boolean isScrollKey(Context context, String keyName) {
		if (TextUtils.isEmpty(keyName)) {
			return false;
		}
		return context.getResources().getString(R.string.dl_keylabel_scroll_up_show).equals(keyName) ||
			context.getResources().getString(R.string.dl_keylabel_scroll_down_show).equals(keyName);
	}

	/**
	 * The converting variant of scaleConfig, used before editing type 1 and type 2 layouts.
	 */
	private KeyboardConfigNew prepareConfig(Context context, KeyboardConfigNew source) {
		return scaleConfig(context, source, true);
	}

	/**
	 * Fills the given config from the views now on screen and returns it, or null when there is no
	 * config, no container or no placed key. Position and size come from the bounds of each key's
	 * wrapping layout, and rockers of type 105 are recorded by that fixed type.
	 */
	public KeyboardConfigNew buildConfigFromViews(KeyboardConfigNew config) {
		if (config == null || dragHelper == null) {
			return null;
		}
		int keyCount = dragHelper.getChildCount();
		if (keyCount >= 2) {
			List<KeyConfig> keyConfigs = new ArrayList<>();
			for (int i = 1; i < keyCount; i++) {
				RelativeLayout childView = (RelativeLayout) dragHelper.getChildAt(i);
				View view = childView.getChildAt(0);
				if (view instanceof CustomKeyView) {
					CustomKeyView keyView = (CustomKeyView) view;
					KeyConfig keyConfig = new KeyConfig(keyView.getRespondMode(), keyView.getText().toString(), 0, -1, childView.getTop(), childView.getRight() - childView.getLeft(), childView.getLeft(), childView.getBottom() - childView.getTop());
					keyConfigs.add(keyConfig);
				} else if (view instanceof CustomRockerView) {
					CustomRockerView rockerView = (CustomRockerView) view;
					KeyConfig keyConfig2 = new KeyConfig(1, "", 1, rockerView.getRockerType(), childView.getTop(), childView.getRight() - childView.getLeft(), childView.getLeft(), childView.getBottom() - childView.getTop());
					keyConfigs.add(keyConfig2);
				} else if (view instanceof CustomLeftRockerView) {
					KeyConfig keyConfig3 = new KeyConfig(1, "", 1, 105, childView.getTop(), childView.getRight() - childView.getLeft(), childView.getLeft(), childView.getBottom() - childView.getTop());
					keyConfigs.add(keyConfig3);
				}
			}
			config.setKey_info(JsonUtils.toJson(keyConfigs));
			// A field list reused on each call, so it is cleared before the line views are read
			// again.
			lineConfigs.clear();
			int lineCount = lineRootView.getChildCount();
			for (int i2 = 0; i2 < lineCount; i2++) {
				View view2 = lineRootView.getChildAt(i2);
				if (view2 instanceof KeyboardLineView) {
					KeyboardLineView lineView = (KeyboardLineView) lineRootView.getChildAt(i2);
					lineConfigs.add(lineView.getLineConfig());
				}
			}
			config.setLine_info(JsonUtils.toJson(lineConfigs));
			return config;
		}
		return null;
	}

	/**
	 * The ratio is passed to the background view that defines the keyboard area.
	 */
	public void setKeyboardRatio(float ratio) {
		keyboardBg.setDesiredAspectRatio(ratio);
	}

	/**
	 * Implemented by the host; all calls here are skipped when no listener is set.
	 */
	public interface KeyboardEditListener {
		void onSwitchRequested();

		void onCloseRequested();

		void onDoubleTap();

		void onConfigApplied(KeyboardConfigNew keyboardConfigNew);

		void onHideMoveControls();
	}

	/**
	 * Receives "exit", "save" or "upload" from this class.
	 */
	public interface KeyboardActionListener {
		void onAction(String func);
	}

	/**
	 * Detects a three-finger tap. A third finger going down records the time, and the final finger
	 * going up within 300 ms calls onDoubleTap and resets the stored guide count. Example: third
	 * touch at 1000 ms and last lift at 1250 ms gives 250 < 300, so it fires.
	 */
	boolean handleMultiTouch(MotionEvent e) {
		MotionEvent motionEvent = e;
		if (motionEvent.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && motionEvent.getPointerCount() == 3) {
			lastTouchTime = SystemClock.uptimeMillis();
			return true;
		}
		switch (motionEvent.getActionMasked()) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				// Each lift is checked on its own; an earlier timestamp from an old gesture can
				// still be within 300 ms only right after a three-finger touch.
				if (motionEvent.getPointerCount() == 1) {
					long now = SystemClock.uptimeMillis();
					if (now - lastTouchTime < 300) {
						if (editListener != null) {
							editListener.onDoubleTap();
							SPController.getInstance().setIntValue("key_wordkeyboard_guide_count", 0);
						}
						return true;
					}
				}
				break;
		}
		return false;
	}

	// Counts idle seconds while editing and brings the edit menu back after three of them.
	private class HeartbeatTask implements Runnable {
		@Override
		public void run() {
			// Loops once per second until timerStopped is set or menuHandler becomes null.
			for (; ; ) {
				if (timerStopped) break;
				timerCount++;
				MenuHandler handler = menuHandler;
				if (handler == null) {
					timerStopped = true;
					break;
				}
				// The menu is sent only on the third second. Counting past 2^30 resets to 4, never
				// to 3, so a long idle period does not send it again.
				if (timerCount == 3) {
					handler.sendEmptyMessage(100);
				}

				if (timerCount > 1073741824) {
					timerCount = 4;
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * The single-thread executor runs submitted heartbeats one at a time; a new one starts only
	 * after the previous loop has exited. The counter and stop flag are reset before submitting,
	 * and a handler is recreated if destroyTimers cleared it.
	 */
	private void startTimer() {
		if (timerExecutor == null) {
			timerExecutor = Executors.newSingleThreadExecutor();
		}
		timerStopped = false;
		timerCount = 0;
		if (menuHandler == null) {
			menuHandler = new MenuHandler();
		}
		timerExecutor.execute(new HeartbeatTask());
	}


}
