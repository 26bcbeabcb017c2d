/*
 * Shows a seven-day check-in panel built from the DailyCheckBeanNew passed to the constructor.
 * onCreate sets up the window, then initDays fills a three-column grid and the separate day-7
 * card, and initVipView swaps in the member layout when UserState.isHaveAuthority() holds. A tap
 * on either check button runs checkIn. A tap on a day whose is_checkin is 1, or on the day-7 card
 * when it is today's position, runs requestReward. On success each request opens a member or
 * non-member reward dialog, publishes RefreshEvent3 on RxBus and dismisses this dialog. show and
 * dismiss set the OTHER_DIALOG_IS_SHOWING preference to true and false.
 */
package com.lornelia.cloud.wiget.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.bean.DailyBean;
import com.lornelia.cloud.bean.DailyCheckAwardBeanNew;
import com.lornelia.cloud.bean.DailyCheckBeanNew;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.util.AppConstants;
import com.lornelia.cloud.util.ClickThrottle;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.util.DateHelper;
import com.lornelia.cloud.util.IdcSelector;
import com.lornelia.cloud.util.ImageLoadUtils;
import com.lornelia.cloud.util.PartnerDataManager;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.RxBus;
import com.lornelia.cloud.util.RxUtils;
import com.lornelia.cloud.util.UserState;
import com.lornelia.cloud.wiget.adapter.DailyCheckAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import annotation.NonNull2;
import event.RefreshEvent3;
import response.ApiResponse2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NonConstantResourceId")
public class DailyCheckDialog extends AlertDialog {

    @BindView(R.id.rv_days)
    RecyclerView mRvDays;
    @BindView(R.id.rl_day_7)
    RelativeLayout mRlDay7;
    @BindView(R.id.tv_day_7_award)
    TextView mTvDay7Award;
    @BindView(R.id.iv_day_7_award)
    ImageView mIvDay7Award;
    @BindView(R.id.iv_check_no_vip)
    ImageView mIvCheckNoVip;
    @BindView(R.id.ll_btn_no_vip)
    RelativeLayout mLlBtnNoVip;
    @BindView(R.id.ll_btn_vip)
    RelativeLayout mLlBtnVip;
    @BindView(R.id.iv_check_vip)
    ImageView mIvCheckVip;
    @BindView(R.id.iv_bg)
    ImageView mIvBg;
    private final Context context;
    /**
     * Holds the data for the whole panel: initDays reads its list and today flags, checkIn and
     * requestReward send its group id, and showRule shows its content.
     */
    private final DailyCheckBeanNew checkBean;
    /**
     * Called only from closeDialog; the other ways this dialog closes (a successful request, or
     * rejected data in initDays) do not call it.
     */
    private OnCloseListener closeListener;

    /**
     * Only stores its arguments; views are bound and filled in onCreate, which runs when the
     * dialog is first shown.
     */
    public DailyCheckDialog(Context context, DailyCheckBeanNew checkBean,OnCloseListener listener) {
        super(context, R.style.loading_dialog);
        this.context = context;
        this.checkBean = checkBean;
        this.closeListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_daily_check);
        // Binding must follow setContentView, because the binder looks up each required id in the
        // window's decor view and throws if one is missing.
        ButterKnife.bind(this);

        // Back presses and outside touches do not close the dialog, so it closes only through the
        // close icon, a successful request or rejected data.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // A transparent window background lets the layout's own drawable set the visible shape.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;

