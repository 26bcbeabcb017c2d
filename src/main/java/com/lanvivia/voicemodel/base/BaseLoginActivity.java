/*
 * Login screen base that uses activity_login as its layout, binds its username, password, login
 * and environment views with ButterKnife after the presenter is set up, and unbinds them in
 * onDestroy.
 */
package com.lanvivia.voicemodel.base;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanvivia.voicemodel.R;

public class BaseLoginActivity<T extends BasePresenter2> extends BaseActivity<T> {

    @BindView(R.id.et_username)
    public EditText etUsername;
    @BindView(R.id.et_password)
    public EditText etPassWord;
    @BindView(R.id.btn_login)
    public Button btnLogin;
    @BindView(R.id.btn_change_env)
    public Button btn_change_env;
    private Unbinder unbinder2;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // SimpleActivity.bindViews has already bound this activity once before initPresenter; this
        // second Unbinder is kept separately, and the fields are set before initData runs.
        unbinder2 = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, which has already released the first binding made by
        // bindViews.
        unbinder2.unbind();
    }
}
