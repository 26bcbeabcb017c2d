/*
 * Centered menu of actions for one seat in a voice room, narrowed to the choices that fit the
 * seat's state and the viewer's rights. updateSeat prepares the dialog before it is shown: it
 * stores the seat and its 1-based number, hides every action, then shows only the allowed ones. A
 * tap on an action closes the dialog and passes the stored seat number, the matching ACTION_ code
 * and the stored seat info to the SeatOperationListener. Cancel only closes it.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.contract.ZegoDataCenter;
import com.lanvivia.voicemodel.model.ChatroomSeatInfo;
import com.lanvivia.voicemodel.utils.ScreenUtil;

/**
 * 上下麦相关操作
 */
public class SeatOperationDialog extends Dialog implements View.OnClickListener {

    /**
     * Operation codes passed as operationArg to onSeatOperation; onClick maps each action view to
     * one of these.
     */
    public static final int ACTION_TAKE_SEAT = 0;
    public static final int ACTION_CHANGE_SEAT = 1;
    public static final int ACTION_LEAVE_SEAT = 2;
    public static final int ACTION_PICK_UP = 3;
    public static final int ACTION_KICK_OUT = 4;
    public static final int ACTION_MUTE_SEAT = 5;
    public static final int ACTION_CLOSE_SEAT = 6;
    public static final int ACTION_EXTRA = 7;

    private TextView seatIndexText;
    private TextView takeSeatText;
    private View takeSeatLine;
    private TextView changeSeatText;
    private View changeSeatLine;
    private TextView leaveSeatText;
    private View leaveSeatLine;
    private TextView pickUpText;
    private View pickUpLine;
    private TextView kickOutText;
    private View kickOutLine;
    private TextView muteText;
    private View muteLine;
    private TextView closeSeatText;
    private View closeSeatLine;
    /**
     * Seat state captured by the latest updateSeat and echoed back to the listener on every action
     * tap.
     */
    private ChatroomSeatInfo seatInfo;
    /**
     * One-based seat number, position + 1.
     */
    private int seatNumber;

    public SeatOperationDialog(@NonNull Context context) {
        super(context, R.style.CommonDialog);
        initView(context);
    }

