/*
 * Drives the personal tab. Setup shows the cached user info and the first cached banner; onStart
 * and pull-to-refresh then request fresh data, and the presenter pushes results back through the
 * view methods. Entry clicks that need network or a logged-in user go through runIfAllowed, which
 * checks the network guard, tracks the event, sends visitors to login and only then runs the
 * action. Feature grid clicks record the feature number in a set shared with MineOptionAdapter and
 * saved to AppCache, then open a web page or a local action depending on the item's click type.
 * Presenter events update the feedback count, the user info and the list of visible items.
 */
package com.lornelia.cloud.app.home.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.obtaren.ObtarenAgent;
import com.dalong.matisse.Matisse;
import com.dalong.matisse.MimeType;
import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.about.activity.FeedbackActivity;
import com.lornelia.cloud.app.accountinfo.AccountInfoActivity;
import com.lornelia.cloud.app.home.HomePageActivity;
import com.lornelia.cloud.app.home.HomeViewPagerAdapter;
import com.lornelia.cloud.app.home.activity.WalletActivity;
import com.lornelia.cloud.app.home.adapter.MineOptionAdapter;
import com.lornelia.cloud.app.home.contract.MineContract;
import com.lornelia.cloud.app.home.presenter.MinePresenter;
import com.lornelia.cloud.app.messagenew.MessageActivityNew;
import com.lornelia.cloud.app.setting.SettingActivity;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.bean.BannerInfo;
import com.lornelia.cloud.bean.MineFeatureBean;
import com.lornelia.cloud.bean.MineInfoBean;
import com.lornelia.cloud.bean.SectionBean;
import com.lornelia.cloud.bean.UserInfo;
import com.lornelia.cloud.core.base.RootFragment;
import com.lornelia.cloud.core.callback.SimpleCallback2;
import com.lornelia.cloud.session.CounterHolder;
import com.lornelia.cloud.session.ReservedSlot;
import com.lornelia.cloud.session.UserInfoHolder;
import com.lornelia.cloud.session.VisibilityState;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.cloud.util.AppConstants;
import com.lornelia.cloud.util.AnalyticsTracker;
import com.lornelia.cloud.util.PermissionJumper;
import com.lornelia.cloud.util.BannerHelper;
import com.lornelia.cloud.util.BrowserUtils;
import com.lornelia.cloud.util.ClickThrottle;
import com.lornelia.cloud.util.DialogUtils;
import com.lornelia.cloud.util.GlideUtils;
import com.lornelia.cloud.util.ListUtils;
import com.lornelia.cloud.util.NetworkActionGuard;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.UpdateChecker;
import com.lornelia.cloud.util.ViewUtils2;
import com.lornelia.cloud.util.misc.MineEventTracker;
import com.lornelia.cloud.wiget.dialog.CommentDialog;
import com.lornelia.cloud.wiget.view.flexiblelayout.FlexibleLayout;
import com.lornelia.dlbaselib.adapter.BaseRecyclerAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.lanvivia.voicemodel.ui.activity.CrystalActivity;
import com.lanvivia.voicemodel.ui.activity.FollowFriendActivity;
import com.kf5.sdk.helpcenter.ui.HelpCenterTypeActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 类描述：我的
 */
public class MineTabFragment extends RootFragment<MinePresenter> implements MineContract.MineView {

