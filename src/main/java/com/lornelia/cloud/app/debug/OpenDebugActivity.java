/*
 * Screen that takes an activation code and passes it to its presenter, which turns on debug
 * logging when the server accepts the code. initViews builds an OpenDebugPresenterImpl. That
 * constructor calls setPresenter back on this view, so the presenter field is filled before any
 * click can reach onClick. The activity forwards onDestroy to the presenter so a pending request
 * can be cancelled. Custom vertical transitions are applied both when the screen opens and when it
 * finishes.
 */
package com.lornelia.cloud.app.debug;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lornelia.base.widget.dlsnakbar.DLSnackbar;
import com.lornelia.cloud.R;
import com.lornelia.cloud.core.base.BaseAcitivity;

public class OpenDebugActivity extends BaseAcitivity implements OpenDebugContract.OpenDebugView, View.OnClickListener {

    @BindView(R.id.et_activation_code)
    EditText mEtActivationCode;
    @BindView(R.id.btn_open_debug)
    Button mBtnOpenDebug;

    /**
     * Filled only through setPresenter, which the presenter's constructor calls during initViews;
     * null before that.
     */
    private OpenDebugContract.OpenDebugPresenter presenter;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, OpenDebugActivity.class));
    }

    @Override
    public void setPresenter(OpenDebugContract.OpenDebugPresenter openDebugPresenter) {
        this.presenter = openDebugPresenter;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so this exit animation replaces the default one, including when
        // the presenter closes the screen after a successful activation.
        overridePendingTransition(R.anim.anim_vertical_pop_enter, R.anim.anim_vertical_exit);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        mBtnOpenDebug.setOnClickListener(this);
        // The new presenter is not stored here directly; its constructor registers itself through
        // setPresenter.
        new OpenDebugPresenterImpl(this).start();
    }


    @Override
    public void onClick(View v) {
        if (v.equals(mBtnOpenDebug)) {
            // Empty input never reaches the presenter; the user gets a snackbar prompt instead.
            if(!TextUtils.isEmpty(mEtActivationCode.getText())){
                presenter.activate(mEtActivationCode.getText().toString());
            }else{
                DLSnackbar.make(getWindow().getDecorView(), v.getResources().getString(R.string.please_enter_the_activation_code), -1)
                        .setPreDefinedStyle(2).show();
            }
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the vertical enter animation applies to this screen's
        // opening.
        overridePendingTransition(R.anim.anim_vertical_enter, R.anim.anim_vertical_pop_exit);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the case where the activity is destroyed before any presenter was set.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onNetChangeListener(int netMobile) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_debug;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
