/*
 * Float menu over the stream: a FrameLayout holding the button column and a stack of page views,
 * only the top one visible. It stays hidden until show(), which on a first open builds the
 * ButtonMenuView and opens the function page. hideMenu empties the stack and removes every child,
 * so the next show builds everything again. Tabs use open, which clears the stack before pushing;
 * sub-pages use push, which hides the page beneath; onBack pops and reveals the page below, or
 * closes the menu when one page is left. initMenu must run before the pack time or logout tabs,
 * which read the GStreamApp.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.api.SiteApi;
import com.lornelia.gamestream.core.api.listener.OnGetSessionUserInfoListener;
import com.lornelia.gamestream.core.io.sessionapp.SessionUserInfoRes;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.widget.dialog.bean.StringPair;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.BroadcastView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.ButtonMenuView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.FpsView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.FullscreenDisplayView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.FunctionView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.GameRecoveryView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.GyroscopeModeView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.GyroscopeSensitivityView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.HomePageMenuView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.LogoutMenuView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.MouseSpeedMenuView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.PackTimeMenuView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.PictureQualityView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.PictureQualityView2;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.PointModeMenuView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.RealtimeMonitorView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.ShareView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.ShortcutKeyView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.SmartKeyboardView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.VibrationSettingView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.VoiceBlackView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.WatchModeView;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The in-session float menu: a stack of pages over the stream. show() opens it on the function
 * page beside the button column (ButtonMenuView), whose tabs open their pages; a page opens its
 * sub-pages through FloatMenuCallback and goes back with onBack/goBack; cancel and return close
 * the menu. Every page gets the session's setting-menu listener.
 */
public class FloatMenuLayout extends FrameLayout implements FloatMenuCallback, ButtonMenuListener {
    /**
     * The head of the deque is the top page; push, peek and pop all work at the head.
     */
    private final Deque<View> pages = new ArrayDeque<>();
    /**
     * Created by show, and removed from the layout by hideMenu's removeAllViews; the field keeps
     * the old view until the next show replaces it.
     */
    private ButtonMenuView buttonMenu;
    private SettingMenuListener settingMenuListener;
    private GStreamApp app;
    private boolean audioPermission;
    private int menuType;
    /**
     * Starts empty; pages set it through setOnlineTime.
     */
    private String onlineTime = "";

    public FloatMenuLayout(Context context) {
        this(context, null);
    }

    public FloatMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void initMenu(GStreamApp app, boolean audioPermission) {
        this.app = app;
        this.audioPermission = audioPermission;
    }

    public void setOnSettingMenuListener(SettingMenuListener listener) {
        this.settingMenuListener = listener;
    }

