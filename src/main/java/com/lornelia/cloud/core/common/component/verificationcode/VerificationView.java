/*
 * Builds a code entry widget from an EditText that receives the typing and a VerificationInputView
 * that displays it. A click target focuses the EditText and raises the keyboard. A text watcher
 * turns each edit into a change of the code field: it accepts characters up to the set length,
 * drops the last one on deletion, and shakes the row on rejected input; every change is then
 * redrawn through updateSlots. A layout listener estimates keyboard visibility and clears focus
 * when the keyboard hides. The text watcher and layout listener are added on attach and removed on
 * detach.
 */
package com.lornelia.cloud.core.common.component.verificationcode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.CycleInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lornelia.cloud.R;
import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener;

public class VerificationView extends RelativeLayout {

    private static final String TAG = "VerificationView ";
    private static final int DEFAULT_LENGTH = 6;
    /**
     * Characters accepted so far, kept apart from realInput's text; the slots and onComplete
     * reflect this value.
     */
    private String code;
    private int passwordLength = DEFAULT_LENGTH;
    private int filledColor, hintColor, activeLineColor, lineColor;
    private InputMode inputMode = InputMode.MUMBER;
    private PasswordMode passwordMode = PasswordMode.OPT;
    private VerificationListener verificationListener;
    private VerificationInputView inputView;
    private EditText realInput;
    private View focusView;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;
    private TextWatcher textWatcher;
    private boolean keyboardVisible, animating; // 键盘是否可见标志、动画标志

    private AttributeSet attrs;
    private int styleAttr;

    public VerificationView(Context context) {
        super(context);
        // This constructor runs setupViews itself; the attribute constructors leave it to
        // onFinishInflate.
        init(context);
        setupViews();
    }

    public interface KeyboardVisibilityListener {
        void onKeyboardVisibilityChanged(boolean visible);
    }

    // 输入模式
    enum InputMode {
        MUMBER,     // 数字
        FREE        // 自由输入
    }

    // 密码/验证码模式
    enum PasswordMode {
        PASSWORD,   // 密码
        OPT         // 验证码
    }


