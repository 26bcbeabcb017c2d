/*
 * Shows the gift list in a three-column grid. initData shows the progress indicator, sets up the
 * title bar and adapter, and only then asks the presenter for the list, so the adapter exists
 * before showGift can deliver data. showGift stops the progress indicator and either fills the
 * adapter or hides the grid when the list is empty. A button opens BuildRoomActivity with type 1,
 * and the right-hand icon opens a TipsDialog.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.contract.GiftContract;
import com.lanvivia.voicemodel.presenter.GiftPresenter;
import com.lanvivia.voicemodel.model.GiftInfo2;
import com.lanvivia.voicemodel.ui.adapter.Gift2Adapter;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.widget.dialog.TipsDialog;

import java.util.ArrayList;

public class GiftActivity extends BaseActivity<GiftPresenter> implements GiftContract.View {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right_click)
    TextView tv_right_click;
    @BindView(R.id.iv_right_click)
    ImageView iv_right_click;
    @BindView(R.id.rc_gift)
    RecyclerView rc_gift;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;

    private Gift2Adapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gift;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Progress is stopped only in showGift, so it stays visible until the presenter answers.
        showProgress();
        initView();
        initRecyclerView();
        initWindow();
    }


    private void initWindow() {
        presenter.getGiftList();
    }

    private void initRecyclerView() {
        adapter = new Gift2Adapter();
        rc_gift.setLayoutManager(new GridLayoutManager(GiftActivity.this, 3));
        rc_gift.setAdapter(adapter);
    }

    private void initView() {
        iv_back.setOnClickListener(view -> finish());
        tv_title.setText("礼物");
        iv_right_click.setVisibility(View.VISIBLE);
        tv_right_click.setVisibility(View.GONE);
        // The right-hand text action is swapped for an icon that opens the tips dialog.
        iv_right_click.setOnClickListener(view -> showTipsDialog());
    }

    private void showTipsDialog() {
        TipsDialog tipsDialog = new TipsDialog(this);
        tipsDialog.show();
    }

    @OnClick(R.id.btn_build_room)
    public void build() {
        Intent intent = new Intent(GiftActivity.this, BuildRoomActivity.class);
        // BuildRoomActivity receives type 1; what that value selects is decided in that activity.
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    @Override
    public void showGift(ArrayList<GiftInfo2> mList) {
        stopProgress();
        // An empty result hides the RecyclerView without calling setNewData, so items from an
        // earlier load stay in the adapter but are not shown.
        if (!ListUtil.isEmpty(mList)) {
            adapter.setNewData(mList);
        } else {
            rc_gift.setVisibility(View.GONE);
        }

    }
}
