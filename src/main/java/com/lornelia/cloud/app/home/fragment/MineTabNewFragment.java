/*
 * Fills the personal tab from presenter callbacks: showMineInfo writes name, balances, avatar and
 * background, showMineModules rebuilds the server-driven feature rows, and showBanner shows an ad
 * whose tap is handled by advertising(). The profile is requested from startRequest, from a pull
 * on the refresh layout, from every onResume after the first, after a check-in and after a code
 * exchange. finishLoading closes any pull in progress. The "showDot" preference links the messages
 * entry to onResume, and adBanner links showBanner to the ad tap.
 */
package com.lornelia.cloud.app.home.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.kf5.sdk.helpcenter.ui.HelpCenterTypeActivity;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.ScanActivity;
import com.lornelia.cloud.app.about.activity.FeedbackActivity;
import com.lornelia.cloud.app.accountinfo.AccountInfoActivity;
import com.lornelia.cloud.app.home.activity.WalletActivity;
import com.lornelia.cloud.app.home.presenter.HomeMinePresenter;
import com.lornelia.cloud.app.messagenew.MessageActivityNew;
import com.lornelia.cloud.app.setting.SettingActivity;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.bean.BannerInfo;
import com.lornelia.cloud.bean.DailyCheckBeanNew;
import com.lornelia.cloud.bean.ExpandGlobalSetting;
import com.lornelia.cloud.bean.MineInfoBean;
import com.lornelia.cloud.bean.MineFeatureBean;
import com.lornelia.cloud.bean.MineListInfo;
import com.lornelia.cloud.bean.MineModuleBean;
import com.lornelia.cloud.core.base.RootFragment;
import com.lornelia.cloud.util.AnalyticsTracker;
import com.lornelia.cloud.util.AppConstants;
import com.lornelia.cloud.util.AppLinks;
import com.lornelia.cloud.util.BannerHelper;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.util.GlideUtils;
import com.lornelia.cloud.util.ToastUtil2;
import com.lornelia.cloud.wiget.FixSvgaImageView;
import com.lornelia.cloud.wiget.dialog.CommentDialog;
import com.lornelia.cloud.wiget.dialog.DailyCheckDialog;
import com.lornelia.cloud.wiget.view.RoundAngleFrameLayout;
import com.lornelia.cloud.wiget.view.flexiblelayout.FlexibleLayout;

import java.util.List;

import contract.HomeMineContract;
import event.RefreshEvent3;

/**
 * The mine tab: profile card, balances, month card, banner and the entries to the account pages.
 * Views and clicks are bound by MineTabNewFragment_ViewBinding.
 */
public class MineTabNewFragment extends RootFragment<HomeMinePresenter> implements HomeMineContract.HomeMineView {

    FlexibleLayout mRefreshLayout;
    NestedScrollView mSvContent;
    ImageView mIvBackground;
    ImageView mIvVipGrade;
    TextView mTvMsgNum;
    TextView mTvSignIn;
    TextView mTvCloudBeanNum;
    TextView mTvIntegralNum;
    TextView mTvCouponNum;
    ImageView mIvAdvertising;
    RoundAngleFrameLayout mRflAd;
    TextView mTvNickname;
    ImageView mIvAvatar;
    FixSvgaImageView mSvgWear;
    LinearLayout mRlMonthCardBg;
    TextView mTvMonthCardDes;
    TextView mTvOpenMonthCard;
    ImageView mIvDuration;
    TextView mTvEndDate;
    TextView mTvEnd;
    TextView mTvDiscount;
    RelativeLayout mTvYD;

    /**
     * Last banner given to showBanner; it is null until one arrives, and advertising() ignores
     * taps while it is null.
     */
    private BannerInfo.BannerInfoDetial adBanner;
    /**
     * Starts false, so the first onResume only sets it; from the second onResume on, each one
     * calls initRequest.
     */
    private boolean mResumedBefore;

    public static MineTabNewFragment newInstance() {
        return new MineTabNewFragment();
    }

    @Override
    public int getLayoutById() {
        return R.layout.main_fragment_mine_tab;
    }

