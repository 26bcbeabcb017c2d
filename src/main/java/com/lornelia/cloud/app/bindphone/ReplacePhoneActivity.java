/*
 * Offers two ways to change the bound phone. With a verification code, it opens
 * BindPhoneNumActivity with the stored phone number. Without one, it opens an appeal web page.
 * Each time the screen resumes it asks the presenter for the latest replacement record, and
 * onRecordLoaded turns that record's status into canApply, which gates the appeal.
 */
package com.lornelia.cloud.app.bindphone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.bindphone.bean.ReplacePhoneRecord;
import com.lornelia.cloud.app.bindphone.presenter.ReplacementRecordPresenter;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.net.api.ApiUrls;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.util.ToastUtil2;

import contract.ReplacementRecordContract;

public class ReplacePhoneActivity extends BaseAcitivity<ReplacementRecordPresenter> implements ReplacementRecordContract.ReplacementRecordView {

    /**
     * Starts true, so the appeal stays allowed until a record with status 2 arrives. Each later
     * record with another status sets it back to true.
     */
    private boolean canApply = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_replace_phone;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Requested on every resume rather than once, so coming back to this screen reloads the
        // record and updates canApply.
        mPresenter.initRequest();
    }

    @Override
    public void onRecordLoaded(ReplacePhoneRecord replacePhoneRecord) {
        // A null record leaves canApply unchanged, which is true on the first load.
        if (replacePhoneRecord == null){
            return;
        }

        replacePhoneRecord.getInfo().getId();

        replacePhoneRecord.getInfo().getStatus();
        // status 2: an application was already submitted
        canApply = replacePhoneRecord.getInfo().getStatus() != 2;
    }

    @OnClick({R.id.fl_verification_code, R.id.fl_no_verification_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_verification_code:
                Intent intent = new Intent(ReplacePhoneActivity.this, BindPhoneNumActivity.class);
                // The stored phone is read with an empty default. The extra key is used exactly as
                // written and must match the one the receiving activity reads.
                intent.putExtra("ccom.lornelia.cloud.app.bindphone.BindphoneNumActivity.PHONE_NUMBER_KEY", CloudDataStore.readAppPreference("UserPhone", ""));
                startActivity(intent);
                break;
            case R.id.fl_no_verification_code:
                // The record check runs before the cancellation check, so a user blocked by both
                // sees only the repeat-application toast.
                if(!canApply){
                    ToastUtil2.showLongText("您之前已提交过该申请，30天内不支持再次提交申请~");
                    return;
                }
                // A missing cancellation_status reads as 0, so only a stored 1 blocks the appeal.
                if((int)CloudDataStore.readAppPreference("cancellation_status", 0) == 1){
                    ToastUtil2.showLongText("该账户正在注销审核阶段，暂不支持换绑操作~");
                    return;
                }
                // The appeal page URL is the API base URL with accountAppeal appended.
                WebViewActivity.startActivity(ReplacePhoneActivity.this, "换绑申请", ApiUrls.getApiBaseUrl() + "accountAppeal");
                break;
        }
    }
}
