package com.lornelia.cloud.app.messagenew;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.dalong.tablayoutindicator.MagicIndicator;
import com.dalong.tablayoutindicator.ViewPagerHelper;
import com.dalong.tablayoutindicator.buildins.commonnavigator.CommonNavigator;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.messagenew.adapter.MessageTabAdapter;
import com.lornelia.cloud.app.messagenew.adapter.MessageVPAdapter;
import com.lornelia.cloud.app.messagenew.fragment.MessageFragment;
import com.lornelia.cloud.bean.MessageData;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.session.CounterHolder;
import com.lornelia.cloud.util.RxBus2;
import com.lornelia.cloud.wiget.view.CustomScrollViewPager;

import java.util.HashMap;

/**
 * Message screen with one tab per message_type entry, each tab a page of vpMessage, plus a
 * mark-all-read checkbox.
 */
public class MessageActivityNew extends BaseAcitivity implements MessageActivityContract.View2 {
    @BindView(R.id.cb_sign_read)
    CheckBox cbSignReaded;
    @BindArray(R.array.message_type)
    String[] mMessageTypes;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.vp_message)
    CustomScrollViewPager vpMessage;

    private MessageVPAdapter pagerAdapter;
    private MessageTabAdapter tabAdapter;


    private MessageActivityContract.Presenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_messages_new;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void refreshFragments() {
        // Once everything is read, badges are cleared and the checkbox is locked checked. Then
        // each MessageFragment the pager holds marks its items read.
        setSignReadEnabled(false);
        setNoticeTabEnabled(false);
        setActivityTabEnabled(false);
        if (pagerAdapter != null) {
            HashMap<Integer, Fragment> fragments = pagerAdapter.getFragments();
            if (fragments != null && fragments.size() > 0) {
                // Looks up keys 0 to size-1, so fragments must be keyed by contiguous positions
                // from 0. A missing key gives null and is skipped.
                for (int i = 0; i < fragments.size(); i++) {
                    if (fragments.get(i) != null && fragments.get(i) instanceof MessageFragment) {
                        ((MessageFragment) fragments.get(i)).markAllLocalRead();
                    }
                }
            }
        }
    }


    public void setActivityTabEnabled(boolean hasUnread) {

        // Badge index 1 is this tab and index 0 the notice tab, following the order of
        // message_type.
        tabAdapter.setBadgeVisible(1, hasUnread);
    }

    public void setNoticeTabEnabled(boolean hasUnread) {

        tabAdapter.setBadgeVisible(0, hasUnread);


    }

    public void setSignReadEnabled(boolean enabled) {
        // Enabled means clickable and unchecked. Disabled leaves the box checked and not
        // clickable, which shows nothing is unread.
        cbSignReaded.setClickable(enabled);
        cbSignReaded.setChecked(!enabled);


    }

    public void onPageSelected(int position) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is set by the constructor call in initData. This cancels every call it
        // started.
        presenter.onDestroy();
    }

    @OnClick(R.id.cb_sign_read)
    public void readAllClicked() {
        // The zero counter is posted before the server confirms the mark-all-read.
        RxBus2.getInstance().post(new CounterHolder(0));
        presenter.markAllRead();
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Must come first: it sets presenter and starts loading the unread count.
        new MessageActivityPresenter(this).start();
        // Pages change only through tab clicks, not by swiping.
        vpMessage.setCanScroll(false);
        CommonNavigator commonNavigator = new CommonNavigator(this);

        tabAdapter = new MessageTabAdapter(this, mMessageTypes);

        tabAdapter.setOnTabClickListener(new MessageTabAdapter.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                vpMessage.setCurrentItem(position);
            }
        });
        commonNavigator.setAdapter(tabAdapter);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, vpMessage);
        pagerAdapter = new MessageVPAdapter(getSupportFragmentManager(), mMessageTypes);
        vpMessage.setAdapter(pagerAdapter);

    }


    @Override
    public void attachView(MessageActivityContract.Presenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void showUnread(MessageData.NotRead notRead) {
        if (notRead != null) {
            setNoticeTabEnabled(notRead.getNotice_count() > 0);
            setActivityTabEnabled(notRead.getActivity_count() > 0);
            // The box is enabled when either count is above zero. A null result clears every badge
            // and disables the box.
            setSignReadEnabled(notRead.getNotice_count() > 0 || notRead.getActivity_count() > 0);
        } else {
            setNoticeTabEnabled(false);
            setActivityTabEnabled(false);
            setSignReadEnabled(false);
        }

    }
}