    @Override
    protected void initViewAndData() {
        // Reports ready only while the content is at its top (getScrollY() <= 0), so a pull is
        // accepted there and not while the page is scrolled down.
        mRefreshLayout.setReadyListener(() -> mSvContent.getScrollY() <= 0);
        // The profile background view becomes the layout's header; showMineInfo and
        // onTabBackgroundSaved both load images into this same view.
        mRefreshLayout.setHeader(mIvBackground);
        mRefreshLayout.setRefreshable(true);
        // A pull calls initRequest; the pull stays open until finishLoading calls finishRefresh.
        mRefreshLayout.setOnRefreshListener(this::initRequest);
        // A check-in publishes RefreshEvent3 as its dialog closes: the points it gave are asked again.
        mPresenter.addRxBusSubscribe(RefreshEvent3.class, event -> mPresenter.initRequest());
    }

    @Override
    protected void startRequest() {
        mPresenter.initRequest();
        mPresenter.loadBanner();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The message_center push stores showDot; the messages entry shows the dot until the message page opens.
        mTvMsgNum.setVisibility(CloudDataStore.readPreference(mContext, "showDot", false) ? View.VISIBLE : View.GONE);
        // Back from another page (the nickname editor, a recharge): the profile is asked again, as on open.
        if (mResumedBefore) {
            mPresenter.initRequest();
        }
        mResumedBefore = true;
    }

