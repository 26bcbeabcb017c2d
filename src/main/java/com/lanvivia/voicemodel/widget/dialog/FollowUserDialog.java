/*
 * Bottom dialog that shows a user's avatar and name and lets the viewer follow them. The
 * constructor stores the user data and the presenter. onCreate sets the layout, binds views and
 * fills them. A follow tap sends the presenter's attention request, reports the outcome in a toast
 * and then dismisses. dismiss unbinds and onStart binds again, so the same instance can be shown
 * more than once.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.component.CommonObserver;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.presenter.VoicePresenterImpl;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;

public class FollowUserDialog extends Dialog {
    private Context context;
    /**
     * Notified through onFollowChanged only when the follow request returns code 100.
     */
    private MicUserInfoDialog.MicUserInfoListener followListener;
    /**
     * Presenter whose attention call sends the follow request.
     */
    private VoicePresenterImpl followApi;
    @BindView(R.id.iv_dismiss)
    ImageView ivDismiss;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    private String userName;
    private Unbinder unbinder;
    private String userId;
    private String avatarUrl;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_name)
    TextView tvName;

    @Override
    public void dismiss() {
        super.dismiss();
        // The unbinder is nulled after use, so a second dismiss, such as one from the request
        // callback after the user already closed the dialog, does not unbind twice.
        Unbinder unbinder = this.unbinder;
        if (unbinder != null) {
            try {
                unbinder.unbind();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.unbinder = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Views are bound again when the same instance is shown after a dismiss.
        if (this.unbinder == null) {
            this.unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_follow_user);
        this.unbinder = ButterKnife.bind(this);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        // Name and avatar come from the constructor; the one-argument constructor leaves them
        // null.
        GlideUtil.loadImage(this.context, this.avatarUrl, this.ivHead, new CircleCrop(), ScreenUtil.dp2px(40.0f));
        this.tvName.setText(this.userName);
    }

    @OnClick({R.id.tv_follow, R.id.iv_dismiss})
    public void onViewClicked(View view) {
        // Clicks from any other id are ignored.
        int id = view.getId();
        if (id == R.id.iv_dismiss) {
            dismiss();
        } else if (id != R.id.tv_follow) {
        } else {
            followUser();
        }
    }

    private void followUser() {
        // Without a user id no request is made and the dialog just closes.
        if (TextUtils.isEmpty(this.userId)) {
            dismiss();
        } else {
            this.followApi.attention(this.userId, new CommonObserver<DLApiResponse<Object>>() {
                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    FollowUserDialog.this.dismiss();
                }

                @Override
                public void onNext(DLApiResponse<Object> response) {
                    super.onNext(response);
                    // Code 100 counts as success. Any other code shows the server message, or a
                    // default text when that message is empty.
                    if (response.getCode() == 100) {
                        ToastUtil.show("关注成功");
                        if (FollowUserDialog.this.followListener != null) {
                            FollowUserDialog.this.followListener.onFollowChanged();
                        }
                    } else {
                        ToastUtil.show(TextUtils.isEmpty(response.getMessage()) ? "关注失败" : response.getMessage());
                    }
                    // The dialog closes after both success and failure responses, and onError
                    // closes it too.
                    FollowUserDialog.this.dismiss();
                }
            });
        }
    }

    public void setFollowListener(MicUserInfoDialog.MicUserInfoListener micUserInfoListener) {
        this.followListener = micUserInfoListener;
    }

    public FollowUserDialog(@NonNull Context context, String userName, String userId, String avatarUrl, VoicePresenterImpl followApi) {
        super(context, R.style.CommonDialog);
        this.context = context;
        this.userName = userName;
        this.userId = userId;
        this.avatarUrl = avatarUrl;
        this.followApi = followApi;
    }

    /**
     * Leaves the user fields and the presenter null, so a follow tap only dismisses.
     */
    public FollowUserDialog(@NonNull Context context) {
        super(context, R.style.CommonDialog);
    }
}
