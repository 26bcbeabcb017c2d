/*
 * Draws one on-screen virtual key from a KeyConfig and turns its touches into key, mouse, combo or
 * keyboard-switch events sent through a KeyEventListener. setKeyConfig copies the config into
 * fields and then runs updateFanChart, updateKeyState and updateKeyContent. updateKeyContent
 * normalizes the names, picks showAliasType and hands off to one of several view updaters, which
 * end in refreshLayout(sizeLevel) to set weights, text sizes and backgrounds for the size level.
 * onTouchEvent branches on keyStyle, keyMode and respondMode, where 1 presses while held and 2
 * latches on each touch down. The view also listens on EventBus for combo responses, selection,
 * skill circle editing, edit state and transparency, and it writes to state shared with other
 * code: ApiConstants flags, KeyboardDataManager.selectedSubKeys and the preference store chosen by
 * GameStreamActivity.isLocalMode.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import constants.ApiConstants;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import me.grantland.widget.AutofitTextView;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.ComboResponseBean;
import com.lornelia.gamestream.core.bean.GameHandleTouchEvent;
import com.lornelia.gamestream.core.bean.KeySelectBean;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.SelectorUtil;
import com.lornelia.gamestream.core.utils.Tool;
import com.lornelia.gamestream.core.utils.helper.AnalogSendKeyHelper;
import com.lornelia.gamestream.core.widget.dialog.bean.BoolValue;
import com.lornelia.gamestream.core.widget.dialog.bean.DualFlag;
import com.lornelia.gamestream.core.widget.dialog.bean.EnabledFlag;
import com.lornelia.gamestream.core.widget.dialog.bean.KeyConfigType;
import com.lornelia.gamestream.core.widget.dialog.bean.SkillCircleEvent;
import com.lornelia.gamestream.core.widget.dialog.bean.TransparencyEvent;
import com.lornelia.gamestream.core.widget.toast.ToastHelper;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.AliasCacheHelper;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.KeyCodeUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.VibratorUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ComboKey;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SwitchKeyboard;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.keyboardlist.KeyboardDataManager;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.ChartItem;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.FanChartViewNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.KeyEventListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.combo.ComboManager;

import java.util.ArrayList;
import java.util.List;

public class CustomKeyViewNew extends FrameLayout {

    /**
     * keyStyle values come from KeyConfig.getKeyStyle and keyMode values from getKeyMode. Styles 2
     * and 4 are the multi-key combination styles that can show a fan chart, 5 is a combo sequence
     * and 6 switches keyboards. Mode 5 covers both special mouse keys and the mode-5 group sends
     * in sendKeyEvent.
     */
    private static final int MOUSE_CLICK_KEY_STYLE = 2;
    private static final int MOUSE_FIRE_KEY_STYLE = 4;
    private static final int COMBO_KEY_STYLE = 5;
    private static final int SWITCH_KEYBOARD_KEYSTYLE = 6;
    private static final int SKILL_KEY_SHAPE = 2;
    private static final int SQUARE_KEY_SHAPE = 1;
    private static final int MOUSE_CLICK_KEY_MODE = 2;
    private static final int MOUSE_SCROLL_KEY_MODE = 3;
    private static final int MOUSE_FIRE_KEY_MODE = 4;
    private static final int MOUSE_MULTIPLY_KEY_MODE = 5;
    private static final int SWITCH_KEYBOARD_KEY_MODE = 6;

    private FrameLayout topContent;
    private ImageView iconImage;
    private AutofitTextView aliasText;
    private AutofitTextView nameText;
    private FanChartViewNew fanChart;
    private LinearLayout keyLayout;
    private Context context;
    /**
     * Size bands used by refreshLayout and applyTextSize: 3 or less is small, 4 to 6 is medium and
     * above 6 is large. The default of 5 gives the medium layout until refreshLayout is called.
     */
    private int sizeLevel = 5;
    private int backgroundResId;
    private String imageUrl; // the online path
    private ImageView officialIcon;
    String filesPath; // the local path
    private String imagePressUrl;
    private View selectedView;
    private AnimatorSet animatorSet;
    private View background;
    /**
     * Computed as max(ApiConstants.keyTransparency / 128, 0.5). For example, 96 gives 0.75, and 32
     * gives 0.25, which is raised to 0.5, so a key never drops below half opacity.
     */
    private float alpha;
    /**
     * Read only by the fire-mode branch of onTouchEvent. While it is true, every touch event is
     * forwarded as a GameHandleTouchEvent.
     */
    private boolean pressState = true;
    private int keyShape = SKILL_KEY_SHAPE;
    private int keyStyle = 0;
    private int identity;
    private KeyConfig keyConfig;
    private String keyGroupName;
    private List<SubKeyConfig> skillKeys;
    private List<ComboKey> comboKeys;
    private List<SwitchKeyboard> switchKeyboards;
    /**
     * For combo keys showing a single line, this number is appended to the label. For example,
     * index 2 shows the label followed by "2".
     */
    private int comboIndex = 1;
    private boolean selectedFlag = false;
    /**
     * True while the CustomSelectedView overlay added by toggleSelection is attached as the last
     * child of this layout.
     */
    private boolean circleAdded = false;
    private boolean firstGravity = true;
    /**
     * 0 shows the name on one line, 1 shows the alias above the real name and 2 shows an alias
     * icon. It is recomputed by each update method before refreshLayout reads it.
     */
    private int showAliasType = 0;
    private String aliasIconKey;
    private String keyRealName;
    /**
     * Set only by updateKeyState, and only for ordinary key styles, to the label the key code was
     * looked up from. getmKeyRealName returns it.
     */
    private String mappedRealName = "";
    /**
     * firstTextSize and lastTextSize record the band last applied through setMinTextSize, so the
     * minimum is changed only when the band changes, on the first layout or at level 4.
     */
    private boolean firstTextSize = true;
    private float lastTextSize = 0;
    private String aliasLabel;
    /**
     * Number of lines in keyName after splitting on a literal backslash-n. It sets the alias
     * text's max lines, its layout weight (2 for more than one line, 3 otherwise) and the smaller
     * 8sp size in the medium band.
     */
    private int lineCount;
    /**
     * Result of KeyLabelChecker.countCombinationKeys for the group name. updateKeyContent uses 2
     * and 3 to pick the matching combination background.
     */
    private int fanChartStyle;
    /**
     * True from startComboAnimation until stopAnimation. It keeps a repeated positive combo
     * response from restarting the animation and tells edit-mode handlers there is something to
     * stop.
     */
    private boolean comboPressed = false;
    private boolean animationReset = false;
    /**
     * Filled by parseKeyTexts from the group name and read later by sendKeyEvent, including by
     * runnables that run after a delay.
     */
    private ArrayList<String> keyTexts;

    public CustomKeyViewNew(@NonNull Context context) {
        this(context, null);
    }

    public CustomKeyViewNew(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomKeyViewNew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getKeyStyle() {
        return keyStyle;
    }

    public int getKeyShape(){
        return keyShape;
    }

    public int getRespondMode() {
        return respondMode;
    }

    public int getShowAliasType() {
        return showAliasType;
    }

    public CharSequence getText() {
        // Returns the alias text when it is not empty, otherwise the name text, so the result
        // matches the line that is visually dominant.
        return (!TextUtils.isEmpty(aliasText.getText()) ? aliasText : nameText).getText();
    }

    public KeyConfig getKeyConfig() {
        return keyConfig;
    }

    public void setKeyConfig(KeyConfig keyConfig) {
        // A null config is ignored and every field keeps its earlier value.
        if (keyConfig == null){
            return;
        }
        this.keyConfig = keyConfig;
        this.keyName = keyConfig.getKeyName();
        this.keyRealName = this.keyConfig.getKeyRealName();
        this.aliasIconKey = this.keyConfig.getKeyAliasIcon();
        this.keyStyle = this.keyConfig.getKeyStyle();
        this.skillKeys = this.keyConfig.getKeySkills();
        this.keyGroupName = this.keyConfig.getKeyGroupName();
        this.comboKeys = this.keyConfig.getComboKey();
        this.comboIndex = this.keyConfig.getComboIndex();
        this.switchKeyboards = this.keyConfig.getSwitchKeyboards();
        // The config's mode applies first; a switch-keyboard style overrides it below, and
        // updateKeyState may replace it again from the key label.
        this.keyMode = this.keyConfig.getKeyMode();
        this.keyShape = this.keyConfig.getKeyShape();
        // This hashes the identity of the list object, not its contents. setComboKeyState accepts
        // only responses carrying this exact value, so assigning a new list with equal contents
        // also changes the value it will match.
        this.comboKeysHash = System.identityHashCode(comboKeys);
        this.imageUrl = this.keyConfig.getKeyImageUrl();
        this.imagePressUrl = this.keyConfig.getKeyImagePressUrl();
        // Combo keys need the selected view for the pulsing animation and are always drawn with
        // the skill shape, whatever the config says.
        if (keyStyle == COMBO_KEY_STYLE) {
            if (selectedView == null) {
                ensureSelectedView();
            }
            keyShape = SKILL_KEY_SHAPE;
        }else if (keyStyle == SWITCH_KEYBOARD_KEYSTYLE){
            this.keyMode = SWITCH_KEYBOARD_KEY_MODE;
        }
        // All visual and mode state is rebuilt from the fields set above, so these assignments
        // must finish before this call.
        updateFanChart();
    }

    public String getKeyName() {
        return keyName;
    }

    public String getKeyRealName(){
        // Falls back to the display name when no real name is stored, so callers always get a
        // label if either one is present.
        if (!TextUtils.isEmpty(keyRealName)){
            return keyRealName;
        }
        return keyName;
    }

    public List<SubKeyConfig> getSkillKeys() {
        return skillKeys;
    }

    public List<ComboKey> getComboKeys() {
        return this.comboKeys;
    }

    public List<SwitchKeyboard> getSwitchKeyboards(){
        return this.switchKeyboards;
    }


    public int getKeyMode() {
        return keyMode;
    }

    public String getKeyGroupName() {
        return keyGroupName;
    }

    public int getComboIndex() {
        return comboIndex;
    }

    public void setComboIndex(int comboIndex) {
        this.comboIndex = comboIndex;
    }

    public String getIconAlias(){
        return this.aliasIconKey;
    }

    private void updateIconImages(){
        // The cache key is the two URLs joined. The image is treated as cached only when the
        // active preference store holds this same string under this key.
        String key = imageUrl + imagePressUrl;
        // The files directory is looked up once and then reused.
        if (TextUtils.isEmpty(filesPath)) {
            filesPath = SelectorUtil.getFilesPath(context);
        }
        String copyKey;
        if (GameStreamActivity.isLocalMode){
            copyKey = SPControllerLocal.getInstance().getString(key, "");
        }else {
            copyKey = SPController.getInstance().getString(key, "");
        }
        if (!TextUtils.isEmpty(copyKey) && copyKey.equals(key)) {
            String name;
            // The local file name is the last path segment of the URL placed in the files
            // directory. For example, "a/b/icon.png" becomes filesPath + "/icon.png", and a URL
            // with no slash is used whole.
            if (imageUrl.lastIndexOf("/") != -1) {
                name = filesPath + "/" + imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
            } else {
                name = filesPath + "/" + imageUrl;
            }
            //普通图片本地路径
            Drawable drawable = null;
            if (SelectorUtil.fileIsExists(name)) {
                drawable = Drawable.createFromPath(name);
            }

            String namePress;
            if (imagePressUrl.lastIndexOf("/") != -1) {
                namePress = filesPath + "/" + imagePressUrl.substring(imagePressUrl.lastIndexOf("/") + 1);
            } else {
                namePress = filesPath + "/" + imagePressUrl;
            }
            //加载点击状态的图片
            Drawable drawablePress = null;
            if (SelectorUtil.fileIsExists(namePress)) {
                drawablePress = Drawable.createFromPath(namePress);
            }
            // Both the normal and pressed images must load from disk to build the selector
            // locally. If either is missing, both are fetched again through addSeletorFromNet. The
            // old drawable is cleared first in every branch.
            if (drawable != null && drawablePress != null) {
                officialIcon.setImageDrawable(null);
                SelectorUtil.addSelectorFromDrawable(drawable, drawablePress, officialIcon);
            }else {
                officialIcon.setImageDrawable(null);
                SelectorUtil.addSeletorFromNet(context, imageUrl, imagePressUrl, key, filesPath, officialIcon);
            }
        }else {
            officialIcon.setImageDrawable(null);
            SelectorUtil.addSeletorFromNet(context, imageUrl, imagePressUrl, key, filesPath, officialIcon);
        }
    }

    /**
     * Skill circle selection is limited to the types KeyLabelChecker allows. Adding is refused
     * once eight keys are in KeyboardDataManager.selectedSubKeys, while removing is always
     * allowed. The check and the toggle run under that list's lock.
     */
    public void toggleSelection(){
        boolean allowed = KeyLabelChecker.instance.isAllowedForType(keyMode, keyStyle);
        if (allowed) {
            synchronized (KeyboardDataManager.selectedSubKeys) {
                if (!selectedFlag && KeyboardDataManager.selectedSubKeys.size() >= 8) {
                    ToastHelper.getInstance().show(getContext(), getResources().getString(R.string.dl_skillcircle_create_max_eight));
                } else {
                    selectedFlag = !selectedFlag;
                    setSelected(selectedFlag);
                    GSLog.info("vkvkvk setselected : " + selectedFlag + " , " + identity);
                    // The overlay is added only once, and the SkillCircleEvent tells listeners
                    // which identity joined the circle.
                    if (selectedFlag && !circleAdded) {
                        View cView = new CustomSelectedView(getContext());
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        cView.setLayoutParams(params);
                        addView(cView);
                        circleAdded = true;
                        EventBus.getDefault().post(new SkillCircleEvent(true, identity));
                    } else if (!selectedFlag && circleAdded) {
                        // This removes the last child, so while the key is selected no other view
                        // may be added after the overlay, or the wrong child would be removed.
                        removeViewAt(getChildCount() - 1);
                        circleAdded = false;
                        EventBus.getDefault().post(new SkillCircleEvent(false,identity));
                    }
                }
            }
        }else {
            ToastHelper.getInstance().show(getContext(), getResources().getString(R.string.dl_grey_cannot_create_skill_circle));
        }
    }

    /**
     * Mouse combination styles have their name replaced by the combination label and combo styles
     * by the combo label before the alias is applied. Type 2 stores an icon key, type 1 swaps in a
     * text alias and type 0 removes the alias.
     */
    public void setAlias(int aliasType, String alias) {
        if (keyStyle != MOUSE_CLICK_KEY_STYLE && keyStyle != MOUSE_FIRE_KEY_STYLE) {
            if (keyStyle == COMBO_KEY_STYLE) {
                keyName = context.getString(R.string.dl_keylabel_keyboard_combo);
            }
        } else {
            keyName = context.getString(R.string.dl_keylabel_keyboard_combination);
        }
        if (aliasType == 2) {
            this.aliasIconKey = alias;
        } else if (aliasType == 1) {
            this.aliasIconKey = "";
            if (TextUtils.isEmpty(keyRealName)) {
                keyRealName = keyName;
            }
            keyName = alias;
        } else if (aliasType == 0) {
            this.aliasIconKey = "";
            if (!TextUtils.isEmpty(keyRealName)) {
                keyName = keyRealName;
            }
            if (keyStyle == MOUSE_CLICK_KEY_STYLE || keyStyle == MOUSE_FIRE_KEY_STYLE) {
                keyName = "";
            }
            keyRealName = "";
        }
        // Only the content is refreshed here. keyMode and keyCodeText keep the values set when the
        // config was applied.
        updateKeyContent();
    }

    private void startComboAnimation(){
        // The selected view sits at index 0 under the inflated content and shows backgroundResId
        // at half the key alpha. That resource was chosen by refreshLayout for the current size
        // level.
        ensureSelectedView();
        selectedView.setVisibility(VISIBLE);
        selectedView.setBackground(getResources().getDrawable(backgroundResId));
        selectedView.setAlpha(alpha * 0.5f);
        // The selected view fades alpha to 0.1 and back while the background fades the opposite
        // way, so the two cross-fade every 900 ms, repeating without end. The flag is left true
        // here, so later calls also build a new set using the current alpha.
        if (animatorSet == null || animationReset) {
            animationReset = true;
            animatorSet = new AnimatorSet();
            ObjectAnimator animator = ObjectAnimator.ofFloat(selectedView, View.ALPHA, alpha, 0.1f, alpha);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(background, View.ALPHA, 0.1f, alpha, 0.1f);
            animator2.setInterpolator(new LinearInterpolator());
            animator2.setRepeatCount(ValueAnimator.INFINITE);
            animatorSet.setDuration(900);
            animatorSet.play(animator).with(animator2);
        }
        if (!animatorSet.isRunning()){
            animatorSet.start();
        }
        comboPressed = true;
    }

    private void stopAnimation(){
        // Cancelling can leave the alpha values partway through, so the selected view is hidden
        // and the background and official icon are put back to the key alpha.
        setPressed(false);
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        if (selectedView != null) {
            selectedView.setVisibility(GONE);
        }
        if (background != null) {
            background.setAlpha(alpha);
        }
        if (officialIcon != null && officialIcon.getVisibility() == VISIBLE) {
            officialIcon.setAlpha(alpha);
        }
        comboPressed = false;
    }

    /**
     * 组合键手柄id值
     * */
    private int comboKeysHash;

    /**
     * Mode 1 presses while the finger is down and mode 2 latches on each touch down. Returns this
     * so calls can be chained.
     */
    public CustomKeyViewNew setSkillRespondMode(int mode) {
        this.respondMode = mode;
        return this;
    }

    /**
     * Latched state for respondMode 2. It flips on every ACTION_DOWN and is cleared by
     * onKeyReleased.
     */
    private boolean pressedToggle = false;
    private int respondMode = 1;


    private int keyMode = 0;
    private String keyCodeText;
    private String keyName = "";
    /**
     * -100 means no scroll code has been captured yet. The repeat runnable sends nothing and stops
     * while it holds that value.
     */
    private byte pressedByte = -100;
    /**
     * Gate for the scroll repeat loop. It is set when a scroll key is mapped or reattached and
     * cleared on detach, which ends any loop still posted.
     */
    private boolean repeating = false;
    public KeyEventListener virtualKeyboardCall;
    /**
     * Posts the delayed mode-5 sends in sendKeyEvent to the main looper. The scroll repeat uses
     * the separate handler field.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single BoolValue instance is reused and its value is changed before each post, so
     * subscribers see the value current at the time they read it.
     */
    private BoolValue pressEvent;

    private CustomKeyViewNew setKeyMode(int keyMode) {
        this.keyMode = keyMode;
        return this;
    }

    /**
     * Splits the group name on "@". For example, "Ctrl@Shift@A" gives three ChartItems and
     * keyTexts [Ctrl, Shift, A]. An empty text returns an empty list and leaves keyTexts as it
     * was. Trailing empty parts are dropped by String.split.
     */
    private List<ChartItem> parseKeyTexts(String keyText) {
        List<ChartItem> chartItems = new ArrayList<ChartItem>();
        if (TextUtils.isEmpty(keyText)) {
            return chartItems;
        }
        String[] parts = keyText.split("@");
        if (keyTexts == null) {
            keyTexts = new ArrayList<>();
        } else {
            keyTexts.clear();
        }
        if (parts != null && parts.length > 0) {
            for (int i = 0; i < parts.length; i++) {
                keyTexts.add(parts[i]);
                chartItems.add(new ChartItem(parts[i]));
            }
        }
        return chartItems;
    }

    private void ensureSelectedView(){
        // Created at most once and inserted at index 0 so it draws beneath the inflated content.
        // It stays GONE until the combo animation shows it.
        if (selectedView == null) {
            selectedView = new View(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            selectedView.setLayoutParams(params);
            addView(selectedView, 0);
            selectedView.setVisibility(GONE);
        }
    }

    /**
     * Guard for mode-5 sends; sendKeyEvent's own description covers its rules.
     */
    private boolean comboUploadFlag = true ;
    /**
     * Time at which the last mode-5 press sends were posted, so a release can be scheduled no
     * earlier than that.
     */
    private long pressSendTime;

    /**
     * Mode 5 sends every entry of keyTexts through the main handler, press events after 100 ms and
     * release events after 10 ms, but never before the pending press events. Other modes send the
     * entries at once, in list order.
     * comboUploadFlag is cleared at the start of a mode-5 release and set again only after the
     * release sends are posted; a mode-5 call made while it is false is dropped.
     */
    private void sendKeyEvent(final int mode, final boolean pressed) {
        if (mode == 5){
            for (int i = 0; i < keyTexts.size(); i++){
                String keyLog = keyTexts.get(i) + "---" + pressed;
            }
        }

        if (mode == 5 && !comboUploadFlag){
            return;
        }

        if (mode == 5 && !pressed){
            comboUploadFlag = false;
        }

        // Every call that passes the guard marks combination use in the preference store for the
        // current mode.
        if (GameStreamActivity.isLocalMode){
            SPControllerLocal.getInstance().setBooleanValue("key_is_combination_upload",true);
        }else {
            SPController.getInstance().setBooleanValue("key_is_combination_upload",true);
        }

        // The helper is initialised once with the listener current at that moment.
        if (!AnalogSendKeyHelper.getInstance().isInit()) {
            AnalogSendKeyHelper.getInstance().init(virtualKeyboardCall);
        }
        if (keyTexts != null && keyTexts.size() > 0) {
            // Example: a press at uptime 1000 is scheduled for 1100. A release at 1040 would be
            // 1050, but it is raised to 1100, and because it is posted later it runs after the
            // press sends.
            long sendTime = SystemClock.uptimeMillis() + (pressed ? 100 : 10);
            if (mode == 5) {
                if (pressed) {
                    pressSendTime = sendTime;
                } else {
                    sendTime = Math.max(sendTime, pressSendTime);
                }
            }
            // Mode 1 and other modes call sendKey directly on the current thread, one entry at a
            // time in list order.
            for (int i = 0; i < keyTexts.size(); i++) {
                if (mode == 5){
                    final int keyIndex = i;
                    // The runnable reads keyTexts when it runs, not when it is posted, so
                    // parseKeyTexts must not refill keyTexts while these sends are pending. Posts
                    // with the same time run in posting order, which keeps the key order of the
                    // group.
                    mainHandler.postAtTime(new Runnable() {
                        @Override
                        public void run() {
                            AnalogSendKeyHelper.getInstance().sendKey(keyTexts.get(keyIndex), mode, pressed);
                        }
                    }, sendTime);
                }else {
                    AnalogSendKeyHelper.getInstance().sendKey(keyTexts.get(i), mode, pressed);
                }
            }

            if (!pressed && mode == 5){
                comboUploadFlag = true;
            }
        }
    }

    /**
     * This registration is paired with the unregister in onDetachedFromWindow; a view attached
     * again registers again in onAttachedToWindow.
     */
    private void initView(Context context) {
        this.context = context;
        // The layout must contain every id looked up below. The update methods use these views
        // without null checks, except background and officialIcon, which updateKeyContent looks up
        // again if they are null.
        LayoutInflater.from(context).inflate(R.layout.dl_view_vkey, this);
        this.contentLayout = findViewById(R.id.dl_view_key_ll_content);
        officialIcon = findViewById(R.id.dl_view_key_iv_official_keyboard);
        background = findViewById(R.id.view_background);
        keyLayout = findViewById(R.id.llt_key_view);
        topContent = findViewById(R.id.flt_top_content);
        topIcon = findViewById(R.id.llt_top_icon);
        topText = findViewById(R.id.llt_top_text);
        iconImage = findViewById(R.id.img_icon);
        iconTopView = findViewById(R.id.view_icon_top);
        iconBottomView = findViewById(R.id.view_icon_bottom);
        aliasText = findViewById(R.id.tv_alias);
        nameText = findViewById(R.id.tv_key_name);
        EventBus.getDefault().register(this);
    }


    private FrameLayout contentLayout;
    private LinearLayout topIcon;
    private LinearLayout topText;
    private View iconTopView;
    private View iconBottomView;

    /**
     * Records the level and lays the key out. Branches are tried in this order: mouse combination
     * keys without an alias, mouse or scroll labels, the switch style, square keys outside mode 5,
     * mode-5 special keys, and then the default text or icon layout.
     */
    public void refreshLayout(int level){
        sizeLevel = level;
        // Combination keys with no alias show only the fan chart, and all text and icons are
        // hidden.
        if ((this.keyStyle == MOUSE_CLICK_KEY_STYLE || this.keyStyle == MOUSE_FIRE_KEY_STYLE) && (showAliasType == 0)) {
            fanChart.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.GONE);
            aliasText.setVisibility(View.GONE);
            iconImage.setVisibility(View.GONE);
        } else {
            String name = TextUtils.isEmpty(keyRealName) ? keyName : keyRealName;
            if ((KeyLabelChecker.instance.isMouseKey(name)) || (KeyLabelChecker.instance.isScrollKey(name))) {
                updateMouseKeyView(level);
            } else if (this.keyStyle == SWITCH_KEYBOARD_KEYSTYLE){
                updateSwitchKeyView(level);
            } else if (keyShape == SQUARE_KEY_SHAPE && keyMode != MOUSE_MULTIPLY_KEY_MODE) {//补间按键样式
                updateSquareKeyView(level);
            } else if (keyMode == MOUSE_MULTIPLY_KEY_MODE && updateSpecialKeyView(name, level) && this.keyStyle != MOUSE_FIRE_KEY_STYLE) {
                // already laid out by updateSpecialKeyView
            } else {
                if (showAliasType == 2) {//按别名获取显示
                    topIcon.setVisibility(View.VISIBLE);
                    topText.setVisibility(View.GONE);
                } else if (showAliasType == 1) {//别名别名显示两行
                    topIcon.setVisibility(View.GONE);
                    topText.setVisibility(View.VISIBLE);
                } else {//其他显示一行
                    topText.setVisibility(View.VISIBLE);
                    nameText.setVisibility(View.GONE);
                }
                // Layout weights are set before the sizes, because the weights depend on lineCount
                // and showAliasType.
                setLayoutParam(level);
                // Small keys always use the one-line background, 8sp alias text and no name line.
                // backgroundResId is also recorded for the combo animation.
                if (level <= 3) {
                    aliasText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                    nameText.setVisibility(View.GONE);
                    backgroundResId = R.mipmap.dl_ic_normal_one;
                    background.setBackground(null);
                    background.setBackground(getResources().getDrawable(R.drawable.dl_pic_normal_vkey_one));
                } else if (level <= 6) {
                    if (showAliasType != 0) {//别名两行
                        nameText.setVisibility(View.VISIBLE);
                        backgroundResId = R.mipmap.dl_ic_normal_two;
                        background.setBackground(null);
                        background.setBackground(getResources().getDrawable(R.drawable.dl_pic_normal_vkey_two));
                    } else {
                        backgroundResId = R.mipmap.dl_ic_normal_one;
                        background.setBackground(null);
                        background.setBackground(getResources().getDrawable(R.drawable.dl_pic_normal_vkey_one));
                    }
                    // The minimum is reset when first laid out, when coming down from the large
                    // band, or at level 4. For example, level 7 then level 5 lowers the minimum
                    // from 12 to 10, or to 8 for a multi-line alias. Level 4 leaves firstTextSize
                    // set so a later 5 or 6 still applies its own minimum.
                    if ((firstTextSize || lastTextSize > 10f || level == 4)) {
                        lastTextSize = 10f;
                        if (level != 4) {
                            firstTextSize = false;
                        }
                        aliasText.setMinTextSize(TypedValue.COMPLEX_UNIT_SP, level == 4 || lineCount > 1 ? 8 : 10);
                    }
                    // The alias uses 8sp at level 4 or for multi-line aliases, 10sp otherwise, and
                    // the name line is always 8sp.
                    aliasText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (level == 4 || lineCount > 1 ? 8 : 10));
                    nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (8));
                } else {
                    if (showAliasType != 0) {//别名两行
                        nameText.setVisibility(View.VISIBLE);
                        backgroundResId = R.mipmap.dl_ic_normal_two;
                        background.setBackground(null);
                        background.setBackground(getResources().getDrawable(R.drawable.dl_pic_normal_vkey_two));
                    } else {
                        backgroundResId = R.mipmap.dl_ic_normal_one;
                        background.setBackground(null);
                        background.setBackground(getResources().getDrawable(R.drawable.dl_pic_normal_vkey_one));
                    }
                    // Large keys use a 12sp alias and a 10sp name. The minimum is set again only
                    // when coming from a smaller band or on the first layout.
                    if ((firstTextSize || lastTextSize < 12f)) {
                        firstTextSize = false;
                        lastTextSize = 12;
                        aliasText.setMinTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    }
                    aliasText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                }
            }
        }
    }

    private void setMouseKeyContent(int drawableId){
        // With no alias, an "official" icon key shows the downloaded image instead of the content
        // layout. Any other key shows the given mouse drawable behind the content.
        if (showAliasType == 0){
            if (isOfficialKey()){
                contentLayout.setVisibility(GONE);
                officialIcon.setVisibility(VISIBLE);
                updateIconImages();
            }else {
                contentLayout.setVisibility(VISIBLE);
                officialIcon.setVisibility(GONE);
                background.setBackground(null);
                background.setBackground(getResources().getDrawable(drawableId));
            }
        }else {
            contentLayout.setVisibility(VISIBLE);
            officialIcon.setVisibility(GONE);
            background.setBackground(null);
            background.setBackground(getResources().getDrawable(drawableId));
        }
    }

    /**
     *  非补间 键盘按键样式
     * */
    private void updateSquareKeyView(int level){
        // Square keys show one text row with no name line. The alias weight is 2 or 3 by lineCount
        // and the top area weight is 150, and text sizes follow the level band through
        // applyTextSize.
        topIcon.setVisibility(View.GONE);
        topText.setVisibility(View.VISIBLE);
        nameText.setVisibility(View.GONE);
        LinearLayout.LayoutParams aliasParams = (LinearLayout.LayoutParams) aliasText.getLayoutParams();
        aliasParams.weight = lineCount > 1 ? 2 : 3;
        aliasText.setLayoutParams(aliasParams);
        LinearLayout.LayoutParams topParam1 = (LinearLayout.LayoutParams) topContent.getLayoutParams();
        topParam1.weight = 150;
        topContent.setLayoutParams(topParam1);
        applyTextSize(level, false);
        background.setBackground(null);
        background.setBackground(getResources().getDrawable(R.drawable.dl_square_key_bg));
    }

    private boolean isOfficialKey(){
        // The alias icon key "official" marks keys drawn from imageUrl and imagePressUrl rather
        // than from text or a cached icon.
        return (!TextUtils.isEmpty(aliasIconKey)) && (aliasIconKey.equals("official"));
    }

    private void updateMouseKeyView(int level){
        LinearLayout.LayoutParams aliasParams = (LinearLayout.LayoutParams) aliasText.getLayoutParams();
        aliasParams.weight = lineCount > 1 ? 2 : 3;
        aliasText.setLayoutParams(aliasParams);
        LinearLayout.LayoutParams topParam1 = (LinearLayout.LayoutParams) topContent.getLayoutParams();
        // The top area takes weight 150 on small keys and 90 on larger ones, which leaves room for
        // the name line.
        topParam1.weight = level <= 3 ? 150 : 90;
        topContent.setLayoutParams(topParam1);
        String realName = TextUtils.isEmpty(keyRealName) ? keyName :keyRealName;
        // The label is matched by substring in this order: left, right, scroll up, scroll down,
        // middle. The first match wins, and if none match the background stays as it was.
        if (realName.contains(context.getString(R.string.dl_keylabel_leftkey))){
            setMouseKeyContent(R.drawable.dl_mouse_left);
        }else if (realName.contains(context.getString(R.string.dl_keylabel_rightkey))){
            setMouseKeyContent(R.drawable.dl_mouse_right);
        }else if (realName.contains(context.getString(R.string.dl_keylabel_scroll_up_show))){
            setMouseKeyContent(R.drawable.dl_scroll_up);
        }else if (realName.contains(context.getString(R.string.dl_keylabel_scroll_down_show))){
            setMouseKeyContent(R.drawable.dl_scroll_down);
        }else if (realName.contains(context.getString(R.string.dl_keylabel_middlekey))){
            setMouseKeyContent(R.drawable.dl_mouse_middle);
        }
        // Centering is applied only on the first mouse layout.
        if (firstGravity){
            firstGravity = false;
            nameText.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        // With no separate alias, the name is copied into the alias line only on small keys, where
        // nameText is hidden. On larger keys the alias line is blanked and the name shows in
        // nameText instead.
        if((TextUtils.isEmpty(keyRealName) || TextUtils.isEmpty(keyName) || keyRealName.equalsIgnoreCase(keyName)) && nameText.getText() != null){
            aliasText.setText(level <= 3 ? nameText.getText().toString() : "");
        }
        applyTextSize(level,true);
    }

    /**
     * 设置文字大小
     */
    private void applyTextSize(int level, boolean hasName) {
        // hasName decides whether nameText visibility and size are managed here. Callers that have
        // already hidden the name pass false.
        if (level <= 3) {
            aliasText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
            if (hasName) {
                nameText.setVisibility(View.GONE);
            }
        } else if (level <= 6) {
            if (firstTextSize || lastTextSize > 10f || level == 4) {
                if (level != 4) {
                    firstTextSize = false;
                }
                lastTextSize = 10f;
                aliasText.setMinTextSize(TypedValue.COMPLEX_UNIT_SP, level == 4 || lineCount > 1 ? 8 : 10);
            }
            aliasText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (level == 4 || lineCount > 1 ? 8 : 10));
            if (hasName) {
                nameText.setVisibility(View.VISIBLE);
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (8));
            }
        } else {
            if (firstTextSize || lastTextSize < 12f) {
                firstTextSize = false;
                lastTextSize = 12;
                aliasText.setMinTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            }
            aliasText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            if (hasName) {
                nameText.setVisibility(View.VISIBLE);
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            }
        }
    }

    @SuppressLint("ResourceType")
    private boolean updateSpecialKeyView(String realName, int level){
        if (KeyLabelChecker.instance.isTriggerKey(realName)){
            topIcon.setVisibility(View.GONE);
            topText.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.GONE);
            LinearLayout.LayoutParams aliasParams = (LinearLayout.LayoutParams) aliasText.getLayoutParams();
            aliasParams.weight = lineCount > 1 ? 2 : 3;
            aliasText.setLayoutParams(aliasParams);
            LinearLayout.LayoutParams topParam1 = (LinearLayout.LayoutParams) topContent.getLayoutParams();
            topParam1.weight = 150;
            topContent.setLayoutParams(topParam1);
            applyTextSize(level, false);
            background.setBackground(null);
            background.setBackground(getResources().getDrawable(R.drawable.dl_lt_bg));
            // The RT and RB labels reuse the LT background rotated by a half turn.
            if(realName.equalsIgnoreCase(context.getString(
                    R.string.dl_keylabel_rt)) || realName.equalsIgnoreCase(context.getString(
                    R.string.dl_keylabel_rb))){
                background.setRotation(180);
            }
            return true;
        }else if(KeyLabelChecker.instance.isSelectOrStartKey(realName)){

            topIcon.setVisibility(View.VISIBLE);
            topText.setVisibility(View.GONE);
            nameText.setVisibility(View.GONE);
            LinearLayout.LayoutParams topParam1 = (LinearLayout.LayoutParams) topContent.getLayoutParams();
            topParam1.weight = 150;
            topContent.setLayoutParams(topParam1);
            // The icon column gets weights 35, 80 and 35, the same proportions setLayoutParam uses
            // for small icon keys.
            LinearLayout.LayoutParams iconLayoutParams = (LinearLayout.LayoutParams) iconTopView.getLayoutParams();
            iconLayoutParams.weight = 35f;
            iconTopView.setLayoutParams(iconLayoutParams);
            LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) iconImage.getLayoutParams();
            iconParams.weight = 80f;
            iconImage.setLayoutParams(iconParams);
            LinearLayout.LayoutParams iconBottomLayoutParams = (LinearLayout.LayoutParams) iconBottomView.getLayoutParams();
            iconBottomLayoutParams.weight = 35f;
            iconBottomView.setLayoutParams(iconBottomLayoutParams);


            background.setBackground(null);
            background.setBackground(getResources().getDrawable(R.drawable.dl_pic_normal_vkey_one));
            if (realName.equalsIgnoreCase(context.getString(R.string.dl_keylabel_select))) {
                DLImageLoader.getInstance().displayImage(iconImage,  R.drawable.dl_alias_handle_select);
            } else if (realName.equalsIgnoreCase(context.getString(R.string.dl_keylabel_start))) {
                DLImageLoader.getInstance().displayImage(iconImage, R.drawable.dl_alias_handle_start);
            }
            return true;
        }
        return KeyLabelChecker.instance.isLfrDirectionKey(realName);
    }

    /**
     * Small keys use a top weight of 150, with icon weights 35, 80 and 35 for alias icons. Larger
     * keys with an alias use 90, with icon weights 18, 64 and 8. Larger keys without an alias keep
     * whatever weights they had.
     */
    private void setLayoutParam(int level){
        LinearLayout.LayoutParams aliasParams = (LinearLayout.LayoutParams) aliasText.getLayoutParams();
        aliasParams.weight = lineCount > 1 ? 2 : 3;
        aliasText.setLayoutParams(aliasParams);
        if (level <= 3) {
            LinearLayout.LayoutParams topParam1 = (LinearLayout.LayoutParams) topContent.getLayoutParams();
            topParam1.weight = 150;
            topContent.setLayoutParams(topParam1);
            if (showAliasType == 2) {
                LinearLayout.LayoutParams iconTopparams = (LinearLayout.LayoutParams) iconTopView.getLayoutParams();
                iconTopparams.weight = 35f;
                iconTopView.setLayoutParams(iconTopparams);
                LinearLayout.LayoutParams iconparams = (LinearLayout.LayoutParams) iconImage.getLayoutParams();
                iconparams.weight = 80f;
                iconImage.setLayoutParams(iconparams);
                LinearLayout.LayoutParams iconBottomparams = (LinearLayout.LayoutParams) iconBottomView.getLayoutParams();
                iconBottomparams.weight = 35f;
                iconBottomView.setLayoutParams(iconBottomparams);
            }
        } else {
            if (showAliasType != 0) {
                LinearLayout.LayoutParams topParam1 = (LinearLayout.LayoutParams) topContent.getLayoutParams();
                topParam1.weight = 90;
                topContent.setLayoutParams(topParam1);
                if (showAliasType == 2) {
                    LinearLayout.LayoutParams iconTopparams = (LinearLayout.LayoutParams) iconTopView.getLayoutParams();
                    iconTopparams.weight = 18f;
                    iconTopView.setLayoutParams(iconTopparams);
                    LinearLayout.LayoutParams iconparams = (LinearLayout.LayoutParams) iconImage.getLayoutParams();
                    iconparams.weight = 64f;
                    iconImage.setLayoutParams(iconparams);
                    LinearLayout.LayoutParams iconBottomparams = (LinearLayout.LayoutParams) iconBottomView.getLayoutParams();
                    iconBottomparams.weight = 8f;
                    iconBottomView.setLayoutParams(iconBottomparams);
                }
            }
        }
    }

    private void ensureRepeatRunnable() {
        // new Handler() binds to the looper of the calling thread, so this must run on a thread
        // with a looper. onTouchEvent uses both objects only for scroll keys, which are the only
        // keys that call this.
        if (handler == null) {
            handler = new Handler();
        }
        if (repeatRunnable == null) {
            repeatRunnable = new Runnable() {
                @Override
                public void run() {
                    // The runnable sends one repeat and posts itself again 30 ms later. It stops
                    // when the listener is missing, repeating is false or no code has been
                    // captured, and also when removeCallbacks runs on release.
                    if (virtualKeyboardCall != null && repeating && pressedByte != -100) {
                        virtualKeyboardCall.repeatKey(pressedByte);
                        handler.postDelayed(this, 30);
                    }
                }
            };
        }
    }

    private void updateAliasView(){
        // Mode-5 special keys count as aliased when the real name differs from the name, ignoring
        // case.
        if (!TextUtils.isEmpty(keyRealName) &&
                !keyRealName.equalsIgnoreCase(keyName)){
            showAliasType = 1;
        }else {
            showAliasType = 0;
        }
        String name = TextUtils.isEmpty(keyRealName) ? keyName : keyRealName;
        // Trigger keys show only alias text, left/right direction keys hide the whole key layout,
        // and select/start keys show only an icon. Other labels keep their current visibility.
        if (KeyLabelChecker.instance.isTriggerKey(name)){
            iconImage.setVisibility(View.GONE);
            aliasText.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.GONE);
            aliasText.setText(!TextUtils.isEmpty(aliasLabel) ? aliasLabel : keyName);
        } else if (KeyLabelChecker.instance.isLfrDirectionKey(name)) {
            keyLayout.setVisibility(GONE);
        } else if (KeyLabelChecker.instance.isSelectOrStartKey(name)) {
            iconImage.setVisibility(View.VISIBLE);
            aliasText.setVisibility(View.GONE);
            nameText.setVisibility(View.GONE);
        }
        refreshLayout(sizeLevel);
    }

    private void updateFanChart(){
        // The fan chart is built only for mouse combination styles that have a group name. It is
        // inserted at index 1, above the inflated content, and on later configs it is only asked
        // to lay out again.
        if ((this.keyStyle == MOUSE_CLICK_KEY_STYLE || this.keyStyle == MOUSE_FIRE_KEY_STYLE) && !TextUtils.isEmpty(keyGroupName)) {
            if (fanChart == null) {
                fanChart = new FanChartViewNew(context);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                fanChart.setLayoutParams(params);
                addView(fanChart, 1);
            } else {
                fanChart.requestLayout();
            }
            if (TextUtils.isEmpty(keyGroupName)) {
                return;
            }
            // The group name is counted and parsed again on each config, so keyTexts always
            // matches the current group.
            fanChartStyle = KeyLabelChecker.instance.countCombinationKeys(keyGroupName);
            fanChart.setFanChartData(parseKeyTexts(keyGroupName));
            keyShape = SKILL_KEY_SHAPE;
        }
        // Runs for every key style, not only combination keys, and rebuilds content and key mode.
        updateKeyState();
    }

    private void updateAliasOnlyView(){
        // Square keys show only alias text: the multi-line aliasLabel when present, otherwise the
        // name.
        if (!TextUtils.isEmpty(keyRealName) &&
                !keyName.equalsIgnoreCase(keyRealName)) {
            showAliasType = 1;
        } else {
            showAliasType = 0;
        }
        iconImage.setVisibility(View.GONE);
        aliasText.setVisibility(View.VISIBLE);
        nameText.setVisibility(View.GONE);
        aliasText.setText(!TextUtils.isEmpty(aliasLabel) ? aliasLabel : keyName);
        refreshLayout(sizeLevel);
    }

    private void updateComboView(){
        if (!TextUtils.isEmpty(keyRealName) &&
                !keyName.equalsIgnoreCase(keyRealName)) {
            showAliasType = 1;
        } else {
            showAliasType = 0;
        }
        // Switch-keyboard keys put the alias in the top line only when it differs from the real
        // name. refreshLayout then reaches updateSwitchKeyView for the rest of the layout.
        if (showAliasType == 1) {
            aliasText.setText(TextUtils.isEmpty(keyName) ? keyRealName : keyName);
        } else {
            aliasText.setText("");
        }
        refreshLayout(sizeLevel);
    }

    @SuppressLint("ResourceType")
    private void updateSwitchKeyView(int level){
        LinearLayout.LayoutParams aliasParams = (LinearLayout.LayoutParams) aliasText.getLayoutParams();
        aliasParams.weight = lineCount > 1 ? 2 : 3;
        aliasText.setLayoutParams(aliasParams);
        if (showAliasType == 1) {//按钮名称两行
            topIcon.setVisibility(View.GONE);
            topText.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams topParam = (LinearLayout.LayoutParams) topContent.getLayoutParams();
            topParam.weight = level > 3 ? 90 : 150;
            topContent.setLayoutParams(topParam);
            applyTextSize(level,true);
            if (level <= 3) {
                nameText.setText(TextUtils.isEmpty(keyRealName) ? keyName : keyRealName);
                background.setBackground(null);
                background.setBackground(getResources().getDrawable(R.drawable.dl_pic_normal_vkey_one));
            } else {
                aliasText.setText(!TextUtils.isEmpty(aliasLabel) ? aliasLabel : keyName);
                nameText.setText(TextUtils.isEmpty(keyRealName) ? keyName : keyRealName);
                background.setBackground(null);
                background.setBackground(getResources().getDrawable(R.drawable.dl_pic_normal_vkey_two));
            }
        } else {//不足两行
            topIcon.setVisibility(View.VISIBLE);
            topText.setVisibility(View.GONE);
            nameText.setVisibility(View.GONE);
            LinearLayout.LayoutParams topParam = (LinearLayout.LayoutParams) topContent.getLayoutParams();
            topParam.weight = 150;
            topContent.setLayoutParams(topParam);
            DLImageLoader.getInstance().displayImage(iconImage, R.drawable.dl_alias_switch);
            background.setBackground(null);
            background.setBackground(getResources().getDrawable(R.drawable.dl_pic_normal_vkey_one));
        }
    }

    private void updateKeyContent() {

        GSLog.info("vkvkvk setKeyName = " + keyName + " , " + keyRealName + " , " + aliasIconKey);
        // Alpha is computed again on every content update so keys built after a transparency
        // change start with the new value.
        alpha = Math.max(ApiConstants.keyTransparency / 128f, 0.5f);
        // The view lookups are repeated only when the fields are null. If a view is missing the
        // method stops, with no layout or fan chart change.
        if ((background == null && (background = findViewById(R.id.view_background)) == null)) {
            return;
        }
        background.setAlpha(alpha);

        if ((officialIcon == null && (officialIcon = (ImageView) findViewById(R.id.dl_view_key_iv_official_keyboard)) == null)) {
            return;
        }
        officialIcon.setAlpha(alpha);
        // Both names are capitalized on every update, so a label that is already capitalized goes
        // through unchanged.
        if (!TextUtils.isEmpty(keyRealName)) {
            this.keyRealName = CommonUtils.capitalize(keyRealName);
        }
        if (!TextUtils.isEmpty(keyName)) {
            this.keyName = CommonUtils.capitalize(keyName);
        }

        // A combination key with no name and no icon becomes a pure fan chart. Values 2 and 3 of
        // fanChartStyle pick the background, and the method returns before refreshLayout. With a
        // name, the combination label becomes the real name so the user name shows as an alias
        // above it.
        if (keyStyle == MOUSE_CLICK_KEY_STYLE || keyStyle == MOUSE_FIRE_KEY_STYLE) {
            if (TextUtils.isEmpty(keyName) && TextUtils.isEmpty(aliasIconKey)) {
                fanChart.setVisibility(View.VISIBLE);
                if (fanChartStyle == 2) {
                    background.setBackground(null);
                    background.setBackground(getResources().getDrawable(R.drawable.dl_pic_combination_two));
                } else if (fanChartStyle == 3) {
                    background.setBackground(null);
                    background.setBackground(getResources().getDrawable(R.drawable.dl_pic_combination_three));
                }
                showAliasType = 0;
                nameText.setVisibility(View.GONE);
                aliasText.setVisibility(View.GONE);
                iconImage.setVisibility(View.GONE);
                return;
            } else {
                fanChart.setVisibility(View.GONE);
                keyRealName = context.getString(R.string.dl_keylabel_keyboard_combination);
            }
        } else if(keyStyle == COMBO_KEY_STYLE){
            // Combo names are normalized. A cached alias icon resets the name to the combo label.
            // Two empty names get the label. A name without a real name gets the label as its real
            // name, so it shows as an alias. Equal names are either cleared, when they are the
            // label, or given the label as their real name.
            if (!TextUtils.isEmpty(aliasIconKey) && AliasCacheHelper.AliasCacheDao.getInstance().getAliasValue(aliasIconKey) > 0) {
                keyName = context.getString(R.string.dl_keylabel_keyboard_combo);
                keyRealName = "";
            } else if (TextUtils.isEmpty(keyName) && TextUtils.isEmpty(keyRealName)) {
                keyName = context.getString(R.string.dl_keylabel_keyboard_combo);
            } else if (!TextUtils.isEmpty(keyName) && TextUtils.isEmpty(keyRealName)) {
                keyRealName = context.getString(R.string.dl_keylabel_keyboard_combo);
            } else if (!TextUtils.isEmpty(keyName) && keyName.equals(keyRealName)) {
                if (keyName.equals(context.getString(R.string.dl_keylabel_keyboard_combo))) {
                    keyRealName = "";
                } else {
                    keyRealName = context.getString(R.string.dl_keylabel_keyboard_combo);
                }
            }
        }else if (keyStyle == SWITCH_KEYBOARD_KEYSTYLE){
            // A named switch key without a real name gets the switch label as its real name, so
            // the name shows as an alias.
            if (!TextUtils.isEmpty(keyName)){
                if (TextUtils.isEmpty(keyRealName)){
                    keyRealName = context.getString(R.string.dl_gkeyboard_switch_keyboard);
                }
            }
        }
        this.aliasLabel = "";
        // Only a literal backslash-n pair in the name counts as a line break. For example, the
        // name Fire, backslash-n, All becomes two lines "Fire" and "All" with lineCount 2. Any
        // other name leaves aliasLabel empty and lineCount 1.
        if(keyName != null && keyName.contains("\\n")){
            String[] labels = keyName.split("\\\\n");
            for(int i = 0; i < labels.length; i++){
                this.aliasLabel += labels[i];
                if(i != labels.length-1){
                this.aliasLabel+="\n";
                }

            }
            lineCount = labels.length;
        }else {
            lineCount = 1;
        }
        this.aliasText.setMaxLines(lineCount);
        // Layout is chosen in this order: mode-5 special keys, mouse or scroll labels outside
        // combo style, switch keys, square keys outside combo style, and then the alias-based
        // layout below. Each earlier case returns.
        if (keyMode == MOUSE_MULTIPLY_KEY_MODE && KeyLabelChecker.instance.isSpecialKey(TextUtils.isEmpty(keyRealName) ? keyName : keyRealName)) {
            updateAliasView();
            return;
        }

        if (this.keyStyle != COMBO_KEY_STYLE && (KeyLabelChecker.instance.isMouseKey(TextUtils.isEmpty(keyRealName) ? keyName : keyRealName) || KeyLabelChecker.instance.isScrollKey(TextUtils.isEmpty(keyRealName) ? keyName : keyRealName))){
            updateTextOnlyView();
            return;
        }

        if (keyStyle == SWITCH_KEYBOARD_KEYSTYLE){
            if (isOfficialKey()) {
                contentLayout.setVisibility(GONE);
                officialIcon.setVisibility(VISIBLE);
                updateIconImages();
            }else {
                contentLayout.setVisibility(VISIBLE);
                officialIcon.setVisibility(GONE);
                updateComboView();
            }
            return;
        }

        if (keyShape == SQUARE_KEY_SHAPE && keyStyle != COMBO_KEY_STYLE) {
            updateAliasOnlyView();
            return;
        }

        // A positive cached value for the alias icon key selects the icon layout. That value is
        // the image passed to DLImageLoader below. Otherwise a real name that differs, ignoring
        // case, selects the two-line alias layout.
        if (!TextUtils.isEmpty(aliasIconKey) && AliasCacheHelper.AliasCacheDao.getInstance().getAliasValue(aliasIconKey) > 0){
            showAliasType = 2;
        } else if (!TextUtils.isEmpty(keyRealName) &&
                !keyName.equalsIgnoreCase(keyRealName) ){
            showAliasType = 1;
        }else {
            showAliasType = 0;
        }
        if(keyStyle == COMBO_KEY_STYLE){
            GSLog.info("vkvkvk : combo : " + keyName + " , " + keyRealName + " , " + showAliasType);
        }
        if (showAliasType == 2){
            // Official image keys replace the whole content with the downloaded selector. Other
            // icon keys show the cached icon above the real name.
            if (isOfficialKey()) {
                contentLayout.setVisibility(GONE);
                officialIcon.setVisibility(VISIBLE);
                updateIconImages();
            }else {
                contentLayout.setVisibility(VISIBLE);
                officialIcon.setVisibility(GONE);
                aliasText.setVisibility(View.GONE);
                nameText.setVisibility(View.VISIBLE);
                iconImage.setVisibility(View.VISIBLE);
                nameText.setText(TextUtils.isEmpty(keyRealName) ? keyName : keyRealName);
                DLImageLoader.getInstance().displayImage(iconImage, AliasCacheHelper.AliasCacheDao.getInstance().getAliasValue(aliasIconKey));
            }
        } else if (showAliasType == 1) {
            contentLayout.setVisibility(VISIBLE);
            officialIcon.setVisibility(GONE);
            iconImage.setVisibility(View.GONE);
            aliasText.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.VISIBLE);
            aliasText.setText(!TextUtils.isEmpty(aliasLabel) ? aliasLabel : keyName);
            nameText.setText(TextUtils.isEmpty(keyRealName) ? keyName : keyRealName);
        } else {
            contentLayout.setVisibility(VISIBLE);
            officialIcon.setVisibility(GONE);
            iconImage.setVisibility(View.GONE);
            aliasText.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.GONE);
            if (keyStyle == COMBO_KEY_STYLE){
                aliasText.setText((!TextUtils.isEmpty(aliasLabel) ? aliasLabel : keyName) + comboIndex);
            }else {
                aliasText.setText(!TextUtils.isEmpty(aliasLabel) ? aliasLabel : keyName);
            }
        }
        refreshLayout(sizeLevel);
    }

    private void updateKeyState(){
        updateKeyContent();
        // Only ordinary key styles have their mode taken from the label. Combo, combination,
        // switch and mode-5 keys keep the configured mode, and their keyCodeText is not set here.
        if (keyMode != MOUSE_MULTIPLY_KEY_MODE && keyStyle != COMBO_KEY_STYLE && keyStyle != MOUSE_CLICK_KEY_STYLE && keyStyle != MOUSE_FIRE_KEY_STYLE && keyStyle != SWITCH_KEYBOARD_KEYSTYLE) {
            String realName = TextUtils.isEmpty(keyRealName) ? keyName : keyRealName;
            // The label is tested for fire first, then mouse, then scroll. A label matching none
            // of these keeps the configured mode but still gets a key code below.
            if (KeyLabelChecker.instance.isFireKey(realName)){
                setKeyMode(MOUSE_FIRE_KEY_MODE);
            }else if (KeyLabelChecker.instance.isMouseKey(realName)){
                setKeyMode(MOUSE_CLICK_KEY_MODE);
            }else if (KeyLabelChecker.instance.isScrollKey(realName)){
                setKeyMode(MOUSE_SCROLL_KEY_MODE);
                // Scroll keys repeat while held, and repeating stays true while the view is
                // attached.
                repeating = true;
                ensureRepeatRunnable();
            }
            mappedRealName = realName;
            // keyCodeText is what the touch handlers parse. Mouse modes read it as a byte and
            // keyboard keys read it as an integer once isNumeric accepts it.
            keyCodeText = KeyCodeUtil.getKeyCode(realName);
        }
    }

    private void updateTextOnlyView(){
        // Mouse and scroll labels always show the name line. The left and right buttons show their
        // short labels, and the alias line is filled only when an alias differs from the real
        // name.
        if (!TextUtils.isEmpty(keyRealName) &&
                !keyName.equalsIgnoreCase(keyRealName)) {
            showAliasType = 1;
        } else {
            showAliasType = 0;
        }
        iconImage.setVisibility(View.GONE);
        aliasText.setVisibility(View.VISIBLE);
        nameText.setVisibility(View.VISIBLE);
        String realName = TextUtils.isEmpty(keyRealName) ? keyName :keyRealName;
        if (realName.contains(context.getString(R.string.dl_keylabel_leftkey))){
            nameText.setText(context.getString(R.string.dl_keylabel_leftkey_new));
        }else if (realName.contains(context.getString(R.string.dl_keylabel_rightkey))){
            nameText.setText(context.getString(R.string.dl_keylabel_rightkey_new));
        }else {

            nameText.setText(TextUtils.isEmpty(keyRealName) ? keyName : keyRealName);
        }

        if (showAliasType == 1) {
            aliasText.setText(!TextUtils.isEmpty(aliasLabel) ? aliasLabel : keyName);
        } else {
            aliasText.setText("");
        }
        refreshLayout(sizeLevel);
    }

    private Handler handler;
    private Runnable repeatRunnable;


    @Override
    public boolean onTouchEvent(MotionEvent event) {


        // In edit or settings mode no key events are sent. A running combo animation is stopped
        // and the touch goes to the normal FrameLayout handling.
        if (ApiConstants.isEditMode || ApiConstants.isSettingMode) {
            if (this.keyStyle == COMBO_KEY_STYLE) {//处理搓招和以前扩展按钮组合
                if (comboPressed){
                    stopAnimation();
                }
            }
            return super.onTouchEvent(event);
        }

        // Every touch outside edit mode posts type 102 first, whether or not this view handles it.
        // Releases and unhandled touches later post 100, or 102 in edit mode.
        EventBus.getDefault().post(new KeyConfigType(102));
        // A key is handled only when a listener is set and it has a code or a name, or it is a
        // combination or switch style that needs neither. Otherwise the touch is not consumed.
        if ((virtualKeyboardCall != null) && (!TextUtils.isEmpty(keyCodeText) || !TextUtils.isEmpty(keyName) || !TextUtils.isEmpty(keyRealName) || (keyStyle == MOUSE_CLICK_KEY_STYLE || keyStyle == MOUSE_FIRE_KEY_STYLE || keyStyle == SWITCH_KEYBOARD_KEYSTYLE))) {
            // Combo keys start their sequence on every action, including moves and releases, and
            // consume the event before the release handling below.
            if (keyStyle == COMBO_KEY_STYLE) {//处理搓招和以前扩展按钮组合
                if (GameStreamActivity.isLocalMode){
                    SPControllerLocal.getInstance().setBooleanValue("key_is_combo_upload",true);
                }else {
                    SPController.getInstance().setBooleanValue("key_is_combo_upload",true);
                }
                ComboManager.INSTANCE.startCombo(comboKeys, comboKeysHash);
                return true;
            }

            // Fire mode sends the key code as a byte on down and releases it on up or cancel, so
            // keyCodeText must parse as a byte from -128 to 127. The shared pressEvent carries the
            // state to subscribers.
            if (keyMode == MOUSE_FIRE_KEY_MODE) {

                if (pressEvent == null){
                    pressEvent = new BoolValue(false);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    VibratorUtil.getInstance().vibrateIfEnabled(getContext());
                    setPressed(true);
                    virtualKeyboardCall.sendKey(Byte.valueOf(keyCodeText), true);
                    pressState = true;
                    pressEvent.setValue(true);
                    EventBus.getDefault().post(pressEvent);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    setPressed(false);
                    virtualKeyboardCall.sendKey(Byte.valueOf(keyCodeText), false);
                    pressState = false;
                    pressEvent.setValue(false);
                    EventBus.getDefault().post(new GameHandleTouchEvent(event));
                    EventBus.getDefault().post(pressEvent);
                    EventBus.getDefault().post(new KeyConfigType(!ApiConstants.isEditMode ? 100 : 102));
                }
                // Down and move events are forwarded while pressed. The up event was forwarded
                // above because pressState is already false by then.
                if (pressState) {
                    EventBus.getDefault().post(new GameHandleTouchEvent(event));
                }
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                VibratorUtil.getInstance().vibrateIfEnabled(getContext());
                // In edit mode the pressed look is cleared even though the key still sends.
                if (ApiConstants.isEditMode) {
                    setPressed(false);
                } else {
                    setPressed(true);
                }
                if (respondMode == 1) {
                    if (keyMode == MOUSE_CLICK_KEY_MODE) {
                        virtualKeyboardCall.sendKey(Byte.valueOf(keyCodeText), true);
                    } else if (keyMode == MOUSE_SCROLL_KEY_MODE) {
                        // Scroll keys send one repeat at once and then every 30 ms through
                        // repeatRunnable until release. This needs the handler and runnable
                        // created when updateKeyState mapped the key to scroll mode.
                        this.pressedByte = Byte.valueOf(keyCodeText);
                        virtualKeyboardCall.repeatKey(pressedByte);
                        handler.postDelayed(repeatRunnable, 30);
                    } else if (keyMode == MOUSE_MULTIPLY_KEY_MODE) {
                        // Fire-style mode-5 keys send every part of their group as delayed mode-5
                        // events. Other mode-5 keys send the label as a mouse key.
                        if (keyStyle == MOUSE_FIRE_KEY_STYLE){
                            sendKeyEvent(5, true);
                        }else {
                            virtualKeyboardCall.sendMouseKey(TextUtils.isEmpty(keyRealName) ? keyName : keyRealName, true);
                            setPressed(true);
                        }
                    } else if (keyMode == SWITCH_KEYBOARD_KEY_MODE){
                        if (GameStreamActivity.isLocalMode){
                            SPControllerLocal.getInstance().setBooleanValue("key_is_switch_upload",true);
                        }else {
                            SPController.getInstance().setBooleanValue("key_is_switch_upload",true);
                        }
                        virtualKeyboardCall.switchKeyboard(keyConfig);
                    } else if (keyStyle == MOUSE_CLICK_KEY_STYLE) {
                        sendKeyEvent(1, true);
                    } else if (KeyLabelChecker.instance.isNumeric(keyCodeText)) {
                        if(Tool.isOpenKeySensorMode() ){
                            if (keyCodeText.equals(KeyCodeUtil.getKeyCode(Tool.getGameStreampApp().getSensorConfigBean().getKey_model_left()))){
                                ApiConstants.isSensorKeyPressed = true;
                                virtualKeyboardCall.sendKeyCode(Integer.valueOf(KeyCodeUtil.getKeyCode(Tool.getGameStreampApp().getSensorConfigBean().getKey_model_right())), false);
                                virtualKeyboardCall.sendKeyCode(Integer.valueOf(keyCodeText), true);
                            }else if(keyCodeText.equals(KeyCodeUtil.getKeyCode(Tool.getGameStreampApp().getSensorConfigBean().getKey_model_right()))){
                                ApiConstants.isSensorKeyPressed = true;
                                virtualKeyboardCall.sendKeyCode(Integer.valueOf(KeyCodeUtil.getKeyCode(Tool.getGameStreampApp().getSensorConfigBean().getKey_model_left())), false);
                                virtualKeyboardCall.sendKeyCode(Integer.valueOf(keyCodeText), true);
                            }else {
                                virtualKeyboardCall.sendKeyCode(Integer.valueOf(keyCodeText), true);
                            }
                        } else {
                            virtualKeyboardCall.sendKeyCode(Integer.valueOf(keyCodeText), true);
                        }

                    }
                } else if (respondMode == 2) {
                    // Only the latching half is handled on touch down. The matching release is
                    // sent from onKeyReleased on the next touch up, once the toggle has flipped
                    // back to off.
                    this.pressedToggle = !pressedToggle;
                    if (pressedToggle) {
                        if (keyMode == MOUSE_CLICK_KEY_MODE) {
                            virtualKeyboardCall.sendKey(Byte.valueOf(keyCodeText), true);
                        } else if (keyMode == MOUSE_SCROLL_KEY_MODE) {
                            this.pressedByte = Byte.valueOf(keyCodeText);
                            virtualKeyboardCall.repeatKey(pressedByte);
                            handler.postDelayed(repeatRunnable, 30);
                        } else if (keyMode == MOUSE_MULTIPLY_KEY_MODE) {
                            if (keyStyle == MOUSE_FIRE_KEY_STYLE){
                                sendKeyEvent(5, true);
                            }else {
                                virtualKeyboardCall.sendMouseKey(TextUtils.isEmpty(keyRealName) ? keyName : keyRealName, true);
                                setPressed(false);
                            }
                        } else if (keyStyle == MOUSE_CLICK_KEY_STYLE) {
                            sendKeyEvent(1, true);
                        } else if (KeyLabelChecker.instance.isNumeric(keyCodeText)) {
                            if(Tool.isOpenKeySensorMode() ){
                                if (keyCodeText.equals(KeyCodeUtil.getKeyCode(Tool.getGameStreampApp().getSensorConfigBean().getKey_model_left()))){
                                    ApiConstants.isSensorKeyPressed = true;
                                    virtualKeyboardCall.sendKeyCode(Integer.valueOf(KeyCodeUtil.getKeyCode(Tool.getGameStreampApp().getSensorConfigBean().getKey_model_right())), false);
                                    virtualKeyboardCall.sendKeyCode(Integer.valueOf(keyCodeText), true);
                                }else if(keyCodeText.equals(KeyCodeUtil.getKeyCode(Tool.getGameStreampApp().getSensorConfigBean().getKey_model_right()))){
                                    ApiConstants.isSensorKeyPressed = true;
                                    virtualKeyboardCall.sendKeyCode(Integer.valueOf(KeyCodeUtil.getKeyCode(Tool.getGameStreampApp().getSensorConfigBean().getKey_model_left())), false);
                                    virtualKeyboardCall.sendKeyCode(Integer.valueOf(keyCodeText), true);
                                }else {
                                    virtualKeyboardCall.sendKeyCode(Integer.valueOf(keyCodeText), true);
                                }
                            } else {
                                virtualKeyboardCall.sendKeyCode(Integer.valueOf(keyCodeText), true);
                            }
                        }
                    }
                }
            }
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Switch-keyboard keys post no configuration type on release.
                if (keyMode != SWITCH_KEYBOARD_KEY_MODE){
                    EventBus.getDefault().post(new KeyConfigType(!ApiConstants.isEditMode ? 100 : 102));
                }
                // Momentary release mirrors the press branches: mouse codes are released, scroll
                // repeats stop, mode-5 keys release or send their group release, numeric codes are
                // released, and combination keys send mode-1 releases.
                if (respondMode == 1) {
                    setPressed(false);
                    if (keyMode == MOUSE_CLICK_KEY_MODE) {
                        virtualKeyboardCall.sendKey(Byte.valueOf(keyCodeText), false);
                    } else if (keyMode == MOUSE_SCROLL_KEY_MODE) {
                        handler.removeCallbacks(repeatRunnable);
                    } else if (keyMode == MOUSE_MULTIPLY_KEY_MODE) {
                        if (keyStyle != MOUSE_FIRE_KEY_STYLE){
                            virtualKeyboardCall.sendMouseKey(TextUtils.isEmpty(keyRealName) ? keyName : keyRealName, false);
                            setPressed(false);
                        }else {
                            sendKeyEvent(5, false);
                        }
                    } else if (keyStyle != MOUSE_CLICK_KEY_STYLE) {
                        if (KeyLabelChecker.instance.isNumeric(keyCodeText)) {
                            ApiConstants.isSensorKeyPressed = false;
                            virtualKeyboardCall.sendKeyCode(Integer.valueOf(keyCodeText), false);
                        }
                    } else {
                        sendKeyEvent(1, false);
                    }
                } else if (respondMode == 2) {
                    // A latched key stays pressed after the finger lifts. Only the up after it has
                    // been toggled off, or any up in edit mode, sends the release.
                    if (pressedToggle && !ApiConstants.isEditMode) {
                        setPressed(true);
                    } else {
                        onKeyReleased();
                    }
                }
            }
            return true;
        }
        EventBus.getDefault().post(new KeyConfigType(!ApiConstants.isEditMode ? 100 : 102));
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only scroll keys have a runnable, so only they resume repeating after being reattached.
        if (repeatRunnable != null) {
            repeating = true;
        }
        // initView has already registered, so registration runs only when this view was detached
        // and unregistered before.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing repeating stops any scroll repeat still posted on the handler at its next run.
        repeating = false;
        stopAnimation();
        EventBus.getDefault().unregister(this);
    }

    private void onKeyReleased() {
        // Keys with no code and no name are skipped unless they are combination keys, so nothing
        // is released for an empty key.
        if ((TextUtils.isEmpty(keyCodeText) && TextUtils.isEmpty(TextUtils.isEmpty(keyRealName)?keyName:keyRealName)) && (keyStyle != MOUSE_CLICK_KEY_STYLE && keyStyle != MOUSE_FIRE_KEY_STYLE)) {
            return;
        }

        pressedToggle = false;
        setPressed(false);
        if (keyMode == MOUSE_CLICK_KEY_MODE) {
            virtualKeyboardCall.sendKey(Byte.valueOf(keyCodeText), false);
        } else if (keyMode == MOUSE_SCROLL_KEY_MODE) {
            handler.removeCallbacks(repeatRunnable);
        } else if (keyMode == MOUSE_MULTIPLY_KEY_MODE) {
            if (keyStyle != MOUSE_FIRE_KEY_STYLE){
                virtualKeyboardCall.sendMouseKey(TextUtils.isEmpty(keyRealName) ? keyName : keyRealName, false);
                setPressed(false);
            }else {
                sendKeyEvent(5, false);
            }
        } else if (keyStyle != MOUSE_CLICK_KEY_STYLE){
            if (KeyLabelChecker.instance.isNumeric(keyCodeText)) {
                ApiConstants.isSensorKeyPressed = false;
                virtualKeyboardCall.sendKeyCode(Integer.valueOf(keyCodeText), false);
            }
        } else {
            sendKeyEvent(1, false);
        }
    }

    /**
     * 处理组合键收到手柄部队后的回调
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setComboKeyState(ComboResponseBean bean){
        // A response applies only to a combo key with a non-empty list whose identity hash
        // matches. A true response starts the animation once and a false one stops it.
        if (keyStyle != COMBO_KEY_STYLE){
            return;
        }
        GSLog.info("vkkvkvk respone : " + bean.isResponse() + " , " + bean.getHashValue() + " , " + comboKeysHash);
        if (CommonUtils.isListEmpty(this.comboKeys)){
            return;
        }
        if (bean.getHashValue() != comboKeysHash){
            return;
        }
        setPressed(bean.isResponse());
        if (bean.isResponse()) {
            if (!comboPressed) {
                startComboAnimation();
            }
        } else {
            stopAnimation();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setKeySelect(KeySelectBean bean) {
        // Selection broadcasts reach every key. A key already in the skill circle ignores a
        // broadcast deselect, and only toggleSelection or the end of skill circle editing clears
        // it.
        if (null == bean) {
            return;
        }
        if (selectedFlag && !bean.getSelected()){
            return;
        }
        setSelected(bean.getSelected());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void skillCircleCreate(DualFlag flag){
        // A first flag starts skill circle editing and greys out keys that cannot join. Any other
        // flag ends editing: selection is cleared, a removal event is posted, grey keys get their
        // colours back and allowed keys drop their overlay.
        if(this.keyLayout == null){
            return;
        }
        if (flag.isFirst()){
            boolean allowed = KeyLabelChecker.instance.isAllowedForType(keyMode, keyStyle);
            if (!allowed) {
                keyLayout.setBackgroundResource(R.drawable.dl_key_cannot_selected);
                aliasText.setTextColor(getResources().getColor(R.color.dl_grey_text));
                nameText.setTextColor(getResources().getColor(R.color.dl_grey_text));
            }
        }else {
            selectedFlag = false;
            setSelected(false);
            EventBus.getDefault().post(new SkillCircleEvent(false,identity));
            if (!KeyLabelChecker.instance.isAllowedForType(keyMode, keyStyle)) {
                keyLayout.setBackgroundResource(0);
                aliasText.setTextColor(getResources().getColor(R.color.dl_vkey_alias_color));
                nameText.setTextColor(getResources().getColor(R.color.dl_vkey_name_color));
            } else if (KeyLabelChecker.instance.isAllowedForType(keyMode, keyStyle) && (!selectedFlag && circleAdded)) {
                removeViewAt(getChildCount() - 1);
                circleAdded = false;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setEditState(EnabledFlag testFlag){
        // Only enabling events matter; a running combo animation is stopped so the key does not
        // keep pulsing during editing.
        if (!testFlag.isEnabled()){
            return;
        }
        if (comboPressed && keyStyle == COMBO_KEY_STYLE) {//处理搓招和以前扩展按钮组合
            stopAnimation();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setKeyTransparency(TransparencyEvent event) {
        if ((background == null)) {
            return;
        }
        // Uses the same formula as updateKeyContent and marks the combo animation to be rebuilt
        // with the new alpha.
        alpha = Math.max(ApiConstants.keyTransparency / 128f, 0.5f);
        background.setAlpha(alpha);
        if (officialIcon != null) {
            officialIcon.setAlpha(alpha);
        }
        animationReset = true;
    }

    public void setVirtualKeyboardCall(KeyEventListener virtualKeyboardCall) {
        // The listener is also registered with ComboManager, once for each call on each key view.
        this.virtualKeyboardCall = virtualKeyboardCall;
        ComboManager.INSTANCE.register(virtualKeyboardCall);
    }

    public String getmKeyImagePressUrl() {
        return imagePressUrl;
    }

    public String getmKeyImageUrl() {
        return imageUrl;
    }

    public String getmKeyRealName() {
        // Returns the label used for the key-code lookup, not keyRealName. It stays empty for
        // combo, combination, switch and mode-5 keys.
        return mappedRealName;
    }

    public KeyConfig getmKeyConfig() {
        return keyConfig;
    }
}