    @Override
    public void finishLoading() {
        super.finishLoading();
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void showMineInfo(MineInfoBean mineInfo) {
        mTvNickname.setText(mineInfo.getNickname());
        // String.valueOf turns each count into text; an int passed straight to setText would be
        // looked up as a string resource id.
        mTvCloudBeanNum.setText(String.valueOf(mineInfo.getBean()));
        mTvIntegralNum.setText(String.valueOf(mineInfo.getIntegral()));
        mTvCouponNum.setText(String.valueOf(mineInfo.getCoupon_nums()));
        GlideUtils.loadFragmentImage(this, mIvAvatar, mineInfo.getAvatar());
        GlideUtils.loadFragmentImage(this, mIvBackground, mineInfo.getAvatar_background());
    }

    /** Each module as a section head with its features below; a feature opens its link (click type 1) or its own page (click type 2). */
    @Override
    public void showMineModules(List<MineModuleBean> modules) {
        LinearLayout container = getView().findViewById(R.id.ll_mine_modules);
        // Cleared first, so each call is a full rebuild: two modules of three features leave eight
        // rows (head, three items, head, three items) on every call, not a growing list.
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (MineModuleBean module : modules) {
            // Inflated with the container as parent but not attached, so the row takes the
            // container's layout params; it is then added after the rows before it.
            View head = inflater.inflate(R.layout.head_mine_module, container, false);
            ((TextView) head.findViewById(R.id.tv_head)).setText(module.getService_name());
            container.addView(head);
            for (MineFeatureBean feature : module.getFeat_list()) {
                View item = inflater.inflate(R.layout.item_mine_option, container, false);
                ((TextView) item.findViewById(R.id.tv_name)).setText(feature.getFeat_name());
                GlideUtils.loadFragmentImage(this, item.findViewById(R.id.iv_icon), feature.getIcon_image());
                // Each lambda captures its own loop variable, so a tap handles the feature its row
                // was built for.
                item.setOnClickListener(v -> onFeatureClick(feature));
                container.addView(item);
            }
        }
    }

    private void onFeatureClick(MineFeatureBean feature) {
        // Decided by click_type, then jump_link. For type "1", jump_link is a web address shown
        // under the feature's name. For type "2", jump_link is a code: "1" opens the wallet, "2"
        // the rating dialog, and any other value, e.g. "7", shows feature_not_available. Any other
        // click type, null included, matches no branch and the tap does nothing.
        if ("1".equals(feature.getClick_type())) {
            WebViewActivity.startActivity(mContext, feature.getFeat_name(), feature.getJump_link());
        } else if ("2".equals(feature.getClick_type()) && "1".equals(feature.getJump_link())) {
            enterWallet();
        } else if ("2".equals(feature.getClick_type()) && "2".equals(feature.getJump_link())) {
            showMarketDialog();
        } else if ("2".equals(feature.getClick_type())) {
            ToastUtil2.showShort(R.string.feature_not_available);
        }
    }

    /** The rating entry: OK opens the app's market page, cancel the help centre (as the older Me tab does). */
    private void showMarketDialog() {
        CommentDialog commentDialog = new CommentDialog(getActivity());
        commentDialog.setListener(new CommentDialog.CommentDialogListener() {
            @Override
            public void onOkClick(Dialog dialog) {
                dialog.dismiss();
                try {
                    // The store URI is built from this app's own package name; if no app can
                    // handle it, startActivity throws and the catch shows the no_market toast
                    // instead.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(mContext, getString(R.string.no_market), Toast.LENGTH_SHORT).show();
                }
                // Outside the try, so OK is tracked as "1" even when no store opened; cancel is
                // tracked as "0".
                AnalyticsTracker.trackCommentWithAward("1");
            }

            @Override
            public void onCancelClick(Dialog dialog) {
                dialog.dismiss();
                startActivity(new Intent(getContext(), HelpCenterTypeActivity.class));
                AnalyticsTracker.trackCommentWithAward("0");
            }
        });
        commentDialog.show();
    }

    /** MineListInfo (my_page: membership and real-name progress) carries no field this tab shows. */
    @Override
    public void showFunctionInfo(MineListInfo info) {
    }

    /** The my_zk setting names no view of this tab. */
    @Override
    public void showGlobalSetting(ExpandGlobalSetting setting) {
    }

    @Override
    public void showBanner(BannerInfo.BannerInfoDetial banner) {
        // The banner is kept for advertising(), and the ad frame is made visible; nothing in this
        // class hides it again.
        adBanner = banner;
        mRflAd.setVisibility(View.VISIBLE);
        GlideUtils.loadFragmentImage(this, mIvAdvertising, banner.getAd_image());
    }

    @Override
    public void showDailyCheck(DailyCheckBeanNew bean) {
        // The callback given to the dialog calls initRequest, which reloads the profile.
        new DailyCheckDialog(mContext, bean, () -> mPresenter.initRequest()).show();
    }

    @Override
    public void onTabBackgroundSaved(String bg) {
        // bg goes to loadFragmentFile, the file loader, and not to the URL loader used in
        // showMineInfo; a later showMineInfo loads the server background over it again.
        GlideUtils.loadFragmentFile(this, mIvBackground, bg);
    }

    @Override
    public void onPackCodeChecked(String code) {
        // The checked code goes straight to exchangeCode; success arrives in onCodeExchanged,
        // which shows a toast and reloads the profile.
        mPresenter.exchangeCode(code);
    }

    @Override
    public void onCodeExchanged() {
        ToastUtil2.showShort(R.string.main_mine_code_exchanged);
        mPresenter.initRequest();
    }

    /**
     * Package-private, as is each handler below, so that a class in the same package, such as the
     * view binding, can call it.
     */
    void enterMembershipWeb() {
        WebViewActivity.startActivity(mContext, getString(R.string.main_mine_membership), AppConstants.GRADE_CREDITS_URL);
    }

    void enterSignIn() {
        // Only asks for the check-in data; the dialog appears when showDailyCheck receives it.
        mPresenter.loadDailyCheck();
    }

    void advertising() {
        if (adBanner != null) {
            BannerHelper.handleBannerClick(mContext, adBanner, 8);
        }
    }

    void enterAccountInfo(View view) {
        startActivity(new Intent(mContext, AccountInfoActivity.class));
    }

    void entryMonthCard() {
        WebViewActivity.startActivity(mContext, getString(R.string.main_mine_month_card), AppConstants.DURATION_PKG_URL);
    }

    void enterCloudBeanWeb() {
        WebViewActivity.startActivity(mContext, getString(R.string.main_mine_cloud_bean), AppLinks.getRechargeUrl());
    }

    void scanQr() {
        startActivity(new Intent(mContext, ScanActivity.class));
    }

    void enterMessageAct() {
        // Cleared before the page opens, so the onResume that runs on return already hides the
        // dot.
        CloudDataStore.putPreference(mContext, "showDot", false);
        startActivity(new Intent(mContext, MessageActivityNew.class));
    }

    void enterIntegralWeb() {
        WebViewActivity.startActivity(mContext, getString(R.string.main_mine_integral), AppConstants.DUIBA_LOGIN_URL);
    }

    void enterCouponWeb() {
        WebViewActivity.startActivity(mContext, getString(R.string.main_mine_coupon), AppConstants.COUPON_LIST_URL);
    }

    void enterFeedbackAct() {
        FeedbackActivity.start(mContext, false);
    }

    void enterOnlineServiceAct() {
        startActivity(new Intent(mContext, HelpCenterTypeActivity.class));
    }

    void enterSettingAct() {
        startActivity(new Intent(mContext, SettingActivity.class));
    }

    void enterWallet() {
        WalletActivity.launch(mContext);
    }
}
