/*
 * Centered dialog on a transparent background that shows a daily check-in reward: its icon and one
 * or two reward names. onCreate binds the views, sets the window size and then calls
 * populateAward, which fills them from the bean given to the constructor. Every dismiss publishes
 * a CheckInEvent on RxBus after the dialog closes.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.DailyCheckAwardBean;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.util.DensityUtil;
import com.lornelia.cloud.util.ImageLoader;
import com.lornelia.cloud.util.LoginStateHolder;
import com.lornelia.cloud.util.RxBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 每日签到奖励
 */
public class DailyCheckAwardDialog extends AlertDialog {

    @BindView(R.id.iv_award)
    ImageView mIvAward;
    @BindView(R.id.tv_award_a)
    TextView mTvAwardA;
    @BindView(R.id.tv_award_b)
    TextView mTvAwardB;
    @BindView(R.id.tv_and)
    TextView mTvAnd;

    private final DailyCheckAwardBean award;

    public DailyCheckAwardDialog(Context context, DailyCheckAwardBean award) {
        super(context, R.style.loading_dialog);
        this.award = award;
    }

    private void populateAward() {
        // A null award leaves the views as inflated.
        if (award != null) {
            ImageLoader.loadUrlDrawable(DalongApplication.getInstance(), mIvAward, award.getReward_icon());  //加载图片
            String type = null;
            if (award.getReward_list() != null) {
                // With one reward, the second text and the "and" view are hidden. With two or
                // more, only the first two are shown, and type joins them, so [A, B, C] gives
                // "A+B". With a null or empty list, the texts are left alone and type stays null.
                if (award.getReward_list().size() == 1) {
                    mTvAwardA.setText(award.getReward_list().get(0));
                    mTvAwardB.setVisibility(View.GONE);
                    mTvAnd.setVisibility(View.GONE);
                    type = award.getReward_list().get(0);
                } else if (award.getReward_list().size() >= 2) {
                    mTvAwardA.setText(award.getReward_list().get(0));
                    mTvAwardB.setText(award.getReward_list().get(1));
                    type = award.getReward_list().get(0)+"+"+award.getReward_list().get(1);
                }
            }
            Map<String, String> params = new HashMap<>();
            params.put("page_name", AppInfo.getContext().getString(R.string.sign_every_day));
            params.put("page_sign", "activitySign");
            // The type label depends on LoginStateHolder.isHaveAuthority(): "会员签到" when it is
            // true, "签到" otherwise.
            if (LoginStateHolder.isHaveAuthority()) {
                params.put("type", "会员签到");
            } else {
                params.put("type", "签到");
            }
            params.put("award", type);
        }
    }

    @Override
    public void dismiss() {
        // The event is published after the dialog has closed, on every call to dismiss.
        super.dismiss();
        // 发送签到事件
        RxBus.getInstance().publish(new event.CheckInEvent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_daily_check_award);
        ButterKnife.bind(this);
        // 设置dialog
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The width is the short side minus the converted 104 dp. For example, 1080 minus 312
        // gives 768.
        p.width = DensityUtil.getShortSide() - DensityUtil.dpToPx(104.0F);
        p.gravity = Gravity.CENTER;
        // Runs last because it needs the views bound by ButterKnife.bind above.
        populateAward();
    }
}
