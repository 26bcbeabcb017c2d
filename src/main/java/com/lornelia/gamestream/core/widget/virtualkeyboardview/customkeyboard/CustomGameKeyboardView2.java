/*
 * Hosts the custom game keyboard editor. It inflates the editing layout into a container, places
 * text, mouse, rocker, line, combo, combination, switch and skill-circle keys through a drag
 * helper, and leaves loading and reading key layouts to a KeyboardDataManager. Calls must run in
 * this order: constructor, initDimensions, applyKeyboardInfo, then loadKeyboard. Views and the
 * data manager exist only after initDimensions, and loadKeyboard acts on the state that
 * applyKeyboardInfo records. Editing state is shared through static ApiConstants flags and
 * EventBus events, and a background idle timer plus a main-looper delayed task collapse and
 * restore the menus.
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

import constants.ApiConstants;

import com.lornelia.base.communication.dlstream.http.GStreamAppLocal;
import com.lornelia.base.db.SPControllerLocal;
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
import com.lornelia.gamestream.core.event.InterruptComboKeyEvent;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.utils.helper.VKeyboardHelperLocal;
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
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.KeyboardSaveDialog2;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SkillCircleCreateView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SkillCircleView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.VkeyboardTitleItem;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting.BaseKeySettingFragment2;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting.KeyEditDialog;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting.SkillKeySettingDialog2;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting.SpecialSettingFragment;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting.SwitchKeySettingFragment;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CLeftRockerView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CRockerView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.KeyboardContentView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.KeyEventListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.RockerKeyMapper;
import com.evvovia.gamestream.core.constant.ConstantData;
import com.evvovia.gamestream.core.utils.GSLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.keyboard.view.KeyboardPresenterCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Registers itself as the touch, click, move-layout, presenter and handle-add listener for its own
 * child views, so all editor input arrives in this one object.
 */
public class CustomGameKeyboardView2 extends RockerKeyMapper implements View.OnTouchListener, View.OnClickListener, CustomMoveLayout.CustomMoveLayoutListener,KeyboardPresenterCallback, HandleKeyAddView.OnHandleAddListener {

    /**
     * Inflated once in the constructor and attached to the container; every lookup in initViews
     * searches under it.
     */
    private View rootView;

    /**
     * Default pixel size of new text, combo and combination keys, set by initDimensions; being
     * static, every instance sees the values from the latest initDimensions call.
     */
    public static int keyWidth = 0;
    public static int keyHeight = 0;

    /**
     * lineRootView holds the guide lines and is passed to the data manager when keys are cleared
     * or read back; it is visible only in edit mode, which deselectKey relies on.
     */
    private RelativeLayout lineRootView,//直线布局
            menuHide,
            titleShow,
            titleHide,
            titleRestore;
    private LinearLayout rockerLayout,otherLayout;
    private View mouseLayout;
    private VkeyboardTitleItem mouseTitleItem,//鼠标
            othersTitleItem,//其他
            configTitleItem,//配置键盘
            editTitleItem,//直接编辑
            gameTeachTitleItem;//教学引导
    private ImageView titlePull, menuPull;
    /**
     * Parent of all placed key views; its child count drives isEmpty and isKeyboardFull.
     */
    private CustomDragViewHelper dragHelper;
    private View keyboardBg, editContent, handleContent,titleEdit,titleEditShow;
    private View lineBg;
    private HandleKeyAddView handleKeyAddView;//手柄按键添加
    /**
     * currentKeyboard and currentKeys2 are JSON copies made by applyKeyboardInfo, so edits here do
     * not touch the objects the caller passed in.
     */
    private KeyboardInfo currentKeyboard;
    private KeysInfo currentKeys2;
    private EditorListener editorListener;

    /**
     * Snapshot taken by the title-bar hide button and reapplied by the restore button;
     * closeEditor(false) clears it, closeEditor(true) keeps it.
     */
    private KeysInfo backupKeys;
    private KeyboardInfo backupKeyboard;
    /**
     * True while keys are cleared by the hide button; setEditorVisibility then shows the restore
     * row instead of the normal title row.
     */
    private boolean isMenuHidden;

    /**
     * Layouts kept while toggling between the game and handle keyboards in one edit session, so
     * each side can be shown again after switching; save and exit clear both.
     */
    private KeysInfo handSwitchKeys,switchKeys;

    private WordKeyboard wordKeyboard;
    /**
     * Main-looper handler created lazily by setEditorVisibility to run hideMenuTask; release drops
     * it.
     */
    private Handler uiHandler;
    private HideMenuTask hideMenuTask;
    private ActionListener actionListener;
    /**
     * Passed to getKeysInfo whenever the live layout is read back.
     */
    private List<LineConfig> lineConfigs = new ArrayList<>();
    private KeyboardDataManager keyboardEditor;
    private KeyEventListener virtualKeyboardCall;
    private FragmentManager fragmentManager;
    //引导层
    private FrameLayout editGuideContainer;
    private Fragment guideFragment;
    private UpdateCallback guideDismissListener;
    //标题栏
    private FrameLayout titleContainer;
    //透明度调节
    private SeekBar transSeekBar;
    private int transValue;
    /**
     * Load mode used by loadKeyboard: 5 edit, 6 new, 7 view only. It defaults to 5, so loading
     * before applyKeyboardInfo takes the edit path.
     */
    private int editState = 5;
    private KeyboardContentView keyboardContentView;
    private KeyboardSaveDialog2 saveMenu;
    private boolean isHandleMode;
    /**
     * Keyboard type as given to applyKeyboardInfo; unlike keyboardType, the game/handle switch
     * buttons do not change it.
     */
    private int sourceType;
    private Activity activity;
    private ViewGroup container;
    /**
     * Stays -1 until applyKeyboardInfo runs; the switch buttons set it to 0 or 3, and showSaveMenu
     * copies it onto currentKeyboard.
     */
    private int keyboardType = -1;//作为判切换条件
    /**
     * Updated from BoolValue events; while true, onTouch stops forwarding touches outside edit
     * mode.
     */
    private boolean isMoved = false;
    private int keyLeft, keyTop, rockerWidth, rockerHeight, combinationWidth, combinationHeight;
    /**
     * Set by applyKeyboardInfo and the switch buttons and consumed once by showSaveMenu, so the
     * save dialog reloads only after a change.
     */
    private boolean needReload = false;
    /**
     * Selects a 15 s instead of a 3 s delay before the title bar collapses; HideMenuTask clears
     * it, so only the first collapse gets the long delay.
     */
    private boolean isLongHideDelay;//延长自动隐藏时长
    /**
     * Set when a type 1 or 2 keyboard is loaded for viewing; the next press of the edit title
     * rebuilds default keys before editing starts.
     */
    private boolean needSave = false;
    private GStreamAppLocal gameApp;
    private KeyEditDialog normalKeySettingFragment;
    private SpecialSettingFragment skillKeySettingFragment;
    private BaseKeySettingFragment2.KeyEditCallback keySettingListener;
    private SkillCircleCreateView skillCircleView;

    private CombinationCreateView combinationCreateView;
    private HandlerCombinationCreateView handleCombinationView;
    /**
     * While true, keys from the word keyboard and the handle view fill the combination editor
     * instead of being placed, and setEditState2 leaves the word keyboard open.
     */
    private boolean isCombinationEditing = false;//是否正在编辑组合键
    /**
     * Last mode passed to setEditState2; each add panel is visible only when this matches its mode
     * number.
     */
    private int editorState = 0;
    private String openFrom = "";//开启键盘的来源，供埋点使用

    /**
     * Incremented once a second by the idle timer thread and reset to zero by touches on the UI
     * thread, hence volatile.
     */
    private volatile long idleCounter = 0;
    private ExecutorService executor;
    //停止空闲计时
    private volatile boolean isTimerStopped;

    /**
     * Holds 100 by default. setKeyboardAlpha stores its mode here, and 101 makes the keys fully
     * transparent. setTitleVisible posts a KeyConfigType only while this is 100.
     */
    private int visibilityState = 100;//键盘显隐状态

    /**
     * Inflates the layout into the container and registers for EventBus but binds no views;
     * initDimensions must run before any other call touches them.
     */
    public CustomGameKeyboardView2(Activity activity, ViewGroup container, FragmentManager FragmentManager) {
        super(activity);
        this.activity = activity;
        this.container = container;
        this.fragmentManager = FragmentManager;
        if (rootView == null) {
            rootView = LayoutInflater.from(activity).inflate(R.layout.dl_custom_gamekeyboard, container, true);
        }
        EventBus.getDefault().register(this);
    }

