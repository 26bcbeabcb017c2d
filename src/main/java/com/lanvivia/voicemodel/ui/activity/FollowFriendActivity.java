/*
 * Shows a two-page ViewPager: page 0 holds a FollowFragment and page 1 a FansFragment, with the
 * tv_follow and tv_friend labels acting as tabs. initData sets up the title bar, asks the
 * presenter for the user's info and builds the pager, opening on the page given by the "type"
 * extra that start(int) fills in. Tab clicks only move the pager; each page change calls back
 * onPageSelected, which restyles the two labels, so the label style follows the pager and not the
 * click. When the presenter answers through repUserInfo, the user is copied into the shared data
 * holders and preferences.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;
import com.lanvivia.voicemodel.contract.FollowFriendContact;
import com.lanvivia.voicemodel.contract.ZegoDataCenter;
import com.lanvivia.voicemodel.presenter.FollowFriendPresenter;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.ui.adapter.MyPagerAdapter;
import com.lanvivia.voicemodel.ui.fragment.FansFragment;
import com.lanvivia.voicemodel.ui.fragment.FollowFragment;
import com.lanvivia.voicemodel.utils.DataUtils;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的好友界面
 */
public class FollowFriendActivity extends BaseActivity<FollowFriendPresenter> implements FollowFriendContact.View, ViewPager.OnPageChangeListener {


    @BindView(R.id.vp_follow)
    ViewPager vp_follow;

    @BindView(R.id.tv_follow)
    TextView tv_follow;
    @BindView(R.id.tv_friend)
    TextView tv_friend;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_right_click)
    TextView tv_right_click;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friend_follow;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initWindow();
        loadUserInfo();
        initViewPager();
    }

    /**
     * The back icon closes the screen, and the right-hand text action is hidden because this
     * screen has no extra action.
     */
    private void initWindow() {
        iv_back.setOnClickListener(view -> finish());
        tv_title.setText("我的好友");
        tv_right_click.setVisibility(View.GONE);
    }

    private void loadUserInfo() {
        presenter.initUserInfo();
    }


    private void initViewPager() {
        List<Fragment> fragments = new ArrayList<>();
        FollowFragment followFragment = new FollowFragment();
        FansFragment fansFragment = new FansFragment();
        fragments.add(followFragment);
        fragments.add(fansFragment);

        vp_follow.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments));
        // A limit of 2 keeps pages on both sides of the current one alive, so with only two pages
        // neither fragment is torn down when the user swipes between them.
        vp_follow.setOffscreenPageLimit(2);
        vp_follow.addOnPageChangeListener(this);

        // Without a "type" extra this opens page 0, as when LoginActivity starts the screen with a
        // bare Intent; a value other than the current page 0 also fires onPageSelected, which
        // styles the tabs.
        vp_follow.setCurrentItem(getIntent().getIntExtra("type", 0));
    }

    /**
     * Launches from whatever activity ActivityMgr reports as last, so callers need no Context;
     * type 0 opens the follow page and 1 the fans page.
     */
    public static void start(int type) {
        //以哪个activity的方式启动
        Intent intent = new Intent(ActivityMgr.INST.getLastActivity(), FollowFriendActivity.class);
        intent.putExtra("type", type);
        ActivityMgr.INST.getLastActivity().startActivity(intent);
    }

    @OnClick(R.id.tv_friend)
    public void fansTab() {
        // Page 1 is the FansFragment; the label style is updated later by onPageSelected, not
        // here.
        vp_follow.setCurrentItem(1, true);
    }

    @OnClick(R.id.tv_follow)
    public void followTab() {
        vp_follow.setCurrentItem(0, true);
    }

    private void updateTabStyle(int position) {
        // The underline needs explicit bounds because setCompoundDrawables, unlike the
        // intrinsic-bounds variant, draws nothing for a drawable whose bounds are empty.
        Drawable drawableSelect = getResources().getDrawable(R.drawable.line_bg_bottom);
        drawableSelect.setBounds(0, 0, drawableSelect.getMinimumWidth(), drawableSelect.getMinimumHeight());
        // Positions other than 0 and 1 leave both labels unchanged.
        if (position == 0) {
            tv_follow.setTextColor(getResources().getColor(R.color.cl_3781ff));
            tv_follow.setCompoundDrawables(null, null, null, drawableSelect);
            tv_friend.setTextColor(getResources().getColor(R.color.cl_33));
            tv_friend.setCompoundDrawables(null, null, null, null);
        } else if (position == 1) {
            tv_friend.setTextColor(getResources().getColor(R.color.cl_3781ff));
            tv_friend.setCompoundDrawables(null, null, null, drawableSelect);
            tv_follow.setTextColor(getResources().getColor(R.color.cl_33));
            tv_follow.setCompoundDrawables(null, null, null, null);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        LogUtil.e("---->onPageSelected()" + position);
        updateTabStyle(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void repUserInfo(UserBean bean) {
        // Spreads the returned user over the shared holders in turn: the in-memory DataUtils bean,
        // the Zego user's ID and name, the JSON copy and token in preferences, and finally the
        // App's current user.
        DataUtils.INSTANCE().setUserBean(bean);
        ZegoDataCenter.ZEGO_USER.userID = bean.getUid();
        ZegoDataCenter.ZEGO_USER.userName = bean.getRealName();
        SPUtils.put("userInfo", JsonUtil.toJson(bean));
        SPUtils.put("rongToken", bean.getRongyunToken());
        //记录已登陆的用户信息
        App.setCurrentUser(bean);
    }


}