        // The order matters: initVipView runs second and sets mRlDay7's background again for
        // members. For example, a member whose day 7 is today ends with bg_day_7_vip, not
        // bg_day_7_today, but keeps the click listener.
        initDays();
        initVipView();

    }

    /**
     * 签到请求
     */
    private void checkIn() {
        // Sends the bean's group id and the partner channel id as form parameters.
        Map<String, String> params = new HashMap<>(1);
        params.put("group_id",String.valueOf(checkBean.getGroup_id()));
        params.put("channel",PartnerDataManager.getChannelId());
        // Only onNext is overridden here; any failure is handled however CommonSubscriber handles
        // it, and this dialog stays open.
        RxUtils.subscribe(IdcSelector.INSTANCE.getApi().doDailyCheckNew(params), new CommonSubscriber<ApiResponse2<DailyCheckAwardBeanNew>>() {

            @Override
            public void onNext(@NonNull2 ApiResponse2<DailyCheckAwardBeanNew> data) {
                // The response's vip status picks the reward dialog, not the local UserState. The
                // true flag marks a fresh check-in, where requestReward passes false.
                if(data.getData().getVip_status()){
                    new DailyVipRewardDialog(DailyCheckDialog.this.context,data.getData(),true).show();
                }else {
                    new DailyNonVipRewardDialog(DailyCheckDialog.this.context,data.getData(),true).show();
                }
                // 签到成功广播刷新
                RxBus.getInstance().publish(new RefreshEvent3());

                // Goes through the dismiss override below, so the showing flag is also reset.
                DailyCheckDialog.this.dismiss();
            }
        });

    }

    private void showRule() {
        // Opens the rule dialog with the server-supplied content string; this dialog stays open
        // underneath.
        new DailyCheckRuleDialog(context, checkBean.getContent()).show();

        Map<String, String> map = new HashMap<>();
        map.put("page_name",AppInfo.getContext().getString(R.string.sign_every_day));
        map.put("page_sign","activitySign");
        map.put("type",AppInfo.getContext().getString(R.string.check_rule));
    }

    /**
     * 签到领取奖励
     */
    private void requestReward(String groupId,String weekDay){
        // Asks for the reward of one day in the group, sending the day number as weekDay (day 3
        // sends "3"). On success it follows the same path as checkIn but passes false to the
        // reward dialog.
        RxUtils.subscribe(IdcSelector.INSTANCE.getApi().getDailyCheckReward(groupId,weekDay,PartnerDataManager.getChannelId()),
                new CommonSubscriber<ApiResponse2<DailyCheckAwardBeanNew>>() {

                    @Override
                    public void onNext(@NonNull2 ApiResponse2<DailyCheckAwardBeanNew> data) {
                        if(data.getData().getVip_status()){
                            new DailyVipRewardDialog(DailyCheckDialog.this.context,data.getData(),false).show();
                        }else {
                            new DailyNonVipRewardDialog(DailyCheckDialog.this.context,data.getData(),false).show();
                        }

                        // 签到成功广播刷新
                        RxBus.getInstance().publish(new RefreshEvent3());

                        DailyCheckDialog.this.dismiss();
                    }
                });
    }

    private void initDays() {
        // The grid and the day-7 card need exactly seven entries, since index 6 is read below.
        // Null data or any other count closes the dialog as soon as it has been shown.
        if(checkBean==null|| checkBean.getList()==null || checkBean.getList().size()!=7){
            // dismiss is posted rather than called, so it runs in a later message after onCreate
            // has returned.
            getWindow().getDecorView().post(this::dismiss);
            return;
        }

        List<DailyBean> list = checkBean.getList();

        // 设置分栏
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);

        // 设置布局管理器
        mRvDays.setLayoutManager(layoutManager);

        // 设置适配器
        BaseQuickAdapter<DailyBean,BaseViewHolder> adapter = new DailyCheckAdapter(list);
        mRvDays.setAdapter(adapter);

        // Computed once and captured by both click listeners below.
        String groupId = String.valueOf(checkBean.getGroup_id());

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Only entries whose is_checkin equals 1 respond; a tap on any other entry does
                // nothing.
                if (list.get(i).is_checkin() == 1) {
                    requestReward(groupId,String.valueOf(list.get(i).getDay()));
                }
            }
        });

        // Index 6 is the seventh entry, guaranteed to exist by the size check above.
        DailyBean bean = list.get(6);

        // The list itself may hold null elements, so the card is filled only when this entry is
        // present.
        if(bean!=null){
            ImageLoadUtils.loadUrlDrawable(context,mIvDay7Award,bean.getIcon());

            // Only when this entry is today's position does the card get the today background and
            // a click listener; otherwise no listener is set on it here.
            if (1 == bean.getToday_checkin_position()) {
                mRlDay7.setBackgroundResource(R.mipmap.bg_day_7_today);
                mRlDay7.setOnClickListener(v -> requestReward(groupId,String.valueOf(bean.getDay())));
            }

            if(UserState.isHaveAuthority()){
                mTvDay7Award.setText(bean.getDesc());
            }else {
                mTvDay7Award.setText(bean.getDesc());
            }

        }

        // When today is already checked, only the button that matches the current membership state
        // changes to its checked image and is disabled.
        if (1 == checkBean.getToday_is_checkin()) {
            if(UserState.isHaveAuthority()){
                mIvCheckVip.setImageResource(R.mipmap.ic_checked_vip);
                mIvCheckVip.setEnabled(false);
            }else {
                mIvCheckNoVip.setImageResource(R.mipmap.ic_checked_no_vip);
                mIvCheckNoVip.setEnabled(false);
            }
        }
    }

    /**
     * Both check buttons come here. After the throttle, today's date is stored under
     * key_daily_check_dialog_showed_time before the request is sent, so it is stored even if the
     * request fails.
     */
    @OnClick({R.id.iv_check_no_vip,R.id.iv_check_vip})
    public void doCheckClick() {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        CloudDataStore.putAppPreference("key_daily_check_dialog_showed_time", DateHelper.getToday());
        checkIn();
    }

    @OnClick(R.id.iv_close)
    public void closeDialog() {
        // The listener is notified before the dialog is dismissed.
        closeListener.onClose();
        dismiss();

        Map<String, String> map = new HashMap<>();
        map.put("page_name",AppInfo.getContext().getString(R.string.sign_every_day));
        map.put("page_sign","activitySign");
        map.put("type","X关闭");
    }

    @OnClick(R.id.iv_rule)
    public void rule() {
        // Throttled so that rapid taps do not stack several rule dialogs.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        showRule();
    }

    @Override
    public void show() {
        // The flag is written after super.show(), so on first show it is set once onCreate has
        // run.
        super.show();
        CloudDataStore.putAppPreference("OTHER_DIALOG_IS_SHOWING", Boolean.TRUE);
    }

    @Override
    public void dismiss() {
        // Every close path goes through here, including the posted dismiss for rejected data and
        // the dismiss after a successful request, so the flag is always reset to false.
        super.dismiss();
        CloudDataStore.putAppPreference("OTHER_DIALOG_IS_SHOWING", Boolean.FALSE);
    }

    /**
     * Only members get changes: the non-member button row is hidden, the member row is shown and
     * member backgrounds are applied. Non-members keep the layout's defaults.
     */
    private void initVipView(){
        if(UserState.isHaveAuthority()){
            mLlBtnNoVip.setVisibility(View.GONE);
            mLlBtnVip.setVisibility(View.VISIBLE);

            mRlDay7.setBackgroundResource(R.mipmap.bg_day_7_vip);
            mIvBg.setImageResource(R.mipmap.bg_daily_check_vip_top);

        }
    }

    @OnClick(R.id.iv_jump)
    public void jumpClick() {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        // Opens the web page titled with the charge string; this dialog stays open behind it.
        WebViewActivity.startActivity(context, ResourceUtil.getStringRes(R.string.charge), AppConstants.DURATION_PKG_URL);

        Map<String, String> map = new HashMap<>();
        map.put("page_name",AppInfo.getContext().getString(R.string.sign_every_day));
        map.put("page_sign","activitySign");
        map.put("type","会员签到");
    }

    /**
     * Implemented by the caller, which is told only when the close icon is used.
     */
    public interface OnCloseListener{
        void onClose();
    }
}
