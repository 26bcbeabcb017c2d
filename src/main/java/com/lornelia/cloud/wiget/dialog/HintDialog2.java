/*
 * Two-button prompt with a title and a message, whose views are built in onCreate, which runs on
 * first show. Texts passed to the constructor are kept in final fields and bound once; null or
 * empty ones leave the layout's own text. Either button reports its action to the optional
 * listener and then dismisses. The dialog cannot be cancelled by back or outside touch, so users
 * close it only with a button.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.util.ScreenUtils;

/**
 * @Description: 用于两个按钮的提示框
 */

public class HintDialog2 extends AlertDialog implements View.OnClickListener{
    public static final int LEFT_ACTION=1;
    public static final int RIGHT_ACTION=2;
    private TextView titleView,contentView;
    private Button leftButton, rightButton;
    private final String title,content,leftText,rightText;
    private HintListener listener;

    /**
     * Nothing is inflated here; the texts are applied in onCreate, so they are fixed once the
     * dialog is constructed.
     */
    public HintDialog2(Context context, String title, String content, String leftText, String rightText) {
        super(context, R.style.loading_dialog);
        this.title=title;
        this.content=content;
        this.leftText=leftText;
        this.rightText=rightText;
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        leftButton = (Button) findViewById(R.id.btn_left);
        rightButton = (Button) findViewById(R.id.btn_right);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    private void bindData(){
        if (!TextUtils.isEmpty(title))
            titleView.setText(title);
        if (!TextUtils.isEmpty(content))
            contentView.setText(content);
        if (!TextUtils.isEmpty(leftText))
            leftButton.setText(leftText);
        if (!TextUtils.isEmpty(rightText))
            rightButton.setText(rightText);
    }

    public void setListener(HintListener listener){
        this.listener=listener;
    }

    /**
     * The listener runs before dismiss, so it is called while the dialog is still showing.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(leftButton)){
            if (listener!=null){
                listener.onHintBtnClicked(LEFT_ACTION);
            }
        }else if (v.equals(rightButton)){
            if (listener!=null){
                listener.onHintBtnClicked(RIGHT_ACTION);
            }
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dl_hint);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Width is the screen's short side less the px208 dimension; for example, 1080 minus 208
        // gives 872 px when that dimension resolves to 208 pixels.
        p.width = (int) (ScreenUtils.getShortSide() - getContext().getResources().getDimension(R.dimen.px208));
        p.gravity = Gravity.CENTER;
        // initViews must run before bindData, because bindData writes to the views that initViews
        // finds.
        initViews();
        bindData();
    }

    public interface HintListener{
        void onHintBtnClicked(int action);
    }

}
