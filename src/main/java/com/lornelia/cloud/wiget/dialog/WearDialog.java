/*
 * Explains when a worn avatar frame or mount expires, in a dismissible, centered dialog built from
 * dialog_wear. The whole view is set up in the constructor, which stores type first because
 * setupView reads it to pick the text.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.util.ScreenUtils;

/**
 * 佩戴弹窗
 *
 */

public class WearDialog extends Dialog {

    private int type = 1 ;
    public WearDialog(Context context,int type) {
        super(context, R.style.dark_CommonDialog);
        this.type = type ;
        setupView(context);
    }

    private void setupView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_wear, null);
        TextView tvDes = (TextView)rootView.findViewById(R.id.tv_des);
        // 1 selects the avatar-frame text and 2 the mount text; any other type keeps tv_des as the
        // layout defines it.
        if(type == 1){
            tvDes.setText("到期时间从第一次佩戴时间起算，往后会增加相应使用天数。中途卸下同样会计入时长哦~\n\n到期后，定制头像框将不在列表中展示。\n\n商城内所兑换的头像框，成功兑换后，立即开始倒计时计算");
        }else if(type == 2){
            tvDes.setText("到期时间从第一次佩戴时间起算，往后会增加相应使用天数。中途卸下同样会计入时长哦~\n\n到期后，定制坐骑将不在列表中展示。");
        }
        setContentView(rootView);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Width is ScreenUtils.getShortSide() less 104dp, and height wraps. Zeroing the decor
        // view's padding keeps that padding from shrinking the content inside the set width.
        lp.width = ScreenUtils.getShortSide() - ScreenUtils.dpToPx(104.0F);
        lp.gravity = Gravity.CENTER;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setAttributes(lp);

        TextView done = (TextView) rootView.findViewById(R.id.tv_ok);
        done.setOnClickListener(v -> {
            this.onOkClicked(v);
        });
    }

    private void onOkClicked(View v) {
        dismiss();
    }
}
