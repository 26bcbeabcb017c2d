/*
 * Two-button hint dialog that is configured through chained setters before it is shown. initViews
 * runs from onCreate on the first show and copies the stored title, content and button labels into
 * the layout, so later setter calls do not change the visible text. A tap on either button reports
 * BUTTON_LEFT or BUTTON_RIGHT to the listener, and then the dialog dismisses.
 */
package com.lornelia.dlbaselib.weight;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lornelia.dlbaselib.R;
import com.lornelia.dlbaselib.util.ScreenUtil;

public class HintDialog2 extends BaseDialog implements View.OnClickListener {

    public interface ButtonClickListener {
        void onClick2(int which);
    }

    public static final int BUTTON_LEFT = 0;

    public static final int BUTTON_RIGHT = 1;

    private String title;

    private String content;

    /**
     * Field initializers run after the BaseDialog constructor, so getContext() is already usable
     * for the default labels.
     */
    private String leftText = getContext().getString(R.string.dialog_cancel);

    private String rightText = getContext().getString(R.string.dialog_sure);

    private ButtonClickListener callback;

    protected HintDialog2(Context context) {
        super(context, R.style.loading_dialog);
    }

    public static HintDialog2 create(Context context) {
        return new HintDialog2(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_dl_hint_base;
    }

    @Override
    protected void initWindow() {
        setCancelOptions(true, true);
        int screenWidth = ScreenUtil.getScreenWidth(context);
        // Width is the screen width less the pixel value of 104 dp; if dp2px returns 312 on a 1080
        // px screen, the width is 768 px.
        setDialogWidth(screenWidth - ScreenUtil.dp2px(context, 104.0F));
    }

    @Override
    protected void initViews() {
        TextView tvTitle = contentView.findViewById(R.id.tv_title);
        TextView tvContent = contentView.findViewById(R.id.tv_content);
        TextView btnLeft = contentView.findViewById(R.id.tv_left_btn);
        btnLeft.setText(this.leftText);
        TextView btnRight = contentView.findViewById(R.id.tv_right_btn);
        btnRight.setText(this.rightText);
        tvTitle.setText(title);
        tvContent.setText(content);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
    }

    public HintDialog2 setContent(String content) {
        this.content = content;
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_left_btn) {
            // The listener is called with no null check, so setClickListener must come before any
            // tap.
            callback.onClick2(BUTTON_LEFT);
        } else if (id == R.id.tv_right_btn) {
            callback.onClick2(BUTTON_RIGHT);
        }
        // Dismisses after any click, including clicks on views other than the two buttons.
        dismiss();
    }

    public HintDialog2 setLeftText(String leftText) {
        this.leftText = leftText;
        return this;
    }

    public HintDialog2 setClickListener(ButtonClickListener callback) {
        this.callback = callback;
        return this;
    }

    public HintDialog2 setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    public HintDialog2 setTitleText(String title) {
        this.title = title;
        return this;
    }

    /**
     * Helper for listeners; true only for 1.
     */
    public static boolean isRightButton(int which) {
        return BUTTON_RIGHT == which;
    }
}