    /**
     * Binds every view, routes all clicks and the background touch to this object, then prepares
     * the seek bar, word keyboard, combination editors and skill-circle editor. Only
     * initDimensions calls it.
     */
    private void initViews() {
        dragHelper = (CustomDragViewHelper) rootView.findViewById(R.id.dl_custom_game_keyboard);
        lineRootView = (RelativeLayout) rootView.findViewById(R.id.dl_custom_game_line_rootview);
        lineBg = rootView.findViewById(R.id.dl_custom_game_line_bg);
        keyboardBg = rootView.findViewById(R.id.dl_custom_game_keyboard_bg);
        titleEdit = rootView.findViewById(R.id.dl_custom_game_keyboard_title_edit);
        titleEditShow = rootView.findViewById(R.id.dl_custom_game_keyboard_title_edit_show);
        editContent = rootView.findViewById(R.id.llt_edit_content);
        handleContent = rootView.findViewById(R.id.llt_content_handle);
        menuHide = (RelativeLayout) rootView.findViewById(R.id.dl_custom_game_keyboard_menu_hide);
        menuPull = (ImageView) rootView.findViewById(R.id.dl_custom_game_keyboard_menu_pull);
        mouseLayout = rootView.findViewById(R.id.dl_custom_game_keyboard_mouselayout);
        rockerLayout = (LinearLayout) rootView.findViewById(R.id.dl_custom_game_keyboard_rockerlayout);
        otherLayout = (LinearLayout) rootView.findViewById(R.id.dl_custom_game_keyboard_otherlayout);
        handleRockerLayout = (LinearLayout) rootView.findViewById(R.id.llt_handle_rocker);
        handleKeyAddView = (HandleKeyAddView) rootView.findViewById(R.id.rlt_handle_key);
        titleContainer = (FrameLayout) rootView.findViewById(R.id.dl_custom_game_keyboard_title);
        titleRestore = (RelativeLayout) rootView.findViewById(R.id.dl_custom_game_keyboard_title_restore);
        titleShow = (RelativeLayout) rootView.findViewById(R.id.dl_custom_game_keyboard_title_show);
        titleHide = (RelativeLayout) rootView.findViewById(R.id.dl_custom_game_keyboard_title_hide);
        titlePull = (ImageView) rootView.findViewById(R.id.dl_custom_game_keyboard_title_pull);
        editGuideContainer = (FrameLayout) rootView.findViewById(R.id.dl_virtual_edit_gudie);
        mouseTitleItem = (VkeyboardTitleItem) rootView.findViewById(R.id.dl_custom_game_keyboard_mouse);
        othersTitleItem = (VkeyboardTitleItem) rootView.findViewById(R.id.dl_custom_game_keyboard_others);
        configTitleItem = (VkeyboardTitleItem) rootView.findViewById(R.id.dl_virtual_title_config_keyboard);//配置键盘
        editTitleItem = (VkeyboardTitleItem) rootView.findViewById(R.id.dl_virtual_title_edit);//直接编辑
        gameTeachTitleItem = (VkeyboardTitleItem)rootView.findViewById(R.id.dl_virtual_title_game_teach);//教学引导

        handleKeyAddView.setOnHandleAddListener(this);
        lineRootView.setVisibility(View.GONE);
        dragHelper.setShowDialogListener(this);
        keyboardBg.setOnTouchListener(this);
        lineBg.setOnClickListener(this);
        menuHide.setOnClickListener(this);
        titleHide.setOnClickListener(this);
        mouseTitleItem.setOnClickListener(this);
        othersTitleItem.setOnClickListener(this);
        configTitleItem.setOnClickListener(this);//配置键盘
        editTitleItem.setOnClickListener(this);//直接编辑
        gameTeachTitleItem.setOnClickListener(this);//游戏引导
        rootView.findViewById(R.id.dl_virtual_title_word_keyboard).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_keyboard_save).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_keyboard_keyboard).setOnClickListener(this);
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


        // The tutorial button is hidden while the stored key_is_netboom flag is true; the flag
        // defaults to false.
        boolean isNetboom = SPControllerLocal.getInstance().getBooleanValue("key_is_netboom",false);
        rootView.findViewById(R.id.dl_custom_game_keyboard_course).setVisibility(isNetboom ? View.GONE : View.VISIBLE);
        initTransSeekBar();
        initWordKeyboard();
        initCombinationViews();
        initSkillCircleView();
    }

    private void initWordKeyboard() {
        wordKeyboard = (WordKeyboard) rootView.findViewById(R.id.dl_word_keyboard);
        wordKeyboard.setSingleKeyCallback(new CustomKeyboard.SingleKeyCallback() {

            @Override
            public void onKey(boolean lock, String label, int keyCode, int type) {
                // Presses count only while editing. The Caps Lock label becomes the Caps label,
                // and single characters are upper-cased, e.g. "a" becomes "A", before becoming a
                // key name.
                if (ApiConstants.keyboardEditing) {//编辑模式
                    if (label.equals(activity.getString(R.string.dl_keylabel_capslock))) {
                        label = activity.getString(R.string.dl_keylabel_Caps);
                    }
                    if (label.length() == 1) {
                        label = label.toUpperCase();
                    }

                    // During combination editing the key goes into the combination being built;
                    // otherwise it is placed as a text key with key mode 1.
                    if (isCombinationEditing) {
                        combinationCreateView.setKey(label);
                    } else {
                        addTextKey(label, 1);
                    }
                }
            }

            @Override
            public void switchToGameKeyboard() {
            }

            @Override
            public void switchOtherLayout(int type) {
            }

            @Override
            public void onHide() {
            }
        });
    }
    /**
     * Panel of handle rocker buttons, shown when editorState is 5.
     */
    private LinearLayout handleRockerLayout;

    /**
     * Maps the shared keyboard alpha (0 to 128) onto a 0 to 100 seek bar by dividing by 1.28, so
     * alpha 64 shows as progress 50.
     */
    private void initTransSeekBar() {
        transValue = ApiConstants.keyboardAlpha;
        transSeekBar = (SeekBar) rootView.findViewById(R.id.dl_seekbar_trans);
        transSeekBar.setProgress((int) (ApiConstants.keyboardAlpha / 1.28));
        transSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic changes, such as those from onTransparencyChanged, are ignored so
                // they do not post the value back.
                if (!fromUser) return;

                // Progress 100 is pinned to 128; other values scale down and truncate, e.g.
                // progress 99 gives (int) 126.72 = 126.
                if (progress == 100) {
                    transValue = 128;
                } else {
                    transValue = (int) (1.28 * progress);
                }

                // The alpha is applied live and broadcast while the user drags, before it is
                // saved.
                ApiConstants.keyboardAlpha = transValue;
                TransparencyEvent event = new TransparencyEvent(transValue);
                //通知自定义键盘
                EventBus.getDefault().post(event);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only when the drag ends is the value stored under key_trans_num and tracked.
                ApiConstants.keyboardAlpha = transValue;
                SPControllerLocal.getInstance().setIntValue("key_trans_num", transValue);

                TrackUtil.trackTrans("2");
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Single dispatcher for all editor buttons, matched by view id. Panel buttons call
        // setEditState2 with their mode and clear the line selection; add buttons reset the mode
        // to 0 and place a new key at the default position.
        int i = v.getId();
        if (i == R.id.dl_custom_game_keyboard_menu_hide) {
            //手动隐藏

            if (ApiConstants.skillCircleEditing) {
                // Tapping the pull tab sends the same messages as the idle timer: 101 restores the
                // skill-circle editor during skill-circle editing, and 100 restores the edit menu
                // otherwise.
                visibilityHandler.sendEmptyMessage(101);
            } else {
                visibilityHandler.sendEmptyMessage(100);
            }
        } else if (i == R.id.dl_custom_game_keyboard_save || i == R.id.dl_handle_keyboard_save) {
            saveMenuAction();
        } else if (i == R.id.dl_custom_game_keyboard_menu_pull){
            //弹出
            if(ApiConstants.skillCircleEditing){
                setSkillCircleMenuVisible(true);
            } else{
                setMenuVisible(true);
            }
        } else if (i == R.id.dl_custom_game_line_bg) {
            deselectKey();
        } else if (i == R.id.dl_custom_game_keyboard_mouse) {
            //鼠标
            setEditState2(1);
            deselectKey();
            TrackUtil.tranceEditKeyboardAction(currentKeyboard, "17");
        } else if (i == R.id.dl_custom_game_keyboard_keyboard) {
            //键盘
            setEditState2(7);
            deselectKey();
            TrackUtil.tranceEditKeyboardAction(currentKeyboard, "16");
        } else if (i == R.id.dl_custom_game_keyboard_course || i == R.id.dl_handle_keyboard_course) {
            //教程说明
            setEditState2(8);
            deselectKey();
            showEditGuide("editCourse");
            TrackUtil.tranceEditKeyboardAction(currentKeyboard, "13");
        } else if (i == R.id.dl_custom_game_keyboard_rocker) {
            //摇杆
            setEditState2(2);
            deselectKey();
            TrackUtil.tranceEditKeyboardAction(currentKeyboard, "18");
        } else if (i == R.id.dl_custom_game_keyboard_others) {
            //其他
            setEditState2(3);
            deselectKey();
            TrackUtil.tranceEditKeyboardAction(currentKeyboard, "19");
        } else if (i == R.id.dl_handle_keyboard_handle) {
            //手柄
            setEditState2(4);
            deselectKey();
            TrackUtil.tranceEditKeyboardAction(currentKeyboard, "11");
        } else if (i == R.id.dl_handle_keyboard_rocker) {
            //摇杆
            setEditState2(5);
            deselectKey();
            TrackUtil.tranceEditKeyboardAction(currentKeyboard, "12");
        } else if (i == R.id.dl_custom_game_keyboard_exit || i == R.id.dl_handle_keyboard_exit) {
            //退出编辑
            if (actionListener != null) {
                // With an action listener the host performs the exit; otherwise editing ends
                // locally. Either way, both switch-session layouts are dropped.
                actionListener.onAction("exit");
            } else {
                setEditorVisibility(View.VISIBLE);
                setEditState2(0);
                setEditMode(false);
            }

            switchKeys = null;
            handSwitchKeys = null;
            TrackUtil.tranceEditKeyboardAction(currentKeyboard, "3");

            Map<String, Object> map = new HashMap<>(1);
            map.put("setting_diykeyboard_result", "0");
            DLAnalysisAgent.getInstance().ObtarenTrack(activity, "setting_diykeyboard_result", map);
        } else if (i == R.id.dl_virtual_title_siwtch) {
            //切换至列表
            if (editorListener != null)
                editorListener.onSwitchClicked();

            TrackUtil.trackKeyboardTitle("21");
        } else if (i == R.id.dl_virtual_title_hide) {
            //隐藏
            EventBus.getDefault().post(new KeyConfigType(102));
            // Hiding clears the keys from view but keeps JSON copies of the keyboard and its keys
            // for the restore button. Without a current keyboard there is nothing to back up, so
            // the editor closes instead.
            isMenuHidden = true;
            setEditorVisibility(View.VISIBLE);

            if(currentKeyboard!=null){
                backupKeyboard = GsonUtils.fromJson(GsonUtils.toJson(currentKeyboard), KeyboardInfo.class);

                GSLog.info("vkvkvk 隐藏 keyboardType = "+backupKeyboard.getKeyboard_type()+" , "+currentKeyboard.getKeyboard_type());

                // Types 0 and 3 are read from the live layout, which may hold unsaved edits, and
                // sized landscape (longer side as width); other types copy currentKeys2.
                if(currentKeyboard.getKeyboard_type() == 0 || 3 == currentKeyboard.getKeyboard_type()){
                   KeysInfo keysInfo = loadKeysInfo(currentKeyboard.getKeyboard_type());
                   backupKeys = keysInfo;

                   if(backupKeys!=null){
                       backupKeys.setWidth(Math.max(ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT));
                       backupKeys.setHeight(Math.min(ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT));
                   }

                }else {
                    backupKeys = GsonUtils.fromJson(GsonUtils.toJson(currentKeys2), KeysInfo.class);
                }

                keyboardEditor.clearKeys(lineRootView);
            }else
                closeEditor(false);

        } else if (i == R.id.item_use_restore_exit){
            //编辑模式中的使用还原默认
            closeEditor(false);
            // Closing first clears the keys and leaves edit mode; then the data manager restores
            // its default keyboard.
            keyboardEditor.restoreDefault();

            TrackUtil.trackKeyboardTitle("25");

        } else if (i == R.id.item_use_restore_list){
            //切换至列表
            if(editorListener!=null)
                editorListener.onSwitchClicked();

        } else if (i == R.id.item_use_restore_restore){
            //还原
            EventBus.getDefault().post(new KeyConfigType(ApiConstants.keyboardEditing?102:100));
            // Restore reapplies the backup in view-only state 7, reloads it and reports it to the
            // editor listener. Without a backup, only the title row is reset.
            if(backupKeyboard !=null&&backupKeys!=null){
                GSLog.info("vkvkvk 还原： "+backupKeyboard.getKeyboard_type());
                keyboardEditor.clearKeys(lineRootView);
                applyKeyboardInfo(7,backupKeyboard,backupKeys,backupKeyboard.getKeyboard_type());
                loadDefaultKeyboard();
                editorListener.onKeysChanged(backupKeyboard,backupKeys);
            }
            isMenuHidden = false;
            setEditorVisibility(View.VISIBLE);
        } else if (i == R.id.dl_virtual_title_edit) {
            //编辑
            if ((keyboardType == 1 || keyboardType == 2) && containsSwitchKey(sourceType)) {
                // For type 1 or 2 keyboards whose layout already has a switch key, the save dialog
                // opens in edit mode as editing starts.
                showEditMenu();
            }
            showEditGuideWithCache();

            // After a view-only load of a type 1 or 2 keyboard, default keys are rebuilt, shown
            // and reported once before editing; a null result stops the edit here.
            if(needSave){
                needSave = false;
                keyboardEditor.clearKeys(lineRootView);
                KeysInfo keysInfo = keyboardEditor.createDefaultKeysInfo(activity,currentKeyboard,currentKeys2);
                if(keysInfo == null){
                    return;
                }
                keysInfo.setOpenFrom(openFrom);
                keyboardEditor.displayKeys(keysInfo);
                if(editorListener!=null){
                    editorListener.onKeysChanged(currentKeyboard,keysInfo);
                }
            }

            if (editorListener != null)
                editorListener.onEditStart();

            // The title bar hides and edit mode turns on, which also starts the idle timer.
            setEditorVisibility(View.GONE);
            setEditMode(true);

            TrackUtil.trackKeyboardTitle("22");

        } else if (i == R.id.dl_virtual_title_config_keyboard) {
            //键盘配置
            if (virtualKeyboardCall != null)
                virtualKeyboardCall.onRequestConfig();

            TrackUtil.trackKeyboardTitle("23");
        } else if (i == R.id.dl_virtual_title_word_keyboard) {
            //文字键盘
            EventBus.getDefault().post(new StringPair("softKeyboard", "3"));
        } else if (i == R.id.dl_custom_game_mouse_left) {
            setEditState2(0);
            // Mouse buttons become text keys with key mode 2; the scroll entries below use mode 3.
            addTextKey(activity.getString(R.string.dl_keylabel_leftkey), 2);
        } else if (i == R.id.dl_custom_game_mouse_right) {
            setEditState2(0);
            addTextKey(activity.getString(R.string.dl_keylabel_rightkey), 2);
        } else if (i == R.id.dl_custom_game_mouse_middle) {
            setEditState2(0);
            addTextKey(activity.getString(R.string.dl_keylabel_middlekey), 2);
        } else if (i == R.id.dl_custom_game_scroller_up) {
            setEditState2(0);
            addTextKey(activity.getString(R.string.dl_keylabel_scroll_up_show), 3);
        } else if (i == R.id.dl_custom_game_scroller_down) {
            setEditState2(0);
            addTextKey(activity.getString(R.string.dl_keylabel_scroll_down_show), 3);
        } else if (i == R.id.dl_custom_game_rocker_drag_arrow) {
            setEditState2(0);
            // Each rocker button pairs a rocker type from 101 to 104 with a shake mode; all four
            // use eight directions.
            addRocker(102, CRockerView.RockerDirection2.DIRECTION_8,
                    CRockerView.RockerShakeMode.SHAKER_DIRECTION_ARROW_MODE);
        } else if (i == R.id.dl_custom_game_rocker_drag_wasd) {
            setEditState2(0);
            addRocker(101, CRockerView.RockerDirection2.DIRECTION_8,
                    CRockerView.RockerShakeMode.SHAKER_DIRECTION_KEY_MODE);
        } else if (i == R.id.dl_custom_game_rocker_key_arrow) {
            setEditState2(0);
            addRocker(104, CRockerView.RockerDirection2.DIRECTION_8,
                    CRockerView.RockerShakeMode.SHAKER_DIRECTION_ARROW_MODE);
        } else if (i == R.id.dl_custom_game_rocker_key_wasd) {
            setEditState2(0);
            addRocker(103, CRockerView.RockerDirection2.DIRECTION_8,
                    CRockerView.RockerShakeMode.SHAKER_DIRECTION_KEY_MODE);
        } else if (i == R.id.dl_custom_game_other_vline) {
            // Vertical lines are type 1 and horizontal lines are type 0; addLineKey allows five of
            // each.
            addLineKey(1);
        } else if (i == R.id.dl_custom_game_other_hline) {
            addLineKey(0);
        } else if (i == R.id.dl_custom_game_combo) {
            addComboKey(null);
        } else if (i == R.id.dl_custom_game_other_fire) {
            addTextKey(activity.getString(R.string.dl_keylabel_keyboard_fire), 4);
        } else if (i == R.id.dl_custom_game_other_switch) {
            // Only one switch key is allowed per layout. Once a keyboard type is set, a layout
            // that already contains a style 6 key is refused with a toast.
            if(keyboardType!=-1){
                if (containsSwitchKey(keyboardType)) {
                    ToastHelper.getInstance().show(activity,"暂时仅支持关联一个键盘~");
                    return;
                }
            }

            addSwitchKeyButton();
        } else if (i == R.id.dl_custom_game_other_combination) {//手游自定义界面 其他界面组合键
            // Opens an empty combination on the word keyboard; fromWhere 1 is not 5, so the text
            // editor is used and its guide shows on first use.
            startCombination("", -1, 1, 1);
        } else if (i == R.id.dl_custom_game_keyboard_title_hide) {
            // Tapping the collapsed title tab expands the full title bar and restarts its hide
            // timer.
            setTitleVisible(View.GONE);
            setEditorVisibility(View.VISIBLE);
        } else if (i == R.id.dl_custom_game_other_skill_circle) {
            startSkillCircleEdit(false);
        } else if (i == R.id.dl_virtual_title_game_teach){
            EventBus.getDefault().post(new Placeholder());
        } else if (i == R.id.dl_custom_game_switch){
            //切换到手柄键盘
            setEditState2(0);

            // Switching to the handle layout reads the current game keys into switchKeys first, so
            // switching back can show them again.
            keyboardType = 3;
            switchKeys = loadKeysInfo(0);
            isHandleMode = true;
            setHandleContentVisible(true);

            needReload = true;

            keyboardEditor.clearKeys(lineRootView);
            // The default official handle layout is built only the first time. Switching back
            // stores the edited handle keys in handSwitchKeys, so later switches show those edits.
            if(handSwitchKeys == null){
                handSwitchKeys = keyboardEditor.createDefaultKeysInfo(activity, VKeyboardHelperLocal.getInstance().getDefOfficalHandKeyboardInfo(), VKeyboardHelperLocal.getInstance().getDefOfficalHandKeysInfo());
            }
            keyboardEditor.displayKeys(handSwitchKeys);

            if (editorListener != null){
                // A keyboard already of type 3 is reported as is; otherwise a default-named
                // KeyboardInfo of type 3 is reported with the handle keys.
                if(currentKeyboard.getKeyboard_type()==3){
                    editorListener.onKeysChanged(currentKeyboard,handSwitchKeys);
                }else {
                    KeyboardInfo keyboardInfo = new KeyboardInfo("", 0, "", ApiConstants.defaultKeyboardName, ApiConstants.defaultKeyboardName ,  ApiConstants.defaultKeyboardValue);
                    keyboardInfo.setKeyboard_type(3);
                    editorListener.onKeysChanged(keyboardInfo,handSwitchKeys);
                }

            }

            TrackUtil.tranceEditKeyboardAction(currentKeyboard, "14");

        }else if(i == R.id.dl_handle_keyboard_switch){
            //切换到游戏键盘
            setEditState2(0);

            keyboardType = 0;
            // The reverse switch captures the handle edits in handSwitchKeys; switchKeys is shown
            // only if a game layout was captured earlier.
            handSwitchKeys = loadKeysInfo(3);

            isHandleMode = false;
            setHandleContentVisible(true);

            needReload = true;

            keyboardEditor.clearKeys(lineRootView);
            if(switchKeys!=null){
                keyboardEditor.displayKeys(switchKeys);
            }

            if (editorListener != null){
                // For a type 0 keyboard with nothing captured, an empty content-sized type 0
                // KeysInfo is created and reported. Otherwise switchKeys, which may be null, is
                // reported with a new type 0 KeyboardInfo.
                if(currentKeyboard.getKeyboard_type()==0){
                    if(switchKeys == null){
                        switchKeys = new KeysInfo("", ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT);
                        switchKeys.setKeyboard_type(0);
                    }
                    editorListener.onKeysChanged(currentKeyboard,switchKeys);
                }else{
                    KeyboardInfo keyboardInfo = new KeyboardInfo("", 0, "", ApiConstants.defaultKeyboardName, ApiConstants.defaultKeyboardName ,  ApiConstants.defaultKeyboardValue);
                    keyboardInfo.setKeyboard_type(0);
                    editorListener.onKeysChanged(keyboardInfo,switchKeys);
                }
            }

            TrackUtil.tranceEditKeyboardAction(currentKeyboard, "20");

        } else if(i == R.id.dl_handle_keyboard_combination){//手游手柄界面 其他界面组合键
            setEditState2(0);
            // fromWhere 5 opens the handle combination view instead of the word keyboard and skips
            // the combination guide.
            startCombination("", -1, 1, 5);
            TrackUtil.tranceEditKeyboardAction(currentKeyboard, "15");
        } else if (i == R.id.llt_ls_combination){
            setEditState2(0);
            // Rocker keys without a direction: 105 is the left logical rocker, 106 and 107 use the
            // plain rocker layout.
            addRockerKey(105);
        } else if (i == R.id.llt_ls){
            setEditState2(0);
            addRockerKey(107);
        }else if (i == R.id.llt_rs){
            setEditState2(0);
            addRockerKey(106);
        }
    }

    /**
     * 保存按钮对应的动作
     */
    private void saveMenuAction(){
        // Opens the save dialog in save mode and drops the switch-session layouts, so the next
        // switch starts from the saved state.
        showSaveMenu(false);
        switchKeys = null;
        handSwitchKeys = null;
        TrackUtil.tranceEditKeyboardAction(currentKeyboard, "1");
    }

    public boolean containsSwitchKey(int keyboardType) {
        // Reads the live layout for the given type and parses its key_info JSON into KeyConfig
        // objects. Returns true if any key has style 6, the style addSwitchKeyView gives switch
        // keys. Missing or empty key info and an empty list give false.
        KeysInfo keysInfo = loadKeysInfo(keyboardType);
        if (keysInfo != null && !TextUtils.isEmpty(keysInfo.getKey_info())) {
            Gson gson = GsonHelper.getGson();
            Type type = new TypeToken<List<KeyConfig>>() {
            }.getType();
            List<KeyConfig> keyList = gson.fromJson(keysInfo.getKey_info(), type);
            if (keyList == null || keyList.size() == 0) {
                return false;
            } else {
                for (KeyConfig keyConfig : keyList) {
                    if (keyConfig.getKeyStyle() == 6) {
                        return true;
                    }
                }
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 初始化组合键编辑视图
     */
    private void initCombinationViews() {
        // Both combination editors share one callback; the handle editor also reports handle key
        // presses to onHandleKeyAdd, which feeds them into the open combination.
        combinationCreateView = (CombinationCreateView) rootView.findViewById(R.id.combination_create_view);
        handleCombinationView = (HandlerCombinationCreateView) rootView.findViewById(R.id.handle_combination_create_view);

        combinationCreateView.setCombinatinCallback(combinatinCallback);
        handleCombinationView.setCombinatinCallback(combinatinCallback);
        handleCombinationView.setOnHandleAddListener(this);

    }

    private CombinationCreateView.CombinatinCallback combinatinCallback = new CombinationCreateView.CombinatinCallback() {
        @Override
        public void onTrack(int fromWhere, String editType) {
            TrackUtil.tranceCombinationEdit(sourceType, currentKeyboard, fromWhere, editType);
        }

        @Override
        public void onFinish() {
            // Finishing clears the combination flag so later key presses place keys again, closes
            // both editors and the word keyboard, and brings back the edit panel.
            isCombinationEditing = false;
            combinationCreateView.hide();
            wordKeyboard.hideKeyboard();
            setHandleContentVisible(true);
            handleCombinationView.hideView();//关闭手柄组合键编辑界面
        }

        @Override
        public void onCombinationSave(String combinationKey, int type, int comboIndex, int position) {
            // A non-negative position means an existing key was edited and is updated in place. A
            // negative one places a new key and passes comboIndex as addCombinationKey's type, so
            // an index of 5 yields key style 4.
            if (position >= 0) {//编辑组合键
                dragHelper.updateComboKey(combinationKey, position, comboIndex);
            } else {
                addCombinationKey(combinationKey, comboIndex);
            }
        }
    };

    private void initSkillCircleView() {
        skillCircleView = (SkillCircleCreateView) rootView.findViewById(R.id.skillcircle_create_view);

        skillCircleView.setOnSkillCircleCallback(new SkillCircleCreateView.SkillCircleCallback() {
            @Override
            public void onTrack(int fromWhere, String editType) {
                TrackUtil.tranceSkillCircleEdit(sourceType, currentKeyboard, fromWhere, editType);
            }

            @Override
            public void onFinish(boolean isClearLastEdit) {
                // Ending skill-circle editing posts DualFlag(false), clears the shared flag and
                // restores the normal menu. Pending sub-keys are always discarded; the last edit
                // is reset only when isClearLastEdit is true.
                EventBus.getDefault().post(new DualFlag(false));
                ApiConstants.skillCircleEditing = false;
                setSkillCircleMenuVisible(false);
                setMenuVisible(true);
                if (isClearLastEdit) {
                    keyboardEditor.resetSkillCircle();
                }
                KeyboardDataManager.pendingKeys.clear();
            }

            @Override
            public void onSubKeysChanged(List<SubKeyConfig> subKeysList) {
                keyboardEditor.updateSubKeys(subKeysList);
            }

            @Override
            public void onEditMode(boolean isEditScene) {
                // In the edit scene, sub-key names come from the word keyboard; leaving it hides
                // the keyboard and clears the creator.
                if (isEditScene) {
                    wordKeyboard.showKeyboard(false);
                } else {
                    wordKeyboard.hideKeyboard();
                    skillCircleView.clear();
                }
            }

            @Override
            public boolean onSaveSkill(boolean isComboKey, boolean isEdit, int position, CustomMoveLayout moveLayout) {
                // A skill circle needs a free slot and two to eight sub-keys; with a single
                // sub-key the creation tip shows and false is returned.
                if (isKeyboardFull()) {
                    showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
                    return false;
                }
                List<SubKeyConfig> subKeysList = keyboardEditor.getSubKeys();
                if (!CommonUtils.isListEmpty(subKeysList) && subKeysList.size() >= 2 && subKeysList.size() <= 8) {
                    // Editing updates the existing circle. Otherwise a new circle is placed at the
                    // default position, with a radius of half the combination width and style 3 in
                    // a combo scene or 4 elsewhere.
                    if (isEdit) {
                        dragHelper.updateSkillCircle(subKeysList, position, moveLayout);
                    } else {
                        SkillCircleView skillCircleView = new SkillCircleView(activity);
                        skillCircleView.setSkillKeys("", "", subKeysList, keyboardEditor.getSkillIndex(), isComboKey ? 3 : 4)
                                .setRadius(combinationWidth / 2, true);
                        dragHelper.addView(skillCircleView, keyLeft, keyTop, combinationWidth, combinationHeight, true)
                                .setKeyEventListener(virtualKeyboardCall)
                                .show();
                    }
                    // Sub-keys are committed and the pending list cleared; outside a combo scene
                    // the editor finishes at once without resetting the last edit.
                    keyboardEditor.applySubKeys(subKeysList);
                    KeyboardDataManager.pendingKeys.clear();
                    if (!isComboKey) {
                        onFinish(false);
                    }
                    return true;
                } else {
                    ToastHelper.getInstance().show(activity, activity.getString(R.string.dl_skillcircle_create_tips));
                    return false;
                }
            }
        });
    }

    private void showEditMenu() {
        showSaveMenu(true);
    }

    private void showSaveMenu(boolean isEdit) {
        // A finishing activity cannot host the dialog, so nothing is shown.
        if (activity.isFinishing()) {
            return;
        }

        // The dialog and its listener are created once and reused for later shows.
        if (saveMenu == null) {
            saveMenu = new KeyboardSaveDialog2(activity, new KeyboardSaveDialog2.SaveListener() {

                @Override
                public void onAction(String type) {
                    if (actionListener != null) {
                        // With a listener, save and add trigger the host "save" action after 2 s
                        // and type 1 triggers "upload" after 4 s; other types do nothing. Without
                        // a listener the view simply leaves edit mode.
                        if (type.equals("0") || type.equals("add")) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    actionListener.onAction("save");
                                }
                            }, 2000);

                        } else if (type.equals("1")) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    actionListener.onAction("upload");
                                }
                            }, 4000);
                        }
                    } else {
                        setEditorVisibility(View.VISIBLE);
                        setEditMode(false);
                        setEditState2(0);
                    }
                }
            });
            saveMenu.setGameboard(this);
        }

        saveMenu.showDialog(isEdit);

        // The dialog sees the type chosen by the switch buttons: currentKeyboard takes
        // keyboardType whenever it is set and differs.
        if (keyboardType != -1) {
            if(currentKeyboard.getKeyboard_type() != keyboardType){
                currentKeyboard.setKeyboard_type(keyboardType);
            }
        }
        // The live layout of that type goes in with needReload, which is then cleared, so only the
        // first show after a change reloads.
        saveMenu.loadEditKeyboard(currentKeyboard, needReload,loadKeysInfo(keyboardType));
        needReload = false;

    }

    private void showEditGuideWithCache() {
        // Shows the edit guide while the stored key_is_first_edit_gkeyboard flag is true, its
        // default; nothing in this class clears the flag.
        boolean isEditShow = SPControllerLocal.getInstance().getBooleanValue("key_is_first_edit_gkeyboard", true);
        if (isEditShow) {
            showEditGuide("editGuide");
        }
    }

    /**
     * 游戏中直接创建组合键
     *
     * @param keyName   按键名称
     * @param type      组合键类型
     * @param fromWhere 来源
     */
    @Override
    public void onCombinationCreate(String keyName, int type, int fromWhere) {
        // Combinations started from the game pass combination index 2, where the editor's own
        // button passes 1.
        startCombination(keyName, type, 2, fromWhere);
    }

    /**
     * @param subKeysList  子按键的属性、位置
     * @param position     技能圈位置
     * @param isComboScene 是否是组合键创建场景
     * @param moveLayout   当前编辑技能圈时选中的MoveLayout
     */
    @Override
    public void onMoveLayoutChanged(List<SubKeyConfig> subKeysList, int position, boolean isComboScene, CustomMoveLayout moveLayout) {
        // Outside a combo scene the skill-circle editor opens on the chosen circle; inside one the
        // circle is updated directly.
        if (!isComboScene) {
            startSkillCircleEdit(true);
            skillCircleView.showCreate(true, position, subKeysList, moveLayout);
        } else {
            dragHelper.updateSkillCircle(subKeysList, position, moveLayout);
        }
    }

    @Override
    public void onHandleKeyAdd(int type, String keyName) {
        // Handle key presses fill an open combination. Otherwise type 1 adds a 108 handle rocker
        // and type 0 adds a mode 5 text key named after the handle key.
        if (isCombinationEditing) {
            handleCombinationView.setKey(keyName);
        } else {
            setEditState2(0);
            if (type == 1) {
                addRockerKey(108);
            } else if (type == 0) {
                addTextKey(keyName, 5);
            }
        }
    }

    private void startSkillCircleEdit(boolean isGame) {
        // The shared flag is set first so the idle timer and menu code switch to skill-circle
        // behaviour. Then the other panels and the title bar are hidden, and the guide shows while
        // key_skill_circle_guide is true.
        ApiConstants.skillCircleEditing = true;//技能圈编辑状态
        EventBus.getDefault().post(new DualFlag(true, isGame));//通知技能圈编辑状态开启
        skillCircleView.setVisibility(View.VISIBLE);
        otherLayout.setVisibility(View.GONE);
        setHandleContentVisible(false);
        menuHide.setVisibility(View.GONE);
        titleContainer.setVisibility(View.GONE);
        if (SPControllerLocal.getInstance().getBooleanValue("key_skill_circle_guide", true)) {
            showSkillCircleGuide();
        }
    }

    private void startCombination(String combinationKey, int type, int combinIndex, int fromWhere) {
        // The flag is set before any key input can arrive. fromWhere 5 opens the handle editor;
        // anything else opens the word keyboard with the text editor. Then the other panels and
        // the title bar are hidden.
        isCombinationEditing = true;
        combinationCreateView.setKeyboardType(keyboardType);
        if(fromWhere == 5){
            handleCombinationView.showView(combinationKey, type, combinIndex);
        }else {
            wordKeyboard.showKeyboardWithOptions(false, true);
            combinationCreateView.showCombination(combinationKey, type, combinIndex);
        }
        otherLayout.setVisibility(View.GONE);
        setHandleContentVisible(false);
        menuHide.setVisibility(View.GONE);
        titleContainer.setVisibility(View.GONE);
        if (SPControllerLocal.getInstance().getBooleanValue("key_combination_guide", true) && fromWhere != 5) {
            showCombinationGuide();//第一次进入，弹出引导
        }
    }

    private void addSwitchKeyButton() {
        if (isKeyboardFull()) {
            showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
            return;
        } else {
            otherLayout.setVisibility(View.GONE);
            // Default switch key size is one eighteenth of the span between the pixel sizes of
            // half the normal minimum and maximum key sizes; a span of 40 to 220 px gives 10 px
            // sides. This only opens the settings panel; no key is placed here.
            final int rangeStart = CommonUtils.dip2px(activity, ConstantData.VK_NORMAL_MIN_SIZE / 2f);
            final int rangeEnd = CommonUtils.dip2px(activity, ConstantData.VK_NORMAL_MAX_SIZE / 2f);
            final int scaleStep = (rangeEnd - rangeStart) / 18;
            final int baseW = scaleStep;
            final int baseH = (int) (scaleStep * 1f);
            ApiConstants.keyboardNotMixed = true;
            SwitchKeySettingBean settingBean = new SwitchKeySettingBean(5, null, baseW, baseH, 1, true);
            showSwitchKeySetting(settingBean);
        }
    }

    private void setMenuVisible(boolean isShow) {
        // Showing the menu reveals the edit panel and hides the pull tab; hiding does the reverse.
        // During skill-circle editing the panel is still toggled but the tab is left unchanged.
        setHandleContentVisible(isShow);
        if (menuHide == null) {
            return;
        }
        if(ApiConstants.skillCircleEditing)return;
        if (isShow) {
            // Animation changes only on a real transition: the pull icon starts animating only
            // when the tab was hidden before.
            if (menuHide.getVisibility() == View.VISIBLE)
                cancelAnimation();
            menuHide.setVisibility(View.GONE);
        } else {
            if (menuHide.getVisibility() == View.GONE)
                startAnimation(menuPull);
            menuHide.setVisibility(View.VISIBLE);
        }
    }

    private void setSkillCircleMenuVisible(boolean isShow){
        // Same tab logic for skill-circle editing, toggling the skill-circle creator instead of
        // the edit panel.
        skillCircleView.setVisibility(isShow?View.VISIBLE:View.GONE);
        if (menuHide == null) {
            return;
        }
        if (isShow) {
            if (menuHide.getVisibility() == View.VISIBLE)
                cancelAnimation();
            menuHide.setVisibility(View.GONE);
        } else {
            if (menuHide.getVisibility() == View.GONE)
                startAnimation(menuPull);
            menuHide.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示时播放标题动画，隐藏时取消动画和自动隐藏任务
     *
     * @param isShow
     */
    private void setTitleVisible(int isShow) {
        // VISIBLE shows the collapsed title tab with its animation and, while visibilityState is
        // 100, posts the current edit or view KeyConfigType. GONE stops the animation and the
        // pending hide and posts 102.
        if (isShow == View.VISIBLE) {
            titleContainer.setVisibility(View.VISIBLE);
            startAnimation(titlePull);

            if(getVisibilityState() == 100){
                EventBus.getDefault().post(new KeyConfigType(ApiConstants.keyboardEditing?102:100));
            }

        } else {
            cancelAnimation();
            cancelHideTask();
            EventBus.getDefault().post(new KeyConfigType(102));
        }
        titleHide.setVisibility(isShow);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // In edit mode a background touch restarts the idle count, closes the add panels and
        // collapses the menu to the pull tab. It returns false so the touch is not consumed, and
        // the timer brings the menu back after a few idle seconds.
        if (ApiConstants.keyboardEditing){
            idleCounter = 0;
            setEditState2(0);
            setMenuVisible(false);
            if(ApiConstants.skillCircleEditing){
                setSkillCircleMenuVisible(false);
            }
            return false;
        }
        // Outside edit mode touches are forwarded as game input unless a key is being moved, and
        // are always consumed.
        if (!isMoved)
            EventBus.getDefault().post(new GameHandleTouchEvent(event));

        return true;
    }

    private void addLineKey(int lineType) {
        setEditState2(0);
        // At most five horizontal and five vertical lines are allowed; a sixth of either kind
        // shows the limit toast.
        if (lineType == 0) {
            int lineCount = keyboardContentView.getHorizontalLineCount();
            if (lineCount >= 5) {
                showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
                return;
            }
        } else if (lineType == 1) {
            int lineCount = keyboardContentView.getVerticalLineCount();
            if (lineCount >= 5) {
                showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
                return;
            }
        }

        keyboardContentView.addLine(lineType);
    }


    /**
     * 添加摇杆按键
     * @param type
     */
    private void addRockerKey(int type) {
        // No direction or mode is passed, so this only suits types 105 to 108, whose branches in
        // addRocker never call setRockerListener.
        addRocker(type, null, null);
    }

    /**
     * 添加拖动摇杆、手柄摇杆
     */
    private void addRocker(int type, CRockerView.RockerDirection2 direction, CRockerView.RockerShakeMode mode) {
        // Every add path checks the 50-key limit first and shows a toast instead of placing the
        // key.
        if (isKeyboardFull()) {
            showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
            return;
        }
        KeyConfig keyConfig = new KeyConfig();
        keyConfig.setRockerType(type);

        //逻辑摇杆
        if (type == 105) {
            // The left logical rocker is a real view whose four direction sub-views each need the
            // key listener; its size is applied again after placement.
            CLeftRockerView rockerView = new CLeftRockerView(activity);
            GSLog.info("vkvkvk left rocker : "+rockerWidth+" , "+rockerHeight);
            dragHelper.addView(rockerView, keyLeft, keyTop, rockerWidth, rockerHeight, true)
                    .setConfig(keyConfig, false, null, null, null)
                    .setDragListener(this)
                    .show();
            rockerView.updateSize(rockerWidth,rockerHeight);
            rockerView.getUpView().setVirtualKeyboardCall(virtualKeyboardCall);
            rockerView.getLeftView().setVirtualKeyboardCall(virtualKeyboardCall);
            rockerView.getRightView().setVirtualKeyboardCall(virtualKeyboardCall);
            rockerView.getDownView().setVirtualKeyboardCall(virtualKeyboardCall);
        }else  if (type == 107 || type == 106 || type == 108){
            // Handle rockers use the plain rocker layout with only a drag listener.
            GSLog.info("vkvkvk handle rocker : "+rockerWidth+" , "+rockerHeight);
            dragHelper.addLayoutView(R.layout.dl_custom_game_rocker, keyLeft, keyTop, rockerWidth, rockerHeight)
                    .setConfig(keyConfig, false, null, null, null)
                    .setDragListener(this)
                    .show();
        } else{
            // Drag and key rockers 101 to 104 receive their direction and shake mode through
            // setRockerListener.
            dragHelper.addLayoutView(R.layout.dl_custom_game_rocker, keyLeft, keyTop, rockerWidth, rockerHeight)
                    .setConfig(keyConfig, false, null, null, null)
                    .setRockerListener(direction, mode, this)
                    .show();
        }
    }

    /**
     * 添加文字文本框按键
     */
    private void addTextKey(String label, int type) {
        // The 102 event is posted before the checks, so even a refused key puts listeners into the
        // editing state; empty labels are ignored. New keys use shape 2, style 0, combo index 1,
        // the default position and size, and type as key mode.
        EventBus.getDefault().post(new KeyConfigType(102));
        if (isKeyboardFull()) {
            showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
            return;
        }
        if (TextUtils.isEmpty(label)) {
            return;
        }
        KeyConfig keyConfig = new KeyConfig();
        keyConfig.setKeyName(label);
        keyConfig.setKeyShape(2);
        keyConfig.setKeyStyle(0);
        keyConfig.setComboIndex(1);

        keyConfig.setKeyMode(type);
        dragHelper.addLayoutView(R.layout.dl_custom_textview, keyLeft, keyTop, keyWidth, keyHeight)
                .setKeyEventListener(virtualKeyboardCall)
                .setKeyConfig(keyConfig)
                .show();
    }

    private void addComboKey(List<ComboKey> keyList) {
        if (isKeyboardFull()) {
            showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
            return;
        }
        otherLayout.setVisibility(View.GONE);
        // Without a list, a fixed three-entry default sequence is used.
        if (keyList == null) {
            //默认按键
            keyList = new ArrayList<>();
            keyList.add(new ComboKey("A", 100L, 50000L));
            keyList.add(new ComboKey("B", 100L, 50000L));
            keyList.add(new ComboKey("\u6eda\u8f6e\u4e0b", 500L, 0L));
        }

        // Each combo key takes the next index from the data manager; style 5 marks it as a combo
        // key.
        int comboIndex = keyboardEditor.getComboIndex();
        GSLog.info("vkvkvk combo index = "+ comboIndex);

        KeyConfig keyConfig = new KeyConfig();
        keyConfig.setKeyName(activity.getString(R.string.dl_keylabel_keyboard_combo));
        keyConfig.setKeyShape(2);
        keyConfig.setKeyStyle(5);
        keyConfig.setComboKey(keyList);
        keyConfig.setComboIndex(comboIndex);
        keyConfig.setKeyMode(0);

        dragHelper.addLayoutView(R.layout.dl_custom_textview, keyLeft, keyTop, keyWidth, keyHeight)
                .setKeyEventListener(virtualKeyboardCall)
                .setKeyConfig(keyConfig)
                .show();
    }

    private void addCombinationKey(String combinationKey, int type) {
        if (isKeyboardFull()) {
            showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
            return;
        }
        GSLog.info("vkvkvk combinationKeys = " + combinationKey);
        // Type 5 gives key style 4 and any other type gives style 2; the combination string is
        // stored as the group name and type as the key mode.
        int keyStyle = type == 5 ? 4 : 2;
        KeyConfig keyConfig = new KeyConfig();
        keyConfig.setKeyShape(2);
        keyConfig.setKeyStyle(keyStyle);
        keyConfig.setKeyGroupName(combinationKey);
        keyConfig.setComboIndex(1);
        keyConfig.setKeyMode(type);
        dragHelper.addLayoutView(R.layout.dl_custom_textview, keyLeft, keyTop, keyWidth, keyHeight)
                .setKeyEventListener(virtualKeyboardCall)
                .setKeyConfig(keyConfig)
                .show();
    }

    public boolean isEmpty() {
        // Both checks discount one drag-helper child: isEmpty is true with at most one child.
        return dragHelper.getChildCount() < 2;
    }

    private boolean isKeyboardFull() {
        // Full once 51 children exist, e.g. 51 - 1 = 50 >= 50, so at most 50 keys can be placed.
        return dragHelper.getChildCount() - 1 >= 50;
    }

    private void showCombinationGuide() {
        editGuideContainer.setVisibility(View.VISIBLE);
        // Every guide replaces the fragment in the same container; guideDismissListener, built in
        // initDimensions, hides the container and removes the fragment.
        guideFragment = CombinationGuideFragment.newInstance();
        ((CombinationGuideFragment)guideFragment).setCallback(guideDismissListener);
        fragmentManager.beginTransaction().replace(R.id.dl_virtual_edit_gudie, guideFragment).commitAllowingStateLoss();
    }

    private void showEditGuide(String type) {
        editGuideContainer.setVisibility(View.VISIBLE);
        // Handle keyboard types 2 and 3 get the handle guide; the others get the keyboard guide,
        // which is told whether handle mode is on.
        if (keyboardType==3||keyboardType==2) {
            guideFragment = HandEditGuideFragment.newInstance(type);
            ((HandEditGuideFragment)guideFragment).setCallback(guideDismissListener);
        }else {
            guideFragment = KeyboardEditFragment.newInstance(type,isHandleMode);
            ((KeyboardEditFragment)guideFragment).setCallback(guideDismissListener);
        }
        fragmentManager.beginTransaction().replace(R.id.dl_virtual_edit_gudie, guideFragment).commitAllowingStateLoss();
    }

    private void showSkillCircleGuide() {
        editGuideContainer.setVisibility(View.VISIBLE);
        guideFragment = SkillCircleGuideFragment.newInstance();
        ((SkillCircleGuideFragment)guideFragment).setCallback(guideDismissListener);
        fragmentManager.beginTransaction().replace(R.id.dl_virtual_edit_gudie, guideFragment).commitAllowingStateLoss();
    }

    private void showSwitchGuide() {
        editGuideContainer.setVisibility(View.VISIBLE);
        guideFragment = SwitchGuideFragment.newInstance();
        ((SwitchGuideFragment)guideFragment).setCallback(guideDismissListener);
        fragmentManager.beginTransaction().replace(R.id.dl_virtual_edit_gudie, guideFragment).commitAllowingStateLoss();
    }


    /**
     * 对编辑模式中的五个布局进行显隐控制
     *
     * @param mode
     */
    private void setEditState2(int mode) {
        // Mode 7 opens the word keyboard. Any other mode closes it and clears the skill-circle
        // creator unless a combination is being edited, since that editor uses the keyboard. Modes
        // 1, 2, 3, 5 and 4 each show one panel; 0 and other values show none.
        this.editorState = mode;

        if (mode == 7) {
            wordKeyboard.showKeyboard(false);
        } else if (!isCombinationEditing) {
            wordKeyboard.hideKeyboard();
            skillCircleView.clear();
        }

        mouseLayout.setVisibility(editorState == 1 ? View.VISIBLE : View.GONE);
        rockerLayout.setVisibility(editorState == 2 ? View.VISIBLE : View.GONE);
        otherLayout.setVisibility(editorState == 3 ? View.VISIBLE : View.GONE);
        handleRockerLayout.setVisibility(editorState == 5 ? View.VISIBLE : View.GONE);
        handleKeyAddView.setVisibility(editorState == 4 ? View.VISIBLE : View.GONE);
    }

    private void setHandleContentVisible(boolean isVisible){
        // Handle mode selects the handle content over the normal edit content; hiding hides both,
        // along with the title edit row.
        titleEditShow.setVisibility(isVisible?View.VISIBLE:View.GONE);
        if(isVisible){
            if(isHandleMode){
                handleContent.setVisibility(View.VISIBLE);
                editContent.setVisibility(View.GONE);
            }else {
                handleContent.setVisibility(View.GONE);
                editContent.setVisibility(View.VISIBLE);
            }

        }else {
            handleContent.setVisibility(View.GONE);
            editContent.setVisibility(View.GONE);
        }
    }

    /**
     * 切换编辑模式
     *
     * @param isEdit
     */
    private void setEditMode(boolean isEdit) {
        // The shared flag is set before posting, so receivers see it. The event is 102 while
        // editing, otherwise 101 in handle keyboard mode or 100. Entering starts the idle timer;
        // leaving leaves the timer stopped.
        ApiConstants.keyboardEditing = isEdit;
        if(ApiConstants.handleKeyboardMode){
            EventBus.getDefault().post(new KeyConfigType(isEdit ? 102 : 101));
        }else {
            EventBus.getDefault().post(new KeyConfigType(isEdit ? 102 : 100));
        }
        EventBus.getDefault().post(new EnabledFlag(isEdit));
        titleEdit.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        if(!isEdit){
            menuHide.setVisibility(View.GONE);
        }
        setHandleContentVisible(isEdit);
        lineRootView.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        lineBg.setVisibility(isEdit ? View.VISIBLE : View.GONE);

        if(isEdit){
            startIdleTimer();
        } else {
            isTimerStopped = false;
            resetIdleTimer();
        }

    }

    @Override
    public void onKeyToggle(KeyToggleState state) {
        // Selecting a key brings the menu back. Deselecting restarts the idle count and collapses
        // the menu, and MODE_ONE also clears the line selection.
        if (state.getSelected()) {//当前选中一个按键
            if(ApiConstants.skillCircleEditing){
                setSkillCircleMenuVisible(true);
            } else{
                setMenuVisible(true);
            }
        } else {//当前取消选中一个按键
            idleCounter = 0;
            if(ApiConstants.skillCircleEditing){
                setSkillCircleMenuVisible(false);
            } else{
                setMenuVisible(false);
            }
            if (state.getIndex() == KeyToggleState.MODE_ONE) {
                deselectKey();
            }
        }
    }

    @Override
    public void onTransparencyChanged(TransparencyEvent event) {
        if (transSeekBar != null) {
            // The progress is set programmatically, so the seek bar listener ignores it and does
            // not post the value back.
            transSeekBar.setProgress((int) (event.getAlpha() / 1.28));
        }
    }

    private void deselectKey() {
        // Line selection exists only while the lines are shown, i.e. in edit mode.
        if (lineRootView != null && lineRootView.getVisibility() == View.VISIBLE)
            keyboardContentView.clearSelection();
    }

    /**
     * 通过键盘类型获取keysinfo
     *
     * @param keyboardType 键盘类型
     * @return
     */
    public KeysInfo loadKeysInfo(int keyboardType) {
        // Reads the layout currently on screen for the given type, not a stored copy.
        return keyboardEditor.getKeysInfo(lineConfigs,lineRootView,keyboardType);
    }

    public void reloadDefault() {
        loadDefaultKeyboard();
    }

    public void loadDefaultKeyboard() {
        loadKeyboard(false, "");
    }

    /**
     * @param isLongShow true为长显状态，展示15s之后隐藏编辑界面
     * @param fromWhere 从何处开启自定义键盘
     */
    public void loadKeyboard(boolean isLongShow, String fromWhere) {
        // Any running combo key is interrupted first. State 5 just enters editing with the title
        // hidden; 6 also places keys through persistKeysInfo and announces the edit start; 7 shows
        // keys read-only with the title bar and clears handle keyboard mode.
        EventBus.getDefault().post(new InterruptComboKeyEvent(true));
        needSave = false;
        isLongHideDelay = isLongShow;
        openFrom = fromWhere;
        GSLog.info("vkvkvk loadkeyboard = " + (currentKeys2 == null ? "null" : GsonUtils.toJson(currentKeys2)));
        if (editState == 5) {
            //编辑模式
            setEditMode(true);
            setEditorVisibility(View.GONE);
        } else if (editState == 6) {
            //新建
            isMenuHidden = false;
            setEditMode(true);
            setEditorVisibility(View.GONE);

            //创建默认按键块
            persistKeysInfo();
            if (editorListener != null)
                editorListener.onEditStart();
        } else if (editState == 7) {
            //默认只能查看
            isMenuHidden = false;
            setEditMode(false);
            setEditorVisibility(View.VISIBLE);

            //创建默认按键块
            loadVirtualKeyboard();
            ApiConstants.handleKeyboardMode = false;
        }
    }

    private void persistKeysInfo() {
        if (currentKeys2 == null)
            return;

        // Types 0 and 3 are shown directly. Types 1 and 2 are converted by buildKeysInfo with
        // true, then shown and reported; a null conversion shows nothing.
        if (currentKeys2.getKeyboard_type() == 0 || currentKeys2.getKeyboard_type() == 3) {
            currentKeys2.setOpenFrom(openFrom);
            keyboardEditor.displayKeys(currentKeys2);
        } else if (currentKeys2.getKeyboard_type() == 1|| currentKeys2.getKeyboard_type() == 2) {
            KeysInfo keysInfo = keyboardEditor.buildKeysInfo(activity,currentKeyboard,currentKeys2,true);
            if(keysInfo == null){
                return;
            }
            keysInfo.setOpenFrom(openFrom);
            keyboardEditor.displayKeys(keysInfo);
            if(editorListener!=null){
                editorListener.onKeysChanged(currentKeyboard,keysInfo);
            }

        }

    }

    /**
     * 加载键盘按键
     */
    private void loadVirtualKeyboard() {
        if (currentKeys2 == null)
            return;
        GSLog.info("vkvkvk loadvirtualKeyUse : "+currentKeys2.getKeyboard_type());

        if (currentKeys2.getKeyboard_type() == 0 || currentKeys2.getKeyboard_type() == 3) {
            currentKeys2.setOpenFrom(openFrom);
            keyboardEditor.displayKeys(currentKeys2);
        } else if (currentKeys2.getKeyboard_type() == 1|| currentKeys2.getKeyboard_type() == 2) {
            // For types 1 and 2 the view-only load converts with false, reports nothing and sets
            // needSave for the edit button.
            needSave = true;
            KeysInfo keysInfo = keyboardEditor.buildKeysInfo(activity,currentKeyboard,currentKeys2,false);
            if(keysInfo == null){
                return;
            }
            keysInfo.setOpenFrom(openFrom);
            keyboardEditor.displayKeys(keysInfo);
        }

    }

    public void initDimensions() {
        // Sets the default key position and sizes in pixels (61 dp keys, 145 dp rockers, 234 dp
        // skill circles), then binds views and builds the content view and data manager; every
        // other method depends on this having run.
        keyLeft = CommonUtils.dip2px(activity,20);
        keyTop = CommonUtils.dip2px(activity,100);
        keyWidth = CommonUtils.dip2px(activity,61);
        keyHeight = CommonUtils.dip2px(activity,61);
        rockerWidth = CommonUtils.dip2px(activity,145);
        rockerHeight = CommonUtils.dip2px(activity,145);
        combinationWidth = CommonUtils.dip2px(activity,234);
        combinationHeight = CommonUtils.dip2px(activity,234);
        initViews();
        // The content view takes the longer content side as width and the shorter as height.
        keyboardContentView = new KeyboardContentView(activity, Math.max(ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT), Math.min(ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT), lineRootView);
        keyboardEditor = new KeyboardDataManager(activity, this, dragHelper, keyboardContentView);
        keyboardEditor.setListeners(this, this, this);
        keyboardEditor.initKeyboardViews();
        keyboardEditor.initData();

        guideDismissListener = new UpdateCallback() {
            @Override
            public void refresh() {
                editGuideContainer.setVisibility(View.GONE);
                if(guideFragment!=null&&guideFragment.isAdded()){
                    fragmentManager.beginTransaction().remove(guideFragment).commitAllowingStateLoss();
                }
            }
        };

    }

    private void showToast(String str) {
        ToastUtil.getInstance().show(str);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isMoved(BoolValue value) {
        // Set from BoolValue events; onTouch reads it to stop forwarding touches while a key is
        // moved.
        isMoved = value.getValue();
    }

    public KeyboardInfo getCurrentKeyboard(){
        return this.currentKeyboard;
    }

    public void applyKeysInfo(KeysInfo keysInfo) {
        keyboardEditor.displayKeys(keysInfo);
    }


    /**
     * 保存新添加的按键信息
     *
     * @param state 状态 5编辑，6新建，7查看
     * @param application
     */
    public void applyKeyboardInfo(int state, KeyboardInfo info, KeysInfo application, int keyboardType) {
        // Only records state; nothing is displayed until loadKeyboard runs. Types 2 and 3 mean
        // handle mode, and types 1 and 2 clear keyboardNotMixed.
        isHandleMode = keyboardType == 2 || keyboardType == 3;
        needReload = true;
        editState = state;
        sourceType = keyboardType;
        this.keyboardType = keyboardType;
        if(keyboardType == 1 || keyboardType == 2){
            ApiConstants.keyboardNotMixed = false;
        }else{
            ApiConstants.keyboardNotMixed = true;
        }

        // Inputs are copied through JSON so the editor owns its own instances. Null keys give an
        // empty content-sized layout, and a null keyboard gives a default-named one of the given
        // type.
        if (application != null) {
            currentKeys2 = GsonUtils.fromJson(GsonUtils.toJson(application), KeysInfo.class);
        }else{
            currentKeys2 = new KeysInfo("", ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT);
        }

        if (info != null) {
            currentKeyboard = GsonUtils.fromJson(GsonUtils.toJson(info), KeyboardInfo.class);
        } else {
            currentKeyboard = new KeyboardInfo("", 0, "", ApiConstants.defaultKeyboardName, ApiConstants.defaultKeyboardName, ApiConstants.defaultKeyboardValue);
            currentKeyboard.setKeyboard_type(keyboardType);
        }

    }

    public int getKeyboardType(){
        return keyboardType;
    }

    public void startIdleTimer() {
        // A loop on a single background thread adds one each second. At 3, or 2 during
        // skill-circle editing, it asks the visibility handler to restore the menu. Touches reset
        // the count, so the menu returns a couple of seconds after the last touch.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        isTimerStopped = false;
        idleCounter = 0;
        if (visibilityHandler == null) {
            visibilityHandler = new VisibilityHandler();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {

                while (!isTimerStopped) {
                    idleCounter++;
                    if (visibilityHandler == null) {
                        isTimerStopped = true;
                        return;
                    }
                    if(ApiConstants.skillCircleEditing){
                        if (idleCounter == 2) {
                            visibilityHandler.sendEmptyMessage(101);
                        }
                    }else {
                        if (idleCounter == 3) {
                            visibilityHandler.sendEmptyMessage(100);
                        }
                    }

                    // Past 2^30 the count wraps to 4, above both trigger values, so nothing fires
                    // again.
                    if (idleCounter > 1<<30)
                        idleCounter = 4;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs this view.
     */
    private VisibilityHandler visibilityHandler = new VisibilityHandler();

    private class VisibilityHandler extends Handler{

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 100 restores the edit menu and 101 the skill-circle creator; other codes are
            // ignored.
            switch (msg.what){
                //编辑菜单
                case 100:
                    setMenuVisible(true);
                    break;
                //技能圈菜单
                case 101:
                    setSkillCircleMenuVisible(true);
                    break;
            }
        }
    }

    /**
     * 释放计时与事件注册
     */
    public void release() {
        // The stop flag is set before shutdownNow interrupts the sleep, so the loop exits at its
        // next check. Release also drops the hide-task handler, clears the shared pending skill
        // keys and unregisters from EventBus, which setContainerVisible re-registers.
        idleCounter = 0;
        isTimerStopped = true;
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        if (hideMenuTask != null) {
            hideMenuTask = null;
        }

        cancelAnimation();

        KeyboardDataManager.pendingKeys.clear();

        EventBus.getDefault().unregister(this);
    }


    /**
     * 重置检测
     */
    public void resetIdleTimer() {
        // The loop stops after its current sleep; startIdleTimer is needed to count again.
        isTimerStopped = true;
        idleCounter = 0;
    }

    public int getVisibilityState(){
        return visibilityState;
    }

    public void restoreLastKeyboard() {
        // Reapplies the copy saved by backupCurrentKeyboard in view-only state 7, reports it and
        // resets the title row.
        if (cachedKeyboard == null && cachedKeys == null) {
            return;
        }
        keyboardEditor.clearKeys(lineRootView);
        applyKeyboardInfo(7, cachedKeyboard, cachedKeys, cachedKeyboard.getKeyboard_type());
        loadDefaultKeyboard();
        editorListener.onKeysChanged(cachedKeyboard, cachedKeys);
        isMenuHidden = false;
        setEditorVisibility(View.VISIBLE);
    }

    /**
     * Set only by backupCurrentKeyboard; unlike backupKeyboard and backupKeys, closeEditor never
     * clears these.
     */
    private KeyboardInfo cachedKeyboard;
    private KeysInfo cachedKeys;

    /**
     * 控制是否显示游戏引导教学
     *
     * @param isGame 是否显示
     * @param gameName 展示在title上的游戏名称
     */
    public void setGameTeachTitle(boolean isGame,String gameName){
        // An empty name keeps the item's current text; only visibility always changes.
        if(!TextUtils.isEmpty(gameName)){
            gameTeachTitleItem.setName(gameName);//展示游戏名称
        }
        gameTeachTitleItem.setVisibility(isGame?View.VISIBLE:View.GONE);
    }

    /**
     * @param isConfig true 可见；false 不可见
     */
    public void setConfigTitleVisible(boolean isConfig){
        configTitleItem.setVisibility(isConfig?View.VISIBLE:View.GONE);
    }

    private void cancelHideTask() {
        if (uiHandler != null) {
            if (hideMenuTask != null) {
                uiHandler.removeCallbacks(hideMenuTask);
            }
        }
    }

    private void setEditorVisibility(int visibility) {
        // For user type 2 without control type 1, every title view stays hidden whatever is
        // requested.
        if (ConstantData.DL_USER_TYPE == 2 && ConstantData.DL_CONTROL_TYPE != 1) {
            titleContainer.setVisibility(View.GONE);
            titleHide.setVisibility(View.GONE);
            titleShow.setVisibility(View.GONE);
            titleRestore.setVisibility(View.GONE);
        } else {
            if(visibility == View.VISIBLE){
                // Showing restarts the auto-hide: any pending task is removed, and HideMenuTask is
                // posted after 15 s for a long show or 3 s otherwise.
                if (uiHandler != null) {
                    if (hideMenuTask != null) {
                        uiHandler.removeCallbacks(hideMenuTask);
                    }
                }
                if (uiHandler == null) {
                    uiHandler = new Handler(Looper.getMainLooper());
                }
                if (hideMenuTask == null)
                    hideMenuTask = new HideMenuTask();

                uiHandler.postDelayed(hideMenuTask, isLongHideDelay ? 15000 : 3000);
            } else {
                cancelHideTask();
            }
            titleContainer.setVisibility(visibility);
            titleHide.setVisibility(View.GONE);

            if(visibility == View.VISIBLE){
                // The normal title row and the restore row are exclusive, selected by
                // isMenuHidden; the collapsed tab is always hidden here.
                titleShow.setVisibility(isMenuHidden?View.GONE:View.VISIBLE);
                titleRestore.setVisibility(isMenuHidden?View.VISIBLE:View.GONE);
            }else{
                titleShow.setVisibility(View.GONE);
                titleRestore.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Host hook that receives "exit", "save" and "upload"; when none is set, the view ends editing
     * itself.
     */
    public interface ActionListener {
        void onAction(String action);
    }

    /**
     * Host callbacks for edit start, a new keyboard/key pair, the list switch, hidden layouts and
     * close.
     */
    public interface EditorListener {
        void onEditStart();

        void onKeysChanged(KeyboardInfo info,KeysInfo keysInfo);

        void onSwitchClicked();

        void onHideLayouts();

        void onClose();
    }



    private class HideMenuTask implements Runnable {

        @Override
        public void run() {
            // Clears the long-delay flag so later shows use 3 s, then swaps the full title bar for
            // the collapsed tab.
            isLongHideDelay = false;
            setEditorVisibility(View.GONE);
            setTitleVisible(View.VISIBLE);
        }
    }

    /**
     * 隐藏鼠标和摇杆布局
     */
    public void hideRockerLayouts() {
        // Hides the mouse and rocker panels directly without changing editorState, then tells the
        // editor listener.
        mouseLayout.setVisibility(View.GONE);
        rockerLayout.setVisibility(View.GONE);
        if(editorListener !=null){
            editorListener.onHideLayouts();
        }
    }

    /**
     * @param visibility 隐藏为GONE
     */
    public void setContainerVisible(int visibility) {
        if (visibility == View.VISIBLE) {
            // In edit or new state, the edit guide shows on first use. In view state, a set
            // editGuideShown flag is consumed and the guide removed; otherwise the switch guide
            // shows. EventBus is re-registered because release unregisters it.
            if (editState == 5 || editState == 6) {
                if (SPControllerLocal.getInstance().getBooleanValue("key_is_first_edit_gkeyboard", true))
                    showEditGuide("editGuide");
            } else if (editState == 7) {
                if(ApiConstants.editGuideShown){
                    ApiConstants.editGuideShown = false;
                    editGuideContainer.setVisibility(View.GONE);
                    if(guideFragment!=null&&guideFragment.isAdded()){
                        fragmentManager.beginTransaction().remove(guideFragment).commitAllowingStateLoss();
                    }
                } else{
                    showSwitchGuide();
                }
            }
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);

            }
        }
        container.setVisibility(visibility);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addSwitchKeyView(AddSwitchKeyEvent event) {
        // Builds a style 6, mode 6 switch key from the event's main id, target keyboards and size
        // at the default position, then opens the save dialog in edit mode.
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
        keyConfig.setKeyMainId(event.getMainId());
        keyConfig.setSwitchKeyboards(event.getSwitchKeyboards());
        keyConfig.setKeyMode(6);
        keyConfig.setKeyLeft(keyLeft);
        keyConfig.setKeyTop(keyTop);
        keyConfig.setKeyWidth(event.getWidth());
        keyConfig.setKeyHeight(event.getHeight());
        dragHelper.addLayoutView(R.layout.dl_custom_textview, keyLeft, keyTop, event.getWidth(), event.getHeight())
                .setKeyEventListener(virtualKeyboardCall)
                .setKeyConfig(keyConfig)
                .show();
        showEditMenu();
    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    public void setEditorListener(EditorListener editorListener) {
        this.editorListener = editorListener;
    }

    public void setKeyboardAlpha(int mode) {
        this.visibilityState = mode;
        // Mode 101 makes all keys invisible but keeps them in place; any other mode restores full
        // opacity.
        if(mode == 101){
            dragHelper.setAlpha(0f);
        } else {
            dragHelper.setAlpha(1f);
        }
    }

    public void setGameApp(GStreamAppLocal gameApp) {
        this.gameApp = gameApp;
    }

    public boolean hasKeyboard(){
        if(currentKeyboard !=null&&currentKeys2!=null){
            return true;
        }else {
            return false;
        }
    }

    public void closeEditor(boolean isRelease){
        // Before initDimensions there is nothing to close.
        if(dragHelper == null){
            return;
        }

        if(editorListener!=null){
            editorListener.onClose();
        }

        // A plain close drops the hide/restore backup; a release-close keeps it for later restore.
        if(!isRelease){
            isMenuHidden = false;
            backupKeyboard = null;
            backupKeys = null;
        }

        // Ends with release, so the timer stops and EventBus is unregistered until
        // setContainerVisible runs again.
        keyboardEditor.clearKeys(lineRootView);
        setEditMode(false);
        setEditorVisibility(View.GONE);
        container.setVisibility(View.GONE);
        release();
    }

    /**
     * 编辑页面关闭，不清除还原键盘数据
     */
    public void closeEditorKeepState(){
        closeEditor(true);
    }

    public void showEditorDelayed(){
        setEditorVisibility(View.VISIBLE);
    }

    /**
     * 备份当前键盘数据
     */
    public void backupCurrentKeyboard() {
        if(currentKeyboard == null){
            return;
        }
        // Like the hide button, but the copies go to cachedKeyboard and cachedKeys, which
        // restoreLastKeyboard reads; the keys are then cleared and the title bar hidden.
        cachedKeyboard = GsonUtils.fromJson(GsonUtils.toJson(currentKeyboard), KeyboardInfo.class);
        if(currentKeyboard.getKeyboard_type() == 0 || 3 == currentKeyboard.getKeyboard_type()){
            cachedKeys = loadKeysInfo(currentKeyboard.getKeyboard_type());
            if(cachedKeys!=null){
                cachedKeys.setWidth(Math.max(ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT));
                cachedKeys.setHeight(Math.min(ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT));
            }
        }else {
            cachedKeys = GsonUtils.fromJson(GsonUtils.toJson(currentKeys2), KeysInfo.class);
        }

        keyboardEditor.clearKeys(lineRootView);
        setEditorVisibility(View.GONE);
    }

    public void onKeyboardNameChanged(String name) {
    }

    @Override
    public void setKeyEventListener(KeyEventListener listener) {
        // Stored for keys placed later and forwarded to the data manager if it already exists.
        super.setKeyEventListener(listener);
        virtualKeyboardCall = listener;
        if (keyboardEditor != null) {
            keyboardEditor.setKeyEventListener(listener);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetContentSize(ResetFrameSizeEvent sizeEvent) {
        // Size events for small screens are ignored; others resize the guide-line content view.
        if (sizeEvent.isSmallScreen())
            return;
        if (keyboardContentView != null)
            keyboardContentView.setContentSize(sizeEvent.getWidth(), sizeEvent.getHeight());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setEditState(VkeyboardEditState editState) {
        // Lets other components switch the add panel through VkeyboardEditState events.
        setEditState2(editState.getState());
    }

    /**
     * 子按键编辑面板
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showNormalKeySetting(NKeySettingBean settingBean) {
        // The callback is built once and shared by later panels: key edits open the combination
        // editor with index 2, and skill edits open the skill-circle editor, or update the circle
        // in place for combo keys.
        if(keySettingListener==null){
            keySettingListener = new BaseKeySettingFragment2.KeyEditCallback() {
                @Override
                public void onKeyEdit(@Nullable String keyNames, int mode, int fromWhere) {
                    startCombination(keyNames, mode, 2, fromWhere);
                }

                @Override
                public void onSkillEdit(@Nullable List<? extends SubKeyConfig> subKeysList, int position, boolean isComboKey, CustomMoveLayout moveLayout) {
                    if(!isComboKey){
                        CustomGameKeyboardView2.this.startSkillCircleEdit(true);
                        skillCircleView.showCreate(true, position, (List<SubKeyConfig>)subKeysList, moveLayout);
                    }else{
                        dragHelper.updateSkillCircle((List<SubKeyConfig>)subKeysList, position, moveLayout);
                    }
                }
            };
        }
        // Style 3 gets a new skill dialog each time; other styles get a new KeyEditDialog, which
        // is kept so a type 0 DismissSettingFragment can close it. All setting panels replace each
        // other in the same container.
        if(settingBean.getKeyStyle() == 3){
            SkillKeySettingDialog2 skillKeySettingDialog = new SkillKeySettingDialog2();
            skillKeySettingDialog.setContext(activity);
            skillKeySettingDialog.setCallback(keySettingListener);
            fragmentManager.beginTransaction().replace(R.id.flt_key_setting, skillKeySettingDialog).commitAllowingStateLoss();
            skillKeySettingDialog.bindDataBean(settingBean,currentKeyboard,gameApp!=null?gameApp.getGameAccountInfo():null);
        }else  {
            normalKeySettingFragment = new KeyEditDialog();
            normalKeySettingFragment.setContext(activity);
            normalKeySettingFragment.setCallback(keySettingListener);
            fragmentManager.beginTransaction().replace(R.id.flt_key_setting, normalKeySettingFragment).commitAllowingStateLoss();
            normalKeySettingFragment.initData(settingBean,currentKeyboard,gameApp!=null?gameApp.getGameAccountInfo():null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeSetting(DismissSettingFragment settingBean) {
        // Only type 0 is handled, and only the last KeyEditDialog is dismissed.
        if(settingBean.getType() == 0){
            if(normalKeySettingFragment!=null)
                normalKeySettingFragment.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showSkillKeySetting(SKeySettingBean settingBean) {
        // The special setting fragment is created once and rebound on each event.
        if(skillKeySettingFragment == null){
            skillKeySettingFragment = new SpecialSettingFragment();
            skillKeySettingFragment.setHostContext(activity);
        }
        fragmentManager.beginTransaction().replace(R.id.flt_key_setting, skillKeySettingFragment).commitAllowingStateLoss();
        skillKeySettingFragment.bindData(settingBean,currentKeyboard);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showSwitchKeySetting(SwitchKeySettingBean settingBean) {
        // Unless an existing switch setting is being edited, blocked keyboards show a toast and
        // the touched key view is deselected.
        if(!settingBean.isSwitchkeyboardEdit() && isOfficialSwitchBlocked(settingBean.getMethod())){
            ToastHelper.getInstance().show(activity,"暂不支持官方键盘进行键盘切换的编辑");
            if(settingBean.getCustomMoveLayout()!=null && settingBean.getCustomMoveLayout().getChildAt(0)!=null && settingBean.getCustomMoveLayout().getChildAt(0) instanceof  CustomKeyViewNew){
                ((CustomKeyViewNew)settingBean.getCustomMoveLayout().getChildAt(0)).setSelected(false);
            }
            return;
        }

        SwitchKeySettingFragment switchKeySettingFragment = new SwitchKeySettingFragment();
        switchKeySettingFragment.setContext(activity);
        fragmentManager.beginTransaction().replace(R.id.flt_key_setting, switchKeySettingFragment).commitAllowingStateLoss();
        switchKeySettingFragment.setupEditor(settingBean, getCurrentKeyboard());
    }

    private boolean isOfficialSwitchBlocked(int method) {
        // && binds tighter than ||, so this is true for any method when keyboardType is 2, and for
        // method 2 when keyboardType is 1; method 1 with type 1 gives false.
        return method == 2 && keyboardType == 1  || keyboardType==2;
    }

}
