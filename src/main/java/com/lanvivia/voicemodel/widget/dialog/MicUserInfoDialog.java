/*
 * Bottom sheet shown for the user on a chatroom seat, offering follow, seat mute and leave-seat
 * actions, plus an admin section shown only when isAdmin is true. onCreate binds the views and
 * fills name, avatar and mute label from the seat info. It then registers the dialog with the
 * presenter and asks it for the follow relationship, which sets the follow button's selected
 * state. Clicks arrive through onViewClicked: follow goes through the presenter, mute goes to the
 * chatroom SDK and leave goes to VoiceKit. dismiss unregisters from the presenter and drops it,
 * and updateSeat lets callers refresh the mute label after the seat changes.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.component.CommonObserver;
import com.lanvivia.voicemodel.presenter.VoicePresenterImpl;
import com.lanvivia.voicemodel.model.ChatroomSeatInfo;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.VoiceKit;
import com.zego.chatroom.ZegoChatroom;

/**
 *Des 麦位用户信息弹窗
 */
public class MicUserInfoDialog extends Dialog {

    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_mute)
    TextView tvMute;
    @BindView(R.id.ll_mute)
    LinearLayout llMute;
    @BindView(R.id.ll_mic)
    LinearLayout llMic;
    @BindView(R.id.fl_admin)
    FrameLayout flAdmin;

    private Context context;
    private Unbinder unbinder;
    private boolean isAdmin;
    private VoicePresenterImpl presenter;
    private ChatroomSeatInfo seatInfo;
    private MicUserInfoListener listener;
    /**
     * Zero-based seat position as passed by the caller; toggleMute adds one before calling the
     * SDK.
     */
    private int seatIndex;
    private boolean pendingFlag;

    public MicUserInfoDialog(@NonNull Context context, boolean isAdmin, ChatroomSeatInfo seatInfo,
                             VoicePresenterImpl presenter, int seatPosition) {
        super(context, R.style.CommonDialog);
        this.context = context;
        this.isAdmin = isAdmin;
        this.seatInfo = seatInfo;
        this.presenter = presenter;
        this.seatIndex = seatPosition;
    }

    /**
     * 关注用户
     */
    private void followUser() {

        // A selected follow button means the user is not yet followed (see the relationship
        // callback in onCreate), so only then is the request sent; on code 100 the button is
        // deselected and relabelled, and the listener is told.
        if (tvFollow.isSelected()) {
            presenter.attention(seatInfo.mUser.userID, new CommonObserver<DLApiResponse<Object>>() {
                @Override
                public void onNext(DLApiResponse<Object> objectDLApiResponse) {
                    super.onNext(objectDLApiResponse);
                    String msg = objectDLApiResponse.getCode() == 100 ? "操作成功" : "操作失败";
                    ToastUtil.show(msg);
                    if (objectDLApiResponse.getCode() == 100) {
                        tvFollow.setSelected(false);
                        tvFollow.setText("已关注");
                        if (listener != null) {
                            listener.onFollowChanged();
                        }
                    }
                }
            });
        }
    }

    /**
     * 禁麦
     */
    private void toggleMute() {
        // Requests the opposite of the mute state held in seatInfo, and the label is not changed
        // here; updateSeat refreshes it when new seat info arrives. For stored position 0 the SDK
        // gets seat 1.
        boolean isMute = !seatInfo.isMute;
        int seatIndex = this.seatIndex + 1;
        ZegoChatroom.shared().muteSeat(isMute, seatIndex,
                code -> {
                    if (!code.isSuccess()) {
                        LogUtil.d("voice_dev", " VoiceKit -- muteHandle error");
                    }
                });
    }

    /**
     * Clears the room info registered in onCreate, then drops the presenter reference.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (presenter != null) {
            presenter.setRoomInfo(null, null);
        }
        presenter = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mic_user_info);
        unbinder = ButterKnife.bind(this);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ScreenUtil.getScreenW();
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        // The admin section is only ever made visible here, never hidden, so its default
        // visibility comes from the layout.
        if (isAdmin) {
            flAdmin.setVisibility(View.VISIBLE);
        }


        tvName.setText(seatInfo.mUser.userName);
        GlideUtil.loadImage(context, seatInfo.icon, ivHead, new CircleCrop(),
                ScreenUtil.dp2px(68));
        if (seatInfo.isMute) {
            tvMute.setText("解禁");
        } else {
            tvMute.setText("禁言");
        }

        // Registers this dialog with the presenter under the seat user's id; dismiss undoes this.
        presenter.setRoomInfo(seatInfo.mUser.userID, this);
        presenter.getRelationship(seatInfo.mUser.userID, new CommonObserver<DLApiResponse<UserBean>>() {
            @Override
            public void onNext(DLApiResponse<UserBean> followupBeanDLApiResponse) {
                super.onNext(followupBeanDLApiResponse);
                UserBean bean = followupBeanDLApiResponse.getTemp();
                // A missing relationship counts as not followed, and selecting the button lets
                // followUser act.
                if (bean == null) {
                    tvFollow.setSelected(true);
                } else {
                    tvFollow.setSelected(!bean.isAttentionStatus());
                    if (bean.isAttentionStatus()) {
                        tvFollow.setText("已关注");
                    }
                }
            }
        });
    }

    @OnClick({R.id.tv_follow, R.id.ll_mute, R.id.ll_mic})
    void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_follow) {
            followUser();
        } else if (id == R.id.ll_mute) {
            toggleMute();
        } else if (id == R.id.ll_mic) {
            leaveSeat();
        }
    }

    public void setListener(MicUserInfoListener listener) {
        this.listener = listener;
    }

    /**
     * onFollowChanged fires only after a follow request returns code 100.
     */
    public interface MicUserInfoListener {
        /**
         * 关注变更
         */
        void onFollowChanged();

        /**
         * 下麦
         */
        void onLeaveSeat();
    }


    /**
     * Replaces the held seat info, so the next toggleMute inverts the new mute state, and
     * refreshes the mute label to match.
     */
    public void updateSeat(ChatroomSeatInfo seatInfo) {
        this.seatInfo = seatInfo;
        if (seatInfo.isMute) {
            tvMute.setText("解禁");
        } else {
            tvMute.setText("禁言");
        }
    }


    /**
     * 下麦
     */
    private void leaveSeat() {
        // Asks VoiceKit to remove the seat's user and closes the dialog, which also clears the
        // presenter registration; the listener's onLeaveSeat is not called here.
        VoiceKit.leaveSeat(seatInfo.mUser);
        dismiss();
    }
}
