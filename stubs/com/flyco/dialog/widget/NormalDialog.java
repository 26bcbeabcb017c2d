// Stand-in for FlycoDialog (com.flyco.dialog, not served by Maven Central): NormalDialog, a title, a content text and one to three
// buttons (left, right, middle), each calling its OnBtnClickL.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;

public class NormalDialog extends BaseDialog<NormalDialog> {
    public static final int STYLE_ONE = 0;
    public static final int STYLE_TWO = 1;

    private String mTitle = "";
    private String mContent = "";
    private String[] mBtnTexts = {"Cancel", "OK"};
    private OnBtnClickL[] mListeners = new OnBtnClickL[0];
    private int mStyle = STYLE_ONE;
    private float mTitleTextSize = 22f;
    private final LinearLayout mButtons;

    public NormalDialog(Context context) {
        super(context);
        widthScale(0.88f);
        mButtons = new LinearLayout(context);
    }

    @Override
    public View onCreateView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp2px(5));
        root.setBackground(bg);
        TextView title = new TextView(mContext);
        title.setId(android.R.id.title);
        title.setPadding(dp2px(15), dp2px(10), dp2px(15), 0);
        TextView content = new TextView(mContext);
        content.setId(android.R.id.message);
        content.setPadding(dp2px(15), dp2px(10), dp2px(15), dp2px(10));
        content.setTextColor(Color.DKGRAY);
        root.addView(title);
        root.addView(content);
        root.addView(mButtons);
        return root;
    }

    @Override
    public void setUiBeforShow() {
        View root = getWindow().getDecorView();
        TextView title = root.findViewById(android.R.id.title);
        title.setText(mTitle);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleTextSize);
        title.setTextColor(Color.BLACK);
        title.setGravity(mStyle == STYLE_TWO ? Gravity.CENTER : Gravity.START);
        TextView content = root.findViewById(android.R.id.message);
        content.setText(mContent);
        content.setGravity(mStyle == STYLE_TWO ? Gravity.CENTER : Gravity.START);
        mButtons.removeAllViews();
        // One button is built for each text, so the number of texts sets how many buttons show;
        // FlycoDialog sets that number with btnNum, which is two by default.
        for (int i = 0; i < mBtnTexts.length; i++) {
            TextView button = new TextView(mContext);
            button.setText(mBtnTexts[i]);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(0xff468ED0);
            button.setPadding(0, dp2px(12), 0, dp2px(12));
            final int index = i;
            button.setOnClickListener(v -> {
                if (index < mListeners.length && mListeners[index] != null) {
                    mListeners[index].onBtnClick();
                } else {
                    dismiss();
                }
            });
            mButtons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public NormalDialog title(String title) {
        mTitle = title;
        return this;
    }

    public NormalDialog content(String content) {
        mContent = content;
        return this;
    }

    public NormalDialog style(int style) {
        mStyle = style;
        return this;
    }

    public NormalDialog titleTextSize(float size) {
        mTitleTextSize = size;
        return this;
    }

    public NormalDialog btnText(String... texts) {
        // A count outside one to three is ignored here and the earlier texts stay; FlycoDialog
        // throws IllegalStateException instead.
        if (texts.length >= 1 && texts.length <= 3) {
            mBtnTexts = texts;
        }
        return this;
    }

    /**
     * Any number of listeners is accepted here; FlycoDialog throws IllegalStateException when
     * there are fewer than one or more than three.
     */
    public void setOnBtnClickL(OnBtnClickL... listeners) {
        mListeners = listeners;
    }
}
