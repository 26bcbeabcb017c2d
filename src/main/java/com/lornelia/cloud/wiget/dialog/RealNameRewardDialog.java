package com.lornelia.cloud.wiget.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.bean.MinorsCheckBean;
import com.lornelia.cloud.util.AppConstants;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.util.RxBus;
import com.lornelia.cloud.util.SpanUtils;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.UmengEvents;
import com.lornelia.dlbaselib.util.DimensionUtil;
import com.lornelia.dlbaselib.util.ScreenUtil;
import com.lornelia.dlbaselib.weight.BaseDialog;

/**
 * Real-name prompt built on dialog_minors_limit, the same layout as MinorsLimitDialog. The mode
 * decides what the main button does: MODE_VERIFY opens the verification page, MODE_CONFIRM only
 * closes.
 */
public class RealNameRewardDialog extends BaseDialog implements View.OnClickListener {
    private TextView titleView;
    private TextView contentView2;
    private TextView introduceView;
    private TextView clickView;
    private TextView dismissView;
    private TextView moneyView;
    private RealNameRewardListener listener;
    private boolean minorsCheckEnabled;
    private String ruleText;
    private int type;
    private LinearLayout contentLayout;
    private ImageView backgroundView;
    public static final int MODE_VERIFY = 0;
    public static final int MODE_CONFIRM = 1;
    /**
     * Without a setMode call the main button only dismisses.
     */
    private int mode = MODE_CONFIRM;
    private String label;
    private String subtitle;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_minors_limit;
    }

    public interface RealNameRewardListener {
        void onDismissClicked();
    }

    public RealNameRewardDialog(Context context) {
        super(context, R.style.recharge_dialog);
    }

    /**
     * show() comes first because the setters below write to views assigned in initViews. The
     * content argument becomes the title and buttonContent becomes the body text. needReward only
     * reveals the dismiss button.
     */
    public static void showRealNameDialog(Context context, String content, String buttonContent, int mode, boolean needReward, RealNameRewardListener listener) {
        RealNameRewardDialog realNameRewardDialog = new RealNameRewardDialog(context);
        realNameRewardDialog.show();
        realNameRewardDialog.setTitle(content);
        realNameRewardDialog.setContent(buttonContent);
        if (needReward) {
            realNameRewardDialog.showDismissButton();
        }
        realNameRewardDialog.setMode(mode);
        realNameRewardDialog.setCancelOptions(false, true);
        if (listener != null) {
            realNameRewardDialog.setListener(listener);
        }
    }

    /**
     * Runs on every dismissal, including those from the buttons. When minorsCheckEnabled is set,
     * an all-zero MinorsCheckBean is published. In verify mode, tapping the main button reports
     * "3" in onClick and then "2" here.
     */
    @Override
    public void dismiss() {
        if (minorsCheckEnabled) {
            RxBus.getInstance().publish(new MinorsCheckBean(0, 0, 0, 0, 0));
        }
        if (mode == MODE_VERIFY) {
            UmengEvents.reportCertificationAction("2");
        }
        super.dismiss();
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        setCancelOptions(false, false);
        // Width is the screen width minus 104dp. For example, 1080px at 3x density gives 1080 -
        // 312 = 768px.
        setDialogWidth(ScreenUtil.getScreenWidth(getContext()) - ScreenUtil.dp2px(context, 104.0F));
    }

    @Override
    protected void initViews() {
        backgroundView = (ImageView) findViewById(R.id.iv_bg);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView2 = findViewById(R.id.tv_content);
        introduceView = findViewById(R.id.tv_introduce);
        clickView = findViewById(R.id.tv_click);
        dismissView = findViewById(R.id.tv_dismiss);
        moneyView = (TextView) findViewById(R.id.tv_get_money);
        titleView.setOnClickListener(this);
        contentView2.setOnClickListener(this);
        introduceView.setOnClickListener(this);
        clickView.setOnClickListener(this);
        dismissView.setOnClickListener(this);
    }

    /**
     * Has no effect in portrait. In landscape it hides the background, uses half the screen width
     * and resets the margins. The casts require tv_title to sit in a LinearLayout and ll_content
     * in a FrameLayout.
     */
    public void adjustLandscapeLayout() {
        int screenOrientation = context.getResources().getConfiguration().orientation;
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            backgroundView.setVisibility(View.GONE);
            applyWindowLayout(ScreenUtil.getScreenWidth(getContext()) / 2, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            layoutParams.setMargins(0, DimensionUtil.dpToPx(context, 20.0F), 0, 0);
            titleView.setLayoutParams(layoutParams);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            contentLayout.setLayoutParams(params);
        }
    }

    /**
     * The reward line shows only in MODE_VERIFY and only when the stored reward text is not blank.
     * Each call in verify mode reports "1" again.
     */
    public void setMode(int mode) {
        this.mode = mode;
        String rewardContent = CloudDataStore.readAppPreference("KEY_REAL_NAME_REWARD_CONTENT", "");
        moneyView.setVisibility(mode == MODE_VERIFY && !StringUtils.isBlank(rewardContent) ? View.VISIBLE : View.GONE);
        moneyView.setText(rewardContent);
        if (mode == MODE_VERIFY) {
            UmengEvents.reportCertificationAction("1");
            clickView.setText("实名认证");
        } else {
            clickView.setText("我知道了");
        }
    }

    public void setContent(String content) {
        contentView2.setText(content);
    }

    @Override
    public void onClick(View view) {
        // Opens a second dialog of this class that holds ruleText. Only the game-end-time
        // explanation (type 0) is adjusted for landscape.
        if (view == introduceView) {
            RealNameRewardDialog dialog = new RealNameRewardDialog(context);
            if (1 == type) {
                dialog.show();
                dialog.setTitle("未成年人消费保护说明");
                dialog.setContent(ruleText);
            } else {
                dialog.show();
                dialog.setTitle("未成年人防沉迷保护说明");
                dialog.setContent(ruleText);
                dialog.adjustLandscapeLayout();
            }
        } else if (view == clickView) {
            // Any mode other than MODE_CONFIRM opens the page, including values other than 0 and
            // 1.
            if (mode != MODE_CONFIRM) {
                WebViewActivity.startActivity(getContext(),getContext().getString(R.string.verified), AppConstants.AUTHENTICATION_URL);
                if (mode == MODE_VERIFY) {
                    UmengEvents.reportCertificationAction("3");
                }

            }
            dismiss();
        } else if (view == dismissView) {
            // The listener runs before dismiss, so it fires ahead of the dismiss-time events.
            if (null != listener) {
                listener.onDismissClicked();
            }
            dismiss();
        }
    }

    public void setMinorsCheckEnabled(boolean minorsCheckEnabled) {
        this.minorsCheckEnabled = minorsCheckEnabled;
    }

    public void showConsumptionRule(int realName) {
        // type 1 selects the consumption-protection title in the explanation dialog. A realName of
        // 1 picks the first link label; any other value picks the limit label.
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
        // type 0 selects the anti-addiction title and the landscape adjustment in the explanation
        // dialog.
        type = 0;
        this.ruleText = ruleText;
        introduceView.setVisibility(View.VISIBLE);
        introduceView.setText("什么是今日游戏结束时间？");
    }

    public void setListener(RealNameRewardListener l) {
        this.listener = l;
    }

    /**
     * content must not be null. Keywords are tried in this order and only the first match is
     * highlighted. Text containing both "50元" and "每月限额200元" gets only "50元" marked. With no match
     * the plain text is set.
     */
    public void setHighlightedContent(String content) {
        SpannableString text = null;
        if (content.contains("50元")) {
            text = SpanUtils.INSTANCE.highlightKeyword(getColor(R.color.cl_3781ff), content, "50元");
        } else if (content.contains("100元")) {
            text = SpanUtils.INSTANCE.highlightKeyword(getColor(R.color.cl_3781ff), content, "100元");
        } else if (content.contains("每月限额200元")) {
            text = SpanUtils.INSTANCE.highlightKeyword(getColor(R.color.cl_3781ff), content, "每月限额200元");
        } else if (content.contains("每月限额400元")) {
            text = SpanUtils.INSTANCE.highlightKeyword(getColor(R.color.cl_3781ff), content, "每月限额400元");
        }
        if (text != null) {
            contentView2.setText(text);
        } else {
            contentView2.setText(content);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void showDismissButton() {
        dismissView.setVisibility(View.VISIBLE);
    }
}
