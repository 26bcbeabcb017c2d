/*
 * Drives an editable on-screen key layout over a game stream. In edit mode (openMode 5 or 6), menu
 * buttons add text, mouse, rocker, combo, combination, switch and skill-circle keys through
 * dragViewHelper. In use mode (openMode 7), background touches are forwarded as
 * GameHandleTouchEvent. Layouts come in through initKeyboardData followed by loadKeyboard, are
 * loaded and rebuilt by KeyboardDataManager, and are read back with getKeysInfo for the save
 * dialog. initDimensions must run after the constructor and before any method that touches views.
 * State is shared through static ApiConstants flags and EventBus events, and a background idle
 * loop reopens menus through TitleHandler.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.keyboard.view.KeyboardPresenterCallback;
import constants.ApiConstants;
import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.db.SPController;
import com.lornelia.base.util.GsonHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.lornelia.base.widget.CustomKeyboard;
import com.lornelia.base.widget.WordKeyboard;
import com.lornelia.dlbaselib.util.GsonUtils;
import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.AddSwitchKeyEvent;
import com.lornelia.gamestream.core.bean.DismissSettingFragment;
import com.lornelia.gamestream.core.bean.GameHandleTouchEvent;
import com.lornelia.gamestream.core.bean.NKeySettingBean;
import com.lornelia.gamestream.core.bean.SKeySettingBean;
import com.lornelia.gamestream.core.bean.SwitchKeySettingBean;
import com.lornelia.gamestream.core.bean.VkeyboardEditState;
import com.lornelia.gamestream.core.bean.event.ResetFrameSizeEvent;
import com.lornelia.gamestream.core.config.CoreConfig;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.event.InterruptComboKeyEvent;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.utils.helper.VKeyboardHelper;
import com.lornelia.gamestream.core.widget.dialog.bean.BoolValue;
import com.lornelia.gamestream.core.widget.dialog.bean.DualFlag;
import com.lornelia.gamestream.core.widget.dialog.bean.EnabledFlag;
import com.lornelia.gamestream.core.widget.dialog.bean.KeyConfigType;
import com.lornelia.gamestream.core.widget.dialog.bean.KeyToggleState;
import com.lornelia.gamestream.core.widget.dialog.bean.Placeholder;
import com.lornelia.gamestream.core.widget.dialog.bean.StringPair;
import com.lornelia.gamestream.core.widget.dialog.bean.TransparencyEvent;
import com.lornelia.gamestream.core.widget.toast.ToastHelper;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ComboKey;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.LineConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.UpdateCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.keyboardlist.KeyboardDataManager;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomDragViewHelper;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomMoveLayout;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CombinationCreateView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CustomKeyViewNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.HandleKeyAddView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.HandlerCombinationCreateView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.KeyboardSaveDialog;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SkillCircleCreateView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SkillCircleView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.VkeyboardTitleItem;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting.BaseKeySettingFragment;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting.KeySettingDialog;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting.SkillKeySettingDialog;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting.SpecialSettingFragment;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting.SwitchKeySettingFragment;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CLeftRockerView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CRockerView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.KeyEventListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.KeyboardLineManager;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.RockerKeyMapper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CustomGameKeyboardView extends RockerKeyMapper implements View.OnTouchListener, View.OnClickListener, CustomMoveLayout.CustomMoveLayoutListener, KeyboardPresenterCallback, HandleKeyAddView.OnHandleAddListener {

    /**
     * Shared by every instance and set only in initDimensions, to 61dp in pixels. Keys added here
     * without an explicit size use these values, so they stay zero until initDimensions has run.
     */
    public static int keyDefaultWidth;
    public static int keyDefaultHeight;
    /**
     * 100 is the normal mode and 101 makes dragViewHelper fully transparent (see setAlphaMode).
     * setTitleVisibility posts key-config events only while this is 100.
     */
    private int alphaMode = 100;
    private Activity activity;
    private View rootView;
    private ViewGroup container;
    private CustomDragViewHelper dragViewHelper;
    private RelativeLayout lineRootView;
    private View lineBg, keyboardBg;
    private LinearLayout rockerLayout, otherLayout, handleRockerLayout;
    private FrameLayout guideContainer, titleContainer;
    private HandleKeyAddView handleKeyAddView;
    private SkillCircleCreateView skillCircleCreateView;
    private RelativeLayout titleHide, titleShow, titleRestore;
    private View editContent, handleContent;
    private View titleEdit, titleEditShow;
    private RelativeLayout menuHide;
    private ImageView menuPull, titlePull;
    private View keyboardMouseLayout;
    /**
     * Handed to KeyboardDataManager.buildKeysInfo together with lineRootView whenever getKeysInfo
     * captures the current layout.
     */
    private List<LineConfig> lineConfigs = new ArrayList<>();
    /**
     * Copy taken when the title's hide button clears the layout. The restore button reloads it,
     * and closeKeyboard(false) drops it.
     */
    private KeysInfo hideKeysInfo;
    /**
     * 5 and 6 open straight into edit mode (6 also loads keys), and 7 opens in use mode. It is set
     * by initKeyboardData and read by loadKeyboard and onContainerVisibilityChanged.
     */
    private int openMode = 5;
    /**
     * Stays -1 until initKeyboardData copies keyboardSource into it. The layout switch buttons
     * change it to 3 or 0, and showSettingDialog writes it back into keyboardInfo unless it is
     * still -1.
     */
    private int keyboardType = -1;
    private KeysInfo keysInfo;
    private KeyboardInfo keyboardInfo;
    private KeyboardInfo hideKeyboardInfo;
    /**
     * Updated from BoolValue events. While it is true, background touches in use mode are not
     * forwarded.
     */
    private boolean isMoved = false;
    private CombinationCreateView combinationCreateView;
    private HandlerCombinationCreateView handlerCombinationCreateView;
    private KeyboardSaveDialog keyboardSettingDialog;
    private WordKeyboard wordKeyboard;
    private VkeyboardTitleItem mouseTitle, othersTitle, configKeyboardTitle, editTitle, gameTeachTitle;
    private int keyLeft, keyTop, rockerWidth, rockerHeight, skillCircleWidth, skillCircleHeight;
    /**
     * Set whenever the loaded layout is replaced, and passed to the save dialog's editKeyboard,
     * which consumes it once.
     */
    private boolean needReload = false;
    private KeyboardLineManager keyboardContentView;
    private KeyboardDataManager keyboardDataManager;
    /**
     * True when the last use-mode load went through convertKeysInfo for keyboard types 1 or 2.
     * Pressing the edit title then rebuilds the keys with createKeysInfo and clears this flag.
     */
    private boolean loadedFromLocal = false;
    private KeyEventListener keyboardCall;
    private Fragment currentGuideFragment;
    private EditorListener editorListener;
    /**
     * While true, keys typed on the word keyboard or picked on the handle panel go to a
     * combination editor instead of becoming new keys. switchPanel also leaves the word keyboard
     * shown.
     */
    private boolean inCombinationEdit = false;

    private SeekBar transparencySeekBar;
    private int transparencyValue;
    private int currentPanel = 0; // 0 = none, 1 = mouse, 2 = rocker, 3 = others, 4 = handle keys, 5 = handle rocker, 7 = word keyboard
    private FragmentManager fragmentManager;
    private SpecialSettingFragment skillKeySettingFragment;
    private KeySettingDialog normalKeySettingFragment;
    private GStreamApp gStreamApp;
    private String openFrom = "";
    private BaseKeySettingFragment.SkillSettingCallback keySettingCallback;

    /**
     * Inflates the layout into the container once and registers with EventBus. Views are not bound
     * here, so initDimensions must follow before anything touches a view. The TitleHandler field
     * is created during construction, binding it to the constructing thread's Looper.
     */
    public CustomGameKeyboardView(Activity a, ViewGroup c, FragmentManager fm) {
        super(a);
        activity = a;
        container = c;
        fragmentManager = fm;
        if (rootView == null) {
            rootView = LayoutInflater.from(activity).inflate(R.layout.dl_custom_gamekeyboard, container, true);
        }
        EventBus.getDefault().register(this);
    }



    /**
     * Places a new combination key at the default spot (keyLeft, keyTop) with the default key
     * size, keeping the combined key text as its group name. Handle combinations (mode 5) get
     * style 4 and all others style 2. It refuses with a toast once isKeyCountFull reports 50 keys.
     */
    private void addCombinationKey(String combinationKeys, int mode) {
        if (isKeyCountFull()) {
            showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
            return;
        }
        GSLog.info("vkvkvk combinationKeys = " + combinationKeys);
        int keyStyle = 2;
        if(mode == 5){
            keyStyle = 4;
        }
        KeyConfig keyConfig = new KeyConfig();
        keyConfig.setKeyShape(2);
        keyConfig.setKeyStyle(keyStyle);
        keyConfig.setKeyGroupName(combinationKeys);
        keyConfig.setComboIndex(1);
        keyConfig.setKeyMode(mode);
        dragViewHelper.inflateKey(R.layout.dl_custom_textview, keyLeft, keyTop, keyDefaultWidth, keyDefaultHeight)
                .setKeyboardCall(keyboardCall)
                .setKeyConfig(keyConfig).build();
    }

    /**
     * Opens a combination editor and hides the other panels, the menu pull tab and the title. Mode
     * 5 uses the handle editor, which takes its input from the handle key panel. Other modes open
     * the word keyboard in combination form, so typed keys flow to combinationCreateView through
     * initWordKeyboard. The menu buttons start a new combination with an empty key and index -1.
     * The guide appears only while its preference keeps the default true, and never for mode 5.
     */
    private void showCombinationEdit(String key, int comboIndex, int keyShape, int mode) {
        inCombinationEdit = true;
        combinationCreateView.setKeyboardType(keyboardType);
        if(mode == 5){
            handlerCombinationCreateView.showView(key, comboIndex, keyShape);
        }else{
            wordKeyboard.showForCombination(false, true);
            combinationCreateView.show(key, comboIndex, keyShape);
        }
        otherLayout.setVisibility(View.GONE);
        setEditContentVisibility(false);
        menuHide.setVisibility(View.GONE);
        titleContainer.setVisibility(View.GONE);
        if (SPController.getInstance().getBooleanValue("key_combination_guide", true) && mode!=5) {
            showCombinationGuide();
        }

    }

    /**
     * Each guide fragment replaces whatever sits in the guide container. guideCallback, built in
     * initDimensions, later removes it and hides the container again, so guides need
     * initDimensions to have run.
     */
    private void showCombinationGuide() {
        guideContainer.setVisibility(View.VISIBLE);
        currentGuideFragment = CombinationGuideFragment.newInstance();
        ((CombinationGuideFragment) currentGuideFragment).setCallback(guideCallback);
        // commitAllowingStateLoss lets the guide open even after the activity has saved its state;
        // the transaction is simply lost if that state is later restored.
        fragmentManager.beginTransaction().replace(R.id.dl_virtual_edit_gudie, currentGuideFragment).commitAllowingStateLoss();
    }

    private UpdateCallback guideCallback;

    private void addLineKey(int line) {
        switchPanel(0);
        if (line == 0 && keyboardContentView.getHorizontalCount() >= 5) {
            showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
            return;
        }
        if (line == 1 && keyboardContentView.getVerticalCount() >= 5) {
            showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
            return;
        }
        keyboardContentView.addDefaultLine(line);
    }


    /**
     * Adds a combo key from a list of ComboKey entries, and a null list (the menu button's case)
     * is filled with three default entries. The index comes from
     * keyboardDataManager.getComboIndex, so each combo key gets its own slot. Style 5 is the style
     * this class gives only to combo keys.
     */
    private void addComboKeyView(List<ComboKey> combows) {
        if (isKeyCountFull()) {
            showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
            return;
        }
        otherLayout.setVisibility(View.GONE);
        if (combows == null) { // default combo sequence
            combows = new ArrayList<>();
            combows.add(new ComboKey("A", 100L, 50000L));
            combows.add(new ComboKey("B", 100L, 50000L));
            combows.add(new ComboKey("\u6eda\u8f6e\u4e0b", 500L, 0L));
        }
        int comboIndex = keyboardDataManager.getComboIndex();
        GSLog.info("vkvkvk combo index = " + comboIndex);

        KeyConfig keyConfig = new KeyConfig();
        keyConfig.setKeyName(activity.getString(R.string.dl_keylabel_keyboard_combo));
        keyConfig.setKeyShape(2);
        keyConfig.setKeyStyle(5);
        keyConfig.setComboKey(combows);
        keyConfig.setComboIndex(comboIndex);
        keyConfig.setKeyMode(0);
        dragViewHelper.inflateKey(R.layout.dl_custom_textview, keyLeft, keyTop, keyDefaultWidth, keyDefaultHeight)
                .setKeyboardCall(keyboardCall)
                .setKeyConfig(keyConfig).build();
    }

    /**
     * Places no key itself. It only opens the switch-key editor through showSwitchKeySetting, and
     * addSwitchKeyView places a switch key only when an AddSwitchKeyEvent arrives. The size step
     * splits the range between the halved minimum and maximum normal sizes into 18 parts: if those
     * convert to 40 px and 112 px, the step is (112 - 40) / 18 = 4 px. It also sets the global
     * isOfficialKeyboard flag to true.
     */
    private void addSwitchKey() {
        if (isKeyCountFull()) {
            showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
            return;
        }
        otherLayout.setVisibility(View.GONE);
        int minSize = CommonUtils.dip2px(activity, ConstantData.VK_NORMAL_MIN_SIZE / 2.0F);
        int step = (CommonUtils.dip2px(activity, ConstantData.VK_NORMAL_MAX_SIZE / 2.0F) - minSize) / 18;
        ApiConstants.isOfficialKeyboard = true;
        showSwitchKeySetting(new SwitchKeySettingBean(5, null, step, (int) (step * 1.0F), 1, true));
    }

    /**
     * Loads the layout for use mode. Types 0 and 3 are loaded as stored. Types 1 and 2 are
     * converted with convertKeysInfo (last argument false), and loadedFromLocal is set so that
     * editing rebuilds them later. Any other type, or a null conversion, loads nothing. openFrom
     * is stamped on whichever KeysInfo gets loaded.
     */
    private void loadVirtualKeyboard() {
        if (keysInfo == null) {
            return;
        }
        GSLog.info("vkvkvk loadvirtualKeyUse : " + keysInfo.getKeyboard_type());
        if (keysInfo.getKeyboard_type() != 0 && keysInfo.getKeyboard_type() != 3) {
            if (keysInfo.getKeyboard_type() == 1 || keysInfo.getKeyboard_type() == 2) {
                loadedFromLocal = true;
                KeysInfo newForm = keyboardDataManager.convertKeysInfo(activity, keyboardInfo, keysInfo, false);
                if (newForm == null) {
                    return;
                }
                newForm.setOpenFrom(openFrom);
                keyboardDataManager.loadKeys(newForm);
            }
        } else {
            keysInfo.setOpenFrom(openFrom);
            keyboardDataManager.loadKeys(keysInfo);
        }
    }

    /**
     * Sets the global isSkillCircleEditing flag, which redirects menu toggles, idle reopening and
     * background touches to the skill circle panel until that panel's onClose clears it. The
     * DualFlag post carries the longPressed argument to other listeners.
     */
    private void showSkillCircleEdit(boolean longPressed) {
        ApiConstants.isSkillCircleEditing = true;
        EventBus.getDefault().post(new DualFlag(true, longPressed));

        skillCircleCreateView.setVisibility(View.VISIBLE);
        otherLayout.setVisibility(View.GONE);
        setEditContentVisibility(false);
        menuHide.setVisibility(View.GONE);
        titleContainer.setVisibility(View.GONE);
        if (SPController.getInstance().getBooleanValue("key_skill_circle_guide", true)) {
            showSkillCircleGuide();
        }
    }

    /**
     * Uses the same guide mechanism as the combination guide. It is shown by showSkillCircleEdit
     * while key_skill_circle_guide keeps its default of true.
     */
    private void showSkillCircleGuide() {
        guideContainer.setVisibility(View.VISIBLE);
        currentGuideFragment = SkillCircleGuideFragment.newInstance();
        ((SkillCircleGuideFragment) currentGuideFragment).setCallback(guideCallback);
        fragmentManager.beginTransaction().replace(R.id.dl_virtual_edit_gudie, currentGuideFragment).commitAllowingStateLoss();
    }

    /**
     * Keyboard types 2 and 3 get the handle edit guide, and every other type gets the keyboard
     * edit guide, which is told whether the handle layout is active. guideName is passed through
     * unchanged; callers use "editGuide" and "editCourse". Both guides close through
     * guideCallback.refresh.
     */
    private void showEditGuideFragment(String guideName){
        guideContainer.setVisibility(View.VISIBLE);
        if(keyboardType == 3 || keyboardType == 2){
            currentGuideFragment = HandEditGuideFragment.newInstance(guideName);
            ((HandEditGuideFragment) currentGuideFragment).setCallback(guideCallback);
        }else{
            currentGuideFragment = KeyboardEditGuideFragment.newInstance(guideName, isHandleLayout);
            ((KeyboardEditGuideFragment) currentGuideFragment).setStepListener(guideCallback::refresh);
        }
        fragmentManager.beginTransaction().replace(R.id.dl_virtual_edit_gudie, currentGuideFragment).commitAllowingStateLoss();
    }


    /**
     * Like isKeyCountFull, this leaves one child of dragViewHelper out of the key count, so fewer
     * than 2 children means the layout holds no keys.
     */
    public boolean isKeyboardEmpty() {
        if (dragViewHelper.getChildCount() < 2) {
            return true;
        }
        return false;
    }

    /**
     * Receives "save" or "upload" after the save dialog's delay, and "exit" from the exit buttons.
     * When no listener is set, those paths return to use mode directly.
     */
    public interface KeyboardActionListener {
        void onAction(String action);
    }

    /**
     * Layouts kept while switching between the keyboard and handle layouts: savedGameKeysInfo
     * holds the keyboard layout while the handle one is edited, and defaultHandKeysInfo holds the
     * reverse. Save and exit clear both.
     */
    private KeysInfo savedGameKeysInfo;
    private KeysInfo defaultHandKeysInfo;

    /**
     * Builds the layout for that type from the current views, parses its key_info JSON into
     * KeyConfig entries, and reports whether any entry has style 6, the style addSwitchKeyView
     * gives switch keys. Empty or missing JSON, or an empty list, counts as no switch key.
     */
    public boolean hasSwitchKeyInType(int mode) {
        KeysInfo m = getKeysInfo(mode);
        if (m == null || TextUtils.isEmpty(m.getKey_info())) return false;
        List<KeyConfig> configs =
                GsonHelper.getGson().fromJson(m.getKey_info(), new TypeToken<List<KeyConfig>>() {
                }.getType());
        if (configs == null || configs.size() == 0) return false;
        for (KeyConfig config : configs) {
            if (config.getKeyStyle() == 6) return true;
        }
        return false;
    }

    /**
     * Reloads with the short auto-hide delay and an empty openFrom. It is used after restoring a
     * hidden or snapshotted layout.
     */
    public void reloadKeyboard() {
        loadKeyboard(false, "");
    }

    /**
     * Stops any running combo key, records whether the title bar stays up 15 s instead of 3 s, and
     * then acts on the openMode set by initKeyboardData. Mode 5 only enters edit mode. Mode 6 also
     * loads keys through applyKeyboardInfo. Mode 7 shows the title bar in use mode and loads
     * through loadVirtualKeyboard. Any other openMode changes only the flags. In mode 7,
     * setEditMode reads isAlphaMin before it is reset, so its key-config event can still be 101.
     */
    public void loadKeyboard(boolean isLong, String openFrom) {
        EventBus.getDefault().post(new InterruptComboKeyEvent(true));
        loadedFromLocal = false;
        isLongAutoHide = isLong;
        this.openFrom = openFrom;
        GSLog.info("vkvkvk loadkeyboard = " + (keysInfo == null ? "null" : GsonUtils.toJson(keysInfo)));
        if (openMode == 5) {
            setEditMode(true);
            setPanelVisibility(View.GONE);
        } else if (openMode == 6) {
            isRestoring = false;
            setEditMode(true);
            setPanelVisibility(View.GONE);
            applyKeyboardInfo();
            if (editorListener != null) {
                editorListener.onEditStart();
            }
        } else if (openMode == 7) {
            isRestoring = false;
            setEditMode(false);
            setPanelVisibility(View.VISIBLE);
            loadVirtualKeyboard();
            ApiConstants.isAlphaMin = false;
        }
    }
    /**
     * Edit-mode counterpart of loadVirtualKeyboard. It converts types 1 and 2 with
     * convertKeysInfo's last argument set to true, leaves loadedFromLocal alone, and reports the
     * converted layout to editorListener. Types 0 and 3 are loaded as stored, without notifying
     * the listener.
     */
    private void applyKeyboardInfo() {
        if (keysInfo == null) {
            return;
        }
        if (keysInfo.getKeyboard_type() != 0 && keysInfo.getKeyboard_type() != 3) {
            if (keysInfo.getKeyboard_type() == 1 || keysInfo.getKeyboard_type() == 2) {
                KeysInfo newForm = keyboardDataManager.convertKeysInfo(activity, keyboardInfo, keysInfo, true);
                if (newForm == null) {
                    return;
                }
                newForm.setOpenFrom(openFrom);
                keyboardDataManager.loadKeys(newForm);
                if (editorListener != null) {
                    editorListener.onKeysApplied(keyboardInfo, newForm);
                }
            }
        } else {
            keysInfo.setOpenFrom(openFrom);
            keyboardDataManager.loadKeys(keysInfo);
        }
    }

    /**
     * Loads the given layout as it is, without touching keysInfo, keyboardInfo or any mode flag.
     */
    public void applyKeysInfo(KeysInfo info) {
        keyboardDataManager.loadKeys(info);
    }

    private ExecutorService idleExecutor;

    /**
     * Seconds counted by the idle loop since the last reset. Touches and deselection set it back
     * to 0, so the menu reopens only after a fresh pause. It is volatile because the loop runs on
     * idleExecutor's thread.
     */
    private volatile long idleSeconds = 0;

    private HideTitleTask hideTitleTask;

    /**
     * Created lazily on the main Looper for the title auto-hide. releaseResources clears its queue
     * and drops it.
     */
    private Handler hideHandler;

    /**
     * Chooses a 15000 ms instead of a 3000 ms delay before the title bar collapses. HideTitleTask
     * resets it, so only the first auto-hide after loadKeyboard is long.
     */
    private boolean isLongAutoHide = false;

    /**
     * Stops the idle loop, which notices stopIdle within about one second, and shuts the executor
     * down so its thread ends once the loop exits. It also drops pending title tasks, clears the
     * shared selected sub keys and unregisters from EventBus. onContainerVisibilityChanged
     * registers again when the container is shown.
     */
    public void releaseResources() {
        idleSeconds = 0;
        stopIdle = true;

        if (idleExecutor != null) {
            idleExecutor.shutdown();
            idleExecutor = null;
        }

        if (hideHandler != null) {
            hideHandler.removeCallbacksAndMessages(null);
            hideHandler = null;
        }
        if (hideTitleTask != null) {
            hideTitleTask = null;
        }

        cancelAnimation();
        KeyboardDataManager.selectedSubKeys.clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * True for sources 2 and 3, or after switching to the handle layout. It makes
     * setEditContentVisibility show the handle menu instead of the keyboard menu.
     */
    private boolean isHandleLayout;
    /**
     * True between the title's hide and restore buttons. While it holds, the title bar shows the
     * restore row instead of the normal row.
     */
    private boolean isRestoring;
    /**
     * Places a switch key (style and mode 6) at the default spot, sized as the event says and
     * linked to the event's key id and target keyboards. It then opens the save dialog in guide
     * form. It does not check isKeyCountFull.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addSwitchKeyView(AddSwitchKeyEvent event) {
        KeyConfig keyConfig = new KeyConfig();
        keyConfig.setKeyName(activity.getString(R.string.dl_gkeyboard_switch_keyboard));
        keyConfig.setKeyRealName("");
        keyConfig.setKeyShape(2);
        keyConfig.setKeyAliasIcon("");
        keyConfig.setKeyStyle(6);
        keyConfig.setKeyGroupName("");
        keyConfig.setComboKey(null);
        keyConfig.setComboIndex(1);
        keyConfig.setKeySkills(null);
        keyConfig.setKeyMainId(event.getKeyId());
        keyConfig.setSwitchKeyboards(event.getSwitchKeyboards());
        keyConfig.setKeyMode(6);
        keyConfig.setKeyLeft(keyLeft);
        keyConfig.setKeyTop(keyTop);
        keyConfig.setKeyWidth(event.getWidth());
        keyConfig.setKeyHeight(event.getHeight());
        dragViewHelper.inflateKey(R.layout.dl_custom_textview, keyLeft, keyTop, event.getWidth(), event.getHeight())
                .setKeyboardCall(keyboardCall).setKeyConfig(keyConfig).build();
        openSettingDialog();
    }

    public void setActionListener(KeyboardActionListener actionListener) {
        this.actionListener = actionListener;
    }

    private KeyboardActionListener actionListener;

    /**
     * When the circle is not yet in skill mode, the skill circle editor opens on its sub keys.
     * Otherwise the existing circle is updated in place with the new keys and speed.
     */
    @Override
    public void onSubKeysMoved(List<SubKeyConfig> subkeys, int skillSpeed, boolean isSkillMode, CustomMoveLayout skillMoveLayout) {
        if (!isSkillMode) {
            showSkillCircleEdit(true);
            skillCircleCreateView.startEdit(true, skillSpeed, subkeys, skillMoveLayout);
        } else {
            dragViewHelper.updateSkillCircle(subkeys, skillSpeed, skillMoveLayout);
        }
    }

    /**
     * Reopens the combination editor for an existing key, passing shape 2, the shape this class
     * gives the keys it creates.
     */
    @Override
    public void onCombinationKeyEdit(String key, int comboIndex, int mode) {
        showCombinationEdit(key, comboIndex, 2, mode);
    }

    public void setGStreamApp(GStreamApp app) {
        this.gStreamApp = app;
    }

    /**
     * Handles only type 0, dismissing the normal key setting dialog kept by showNormalKeySetting;
     * any other type is ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeSetting(DismissSettingFragment event) {
        if (event.getType() == 0) {
            if (normalKeySettingFragment != null) {
                normalKeySettingFragment.dismiss();
            }
        }
    }

    /**
     * On show, edit modes 5 and 6 display the first-edit guide while its preference is still true.
     * Use mode 7 either consumes the one-time hideUseGuide flag by removing any guide, or shows
     * the use guide. It registers with EventBus again because closeKeyboard unregisters through
     * releaseResources. The container's visibility is applied last in both directions.
     */
    public void onContainerVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE) {
            if(openMode == 5 || openMode == 6){
                boolean isFirst = SPController.getInstance().getBooleanValue("key_is_first_edit_gkeyboard", true);
                if(isFirst){
                    showEditGuideFragment("editGuide");
                }
            }else if (openMode == 7) {
                if (ApiConstants.hideUseGuide) {
                    ApiConstants.hideUseGuide = false;
                    guideContainer.setVisibility(View.GONE);
                    if(currentGuideFragment!=null && currentGuideFragment.isAdded()){
                        fragmentManager.beginTransaction().remove(currentGuideFragment).commitAllowingStateLoss();
                    }
                }else{
                    showKeyboardEditGuide();
                }
            }
            if(!EventBus.getDefault().isRegistered(this)){
                EventBus.getDefault().register(this);
            }
        }
        container.setVisibility(visibility);
    }

    /**
     * Shows the use-mode guide (KeyboardUseGuideFragment), whose step listener closes it through
     * guideCallback.
     */
    private void showKeyboardEditGuide() {
        guideContainer.setVisibility(View.VISIBLE);
        currentGuideFragment = KeyboardUseGuideFragment.newInstance();
        ((KeyboardUseGuideFragment) currentGuideFragment).setStepListener(guideCallback::refresh);
        fragmentManager.beginTransaction().replace(R.id.dl_virtual_edit_gudie, currentGuideFragment).commitAllowingStateLoss();
    }

    /**
     * Hooks for the host. onKeysApplied reports layouts loaded by applyKeyboardInfo, the edit
     * button, restore, snapshots and the layout switch buttons, together with their KeyboardInfo.
     * onSwitch comes from the title switch and restore-list buttons, onClose from closeKeyboard,
     * onEditStart when editing begins, and onHideRockers from hideRockerLayouts.
     */
    public interface EditorListener{
        void onHideRockers();

        void onSwitch();


        void onKeysApplied(KeyboardInfo keyboardInfo, KeysInfo newForm);

        void onClose();

        void onEditStart();
    }

    public int getKeyboardType(){
        return keyboardType;
    }

    public void setEditorListener(EditorListener editorListener) {
        this.editorListener = editorListener;
    }

    /**
     * An empty title keeps the current name, so only the visibility changes.
     */
    public void setGameTeachTitle(boolean show, String title) {
        if (!TextUtils.isEmpty(title)) {
            gameTeachTitle.setName(title);
        }
        gameTeachTitle.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setConfigKeyboardTitle(boolean show) {
        configKeyboardTitle.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public KeyboardInfo getKeyboardInfo(){
        return keyboardInfo;
    }

    /**
     * A selected toggle shows the edit menu, or the skill circle panel while that editor is open.
     * Otherwise the idle count restarts, the menu collapses to its pull tab, and in MODE_ONE any
     * selected line is deselected.
     */
    @Override
    public void attachView(KeyToggleState keyToggleState) {
        if (keyToggleState.getSelected()) {
            if (ApiConstants.isSkillCircleEditing) {
                setSkillCircleVisibility(true);
            } else {
                setMenuVisibility(true);
            }
        } else {
            idleSeconds = 0;
            if (ApiConstants.isSkillCircleEditing) {
                setSkillCircleVisibility(false);
            } else {
                setMenuVisibility(false);
            }
            if (keyToggleState.getIndex() == KeyToggleState.MODE_ONE) {
                hideKeyboardContent();
            }
        }
    }

    /**
     * Acts only while the line layer is visible, and setEditMode ties that layer to edit mode.
     */
    private void hideKeyboardContent() {
        if (lineRootView != null && lineRootView.getVisibility() == View.VISIBLE) {
            keyboardContentView.deselectLine();
        }
    }

    public void dismissKeyboard() {
        closeKeyboard(true);
    }

    /**
     * With isTemparary true (dismissKeyboard), the hidden copies are kept so restore still works.
     * With false, they and the restoring flag are cleared. In both cases the keys are cleared,
     * edit mode ends, the container is hidden and releaseResources unregisters from EventBus.
     * Before initDimensions has bound dragViewHelper, nothing happens.
     */
    private void closeKeyboard(boolean isTemparary) {
        if (dragViewHelper == null) {
            return;
        }
        if(editorListener!=null){
            editorListener.onClose();
        }
        if (!isTemparary) {
            isRestoring = false;
            hideKeyboardInfo = null;
            hideKeysInfo = null;
        }
        keyboardDataManager.clearKeys(lineRootView);
        setEditMode(false);
        setPanelVisibility(View.GONE);
        container.setVisibility(View.GONE);
        releaseResources();
    }


    /**
     * Showing expands the edit menu and removes the pull tab, stopping its animation if the tab
     * was up. Hiding collapses the menu and shows the tab, starting the animation only when the
     * tab was hidden, so repeated calls do not restart it. During skill circle editing only the
     * menu content changes and the tab is left alone.
     */
    private void setMenuVisibility(boolean show) {
        setEditContentVisibility(show);
        if (menuHide == null || ApiConstants.isSkillCircleEditing) {
            return;
        }
        if (show) {
            if (menuHide.getVisibility() == View.VISIBLE) {
                cancelAnimation();
            }
            menuHide.setVisibility(View.GONE);
        } else {
            if (menuHide.getVisibility() == View.GONE) {
                startAnimation(menuPull);
            }
            menuHide.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on the Looper of the thread that built this view, so the idle loop can request UI
     * changes: 100 expands the edit menu and 101 the skill circle panel. onClick sends the same
     * messages, so both paths share one code path.
     */
    private class TitleHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == 100) {
                setMenuVisibility(true);
            } else if (what == 101) {
                setSkillCircleVisibility(true);
            }
        }
    }

    /**
     * Handles the pull tab like setMenuVisibility, but toggles the skill circle editor instead of
     * the edit menu and still acts during skill circle editing.
     */
    private void setSkillCircleVisibility(boolean show) {
        skillCircleCreateView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (menuHide == null) {
            return;
        }
        if (show) {
            if (menuHide.getVisibility() == View.VISIBLE) {
                cancelAnimation();
            }
            menuHide.setVisibility(View.GONE);
        } else {
            if (menuHide.getVisibility() == View.GONE) {
                startAnimation(menuPull);
            }
            menuHide.setVisibility(View.VISIBLE);
        }
    }

    private TitleHandler titleHandler = new TitleHandler();

    /**
     * 101 hides all keys with alpha 0 while they stay in place, and any other value restores full
     * opacity. It needs dragViewHelper, which initDimensions binds.
     */
    public void setAlphaMode(int currentMode) {
        this.alphaMode = currentMode;
        if(currentMode == 101){
            dragViewHelper.setAlpha(0f);
        }else{
            dragViewHelper.setAlpha(1f);
        }
    }

    /**
     * When DL_USER_TYPE is 2 and DL_CONTROL_TYPE is not 1, every title row is hidden and no timer
     * runs. Otherwise, showing restarts the collapse timer (15000 ms with isLongAutoHide, else
     * 3000 ms) and picks the restore row while isRestoring, or the normal row otherwise. Hiding
     * cancels the timer. The collapsed title is always hidden here; HideTitleTask shows it.
     */
    private void setPanelVisibility(int visibility) {
        if (ConstantData.DL_USER_TYPE == 2 && ConstantData.DL_CONTROL_TYPE != 1) {
            titleContainer.setVisibility(View.GONE);
            titleHide.setVisibility(View.GONE);
            titleShow.setVisibility(View.GONE);
            titleRestore.setVisibility(View.GONE);
            return;
        }
        if (visibility == View.VISIBLE) {
            // Removing the pending task first means repeated calls push the collapse back instead
            // of stacking several tasks.
            if (hideHandler != null && hideTitleTask != null) {
                hideHandler.removeCallbacks(hideTitleTask);
            }
            if (hideHandler == null) {
                hideHandler = new Handler(Looper.getMainLooper());
            }
            if (hideTitleTask == null) {
                hideTitleTask = new HideTitleTask();
            }
            hideHandler.postDelayed(hideTitleTask, isLongAutoHide ? 15000 : 3000);
        } else {
            cancelHideTask();
        }
        titleContainer.setVisibility(visibility);
        titleHide.setVisibility(View.GONE);
        if (visibility == View.VISIBLE) {
            titleShow.setVisibility(isRestoring ? View.GONE : View.VISIBLE);
            titleRestore.setVisibility(isRestoring ? View.VISIBLE : View.GONE);
        } else {
            titleShow.setVisibility(View.GONE);
            titleRestore.setVisibility(View.GONE);
        }
    }

    private void cancelHideTask() {
        if (hideHandler != null && hideTitleTask != null) {
            hideHandler.removeCallbacks(hideTitleTask);
        }
    }

    /**
     * When the timer fires, the full title bar is replaced by the collapsed one, and later
     * auto-hides use the short delay.
     */
    private class HideTitleTask implements Runnable {
        @Override
        public void run() {
            isLongAutoHide = false;
            setPanelVisibility(View.GONE);
            setTitleVisibility(View.VISIBLE);
        }
    }

    /**
     * The edit title always follows visible. Of the two menus, only the handle one shows while
     * isHandleLayout is true, and only the keyboard one otherwise.
     */
    private void setEditContentVisibility(boolean visible) {
        titleEditShow.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            if(isHandleLayout){
                handleContent.setVisibility(View.VISIBLE);
                editContent.setVisibility(View.GONE);
            }else{
                handleContent.setVisibility(View.GONE);
                editContent.setVisibility(View.VISIBLE);
            }
        } else {
            handleContent.setVisibility(View.GONE);
            editContent.setVisibility(View.GONE);
        }
    }

    /**
     * Showing the collapsed title animates its pull arrow and, only while alphaMode is 100, posts
     * key-config 100 in use mode or 102 in edit mode. Hiding it stops the animation and the
     * collapse timer and always posts 102.
     */
    private void setTitleVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            titleContainer.setVisibility(View.VISIBLE);
            startAnimation(titlePull);

            if (getAlphaMode() == 100) {
                EventBus.getDefault().post(new KeyConfigType(!ApiConstants.isEditMode ? 100 : 102));
            }
        } else {
            cancelAnimation();
            cancelHideTask();
            EventBus.getDefault().post(new KeyConfigType(102));
        }
        titleHide.setVisibility(visibility);
    }

    /**
     * Posts key-config 102 while editing; outside edit mode it posts 101 when isAlphaMin is set
     * and 100 otherwise, then an EnabledFlag with the mode. The line layer and edit title follow
     * the mode, and leaving edit mode also removes the pull tab. Entering starts the idle loop and
     * leaving stops it through resetIdle.
     */
    private void setEditMode(boolean editMode) {
        // The text keyboard (CoreConfig.enabled), the skill circles and side sticks
        // (touchPassThrough) read the edit mode under their own names.
        ApiConstants.isEditMode = ApiConstants.touchPassThrough = CoreConfig.enabled = editMode;
        if (ApiConstants.isAlphaMin) {
            EventBus.getDefault().post(new KeyConfigType(!editMode ? 101 : 102));
        } else {
            EventBus.getDefault().post(new KeyConfigType(!editMode ? 100 : 102));
        }
        EventBus.getDefault().post(new EnabledFlag(editMode));
        titleEdit.setVisibility(editMode ? View.VISIBLE : View.GONE);
        if (!editMode) {
            menuHide.setVisibility(View.GONE);
        }
        setEditContentVisibility(editMode);
        lineRootView.setVisibility(editMode ? View.VISIBLE : View.GONE);
        lineBg.setVisibility(editMode ? View.VISIBLE : View.GONE);
        if (editMode) {
            startIdleTimer();
        } else {
            // stopIdle is set false here and then true by resetIdle just below, so a running loop
            // ends at its next check.
            stopIdle = false;
            resetIdle();
        }
    }

    /**
     * Maps slider progress to a transparency value of up to 128 by multiplying by 1.28, so
     * progress 50 gives 64. It divides the stored value by 1.28 to place the slider. A user drag
     * posts a TransparencyEvent on every change, and only the end of the drag saves key_trans_num
     * and tracks it. Programmatic changes are ignored, so onDataLoaded does not echo events back.
     */
    private void initTransSeekBar() {
        transparencyValue = ApiConstants.transNum;
        transparencySeekBar = rootView.findViewById(R.id.dl_seekbar_trans);
        transparencySeekBar.setProgress((int) (ApiConstants.transNum / 1.28));
        transparencySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                // Pins the top of the range to exactly 128 instead of relying on the
                // floating-point product.
                if (progress == 100) {
                    transparencyValue = 128;
                } else {
                    transparencyValue = (int) (progress * 1.28);
                }
                ApiConstants.transNum = transparencyValue;
                TransparencyEvent e = new TransparencyEvent(transparencyValue);
                EventBus.getDefault().post(e);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ApiConstants.transNum = transparencyValue;
                SPController.getInstance().setIntValue("key_trans_num", transparencyValue);
                TrackUtil.trackTrans("2");
            }
        });
    }

    /**
     * Used for the handle rockers 105 to 108, whose direction and shake mode are fixed inside
     * addRockerWithMode, so null is passed for both.
     */
    private void addRocker(int rockerKeyMode) {
        addRockerWithMode(rockerKeyMode, null, null);
    }

    /**
     * 105 builds a CLeftRockerView directly and wires its four direction views to keyboardCall, so
     * setListener must have run first for them to send input. 106 and 107 inflate a rocker with no
     * mode, and 108 forces a 4-direction cross-key mode. Any other type (101 to 104 from the
     * rocker menu) uses the given direction and shake mode. All rockers start at the default spot
     * with the 145dp rocker size, after the key-count check.
     */
    private void addRockerWithMode(int rockerKeyMode, CRockerView.RockerDirection2 dir, CRockerView.RockerShakeMode mode) {
        if (isKeyCountFull()) {
            showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
            return;
        }
        KeyConfig keyConfig = new KeyConfig();
        keyConfig.setRockerType(rockerKeyMode);
        keyConfig.setKeyStyle(1);
        if (rockerKeyMode == 105) {
            CLeftRockerView rocker = new CLeftRockerView(activity);
            GSLog.info("vkvkvk left rocker : " + rockerWidth + " , " + rockerHeight);
            dragViewHelper.addKey(rocker, keyLeft, keyTop, rockerWidth, rockerHeight, true)
                    .setRockerConfig(keyConfig, false, null, null, null)
                    .setMoveListener(this).build();
            rocker.updateSize(rockerWidth, rockerHeight);
            rocker.getUpView().setVirtualKeyboardCall(keyboardCall);
            rocker.getLeftView().setVirtualKeyboardCall(keyboardCall);
            rocker.getRightView().setVirtualKeyboardCall(keyboardCall);
            rocker.getDownView().setVirtualKeyboardCall(keyboardCall);
        } else if (rockerKeyMode == 106 || rockerKeyMode == 107) {
            GSLog.info("vkvkvk handle rocker : " + rockerWidth + " , " + rockerHeight);
            dragViewHelper.inflateKey(R.layout.dl_custom_game_rocker, keyLeft, keyTop, rockerWidth, rockerHeight)
                    .setRockerConfig(keyConfig, false, null, null, null)
                    .setMoveListener(this).build();
        } else if (rockerKeyMode == 108) {
            dragViewHelper.inflateKey(R.layout.dl_custom_game_rocker, keyLeft, keyTop, rockerWidth, rockerHeight)
                    .setRockerConfig(keyConfig, false, null, null, null)
                    .setRockerMode(CRockerView.RockerDirection2.DIRECTION_4, CRockerView.RockerShakeMode.SHAKER_DIRECTION_CROSS_KEY_MODE, this)
                    .build();
        } else {
            dragViewHelper.inflateKey(R.layout.dl_custom_game_rocker, keyLeft, keyTop, rockerWidth, rockerHeight)
                    .setRockerConfig(keyConfig, false, null, null, null)
                    .setRockerMode(dir, mode, this).build();
        }
    }

    public int getAlphaMode() {
        return alphaMode;
    }

    /**
     * Binds every view from the inflated layout and routes the menu buttons to onClick, background
     * touches to onTouch, and dialog requests from dragViewHelper to this object. The line layer
     * starts hidden until edit mode. The course button is hidden while the key_is_netboom
     * preference is true. The slider, word keyboard, combination editors and skill circle editor
     * are set up last, after their views are bound.
     */
    private void initViews() {
        dragViewHelper = rootView.findViewById(R.id.dl_custom_game_keyboard);
        lineRootView = rootView.findViewById(R.id.dl_custom_game_line_rootview);
        lineBg = rootView.findViewById(R.id.dl_custom_game_line_bg);
        keyboardBg = rootView.findViewById(R.id.dl_custom_game_keyboard_bg);

        titleEdit = rootView.findViewById(R.id.dl_custom_game_keyboard_title_edit);
        titleEditShow = rootView.findViewById(R.id.dl_custom_game_keyboard_title_edit_show);
        editContent = rootView.findViewById(R.id.llt_edit_content);
        handleContent = rootView.findViewById(R.id.llt_content_handle);
        menuHide = rootView.findViewById(R.id.dl_custom_game_keyboard_menu_hide);
        menuPull = rootView.findViewById(R.id.dl_custom_game_keyboard_menu_pull);
        keyboardMouseLayout = rootView.findViewById(R.id.dl_custom_game_keyboard_mouselayout);
        rockerLayout = rootView.findViewById(R.id.dl_custom_game_keyboard_rockerlayout);
        otherLayout = rootView.findViewById(R.id.dl_custom_game_keyboard_otherlayout);
        handleRockerLayout = rootView.findViewById(R.id.llt_handle_rocker);
        handleKeyAddView = rootView.findViewById(R.id.rlt_handle_key);
        titleContainer = rootView.findViewById(R.id.dl_custom_game_keyboard_title);
        titleRestore = rootView.findViewById(R.id.dl_custom_game_keyboard_title_restore);
        titleShow = rootView.findViewById(R.id.dl_custom_game_keyboard_title_show);
        titleHide = rootView.findViewById(R.id.dl_custom_game_keyboard_title_hide);
        titlePull = rootView.findViewById(R.id.dl_custom_game_keyboard_title_pull);
        guideContainer = rootView.findViewById(R.id.dl_virtual_edit_gudie);

        mouseTitle = rootView.findViewById(R.id.dl_custom_game_keyboard_mouse);
        othersTitle = rootView.findViewById(R.id.dl_custom_game_keyboard_others);
        configKeyboardTitle = rootView.findViewById(R.id.dl_virtual_title_config_keyboard);
        editTitle = rootView.findViewById(R.id.dl_virtual_title_edit);
        gameTeachTitle = rootView.findViewById(R.id.dl_virtual_title_game_teach);

        handleKeyAddView.setOnHandleAddListener(this);

        lineRootView.setVisibility(View.GONE);
        dragViewHelper.setShowDialogListener(this);
        keyboardBg.setOnTouchListener(this);
        lineBg.setOnClickListener(this);
        menuHide.setOnClickListener(this);
        titleHide.setOnClickListener(this);
        mouseTitle.setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_keyboard_mouse1).setOnClickListener(this);
        othersTitle.setOnClickListener(this);
        configKeyboardTitle.setOnClickListener(this);
        editTitle.setOnClickListener(this);
        gameTeachTitle.setOnClickListener(this);
        rootView.findViewById(R.id.dl_virtual_title_word_keyboard).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_keyboard_save).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_keyboard_keyboard).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_keyboard_keyboard1).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_keyboard_rocker).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_keyboard_exit).setOnClickListener(this);
        rootView.findViewById(R.id.dl_virtual_title_siwtch).setOnClickListener(this);
        rootView.findViewById(R.id.dl_virtual_title_hide).setOnClickListener(this);
        rootView.findViewById(R.id.item_use_restore_exit).setOnClickListener(this);
        rootView.findViewById(R.id.item_use_restore_list).setOnClickListener(this);
        rootView.findViewById(R.id.item_use_restore_restore).setOnClickListener(this);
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
        rootView.findViewById(R.id.dl_custom_game_combo).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_other_fire).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_other_switch).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_other_combination).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_other_skill_circle).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_switch).setOnClickListener(this);
        rootView.findViewById(R.id.dl_handle_keyboard_exit).setOnClickListener(this);
        rootView.findViewById(R.id.dl_handle_keyboard_handle).setOnClickListener(this);
        rootView.findViewById(R.id.dl_handle_keyboard_rocker).setOnClickListener(this);
        rootView.findViewById(R.id.dl_handle_keyboard_course).setOnClickListener(this);
        rootView.findViewById(R.id.dl_handle_keyboard_switch).setOnClickListener(this);
        rootView.findViewById(R.id.dl_handle_keyboard_combination).setOnClickListener(this);
        rootView.findViewById(R.id.dl_handle_keyboard_save).setOnClickListener(this);
        rootView.findViewById(R.id.llt_ls_combination).setOnClickListener(this);
        rootView.findViewById(R.id.llt_ls).setOnClickListener(this);
        rootView.findViewById(R.id.llt_rs).setOnClickListener(this);

        boolean isNetBoom = SPController.getInstance().getBooleanValue("key_is_netboom", false);
        rootView.findViewById(R.id.dl_custom_game_keyboard_course).setVisibility(isNetBoom ? View.GONE : View.VISIBLE);
        initTransSeekBar();
        initWordKeyboard();
        initCombinationViews();
        initSkillCircleView();
    }

    private void initSkillCircleView() {
        skillCircleCreateView = rootView.findViewById(R.id.skillcircle_create_view);
        skillCircleCreateView.setOnSkillCircleCallback(new SkillCircleCreateView.OnSkillCircleCallback() {
            // Hiding the word keyboard also drops the key selection in the skill circle editor.
            @Override
            public void onKeyboardVisibilityChanged(boolean show) {
                if (show) wordKeyboard.show(false);
                else {
                    wordKeyboard.hide();
                    skillCircleCreateView.clearKeySelection();
                }
            }

            // Clears the skill circle flag and sends a DualFlag, then returns to the edit menu. On
            // cancel, it asks keyboardDataManager to restore the sub keys. The static selection is
            // cleared either way.
            @Override
            public void onClose(boolean isCancel) {
                EventBus.getDefault().post(new DualFlag(false));
                ApiConstants.isSkillCircleEditing = false;
                setSkillCircleVisibility(false);
                setMenuVisibility(true);
                if (isCancel) {
                    keyboardDataManager.restoreSubKeys();
                }
                KeyboardDataManager.selectedSubKeys.clear();
            }

            // A circle needs 2 to 8 selected sub keys; with 1 or 9, a hint toast is shown and
            // false is returned. While dragging, the existing circle is updated in place.
            // Otherwise a new circle is placed at the default spot with a radius of half its 234dp
            // width, in style 3 for batch mode and 4 otherwise. The keys are then saved, the
            // shared selection is cleared, and outside batch mode the editor closes.
            @Override
            public boolean onCreate(boolean batchMode, boolean isDragging, int speed, CustomMoveLayout layout) {
                if (isKeyCountFull()) {
                    showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
                    return false;
                }
                List<SubKeyConfig> keysFromLastCreation = keyboardDataManager.getSelectedSubKeys();
                if (CommonUtils.isListEmpty(keysFromLastCreation) || keysFromLastCreation.size() < 2 || keysFromLastCreation.size() > 8) {
                    ToastHelper.getInstance().show(activity, activity.getString(R.string.dl_skillcircle_create_tips));
                    return false;
                }
                if (isDragging) {
                    dragViewHelper.updateSkillCircle(keysFromLastCreation, speed, layout);
                } else {
                    SkillCircleView skillCircleView = new SkillCircleView(activity);
                    skillCircleView.setSkillKeys("", "", keysFromLastCreation, keyboardDataManager.getSkillCircleIndex(), batchMode ? 3 : 4)
                            .setRadius(skillCircleWidth / 2, true);

                    dragViewHelper.addKey(skillCircleView, keyLeft, keyTop, skillCircleWidth, skillCircleHeight, true)
                            .setKeyboardCall(keyboardCall).build();
                }
                keyboardDataManager.saveSkillCircleKeys(keysFromLastCreation);
                KeyboardDataManager.selectedSubKeys.clear();
                if (!batchMode) onClose(false);
                return true;
            }

            @Override
            public void onSubKeysChanged(List<SubKeyConfig> subs) {
                keyboardDataManager.updateSubKeys(subs);
            }

            @Override
            public void onEditTracked(int speed, String subKeyNames) {
                TrackUtil.tranceSkillCircleEdit(keyboardSource, keyboardInfo, speed, subKeyNames);
            }
        });
    }

    private void initCombinationViews() {
        combinationCreateView = rootView.findViewById(R.id.combination_create_view);
        handlerCombinationCreateView = rootView.findViewById(R.id.handle_combination_create_view);
        CombinationCreateView.CombinationCreateCallback callback = new CombinationCreateView.CombinationCreateCallback() {
            // One callback serves both combination editors. A negative position adds a new key
            // through addCombinationKey. onFinish closes both editors and the word keyboard and
            // brings the edit menu back.
            @Override
            public void onCombinationCreated(String keyboardName, int comboIndex, int keyMode, int position) {
                if (position >= 0) { // editing an existing key at this position
                    dragViewHelper.updateCombinationKey(keyboardName, position, keyMode);
                } else {
                    addCombinationKey(keyboardName, keyMode);
                }
            }

            @Override
            public void onFinish() {
                inCombinationEdit = false;
                combinationCreateView.hide();
                wordKeyboard.hide();
                setEditContentVisibility(true);
                handlerCombinationCreateView.hideView();
            }

            @Override
            public void onEditTracked(int save, String key) {
                TrackUtil.tranceCombinationEdit(keyboardSource, keyboardInfo, save, key);
            }
        };
        combinationCreateView.setCombinatinCallback(callback);
        handlerCombinationCreateView.setCombinatinCallback(callback);
        handlerCombinationCreateView.setOnHandleAddListener(this);
    }

    /**
     * Builds the save dialog once and reuses it. A result of "add" or "0" triggers a "save" action
     * after 2000 ms, and "1" triggers an "upload" after 4000 ms. Other results do nothing while
     * actionListener is set; with no listener, any result returns to use mode. Before editing,
     * keyboardInfo's type is aligned with keyboardType unless that is still -1, and needReload is
     * passed once and then cleared.
     */
    private void showSettingDialog(boolean guide) {
        if (activity.isFinishing()) return;
        if (keyboardSettingDialog == null) {
            keyboardSettingDialog = new KeyboardSaveDialog(activity, new KeyboardSaveDialog.OnOperateListener() {
                @Override
                public void onOperated(String operate) {
                    if (actionListener != null) {
                        if (operate.equals("add") || operate.equals("0")){
                            // new Handler() binds to the Looper of the thread running onOperated,
                            // and the delayed action runs there.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    actionListener.onAction("save");
                                }
                            }, 2000);
                        } else if (operate.equals("1")) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    actionListener.onAction("upload");
                                }
                            }, 4000);
                        }
                    } else {
                        setPanelVisibility(View.VISIBLE);
                        setEditMode(false);
                        switchPanel(0);
                    }
                }
            });
            keyboardSettingDialog.setGameboard(this);
        }
        keyboardSettingDialog.showDialog(guide);
        if (keyboardType != -1) {
            int tempKeyboardType = keyboardType;
            if (keyboardInfo.getKeyboard_type() != tempKeyboardType) {
                keyboardInfo.setKeyboard_type(tempKeyboardType);
            }
        }
        keyboardSettingDialog.editKeyboard(keyboardInfo, needReload, getKeysInfo(keyboardType));
        needReload = false;
    }

    /**
     * One child of dragViewHelper is left out of the count, so 51 children means 50 keys and the
     * limit is reached. The key, rocker, combo, combination, switch and skill circle add paths
     * check this first.
     */
    private boolean isKeyCountFull() {
        return (dragViewHelper.getChildCount() - 1 >= 50);
    }

    /**
     * Typed keys count only in edit mode. The caps-lock label becomes the Caps label, and single
     * characters are upper-cased, so "a" becomes "A" while longer labels stay as they are. The key
     * then goes to the combination editor while one is open, or else becomes a new key in mode 1.
     */
    private void initWordKeyboard() {
        wordKeyboard = rootView.findViewById(R.id.dl_word_keyboard);
        wordKeyboard.setSingleKeyCallback(new CustomKeyboard.SingleKeyCallback() {
            @Override
            public void onKey(boolean finger, String key, int bCode, int keyCode) {
                if (ApiConstants.isEditMode) {
                    if (key.equals(activity.getString(R.string.dl_keylabel_capslock))) {
                        key = activity.getString(R.string.dl_keylabel_Caps);
                    }
                    if (key.length() == 1)
                        key = key.toUpperCase();
                    if (inCombinationEdit) {
                        combinationCreateView.setKey(key);
                    } else {
                        addKeyView(key, 1);
                    }
                }
            }

            public void switchOtherLayout(int index) {

            }

            @Override
            public void onHide() {

            }

            @Override
            public void switchToGameKeyboard() {

            }
        });
    }

    /**
     * Attached to the keyboard background. In edit mode, a touch restarts the idle count, closes
     * the add panels and collapses the menu (and skill circle panel), returning false so the touch
     * is not consumed. In use mode, the event is forwarded as a GameHandleTouchEvent unless
     * isMoved was last set true, and it is always consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (ApiConstants.isEditMode) {
            idleSeconds = 0;
            switchPanel(0);
            setMenuVisibility(false);
            if (ApiConstants.isSkillCircleEditing) {
                setSkillCircleVisibility(false);
            }
            return false;
        }
        if (!isMoved) {
            EventBus.getDefault().post(new GameHandleTouchEvent(event));
        }
        return true;
    }

    /**
     * Posts key-config 102 before the checks, so even a refused or empty key sends it. It adds a
     * plain key (style 0) with the given label at the default spot and size. Callers pass mode 1
     * for typed keys, 2 for mouse buttons, 3 for scrolling, 4 for fire and 5 for handle keys.
     */
    private void addKeyView(String key, int keyMode) {
        EventBus.getDefault().post(new KeyConfigType(102));
        if (isKeyCountFull()) {
            showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        KeyConfig keyConfig = new KeyConfig();
        keyConfig.setKeyName(key);
        keyConfig.setKeyShape(2);
        keyConfig.setKeyStyle(0);
        keyConfig.setComboIndex(1);
        keyConfig.setKeyMode(keyMode);
        dragViewHelper.inflateKey(R.layout.dl_custom_textview, keyLeft, keyTop, keyDefaultWidth, keyDefaultHeight)
                .setKeyboardCall(keyboardCall)
                .setKeyConfig(keyConfig).build();
    }

    /**
     * Keeps the listener for keys added later and hands it to keyboardDataManager, if
     * initDimensions has already built it.
     */
    @Override
    public void setListener(KeyEventListener listener) {
        super.setListener(listener);
        this.keyboardCall = listener;
        if (keyboardDataManager != null)
            keyboardDataManager.setKeyboardCall(listener);
    }

    /**
     * Only the panel matching state stays visible, and states 0 and 8 leave them all hidden. State
     * 7 shows the word keyboard. Any other state hides it and clears the skill circle key
     * selection, except during a combination edit, which keeps typing into the keyboard.
     */
    private void switchPanel(int state) {
        currentPanel = state;
        if (currentPanel == 7) {
            wordKeyboard.show(false);
        } else if (!inCombinationEdit) {
            wordKeyboard.hide();
            skillCircleCreateView.clearKeySelection();
        }
        keyboardMouseLayout.setVisibility(currentPanel == 1 ? View.VISIBLE : View.GONE);
        rockerLayout.setVisibility(currentPanel == 2 ? View.VISIBLE : View.GONE);
        otherLayout.setVisibility(currentPanel == 3 ? View.VISIBLE : View.GONE);
        handleRockerLayout.setVisibility(currentPanel ==  5? View.VISIBLE : View.GONE);
        handleKeyAddView.setVisibility(currentPanel ==  4? View.VISIBLE : View.GONE);
    }

    /**
     * The source given to initKeyboardData. Unlike keyboardType, the layout switch buttons do not
     * change it; it is passed to the tracking calls and to hasSwitchKeyInType from the edit
     * button.
     */
    private int keyboardSource;

    /**
     * Checked by the idle loop once per pass. It is volatile because the main thread writes it
     * while the loop thread reads it.
     */
    private volatile boolean stopIdle;

    // Counts idle seconds in edit mode and re-shows the edit menu (or skill circle panel) after a short pause.
    public void startIdleTimer() {
        // The executor is created once and reused until releaseResources shuts it down. It has a
        // single thread, so a new loop starts only after any earlier one has returned.
        if(idleExecutor == null){
            idleExecutor = Executors.newSingleThreadExecutor();
        }
        stopIdle = false;
        idleSeconds = 0;
        if (titleHandler == null) {
            titleHandler = new TitleHandler();
        }
        // The loop sleeps about 1 s per pass and only sends messages; all view work happens in
        // TitleHandler. Because the checks use ==, a message is sent once per pause (at 2 s during
        // skill circle editing, at 3 s otherwise) and again only after idleSeconds is reset.
        idleExecutor.execute(new Runnable() {
            @Override
            public void run() {
                while (!stopIdle) {
                    idleSeconds++;
                    // A missing handler ends the loop for good by setting stopIdle.
                    if (titleHandler == null) {
                        stopIdle = true;
                        return;
                    }
                    if (ApiConstants.isSkillCircleEditing) {
                        if (idleSeconds == 2) {
                            titleHandler.sendEmptyMessage(101);
                        }

                    } else if (idleSeconds == 3) {
                        titleHandler.sendEmptyMessage(100);
                    }

                    // Past 2^30 the count drops to 4, above both trigger values, so it neither
                    // overflows nor fires again.
                    if (idleSeconds > 1073741824) {
                        idleSeconds = 4;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Opens the save dialog in its guide form.
     */
    private void openSettingDialog() {
        showSettingDialog(true);
    }

    /**
     * Every button wired in initViews lands here, with one branch per view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dl_custom_game_keyboard_menu_hide) {
            if (ApiConstants.isSkillCircleEditing) {
                titleHandler.sendEmptyMessage(101);
            } else {
                // Expanding goes through TitleHandler, the same path the idle loop uses.
                titleHandler.sendEmptyMessage(100);
            }
        } else if (id == R.id.dl_custom_game_keyboard_save || id == R.id.dl_handle_keyboard_save) {
            // Saving and exiting both drop the layouts held for switching between the keyboard and
            // handle layouts.
            showSettingDialog(false);
            savedGameKeysInfo = null;
            defaultHandKeysInfo = null;
            TrackUtil.tranceEditKeyboardAction(keyboardInfo, "1");
        } else if (id == R.id.dl_custom_game_keyboard_menu_pull) {
            if (ApiConstants.isSkillCircleEditing) {
                setSkillCircleVisibility(true);
            } else {
                setMenuVisibility(true);
            }
        } else if (id == R.id.dl_custom_game_line_bg) {
            hideKeyboardContent();
        } else if (id == R.id.dl_custom_game_keyboard_mouse || R.id.dl_custom_game_keyboard_mouse1 == id) {
            switchPanel(1);
            hideKeyboardContent();
            TrackUtil.tranceEditKeyboardAction(keyboardInfo, "17");
        } else if (id == R.id.dl_custom_game_keyboard_keyboard || R.id.dl_custom_game_keyboard_keyboard1 == id) {
            switchPanel(7);
            hideKeyboardContent();
            TrackUtil.tranceEditKeyboardAction(keyboardInfo, "16");
        } else if (id == R.id.dl_custom_game_keyboard_course || R.id.dl_handle_keyboard_course == id) {
            // State 8 matches no add panel, so the course guide opens with all panels closed.
            switchPanel(8);
            hideKeyboardContent();
            showEditGuideFragment("editCourse");
            TrackUtil.tranceEditKeyboardAction(keyboardInfo, "13");

        } else if (id == R.id.dl_custom_game_keyboard_rocker) {
            switchPanel(2);
            hideKeyboardContent();
            TrackUtil.tranceEditKeyboardAction(keyboardInfo, "18");
        } else if (id == R.id.dl_custom_game_keyboard_others) {
            switchPanel(3);
            hideKeyboardContent();
            TrackUtil.tranceEditKeyboardAction(keyboardInfo, "19");
        } else if (id == R.id.dl_handle_keyboard_handle) {
            switchPanel(4);
            hideKeyboardContent();
            TrackUtil.tranceEditKeyboardAction(keyboardInfo, "11");
        } else if (id == R.id.dl_handle_keyboard_rocker) {
            switchPanel(5);
            hideKeyboardContent();
            TrackUtil.tranceEditKeyboardAction(keyboardInfo, "12");
        } else if (id == R.id.dl_custom_game_keyboard_exit || id == R.id.dl_handle_keyboard_exit) {
            // With an actionListener, the host decides what exit does; without one, the editor
            // returns straight to use mode with the title bar shown.
            if (actionListener != null) {
                actionListener.onAction("exit");
            } else {
                setPanelVisibility(View.VISIBLE);
                switchPanel(0);
                setEditMode(false);
            }
            savedGameKeysInfo = null;
            defaultHandKeysInfo = null;
            TrackUtil.tranceEditKeyboardAction(keyboardInfo, "3");

            Map<String, Object> map = new HashMap<>(1);
            map.put("setting_diykeyboard_result", "0");
            DLAnalysisAgent.getInstance().ObtarenTrack(activity,
                    "setting_diykeyboard_result", map);
        } else if (id == R.id.dl_virtual_title_siwtch) {
            if (editorListener != null) {
                editorListener.onSwitch();
            }
            TrackUtil.trackKeyboardTitle("21");
        } else if (id == R.id.dl_virtual_title_hide) {
            // Enters the restoring state, so the title bar shows the restore row. Without
            // keyboardInfo there is nothing to keep, and the keyboard closes instead.
            EventBus.getDefault().post(new KeyConfigType(102));
            isRestoring = true;
            setPanelVisibility(View.VISIBLE);
            if (keyboardInfo != null) {
                // keep copies of the current keyboard so it can be restored later
                hideKeyboardInfo = GsonUtils.fromJson(GsonUtils.toJson(keyboardInfo), KeyboardInfo.class);
                GSLog.info("vkvkvk \u9690\u85cf keyboardType = " + hideKeyboardInfo.getKeyboard_type() + " , " + keyboardInfo.getKeyboard_type());
                // Types other than 0 and 3 copy the stored keysInfo. Types 0 and 3 rebuild it from
                // the keys on screen and force a landscape size with the larger side as width, so
                // content of 1080 by 2400 is stored as 2400 by 1080.
                if (keyboardInfo.getKeyboard_type() != 0 && 3 != keyboardInfo.getKeyboard_type()) {
                    hideKeysInfo = GsonUtils.fromJson(GsonUtils.toJson(keysInfo), KeysInfo.class);
                } else {
                    KeysInfo info = getKeysInfo(keyboardInfo.getKeyboard_type());
                    hideKeysInfo = info;
                    if(info!=null){
                        hideKeysInfo.setWidth(Math.max(ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT));
                        hideKeysInfo.setHeight(Math.min(ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT));
                    }
                }
                keyboardDataManager.clearKeys(lineRootView);
            } else {
                closeKeyboard(false);
            }
        } else if (id == R.id.item_use_restore_exit) {
            closeKeyboard(false);
            keyboardDataManager.reset();
            TrackUtil.trackKeyboardTitle("25");
        } else if (id == R.id.item_use_restore_list) {
            if (editorListener != null) editorListener.onSwitch();
        } else if (id == R.id.item_use_restore_restore) {
            EventBus.getDefault().post(new KeyConfigType(ApiConstants.isEditMode ? 102 : 100));
            // Restores only when both copies exist. The layout is cleared, reinitialized in use
            // mode 7 with the hidden type as source, and reloaded, which also resets
            // isOfficialKeyboard and isHandleLayout from that type. Either way, the restoring
            // state ends.
            if (hideKeyboardInfo != null && hideKeysInfo != null) {
                GSLog.info("vkvkvk \u8fd8\u539f\uff1a " + hideKeyboardInfo.getKeyboard_type());
                keyboardDataManager.clearKeys(lineRootView);
                initKeyboardData(7, hideKeyboardInfo, hideKeysInfo, hideKeyboardInfo.getKeyboard_type());
                reloadKeyboard();
                editorListener.onKeysApplied(hideKeyboardInfo, hideKeysInfo);
            }
            isRestoring = false;
            setPanelVisibility(View.VISIBLE);
        } else if (id == R.id.dl_virtual_title_edit) {
            // For keyboard types 1 and 2, a switch key in the keyboardSource layout opens the save
            // dialog first. Keys loaded through the use-mode conversion are cleared and rebuilt
            // with createKeysInfo before editing begins; a null result returns early and leaves
            // use mode on.
            if ((keyboardType == 1 || keyboardType == 2)
                    && hasSwitchKeyInType(keyboardSource)) {
                openSettingDialog();
            }

            boolean isFirst = SPController.getInstance().getBooleanValue("key_is_first_edit_gkeyboard", true);
            if(isFirst) {
                showEditGuideFragment("editGuide");
            }

            if(loadedFromLocal){
                loadedFromLocal = false;
                keyboardDataManager.clearKeys(lineRootView);
                KeysInfo newForm = keyboardDataManager.createKeysInfo(activity, keyboardInfo, keysInfo);
                if (newForm == null) {
                    return;
                }
                newForm.setOpenFrom(openFrom);
                keyboardDataManager.loadKeys(newForm);
                if (editorListener != null) {
                    editorListener.onKeysApplied(keyboardInfo, newForm);
                }
            }
            if (editorListener != null) {
                editorListener.onEditStart();
            }
            setPanelVisibility(View.GONE);
            setEditMode(true);
            TrackUtil.trackKeyboardTitle("22");
        } else if (id == R.id.dl_virtual_title_config_keyboard) {
            if (keyboardCall != null) {
                keyboardCall.onConfigKeyboard();
            }
            TrackUtil.trackKeyboardTitle("23");
        } else if (id == R.id.dl_virtual_title_word_keyboard) {
            EventBus.getDefault().post(new StringPair("softKeyboard", "3"));
        } else if (id == R.id.dl_custom_game_mouse_left) {
            switchPanel(0);
            addKeyView(activity.getString(R.string.dl_keylabel_leftkey), 2);
        } else if (id == R.id.dl_custom_game_mouse_right) {
            switchPanel(0);
            addKeyView(activity.getString(R.string.dl_keylabel_rightkey), 2);
        } else if (id == R.id.dl_custom_game_mouse_middle) {
            switchPanel(0);
            addKeyView(activity.getString(R.string.dl_keylabel_middlekey), 2);
        } else if (id == R.id.dl_custom_game_scroller_up) {
            switchPanel(0);
            addKeyView(activity.getString(R.string.dl_keylabel_scroll_up_show), 3);
        } else if (id == R.id.dl_custom_game_scroller_down) {
            switchPanel(0);
            addKeyView(activity.getString(R.string.dl_keylabel_scroll_down_show), 3);
        } else if (id == R.id.dl_custom_game_rocker_drag_arrow) {
            switchPanel(0);
            addRockerWithMode(102, CRockerView.RockerDirection2.DIRECTION_8, CRockerView.RockerShakeMode.SHAKER_DIRECTION_ARROW_MODE);
        } else if (id == R.id.dl_custom_game_rocker_drag_wasd) {
            switchPanel(0);
            addRockerWithMode(101, CRockerView.RockerDirection2.DIRECTION_8, CRockerView.RockerShakeMode.SHAKER_DIRECTION_KEY_MODE);
        } else if (id == R.id.dl_custom_game_rocker_key_arrow) {
            switchPanel(0);
            addRockerWithMode(104, CRockerView.RockerDirection2.DIRECTION_8, CRockerView.RockerShakeMode.SHAKER_DIRECTION_ARROW_MODE);
        } else if (id == R.id.dl_custom_game_rocker_key_wasd) {
            switchPanel(0);
            addRockerWithMode(103, CRockerView.RockerDirection2.DIRECTION_8, CRockerView.RockerShakeMode.SHAKER_DIRECTION_KEY_MODE);
        } else if(id == R.id.dl_custom_game_other_vline){
            addLineKey(1);
        } else if(id == R.id.dl_custom_game_other_hline){
            addLineKey(0);
        } else if(id == R.id.dl_custom_game_combo){
            addComboKeyView(null);
        } else if(id == R.id.dl_custom_game_other_fire){
            addKeyView(activity.getString(R.string.dl_keylabel_keyboard_fire), 4);
        } else if (id == R.id.dl_custom_game_other_switch) {
            // Only one switch key is allowed per layout. With one already present, a toast is
            // shown and nothing is added.
            if (keyboardType != -1 && hasSwitchKeyInType(keyboardType)) {
                ToastHelper.getInstance().show(activity, "\u6682\u65f6\u4ec5\u652f\u6301\u5173\u8054\u4e00\u4e2a\u952e\u76d8~");
                return;
            }
            addSwitchKey();
        } else if (id == R.id.dl_custom_game_other_combination) {
            // An empty key with index -1 opens the editor for a new keyboard combination in mode
            // 1.
            showCombinationEdit("", -1, 1, 1);
        } else if (id == R.id.dl_custom_game_keyboard_title_hide){
            setTitleVisibility(View.GONE);
            setPanelVisibility(View.VISIBLE);
        } else if (id == R.id.dl_custom_game_other_skill_circle) {
            showSkillCircleEdit(false);
        } else if(id == R.id.dl_virtual_title_game_teach){
            EventBus.getDefault().post(new Placeholder());
        } else if(id == R.id.dl_custom_game_switch) {
            // switch to the handle layout
            switchPanel(0);
            // The keyboard layout on screen is saved first. The handle layout is then loaded from
            // defaultHandKeysInfo, which is built once from VKeyboardHelper's defaults and reused
            // until save or exit clears it. needReload makes the next save dialog reload its data.
            // The current KeyboardInfo is reported only when it is already type 3; otherwise a
            // fresh default info of type 3 is reported.
            keyboardType = 3;
            savedGameKeysInfo = getKeysInfo(0);
            isHandleLayout = true;
            setEditContentVisibility(true);
            needReload = true;
            keyboardDataManager.clearKeys(lineRootView);
            if (defaultHandKeysInfo == null) {
                defaultHandKeysInfo = keyboardDataManager.createKeysInfo(activity, VKeyboardHelper.getInstance().getDefOfficalHandKeyboardInfo(), VKeyboardHelper.getInstance().getDefOfficalHandKeysInfo());
            }
            keyboardDataManager.loadKeys(defaultHandKeysInfo);
            if (editorListener != null) {
                if(keyboardInfo.getKeyboard_type() == 3){
                    editorListener.onKeysApplied(keyboardInfo, defaultHandKeysInfo);
                }else{
                    KeyboardInfo info = new KeyboardInfo("", 0, "",
                            ApiConstants.KEY_BOARD_NAME, ApiConstants.KEY_BOARD_NAME, ApiConstants.KEY_BOARD_ICON);
                    info.setKeyboard_type(3);
                    editorListener.onKeysApplied(info, defaultHandKeysInfo);
                }
            }
            TrackUtil.tranceEditKeyboardAction(keyboardInfo, "14");
        } else if(id == R.id.dl_handle_keyboard_switch){
            // switch back to the keyboard layout
            switchPanel(0);
            // Mirror of the handle switch. The handle layout on screen is kept in
            // defaultHandKeysInfo, and the saved keyboard layout is loaded if there is one. For a
            // type 0 keyboard with nothing saved, an empty layout of the content size is created
            // and reported.
            keyboardType = 0;
            defaultHandKeysInfo = getKeysInfo(3);
            isHandleLayout = false;
            setEditContentVisibility(true);
            needReload = true;
            keyboardDataManager.clearKeys(lineRootView);
            if (savedGameKeysInfo != null) {
                keyboardDataManager.loadKeys(savedGameKeysInfo);
            }
            if (editorListener != null) {
                if(keyboardInfo.getKeyboard_type() == 0){
                    if(savedGameKeysInfo == null){
                        savedGameKeysInfo = new KeysInfo("", ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT);
                        savedGameKeysInfo.setKeyboard_type(0);

                    }
                    editorListener.onKeysApplied(keyboardInfo, savedGameKeysInfo);
                }else{
                    KeyboardInfo info = new KeyboardInfo("", 0, "",
                            ApiConstants.KEY_BOARD_NAME, ApiConstants.KEY_BOARD_NAME, ApiConstants.KEY_BOARD_ICON);
                    info.setKeyboard_type(0);
                    editorListener.onKeysApplied(info, savedGameKeysInfo);
                }

            }
            TrackUtil.tranceEditKeyboardAction(keyboardInfo, "20");
        }else if(id == R.id.dl_handle_keyboard_combination){
            switchPanel(0);
            // Mode 5 opens the handle combination editor, which takes its keys from the handle key
            // panel.
            showCombinationEdit("", -1, 1, 5);
            TrackUtil.tranceEditKeyboardAction(keyboardInfo, "15");
        } else if (id == R.id.llt_ls_combination) {
            switchPanel(0);
            // These three handle buttons map to rocker types 105, 107 and 106; addRockerWithMode
            // shows how each one is built.
            addRocker(105);
        } else if (id == R.id.llt_ls) {
            switchPanel(0);
            addRocker(107);
        } else if (id == R.id.llt_rs) {
            switchPanel(0);
            addRocker(106);
        }
    }

    /**
     * During a combination edit, the chosen key goes to the handle combination editor. Otherwise
     * the panels close, and then type 1 adds a 108 cross-key rocker, type 0 adds a handle key in
     * mode 5, and any other type adds nothing.
     */
    @Override
    public void onHandleKeySelected(int type, String key) {
        if (inCombinationEdit) {
            handlerCombinationCreateView.setKey(key);
        } else {
            switchPanel(0);
            if(type == 1){
                addRocker(108);
            }else if(type == 0){
                addKeyView(key, 5);
            }
        }
    }

    /**
     * Keeps isMoved in step with BoolValue events for onTouch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isMoved(BoolValue b) {
        isMoved = b.getValue();
    }

    /**
     * Ends the idle loop at its next pass and zeroes the count.
     */
    public void resetIdle(){
        stopIdle = true;
        idleSeconds = 0;
    }

    /**
     * Lets other components open or close an add panel by posting the panel state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setEditState(VkeyboardEditState editState) {
        switchPanel(editState.getState());
    }

    /**
     * Small-screen events are ignored. Otherwise the line layer is resized, once initDimensions
     * has created it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetContentSize(ResetFrameSizeEvent event) {
        if (event.isSmallScreen()) {
            return;
        }
        if (keyboardContentView != null) {
            keyboardContentView.resetContentSize(event.getWidth(), event.getHeight());
        }
    }

    public void showTitleBar() {
        setPanelVisibility(View.VISIBLE);
    }

    /**
     * Hides only the mouse and rocker panels and leaves currentPanel as it was.
     */
    public void hideRockerLayouts() {
        keyboardMouseLayout.setVisibility(View.GONE);
        rockerLayout.setVisibility(View.GONE);
        if (editorListener != null) {
            editorListener.onHideRockers();
        }
    }

    /**
     * Records state only; loadKeyboard or reloadKeyboard must follow before anything is shown.
     * Sources 2 and 3 mark a handle layout. Sources 1 and 2 clear the global isOfficialKeyboard
     * flag, and every other source sets it. Given objects are copied through a JSON round trip, so
     * later edits do not reach the caller's objects. A missing layout becomes an empty one of the
     * content size, and a missing KeyboardInfo becomes a default whose type is the source.
     */
    public void initKeyboardData(int openMode, KeyboardInfo info, KeysInfo keysInfo, int keyboardSource) {
        this.isHandleLayout = keyboardSource == 2 || keyboardSource == 3;
        needReload = true;
        this.openMode = openMode;
        this.keyboardSource = keyboardSource;
        this.keyboardType = keyboardSource;

        if (keyboardSource == 1 || keyboardSource == 2) {
            ApiConstants.isOfficialKeyboard = false;
        } else {
            ApiConstants.isOfficialKeyboard = true;
        }

        if (keysInfo != null) {
            this.keysInfo = GsonUtils.fromJson(GsonUtils.toJson(keysInfo), KeysInfo.class);
        } else {
            keysInfo = new KeysInfo("", ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT);
            this.keysInfo = keysInfo;
        }
        if (info != null) {
            this.keyboardInfo = GsonUtils.fromJson(GsonUtils.toJson(info), KeyboardInfo.class);
        } else {
            info = new KeyboardInfo("", 0, "",
                    ApiConstants.KEY_BOARD_NAME, ApiConstants.KEY_BOARD_NAME, ApiConstants.KEY_BOARD_ICON);
            info.setKeyboard_type(keyboardSource);
            this.keyboardInfo = info;
        }
    }

    /**
     * Moves the slider to match a loaded transparency, so 64 places it at 50. fromUser is false in
     * that case, so no event is posted back.
     */
    @Override
    public void onDataLoaded(TransparencyEvent event) {
        if (transparencySeekBar != null) {
            transparencySeekBar.setProgress((int) (event.getValue() / 1.28));
        }
    }

    public void refreshKeyboard() {
        reloadKeyboard();
    }

    public void showToast(String message) {
        ToastUtil.getInstance().show(message);
    }

    public void onTitleChanged(String text) {

    }

    /**
     * The skill setting callback is built once and shared by both dialogs. Changed sub keys open
     * the skill circle editor unless longPressed, in which case the circle is updated in place,
     * and a changed skill reopens the combination editor. Style 3 keys get the skill key dialog
     * and others the normal one, which is kept so closeSetting can dismiss it. Data is bound while
     * the replace transaction is still pending.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showNormalKeySetting(NKeySettingBean keyListener) {

        if (keySettingCallback == null) {
            keySettingCallback = new BaseKeySettingFragment.SkillSettingCallback() {
                @Override
                public void onSkillSubKeysChanged(@Nullable List<? extends SubKeyConfig> subs, int speed,
                                                  boolean longPressed, CustomMoveLayout skillMoveLayout) {
                    if (!longPressed) {
                        showSkillCircleEdit(true);
                        skillCircleCreateView.startEdit(true, speed, (List<SubKeyConfig>) subs, skillMoveLayout);
                    } else {
                        dragViewHelper.updateSkillCircle((List<SubKeyConfig>) subs, speed, skillMoveLayout);
                    }
                }

                @Override
                public void onSkillChanged(@Nullable String name, int comboIndex, int mode) {
                    showCombinationEdit(name, comboIndex, 2, mode);
                }
            };
        }
        if (keyListener.getKeyStyle() == 3) {
            SkillKeySettingDialog skillKeySettingDialog = new SkillKeySettingDialog();
            skillKeySettingDialog.setContext(activity);
            skillKeySettingDialog.setSkillSettingCallback(keySettingCallback);

            fragmentManager.beginTransaction().replace(R.id.flt_key_setting, skillKeySettingDialog).commitAllowingStateLoss();
            skillKeySettingDialog.bindSkillData(keyListener, keyboardInfo, gStreamApp != null ? gStreamApp.getGameAccountInfo() : null);

        } else {
            normalKeySettingFragment = new KeySettingDialog();
            normalKeySettingFragment.setContext(activity);
            normalKeySettingFragment.setSkillSettingCallback(keySettingCallback);

            fragmentManager.beginTransaction().replace(R.id.flt_key_setting, normalKeySettingFragment).commitAllowingStateLoss();
            normalKeySettingFragment.setData(keyListener, keyboardInfo,  gStreamApp != null ? gStreamApp.getGameAccountInfo() : null);
        }

    }

    /**
     * Unlike the other setting dialogs, a single SpecialSettingFragment is reused and rebound on
     * every request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showSkillKeySetting(SKeySettingBean keyListener) {

        if (skillKeySettingFragment == null) {
            skillKeySettingFragment = new SpecialSettingFragment();
            skillKeySettingFragment.initContext(activity);
        }
        fragmentManager.beginTransaction().replace(R.id.flt_key_setting, skillKeySettingFragment).commitAllowingStateLoss();

        skillKeySettingFragment.bindData(keyListener, keyboardInfo);
    }

    /**
     * && binds tighter than ||, so this is true whenever keyboardType is 2, whatever the method,
     * and otherwise only when method is 2 and keyboardType is 1.
     */
    private boolean isRockerKeyboard(int method) {
        return method == 2 && keyboardType == 1 || keyboardType == 2;
    }

    /**
     * Outside switch-keyboard editing, a layout for which isRockerKeyboard holds gets a toast
     * instead of the editor, and the key view in the given layout is deselected when it is a
     * CustomKeyViewNew. Otherwise a new switch setting fragment replaces the key setting container
     * and is set up with the current KeyboardInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showSwitchKeySetting(SwitchKeySettingBean keyListener) {
        if(!keyListener.isSwitchkeyboardEdit() && isRockerKeyboard(keyListener.getMethod())){
            ToastHelper.getInstance().show(activity, "\u6682\u4e0d\u652f\u6301\u5b98\u65b9\u952e\u76d8\u8fdb\u884c\u952e\u76d8\u5207\u6362\u7684\u7f16\u8f91");
            CustomMoveLayout cml = keyListener.getCustomMoveLayout();
            if(cml!=null && cml.getChildAt(0)!=null && cml.getChildAt(0) instanceof CustomKeyViewNew){
                CustomKeyViewNew cv = (CustomKeyViewNew) cml.getChildAt(0);
                cv.setSelected(false);
            }
            return;
        }
        SwitchKeySettingFragment switchKeySetDialog = new SwitchKeySettingFragment();
        switchKeySetDialog.setContext(activity);
        fragmentManager.beginTransaction().replace(R.id.flt_key_setting, switchKeySetDialog).commitAllowingStateLoss();

        switchKeySetDialog.setupEditor(keyListener, getKeyboardInfo());
    }

    /**
     * Copies the layout the same way as the title's hide button, but into separate snapshot fields
     * and without entering the restoring state. After copying, the keys are cleared and the title
     * bar is hidden; restoreSnapshot brings them back.
     */
    public void snapshotKeyboard() {
        if(keyboardInfo == null){
            return;
        }
        snapshotKeyboardInfo = GsonUtils.fromJson(GsonUtils.toJson(keyboardInfo), KeyboardInfo.class);
        if(keyboardInfo.getKeyboard_type() != 0 && 3 != keyboardInfo.getKeyboard_type()){
            snapshotKeysInfo = GsonUtils.fromJson(GsonUtils.toJson(keysInfo), KeysInfo.class);
        }else{
            KeysInfo info = getKeysInfo(keyboardInfo.getKeyboard_type());
            snapshotKeysInfo = info;
            if(info!=null) {
                snapshotKeysInfo.setWidth(Math.max(ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT));
                snapshotKeysInfo.setHeight(Math.min(ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT));
            }
        }
        keyboardDataManager.clearKeys(lineRootView);
        setPanelVisibility(View.GONE);
    }

    private KeyboardInfo snapshotKeyboardInfo;
    private KeysInfo snapshotKeysInfo;
    /**
     * Does nothing until a snapshot has been taken. Otherwise it reinitializes in use mode 7 from
     * the snapshot's type, reloads, reports the layout to editorListener and shows the normal
     * title row. The snapshot fields are kept, so a second call restores the same layout again.
     */
    public void restoreSnapshot() {
        if(snapshotKeyboardInfo == null && snapshotKeysInfo == null){
            return;
        }
        keyboardDataManager.clearKeys(lineRootView);
        initKeyboardData(7, snapshotKeyboardInfo, snapshotKeysInfo, snapshotKeyboardInfo.getKeyboard_type());
        reloadKeyboard();
        editorListener.onKeysApplied(snapshotKeyboardInfo, snapshotKeysInfo);

        isRestoring = false;
        setPanelVisibility(View.VISIBLE);
    }

    /**
     * Builds a fresh KeysInfo from the keys and lines now on screen, tagged with the given source.
     * The stored keysInfo is not passed in.
     */
    public KeysInfo getKeysInfo(int keyboardSource) {
        return keyboardDataManager.buildKeysInfo(lineConfigs, lineRootView, keyboardSource);
    }

    /**
     * Must run once after construction and before loading. It converts the default sizes (keys
     * placed at 20dp by 100dp, 61dp keys, 145dp rockers, 234dp skill circles) and binds the views.
     * It builds the line manager in landscape size, for example 2400 by 1080 from 1080 by 2400
     * content, creates the data manager with this object as its listener, and builds
     * guideCallback.
     */
    public void initDimensions() {
        keyLeft = CommonUtils.dip2px(activity, 20);
        keyTop = CommonUtils.dip2px(activity, 100);
        keyDefaultWidth = CommonUtils.dip2px(activity, 61);
        keyDefaultHeight = CommonUtils.dip2px(activity, 61);
        CommonUtils.dip2px(activity, 115f);
        CommonUtils.dip2px(activity, 60f);
        rockerWidth = CommonUtils.dip2px(activity, 145f);
        rockerHeight = CommonUtils.dip2px(activity, 145f);
        skillCircleWidth = CommonUtils.dip2px(activity, 234);
        skillCircleHeight = CommonUtils.dip2px(activity, 234);

        initViews();
        keyboardContentView = new KeyboardLineManager(activity, Math.max(ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT), Math.min(ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT), lineRootView);
        keyboardDataManager = new KeyboardDataManager(activity, this, dragViewHelper, keyboardContentView);
        keyboardDataManager.setListeners(this, this, this);
        keyboardDataManager.initView();
        keyboardDataManager.initData();

        // Hides the guide container and removes the current guide fragment only if it is still
        // attached, so a second refresh does nothing harmful.
        guideCallback = new UpdateCallback() {
            @Override
            public void refresh() {
                guideContainer.setVisibility(View.GONE);
                if(currentGuideFragment!=null && currentGuideFragment.isAdded()){
                    fragmentManager.beginTransaction().remove(currentGuideFragment).commitAllowingStateLoss();
                }
            }
        };
    }

    /**
     * True once initKeyboardData has run, since that method always fills both fields.
     */
    public boolean hasKeyboardData() {
        return keyboardInfo != null && keysInfo != null;
    }

}