    /** Which menu the session shows (normal, watcher, relay owner). */
    public void setMenuType(int type) {
        this.menuType = type;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public void show() {
        // An empty stack means either the first show or a show after hideMenu, which also removed
        // the column, so the column is rebuilt. Otherwise show only makes the same pages visible
        // again.
        if (pages.isEmpty()) {
            buttonMenu = new ButtonMenuView(getContext(), this);
            addView(buttonMenu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            // This must come after buttonMenu is set, because onFunctionClick calls
            // setButtonChange on it.
            onFunctionClick();
        }
        setVisibility(VISIBLE);
    }

    public void hide() {
        hide(false, 0);
    }

    /** Closes the menu; startType says what closed it (for the caller's own follow-up). */
    public void hide(boolean animate, int startType) {
        // startType is only logged; closing works the same for every type.
        GSLog.info("float menu hide, type " + startType);
        hideMenu(animate);
    }

    public void hideMenu(boolean animate) {
        // The stack and the children are cleared together to keep them in step; removeAllViews
        // also drops the button column.
        pages.clear();
        removeAllViews();
        setVisibility(GONE);
    }

    private void push(View page) {
        if (!pages.isEmpty()) {
            // The previous top is hidden rather than removed, so onBack can show it again with its
            // state intact.
            pages.peek().setVisibility(GONE);
        }
        pages.push(page);
        // The side is taken from the column's gravity at push time; placePages corrects it later
        // if the column moves.
        addView(page, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, pageSide()));
    }

    /** Pages stand at the far side, clear of the button column. */
    private int pageSide() {
        // A column at RIGHT puts pages at LEFT. Any other gravity, including the unset one the
        // column is created with in show, puts them at END. buttonMenu must exist here.
        return ((LayoutParams) buttonMenu.getLayoutParams()).gravity == Gravity.RIGHT ? Gravity.LEFT : Gravity.END;
    }

    /** Moves the open pages to the side away from the button column. */
    private void placePages() {
        // Hidden pages are moved too, so they are on the right side when shown again.
        for (View page : pages) {
            ((LayoutParams) page.getLayoutParams()).gravity = pageSide();
            page.requestLayout();
        }
    }

    /** A tab of the button column: its page replaces the pages open. */
    private void open(View page) {
        // Each page view is popped and removed, top first; the button column stays.
        while (!pages.isEmpty()) {
            removeView(pages.pop());
        }
        push(page);
    }

    @Override
    public void onBack() {
        // With one page or none, back closes the whole menu rather than leaving the column with
        // nothing beside it.
        if (pages.size() <= 1) {
            hideMenu(true);
            return;
        }
        removeView(pages.pop());
        // This page was hidden by push and is shown again here.
        pages.peek().setVisibility(VISIBLE);
    }

    @Override
    public void goBack() {
        onBack();
    }

    @Override
    public void onCancel() {
        hideMenu(true);
    }

    @Override
    public void onReturnClick() {
        hideMenu(true);
    }

    @Override
    public void onChecked(boolean isChecked) {
    }

    @Override
    public void onPackTimeFinish() {
        // onPackTimeClick opens its page with open, so that page is alone on the stack and this
        // closes the menu.
        onBack();
    }

    @Override
    public void closeBroadcast() {
        hideMenu(true);
    }

    @Override
    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    @Override
    public void setTimeSlotState(boolean timeSlotIn, int status) {
    }

    @Override
    public void onGameRecovery() {
        // Each sub-page is pushed over the current page and gets the shared setting-menu listener.
        GameRecoveryView page = new GameRecoveryView(getContext(), this);
        page.setOnSettingMenuListener(settingMenuListener);
        push(page);
    }

    @Override
    public void onBodyFeelAssist() {
        GyroscopeModeView page = new GyroscopeModeView(getContext(), this);
        page.setOnSettingMenuListener(settingMenuListener);
        push(page);
    }

    @Override
    public void onBodyFeelSensitive() {
        GyroscopeSensitivityView page = new GyroscopeSensitivityView(getContext(), this);
        page.setOnSettingMenuListener(settingMenuListener);
        push(page);
    }

    @Override
    public void onRealtimeMonitor() {
        RealtimeMonitorView page = new RealtimeMonitorView(getContext(), this);
        page.setOnSettingMenuListener(settingMenuListener);
        push(page);
    }

    @Override
    public void onSmartKeyboard() {
        SmartKeyboardView page = new SmartKeyboardView(getContext(), this);
        page.setOnSettingMenuListener(settingMenuListener);
        push(page);
    }

    @Override
    public void onVoiceBlack() {
        VoiceBlackView page = new VoiceBlackView(getContext(), this);
        page.setOnSettingMenuListener(settingMenuListener);
        push(page);
    }

    @Override
    public void onShare() {
        ShareView page = new ShareView(getContext(), this);
        page.setOnSettingMenuListener(settingMenuListener);
        push(page);
    }

    @Override
    public void onPictureQualitySelection() {
        PictureQualityView page = new PictureQualityView(getContext(), this);
        page.setOnSettingMenuListener(settingMenuListener);
        push(page);
    }

    @Override
    public void onFpsClick() {
        FpsView page = new FpsView(getContext(), this);
        page.setOnSettingMenuListener(settingMenuListener);
        push(page);
    }

    @Override
    public void onFullscreenDisplay() {
        FullscreenDisplayView page = new FullscreenDisplayView(getContext(), this);
        page.setOnSettingMenuListener(settingMenuListener);
        push(page);
    }

    @Override
    public void onFrameScale() {
        // Frame scale opens the same page as fullscreen display.
        onFullscreenDisplay();
    }

    @Override
    public void onWatchMode() {
        WatchModeView page = new WatchModeView(getContext(), this);
        page.setOnSettingMenuListener(settingMenuListener);
        push(page);
    }

    @Override
    public void onLiveHf() {
        // Here, live HF only closes the menu.
        hideMenu(true);
    }

    @Override
    public void onPressVibrationClick() {
        VibrationSettingView page = new VibrationSettingView(getContext(), this);
        page.setOnSettingMenuListener(settingMenuListener);
        push(page);
    }

    @Override
    public void onRealtimeMonitorClick() {
        onRealtimeMonitor();
    }

    @Override
    public void onFullscreenDisplayClick() {
        onFullscreenDisplay();
    }

    // ---- the button column (ButtonMenuListener) ----

    /** The home page: its entries (key codes of MenuItemLayout) open a keyboard or the page that does the job. */
    @Override
    public void onHomePageClick() {
        // Each tab passes its index to setButtonChange, from 0 for home to 4 for function; the
        // pack time, broadcast and logout pages pass -1.
        buttonMenu.setButtonChange(0);
        // This page is built without a FloatMenuCallback; its choices come back through
        // HomePageActionListener instead.
        HomePageMenuView page = new HomePageMenuView(getContext());
        page.setHomePageClick(new HomePageActionListener() {
            @Override
            public void onItemSelected(int keyCode) {
                onHomePageItem(keyCode);
            }

            @Override
            public void onCustomize() {
                GSLog.info("float menu home page: no editor for its entries");
            }
        });
        open(page);
    }

    private void onHomePageItem(int keyCode) {
        // Codes 21 and 22 close the menu first and then post a StringPair: 21 posts
        // ("gameKeyboard", ""), and 22 posts ("softKeyboard", "2"). Codes 41, 23, 31 and 44 push a
        // page over home, 11 and 25 switch tabs through open, 900 closes the menu, and any other
        // code does nothing.
        if (keyCode == 21 || keyCode == 22) {
            hideMenu(true);
            EventBus.getDefault().post(keyCode == 21 ? new StringPair("gameKeyboard", "") : new StringPair("softKeyboard", "2"));
        } else if (keyCode == 41) {
            onGameRecovery();
        } else if (keyCode == 23) {
            // The point mode page has no callback method of its own, so it is built and pushed
            // here.
            PointModeMenuView page = new PointModeMenuView(getContext(), this);
            page.setOnSettingMenuListener(settingMenuListener);
            push(page);
        } else if (keyCode == 11) {
            onShortcutKeyClick();
        } else if (keyCode == 25) {
            onOperationClick();
        } else if (keyCode == 31) {
            onPictureQualitySelection();
        } else if (keyCode == 44) {
            onRealtimeMonitor();
        } else if (keyCode == 900) {
            onLiveHf();
        }
    }

    @Override
    public void onShortcutKeyClick() {
        buttonMenu.setButtonChange(1);
        // This page is built without a FloatMenuCallback, unlike the other tabs.
        ShortcutKeyView page = new ShortcutKeyView(getContext());
        page.setOnSettingMenuListener(settingMenuListener);
        open(page);
    }

    @Override
    public void onOperationClick() {
        buttonMenu.setButtonChange(2);
        MouseSpeedMenuView page = new MouseSpeedMenuView(getContext(), this);
        page.setOnSettingMenuListener(settingMenuListener);
        open(page);
    }

    @Override
    public void onFrameClick() {
        buttonMenu.setButtonChange(3);
        PictureQualityView2 page = new PictureQualityView2(getContext(), this);
        page.setOnSettingMenuListener(settingMenuListener);
        open(page);
    }

    @Override
    public void onFunctionClick() {
        buttonMenu.setButtonChange(4);
        FunctionView page = new FunctionView(getContext(), this);
        page.setOnSettingMenuListener(settingMenuListener);
        open(page);
    }

    @Override
    public void onRechargeClick() {
        hideMenu(true);
        // The menu closes first; settingMenuListener must be set, because it is called without a
        // null check.
        settingMenuListener.onRechargeClicked();
    }

    /** The session's offer (its time slot, else the switch to pay by use) is asked for, then shown to buy. */
    @Override
    public void onPackTimeClick() {
        buttonMenu.setButtonChange(-1);
        final PackTimeMenuView page = new PackTimeMenuView(getContext(), this);
        // The page opens before the request, so it is on screen while the reply is pending;
        // showPackTime runs only after a good reply.
        open(page);
        // app comes from initMenu. isRentNumber is sent as "1" or "0".
        SiteApi.getInstance().getSessionUserInfo(String.valueOf(AppInfo.getVersionCode()), app.getCid(), app.getcType(),
                app.isRentNumber() ? "1" : "0", app.getTourists(), new OnGetSessionUserInfoListener() {
                    @Override
                    public void onGetSessionUserInfoFailed(DLFailLog failLog) {
                        // On failure, a toast appears and the page stays open without an offer.
                        ToastUtil.getInstance().show(getContext().getString(R.string.dl_exception_msg_net_error));
                    }

                    @Override
                    public void onGetSessionUserInfoSuccess(SessionUserInfoRes res) {
                        if (res == null || !res.isSuccess() || res.getData() == null) {
                            ToastUtil.getInstance().show(getContext().getString(R.string.dl_the_server_is_busy));
                            return;
                        }
                        // A timeSlotStatus of 1 shows getTimeSlotMsg with type 1; any other value
                        // shows getSwitch_anliang_msg with type 0.
                        boolean timeSlot = res.getData().getTimeSlotStatus() == 1;
                        page.showPackTime(timeSlot ? res.getData().getTimeSlotMsg() : res.getData().getSwitch_anliang_msg(),
                                timeSlot ? 1 : 0, app);
                    }
                });
    }

    @Override
    public void onBroadcastClick() {
        buttonMenu.setButtonChange(-1);
        BroadcastView page = new BroadcastView(getContext(), this);
        page.setOnSettingMenuListener(settingMenuListener);
        open(page);
    }

    /** Logging out of the machine: the page asks the platform for its tip, then quits the session. */
    @Override
    public void onLogoutClick() {
        buttonMenu.setButtonChange(-1);
        LogoutMenuView page = new LogoutMenuView(getContext(), this);
        page.setOnSettingMenuListener(settingMenuListener);
        open(page);
        // start runs after open, so the page is already on the stack when it starts working.
        page.start(app, 0);
    }

    /** Leaving the desktop keeps the machine: the stream screen closes, the session stays held. */
    @Override
    public void onLeaveClick() {
        hideMenu(true);
        // finish runs only when the context is an Activity; otherwise only the menu closes.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    /** Left- or right-handed: the button column moves to that side. */
    @Override
    public void onLeftHandClick() {
        // setLayoutParams with new params already triggers a layout of the column.
        buttonMenu.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
        // This runs after the column's gravity has changed, because pageSide reads that gravity.
        placePages();
    }

    @Override
    public void onRightHandClick() {
        ((LayoutParams) buttonMenu.getLayoutParams()).gravity = Gravity.RIGHT;
        // Changing gravity in place does not trigger a layout, so one is requested.
        buttonMenu.requestLayout();
        placePages();
    }

    @Override
    public void onRecharge() {
        // The relay owner's and deputy's entries map onto the same handlers as the normal tabs.
        onRechargeClick();
    }

    @Override
    public void onPackTime() {
        onPackTimeClick();
    }

    @Override
    public void onLogout() {
        onLogoutClick();
    }

    @Override
    public void onLeave() {
        onLeaveClick();
    }

    @Override
    public void onRelayLeaveClick() {
        // Leaving a relay works the same as leaving the desktop.
        onLeaveClick();
    }
}