    /**
     * 左右摇晃的动画
     *
     * @param view 目标视图
     */
    private void shake(View view) {
        // The last translationX and setDuration calls take effect. The cycle interpolator swings
        // the view 5 times between -15 and +15 px of its start over 150 ms and ends where it
        // began; the end action then clears animating.
        animating = true;
        view.animate()
                .translationX(-15f)
                .translationX(15f)
                .setDuration(30)
                .setInterpolator(new CycleInterpolator(5f))
                .setDuration(150)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        animating = false;
                    }
                })
                .start();
    }


    /**
     * Only the last character is written; the slot after it is reset to its hint and focus moves
     * there. For code "12" with focus, slot 1 shows '2', and slot 2 is cleared and gets the active
     * line. For a full code the clear is out of range and ignored.
     */
    private void updateSlots(String c, boolean hasFocus) {
        if (!TextUtils.isEmpty(c)) {
            char ch = c.charAt(c.length() - 1);
            inputView.setSlotText(c.length() - 1, ch);
        }
        inputView.clearSlot(c.length());
        inputView.setFocusedSlot(hasFocus, c.length());
    }

    /***
     * 显示键盘
     * @param context 上下文
     */
    private void showKeyboard(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Returns null unless code is exactly passwordLength long; both callers reach it only when it
     * is.
     */
    private String getPassword() {
        if (code.length() != passwordLength) {
            return null;
        }
        return code;
    }

    /***
     * 键盘可见性监听
     * @param rootView  RootView
     * @param listener  KeyboardVisibilityListener
     */
    private void addKeyboardListener(final View rootView, final KeyboardVisibilityListener listener) {
        final ViewTreeObserver observer = rootView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();
                int keypadHeight = screenHeight - r.bottom;
                // The keyboard counts as open when the part of the root below the visible frame
                // exceeds 15% of the root height. With a root of 2000 px and a frame bottom of
                // 1200, 800 > 300, so it is visible. This runs on every layout pass, so the
                // receiver filters repeats.
                boolean isKeyboardVisible = keypadHeight > screenHeight * 0.15;
                listener.onKeyboardVisibilityChanged(isKeyboardVisible);
            }
        });
    }

    private boolean isValidChar(char c) {
        // FREE accepts any character; MUMBER only Character.isDigit, which also accepts digits
        // from non-Latin scripts.
        return inputMode != InputMode.MUMBER || Character.isDigit(c);
    }

    /***
     * 传入一个字符串，一次输入多个字符时，逐个遍历字符进行处理
     * @param text String
     */
    private void processInput(String text) {
        // Only reached for a multi-character insertion into an empty field; every character of
        // text is read below. Any earlier code is discarded.
        code = ""; // 重置
        // Each pass takes the last character of a growing prefix, so characters are handled in
        // order. The first rejected one starts the shake, which sets animating, so the rest are
        // skipped: "12a45" in number mode leaves code as "12". A paste longer than the length
        // reports onComplete, then shakes on the next character.
        for (int i = 1; i <= text.length(); i++) {
            String substring = text.substring(0, i);
            if (animating) continue;
            if (code.length() < passwordLength && !TextUtils.isEmpty(substring) && isValidChar(substring.charAt(substring.length() - 1))) {
                char c = substring.charAt(substring.length() - 1);
                code += c;
                if (code.length() == passwordLength) {
                    if (verificationListener != null) {
                        verificationListener.onComplete(getPassword());
                    }
                }
            } else {
                shakeInputView();
            }
            updateSlots(code, true);
        }
    }

    private void init(Context context) {
        if (context == null) {
            return;
        }
        RelativeLayout.inflate(context, R.layout.layout_verification_view, this);
        inputView = (VerificationInputView) findViewById(R.id.verification_input_view);
        realInput = (EditText) findViewById(R.id.et_input_real);
        focusView = findViewById(R.id.view_input_view_on_focus);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VerificationCodeInput, styleAttr, 0);
        filledColor = ta.getColor(R.styleable.VerificationCodeInput_vcTextColor, Color.BLACK);
        hintColor = ta.getColor(R.styleable.VerificationCodeInput_vcHintColor, Color.LTGRAY);
        activeLineColor = ta.getColor(R.styleable.VerificationCodeInput_vcActiveLineColor, Color.BLACK);
        lineColor = ta.getColor(R.styleable.VerificationCodeInput_vcLineColor, Color.LTGRAY);
        passwordLength = ta.getInt(R.styleable.VerificationCodeInput_vcInputLength, 6);
        // An attribute value of 1 selects MUMBER and any other value FREE; when unset it counts as
        // 1.
        inputMode = ta.getInteger(R.styleable.VerificationCodeInput_vcInputMode, 1) == 1 ? InputMode.MUMBER : InputMode.FREE;
        // 1 selects PASSWORD, which masks the slots; any other value selects OPT, and unset counts
        // as 2.
        passwordMode = ta.getInteger(R.styleable.VerificationCodeInput_vcPasswordMode, 2) == 1 ? PasswordMode.PASSWORD : PasswordMode.OPT;
        ta.recycle();
    }


    private void setupViews() {
        code = "";
        // The row builds its slots from the values it holds when rebuildSlots runs, so these
        // setters must come first.
        inputView.setPasswordType(passwordMode == PasswordMode.PASSWORD);
        inputView.setPasswordLength(passwordLength);
        inputView.setColors(filledColor, hintColor, activeLineColor, lineColor);
        inputView.rebuildSlots();
        focusView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Moves the cursor to the end so typing appends, and shows the keyboard only if
                // the layout listener has not seen it open.
                realInput.setSelection(realInput.getText().toString().length());
                realInput.requestFocus();
                if (!keyboardVisible) {
                    showKeyboard(getContext());
                }
            }
        });
    }

    private void shakeInputView() {
        shake(inputView);
    }

    /**
     * Goes through the same click path as a tap, so focus, cursor and keyboard handling match.
     */
    public void requestInputFocus() {
        focusView.postDelayed(new Runnable() {
            @Override
            public void run() {
                focusView.performClick();
            }
        }, 200);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped in layout-editor previews, where no input happens.
        if (isInEditMode()) return;

        addKeyboardListener(this, new KeyboardVisibilityListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean visible) {
                // Acts only on a change. Clearing focus when the keyboard closes fires the focus
                // listener, which redraws the slots with hasFocus false.
                if (keyboardVisible == visible) return;
                keyboardVisible = visible;
                if (!keyboardVisible) {
                    if (realInput.isFocused()) {
                        realInput.clearFocus();
                    }
                }
            }
        });

        realInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateSlots(code, hasFocus);
            }
        });

        realInput.addTextChangedListener(textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null) return;
                // An insertion of several characters into an empty field is treated as a pasted
                // code and handled character by character.
                if (count > 1 && s.length() == count && start == 0 && before == 0) {
                    processInput(s.toString());
                    return;
                }
                // While the shake runs, edits reach realInput but not code.
                if (animating) return;
                // Any change that removes text counts as one deletion: the listener is told even
                // when code is empty, and only one character is dropped.
                if (before > 0) {
                    if (verificationListener != null) {
                        verificationListener.onDelete();
                    }
                    if (!TextUtils.isEmpty(code)) {
                        code = code.substring(0, code.length() - 1);
                    }
                } else if (code.length() < passwordLength && !TextUtils.isEmpty(s) && isValidChar(s.charAt(s.length() - 1))) {
                    char c = s.charAt(s.length() - 1);
                    code += String.valueOf(c);
                    if (code.length() == passwordLength) {
                        if (verificationListener != null) {
                            verificationListener.onComplete(getPassword());
                        }
                    }
                } else {
                    shakeInputView();
                }
                updateSlots(code, true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes what onAttachedToWindow added, so a reattach does not stack a second watcher and
        // layout listener.
        if (keyboardLayoutListener != null) {
            getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
            keyboardLayoutListener = null;
        }
        if (textWatcher != null) {
            realInput.removeTextChangedListener(textWatcher);
            textWatcher = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views inflated from XML are set up here, after init has read the attributes and found
        // the children.
        setupViews();
    }

    public void setOnVerificationListener(VerificationListener listener) {
        this.verificationListener = listener;
    }

    public boolean setVerificationCode(String code) {
        // An invalid code leaves every slot showing its hint.
        if (passwordLength <= 0 || TextUtils.isEmpty(code) || code.length() != passwordLength) {
            inputView.rebuildSlots();
            return false;
        }
        // While attached, setText runs the text watcher first, which may already call the
        // listener. code is then overwritten and fillCode redraws every slot, so the display
        // follows the argument.
        realInput.setText(code);
        this.code = code;
        return inputView.fillCode(code);
    }

    public VerificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
        init(context);
    }

    public VerificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.attrs = attrs;
        this.styleAttr = defStyleAttr;
        init(context);
    }

    /**
     * onDelete fires on any edit that removes text; onComplete fires each time the code reaches
     * full length.
     */
    public interface VerificationListener {
        /**
         * 删除
         */
        void onDelete();

        /**
         * 完成
         *
         * @param password 密码/验证码
         */
        void onComplete(String password);
    }
}
