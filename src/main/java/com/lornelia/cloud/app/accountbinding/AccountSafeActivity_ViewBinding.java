/*
 * Binds AccountSafeActivity's views, two click handlers and one string, in the form ButterKnife
 * generates. The constructor looks up each id under the given root and writes the result into the
 * activity's package-visible fields, and unbind() clears them again. Clicks on the change-password
 * and cancellation items reach the activity through DebouncingOnClickListener. findRequiredView
 * throws when an id is missing, so every listed id must exist in the activity's layout.
 */
package com.lornelia.cloud.app.accountbinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.wiget.view.SimpleItemView;

public class AccountSafeActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    private AccountSafeActivity activity;

    /**
     * Kept so unbind can detach their click listeners.
     */
    private View changePasswordView;
    private View cancellationAccountView;


    @UiThread
    public AccountSafeActivity_ViewBinding(AccountSafeActivity activity) {
        // Uses the window's decor view as the root for every lookup.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public AccountSafeActivity_ViewBinding(AccountSafeActivity activity, View source) {
        this.activity = activity;

        activity.mLoadingTarget = Utils.findRequiredView(source, R.id.ll_loading_target
                , "field 'mLoadingTarget'");

        activity.mLlPhoneNumber = Utils.findRequiredViewAsType(source, R.id.ll_phone_number
                , "field 'mLlPhoneNumber'", LinearLayout.class);

        activity.mLlQQInfo = Utils.findRequiredViewAsType(source, R.id.ll_qq_info
                , "field 'mLlQQInfo'", LinearLayout.class);

        activity.mLlWechatInfo = Utils.findRequiredViewAsType(source, R.id.ll_wechat_info
                , "field 'mLlWechatInfo'", LinearLayout.class);

        activity.mIvQQ = Utils.findRequiredViewAsType(source, R.id.iv_qq
                , "field 'mIvQQ'", ImageView.class);

        activity.mIvWechat = Utils.findRequiredViewAsType(source, R.id.iv_wechat
                , "field 'mIvWechat'", ImageView.class);

        activity.mTvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number
                , "field 'mTvPhoneNumber'", TextView.class);

        activity.mTvQQNickName = Utils.findRequiredViewAsType(source, R.id.tv_qq_nickname
                , "field 'mTvQQNickName'", TextView.class);

        activity.mTvWechatNickName = Utils.findRequiredViewAsType(source, R.id.tv_wechat_nickname
                , "field 'mTvWechatNickName'", TextView.class);

        // One lookup serves both the field and the click method; castView then checks that the
        // view is a SimpleItemView.
        changePasswordView = Utils.findRequiredView(source, R.id.siv_change_pwd, "field 'mSivChangePwd' and method 'changePassword'");

        activity.mSivChangePwd = Utils.castView(
                changePasswordView
                , R.id.siv_change_pwd, "field 'mSivChangePwd'", SimpleItemView.class
        );

        changePasswordView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.changePassword();
            }
        });

        // The cancellation item gets only a click handler, no field.
        cancellationAccountView = Utils.findRequiredView(source, R.id.siv_cancellation_account, "method 'enterCancellationAccountAct'");

        cancellationAccountView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.enterCancellationAccountAct();
            }
        });

        // The activity formats a QQ error code into this string.
        activity.mStrQQBindFailed = source.getContext().getResources().getString(R.string.qq_bind_failed);
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountSafeActivity activity = this.activity;
        // A second call throws instead of clearing again.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.activity = null;

        activity.mLoadingTarget = null;

        activity.mLlPhoneNumber = null;
        activity.mLlQQInfo = null;
        activity.mLlWechatInfo = null;

        activity.mIvQQ = null;
        activity.mIvWechat = null;

        activity.mTvPhoneNumber = null;
        activity.mTvQQNickName = null;
        activity.mTvWechatNickName = null;

        activity.mSivChangePwd = null;

        // Listeners are detached before the view references are dropped.
        changePasswordView.setOnClickListener(null);
        changePasswordView = null;

        cancellationAccountView.setOnClickListener(null);
        cancellationAccountView = null;

    }

}
