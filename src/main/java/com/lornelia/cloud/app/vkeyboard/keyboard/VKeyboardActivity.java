/*
 * Screen listing the user's saved virtual keyboards with paging, plus controls for the keyboard
 * background, a full-screen preference and adding a keyboard. It creates its presenter in
 * initViews, and the presenter registers itself through setPresenter. Each onResume reloads from
 * page 1. Scrolling to the end asks for the next page, and showKeyboards either replaces or
 * appends items and advances the page counter. Tapping a keyboard asks for confirmation; the
 * presenter then fetches its keys and calls openKeyboardEditor.
 */
package com.lornelia.cloud.app.vkeyboard.keyboard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.vkeyboard.VKeyboardEditActivity;
import com.lornelia.cloud.app.vkeyboard.adapter.MyKeyboardAdapter;
import com.lornelia.cloud.app.vkeyboard.bean.VkeyboardBgBean;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.util.AppCacheUtil;
import com.lornelia.cloud.util.SpUtils;
import com.lornelia.cloud.wiget.dialog.HintDialog;
import com.lornelia.cloud.wiget.dialog.TwoSelectDialog;
import com.lornelia.cloud.wiget.view.SimpleItemView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lornelia.dlbaselib.util.GsonUtils;
import com.lornelia.dlbaselib.util.LogUtils;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.KeyboardLoadMoreView;

import java.util.List;

public class VKeyboardActivity extends BaseAcitivity implements KeyboardContract.View2 {

    @BindView(R.id.vkeyboardAct_id_keyboard_bg)
    SimpleItemView mKeyboardBg;
    @BindView(R.id.vkeyboardAct_id_full_screen_check)
    CheckBox mFullScreenChecked;
    @BindView(R.id.vkeyboardAct_id_recycler)
    RecyclerView mRecyclerView;
    private MyKeyboardAdapter adapter;

    private KeyboardContract.Presenter presenter;
    private boolean fullScreenChecked = false;

    /**
     * Expected size of a full page; a later page shorter than this ends load-more.
     */
    private final int pageSize = 8;
    /**
     * Next page to request. It is advanced only in showKeyboards, so a failed load retries the
     * same page.
     */
    private int page = 1;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_vkeyboard;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // start must come before any presenter request, because it builds the API client and the
        // callbacks; setPresenter has already run by then.
        new KeyboardPresenter(this).start();

        fullScreenChecked = SpUtils.readPreference(VKeyboardActivity.this
                , "key_diy_vkeyboard_full_screen", Boolean.FALSE);
        mFullScreenChecked.setChecked(fullScreenChecked);


        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MyKeyboardAdapter();
        adapter.setLoadMoreView(new KeyboardLoadMoreView(), pageSize);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreKeyboards();
            }
        }, mRecyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                KeyboardInfo info = (KeyboardInfo) adapter.getItem(position);
                LogUtils.printLongLog("BY000", "vkeyboard keyboard = " + GsonUtils.toJson(info));
                showEditDialog(info);
            }
        });
        mRecyclerView.setAdapter(adapter);


        VkeyboardBgBean bgBean = AppCacheUtil.getVkeyboardBg();
        // A saved background with no image URL, or no saved background at all, is shown under the
        // default black background name.
        if (bgBean != null && !TextUtils.isEmpty(bgBean.getImg_url())) {
            String imgUrl = bgBean.getImg_url();
            showBgTip(bgBean.getName());
        } else {
            showBgTip(getResources().getString(R.string.vkeyboard_keyboard_default_blackbg));
        }

    }

    private void loadMoreKeyboards() {
        loadKeyboards(true);
    }

    private void loadKeyboards(boolean loadMore) {
        if (!loadMore) {
            page = 1;
        }
        // Only the first page shows the blocking loading dialog; later pages rely on the list's
        // load-more footer.
        presenter.requestKeyboards(page, page == 1);
    }

    private void showEditDialog(KeyboardInfo info) {
        HintDialog dialog = new HintDialog(VKeyboardActivity.this);
        dialog.setButtonClickListener(new HintDialog.ButtonClickListener() {
            @Override
            public void onHintBtnClicked(int type) {
                // Only the right button continues; the presenter then loads the keyboard's keys
                // and opens the editor.
                if (type == HintDialog.RIGHT_BUTTON) {
                    presenter.deleteKeyboard(info);
                }
            }
        });
        dialog.setContent(getString(R.string.vkeyboard_is_eidt_keyboard)
                + (info == null ? "" : info.getKey_name()));
        dialog.show();
    }

    @OnClick(R.id.vkeyboardAct_id_add_keyboard)
    public void addKeyboardCliked() {
        showAddDialog();
    }

    private void showAddDialog() {

        TwoSelectDialog dialog = new TwoSelectDialog(VKeyboardActivity.this);
        dialog.setOnSelectListener(new TwoSelectDialog.OnSelectListener() {
            @Override
            public void onRightSelected() {
                dialog.dismiss();
                // Both choices open an empty editor and differ only in the keyboard type passed: 0
                // on the right and 3 on the left.
                VKeyboardEditActivity.launch(VKeyboardActivity.this, null, null, 0);
            }

            @Override
            public void onLeftSelected() {
                dialog.dismiss();
                VKeyboardEditActivity.launch(VKeyboardActivity.this, null, null, 3);
            }
        });
        dialog.show();
    }

    @OnClick(R.id.vkeyboardAct_id_full_screen_check)
    public void onFullScreenCheckClicked() {
        // The box has already toggled when the click arrives, so its new state is read and saved
        // for the next visit.
        fullScreenChecked = mFullScreenChecked.isChecked();
        SpUtils.putPreference(VKeyboardActivity.this, "key_diy_vkeyboard_full_screen", fullScreenChecked);
    }

    @OnClick(R.id.vkeyboardAct_id_keyboard_bg)
    public void onVkeyboardBgClicked() {
        presenter.loadBackgrounds();
    }


    @Override
    public void showBgTip(String name) {
        mKeyboardBg.setTip(name);
    }

    @Override
    public void showKeyboards(List<KeyboardInfo> list) {
        LogUtils.printLongLog("BY000", "keyboard list.size = " + list.size());
        // Example with pageSize 8: onResume sets page to 1, the first result replaces the list and
        // page becomes 2. A second page of 8 items keeps load-more open, while 5 items end it.
        if (page == 1) {
            adapter.setNewData(list);
            adapter.disableLoadMoreIfNotFullPage();
        } else {
            adapter.addData(list);
            if (list.size() >= pageSize)
                adapter.loadMoreComplete();
            else
                adapter.loadMoreEnd();
        }
        // Runs after every delivered page, including a short last one.
        page++;
    }

    @Override
    public void showLoadMoreFail() {
        if (adapter != null)
            adapter.loadMoreFail();
    }

    @Override
    public void setPresenter(KeyboardContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void openKeyboardEditor(KeyboardInfo keyboard, KeysInfo keysInfo) {
        // Needs a non-null keyboard, since its type is read here.
        VKeyboardEditActivity.launch(VKeyboardActivity.this, keyboard, keysInfo, keyboard.getKeyboard_type());
    }

    @Override
    public void onNetChangeListener(int state) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset before loadKeyboards(false), which sets page back to 1 and requests it with the
        // loading dialog, so returning from the editor shows a fresh list.
        page = 0;
        loadKeyboards(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's pending requests and hides its loading dialog.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