    @BindView(R.id.iv_vip_grade)
    ImageView mIvVipGrade;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.tv_fans_num)
    TextView mTvFansNum;
    @BindView(R.id.tv_integral_num)
    TextView mTvIntegralNum;
    @BindView(R.id.tv_coupon_num)
    TextView mTvCouponNum;
    @BindView(R.id.tv_cloud_bean_num)
    TextView mTvCloudBeanNum;
    @BindView(R.id.tv_attention_num)
    TextView mTvAttentionNum;
    @BindView(R.id.sv_content)
    ScrollView mSvContent;
    @BindView(R.id.refresh_layout)
    FlexibleLayout mRefreshLayout;
    @BindView(R.id.tv_msg_num)
    TextView mTvMsgNum;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.iv_background)
    ImageView mIvBackground;
    @BindView(R.id.iv_advertising)
    ImageView mIvAdvertising;
    /**
     * Banner most recently passed to showBanner; the advertising click hands this object to
     * BannerHelper.
     */
    private BannerInfo.BannerInfoDetial adBanner;
    @BindView(R.id.tv_crystal_num)
    TextView mTvCrystalNum;

    /**
     * Loaded from AppCache in initRecycler, handed to MineOptionAdapter, and saved back after each
     * grid click, so the adapter and the cache share one set.
     */
    private Set<String> featureNums;
    /**
     * Last value given to setCrystal; feature "1" passes it to WalletActivity.
     */
    private int crystalNum;


    /**
     * Indexed by VIP grade; the nine icons make grades 0 through 8 valid.
     */
    private int[] memberLevelIcons = new int[]{R.mipmap.ic_member_level0, R.mipmap.ic_member_level1, R.mipmap.ic_member_level2, R.mipmap.ic_member_level3, R.mipmap.ic_member_level4, R.mipmap.ic_member_level5, R.mipmap.ic_member_level6, R.mipmap.ic_member_level7, R.mipmap.ic_member_level8};

    private void switchHomeTab(boolean isShowDot) {
        if(getContext() == null) return;
        // The cast requires a HomePageActivity host; any other host throws ClassCastException. A
        // null context returns early.
        HomePageActivity activity = (HomePageActivity) getContext();
        activity.setTabRedDot(HomeViewPagerAdapter.getMineTabIndex(), isShowDot);
    }

    private void setVipGrade(int vipGrade) {
        // Hide and skip use the same bound. For example, grade 9 fails 9 > 8, so the icon is
        // hidden and left unchanged, while grade 3 shows memberLevelIcons[3].
        ViewUtils2.setViewsHidden(vipGrade < 0 || vipGrade > memberLevelIcons.length - 1, mIvVipGrade);
        if (vipGrade < 0 || vipGrade > memberLevelIcons.length - 1)
            return;
        mIvVipGrade.setImageResource(memberLevelIcons[vipGrade]);
    }

    @Override
    public boolean isImmersionEnabled() {
        return true;
    }

    @Override
    public void setupImmersionBar() {
        super.setupImmersionBar();
        ImmersionBar.with(this)
                .b(false)
                .k(false)
                .l(R.color.transparent).g();
    }

    @Override
    public int getLayoutById() {
        return R.layout.fragment_mine_tab;
    }

    private void handleFeatureClick(String feature) {
        // The value is the jump link of a click-type-2 grid item. "1" opens the wallet with the
        // current crystal count, "2" opens the rating dialog, and any other value shows a
        // not-available hint whose action runs an update check.
        String clickType = feature;
        switch (clickType) {
            case "1":
                trackEvent("18");
                WalletActivity.start(context, crystalNum);
                break;
            case "2":
                trackEvent("12");
                showMarketDialog();
                break;
            default:
                DialogUtils.showHint(context, getString(R.string.feature_not_available), () -> new UpdateChecker(activity).checkUpdate(false));
                break;
        }
    }

    private void trackEvent(String eventID) {
        MineEventTracker.trackMineEvent(eventID);
    }

    private void initRefreshLayout() {
        // 内容滚动到顶部时才允许下拉
        mRefreshLayout.setReadyListener(() -> mSvContent.getScrollY() <= 0);
        // The background image is the refresh header; a pull reruns initRequest, the same call
        // onStart makes.
        mRefreshLayout.setHeader(mIvBackground);
        mRefreshLayout.setRefreshable(true);
        mRefreshLayout.setOnRefreshListener(() -> {
            initRequest();
        });
    }

    public static MineTabFragment newInstance() {
        return new MineTabFragment();
    }


    private void showMarketDialog(){
        // OK opens the store page for this app's package, and any exception from that shows a
        // no-market toast. Cancel opens the help center. Each button tracks its own value ("1" or
        // "0").
        CommentDialog commentDialog = new CommentDialog(getActivity());
        commentDialog.setListener(new CommentDialog.CommentDialogListener() {
            @Override
            public void onOkClick(Dialog dialog) {
                dialog.dismiss();
                try{
                    Uri uri = Uri.parse("market://details?id=" + MineTabFragment.this.context.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW , uri);
                    // NEW_TASK lets the store app start in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }catch (Exception e){
                    Toast.makeText(MineTabFragment.this.context, getString(R.string.no_market), Toast.LENGTH_SHORT)
                            .show();
                }
                // 埋点
                AnalyticsTracker.trackCommentWithAward("1");

            }

            @Override
            public void onCancelClick(Dialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent(getContext(), HelpCenterTypeActivity.class);
                startActivity(intent);
                // 埋点
                AnalyticsTracker.trackCommentWithAward("0");
            }
        });
        commentDialog.show();
    }

    @OnClick(R.id.rl_cloud_bean)
    public void enterCloudBeanWeb() {
        // Goes through runIfAllowed, so a network block skips tracking, and a visitor is tracked
        // and then sent to login.
        openWebWithCheck("5", getString(R.string.minetab_integral_yundou), AppConstants.DIST_ENTRANCE_URL);
    }

    @OnClick(R.id.rl_coupon)
    public void enterCouponWeb() {
        runIfAllowed("8", () -> {
            // The analytics event sits inside the allowed block, so it counts only taps that pass
            // both guards.
            MobclickAgent.onEvent(getContext(), "WD_KQ");
            WebViewActivity.openPageChecked(getContext(), getString(R.string.minetab_coupon), AppConstants.COUPON_LIST_URL);
        });
    }

    @OnClick(R.id.rl_membership)
    public void enterMembershipWeb() {
        runIfAllowed("4", () -> WebViewActivity.openPageChecked(context, getString(R.string.minetab_membership), AppConstants.GRADE_CREDITS_URL));
    }

    @OnClick(R.id.rl_integral_info)
    public void enterIntegralWeb() {
        openWebWithCheck("6", getString(R.string.minetab_integral_integral), AppConstants.DUIBA_LOGIN_URL);
    }

    @OnClick(R.id.tv_fans_num)
    public void enterFansAct() {
        trackEvent("21");
        // The fans tap passes 1 and the attention tap passes 0; neither tap is guarded.
        FollowFriendActivity.start(1);
    }

    @OnClick(R.id.tv_attention_num)
    public void enterAttentionAct() {
        trackEvent("20");
        FollowFriendActivity.start(0);

    }

    @OnClick(R.id.rl_message)
    public void enterMessageAct() {
        runIfAllowed("2", () -> {
            startActivity(new Intent(getContext(), MessageActivityNew.class));
        });
    }

    @OnClick(R.id.tv_setting)
    public void enterSettingAct() {
        // Throttled taps are dropped before tracking. The event is tracked before the visitor
        // check, so visitors are counted even when redirected.
        if (ClickThrottle.isTapThrottled()) {
            return;
        }
        trackEvent("3");
        if (NetworkActionGuard.redirectVisitorToLogin(context)) return;
        startActivity(new Intent(context, SettingActivity.class));
    }

    @OnClick(R.id.tv_feedback)
    public void enterFeedbackAct() {
        if (ClickThrottle.isTapThrottled()) {
            return;
        }
        // Feedback has no visitor or network check, only the throttle.
        trackEvent("16");
        FeedbackActivity.start(context);
    }

    @OnClick(R.id.tv_accountInfo)
    public void enterAccountInfo() {
        // Tracking comes after the activity starts, so only non-visitors are counted here.
        if (NetworkActionGuard.redirectVisitorToLogin(context)) return;
        startActivity(new Intent(getContext(), AccountInfoActivity.class));
        trackEvent("1");
    }

    @OnClick(R.id.tv_on_line_service)
    public void enterOnlineServiceAct() {
        // Only the network guard applies; visitors can still open the help center.
        if(NetworkActionGuard.shouldBlock(true)) return;
        startActivity(new Intent(context, HelpCenterTypeActivity.class));
        // 我的页面在线客服点击事件埋点
        Map<String, Object> map = new HashMap<>(1);
        map.put("customer_service_event_position", "2");
        ObtarenAgent.track(AppInfo.getContext(), "tab_customer_service", map);
    }

    @OnClick(R.id.tv_crystal)
    public void enterCrystalAct() {
        trackEvent("23");
        // Crystal has no guard or throttle.
        startActivity(new Intent(context, CrystalActivity.class));
    }
    @OnClick(R.id.iv_background)
    public void uploadBackground() {
        // Permission is requested with a hint; once granted, the picker opens, and the first entry
        // of its result is passed to presenter.updateBackground.
        PermissionJumper.requestPermissions(activity, ResourceUtil.getStringRes(R.string.feedback_album_permission_hint), ()->{
            Matisse.from(activity)
                    .a(MimeType.b())
                    .c(1)
                    .b(false)
                    .d(true)
                    .a(list -> {
                        presenter.updateBackground(list.get(0).b());
                    });
        }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    @OnClick(R.id.iv_advertising)
    public void advertising(){
        BannerHelper.handleBannerClick(context, adBanner, 8);
    }

    @Override
    public void setCrystal(int num) {
        // Kept so the wallet shortcut can pass the latest count.
        this.crystalNum = num;
        mTvCrystalNum.setText(String.valueOf(num));
    }

    @Override
    public void feedbackNum(int feedbackNum) {
        // For example, 0 hides the badge and clears the home tab dot, while 3 shows "3" and sets
        // the dot.
        mTvMsgNum.setText(String.valueOf(feedbackNum));
        ViewUtils2.setViewsHidden(feedbackNum <= 0, mTvMsgNum);
        switchHomeTab(feedbackNum>0);
    }

    @Override
    public void finishLoading() {
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void showFansNum(int fansNum) {
        mTvFansNum.setText(String.valueOf(fansNum));
    }

    @Override
    public void showAttentionNum(int attentionNum) {
        mTvAttentionNum.setText(String.valueOf(attentionNum));
    }

    @Override
    protected void initEvent() {
        // A ReservedSlot event asks the presenter for a new count, while a CounterHolder event
        // carries the count and applies it directly.
        presenter.subscribeEvent(ReservedSlot.class, reservedSlot -> {
            presenter.updateFeedback();
        });
        presenter.subscribeEvent(CounterHolder.class, photoHolder -> {
            feedbackNum(photoHolder.getCount());
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(BaseRecyclerAdapter tt, View view, int position) {
                SectionBean item = (SectionBean) tt.getData().get(position);
                // Header rows ignore clicks. Adding the same number again does not change the set,
                // but the set is still saved.
                if (item.isHeader) return;

                featureNums.add(((MineFeatureBean)item.t).getFeat_num());
                AppCache.setMineClickOptions(featureNums);//添加到缓存

                // The click type is parsed each time: 1 opens the jump link as a web page titled
                // with the feature name, 2 goes to handleFeatureClick, and any other value only
                // records the click.
                if (BrowserUtils.toInt(((MineFeatureBean)item.t).getClick_type()) == 1) {
                    WebViewActivity.openPageChecked(context, ((MineFeatureBean)item.t).getFeat_name(), ((MineFeatureBean)item.t).getJump_link());
                } else if (BrowserUtils.toInt(((MineFeatureBean)item.t).getClick_type()) == 2) {
                    handleFeatureClick(((MineFeatureBean)item.t).getJump_link());
                }
                // The listener position is offset by the header count to get the adapter position,
                // so the clicked item is rebound with the updated set.
                adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
            }
        });
        presenter.subscribeEvent(VisibilityState.class, visibilityState -> {
            // When the event reports not visible, unsupported items are removed from the grid.
            if (!visibilityState.getVisible()) {
                ((MineOptionAdapter) adapter).removeUnsupportedItem();
            }
        });
        presenter.subscribeEvent(UserInfoHolder.class, userInfoHolder -> {
            showUserInfo(userInfoHolder.getUserInfo());
        });
    }

    @Override
    protected void initViewAndData() {
        initRefreshLayout();
        // Cached user info and the first cached banner fill the view before any request; an empty
        // banner cache leaves the advert unset.
        UserInfo userInfo = AppCache.getUserInfo();
        showUserInfo(userInfo);
        List<BannerInfo.BannerInfoDetial> bannerInfoCache = AppCache.getBannerInfoList("key_mine_banner");
        if (!ListUtils.isEmpty(bannerInfoCache)) {
            showBanner(bannerInfoCache.get(0));
        }
    }

    @Override
    public void showModules(List<SectionBean<MineFeatureBean>> data) {
        adapter.setNewData(data);
    }

    @Override
    public boolean isRefreshable() {
        return true;
    }

    @Override
    protected void initRecycler() {
        // Loaded before the adapter is built, because the adapter takes this set.
        featureNums = AppCache.getMineClickOptions();

        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        // With nested scrolling off, the grid moves with the enclosing ScrollView instead of
        // scrolling by itself.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new MineOptionAdapter(featureNums);
        adapter.bindToRecyclerView(recyclerView);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the tab reloads the data.
        initRequest();
    }

    @Override
    protected void loadData() {
        presenter.initRequest();
    }

    private void openWebWithCheck(String eventId,String title,String url) {
        runIfAllowed(eventId, () -> WebViewActivity.openPageChecked(context, title, url));
    }

    private void runIfAllowed(String eventId, SimpleCallback2 callback) {
        // The order matters: a network block stops everything with no tracking, tracking happens
        // next, then a visitor is sent to login, and only a logged-in user reaches the callback.
        if(NetworkActionGuard.shouldBlock(true)) return;
        trackEvent(eventId);
        if (NetworkActionGuard.redirectVisitorToLogin(context)) return;
        callback.callback();
    }

    private void showUserInfo(UserInfo userInfo){
        // Null info leaves the name and avatar as they were.
        if (userInfo == null)return;
        mTvNickname.setText(userInfo.getNickname());
        GlideUtils.loadBitmapWithCallback(this, userInfo.getAvatar(), mIvAvatar, null);
    }

    @Override
    public void showBackground(String url) {
        GlideUtils.loadFragmentCircle(this, url, mIvBackground);
    }

    @Override
    public void showBanner(BannerInfo.BannerInfoDetial banner) {
        // Stored before the image loads, so a click acts on the banner now displayed.
        adBanner = banner;
        GlideUtils.loadFragmentCircle(this, banner.getAd_image(), mIvAdvertising);
    }

    @Override
    public void showMineInfo(MineInfoBean mineInfo) {
        // Overwrites the nickname and avatar set from cache, and replaces the background image.
        setVipGrade(mineInfo.getVip_grade());
        mTvCloudBeanNum.setText(String.valueOf(mineInfo.getBean()));
        mTvIntegralNum.setText(String.valueOf(mineInfo.getIntegral()));
        mTvCouponNum.setText(String.valueOf(mineInfo.getCoupon_nums()));
        mTvNickname.setText(mineInfo.getNickname());
        GlideUtils.loadBitmapWithCallback(this, mineInfo.getAvatar(), mIvAvatar, null);
        GlideUtils.loadBitmapWithCallback(this, mineInfo.getAvatar_background(), mIvBackground, null);
    }
}