    private void initView(Context context) {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_seat_operation_layout, null));
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Width is the screen width less 120dp, which leaves a 60dp margin on each side once
        // centered.
        params.width = ScreenUtil.getScreenW() - ScreenUtil.dp2px(120.0F);
        params.gravity = Gravity.CENTER;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);

        seatIndexText = findViewById(R.id.tv_seat_index);
        takeSeatText = findViewById(R.id.tv_take_seat);
        changeSeatText = findViewById(R.id.tv_change_seat);
        leaveSeatText = findViewById(R.id.tv_leave_seat);
        pickUpText = findViewById(R.id.tv_pick_up);
        kickOutText = findViewById(R.id.tv_kick_out);
        muteText = findViewById(R.id.tv_mute_seat);
        closeSeatText = findViewById(R.id.tv_close_seat);

        takeSeatLine = findViewById(R.id.v_take_seat_line);
        changeSeatLine = findViewById(R.id.v_change_seat_line);
        leaveSeatLine = findViewById(R.id.v_leave_seat_line);
        pickUpLine = findViewById(R.id.v_pick_up_line);
        kickOutLine = findViewById(R.id.v_kick_out_line);
        muteLine = findViewById(R.id.v_mute_seat_line);
        closeSeatLine = findViewById(R.id.v_close_seat_line);

        takeSeatText.setOnClickListener(this);
        changeSeatText.setOnClickListener(this);
        leaveSeatText.setOnClickListener(this);
        pickUpText.setOnClickListener(this);
        kickOutText.setOnClickListener(this);
        muteText.setOnClickListener(this);
        closeSeatText.setOnClickListener(this);
        // Cancel shares the same handler but matches no branch there, so it only dismisses.
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog closes on every tap, before the listener check, so it closes even when no
        // listener is set.
        dismiss();
        if (listener == null) return;
        int viewId = v.getId();
        if (viewId == R.id.tv_take_seat) {
            listener.onSeatOperation(seatNumber, ACTION_TAKE_SEAT, seatInfo);
        } else if (viewId == R.id.tv_change_seat) {
            listener.onSeatOperation(seatNumber, ACTION_CHANGE_SEAT, seatInfo);
        } else if (viewId == R.id.tv_leave_seat) {
            listener.onSeatOperation(seatNumber, ACTION_LEAVE_SEAT, seatInfo);
        } else if (viewId == R.id.tv_pick_up) {
            listener.onSeatOperation(seatNumber, ACTION_PICK_UP, seatInfo);
        } else if (viewId == R.id.tv_kick_out) {
            listener.onSeatOperation(seatNumber, ACTION_KICK_OUT, seatInfo);
        } else if (viewId == R.id.tv_mute_seat) {
            listener.onSeatOperation(seatNumber, ACTION_MUTE_SEAT, seatInfo);
        } else if (viewId == R.id.tv_close_seat) {
            listener.onSeatOperation(seatNumber, ACTION_CLOSE_SEAT, seatInfo);
        }
    }

    public interface SeatOperationListener {
        /**
         * 麦位相关操作
         *
         * @param operationArg 具体操作参数见 {@link #ACTION_TAKE_SEAT}
         */
        void onSeatOperation(int seatNumber, int operationArg, ChatroomSeatInfo info);
    }

    private SeatOperationListener listener;

    public void setSeatOperationListener(SeatOperationListener listener) {
        this.listener = listener;
    }

    /**
     * Can be called again on the same instance: every action row and its divider is hidden first,
     * so no choice from an earlier seat remains. info must not be null, since its status and user
     * are read directly.
     */
    public void updateSeat(int position, ChatroomSeatInfo info, boolean manageable, boolean seatArea) {
        // The label and the stored number are both one-based; position 0 gives seat number 1 and
        // the label "1号麦".
        seatIndexText.setText((position + 1) + "号麦");
        this.seatInfo = info;
        this.seatNumber = position + 1;

        takeSeatText.setVisibility(View.GONE);
        takeSeatLine.setVisibility(View.GONE);
        changeSeatText.setVisibility(View.GONE);
        changeSeatLine.setVisibility(View.GONE);
        leaveSeatText.setVisibility(View.GONE);
        leaveSeatLine.setVisibility(View.GONE);
        pickUpText.setVisibility(View.GONE);
        pickUpLine.setVisibility(View.GONE);
        kickOutText.setVisibility(View.GONE);
        kickOutLine.setVisibility(View.GONE);
        muteText.setVisibility(View.GONE);
        muteLine.setVisibility(View.GONE);

        closeSeatText.setVisibility(View.GONE);
        closeSeatLine.setVisibility(View.GONE);

        // 状态 2：麦位已锁
        boolean seatLock = info.mStatus == 2;
        boolean mute = info.isMute;//麦上用户被管理麦状态
        //至于管理权限可操作
        int visibility = manageable ? View.VISIBLE : View.GONE;
        muteText.setVisibility(visibility);
        muteLine.setVisibility(visibility);
        closeSeatText.setVisibility(visibility);
        closeSeatLine.setVisibility(visibility);
        if (manageable) {
            muteText.setText(mute ? "解禁" : "禁麦");
            closeSeatText.setText(seatLock ? "解锁" : "锁麦");
        }

        // 状态 0：麦位空闲；状态 1：麦位有人
        if (info.mStatus == 0) {
            if (seatArea) {
                if (!manageable) {
                    changeSeatText.setVisibility(View.VISIBLE);
                    changeSeatLine.setVisibility(View.VISIBLE);
                }
            } else {
                takeSeatText.setVisibility(View.VISIBLE);
                takeSeatLine.setVisibility(View.VISIBLE);
            }

            if (manageable) {
                pickUpText.setVisibility(View.VISIBLE);
                pickUpLine.setVisibility(View.VISIBLE);
            }
        } else if (info.mStatus == 1) {
            // On an occupied seat the current user is offered leave seat. This is checked first,
            // so a manager on their own seat gets leave, not kick out. Other occupants can only be
            // kicked out by a manager. A locked seat (status 2) matches neither branch and shows
            // only the manage toggles.
            if (ZegoDataCenter.ZEGO_USER.equals(info.mUser)) {
                leaveSeatText.setVisibility(View.VISIBLE);
                leaveSeatLine.setVisibility(View.VISIBLE);
            } else if (manageable) {
                kickOutText.setVisibility(View.VISIBLE);
                kickOutLine.setVisibility(View.VISIBLE);
            }
        }
    }
}
