/*
 * Bottom panel listing the users in a voice room, from which a user with invite rights can invite
 * someone to a given seat. The constructor only stores its inputs and a copy of the user list. The
 * view, adapter and window size are built in onCreate, which runs when the dialog is first created
 * for showing. An invite tap dismisses the dialog, sends an up-mic message naming the chosen user
 * and seat, and shows a toast.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.ui.adapter.VoiceRoomUserAdapter;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class VoiceRoomUserDialog extends Dialog {

    @BindView(R.id.rv_user)
    RecyclerView rvUser;
    Context context;

    private boolean inviteEnabled;
    private List<UserBean> users;

    /**
     * A separate list handed to the adapter and filled from the constructor's list; users keeps
     * the caller's list itself.
     */
    private List<UserBean> userList;

    private Unbinder unbinder;

    /**
     * Seat index passed unchanged into the invite message.
     */
    private int seatIndex;

    VoiceRoomUserAdapter adapter;

//    inviteEnable 用户是否有权限邀请用户上麦
//    userBean 当前房间人列表数据
    public VoiceRoomUserDialog(@NonNull Context context, boolean inviteEnable, List<UserBean> userBean,int seatIndex) {
        super(context, R.style.CommonDialog);
        this.inviteEnabled = inviteEnable;
        this.users = userBean;
        this.context = context;
        this.seatIndex = seatIndex;
        userList = new ArrayList<>();
        // When ListUtil reports the input empty, userList stays an empty list rather than null.
        if (!ListUtil.isEmpty(userBean))
            userList.addAll(userBean);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with the constructor's context. The binding made here fills rvUser and is
        // released by dismiss.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_room_user_list, null);
        setContentView(view);
        unbinder = ButterKnife.bind(this, view);

        adapter = new VoiceRoomUserAdapter(inviteEnabled);
        rvUser.setLayoutManager(new LinearLayoutManager(context));
        adapter.setNewData(userList);
        rvUser.setAdapter(adapter);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ScreenUtil.dp2px(415.0F);
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.btn_invite) {
                    // The position is checked against users, the caller's list; -1 (no position)
                    // or an index past its end is ignored.
                    if (position != -1 && position < users.size()) {
                        // Dismiss comes before the message is sent, so the panel closes before the
                        // toast appears.
                        dismiss();
                        ImKit.getInstance().sendUpMicMsg(users.get(position).getRealName(),seatIndex);
                        ToastUtil.show("已发送邀请");
                    }
                }
            }
        });
    }


    public VoiceRoomUserDialog(@NonNull Context context) {
        super(context, R.style.CommonDialog);
    }
}
