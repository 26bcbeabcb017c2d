/*
 * Collects a feedback report and hands it to the presenter for upload: a required category from
 * the radio group, a required description, optional contact and auth fields, and up to three
 * gallery images. Typing and category changes both recompute whether the submit button is enabled.
 * The image footer opens the gallery, asking first through a dialog when camera and storage
 * permission are missing, and each item's delete icon removes that image. initEvent reads
 * imageAdapter, so it relies on initViews having created it first. The presenter calls back
 * setSubmitDisabled once the upload answers and onSubmitSuccess later, which hides the keyboard
 * and closes the screen.
 */
package com.lornelia.cloud.app.about.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.SelectMimeType;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.FeedbackImageAdapter;
import com.lornelia.cloud.app.about.presenter.FeedbackPresenter;
import com.lornelia.cloud.components.SoftKeyboardResizer;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.util.GlideImageEngine;
import com.lornelia.gamestream.core.utils.SelectorUtil;
import com.lornelia.cloud.util.Permission2Util;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.ViewHelper;
import com.lornelia.cloud.wiget.dialog.HintDialog;
import com.lornelia.cloud.wiget.view.MyRadioGroup;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

import com.lornelia.cloud.app.about.feedback.FeedbackContract;

public class FeedbackActivity extends BaseAcitivity<FeedbackPresenter>
        implements FeedbackContract.View2 {

    @BindView(R.id.rg_feedback_type)
    MyRadioGroup mRgFeedbackType;
    @BindView(R.id.et_text_info)
    EditText mEtTextInfo;
    @BindView(R.id.et_qq_num)
    EditText mEtQqNum;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;
    @BindView(R.id.rv_picture)
    RecyclerView mRvPicture;
    @BindView(R.id.tv_char_number)
    TextView mTvCharNumber;
    @BindView(R.id.tv_pic_count)
    TextView mTvPicCount;
    @BindView(R.id.et_qq_auth)
    EditText mEtQqAuth;

    /**
     * Holds the selected LocalMedia items, and its footer view acts as the add-picture button; it
     * stays null until initViews builds it.
     */
    private FeedbackImageAdapter imageAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }


    /**
     * Runs on every text change through the watcher bound in initEvent, and shows the current
     * length against 200; for example 37 characters shows "37/200". The 200 is only displayed, and
     * nothing in this method limits the length.
     */
    private void updateCharCount(CharSequence s) {
        updateSubmitState();
        mTvCharNumber.setText(String.format("%d/200", s.length()));
    }

    /**
     * Both parameters are ignored, because only the fact that the selection changed matters for
     * the button state.
     */
    private void onFeedbackTypeChanged(RadioGroup group, int checkedId) {
        updateSubmitState();
    }

    /**
     * Only the right button, the second text passed to setButtonTexts, goes on to the picker; any
     * other result just leaves the dialog's choice unused.
     */
    private void onPermissionResult(int result) {
        if (result == HintDialog.RIGHT_BUTTON) {
            pickImages();
        }
    }

    /**
     * Click handler for the adapter footer; with both permissions already held it skips the dialog
     * and opens the gallery directly.
     */
    private void showPermissionDialog(View c) {
        if (Permission2Util.hasCameraAndStoragePermission(this)) {
            pickImages();
        } else {
            HintDialog dialog = new HintDialog(mContext);
            dialog.setTitleVisible(true);
            dialog.setTitleText("权限申请");
            dialog.setButtonTexts("取消", "同意");
            dialog.setContent("此功能需要使用到以下权限：\n"
                    + "相机权限：用于拍照和上传图片。\n"
                    + "存储权限：用于保存和下载图片、上传头像等内容。");
            dialog.setRightButtonTextColor(ResourceUtil.getColor2(R.color.cl_3781FF));
            dialog.setCancelable(false);
            dialog.show();
            dialog.setOnButtonClickListener(this::onPermissionResult);
        }
    }

    /**
     * Acts only when the tapped child is the delete icon; if the item was compressed, its
     * compressed copy is deleted from disk before the item leaves the list, and the count text is
     * then refreshed.
     */
    private void onDeleteImageClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.iv_delete) {
            // Any failure while reading the item or deleting its file is swallowed, so the item is
            // still removed from the list.
            try {
                LocalMedia item = imageAdapter.getData().get(position);
                if (item.isCompressed()) {
                    SelectorUtil.deleteFile(item.getCompressPath());
                }
            } catch (Exception e) {}
            imageAdapter.remove(position);
            mTvPicCount.setText(ResourceUtil.getStringRes(R.string.feedback_add_pic_hint,imageAdapter.getData().size()));
        }
    }

    /**
     * Passing true preselects the add-game category in initViews, which getFeedbackType maps to
     * 10.
     */
    public static void start(Context activity,boolean isChecked){
        Intent intent = new Intent(activity, FeedbackActivity.class);
        intent.putExtra("isChecked",isChecked);
        activity.startActivity(intent);
    }

    /**
     * Sends no extra, so initViews reads isChecked as false and nothing is preselected.
     */
    public static void launch(Context context) {
        Intent i = new Intent(context, FeedbackActivity.class);
        context.startActivity(i);
    }

    /**
     * The selection cap is three minus the images already chosen; with one image present the user
     * may pick up to two more.
     */
    void pickImages() {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(3 - imageAdapter.getMediaFiles().size())
                .setImageEngine(GlideImageEngine.getInstance())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // A null or empty result leaves the list and the count text unchanged.
                        if (result != null && result.size() > 0) {
                            imageAdapter.addData(result);
                            mTvPicCount.setText(ResourceUtil.getStringRes(R.string.feedback_add_pic_hint,imageAdapter.getData().size()));
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Enabled only when some category is checked and the description has a non-blank character;
     * contact fields and images never affect it.
     */
    private void updateSubmitState() {
        mTvSubmit.setEnabled(mRgFeedbackType.getCheckedRadioButtonId() != View.NO_ID
                && StringUtils.isNotBlank(ViewHelper.getTextOrEmpty(mEtTextInfo)));
    }

    /**
     * Maps the checked option to the numeric question type the presenter sends; the six listed
     * options give 6 to 11, and any other id, including none checked, falls through to 5. For
     * example, rb_black_screen returns 7.
     */
    private int getFeedbackType() {
        int checkedRadioButtonId = mRgFeedbackType.getCheckedRadioButtonId();
        switch (checkedRadioButtonId) {
            case R.id.rb_lag_delay://卡顿
                return 6;
            case R.id.rb_black_screen://黑屏
                return 7;
            case R.id.rb_operation_activity://操作异常
                return 8;
            case R.id.rb_account_blocked://账号被封
                return 9;
            case R.id.rb_add_game://新增游戏
                return 10;
            case R.id.rb_optimization_suggestions:
                return 11; //UI/优化/建议
        }
        return 5;
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView can return null when the window has no decor yet, in which case there is
        // nothing to hide.
        View view = getWindow().peekDecorView();
        if (null != view) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Called by the presenter about two seconds after a successful upload.
     */
    @Override
    public void onSubmitSuccess() {
        hideKeyboard();
        finish();
    }

    /**
     * Called as soon as the upload answers, so the button cannot send again during the delay
     * before the screen closes.
     */
    @Override
    public void setSubmitDisabled() {
        mTvSubmit.setEnabled(false);
    }

    @Override
    protected void initEvent() {
        ViewHelper.bindTextWatcher(mEtTextInfo, this::updateCharCount);
        mRgFeedbackType.setOnCheckedChangeListener(this::onFeedbackTypeChanged);
        imageAdapter.getFooterView().setOnClickListener(this::showPermissionDialog);
        imageAdapter.setOnItemChildClickListener(this::onDeleteImageClick);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Set here, before the listeners from initEvent are attached, so updateSubmitState has not
        // run yet for this preselection.
        if(getIntent().getBooleanExtra("isChecked",false)){
            mRgFeedbackType.setCurrentRadioButton(findViewById(R.id.rb_add_game));
        }
        imageAdapter = new FeedbackImageAdapter(mContext);
        // Horizontal row with scrolling turned off, so items beyond the visible width cannot be
        // reached by swiping.
        mRvPicture.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        imageAdapter.bindToRecyclerView(mRvPicture);
        SoftKeyboardResizer.attach(mContext);
        // Starts the picture count at zero; the pick and delete paths update it afterwards.
        mTvPicCount.setText(ResourceUtil.getStringRes(R.string.feedback_add_pic_hint,0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideKeyboard();
    }

    /**
     * The binding class also wires this click through a debouncing listener, so rapid repeat taps
     * collapse into one submit.
     */
    @OnClick(R.id.tv_submit)
    public void submit() {
        mPresenter.submitFeedback(imageAdapter.getMediaFiles(),
                ViewHelper.getTextOrEmpty(mEtQqNum),ViewHelper.getTextOrEmpty(mEtQqAuth),
                ViewHelper.getTextOrEmpty(mEtTextInfo),
                getFeedbackType());
    }

}
