/*
 * Hosts a tabbed message screen in which a ViewPager of tab fragments is kept in step with a
 * SlidingTabLayout and driven by a presenter that loads stored and remote messages. initViews
 * creates the presenter, registers a broadcast receiver, builds the pager and tabs, and then
 * requests messages. Page swipes and tab taps both report the selected index to the presenter.
 * When the message broadcast arrives, the presenter is told and a result code is set for the
 * caller. onDestroy releases the presenter and unregisters the receiver.
 */
package com.lornelia.cloud.app.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import app.date.NetworkUtil2;

public class MessageActivity
        extends BaseAcitivity
        implements MessageContract.View2,
        OnTabSelectListener,
        ViewPager.OnPageChangeListener {

    public static final int MESSAGE_REQUEST_CODE = 1000;

    @BindView(R.id.message_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.message_tab)
    SlidingTabLayout mTabLayout;
    private MessageContract.Presenter mPresenter;
    private MessageViewPagerAdapter mPagerAdapter;
    /**
     * Read once at construction; its length sets the number of pages and tabs, and its order sets
     * their labels.
     */
    private String[] mTitles = AppInfo.getContext().getResources().getStringArray(R.array.message_title);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected View getLoadingTargetView() {
        return mViewPager;
    }

    @Override
    public MessageViewPagerAdapter getPagerAdapter() {
        return mPagerAdapter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because mPresenter is only assigned in attachView.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }

        // Releases the receiver registered in initViews so it no longer delivers to this destroyed
        // activity.
        unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Index 1 is the only tab whose message badge is cleared on selection; onTabSelect repeats
        // the same steps so taps and swipes behave alike.
        if (position == 1) {
            mTabLayout.hideMsg(position);
        }
        mPresenter.onPageChanged(position);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelect(int position) {
        if (position == 1) {
            mTabLayout.hideMsg(position);
        }
        mPresenter.onPageChanged(position);
    }

    @Override
    public void onTabReselect(int position) {

    }

    public void onRetry(int errorCode) {
        // errorCode is not consulted; the choice depends only on network availability.
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            showToast(getString(R.string.net_err));
        } else {
            mPresenter.requestMessages();
        }
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // The presenter is expected to hand itself back through attachView here, since the lines
        // below use mPresenter.
        new MessagePresenter(this).start();

        IntentFilter intentFilter = new IntentFilter("com.lornelia.cloud.MESSAGE_RECEIVED_ACTION");
        registerReceiver(mMessageReceiver, intentFilter);

        mPresenter.loadLocalMessages();

        mPagerAdapter = new MessageViewPagerAdapter(getSupportFragmentManager(), mTitles);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(this);
        mTabLayout.setViewPager(mViewPager, mTitles);
        mTabLayout.setCurrentTab(0);
        mTabLayout.setOnTabSelectListener(this);
        // The remote request is the last step, made after the adapter and tabs are in place.
        mPresenter.requestMessages();
    }

    @Override
    public void attachView(MessageContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showDot(int position) {
        mTabLayout.showDot(position);
    }

    @Override
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        mTabLayout.setMsgMargin(position, leftPadding, bottomPadding);
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.lornelia.cloud.MESSAGE_RECEIVED_ACTION")) {
                // Any broadcast with this action notifies the presenter and sets result code 1001,
                // which the starting activity receives when this one finishes.
                mPresenter.onNewMessage();
                test();
            }
        }
    };

    private void test() {
        setResult(1001);
    }

}
