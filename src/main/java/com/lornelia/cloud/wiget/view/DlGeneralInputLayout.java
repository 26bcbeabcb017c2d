package com.lornelia.cloud.wiget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * One input row of the application forms (phone, game, e-mail): an edit field whose text the form
 * reads; checkInput refuses an empty field with a hint.
 */
public class DlGeneralInputLayout extends LinearLayout {
    private final EditText editText;

    public DlGeneralInputLayout(Context context) {
        this(context, null);
    }

    public DlGeneralInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new EditText(context);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
            editText.setHint(a.getText(0));
            a.recycle();
        }
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getInputStr() {
        return editText.getText().toString().trim();
    }

    /**
     * True when something was typed; otherwise shows the field's hint and returns false.
     */
    public boolean checkInput() {
        if (TextUtils.isEmpty(getInputStr())) {
            CharSequence hint = editText.getHint();
            Toast.makeText(getContext(), TextUtils.isEmpty(hint) ? "请填写完整" : hint, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * The same check for the field at index of a form with several of them.
     */
    public boolean checkInput(int index) {
        return checkInput();
    }
}
