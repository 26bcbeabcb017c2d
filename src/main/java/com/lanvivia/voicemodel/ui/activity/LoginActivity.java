/*
 * Login screen that fills the username and password fields from preferences, sends them to the
 * presenter when the login button is tapped, and on success stores the credentials and token and
 * opens VoiceRoomActivity. The fields etUsername, etPassWord, btnLogin and btn_change_env come
 * from BaseLoginActivity. A second button flips the App between the "test" and "release"
 * environments. Further handlers fetch fan, follow and crystal counts into toasts or open the
 * friend, recharge and gift screens.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseLoginActivity;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.LoginContract;
import com.lanvivia.voicemodel.presenter.LoginPresenter;
import com.lanvivia.voicemodel.utils.ActUtils;
import com.lanvivia.voicemodel.utils.RequestUtils;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lanvivia.voicemodel.utils.ToastUtil;

public class LoginActivity extends BaseLoginActivity<LoginPresenter> implements LoginContract.View {

    /**
     * Tracks the environment last passed to App.changeEnv from this screen; it starts as "test"
     * and is never read back from App, so the first toggle always switches to "release".
     */
    private String currentEnv = "test";

    public static void start(Context context) {
        Intent starter = new Intent(context, LoginActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Empty-string defaults mean a missing key leaves the matching field untouched.
        String userName = (String) SPUtils.get("userName", "");
        String passWord = (String) SPUtils.get("passWord", "");
        if (!TextUtils.isEmpty(userName)) {
            etUsername.setText(userName);
        }
        if (!TextUtils.isEmpty(passWord)) {
            etPassWord.setText(passWord);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = etUsername.getText().toString();
                String password = etPassWord.getText().toString();
                // When either field is empty nothing happens, not even a message; otherwise
                // progress stays up until loginResult stops it.
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
                    showProgress();
                    presenter.login(etUsername.getText().toString(), password);
                }
            }
        });

        // Each tap alternates the environment: test, then release, then test again.
        btn_change_env.setOnClickListener(view -> {
            if (currentEnv.equals("test")) {
                App.changeEnv("release");
                currentEnv = "release";
            } else {
                App.changeEnv("test");
                currentEnv = "test";
            }
        });
    }


    @Override
    public void loginResult(String token) {
        stopProgress();
        SPUtils.put("userName", etUsername.getText().toString());
        SPUtils.put("passWord", etPassWord.getText().toString());
        SPUtils.setToken(token);
        SPUtils.put("token", token);
        VoiceRoomActivity.start(this);
    }

    /**
     * Passes a fixed voice-room deep link, carrying owner and room parameters, to
     * ActUtils.startActivity.
     */
    public void join(View view) {
        String dyUrl = "dalong://voice?owner_id=8117466&owner_name=测试用户&owner_icon=https://test.example/uc_server/images/male.jpg?1591693844&room_id=1002&room_name=边聊边开黑&game_name=热血格斗";
        ActUtils.startActivity(this, dyUrl);
    }

    /**
     * Each count request subscribes with a CommonSubscriber that overrides only onNext, so a
     * result becomes a toast and errors are left to CommonSubscriber.
     */
    public void getFans(View view) {
        RequestUtils.getFans().subscribe(new CommonSubscriber<Integer>() {
            @Override
            public void onNext(Integer count) {
                ToastUtil.show("粉丝数量：" + count);
            }
        });
    }

    public void getAttention(View view) {
        RequestUtils.getFollow().subscribe(new CommonSubscriber<Integer>() {
            @Override
            public void onNext(Integer count) {
                ToastUtil.show("关注数量：" + count);
            }
        });
    }

    public void getCry(View view) {
        RequestUtils.getCrystal().subscribe(new CommonSubscriber<Integer>() {
            @Override
            public void onNext(Integer money) {
                ToastUtil.show("水晶数量：" + money);
            }
        });
    }

    @OnClick(R.id.btn_friend)
    public void friend() {
        Intent intent = new Intent(this, FollowFriendActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_recharge)
    public void recharge() {
        Intent intent = new Intent(this, CrystalActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_gift)
    public void gift() {
        Intent intent = new Intent(this, GiftActivity.class);
        startActivity(intent);
    }


}
