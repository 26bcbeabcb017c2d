/*
 * Builds and runs the in-stream settings side menu: an ordered, drag-sortable list of setting
 * items in a RecyclerView, plus icon shortcuts, a usage-information layer and a timed-shutdown
 * panel with a custom-minute picker. setStreamApp loads the list cached for the stream's start
 * mode, or builds a default list, then reconciles it with the current config before handing it to
 * the adapter. showMenu and hideMenu slide the whole layout in and out, and two flags keep one
 * animation from starting while another runs. hideMenu also caches the list when a drag has
 * reordered it. Clicks, sub-menu events and panel callbacks are mostly forwarded to the
 * SettingMenuListener.
 */
package com.lornelia.gamestream.core.widget.settingmenu;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.db.SPController;
import com.lornelia.base.util.ConfigFromApp;
import com.lornelia.dlbaselib.adapter.DraggableAdapter;
import com.lornelia.dlbaselib.adapter.callback.DragItemTouchCallback;
import com.lornelia.dlbaselib.adapter.listener.DragStateListener;
import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.config.CoreConfig;
import com.lornelia.gamestream.core.utils.GSCache;
import com.lornelia.gamestream.core.utils.GSLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:悬浮窗设置菜单
 */
public class SettingMenuLayout extends RelativeLayout implements View.OnClickListener,
        UseInformationLayer.UseInformationListener, TimedShutdownCustomSelectLayer.OnCustomMinuteListener {

    private TimedShutdownMenu timedShutdownMenu;
    private SettingMenuListener settingMenuListener;
    private List<SettingMenuItem> menuItems;
    private UseInformationLayer useInformationLayer;
    private SettingMenuAdapter menuAdapter;
    private RelativeLayout rootLayout;
    private FrameLayout loadingLayout;
    private RecyclerView menuRecyclerView;
    private ImageView keyboardIcon;
    private ImageView exitUseIcon;
    private ImageView shareIcon;
    private ImageView helperShineIcon;
    private ImageView helpIcon;
    private ObjectAnimator shineAnimator;
    private ImageView arrowUpIcon;
    private ImageView arrowDownIcon;
    private Context context;
    private Animation inAnimation;
    private Animation outAnimation;
    /**
     * Whether the help icon's shine should show. showMenu reloads it from the stored
     * key_helper_show_shine value, and the first help click stores it as false for good.
     */
    private boolean helperShineShown = true;
    /**
     * Metrics come from the system Resources, not from this view's window. They are used for the
     * 16:9 test and as the height passed to the timed-shutdown menu.
     */
    private DisplayMetrics screenMetrics = Resources.getSystem().getDisplayMetrics();
    /**
     * Set when any drag starts and cleared by hideMenu, which then caches the current order.
     */
    private boolean itemsOrderChanged = false;
    private TimedShutdownCustomSelectLayer customShutdownLayer;
    /**
     * Both flags start true so the first showMenu can animate. Each goes false while its animation
     * plays, and showMenu and hideMenu start an animation only when both are true.
     */
    private boolean inAnimationDone = true;
    private boolean outAnimationDone = true;
    private GStreamApp gStreamApp;

    public SettingMenuLayout(Context context) {
        super(context);
        initViews(context);
    }

    public SettingMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SettingMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Placement rule shared by the add helpers: -1 appends, 0 or more inserts at that index and
     * shifts later items down, and anything below -1 adds nothing. For example, with five items, 3
     * puts the new item at index 3 and moves the old one to 4. hasMenuItem keeps a click type from
     * being added twice.
     */
    private void addSensitivityItem(int sensorMode) {
        if (sensorMode < -1) {
            return;
        }
        if (hasMenuItem(17)) {
            return;
        }
        SettingMenuItem item = new SettingMenuItem();
        item.itemType = "setting_menu_type_sensitivity";
        SettingMenuItem.MenuItemDetail menuActionItem = new SettingMenuItem.MenuItemDetail();
        menuActionItem.setItemName(context.getString(R.string.dl_sensitivity));
        menuActionItem.setItemTip(context.getString(R.string.dl_sentivity_tips));
        menuActionItem.setClickType(17);
        item.menuItemDetail = menuActionItem;
        if (sensorMode == -1) {
            menuItems.add(item);
        } else {
            menuItems.add(sensorMode, item);
        }
        // Unlike the other add helpers, this one notifies the adapter itself, because it is also
        // reached from onSensorModeChanged while the list is on screen.
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same placement and duplicate rules as addSensitivityItem, but with no adapter notify, so
     * callers must refresh the list afterwards.
     */
    private void addTaskManagerItem(int sensorMode) {
        if (sensorMode < -1) {
            return;
        }
        if (hasMenuItem(2)) {
            return;
        }
        SettingMenuItem item = new SettingMenuItem();
        item.itemType = "setting_menu_type_normal";
        SettingMenuItem.MenuItemDetail menuActionItem = new SettingMenuItem.MenuItemDetail();
        menuActionItem.setItemName(context.getString(R.string.dl_task_manager));
        menuActionItem.setItemTip(context.getString(R.string.dl_task_manager_tip));
        menuActionItem.setClickType(2);
        item.menuItemDetail = menuActionItem;
        if (sensorMode == -1) {
            menuItems.add(item);
        } else {
            menuItems.add(sensorMode, item);
        }
    }

    /**
     * Besides the usual placement rules, this saves the index the item lands at under
     * key_setting_menu_mouse_mode_index. refreshMenuItems reads that index later to put the item
     * back in the same place.
     */
    private void addMouseModeItem(int sensorMode) {
        GSLog.info("vkvkvk" + " add mouse : " + sensorMode);
        if (sensorMode < -1) {
            return;
        }
        if (hasMenuItem(7)) {
            return;
        }
        SettingMenuItem item = new SettingMenuItem();
        item.itemType = "setting_menu_type_operate_type";
        SettingMenuItem.MenuItemDetail menuActionItem = new SettingMenuItem.MenuItemDetail();
        menuActionItem.setItemName(context.getString(R.string.dl_operate_mode));
        menuActionItem.setItemTip(context.getString(R.string.dl_operate_mode_tip));
        menuActionItem.setClickType(7);
        item.menuItemDetail = menuActionItem;
        if (sensorMode == -1) {
            menuItems.add(item);
            // size() - 1 is the appended item's index, e.g. 9 when it becomes the tenth item.
            SPController.getInstance().setIntValue("key_setting_menu_mouse_mode_index", menuItems.size() - 1);
        } else {
            menuItems.add(sensorMode, item);
            SPController.getInstance().setIntValue("key_setting_menu_mouse_mode_index", sensorMode);
        }
    }

    /**
     * Linear search by click type that returns the first matching index. It returns -1 for a null,
     * empty or non-matching list.
     */
    public int findItemIndex(int type) {
        if (menuItems == null || menuItems.size() == 0) {
            return -1;
        }
        for (int i = 0; i < menuItems.size(); i++) {
            if (type == menuItems.get(i).menuItemDetail.getClickType()) {
                return i;
            }
        }
        return -1;
    }

    private void addGameRepairItem(int sensorMode) {
        if (sensorMode < -1) {
            return;
        }
        if (hasMenuItem(22)) {
            return;
        }
        SettingMenuItem item = new SettingMenuItem();
        item.itemType = "setting_menu_type_normal";
        SettingMenuItem.MenuItemDetail menuActionItem = new SettingMenuItem.MenuItemDetail();
        menuActionItem.setItemName(context.getString(R.string.dl_game_repair));
        menuActionItem.setItemTip(context.getString(R.string.dl_game_repair_tip));
        menuActionItem.setClickType(22);
        item.menuItemDetail = menuActionItem;
        if (sensorMode == -1) {
            menuItems.add(item);
        } else {
            menuItems.add(sensorMode, item);
        }
    }

    /**
     * Removes only the first item with this click type. The break right after remove matters,
     * because continuing a for-each over an ArrayList that was just changed can throw
     * ConcurrentModificationException.
     */
    private void removeMenuItem(int itemType) {
        if (menuItems == null || menuItems.size() == 0) {
            return;
        }
        for (SettingMenuItem menuItem : menuItems) {
            if (itemType == menuItem.menuItemDetail.getClickType()) {
                menuItems.remove(menuItem);
                break;
            }
        }
    }

    /**
     * Must run after menuAdapter exists. It attaches the touch helper to the RecyclerView and
     * registers a drag listener whose only job is to mark the order as changed.
     */
    private void setupDragSort() {
        DragItemTouchCallback callback = new DragItemCallback(menuAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback) {
            // Works with DragItemCallback.onMove: rows of view type 65282 can't be picked up here
            // and can't be dropped onto there, so they keep their place.
            @Override
            public void startDrag(RecyclerView.ViewHolder holder) {
                // 该类型的条目不参与拖动排序
                if (holder.getItemViewType() != 65282) {
                    super.startDrag(holder);
                }
            }
        };
        touchHelper.attachToRecyclerView(menuRecyclerView);
        DragStateListener dragStateListener = new DragStateListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder holder, int pos) {
                // Set when a drag starts rather than when it ends, so even a drag that puts the
                // item back where it was causes a cache write on hide.
                itemsOrderChanged = true;
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder start, int from,
                                         RecyclerView.ViewHolder end, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder holder, int pos) {

            }
        };
        menuAdapter.enableDragItem(touchHelper, R.id.tv_setting_item_normal, true);
        menuAdapter.setDragStateListener(dragStateListener);
    }

    /**
     * Every click, including a tap on the root to close the menu, is ignored until
     * setOnSettingMenuListener has supplied a listener.
     */
    @Override
    public void onClick(View view) {
        if (settingMenuListener == null) {
            return;
        }
        if (view.equals(rootLayout)) {
            hideMenu();
        } else if (view.equals(keyboardIcon)) {
            settingMenuListener.onVirtualKeyboardClicked();
        } else if (view.equals(exitUseIcon)) {
            // Passes true only when the usage-information layer is not currently showing.
            settingMenuListener.onExitUseClicked(!useInformationLayer.isShowing());
        } else if (view.equals(shareIcon)) {
            settingMenuListener.onShareClicked();
        } else if (view.equals(helpIcon)) {
            menuAdapter.closeSubMenu();
            DLAnalysisAgent.getInstance().ObtarenTrack(helpIcon.getContext(), "control_panel_help");
            // The stored flag is changed only on the first help click. After that the shine stays
            // hidden on every later showMenu.
            if (helperShineShown) {
                helperShineShown = false;
                SPController.getInstance().setBooleanValue("key_helper_show_shine", helperShineShown);
                hideHelperShine();
            }
            settingMenuListener.onHelpClicked("4");
        } else if (view.equals(arrowUpIcon)) {

        } else if (view.equals(arrowDownIcon)) {

        }
    }

    /**
     * Builds the default list in a fixed order: leave, process switching, task manager and game
     * repair when enabled, sensor assistant, sensitivity when enabled, mouse speed, picture
     * quality, mouse mode unless pointer mode is forced, four switch items, and full screen on
     * screens that aren't 16:9. It reads gStreamApp, so setStreamApp assigns that field first.
     */
    private void createDefaultMenuItems(Context context) {
        menuItems = new ArrayList<>();
        Rect rect = new Rect(0, 0, screenMetrics.widthPixels, screenMetrics.heightPixels);
        // Exact float comparison with 16/9. A 1920x1080 screen gives 1.7777778 on both sides and
        // counts as 16:9, while 2340x1080 gives about 2.17 and gets the full-screen switch.
        boolean isNotSixteenToNine = (rect.width() * 1.0f / rect.height()) != (16.0f / 9);

        SPController spController = SPController.getInstance();
        int gyroscopeMode = spController.getIntValue("key_gyroscope_mode", 1);
        // Sensitivity is added only when the stored gyroscope mode is not 1. With no stored value
        // the default of 1 leaves it out.
        boolean showSensitivity = gyroscopeMode != 1;
        {
            SettingMenuItem item = new SettingMenuItem();
            item.itemType = "setting_menu_type_normal";
            SettingMenuItem.MenuItemDetail menuActionItem = new SettingMenuItem.MenuItemDetail();
            // Only the item's name depends on desktop mode, and refreshMenuItems renames it again,
            // so a cached list follows the current mode.
            if (CoreConfig.isDesktopMode) {
                menuActionItem.setItemName(this.context.getString(R.string.dl_leave_desktop));
            } else {
                menuActionItem.setItemName(this.context.getString(R.string.dl_leave_temporarily));
            }
            menuActionItem.setItemTip(context.getString(R.string.dl_leave_desktop_tip));
            menuActionItem.setClickType(21);
            item.menuItemDetail = menuActionItem;
            menuItems.add(item);
        }
        {
            SettingMenuItem item = new SettingMenuItem();
            item.itemType = "setting_menu_type_normal";
            SettingMenuItem.MenuItemDetail menuActionItem = new SettingMenuItem.MenuItemDetail();
            menuActionItem.setItemName(context.getString(R.string.dl_process_switching));
            menuActionItem.setItemTip(context.getString(R.string.dl_process_switching_tip));
            menuActionItem.setClickType(1);
            item.menuItemDetail = menuActionItem;
            menuItems.add(item);
        }
        {
            if (CoreConfig.isDesktopMode) {
                addTaskManagerItem(-1);
            }
        }

        {
            if (ConfigFromApp.IS_SHOW_GAME_REPAIR) {
                addGameRepairItem(-1);
            }
        }
        {
            SettingMenuItem item = new SettingMenuItem();
            item.itemType = "setting_menu_type_sensor_assistant";
            SettingMenuItem.MenuItemDetail menuActionItem = new SettingMenuItem.MenuItemDetail();
            menuActionItem.setItemName(context.getString(R.string.dl_sensor_assistant));
            menuActionItem.setItemTip(context.getString(R.string.dl_sensor_assistant_tip));
            menuActionItem.setClickType(16);
            item.menuItemDetail = menuActionItem;
            menuItems.add(item);
        }
        {
            if (showSensitivity) {
                addSensitivityItem(-1);
            }
        }
        {
            SettingMenuItem item = new SettingMenuItem();
            item.itemType = "setting_menu_type_mouse_speed";
            SettingMenuItem.MenuItemDetail menuActionItem = new SettingMenuItem.MenuItemDetail();
            menuActionItem.setItemName(context.getString(R.string.dl_mouse_speed));
            menuActionItem.setItemTip(context.getString(R.string.dl_mouse_speed_tip_new));
            menuActionItem.setClickType(5);
            item.menuItemDetail = menuActionItem;

            menuItems.add(item);
        }
        {
            SettingMenuItem item = new SettingMenuItem();
            item.itemType = "setting_menu_type_picture_quality";
            SettingMenuItem.MenuItemDetail menuActionItem = new SettingMenuItem.MenuItemDetail();
            menuActionItem.setItemName(context.getString(R.string.dl_picture_quality_selection));
            menuActionItem.setItemTip(context.getString(R.string.dl_picture_quality_selection_tip));
            menuActionItem.setClickType(6);
            item.menuItemDetail = menuActionItem;
            menuItems.add(item);
        }
        {
            if (!gStreamApp.isForcePointerMode()) {
                // Appending here also records this item's index for later reinsertion by
                // refreshMenuItems.
                addMouseModeItem(-1);
            }
        }
        {
            SettingMenuItem item = new SettingMenuItem();
            item.itemType = "setting_menu_type_switch";
            SettingMenuItem.MenuItemDetail menuActionItem = new SettingMenuItem.MenuItemDetail();
            menuActionItem.setItemName(context.getString(R.string.dl_vibration_switch));
            menuActionItem.setItemTip(context.getString(R.string.dl_vibration_tip));
            menuActionItem.setClickType(18);
            item.menuItemDetail = menuActionItem;
            menuItems.add(item);
        }
        {
            SettingMenuItem item = new SettingMenuItem();
            item.itemType = "setting_menu_type_switch";
            SettingMenuItem.MenuItemDetail menuActionItem = new SettingMenuItem.MenuItemDetail();
            menuActionItem.setItemName(context.getString(R.string.dl_real_timemonitoring));
            menuActionItem.setItemTip(context.getString(R.string.dl_real_monitor_tip));
            menuActionItem.setClickType(8);
            item.menuItemDetail = menuActionItem;
            menuItems.add(item);
        }
        {
            SettingMenuItem item = new SettingMenuItem();
            item.itemType = "setting_menu_type_switch";
            SettingMenuItem.MenuItemDetail menuActionItem = new SettingMenuItem.MenuItemDetail();
            menuActionItem.setItemName(context.getString(R.string.dl_wrodkeyboard_switch));
            menuActionItem.setItemTip(context.getString(R.string.dl_wrodkeyboard_switch_tip));
            menuActionItem.setClickType(20);
            item.menuItemDetail = menuActionItem;
            menuItems.add(item);
        }
        {
            SettingMenuItem item = new SettingMenuItem();
            item.itemType = "setting_menu_type_switch";
            SettingMenuItem.MenuItemDetail menuActionItem = new SettingMenuItem.MenuItemDetail();
            menuActionItem.setItemName(context.getString(R.string.dl_audio_switch));
            menuActionItem.setItemTip(context.getString(R.string.dl_audio_switch_tip));
            menuActionItem.setClickType(19);
            item.menuItemDetail = menuActionItem;
            menuItems.add(item);
        }
        {
            // 非16:9屏幕才显示全屏开关
            if (isNotSixteenToNine) {
                SettingMenuItem item = new SettingMenuItem();
                item.itemType = "setting_menu_type_switch";
                SettingMenuItem.MenuItemDetail menuActionItem = new SettingMenuItem.MenuItemDetail();
                menuActionItem.setItemName(context.getString(R.string.dl_full_screen_display));
                menuActionItem.setItemTip(context.getString(R.string.dl_full_screen_display_tip));
                menuActionItem.setClickType(9);
                item.menuItemDetail = menuActionItem;
                menuItems.add(item);
            }
        }
    }

    public void setStreamApp(GStreamApp streamApp) {
        gStreamApp = streamApp;
        // With no app, -1 serves as the cache key.
        int startStreamMode = gStreamApp == null ? -1 : gStreamApp.getStartMode();
        menuItems = GSCache.getSettingMenuItems(startStreamMode);
        // A cached list is used as it was saved, and a missing or empty one falls back to the
        // defaults. Either way refreshMenuItems then adds or drops the config-dependent items, and
        // the hasMenuItem guards turn adds into no-ops on a fresh default list.
        if (menuItems == null || menuItems.size() == 0) {
            createDefaultMenuItems(context);
        }
        refreshMenuItems();
        // The adapter gets the list only after every addition and removal, so no separate notify
        // is needed.
        menuAdapter.setNewData(menuItems);
    }

    // 根据当前配置增删菜单项
    private void refreshMenuItems() {
        // Game repair follows the config flag. When the flag is off the item is removed. When the
        // flag is on and the item is missing, it is inserted at the index of the leave item (click
        // type 21), pushing that item down one place; e.g. with leave at 0, repair goes to 0 and
        // leave moves to 1.
        if (!ConfigFromApp.IS_SHOW_GAME_REPAIR && hasMenuItem(22)) {
            removeMenuItem(22);
        } else if (ConfigFromApp.IS_SHOW_GAME_REPAIR && !hasMenuItem(22)) {
            int seRepairDeskItem = findItemIndex(21);
            if (findItemIndex(21) != -1) {
                addGameRepairItem(seRepairDeskItem);
            } else {
                addGameRepairItem(-1);
            }
        }

        // 根据桌面模式设置离开桌面项的名称
        SettingMenuItem deskItem = findMenuItem(21);
        if (deskItem != null) {
            SettingMenuItem.MenuItemDetail itemDetail = deskItem.menuItemDetail;
            itemDetail.setItemName(
                    CoreConfig.isDesktopMode ? this.context.getString(R.string.dl_leave_desktop) :
                            this.context.getString(R.string.dl_leave_temporarily));
        }

        // 是否加入任务管理器
        if (!CoreConfig.isDesktopMode && hasMenuItem(2)) {
            removeMenuItem(2);
        } else if (CoreConfig.isDesktopMode && !hasMenuItem(2)) {
            // A missing task manager item follows the same rule as game repair: it goes just
            // before the leave item, or at the end when that item is absent.
            int taskItem = findItemIndex(21);
            if (findItemIndex(21) != -1) {
                addTaskManagerItem(taskItem);
            } else {
                addTaskManagerItem(-1);
            }
        }

        if (gStreamApp.isForcePointerMode() && hasMenuItem(7)) {
            removeMenuItem(7);
        } else if (!gStreamApp.isForcePointerMode()) {
            // Reinserts mouse mode at the index saved when it was last added, defaulting to 5. If
            // the item is already present, the hasMenuItem check inside addMouseModeItem makes
            // this call do nothing.
            int mouseIndex = SPController.getInstance().getIntValue("key_setting_menu_mouse_mode_index", 5);
            addMouseModeItem(mouseIndex);
        }
    }


    /**
     * Hands the listener to the adapter and registers the sub-menu callbacks. Until this runs,
     * onClick ignores every click.
     */
    public void setOnSettingMenuListener(SettingMenuListener listener) {
        settingMenuListener = listener;
        menuAdapter.setMenuListener(settingMenuListener);
        menuAdapter.setSubMenuListener(new SettingMenuAdapter.OnSubMenuListener() {
            @Override
            public void onSensorModeChanged(int newMode) {
                // newMode doubles as the insert position under addSensitivityItem's rules, so -1
                // appends and values below -1 add nothing.
                SettingMenuLayout.this.addSensitivityItem(newMode);
            }

            @Override
            public void onPanelChanged(float position, boolean show) {
                if (show) {
                    // Reads gStreamApp when called, so setStreamApp or showMenu must have set it.
                    // The panel is placed using the system screen height and the position reported
                    // by the adapter.
                    timedShutdownMenu.showAt(screenMetrics.heightPixels, position,
                            gStreamApp.getCid(), gStreamApp.getcType());
                    DLAnalysisAgent.getInstance().ObtarenTrack(getContext(), "control_panel_timed_shutdown");
                } else {
                    timedShutdownMenu.setVisibility(GONE);
                }
            }

            @Override
            public void onSensorOff() {
                // Removes only the sensitivity item, then notifies the adapter because the list is
                // already on screen.
                removeMenuItem(17);
                if (menuAdapter != null) {
                    menuAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Same linear search as findItemIndex, but it returns the item, or null when there is no
     * match.
     */
    private SettingMenuItem findMenuItem(int itemType) {
        if (menuItems == null || menuItems.size() == 0) {
            return null;
        }
        for (SettingMenuItem menuItem : menuItems) {
            if (itemType == menuItem.menuItemDetail.getClickType()) {
                return menuItem;
            }
        }
        return null;
    }

    /**
     * Every add helper uses this as its duplicate guard. A null or empty list counts as not
     * containing the type.
     */
    private boolean hasMenuItem(int itemType) {
        if (menuItems == null || menuItems.size() == 0) {
            return false;
        }
        for (SettingMenuItem menuItem : menuItems) {
            if (itemType == menuItem.menuItemDetail.getClickType()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs from every constructor. The adapter is created and drag sorting set up before the
     * adapter is attached to the RecyclerView, and menuItems stays unset until setStreamApp.
     */
    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.dl_setting_menu_layout, this);
        loadingLayout = (FrameLayout) findViewById(R.id.frame_setting_loading);
        useInformationLayer = (UseInformationLayer) findViewById(R.id.use_information_layer);
        useInformationLayer.setOnUserInformationListener(this);
        timedShutdownMenu = (TimedShutdownMenu) findViewById(R.id.timed_shutdown_menu);
        customShutdownLayer = (TimedShutdownCustomSelectLayer) findViewById(R.id.timed_shutdown_menu_custom);
        customShutdownLayer.setOnTimedShutdownCustomListener(this);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_setting_menu_root);
        rootLayout.setOnClickListener(this);
        keyboardIcon = (ImageView) findViewById(R.id.iv_virutal_keyboard);
        exitUseIcon = (ImageView) findViewById(R.id.iv_exit_use);
        shareIcon = (ImageView) findViewById(R.id.iv_share);
        helperShineIcon = (ImageView) findViewById(R.id.iv_helper_shine);
        helpIcon = (ImageView) findViewById(R.id.iv_help);
        arrowUpIcon = (ImageView) findViewById(R.id.iv_setting_arrow_up);
        arrowDownIcon = (ImageView) findViewById(R.id.iv_setting_arrow_down);

        menuRecyclerView = (RecyclerView) findViewById(R.id.rv_setting_menu);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(menuRecyclerView.getContext());
        menuRecyclerView.setLayoutManager(layoutManager);

        helperShineIcon.setImageResource(R.drawable.dl_helper_shine);
        helperShineIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The share icon is hidden when the app's package name equals one fixed value and shown
        // otherwise.
        shareIcon.setVisibility("com.lanvivia.cloud".equals(context.getPackageName()) ? GONE : VISIBLE);

        keyboardIcon.setOnClickListener(this);
        exitUseIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        helpIcon.setOnClickListener(this);
        arrowUpIcon.setOnClickListener(this);
        arrowDownIcon.setOnClickListener(this);

        menuAdapter = new SettingMenuAdapter();
        setupDragSort();
        menuRecyclerView.setAdapter(menuAdapter);

        // The timed-shutdown menu drives the loading overlay and the custom-minute layer: choosing
        // custom shows the layer, and an applied setting hides it again.
        timedShutdownMenu.setOnTimedShutdownMenuListener(new TimedShutdownMenu.TimedShutdownListener() {
            @Override
            public void onSettingApplied() {
                customShutdownLayer.setVisibility(GONE);
            }

            @Override
            public void showLoading() {
                loadingLayout.setVisibility(VISIBLE);
            }

            @Override
            public void hideLoading() {
                loadingLayout.setVisibility(GONE);
            }

            @Override
            public void onCustomSelected() {
                customShutdownLayer.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * The in-animation is loaded only once, and its listener keeps inAnimationDone false while it
     * plays. A call made during either animation still stores the app and refreshes the shine, but
     * it neither rebinds data nor animates.
     */
    public void showMenu(GStreamApp streamApp) {
        gStreamApp = streamApp;
        if (inAnimation == null) {
            inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dl_menu_left_in);
            inAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    inAnimationDone = false;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    inAnimationDone = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        if (inAnimationDone && outAnimationDone) {
            useInformationLayer.bindData(streamApp);
            menuAdapter.exitEditMode();
            rootLayout.setVisibility(View.VISIBLE);
            setVisibility(VISIBLE);
            startAnimation(inAnimation);
        }
        // Reread on each show with a default of true, so the shine appears until help is first
        // clicked.
        helperShineShown = SPController.getInstance().getBooleanValue("key_helper_show_shine", true);
        if (helperShineShown) {
            showHelperShine();
        }
    }

    /**
     * The views go GONE only in onAnimationEnd, so a call made while an animation runs skips the
     * slide-out and leaves the menu visible. Caching the order does not depend on that check.
     */
    public void hideMenu() {
        if (outAnimation == null) {
            outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dl_menu_left_out);
            outAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    outAnimationDone = false;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rootLayout.setVisibility(GONE);
                    setVisibility(GONE);
                    if (helperShineShown) {
                        hideHelperShine();
                    }
                    outAnimationDone = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        if (inAnimationDone && outAnimationDone) {
            startAnimation(outAnimation);
        }
        if (itemsOrderChanged) {
            // Negating the true flag resets it to false, so nothing more is cached until another
            // drag starts.
            itemsOrderChanged = !itemsOrderChanged;
            // Cached under the stream's start mode, the same key setStreamApp reads, so the custom
            // order comes back for later streams in that mode.
            GSCache.putSettingMenuItems(menuItems, gStreamApp.getStartMode());
            DLAnalysisAgent.getInstance().ObtarenTrack(context, "control_panel_diysort");
        }
    }

    /**
     * These three callbacks relay UseInformationLayer events to the menu listener and are dropped
     * while no listener is set.
     */
    @Override
    public void onRechargeClicked() {
        if (settingMenuListener != null) {
            settingMenuListener.onRechargeClicked();
        }
    }

    @Override
    public void onUrlClicked(String url) {
        if (settingMenuListener != null) {
            settingMenuListener.onUrlClicked(url);
        }
    }

    @Override
    public void onPromotionClicked(String gameId) {
        if (settingMenuListener != null) {
            settingMenuListener.onPromotionClicked(gameId);
        }
    }

    /**
     * Cancels the animator only when showHelperShine has already created it.
     */
    public void hideHelperShine() {
        helperShineIcon.setVisibility(GONE);
        if (shineAnimator != null) {
            shineAnimator.cancel();
        }
    }

    /**
     * The animator is created once, then restarted on each show. It steps imageLevel from 1 to 25
     * every second, looping until hideHelperShine or a detach cancels it; a reattach while the icon
     * shows starts it again.
     */
    public void showHelperShine() {
        helperShineIcon.setVisibility(VISIBLE);
        if (shineAnimator == null) {
            shineAnimator = ObjectAnimator.ofInt(helperShineIcon, "imageLevel", 1, 25);
            shineAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            shineAnimator.setInterpolator(new LinearInterpolator());
            shineAnimator.setRepeatMode(ObjectAnimator.RESTART);
            shineAnimator.setDuration(1000L);
        }
        shineAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (shineAnimator != null && helperShineIcon.getVisibility() == VISIBLE) {
            shineAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (shineAnimator != null) {
            shineAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Cancel on the custom layer reports 0 and OK reports the picker's minute. Both reach the
     * timed-shutdown menu unchanged.
     */
    @Override
    public void onMinuteSelected(int minute) {
        timedShutdownMenu.setCustom(minute);
    }

    /**
     * Allows only up and down drags, and the swipe flags of 0 turn off swiping.
     */
    private class DragItemCallback extends DragItemTouchCallback {
        public DragItemCallback(DraggableAdapter adapter) {
            super(adapter);
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Returning false when the target has view type 65282 blocks moving onto that row, so
            // other items can't swap past it.
            return target.getItemViewType() != 65282;
        }

        @Override
        public void setDragMoveFlags(int dragMoveFlags) {
            super.setDragMoveFlags(dragMoveFlags);
        }
    }

}
