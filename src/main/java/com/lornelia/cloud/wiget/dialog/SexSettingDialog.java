/*
 * Lets the user pick a gender from a bottom sheet and sends it to the server. Each button calls
 * commit with its code. On a 200 reply, commit writes the gender into the cached profile, closes
 * the dialog and only then calls the listener.
 */
package com.lornelia.cloud.wiget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.ModifySexBean;
import com.lornelia.cloud.bean.UserInfo;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.net.api.YunApi;
import com.lornelia.cloud.util.AppCacheUtil;
import com.lornelia.cloud.util.RequestHelper;

import java.util.HashMap;
import java.util.Map;

import response.ApiResponse2;

/**
 * Bottom dialog for setting the profile's gender once ("1" male, "2" female). The choice is sent
 * as "gender"; after the server accepts it the dialog closes and the listener hears the value.
 */
public class SexSettingDialog extends AlertDialog {
    private OnSexPickListener listener;

    public SexSettingDialog(@NonNull Context context) {
        super(context, R.style.loading_dialog);
    }

    public void setListener(OnSexPickListener listener) {
        this.listener = listener;
    }

    private void commit(final String gender) {
        Map<String, String> params = new HashMap<>();
        params.put("gender", gender);
        ApiFactory.createApi(ApiFactory.getGatewayBaseUrl(), YunApi.class)
                .modifyUserSex(params)
                .compose(RequestHelper.ioToMain())
                .compose(RequestHelper.transformResponse())
                .subscribe(new CommonSubscriber<ApiResponse2<ModifySexBean>>() {
                    @Override
                    public void onNext(@NonNull ApiResponse2<ModifySexBean> response) {
                        // Any other code, such as 400, stops here. The dialog stays open for
                        // another choice, the cache is untouched and the listener is not called.
                        if (response.getCode() != 200) {
                            return;
                        }
                        // The cached profile takes the new gender, so screens that republish it keep it.
                        UserInfo userInfo = AppCacheUtil.getUserInfo();
                        // With no cached profile the server change still stands; only the local
                        // copy is skipped.
                        if (userInfo != null) {
                            userInfo.setGender(gender);
                            AppCacheUtil.saveUserInfo(userInfo);
                        }
                        // The dialog is dismissed before the listener runs, so the listener
                        // already finds it closed.
                        dismiss();
                        if (listener != null) {
                            listener.onSexPicked(gender);
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sex_setting);
        findViewById(R.id.tv_male).setOnClickListener(v -> commit("1"));
        findViewById(R.id.tv_female).setOnClickListener(v -> commit("2"));
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        setCanceledOnTouchOutside(true);
        // Full width, content height and pinned to the bottom. The decor view's padding is cleared
        // so the sheet reaches the screen edges.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.BOTTOM;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(p);
    }

    /**
     * The listener receives the code the server accepted, "1" or "2".
     */
    public interface OnSexPickListener {
        void onSexPicked(String gender);
    }
}
