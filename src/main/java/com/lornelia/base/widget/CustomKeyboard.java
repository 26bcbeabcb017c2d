/*
 * An on-screen keyboard view that loads one keyboard layout from XML, slides itself in and out
 * with animations, and reports key presses and releases to a registered SingleKeyCallback along
 * with the current holder's meta value. show() restores the layout height, marks the view shown
 * and starts the slide-in animation; the view is enabled and takes focus only when that animation
 * ends. hide() clears the shown flag at once and starts the slide-out animation, whose end
 * collapses the height to zero and then notifies the hide listener and the callback. The press and
 * release handlers share the shift, ctrl and alt state, and CoreConfig.enabled switches them
 * between plain forwarding with labels and sticky-toggle handling of modifier keys.
 */
package com.lornelia.base.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.config.CoreConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 键盘
 */
public class CustomKeyboard extends KeyboardView implements KeyboardView.OnKeyboardActionListener  {
    // third argument is the keyboard mode id
    private final KeyboardHolder baseKeyboardHolder = new KeyboardHolder(new Keyboard(getContext(), R.xml.dl_keyboard, 2131558468));
    /**
     * Loaded once in init(); its end handler enables the view and gives it focus.
     */
    private Animation slideInAnimation;
    /**
     * Loaded once in init(); its end handler disables the view, collapses it and fires the hide
     * notifications.
     */
    private Animation slideOutAnimation;
    /**
     * Supplies both the keyboard set by show() and the meta value passed with every callback
     * event.
     */
    private KeyboardHolder currentKeyboardHolder = baseKeyboardHolder;
    /**
     * Read once when the object is built, so the label toggles below change the Key objects of the
     * keyboard held by currentKeyboardHolder in place.
     */
    private List<Keyboard.Key> keys = currentKeyboardHolder.keyboard.getKeys();
    /**
     * Set true by show() and false by hide() and at the end of the slide-out; onKeyDown uses it to
     * decide whether back is consumed.
     */
    private boolean shown = false;
    /**
     * Flipped on each ctrl press in onPress (only when CoreConfig.enabled is false); it decides
     * whether the down or the up event reaches the callback.
     */
    private boolean ctrlOn = false;
    /**
     * Same role as ctrlOn, for the alt key.
     */
    private boolean altOn = false;
    /**
     * Flipped on each release of the key with code -1001, together with toggleNumericLabels().
     */
    private boolean numericMode = false;
    private OnHideFinishListener onHideFinishListener;
    private SingleKeyCallback singleKeyCallback;

