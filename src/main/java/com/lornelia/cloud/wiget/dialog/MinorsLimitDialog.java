/*
 * Shows a minors-protection notice in the dialog_minors_limit layout, non-cancelable and as wide
 * as the screen less 104dp. A caller shows it and sets the title and content. It may then call
 * showConsumptionRule or showGameEndTimeHint, which store a rule text and a type and reveal the
 * explanatory link. Tapping that link opens a second instance of this dialog, titled by type and
 * filled with the stored rule text. Tapping the action view dismisses.
 */
package com.lornelia.cloud.wiget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.dlbaselib.util.ScreenUtil;
import com.lornelia.dlbaselib.weight.BaseDialog;

public class MinorsLimitDialog extends BaseDialog implements View.OnClickListener {
    private TextView titleView;
    private TextView contentView3;
    private TextView introduceView;
    private TextView clickView;
    private String ruleText;
    /**
     * Set to 1 by showConsumptionRule and 0 by showGameEndTimeHint; it picks the title of the
     * explanation dialog.
     */
    private int type;
    private String remark;
    private String extra;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_minors_limit;
    }

    public MinorsLimitDialog(Context context) {
        super(context, R.style.recharge_dialog);
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        setCancelOptions(false, false);
        setDialogWidth(ScreenUtil.getScreenWidth(getContext()) - ScreenUtil.dp2px(context, 104.0F));
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView3 = findViewById(R.id.tv_content);
        introduceView = findViewById(R.id.tv_introduce);
        clickView = findViewById(R.id.tv_click);
        titleView.setOnClickListener(this);
        contentView3.setOnClickListener(this);
        introduceView.setOnClickListener(this);
        clickView.setOnClickListener(this);
    }

    public void setContent(String content) {
        contentView3.setText(content);
    }

    @Override
    public void onClick(View view) {
        // The title and content views also send clicks here but match neither branch, so tapping
        // them does nothing. The second dialog is shown before its title and content are set, and
        // its own type and rule text stay at their defaults.
        if (view == introduceView) {
            MinorsLimitDialog dialog = new MinorsLimitDialog(context);
            if (1== type) {
                dialog.show();
                dialog.setTitle("未成年人消费保护说明");
                dialog.setContent(ruleText);
            } else {
                dialog.show();
                dialog.setTitle("未成年人防沉迷保护说明");
                dialog.setContent(ruleText);
            }
        } else if (view == clickView) {
            dismiss();
        }
    }

    public void setTitle(String title){
        titleView.setText(title);
    }

    /**
     * realName only changes the link label: 1 asks what minors' consumption protection is, and any
     * other value asks what the recharge limit is. The rule text is the same fixed list of
     * recharge limits by age in both cases.
     */
    public void showConsumptionRule(int realName) {
        type = 1;
        ruleText = "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，对未成年人充值进行以下保护：\n" +
                "1.8周岁以下（不含）无法进行充值。\n" +
                "2.8周岁至16周岁（含8周岁，不含16周岁）单次不超过50元，每月累计不超过200元。\n" +
                "3.16周岁至18周岁（含16周岁，不含18周岁）单次不超过100元，每月累计不超过400元。";

        introduceView.setVisibility(View.VISIBLE);
        if (1 == realName) {
            introduceView.setText("什么是未成年人消费保护？");
        } else {
            introduceView.setText("什么是充值限额？");
        }
    }

    public void showGameEndTimeHint(String ruleText) {
        type = 0;
        this.ruleText = ruleText;
        introduceView.setVisibility(View.VISIBLE);
        introduceView.setText("什么是今日游戏结束时间？");
    }


}
