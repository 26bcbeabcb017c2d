/*
 * A settings overlay for a streaming session: it inflates its menu at construction, mirrors values
 * stored in SPController onto buttons, seek bars and icons, and turns each click or bar change
 * into a stored value, a SettingMenuListener call and a DLSettingManager call. showMenu fades it
 * in, refreshes the controls, asks for the balance and requests session user info. The reply
 * drives updateTimeSlot, which either shows a fixed time span or starts a one-second timer
 * counting up the HH:MM:SS text. hideMenu fades it out and stops that timer. Button highlighting
 * goes through setBtnChcked and setButtonChecked.
 */
package com.lornelia.gamestream.core.widget.settingmenu;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.api.SiteApi;
import com.lornelia.gamestream.core.api.listener.OnGetSessionUserInfoListener;
import com.lornelia.gamestream.core.io.sessionapp.SessionUserInfoRes;
import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener;
import com.lornelia.gamestream.core.widget.toast.ToastManager;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.gyroscope.GyroscopeController;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as click listener for every menu control and as change listener for both seek bars, so
 * onClick dispatches on view id and the seek bar callbacks on bar identity.
 */
public class DLSettingLayout extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private TextView useTimeText;
    private TextView typeText;
    private TextView balanceText;
    private TextView fullscreenText;
    private ImageView fullscreenIcon;
    private ImageView monitoringIcon;
    private ImageView voiceIcon;
    private ImageView shakeIcon;
    private ImageView keyboardIcon;
    private Button touchModeButton;
    private Button mouseModeButton;
    private Button qualityAutoButton;
    private Button qualityLowButton;
    private Button qualityMiddleButton;
    private Button qualityHighButton;
    private Button qualityVeryHighButton;
    private Button discountButton;
    private Button feelSwitchButton;
    private Button feelOneButton;
    private Button feelTwoButton;
    private SeekBar mouseSpeedBar;
    private SeekBar gyroscopeSensitivityBar;
    private LinearLayout feelLayout;
    /**
     * Set by updateTimeSlot from the latest session reply and passed on by the logout branch of
     * onClick; false until a valid reply arrives.
     */
    private boolean isTimeSlotIn;
    private Context context;
    /**
     * Timer and task that tick useTimeText; only the synchronized start and stop methods change
     * them, and both are null whenever no count is running.
     */
    private Timer useTimer;
    private TimerTask useTimerTask;
    private LinearLayout settingListLayout;
    /**
     * Message from a reply with time-slot status 1, handed to the listener when the discount
     * button is clicked; null before such a reply.
     */
    private String timeSlotMsg;
    /**
     * Quality buttons in the order auto, low, middle, high, very high; null until inflateViews
     * fills it, which setBtnChcked checks before use.
     */
    private List<Button> qualityButtons = null;

    /**
     * Each constructor ends in init, so the views are inflated and bound before any other method
     * can run.
     */
    public DLSettingLayout(Context context) {
        super(context);
        init(context);
    }

    public DLSettingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DLSettingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Brings the controls in line with storage, then creates fresh callbacks: userInfoListener for
     * the session request that showMenu sends next, and a balance callback handed to the manager
     * at once. A new listener is needed on every call because hideMenu clears the field.
     */
    private void requestUserInfo() {
        refreshSettings();
        userInfoListener = new OnGetSessionUserInfoListener() {
            @Override
            public void onGetSessionUserInfoFailed(DLFailLog failLog) {
                ToastManager.getInstance().show(getContext(), getContext().getString(R.string.dl_exception_msg_net_error));
            }

            @Override
            public void onGetSessionUserInfoSuccess(SessionUserInfoRes res) {
                // A reply counts only if it exists, reports success and carries data with an
                // online-time block; anything else shows the busy toast and leaves the display as
                // it was.
                if (res == null || !res.isSuccess() || res.getData() == null || res.getData().getOnlinetime() == null) {
                    ToastManager.getInstance().show(getContext(), getContext().getString(R.string.dl_the_server_is_busy));
                    return;
                }
                updateTimeSlot(res);
            }
        };
        userInfoCallBack = new DLSettingCallback$DLUserInfoCallBack() {
            @Override
            public void onMoneyResult(String result) {
                // An empty or null balance keeps the previous text.
                if (!TextUtils.isEmpty(result)) {
                    balanceText.setText(result);
                }
            }
        };
        DLSettingManager.getInstance().getUserPrice(userInfoCallBack);
    }

    /**
     * Highlights the given button and resets the others in its group: touch/mouse, the three
     * gyroscope modes, or the quality buttons. Groups are matched by reference, so only the bound
     * button instances are recognised.
     */
    private void setBtnChcked(Button btn) {
        if (btn == mouseModeButton) {
            setButtonChecked(mouseModeButton, touchModeButton);
            return;
        }
        if (btn == touchModeButton) {
            setButtonChecked(touchModeButton, mouseModeButton);
            return;
        }
        if (btn == feelSwitchButton) {
            setButtonChecked(feelSwitchButton, feelOneButton, feelTwoButton);
            return;
        }
        if (btn == feelOneButton) {
            setButtonChecked(feelOneButton, feelSwitchButton, feelTwoButton);
            return;
        }
        if (btn == feelTwoButton) {
            setButtonChecked(feelTwoButton, feelOneButton, feelSwitchButton);
            return;
        }
        // For a quality button each pass re-highlights btn and resets one other list entry,
        // skipping btn's own index. With btn at index 2 (middle), entries 0, 1, 3 and 4 are reset.
        // A button not in the list gives index -1, so every entry is reset while btn stays
        // highlighted.
        if (qualityButtons != null) {
            int index = qualityButtons.indexOf(btn);
            for (int i = 0; i < qualityButtons.size(); i++) {
                if (i == index) {
                    // The cast passes a null array, which setButtonChecked treats as nothing to
                    // reset.
                    setButtonChecked(btn, (Button[]) null);
                    continue;
                }
                setButtonChecked(btn, qualityButtons.get(i));
            }
        }
    }

    /**
     * Reads each stored setting and redraws the matching control without calling the listener or
     * manager directly, so it can run whenever the menu opens. It needs inflateViews to have bound
     * the views first.
     */
    public void refreshSettings() {
        if (SPController.getInstance().getBooleanValue("key_mouse_mode", true)) {//mouse
            setBtnChcked(mouseModeButton);
        } else {
            setBtnChcked(touchModeButton);
        }

        // Grades 0 to 4 map to low, middle, high, very high and auto, the same numbering
        // setPictrueQui stores; any other grade leaves the quality buttons as they were.
        int qui = SPController.getInstance().getBitrateGrade();
        if (qui == 0) {//low
            setBtnChcked(qualityLowButton);
        } else if (qui == 1) {//middle
            setBtnChcked(qualityMiddleButton);
        } else if (qui == 2) {//high
            setBtnChcked(qualityHighButton);
        } else if (qui == 3) {
            setBtnChcked(qualityVeryHighButton);
        } else if (qui == 4) {
            setBtnChcked(qualityAutoButton);
        }

        // setProgress on a changed value fires onProgressChanged with fromUser false, so
        // refreshing can store the mouse speed and forward it to the manager again.
        mouseSpeedBar.setProgress(SPController.getInstance().getIntValue("key_mouse_speed_index", 5));
        // Sensitivity is stored from 1 while the bar counts from 0, so the default of 5 puts the
        // bar at 4; onStopTrackingTouch adds the 1 back.
        gyroscopeSensitivityBar.setProgress(SPController.getInstance().getIntValue("key_gyroscope_sensitivity", 5) - 1);
        // Mode 1 hides the extra gyroscope panel and modes 2 and 3 show it; any other value
        // changes neither the buttons nor the panel.
        int feel = SPController.getInstance().getIntValue("key_gyroscope_mode", 1);
        if (1 == feel) {
            setBtnChcked(feelSwitchButton);
            feelLayout.setVisibility(View.GONE);
        } else if (2 == feel) {
            feelLayout.setVisibility(View.VISIBLE);
            setBtnChcked(feelOneButton);
        } else if (3 == feel) {
            feelLayout.setVisibility(View.VISIBLE);
            setBtnChcked(feelTwoButton);
        }
        boolean isstrechvideo = SPController.getInstance().getBooleanValue("key_enabel_stretch_video", false);
        if (isstrechvideo) {
            fullscreenIcon.setBackground(context.getResources().getDrawable(R.drawable.dl_fullscreen_selected));
            fullscreenText.setTextColor(context.getResources().getColor(R.color.dl_time_blue));
        } else {
            fullscreenIcon.setBackground(context.getResources().getDrawable(R.drawable.dl_fullscreen_icon));
            fullscreenText.setTextColor(context.getResources().getColor(R.color.dl_white));
        }
        boolean isOpenAvdio = SPController.getInstance().getBooleanValue("key_enable_audio_record", false);
        voiceIcon.setSelected(isOpenAvdio);

        boolean isRealTime = SPController.getInstance().getBooleanValue("key_enabel_reel_time_monitoring", false);
        monitoringIcon.setSelected(isRealTime);

        boolean isSelectedVibrate = SPController.getInstance().getBooleanValue("key_enable_vibrate", true);
        shakeIcon.setSelected(isSelectedVibrate);

        boolean isSelectedAutoWorkKeybord = SPController.getInstance().getBooleanValue("key_enable_auto_wrodkeyboard", true);
        keyboardIcon.setSelected(isSelectedAutoWorkKeybord);

    }

    /**
     * Stops any running count first so at most one task ticks the text. The daemon timer fires at
     * once and then every 1000 ms, and each tick posts to useTimeText so the text is read and
     * written on the view's UI thread.
     */
    public synchronized void startUseTimer() {
        stopUseTimer();
        useTimer = new Timer(true);
        useTimerTask = new TimerTask() {
            @Override
            public void run() {
                useTimeText.post(new Runnable() {
                    @Override
                    public void run() {
                        // The shown text is the only counter: it is parsed to seconds, raised by
                        // one and formatted again, e.g. "00:59:59" gives 3599, then 3600, then
                        // "01:00:00".
                        useTimeText.setText(formatTime(parseTime(useTimeText.getText().toString()) + 1));
                    }
                });
            }
        };
        useTimer.schedule(useTimerTask, 0, 1000);
    }

    /**
     * Cancels timer and task and clears both fields, so calling it with nothing running does
     * nothing; the text keeps its last value.
     */
    public synchronized void stopUseTimer() {
        if (useTimer != null) {
            useTimer.cancel();
            useTimer = null;
        }
        if (useTimerTask != null) {
            useTimerTask.cancel();
            useTimerTask = null;
        }
    }

    @Override
    public void onClick(View view) {
        // With no listener attached every click is ignored, including the one that opens the
        // settings list.
        if (settingMenuListener == null) {
            return;
        }
        int id = view.getId();
        // The settings list fades in only when it was hidden; showMenu collapses it again each
        // time the menu opens.
        if (id == R.id.ly_open_setting) {//相应打开或关闭
            if (settingListLayout.getVisibility() == View.GONE) {
                Animation a1 = AnimationUtils.loadAnimation(context, R.anim.dl_anim_visible_alpha);
                settingListLayout.startAnimation(a1);
            }
            settingListLayout.setVisibility(View.VISIBLE);
            return;
        }
        // Every branch from here to the help row ends in hideMenu; the charge, keyboard, logout
        // and back-home rows below leave the menu open.
        if (id == R.id.ry_task) {//task list
            settingMenuListener.onDismiss();
            DLSettingManager.getInstance().onTaskSelected();
            hideMenu();

        } else if (id == R.id.ry_switch) {//switch device
            settingMenuListener.showPanel();
            DLSettingManager.getInstance().onSwitchSelected();
            hideMenu();

        } else if (id == R.id.ry_fullscreen) {//video
            // Flips the stored stretch flag and passes the new value on; the icon shows it on the
            // next refreshSettings, as the menu closes here.
            boolean isStretch = SPController.getInstance().getBooleanValue("key_enabel_stretch_video", false);
            SPController.getInstance().setBooleanValue("key_enabel_stretch_video", !isStretch);
            settingMenuListener.setVisibilityFlag(!isStretch);
            DLSettingManager.getInstance().onFullSceenSelected();
            hideMenu();

        } else if (id == R.id.ry_fixgame) {
            settingMenuListener.onReset();
            hideMenu();

        } else if (id == R.id.ry_user_help) {
            settingMenuListener.hidePanel();
            DLSettingManager.getInstance().onUserHelpSelected();
            hideMenu();

        } else if (id == R.id.ly_charge) {
            settingMenuListener.clearItems();
            DLSettingManager.getInstance().onRechargeSelected();

        } else if (id == R.id.ly_keybord) {
            settingMenuListener.dismiss();
            DLSettingManager.getInstance().onKeyBordSelected();

        } else if (id == R.id.ly_logout) {
            // Passes whether the latest reply placed the session inside its time slot.
            settingMenuListener.setSelectedState(isTimeSlotIn);
            DLSettingManager.getInstance().onLogoutSelected();

        } else if (id == R.id.ly_back_home) {
            settingMenuListener.resetDefaults();
            DLSettingManager.getInstance().onBackHomeSelected();

        } else if (id == R.id.btn_youhui) {
            // Hands over the message saved by updateTimeSlot, which is null if no status-1 reply
            // has arrived.
            settingMenuListener.setSummary(timeSlotMsg);
            hideMenu();
            DLSettingManager.getInstance().onDiscountSelected();

        } else if (id == R.id.btn_setting_touch) {
            // The manager receives 1 for touch and 2 for mouse, and the listener's setExpanded
            // gets false and true respectively.
            settingMenuListener.setExpanded(false);
            setBtnChcked(touchModeButton);
            DLSettingManager.getInstance().onUseMode(1);

        } else if (id == R.id.btn_setting_mouse) {
            setBtnChcked(mouseModeButton);
            DLSettingManager.getInstance().onUseMode(2);
            settingMenuListener.setExpanded(true);

        } else if (id == R.id.btn_quality_auto) {
            // Each quality branch records whether auto is chosen, highlights its button and stores
            // the grade refreshSettings maps back to it (auto 4, low 0, middle 1, high 2, very
            // high 3). The manager gets another numbering with auto first: auto 0, low 1, up to
            // very high 4.
            SPController.getInstance().setBooleanValue("key_is_auto_quality", true);
            setBtnChcked(qualityAutoButton);
            setPictrueQui(4);
            DLSettingManager.getInstance().onPrictueQui(0);

        } else if (id == R.id.btn_quality_low) {
            SPController.getInstance().setBooleanValue("key_is_auto_quality", false);
            setBtnChcked(qualityLowButton);
            setPictrueQui(0);
            DLSettingManager.getInstance().onPrictueQui(1);

        } else if (id == R.id.btn_quality_middle) {
            SPController.getInstance().setBooleanValue("key_is_auto_quality", false);
            setBtnChcked(qualityMiddleButton);
            setPictrueQui(1);
            DLSettingManager.getInstance().onPrictueQui(2);

        } else if (id == R.id.btn_quality_high) {
            SPController.getInstance().setBooleanValue("key_is_auto_quality", false);
            setBtnChcked(qualityHighButton);
            setPictrueQui(2);
            DLSettingManager.getInstance().onPrictueQui(3);

        } else if (id == R.id.btn_quality_veryhigh) {
            SPController.getInstance().setBooleanValue("key_is_auto_quality", false);
            setBtnChcked(qualityVeryHighButton);
            setPictrueQui(3);
            DLSettingManager.getInstance().onPrictueQui(4);

        } else if (id == R.id.btn_feel_switch) {//switch feel
            // Each mode branch stores the mode (1, 2 or 3), applies it to the gyroscope
            // controller, reports it to listener and manager, and shows the extra panel only for
            // modes 2 and 3.
            setBtnChcked(feelSwitchButton);
            SPController.getInstance().setIntValue("key_gyroscope_mode", 1);
            GyroscopeController.getInstance().setMode(1);
            settingMenuListener.setProgress(1);
            feelLayout.setVisibility(View.GONE);
            DLSettingManager.getInstance().onFellState(1);

        } else if (id == R.id.btn_feel_one) {
            setBtnChcked(feelOneButton);
            SPController.getInstance().setIntValue("key_gyroscope_mode", 2);
            GyroscopeController.getInstance().setMode(2);
            settingMenuListener.setProgress(2);
            DLSettingManager.getInstance().onFellState(2);
            feelLayout.setVisibility(View.VISIBLE);

        } else if (id == R.id.btn_feel_two) {
            setBtnChcked(feelTwoButton);
            SPController.getInstance().setIntValue("key_gyroscope_mode", 3);
            GyroscopeController.getInstance().setMode(3);
            settingMenuListener.setProgress(3);
            DLSettingManager.getInstance().onFellState(3);
            feelLayout.setVisibility(View.VISIBLE);

        } else if (id == R.id.iv_monitoring) {
            // The toggles read the stored flag and pass its negation on; for monitoring the new
            // value is also stored, so the next click flips it back.
            boolean isRealTime = SPController.getInstance().getBooleanValue("key_enabel_reel_time_monitoring", false);
            SPController.getInstance().setBooleanValue("key_enabel_reel_time_monitoring", !isRealTime);
            monitoringIcon.setSelected(!isRealTime);
            settingMenuListener.setLocked(!isRealTime);
            DLSettingManager.getInstance().onRealTimeMonitor(!isRealTime);

        } else if (id == R.id.iv_voice) {
            // The icon goes to the listener together with the new value instead of being updated
            // in this branch.
            boolean isOpenAvdio = SPController.getInstance().getBooleanValue("key_enable_audio_record", false);
            settingMenuListener.setCheckedWithView(!isOpenAvdio, voiceIcon);
            DLSettingManager.getInstance().onAvdioSelected(!isOpenAvdio);

        } else if (id == R.id.iv_shake) {
            // Vibration and auto keyboard default to true when nothing is stored, so a first click
            // sends false.
            boolean isSelectedVibrate = SPController.getInstance().getBooleanValue("key_enable_vibrate", true);
            shakeIcon.setSelected(!isSelectedVibrate);
            settingMenuListener.setChecked(!isSelectedVibrate);
            DLSettingManager.getInstance().onViberateSelcted(!isSelectedVibrate);

        } else if (id == R.id.iv_keybord) {
            boolean isSelectedAutoWorkKeybord = SPController.getInstance().getBooleanValue("key_enable_auto_wrodkeyboard", true);
            keyboardIcon.setSelected(!isSelectedAutoWorkKeybord);
            settingMenuListener.setEnabledState(!isSelectedAutoWorkKeybord);
            DLSettingManager.getInstance().onAiKeyBordSelcted(!isSelectedAutoWorkKeybord);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean change) {
        if (settingMenuListener != null) {
            if (seekBar == mouseSpeedBar) {//mouse speed
                SPController.getInstance().setMouseSpeed(progress);
                settingMenuListener.refresh();
            }
        }
        // 1: mouse speed bar, 2: gyroscope sensitivity bar
        int type = 1;
        if (seekBar != mouseSpeedBar) {
            if (seekBar == gyroscopeSensitivityBar) {
                type = 2;
            }
        }
        DLSettingManager.getInstance().onProgressChanged(seekBar, progress, change, type);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar == gyroscopeSensitivityBar) {
            SPController.getInstance().setIntValue("key_gyroscope_sensitivity", seekBar.getProgress() + 1);
            GyroscopeController.getInstance().setSensitivity(seekBar.getProgress() + 1);
        }
        // 1: mouse speed bar, 2: gyroscope sensitivity bar
        int type = 1;
        if (seekBar != mouseSpeedBar) {
            if (seekBar == gyroscopeSensitivityBar) {
                type = 2;
            }
        }
        DLSettingManager.getInstance().onStopTrackingTouch(seekBar, type);
    }

    /**
     * Nothing is needed when a drag starts; values are handled on change and on release.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Stores the quality grade, then reads the bitrate back from SPController after that store and
     * gives it to the listener, if one is attached.
     */
    private void setPictrueQui(int index) {
        SPController.getInstance().setQuality(index);
        if (settingMenuListener != null) {
            settingMenuListener.setIndex(SPController.getInstance().getBitrate());
        }
    }

    private SettingMenuListener settingMenuListener;

    /**
     * Created anew in each requestUserInfo and cleared by hideMenu; showMenu passes it to the
     * session request.
     */
    private OnGetSessionUserInfoListener userInfoListener;
    /**
     * Keeps the balance callback referenced by this layout after it is handed to the manager.
     */
    private DLSettingCallback$DLUserInfoCallBack userInfoCallBack;

    public void setOnSettingMenuListener(SettingMenuListener menuListener) {
        settingMenuListener = menuListener;
    }

    /**
     * Acts only while the layout is visible, so repeated calls do nothing: it fades out, hides,
     * stops the time count and clears the session listener field.
     */
    public void hideMenu() {
        if (getVisibility() != GONE) {
            Animation a2 = AnimationUtils.loadAnimation(context, R.anim.dl_anim_exitalpha);
            startAnimation(a2);
            setVisibility(GONE);
            stopUseTimer();
            userInfoListener = null;
        }
    }

    /**
     * Inflates the menu into this view, binds each control to a field or local, and registers this
     * object as click and seek bar listener. Called once from init; the other methods rely on the
     * fields set here.
     */
    public void inflateViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.dl_item_setting_menu_zswk, this);
        LinearLayout menuMain = findViewById(R.id.menu_main);
        LinearLayout openSettingLayout = findViewById(R.id.ly_open_setting);
        LinearLayout chargeLayout = findViewById(R.id.ly_charge);
        LinearLayout keybordLayout = findViewById(R.id.ly_keybord);
        LinearLayout logoutLayout = findViewById(R.id.ly_logout);
        LinearLayout backHomeLayout = findViewById(R.id.ly_back_home);
        LinearLayout openSettingLy = findViewById(R.id.ly_open_setting);
        RelativeLayout taskLayout = findViewById(R.id.ry_task);
        RelativeLayout switchLayout = findViewById(R.id.ry_switch);
        RelativeLayout fullscreenLayout = findViewById(R.id.ry_fullscreen);
        RelativeLayout fixgameLayout = findViewById(R.id.ry_fixgame);
        RelativeLayout userHelpLayout = findViewById(R.id.ry_user_help);

        settingListLayout = findViewById(R.id.ly_setting_list);
        touchModeButton = findViewById(R.id.btn_setting_touch);
        mouseModeButton = findViewById(R.id.btn_setting_mouse);
        qualityAutoButton = findViewById(R.id.btn_quality_auto);
        qualityLowButton = findViewById(R.id.btn_quality_low);
        qualityMiddleButton = findViewById(R.id.btn_quality_middle);
        qualityHighButton = findViewById(R.id.btn_quality_high);
        qualityVeryHighButton = findViewById(R.id.btn_quality_veryhigh);
        discountButton = findViewById(R.id.btn_youhui);
        feelSwitchButton = findViewById(R.id.btn_feel_switch);
        feelOneButton = findViewById(R.id.btn_feel_one);
        feelTwoButton = findViewById(R.id.btn_feel_two);
        feelLayout = findViewById(R.id.ly_feel);
        useTimeText = findViewById(R.id.tv_use_time);
        balanceText = findViewById(R.id.tv_yue);
        typeText = findViewById(R.id.tv_type);
        mouseSpeedBar = findViewById(R.id.seekbar);
        gyroscopeSensitivityBar = findViewById(R.id.seekbar_feel);
        fullscreenIcon = findViewById(R.id.img_fullscreen);
        fullscreenText = findViewById(R.id.tv_fullscreen);

        monitoringIcon = findViewById(R.id.iv_monitoring);
        voiceIcon = findViewById(R.id.iv_voice);
        shakeIcon = findViewById(R.id.iv_shake);
        keyboardIcon = findViewById(R.id.iv_keybord);


        openSettingLayout.setOnClickListener(this);
        openSettingLayout.setOnClickListener(this);
        touchModeButton.setOnClickListener(this);
        mouseModeButton.setOnClickListener(this);
        qualityAutoButton.setOnClickListener(this);
        qualityLowButton.setOnClickListener(this);
        qualityMiddleButton.setOnClickListener(this);
        qualityHighButton.setOnClickListener(this);
        qualityVeryHighButton.setOnClickListener(this);
        discountButton.setOnClickListener(this);
        taskLayout.setOnClickListener(this);
        switchLayout.setOnClickListener(this);
        fixgameLayout.setOnClickListener(this);
        fullscreenLayout.setOnClickListener(this);
        userHelpLayout.setOnClickListener(this);
        chargeLayout.setOnClickListener(this);
        keybordLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        backHomeLayout.setOnClickListener(this);
        openSettingLy.setOnClickListener(this);
        feelSwitchButton.setOnClickListener(this);
        feelOneButton.setOnClickListener(this);
        feelTwoButton.setOnClickListener(this);


        mouseSpeedBar.setOnSeekBarChangeListener(this);
        gyroscopeSensitivityBar.setOnSeekBarChangeListener(this);


        monitoringIcon.setOnClickListener(this);
        voiceIcon.setOnClickListener(this);
        shakeIcon.setOnClickListener(this);
        keyboardIcon.setOnClickListener(this);

        menuMain.setBackgroundResource(R.color.dl_mengceng);

        // setBtnChcked uses this order to skip the chosen button.
        qualityButtons = new ArrayList<>();
        qualityButtons.add(qualityAutoButton);
        qualityButtons.add(qualityLowButton);
        qualityButtons.add(qualityMiddleButton);
        qualityButtons.add(qualityHighButton);
        qualityButtons.add(qualityVeryHighButton);

        // inflate with this as root returns this layout, so a click not consumed by a child
        // control closes the menu.
        view.setOnClickListener(new OnNoDoubleClickListener() {

            @Override
            protected void onNoDoubleClick(View v) {
                hideMenu();
            }
        });
    }

    /**
     * Fades in only if hidden, always collapses the settings list, and refreshes controls and
     * balance before the app check, so those happen even when app is null; only the session
     * request needs app.
     */
    public void showMenu(GStreamApp app) {
        if (getVisibility() == GONE) {
            Animation a1 = AnimationUtils.loadAnimation(context, R.anim.dl_anim_visible_alpha);
            startAnimation(a1);

        }
        setVisibility(VISIBLE);
        settingListLayout.setVisibility(GONE);
        requestUserInfo();
        if (app == null) {
            ToastManager.getInstance().show(getContext(), getContext().getString(R.string.dl_exception_msg_time_out));
            return;
        }
        // is_custom is "1" only when the app names a designated game with both account and
        // password non-empty, otherwise "0".
        String is_custom = "0";
        if (app.getDesignatedGameInfo() != null
                && !TextUtils.isEmpty(app.getDesignatedGameInfo().getG_account())
                && !TextUtils.isEmpty(app.getDesignatedGameInfo().getG_passwd())) {
            is_custom = "1";
        }
        // Must follow requestUserInfo, which assigned userInfoListener; the reply reaches its
        // success or failure method.
        SiteApi.getInstance().getSessionUserInfo(String.valueOf(AppInfo.getVersionCode()),
                app.getCid(), app.getcType(), is_custom, app.getTourists(), userInfoListener);
    }

    /**
     * Stores the context used for resources and animations before inflating, since inflateViews
     * and the methods it enables read it.
     */
    private void init(Context context) {
        this.context = context;
        inflateViews();
    }

    /**
     * Chooses one of three displays: inside the time slot, status 0, or status 1. Inside the slot
     * or with status 0 the discount button is hidden; status 1 outside the slot shows it and saves
     * the slot message. Any other status outside the slot changes nothing but isTimeSlotIn.
     */
    private void updateTimeSlot(SessionUserInfoRes res) {
        // Only the exact value 1 counts as inside the slot.
        isTimeSlotIn = res.getData().getOnlinetime().getTime_slot_in() == 1;
        if (res.getData().getTimeSlotStatus() == 0 || isTimeSlotIn) {
            String time = res.getData().getOnlinetime().getValue();
            discountButton.setVisibility(INVISIBLE);
            if (isTimeSlotIn) {
                typeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.px22));
                typeText.setText(getContext().getResources().getString(R.string.dl_promption_hint) + "\u3000");
                // The count stops because the text now holds a span, not an elapsed time.
                stopUseTimer();
                if (!TextUtils.isEmpty(time)) {
                    // Keeps the first two dash-separated parts: "10:00-12:00-x" shows
                    // "10:00-12:00"; a value without a dash leaves the previous text.
                    String arr[] = time.split("-");
                    if (arr.length >= 2) {
                        String timespan = arr[0] + "-" + arr[1];
                        useTimeText.setText(timespan);
                    }
                }
            } else {
                typeText.setText(getContext().getResources().getString(R.string.dl_nomal_hint));
                // The timer starts only with a non-empty time, and its first tick, at once, adds
                // one second to the value just set.
                if (!TextUtils.isEmpty(time)) {
                    useTimeText.setText(time);
                    startUseTimer();
                }
            }
            return;
        }
        if (res.getData().getTimeSlotStatus() == 1) {
            discountButton.setVisibility(VISIBLE);
            typeText.setText(getContext().getResources().getString(R.string.dl_nomal_hint));
            timeSlotMsg = res.getData().getTimeSlotMsg();
            String time = res.getData().getOnlinetime().getValue();
            if (!TextUtils.isEmpty(time)) {
                useTimeText.setText(time);
                startUseTimer();
            }
            useTimeText.setVisibility(VISIBLE);
        }
    }

    /**
     * Splits a second count into hours, minutes and seconds with two-digit padding: 3725 gives 1
     * h, 2 min, 5 s and "01:02:05". The value is narrowed to int first, and the fixed locale keeps
     * the digits independent of the device locale.
     */
    private String formatTime(Long time) {
        int temp = (int) (time * 1);
        int second = temp;
        int minute = 0;
        int hour = 0;
        if (time >= 60) {
            minute = temp / 60;
            second = temp % 60;
            if (minute >= 60) {
                hour = minute / 60;
                minute = minute % 60;
            }
        }
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * Turns "HH:MM:SS" into seconds. Empty text, text without a colon, fewer than three parts or a
     * non-numeric part all give 0, e.g. "12:30" fails on the missing third part.
     */
    private long parseTime(String time) {
        long timeLong = 0;
        if (!TextUtils.isEmpty(time)) {
            if (time.contains(":")) {
                try {
                    String[] timeS = time.split(":");
                    int hour = Integer.parseInt(timeS[0]);
                    int minute = Integer.parseInt(timeS[1]);
                    int second = Integer.parseInt(timeS[2]);

                    // Hours are taken modulo 24, so the count wraps daily: "23:59:59" ticks to
                    // "24:00:00", which parses as 0 and then shows "00:00:01".
                    timeLong = hour % 24 * 3600 + minute * 60 + second;

                } catch (Exception e) {
                    timeLong = 0;
                }
            }
        }
        return timeLong;
    }

    /**
     * Paints checkedBtn with the blue text and pressed background and each button in normalBtns
     * with gray text and the normal background; a null array paints only checkedBtn.
     */
    private void setButtonChecked(Button checkedBtn, Button... normalBtns) {
        checkedBtn.setTextColor(context.getResources().getColor(R.color.dl_time_blue));
        checkedBtn.setBackground(context.getResources().getDrawable(R.drawable.dl_btn_press));

        if (normalBtns == null) {
            return;
        }
        for (int i = 0; i < normalBtns.length; i++) {
            normalBtns[i].setTextColor(context.getResources().getColor(R.color.dl_text_gray));
            normalBtns[i].setBackground(context.getResources().getDrawable(R.drawable.dl_btn_normal));
        }
    }
}
