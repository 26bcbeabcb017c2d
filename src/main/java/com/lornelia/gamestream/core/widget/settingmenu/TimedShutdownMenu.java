/*
 * A panel for choosing an idle-shutdown time, with four preset radio options, a custom option, and
 * confirm and cancel image buttons. showAt stores the session id and key, places the panel after
 * layout, and loads the current setting with SiteApi.getTimeOff. Its callback checks the matching
 * radio and only then attaches the checked-change listener. Radio changes update selectedType and
 * timeOffMinutes, and confirm or setCustom sends them with setTimeOff. That callback relabels the
 * custom option, shows toasts and hides the panel. The host supplies a TimedShutdownListener that
 * drives a loading indicator and collects a custom duration, which it passes back through
 * setCustom.
 */
package com.lornelia.gamestream.core.widget.settingmenu;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.Nullable;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.api.SiteApi;
import com.lornelia.gamestream.core.api.listener.OnGetTimeOffListener;
import com.lornelia.gamestream.core.api.listener.OnSetTimeOffListener;
import com.lornelia.gamestream.core.io.sessionapp.GetTimeOffRes;
import com.lornelia.gamestream.core.io.sessionapp.SetTimeOffRes;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.ToastUtil;

/**
 * Desc 挂机时间设置
 *
 */

public class TimedShutdownMenu extends LinearLayout implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener {
    /**
     * 15s
     */
    private RadioButton radio15;
    /**
     * 30s
     */
    private RadioButton radio30;
    /**
     * 45s
     */
    private RadioButton radio45;
    /**
     * 60s
     */
    private RadioButton radio60;
    /**
     * 自定义
     */
    private RadioButton radioCustom;
    /**
     * 确认
     */
    private ImageView okButton;
    /**
     * 取消
     */
    private ImageView cancelButton;
    /**
     * 选中的类型：0：15s；1：30s；2：45s；3：60s；4：自定义
     */
    private int selectedType;
    /**
     * 自定义的时长
     */
    private int timeOffMinutes;
    /**
     * 自定义已由选中事件触发
     */
    private boolean customSelectedByCheck;

    /**
     * 会话id
     */
    private String sessionId;
    /**
     * 会话key
     */
    private String sessionKey;

    /**
     * 监听器
     */
    private TimedShutdownListener menuListener;

    // Listener
    private OnGetTimeOffListener getTimeOffListener;
    /**
     * Both request listeners are created once in initView and reused for every call. Their
     * toString() values are the tags that cancelPendingRequests cancels.
     */
    private OnSetTimeOffListener setTimeOffListener;


    /**
     * Every constructor inflates the layout and wires the listeners through initView, so the panel
     * works however it is created.
     */
    public TimedShutdownMenu(Context context) {
        super(context);
        initView(context);
    }

