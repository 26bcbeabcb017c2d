/*
 * A password field with a show/hide toggle, a clickable text label and a bottom line, built from
 * one inflated layout. initViews looks up the four child views and makes this class their checked,
 * focus, click and text-change listener. It also caps input at 15 characters. Every edit is
 * filtered: characters outside letters, digits and a fixed set of ASCII and full-width punctuation
 * are removed, and the cursor moves to the end. Focus changes and label clicks go to two listeners
 * set by the host.
 */
package com.lornelia.cloud.wiget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lornelia.cloud.R;

import java.util.regex.Pattern;

/**
 * 密码输入框
 */
public class PwdToggle extends LinearLayout implements CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener,
        View.OnClickListener, TextWatcher {

    private EditText inputEditText;
    private ToggleButton toggleButton;
    private TextView textView;
    private View bottomLine;

    private OnInputFocusChangeListener inputFocusListener;
    private OnTextClickListener textClickListener;

    public PwdToggle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_psw_input, this);
        initViews();


    }

    /**
     * Takes a color value for the hint and replaces the line's background drawable.
     */
    public void setBottomLine(int hintColor, Drawable background) {
        inputEditText.setHintTextColor(hintColor);
        bottomLine.setBackground(background);
    }

    private void initViews() {
        inputEditText = (EditText) findViewById(R.id.view_id_psw_input);
        toggleButton = (ToggleButton) findViewById(R.id.view_id_psw_toggle);
        textView = (TextView) findViewById(R.id.view_id_psw_text);
        bottomLine = findViewById(R.id.bottom_line);

        toggleButton.setOnCheckedChangeListener(this);
        inputEditText.setOnFocusChangeListener(this);
        textView.setOnClickListener(this);
        inputEditText.addTextChangedListener(this);
        // Default cap of 15 characters; callers can change it afterwards with setEditMaxLength.
        setEditMaxLength(15);
    }

    /**
     * @return 输入的密码
     */
    public String getInputPsw() {
        return inputEditText.getText().toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field rather than s, so the check covers the whole current text.
        String editable = inputEditText.getText().toString();
        String str = editable;
        String regEx = "[^A-Za-z0-9`~!@#$%^&*()+=|{}':;',\\[\\].\\\\<>/?~！@#￥%……&*（）——+|{}【】‘；：”“'。，、？]";
        Pattern p = Pattern.compile(regEx);
        // Keeps only characters from the allowed class and then trims. Example: "ab c中1" becomes
        // "abc1", because the space and the Han character are not in the class.
        str = p.matcher(str).replaceAll("").trim();

        // setText runs this method again, but that second pass finds nothing to remove, so
        // rewriting only on a change also stops an endless loop; the cursor is then put at the
        // end.
        if (!editable.equals(str)) {
            inputEditText.setText(str);
            inputEditText.setSelection(str.length());
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the text as a visible password, and unchecked masks it.
        if (isChecked) {
            inputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            inputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        // Puts the cursor back at the end after the input type changes.
        inputEditText.setSelection(inputEditText.getText().length());
    }

    @Override
    public void onClick(View v) {
        textClickListener.onTextClick();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // With no listener set, focus changes are ignored.
        if (inputFocusListener == null) {
            return;
        }

        if (hasFocus) {
            inputFocusListener.onFocusGained();
        } else {
            inputFocusListener.onFocusLost();
        }
    }

    /**
     * 设置输入框最大长度
     *
     * @param maxLength 长度
     */
    public void setEditMaxLength(int maxLength) {
        // Replaces the whole filter array, so this length filter becomes the only one. Example: 8
        // limits both typing and pasted text to 8 characters.
        inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setEditTextHintColor(int color) {
        // Takes a color resource id, unlike setHintColor, which takes a color value.
        inputEditText.setHintTextColor(getResources().getColor(color));
    }

    public void setEdtTextTextColor(int color) {
        inputEditText.setTextColor(getResources().getColor(color));
    }

    public void setHint(String hint) {
        inputEditText.setHint(hint);
    }

    public void setHintColor(int color) {
        inputEditText.setHintTextColor(color);
    }

    public void setOnInputFocusChangeListener(OnInputFocusChangeListener listener) {
        inputFocusListener = listener;
    }

    public void setOnTextClickListener(OnTextClickListener listener) {
        this.textClickListener = listener;
    }

    /**
     * 设置文字内容
     *
     * @param text 文字
     */
    public void setTextView(String text) {
        textView.setText(text);
    }

    /**
     * 设置文字颜色
     *
     * @param resId 颜色资源id
     */
    public void setTextViewTextColor(int resId) {
        textView.setTextColor(getResources().getColor(resId));
    }

    /**
     * 设置文字是否显示
     *
     * @param visible 可见性
     */
    public void setTextVisible(int visible) {
        // Expects View.VISIBLE, View.INVISIBLE or View.GONE.
        textView.setVisibility(visible);
    }

    public void setLeftDrawable(Drawable drawable) {
        // A null drawable leaves the current left drawable in place.
        if (drawable == null) {
            return;
        }

        inputEditText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public void setToggleBackground(int resId) {
        // Takes a drawable resource id, not a drawable.
        toggleButton.setBackgroundDrawable(getResources().getDrawable(resId));
    }

    public interface OnTextClickListener {
        void onTextClick();
    }

    public interface OnInputFocusChangeListener {
        void onFocusLost();

        void onFocusGained();
    }
}
