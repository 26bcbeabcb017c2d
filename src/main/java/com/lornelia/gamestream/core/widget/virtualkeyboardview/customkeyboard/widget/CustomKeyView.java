/*
 * A virtual keyboard key that turns touches into key events for a DataCallback. Configuration
 * comes from XML through readAttributes, or from configure or configureCombo, and sets a display
 * name and an optional real label. setKeyName passes the label in effect to applyLabel, which
 * picks keyMode, looks up keyCode through KeyCodeUtil, may prepare the scroll repeater and sets
 * the background. onTouchEvent then dispatches on responseMode (1 press and release, 2 latch) and
 * keyMode to send byte, integer or string values. release() clears a latched key.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.config.CoreConfig;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.widget.holder.BooleanHolder;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.SelectorDrawables;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.VibrationHelper;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CustomDrawableView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.DataCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.KeyCodeUtil;

public class CustomKeyView extends CustomDrawableView implements View.OnClickListener {

    /**
     * Receiver of every key event; while it is null onTouchEvent declines touches and the repeat
     * task stops rescheduling itself.
     */
    public DataCallback callback;

    private Context hostContext;//上下文对象
    /**
     * Used only in response mode 2: flipped on each press, true means the key stays latched down
     * until the next press or release().
     */
    private boolean toggled = false;//是否点击
    /**
     * 按键状态,用于点击状态的回调 <p>
     * BooleanHolder 的值为 true 表示点下了，反之抬起了
     * */
    private BooleanHolder stateEvent;
    /**
     * 是否是Combination的按键，为 true 时普通按键模式不发送键码
     * */
    private boolean isCombination;

    /**
     * 响应方式
     * 1-> 单点 <p>
     * 2-> 切换(点击锁定，再次点击释放) <p>
     */
    private int responseMode = 1;
    /**
     * 键盘模式
     *
     * 1-> 普通按键 <p>
     * 2-> 鼠标按键(左键、右键、中键)<p>
     * 3-> 连续打击类型，如：[滚轮上下] <p>
     * 4-> 开火键，按下时同时传递触摸事件<p>
     * 5-> 直接发送按键标签的按键，如方向键、组合键<p>
     *
     */
    private int keyMode = 1;
    /**
     * 是否需要设置切换按键的背景，默认是true。
     */
    private boolean needSetBg = true;
    /**
     * 配置名称，也是用来显示在UI的<p>
     */
    private String keyName;
    /**
     * 真实的标签<p>
     * 用实际的值去生成配置，比如转为键码<p>
     */
    private String realLabel;
    /**
     * 键码
     */
    private String keyCode;
    /**
     * 模式5时发送的按键标签
     */
    private String keyLabel;
    /**
     * 最近一次按下的键码，若是 -100 则无效。
     */
    private byte lastCode = -100;
    /**
     * 是否允许滚轮重复发送
     */
    private boolean repeating = false;

    /**
     * 开火键的按下状态，默认 true
     */
    private boolean pressedState = true;

    /**
     * 按键的形状，默认是直角按键 <p>
     * 1-> 圆角 <p>
     * 2-> 直角 <p>
     */
    private int keyShape = 2;


    /**
     * Self-rescheduling task built once by initRepeater; it resends lastCode every 30 ms while
     * repeating is true.
     */
    private Runnable repeatTask;

    /**
     * Created in initRepeater, which applyLabel calls only for scroll labels.
     */
    private Handler handler;

    public CustomKeyView(Context context) {
        // Passing null attrs skips readAttributes, so the key stays unnamed until configure,
        // configureCombo or setKeyName is called.
        this(context, null);
    }

    public CustomKeyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Must be set before readAttributes, since applyLabel returns early without it and
        // resString reads strings through it.
        hostContext = context;
        if (attrs != null) {
            readAttributes(context, attrs);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Turns repeating back on at reattach only for keys that have a repeater;
        // onDetachedFromWindow clears it, so a posted repeatTask stops rescheduling once the view
        // leaves the window.
        if (repeatTask != null) {
            repeating = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        repeating = false;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 初始化滚轮的重复发送任务
     */
    private void initRepeater() {
        // new Handler() binds to the looper of the thread calling applyLabel; both guards make
        // later label changes reuse one handler and one task.
        if (handler == null) {
            handler = new Handler();
        }
        if (repeatTask == null) {
            repeatTask = new Runnable() {
                @Override
                public void run() {
                    // Returning without reposting ends the loop for good; a new press has to post
                    // the task again.
                    if (callback == null) {
                        return;
                    }
                    if (!repeating) {
                        return;
                    }
                    // lastCode stays -100 until the first scroll press, so a run before that sends
                    // nothing but keeps the loop alive.
                    if (lastCode != -100) {
                        callback.onByteValue(lastCode);
                    }
                    // Reposting gives a 30 ms cycle: holding for 100 ms sends the code at 0 (from
                    // ACTION_DOWN), 30, 60 and 90 ms, and ACTION_UP removes the run pending at 120
                    // ms.
                    handler.postDelayed(this, 30L);
                }
            };
        }
    }

    /**
     * When true, keys in the fallback keyMode branch send no integer code on press, lift or
     * release(); the other modes are unaffected.
     */
    public CustomKeyView setCombination(boolean combination) {
        isCombination = combination;
        return this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // With touch locked, the base view handles the event and no key events are sent.
        if (CoreConfig.touchLocked){ return super.onTouchEvent(event); }
        // Returning false declines the gesture, so its later events are not delivered to this
        // view.
        if (callback == null) return false;
        // A key with neither a code nor a label consumes nothing and falls through to return
        // false.
        if (!TextUtils.isEmpty(keyCode) || !TextUtils.isEmpty(keyLabel)) {
            // Mode 4 (fire) sends the mouse button down or up, posts the press state on EventBus
            // and also forwards the touch to GameStreamActivity; it never reaches the generic
            // handling below.
            if (keyMode == 4) {
                // One holder is reused, so each EventBus post carries the same object with its
                // value updated.
                if (null == stateEvent) {
                    stateEvent = new BooleanHolder(false);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    VibrationHelper.getInstance().vibrate(this.getContext());
                    this.setPressed(true);
                    // keyCode has to parse as a decimal byte (-128..127); Byte.valueOf throws
                    // NumberFormatException otherwise.
                    callback.onByteObjectValue(true, Byte.valueOf(keyCode), false);
                    pressedState = true;
                    stateEvent.setValue(pressedState);
                    EventBus.getDefault().post(stateEvent);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    this.setPressed(false);
                    callback.onByteObjectValue(false, Byte.valueOf(keyCode), false);
                    pressedState = false;
                    stateEvent.setValue(pressedState);
                    if (hostContext instanceof GameStreamActivity) {
                        ((GameStreamActivity)hostContext).onTouchEvent(event);
                    }
                    EventBus.getDefault().post(stateEvent);
                }
                // pressedState is cleared on UP/CANCEL, so DOWN and MOVE are forwarded here and the
                // lift once in its branch above.
                if (hostContext instanceof GameStreamActivity && pressedState) {
                    ((GameStreamActivity)hostContext).onTouchEvent(event);
                }

                return true;
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                VibrationHelper.getInstance().vibrate(this.getContext());
                if (CoreConfig.touchLocked) {
                    setPressed(false);
                } else {
                    setPressed(true);
                }
                // Mode 1 sends the down event now and the matching up event on ACTION_UP.
                if (responseMode == 1) {
                    if (keyMode == 2) {
                        callback.onByteObjectValue(true, Byte.valueOf(keyCode), false);
                    } else if (keyMode == 3) {
                        // Scroll keys send one code at once and schedule the 30 ms repeat;
                        // lastCode keeps the code for repeatTask.
                        lastCode = Byte.valueOf(keyCode);
                        callback.onByteValue(lastCode);
                        handler.postDelayed(repeatTask, 30L);
                    } else if (keyMode == 5) {
                        // Mode 5 sends the label text itself instead of a numeric code.
                        callback.onStringValue(true, keyLabel, false);
                    } else {
                        if (!isCombination) {
                            callback.onIntegerObjectValue(true, Integer.valueOf(keyCode), false);

                        }
                    }


                } else if (responseMode == 2) {
                    // Latch cycle: the first press sends once with the third argument true and the
                    // key stays down; the second press flips toggled to false and sends nothing,
                    // and its lift calls release(), which sends the plain up event.
                    toggled = !toggled;
                    if (toggled) {
                        if (keyMode == 2) {
                            callback.onByteObjectValue(false, Byte.valueOf(keyCode), true);
                        } else if (keyMode == 3) {
                            lastCode = Byte.valueOf(keyCode);
                            callback.onByteValue(lastCode);
                            handler.postDelayed(repeatTask, 30L);
                        } else if (keyMode == 5) {
                            callback.onStringValue(false, keyLabel, true);
                        } else {
                            if (!isCombination) {
                                callback.onIntegerObjectValue(false, Integer.valueOf(keyCode), true);

                            }
                        }
                    }
                }
            }
            // ACTION_CANCEL is treated like ACTION_UP, so a gesture taken over by a parent still
            // releases the key.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (responseMode == 1) {
                    setPressed(false);
                    if (keyMode == 2) {
                        callback.onByteObjectValue(false, Byte.valueOf(keyCode), false);
                    } else if (keyMode == 3) {
                        // Scroll keys have no up event; removing the pending repeat is the whole
                        // release.
                        handler.removeCallbacks(repeatTask);
                    } else if (keyMode == 5) {
                        callback.onStringValue(false, keyLabel, false);
                    } else {
                        if (!isCombination) {
                            callback.onIntegerObjectValue(false, Integer.valueOf(keyCode), false);

                        }
                    }
                } else if (responseMode == 2) {
                    // A latched key stays drawn as pressed after the finger lifts; an unlatched
                    // one is released through release().
                    if (toggled && !CoreConfig.touchLocked) {
                        setPressed(true);
                    } else {
                        release();
                    }
                }
            }

            // A key with a code or label consumes every action, MOVE included, so it keeps
            // receiving the rest of the gesture.
            return true;
        }
        return false;
    }

    /**
     * Clears a mode 2 latch and sends the up event for the current keyMode. It does nothing for
     * other response modes or for keys without a code or label, and it sends the up event even
     * when the key was not latched.
     */
    public void release() {
        if (responseMode != 2) return;
        if (TextUtils.isEmpty(keyCode) && TextUtils.isEmpty(keyLabel)) return;
        toggled = false;
        setPressed(false);
        if (keyMode == 2) {
            callback.onByteObjectValue(false, Byte.valueOf(keyCode), false);
        } else if (keyMode == 3) {
            handler.removeCallbacks(repeatTask);
        } else if (keyMode == 5) {
            callback.onStringValue(false, keyLabel, false);
        } else {
            if (!isCombination) {
                callback.onIntegerObjectValue(false, Integer.valueOf(keyCode), false);

            }
        }

    }

    public String getKeyName() {
        return keyName;
    }

    public String getKeyRealName() {
        // Prefers realLabel, the value key codes are derived from, over the display name.
        if (!TextUtils.isEmpty(realLabel)) {
            return realLabel;
        } else {
            return keyName;
        }
    }

    private String resString(int resId) {
        return hostContext.getString(resId);
    }

    public int getKeyShape() {
        return keyShape;
    }

    public int getRespondMode() {
        return responseMode;
    }




    public void configureSimple(String keyName, String realLabel, float textSizePx) {
        // Gives a rectangular key with no rounded label; passing 0 as the size selects the px30
        // dimension in configure.
        configure(keyName, realLabel, 2, textSizePx, 0);
    }

    /**
     * 配置单独的按键按钮
     *
     * @param keyName     显示的key名称
     * @param realLabel   真实的变量，用于获取键码
     * @param type        按钮形状 1-> 圆角 2-> 矩形
     * @param textSizePx  文本字体大小
     * @param roundRadius 圆角的半径
     */
    public void configure(String keyName, String realLabel, int type, float textSizePx, int roundRadius) {
        // keyShape and realLabel are assigned before setKeyName, so applyLabel and setBackground
        // see the new shape and label.
        this.keyShape = type;
        this.realLabel = realLabel;
        setKeyName(keyName);
        // A size of zero or less falls back to the px30 dimension.
        if (textSizePx <= 0) {
            textSizePx = getResources().getDimension(R.dimen.px30);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        setTextColor(hostContext.getResources().getColor(R.color.dl_virtual_keyboard_text_color));


        // Only a rectangular key with a positive radius gets the base class's rounded label
        // drawing.
        if (2 == type && roundRadius > 0) {
            super.setKeyLabel(TextUtils.isEmpty(realLabel) ? keyName : realLabel, roundRadius, textSizePx);
        }


    }

    /**
     * 配置组合的按键按钮
     *
     * @param keyName          显示的key名称
     * @param realLabel        真实的变量，用于发送按键
     * @param type             按钮形状 1-> 圆角 2-> 矩形
     * @param textSizePx       文本字体大小
     * @param roundRadius      圆角的半径
     */
    public void configureCombo(String keyName, String realLabel, int type, float textSizePx, int roundRadius) {
        this.keyShape = type;
        this.realLabel = realLabel;
        // The name is assigned directly rather than through setKeyName, so applyLabel is skipped:
        // no keyCode is looked up and keyMode is forced to 5.
        this.keyName = keyName;

        keyMode = 5;
        // The combo sends realLabel when one is given, otherwise the display name.
        keyLabel = TextUtils.isEmpty(realLabel) ? keyName : realLabel;
        String realKeyName = "";
        // A literal backslash followed by n marks a line break: the regex \\n matches that
        // two-character pair, and the parts are rejoined with real newlines, so a name typed as
        // Shift\nTab shows on two lines.
        if (keyName.contains("\\n")){
            String[] arr = keyName.split("\\\\n");
            for (int i = 0; i < arr.length; i++) {
                realKeyName+=arr[i];
                if (i!=arr.length-1){
                    realKeyName+="\n";
                }
            }
        }

        // Names without the marker leave realKeyName empty and are shown as given.
        setText(TextUtils.isEmpty(realKeyName)?keyName:realKeyName);

        if (textSizePx <= 0) {
            textSizePx = getResources().getDimension(R.dimen.px30);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        setTextColor(hostContext.getResources().getColor(R.color.dl_virtual_keyboard_text_color));
        // The background is chosen by the display name, not by the label that is sent.
        applyKeyBackground(this.keyName,roundRadius);
    }
    //设置菜单的按键的背景图样
    public void applyKeyBackground(String keyName, int radius) {
        // An unnamed key keeps whatever background it already has.
        if (TextUtils.isEmpty(keyName)) {
            return;
        }
        setGravity(Gravity.CENTER);
        if (keyName.equalsIgnoreCase(resString(R.string.dl_keylabel_select))
                || keyName.equalsIgnoreCase(resString(R.string.dl_keylabel_start))) {
            // Select and Start get evenly rounded corners: radius 20 when none is given, otherwise
            // half the radius.
            setBackground(SelectorDrawables.createRoundedDrawable(CoreConfig.themeColor, "#000000", "#22877b", "#660E4A55", 5, radius <= 0 ? 20 : radius / 2));
        } else if (keyName.equalsIgnoreCase(resString(R.string.dl_keylabel_lt))) {
            //设置不规则边框
            int color = CoreConfig.themeColor;
            float[] roundArray;
            if (radius <= 0) {
                roundArray = new float[]{50, 50, 0, 0, 0, 0, 50, 50};
            } else {
                // radius / 2 is integer division before the widening to float, so a radius of 41
                // gives 20, not 20.5.
                float average = radius / 2;
                roundArray = new float[]{average, average, 0, 0,
                        0, 0, average, average};
            }
            setBackground(SelectorDrawables.createDrawableWithRadii(color, "#000000", "#4bffe3", "#660E4A55", 5, roundArray));
        } else if (keyName.equalsIgnoreCase(resString(R.string.dl_keylabel_rb))) {
            //设置不规则边框
            int color = CoreConfig.themeColor;
            float[] roundArray;
            if (radius <= 0) {
                roundArray = new float[]{50, 50, 0, 0, 0,
                        0, 50, 50};
            } else {
                float average = radius / 2;
                roundArray = new float[]{average, average, 0, 0, 0,
                        0, average, average};
            }
            setBackground(SelectorDrawables.createDrawableWithRadii(color, "#000000", "#4bffe3", "#660E4A55", 5, roundArray));
        } else if (keyName.equalsIgnoreCase(resString(R.string.dl_keylabel_lb))) {
            //设置不规则边框
            int color = CoreConfig.themeColor;
            float[] roundArray;
            if (radius <= 0) {
                // LB and RT use the mirror of the corner pattern shared by LT and RB.
                roundArray = new float[]{
                        0, 0,
                        50, 50,
                        50, 50,
                        0, 0,
                };
            } else {
                float average = radius / 2;
                roundArray = new float[]{
                        0, 0,
                        average, average,
                        average, average,
                        0, 0,
                };
            }
            setBackground(SelectorDrawables.createDrawableWithRadii(color, "#000000", "#4bffe3", "#660E4A55", 5, roundArray));
        } else if (keyName.equalsIgnoreCase(resString(R.string.dl_keylabel_rt))) {
            //设置不规则边框
            int color = CoreConfig.themeColor;
            float[] roundArray;
            if (radius <= 0) {
                roundArray = new float[]{
                        0, 0,
                        50, 50,
                        50, 50,
                        0, 0,
                };
            } else {
                float average = radius / 2;
                roundArray = new float[]{
                        0, 0,
                        average, average,
                        average, average,
                        0, 0,
                };
            }
            setBackground(SelectorDrawables.createDrawableWithRadii(color, "#000000", "#4bffe3", "#660E4A55", 5, roundArray));
        } else if (keyName.equalsIgnoreCase(resString(R.string.dl_keylabel_ls)) || keyName.equalsIgnoreCase(resString(R.string.dl_keylabel_rs))) {
            // Stick keys use the same drawable as square mouse keys in setBackground(String).
            setBackground(SelectorDrawables.createDrawable(CoreConfig.themeColor, "#000000", "#22877b", "#8000ffd8", 2));
        } else if (keyName.equalsIgnoreCase(resString(R.string.dl_keyboard_lfr_right))
                || keyName.equalsIgnoreCase(resString(R.string.dl_keyboard_lfr_left))
                || keyName.equalsIgnoreCase(resString(R.string.dl_keyboard_lfr_up))
                || keyName.equalsIgnoreCase(resString(R.string.dl_keyboard_lfr_down))
                ) {
            //方向键不设置背景
        } else {
            // Any other name gets the same drawable as an ordinary square key in
            // setBackground(String).
            setBackground(SelectorDrawables.createDrawable(CoreConfig.themeColor, "#000000", "#22877b", "#66898989", 5));

        }
    }

    public CustomKeyView setKeyMode(int mode) {
        // Returns this so setters can chain; a mode set after setKeyName replaces the one
        // applyLabel chose.
        keyMode = mode;
        return this;
    }

    public CustomKeyView setRealLabel(String realLabel) {
        this.realLabel = realLabel;
        return this;
    }

    public CustomKeyView setResponseMode(int mode) {
        responseMode = mode;
        return this;
    }

    /**
     * 设置按键名称
     */
    public void setKeyName(String key) {
        this.keyName = key;
        String realKeyName = "";
        if (key.contains("\\n")){
            String[] arr = key.split("\\\\n");
            for (int i = 0; i < arr.length; i++) {
                realKeyName+=arr[i];
                if (i!=arr.length-1){
                    realKeyName+="\n";
                }
            }
        }

        setText(TextUtils.isEmpty(realKeyName)?key:realKeyName);
        // When realLabel is set, it decides the mode, key code and background instead of the
        // display text, so it has to be assigned before this call.
        if (!TextUtils.isEmpty(realLabel)) {
            applyLabel(realLabel);


        } else {
            applyLabel(key);

        }
    }

    /**
     * 根据标签设置背景：鼠标按键和滚轮按键使用高亮样式，其他为普通样式，
     * 形状由 keyShape 决定
     *
     * @param label 按键的标签
     */
    public void setBackground(String label) {
        // This String overload only picks a drawable and hands it to View.setBackground(Drawable).
        if (TextUtils.isEmpty(label)) return;
        // Matching uses contains, so any label that includes a mouse button or scroll name gets
        // the highlighted style.
        if (label.contains(resString(R.string.dl_keylabel_leftkey))||label.contains(resString(R.string.dl_keylabel_rightkey))||label.contains(resString(R.string.dl_keylabel_middlekey))||label.contains(resString(R.string.dl_keylabel_scroll_down_show))||label.contains(resString(R.string.dl_keylabel_scroll_up_show))){
            // keyShape 2 gives square corners; any other value gives rounded corners with radius
            // 20.
            if (keyShape == 2) {
                setBackground(SelectorDrawables.createDrawable(CoreConfig.themeColor, "#000000", "#22877b", "#8000ffd8", 2));
            } else {
                setBackground(SelectorDrawables.createRoundedDrawable(CoreConfig.themeColor, "#000000", "#22877b", "#8000ffd8", 2, 20));
            }
        } else {
            if (keyShape == 2) {
                setBackground(SelectorDrawables.createDrawable(CoreConfig.themeColor, "#000000", "#22877b", "#66898989", 5));
            } else {
                setBackground(SelectorDrawables.createRoundedDrawable(CoreConfig.themeColor, "#000000", "#22877b", "#66898989", 5, 20));
            }

        }

    }

    /**
     * 设置按键事件的对外回调
     */
    public void setVirtualKeyboardCall(DataCallback callback) {
        this.callback = callback;
    }

    /**
     * 根据按键的标签设置按键模式、键码和背景
     *
     * @param label 按键的标签,由{@link #setKeyName(String)}设置的
     */
    private void applyLabel(String label) {
        // An empty label changes nothing, so a key from readAttributes with no name and no real
        // label keeps its XML keyMode and gets no keyCode.
        if (hostContext == null) return;
        if (TextUtils.isEmpty(label)) return;
        if (label.equalsIgnoreCase(resString(R.string.dl_keyboard_lfr_up))
                || label.equalsIgnoreCase(resString(R.string.dl_keyboard_lfr_down))
                || label.equalsIgnoreCase(resString(R.string.dl_keyboard_lfr_left))
                || label.equalsIgnoreCase(resString(R.string.dl_keyboard_lfr_right))
        ) {
            // Direction keys send their label text in mode 5 and get no key code or background
            // here.
            this.keyMode = 5;
            this.keyLabel = label;

        } else {

            // Fire needs an exact match; the other checks use contains. Fire is replaced by the
            // left mouse button, so keyCode and the background follow that button, and mode 4 adds
            // touch forwarding. A label matching none of these keeps the current keyMode (1 by
            // default, or the XML value).
            if (label.equals(hostContext.getString(R.string.dl_keylabel_keyboard_fire))) {
                //开火键转为鼠标左键
                setRealLabel(hostContext.getString(R.string.dl_keylabel_leftkey));
                label = hostContext.getString(R.string.dl_keylabel_leftkey);
                setKeyMode(4);
            } else if (label.contains(hostContext.getString(R.string.dl_keylabel_leftkey))
                    || label.contains(hostContext.getString(R.string.dl_keylabel_rightkey))
                    || label.contains(hostContext.getString(R.string.dl_keylabel_middlekey))
            ) {
                //鼠标按键
                setKeyMode(2);
            } else if (label.contains(hostContext.getString(R.string.dl_keylabel_scroll_down_show)) || label.contains(hostContext.getString(R.string.dl_keylabel_scroll_up_show))) {
                //滚轮上下
                setKeyMode(3);
            }

            //设置键码
            this.keyCode = KeyCodeUtil.getKeyCode(label);
            //滚轮上下
            if (label.contains(resString(R.string.dl_keylabel_scroll_down_show)) || label.contains(resString(R.string.dl_keylabel_scroll_up_show))) {
                //初始化滚轮的重复发送任务
                repeating = true;
                // repeating is set first so a scroll key can repeat before it is attached;
                // onAttachedToWindow sets it again later.
                initRepeater();
            }




            // needSetBg comes from XML; when it is false, both the centring and the background are
            // left to the layout.
            if (needSetBg) {
                //设置布局的居中
                setGravity(Gravity.CENTER);
                //设置背景
                setBackground(label);
            }

        }
    }

    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DLCustomKeyView);
        // Attribute defaults match the field defaults: single press, ordinary key, not a
        // combination, background on.
        responseMode = ta.getInt(R.styleable.DLCustomKeyView_response_mode, 1);
        keyMode = ta.getInt(R.styleable.DLCustomKeyView_key_mode, 1);
        isCombination = ta.getBoolean(R.styleable.DLCustomKeyView_is_combination, false);
        needSetBg = ta.getBoolean(R.styleable.DLCustomKeyView_is_need_set_bg, true);
        realLabel = ta.getString(R.styleable.DLCustomKeyView_real_label);
        // recycle comes after every read, since the TypedArray must not be used once it is
        // recycled.
        ta.recycle();
        //处理名称并且设置
        if (hostContext != null && getText() != null && !TextUtils.isEmpty(getText().toString())) {
            setKeyName(getText().toString().trim());
        } else {
            setKeyName("");
        }

    }
}