    public CustomKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomKeyboard(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    public CustomKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Shared by all constructors. The view registers itself as its own action listener so onPress
     * and onRelease below receive key events, and it starts disabled until the first slide-in
     * ends.
     */
    private void init() {
        setOnKeyboardActionListener(this);
        setPreviewEnabled(true);
        setHapticFeedbackEnabled(true);
        setSoundEffectsEnabled(true);
        setEnabled(false);

        slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dl_anim_slide_in_bottom);
        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // Enabling and focusing only here means the keyboard takes touches and hardware
                // keys only once it has fully slid into place.
                setEnabled(true);
                setFocusable(true);
                setFocusableInTouchMode(true);
                requestFocus();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // nothing
            }
        });

        slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dl_anim_slide_out_bottom);
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // nothing
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setEnabled(false);
                setFocusable(false);
                setFocusableInTouchMode(false);
                clearFocus();

                // A zero height frees the space the keyboard took in the layout; show() sets
                // WRAP_CONTENT again before sliding back in.
                getLayoutParams().height = 0;
                requestLayout();
                shown = false;
                // The listeners are told only after the view is disabled and collapsed, so they
                // see the final hidden state.
                if (onHideFinishListener != null)
                    onHideFinishListener.hideFinish();
                if (singleKeyCallback != null) {
                    singleKeyCallback.onHide();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // nothing
            }
        });
    }

    /**
     * Swaps each digit label between its plain and "Num" form, for example "7" becomes "Num7" and
     * "Num7" becomes "7", so two calls restore the labels. Keys without a label and all other
     * labels are left as they are, and invalidateAllKeys() then redraws the changed labels.
     */
    private void toggleNumericLabels() {
        for(Keyboard.Key key : keys) {
            if(key.label == null)
                continue;

            switch(String.valueOf(key.label)) {
                case "1":
                    key.label = "Num1";
                    break;
                case "2":
                    key.label = "Num2";
                    break;
                case "3":
                    key.label = "Num3";
                    break;
                case "4":
                    key.label = "Num4";
                    break;
                case "5":
                    key.label = "Num5";
                    break;
                case "6":
                    key.label = "Num6";
                    break;
                case "7":
                    key.label = "Num7";
                    break;
                case "8":
                    key.label = "Num8";
                    break;
                case "9":
                    key.label = "Num9";
                    break;
                case "0":
                    key.label = "Num0";
                    break;
                case "Num1":
                    key.label = "1";
                    break;
                case "Num2":
                    key.label = "2";
                    break;
                case "Num3":
                    key.label = "3";
                    break;
                case "Num4":
                    key.label = "4";
                    break;
                case "Num5":
                    key.label = "5";
                    break;
                case "Num6":
                    key.label = "6";
                    break;
                case "Num7":
                    key.label = "7";
                    break;
                case "Num8":
                    key.label = "8";
                    break;
                case "Num9":
                    key.label = "9";
                    break;
                case "Num0":
                    key.label = "0";
                    break;
            }
        }

        invalidateAllKeys();
    }

    /**
     * Flips the keyboard's shift state, then swaps every single-character label between its
     * unshifted and shifted form. Each symbol pair is mapped in both directions, so a second call
     * restores the labels. Labels longer than one character, such as "Num1", are skipped.
     */
    private void toggleShiftLabels() {
        setShifted(!isShifted());

        for (Keyboard.Key key : keys)
        {
            if(key.label == null || key.label.length() != 1 ) {
                continue;
            }

            char label = key.label.charAt(0);

            // Letters differ from their other case by 32 in ASCII, so 'a' (97) becomes 'A' (65)
            // and back.
            if (label >= 'a' && label <= 'z') {
                key.label = String.valueOf ((char)(label - 32));
            }
            else if(label >= 'A' && label <= 'Z') {
                key.label = String.valueOf ((char)(label + 32));
            }

            // The switch reads the character captured before the case change, so letters match no
            // case here and only symbols and digits are swapped.
            switch (label)
            {
                case '`':
                    key.label = String.valueOf ('~');
                    break;
                case '1':
                    key.label = String.valueOf ('!');
                    break;
                case '2':
                    key.label = String.valueOf ('@');
                    break;
                case '3':
                    key.label = String.valueOf ('#');
                    break;
                case '4':
                    key.label = String.valueOf ('$');
                    break;
                case '5':
                    key.label = String.valueOf ('%');
                    break;
                case '6':
                    key.label = String.valueOf ('^');
                    break;
                case '7':
                    key.label = String.valueOf ('&');
                    break;
                case '8':
                    key.label = String.valueOf ('*');
                    break;
                case '9':
                    key.label = String.valueOf ('(');
                    break;
                case '0':
                    key.label = String.valueOf ((')'));
                    break;
                case '-':
                    key.label = String.valueOf ('_');
                    break;
                case '=':
                    key.label = String.valueOf ('+');
                    break;
                case '~':
                    key.label = String.valueOf ('`');
                    break;
                case '!':
                    key.label = String.valueOf ('1');
                    break;
                case '@':
                    key.label = String.valueOf ('2');
                    break;
                case '#':
                    key.label = String.valueOf ('3');
                    break;
                case '$':
                    key.label = String.valueOf ('4');
                    break;
                case '%':
                    key.label = String.valueOf ('5');
                    break;
                case '^':
                    key.label = String.valueOf ('6');
                    break;
                case '&':
                    key.label = String.valueOf ('7');
                    break;
                case '*':
                    key.label = String.valueOf ('8');
                    break;
                case '(':
                    key.label = String.valueOf ('9');
                    break;
                case ')':
                    key.label = String.valueOf ('0');
                    break;
                case '_':
                    key.label = String.valueOf ('-');
                    break;
                case '+':
                    key.label = String.valueOf ('=');
                    break;
                case '[':
                    key.label = String.valueOf ('{');
                    break;
                case ']':
                    key.label = String.valueOf ('}');
                    break;
                case '\\':
                    key.label = String.valueOf ('|');
                    break;
                case ';':
                    key.label = String.valueOf ((':'));
                    break;
                case '\'':
                    key.label = String.valueOf ('"');
                    break;
                case ',':
                    key.label = String.valueOf ('<');
                    break;
                case '.':
                    key.label = String.valueOf ('>');
                    break;
                case '/':
                    key.label = String.valueOf ('?');
                    break;
                case '{':
                    key.label = String.valueOf ('[');
                    break;
                case '}':
                    key.label = String.valueOf ((']'));
                    break;
                case '|':
                    key.label = String.valueOf ('\\');
                    break;
                case ':':
                    key.label = String.valueOf ((';'));
                    break;
                case '"':
                    key.label = String.valueOf ('\'');
                    break;
                case '<':
                    key.label = String.valueOf ((','));
                    break;
                case '>':
                    key.label = String.valueOf ('.');
                    break;
                case '?':
                    key.label = String.valueOf ('/');
                    break;
            }
        }

        invalidateAllKeys();
    }

    /**
     * Cancels any running animation, puts this holder's keyboard on the view if it is not there
     * already, restores the height and starts the slide-in.
     */
    public void show() {
        if (getAnimation() != null)
            getAnimation().cancel();
        if (getKeyboard() != currentKeyboardHolder.keyboard)
            setKeyboard(currentKeyboardHolder.keyboard);
        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        requestLayout();
        shown = true;
        startAnimation(slideInAnimation);

        for(Keyboard.Key key : keys)
        {
            if(key == null)
                continue;

            // The shift, ctrl and alt keys are made sticky only when CoreConfig.enabled is false,
            // the same mode in which onPress and onRelease treat them as toggles.
            if(key.label != null && (key.label.equals(getResources().getString(R.string.dl_keylabel_shift)) || key.label.equals(getResources().getString(R.string.dl_keylabel_ctrl)) || key.label.equals(getResources().getString(R.string.dl_keylabel_alt)))) {
                key.sticky = !CoreConfig.enabled;
            }
        }
        // In CoreConfig.enabled mode key previews are turned off. Otherwise they are on.
        if (CoreConfig.enabled) {
            setPreviewEnabled(false);
        } else {
            setPreviewEnabled(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // shown is read before hide() clears it, so back is consumed while the keyboard is shown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean wasShown = shown;
            hide();
            return wasShown || super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
            || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP
            || keyCode == KeyEvent.KEYCODE_SPACE || keyCode == KeyEvent.KEYCODE_ENTER) {
            // Arrow keys, space and enter from a hardware keyboard are reported as key-down events
            // with an empty label. The event is still passed on to the superclass.
            if (singleKeyCallback != null) {

                singleKeyCallback.onKey(true, "", keyCode, currentKeyboardHolder.meta);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Mirror of onKeyDown for the same keys, reported with isDown false.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
            || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP
            || keyCode == KeyEvent.KEYCODE_SPACE || keyCode == KeyEvent.KEYCODE_ENTER) {
            if (singleKeyCallback != null) {

                singleKeyCallback.onKey(false, "", keyCode, currentKeyboardHolder.meta);
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Width is always the full size from the spec. Height is the keyboard's height capped by the
     * spec size, for example a 600 px keyboard in an 800 px spec measures 600, and it is zero when
     * no keyboard is set.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getKeyboard() == null) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
        }
        else {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), Math.min(MeasureSpec.getSize(heightMeasureSpec), getKeyboard().getHeight()));
        }
    }

    /**
     * Key handling is done in onPress and onRelease instead.
     */
    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // nothing
    }

    /**
     * In CoreConfig.enabled mode nothing is sent on press, so only onRelease reports keys.
     * Otherwise modifiers act as toggles. Tracing ctrl: the first tap sets ctrlOn and sends down,
     * and its release is dropped. The second tap clears ctrlOn, its press is dropped and its
     * release sends up. The modifier therefore stays held between the two taps. Shift behaves the
     * same way through isShifted(), which onRelease toggles.
     */
    @Override
    public void onPress(int primaryCode) {
        if (CoreConfig.enabled) {
            return;
        }
        if(primaryCode == KeyEvent.KEYCODE_ALT_LEFT)
        {
            altOn = !altOn;
        }
        if(primaryCode == KeyEvent.KEYCODE_CTRL_LEFT)
        {
            ctrlOn = !ctrlOn;
        }

        if (singleKeyCallback != null) {
            // The layout's shift code is turned into the Android left-shift key code before it is
            // checked and forwarded.
            if(primaryCode == Keyboard.KEYCODE_SHIFT)
                primaryCode = KeyEvent.KEYCODE_SHIFT_LEFT;
            if(isShifted() && primaryCode == KeyEvent.KEYCODE_SHIFT_LEFT)
                return;
            if(!ctrlOn && primaryCode == KeyEvent.KEYCODE_CTRL_LEFT)
                return;
            if(!altOn && primaryCode == KeyEvent.KEYCODE_ALT_LEFT)
                return;

            singleKeyCallback.onKey(true, "", primaryCode, currentKeyboardHolder.meta);
        }
    }

    @Override
    public void onRelease(int primaryCode) {
        // The key with code -1000 hides the keyboard and reports an event through DLAnalysisAgent.
        // Neither it nor -1001 is forwarded to the callback.
        if (primaryCode == -1000) {
            hide();
            Map<String, Object> properties = new HashMap<String, Object>(1);
            properties.put("virturl_keyboard_txt_close", "1");
            DLAnalysisAgent.getInstance().ObtarenTrack(this.getContext(), "virturl_keyboard_txt", properties);
        } else if (primaryCode == -1001) {
            numericMode = !numericMode;
            toggleNumericLabels();
        } else {
            // The labels and shift state are toggled before the isShifted() check below, so that
            // check sees the new state. For example, the first shift release sets shifted and is
            // then dropped.
            if (primaryCode == Keyboard.KEYCODE_SHIFT && !CoreConfig.enabled) {
                toggleShiftLabels();
            }
            if (singleKeyCallback != null) {
                if(primaryCode == Keyboard.KEYCODE_SHIFT)
                    primaryCode = KeyEvent.KEYCODE_SHIFT_LEFT;
                // 返回按键的label
                if (CoreConfig.enabled) {
                    // In CoreConfig.enabled mode every release is sent with its key label and no
                    // modifier filtering.
                    singleKeyCallback.onKey(false, getLabelForCode(primaryCode), primaryCode, currentKeyboardHolder.meta);
                    return;
                }
                if (isShifted() && primaryCode == KeyEvent.KEYCODE_SHIFT_LEFT)
                    return;
                if (ctrlOn && primaryCode == KeyEvent.KEYCODE_CTRL_LEFT)
                    return;
                if (altOn && primaryCode == KeyEvent.KEYCODE_ALT_LEFT)
                    return;

                singleKeyCallback.onKey(false, "", primaryCode, currentKeyboardHolder.meta);
            }
        }
    }

    @Override
    public void swipeDown() {
        // nothing
    }

    @Override
    public void swipeLeft() {
        // nothing
    }

    @Override
    public void swipeUp() {
        // nothing
    }

    @Override
    public void swipeRight() {
        // nothing
    }

    @Override
    public void onText(CharSequence text) {
        // nothing
    }

    public void setOnHideFinishListener(OnHideFinishListener onHideFinishListener)
    {
        this.onHideFinishListener = onHideFinishListener;
    }

    public void setSingleKeyCallback(SingleKeyCallback singleKeyCallback) {
        this.singleKeyCallback = singleKeyCallback;
    }

    /**
     * 当部分键盘点击时，返回当前键盘的label标签return 形式
     */
    public String getLabelForCode(int primaryCode) {
        String labelString = "";
        if (primaryCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
            return getResources().getString(R.string.dl_keylabel_shift);
        }
        for (Keyboard.Key key : keys) {
            if (primaryCode == key.codes[0]) {
                if (primaryCode == getResources().getInteger(R.integer.dl_keycode_backspace)) {
                    return getResources().getString(R.string.dl_keylabel_back);
                }
                labelString = "" + key.label;
            }
        }
        return labelString;
    }

    public interface OnHideFinishListener
    {
        void hideFinish();
    }

    public interface SingleKeyCallback
    {
        /**
         * isDown is true for a press and false for a release. The label is empty except for
         * releases in CoreConfig.enabled mode, and meta comes from the current keyboard holder.
         */
        void onKey(boolean isDown, String label, int keyCode, int meta);
        /**
         * Called at the end of the slide-out animation, after the view has collapsed.
         */
        void onHide();

        /**
         * 让虚拟键盘切换为游戏键盘
         */
        void switchToGameKeyboard();
    }

    /**
     * Turns false as soon as hide() is called, while the slide-out is still running.
     */
    public boolean isKeyboardShown() {
        return shown;
    }

    /**
     * The shown flag is cleared before the animation so that onKeyDown and isKeyboardShown report
     * hidden for the whole slide-out.
     */
    public void hide() {
        shown = false;
        if (getAnimation() != null)
            getAnimation().cancel();
        startAnimation(slideOutAnimation);
    }

    /**
     * Pairs a keyboard with the meta value that is passed unchanged with every callback event.
     */
    private class KeyboardHolder {
        public KeyboardHolder(Keyboard keyboard)
        {
            this.keyboard = keyboard;
        }

        Keyboard keyboard;
        public int meta;
    }
}