    public TimedShutdownMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TimedShutdownMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs only after bindRadioListeners has attached it, which happens once a setting has loaded.
     * Unchecks are ignored, so each selection is handled once, by the radio that became checked. A
     * preset stores both its index and its value: the 30 option gives type 1 and 30. The custom
     * option changes only selectedType, so timeOffMinutes keeps the last preset or custom value
     * until setCustom replaces it.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            if (compoundButton.getId() == R.id.rbtn_second_15) {
                selectedType = 0;
                timeOffMinutes = 15;
            } else if (compoundButton.getId() == R.id.rbtn_second_30) {
                selectedType = 1;
                timeOffMinutes = 30;
            } else if (compoundButton.getId() == R.id.rbtn_second_45) {
                selectedType = 2;
                timeOffMinutes = 45;
            } else if (compoundButton.getId() == R.id.rbtn_second_60) {
                selectedType = 3;
                timeOffMinutes = 60;
            } else if (compoundButton.getId() == R.id.rbtn_second_custom) {
                selectedType = 4;
            }
            if (selectedType == 4) {
                // The flag is set before the prompt, so the click callback that CompoundButton
                // runs after the check change knows the prompt was already shown.
                customSelectedByCheck = true;
                if (menuListener != null) {
                    menuListener.onCustomSelected();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // radioCustom has both a click and a checked-change listener; the click skips the prompt
        // when the checked change has just shown it. Tapping it when already checked calls it
        // once, from here.
        if (view.equals(radioCustom)) {
            if (!customSelectedByCheck && menuListener != null) {
                menuListener.onCustomSelected();
            }
            customSelectedByCheck = false;
        } else if (view.equals(cancelButton)) {
            // Cancel only hides the panel; nothing is sent and the radio state stays as it is.
            this.setVisibility(GONE);
        } else if (view.equals(okButton)) {
            // 确定
            if (selectedType < 4) {
                // timeOffMinutes is 0 only while no preset or custom value has been chosen since
                // construction, because a loaded setting sets selectedType but not timeOffMinutes.
                // In that case confirming just closes the panel. Otherwise the preset index, such
                // as "2" for the 45 option, is passed as both the type and the value argument.
                if (timeOffMinutes != 0) {
                    if (menuListener != null) {
                        // Loading is shown before the request, and either setTimeOffListener
                        // callback hides it.
                        menuListener.showLoading();
                    }
                    SiteApi.getInstance()
                            .setTimeOff(sessionId, sessionKey, String.valueOf(selectedType),
                                    String.valueOf(selectedType), setTimeOffListener);
                } else {
                    this.setVisibility(GONE);
                }
            } else {
                // For the custom option the duration must have come from setCustom or from an
                // earlier preset. Zero or a negative value shows a tip instead of sending a
                // request.
                if (timeOffMinutes <= 0) {
                    ToastUtil.getInstance().show(getResources().getString(R.string.dl_tip_time_zore));
                } else {
                    // Here the value sent is the minute count, for example type "4" with value
                    // "90".
                    SiteApi.getInstance()
                            .setTimeOff(sessionId, sessionKey, String.valueOf(selectedType),
                                    String.valueOf(timeOffMinutes), setTimeOffListener);
                    if (menuListener != null) {
                        menuListener.showLoading();
                    }
                }
            }
        }
    }

    /**
     * 设置自定义的挂机时长
     *
     * @param minute 时长
     */
    public void setCustom(int minute) {
        // Stores the duration the host collected after onCustomSelected and sends it at once with
        // the current selectedType, which is normally 4 after the custom radio was checked. A
        // value of 0 is stored but no request is made.
        timeOffMinutes = minute;
        if (timeOffMinutes != 0) {
            SiteApi.getInstance()
                    .setTimeOff(sessionId, sessionKey, String.valueOf(selectedType),
                            String.valueOf(timeOffMinutes), setTimeOffListener);
            if (menuListener != null) {
                menuListener.showLoading();
            }
        }
    }

    /**
     * 设置监听器
     *
     * @param timedShutdownMenuListener 监听器
     */
    public void setOnTimedShutdownMenuListener(TimedShutdownListener timedShutdownMenuListener) {
        this.menuListener = timedShutdownMenuListener;
    }

    /**
     * 绑定挂机时间更改监听事件
     */
    private void bindRadioListeners() {
        // Attached only after a setting has loaded, so the setChecked calls made while loading
        // never reach onCheckedChanged.
        radio15.setOnCheckedChangeListener(this);
        radio30.setOnCheckedChangeListener(this);
        radio45.setOnCheckedChangeListener(this);
        radio60.setOnCheckedChangeListener(this);
        radioCustom.setOnCheckedChangeListener(this);
    }

    /**
     * 解除绑定挂机时间更改监听事件
     */
    private void unbindRadioListeners() {
        radio15.setOnCheckedChangeListener(null);
        radio30.setOnCheckedChangeListener(null);
        radio45.setOnCheckedChangeListener(null);
        radio60.setOnCheckedChangeListener(null);
        radioCustom.setOnCheckedChangeListener(null);
    }

    /**
     * 展示挂机时间设置界面
     *
     * @param actionBar height
     * @param anchorY   y
     */
    public void showAt(final int actionBar, final float anchorY, String sessionId, String sessionKey) {
        // Detached first so that the setChecked call in the getTimeOff callback cannot rewrite
        // selectedType or timeOffMinutes or fire onCustomSelected. They are reattached only on a
        // successful response.
        unbindRadioListeners();

        // The id and key are kept for the later setTimeOff calls from onClick and setCustom.
        this.sessionId = sessionId;
        this.sessionKey = sessionKey;

        if (menuListener != null) {
            menuListener.showLoading();
        }
        // INVISIBLE keeps the panel in layout, so it has been measured by the time the posted
        // runnable reads getMeasuredHeight. It stays hidden until it has been placed.
        this.setVisibility(INVISIBLE);
        post(new Runnable() {
            @Override
            public void run() {
                // If the bottom would pass actionBar, y = actionBar - height (720 - 200 = 520 for
                // height 200). A negative anchor gives y = height. Otherwise the menu is centred
                // on the anchor (300 - 200/2 = 200).
                if (anchorY + getMeasuredHeight() > actionBar) {
                    setY(actionBar - getMeasuredHeight());
                } else if (anchorY < 0) {
                    setY(getMeasuredHeight());
                } else {
                    setY(anchorY - getMeasuredHeight() / 2f);
                }
                // The horizontal position is a fixed dimension and does not depend on the anchor.
                setX(getContext().getResources().getDimensionPixelOffset(R.dimen.px260));
                setVisibility(VISIBLE);
            }
        });

        // The request runs alongside the positioning; either getTimeOff callback hides the loading
        // shown above.
        SiteApi.getInstance().getTimeOff(sessionId, sessionKey, getTimeOffListener);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending requests are cancelled; the listener fields are kept so a later showAt or
        // confirm still passes them.
        cancelPendingRequests();
    }

    /**
     * 初始化布局
     */
    private void initView(final Context context) {
        // Only radioCustom gets a click listener besides its checked-change listener; the preset
        // radios are handled through onCheckedChanged alone.
        LayoutInflater.from(context).inflate(R.layout.dl_item_setting_menu_timed_shutdown, this);
        radio15 = findViewById(R.id.rbtn_second_15);
        radio30 = findViewById(R.id.rbtn_second_30);
        radio45 = findViewById(R.id.rbtn_second_45);
        radio60 = findViewById(R.id.rbtn_second_60);
        radioCustom = findViewById(R.id.rbtn_second_custom);
        radioCustom.setOnClickListener(this);
        okButton = findViewById(R.id.iv_timed_shutdown_ok);
        cancelButton = findViewById(R.id.iv_timed_shutdown_cancel);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        getTimeOffListener = new OnGetTimeOffListener() {
            @Override
            public void onGetTimeOffFailed(DLFailLog error) {
                // On failure the radio listeners are not reattached, so radio changes update
                // nothing until a later showAt loads successfully.
                if (menuListener != null) {
                    menuListener.hideLoading();
                }
                // In develop mode the toast shows the throwable's message in place of the generic
                // busy text.
                String errorMsg = getResources().getString(R.string.dl_the_server_is_busy);
                if (AppInfo.isDevelopMode()) {
                    errorMsg = error.getThrowable().getMessage();
                }
                ToastUtil.getInstance().show(errorMsg);

            }

            @Override
            public void onGetTimeOffSuccess(GetTimeOffRes response) {
                if (menuListener != null) {
                    menuListener.hideLoading();
                }
                // Type 0 to 3 checks a preset radio. Type 4 checks the custom one and labels it
                // with the saved value formatted by CommonUtils.getCustomTime. Any other type
                // checks nothing but is still stored in selectedType. A null or unsuccessful
                // response leaves the listeners detached.
                if (response != null && response.isSuccess()) {
                    switch (response.getType()) {
                        case 0:
                            radio15.setChecked(true);
                            break;
                        case 1:
                            radio30.setChecked(true);
                            break;
                        case 2:
                            radio45.setChecked(true);
                            break;
                        case 3:
                            radio60.setChecked(true);
                            break;
                        case 4:
                            radioCustom.setChecked(true);
                            radioCustom.setText(getResources().getString(R.string.dl_hung_up_custom)
                                    + CommonUtils.getCustomTime(radioCustom.getContext(), response.getValue()));
                            break;
                    }
                    selectedType = response.getType();
                    if (menuListener != null) {
                        menuListener.hideLoading();
                    }
                    bindRadioListeners();
                }
            }
        };

        setTimeOffListener = new OnSetTimeOffListener() {
            @Override
            public void onSetTimeOffFaild(DLFailLog error) {
                if (menuListener != null) {
                    menuListener.hideLoading();
                }
                String errorMsg = getResources().getString(R.string.dl_the_server_is_busy);
                if (AppInfo.isDevelopMode()) {
                    errorMsg = error.getThrowable().getMessage();
                }
                ToastUtil.getInstance().show(errorMsg);
            }

            @Override
            public void onSetTimeOffSuccess(SetTimeOffRes response) {
                // Label updates, the "has setting" toast and closing the menu happen only for a
                // successful response with a menuListener set; the toasts below are shown either way.
                if (menuListener != null) {
                    menuListener.hideLoading();
                }
                if (menuListener != null && response != null && response.isSuccess()) {
                    // A custom save relabels the custom radio with the saved duration, tells the
                    // host through onSettingApplied and shows a toast. A preset save resets the
                    // custom label to its plain text and shows the minutes through
                    // dl_has_setting_format, for example 45.
                    if (selectedType == 4) {
                        radioCustom.setText(getResources().getString(R.string.dl_hung_up_custom)
                                + CommonUtils.getCustomTime(radioCustom.getContext(), timeOffMinutes));
                        menuListener.onSettingApplied();

                        ToastUtil.getInstance()
                                .show(getResources().getString(R.string.dl_has_setting) + CommonUtils
                                        .getCustomTime(radioCustom.getContext(), timeOffMinutes));
                        // The panel hides only on this path, which needs a successful response and
                        // a listener; otherwise it stays open.
                        TimedShutdownMenu.this.setVisibility(GONE);
                    } else {
                        radioCustom.setText(getResources().getString(R.string.dl_hung_up_custom));
                        ToastUtil.getInstance()
                                .show(String.format(getResources().getString(R.string.dl_has_setting_format),
                                        timeOffMinutes));
                        TimedShutdownMenu.this.setVisibility(GONE);
                    }
                }
                // A non-empty server message is shown as well. A null or unsuccessful response
                // gets the busy text, even when menuListener is null.
                if (response != null && response.isSuccess()) {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        ToastUtil.getInstance().show(response.getMsg());
                    }
                } else {
                    ToastUtil.getInstance().show(getResources().getString(R.string.dl_the_server_is_busy));
                }
            }
        };
    }

    /**
     * 取消请求接口
     */
    private void cancelPendingRequests() {
        // Requests are cancelled by the listener's toString() as tag.
        if (getTimeOffListener != null) {
            SiteApi.getInstance().cancelRequestByTag(getTimeOffListener.toString());
        }
        if (setTimeOffListener != null) {
            SiteApi.getInstance().cancelRequestByTag(setTimeOffListener.toString());
        }
    }

    /**
     * 挂机时间设置监听器
     */
    public interface TimedShutdownListener {
        /**
         * 显示loading弹窗
         */
        void showLoading();

        /**
         * 关闭loading弹窗
         */
        void hideLoading();

        /**
         * 自定义选中
         */
        void onCustomSelected();

        /**
         * 设置事件成功应用监听
         */
        void onSettingApplied();
    }

}
