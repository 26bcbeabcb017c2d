/*
 * A result screen that only supplies its layout to the base activity. It ignores network changes,
 * sets up no views and returns no loading target view.
 */
package com.lornelia.cloud.app.gamelogin;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.lornelia.cloud.R;
import com.lornelia.cloud.core.base.BaseAcitivity;

/**
 * <pre>
 *     desc   : 登录游戏结果页面
 * </pre>
 */
public class GameLoginResultActivity extends BaseAcitivity {

    @Override
    public void onNetChangeListener(int netStatus) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_login_result;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {


    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }


}
