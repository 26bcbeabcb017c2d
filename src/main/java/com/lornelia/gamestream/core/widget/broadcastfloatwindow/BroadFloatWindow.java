/*
 * Expanded floating panel for a live broadcast. It inflates its layout and sends each button press
 * back to the owner: close goes through FoldListener, and lock, live, voice, light level and
 * return-to-room go through FloatMenuListener. Before each report it flips a local flag and
 * redraws that button's icon. The lock flag and light level are kept in SPControllerLocal or
 * SPController, picked by GameStreamActivity.isLocalMode. While attached it receives EventBus
 * events on the main thread. setCallbacks must run before any button is clicked, since onClick
 * calls both listeners directly.
 */
package com.lornelia.gamestream.core.widget.broadcastfloatwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import constants.ApiConstants;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.DlLiveStateBean;
import com.lornelia.gamestream.core.bean.LiveBroadcastAction;
import com.lornelia.gamestream.core.bean.LiveBroadcastSendMsg;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.task.AudioPermissionChecker;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.SoftKeyboardUtil;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.lornelia.gamestream.core.widget.toast.ToastHelper;

public class BroadFloatWindow extends FrameLayout implements View.OnClickListener {
    private final Context context;

    private FloatMenuListener listener;
    private FoldListener closeListener;

    private boolean locked;
    private boolean liveClosed;
    private boolean voiceMuted;

    /**
     * 调节灯光明暗
     * 取值范围0-3
     */
    private int alphaDegree = 0;

    private ImageView lockView, liveView, voiceView, relayView, bulbView,homeView;

    private DlLiveChatControlView chatControl;

    private EditText msgEdit;

    private TextView sendView;

    private boolean homeFlag=false;

    public BroadFloatWindow(Context context) {
        this(context, null);
    }

    public BroadFloatWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (GameStreamActivity.isLocalMode) {
            // Reads the stored light level from the same store that the lock flag uses, with 0 as
            // the default.
            alphaDegree = SPControllerLocal.getInstance().getIntValue("key_live_float_alpha_degree", 0);
        } else {
            alphaDegree = SPController.getInstance().getIntValue("key_live_float_alpha_degree", 0);
        }
        // liveClosed still holds its default false at this point, so this branch runs and the
        // stored lock flag is reset to false.
        if (!liveClosed) {
            locked = false;
            if (GameStreamActivity.isLocalMode) {
                SPControllerLocal.getInstance().setBooleanValue("key_live_float_is_locked", false);
            } else {
                SPController.getInstance().setBooleanValue("key_live_float_is_locked", false);
            }
        } else {
            if (GameStreamActivity.isLocalMode) {
                locked = SPControllerLocal.getInstance().getBooleanValue("key_live_float_is_locked", false);
            } else {
                locked = SPController.getInstance().getBooleanValue("key_live_float_is_locked", false);
            }
        }
        // EventBus registration follows attach and detach, see onAttachedToWindow.
        initViews();
    }

    /**
     * Returns 0 in every case. So the relay button stays visible with the stop icon, and the
     * content height is set to 234dp.
     */
    private int getRelayState() {
        // 0: relay close, 1: relay open, -1: no relay button.
        return 0;
    }

    @SuppressLint({"ClickableViewAccessibility", "ResourceType"})
    private void initViews() {
        // The layout is attached to this view, so the findViewById calls below resolve its
        // children.
        LayoutInflater.from(context).inflate(R.layout.dl_broadcast_broadfloatwindow, this, true);
        LinearLayout broadContent = findViewById(R.id.broad_content);
        ImageView closeView = findViewById(R.id.broadcast_close);
        lockView = findViewById(R.id.broadcast_lock);
        liveView = findViewById(R.id.broadcast_live);
        voiceView = findViewById(R.id.broadcast_voice);
        relayView = findViewById(R.id.broadcast_relay);
        bulbView = findViewById(R.id.broadcast_bulb);
        homeView = findViewById(R.id.broadcast_home);
        chatControl = findViewById(R.id.dl_live_chat_control);
        msgEdit = findViewById(R.id.edt_msg);
        sendView = findViewById(R.id.tv_send);

        DLImageLoader.getInstance().displayImage(lockView, locked ? R.mipmap.dl_broadcast_lock : R.mipmap.dl_broadcast_unlock);
        DLImageLoader.getInstance().displayImage(liveView, liveClosed ? R.mipmap.dl_broadcast_live_close : R.mipmap.dl_broadcast_live_open);
        DLImageLoader.getInstance().displayImage(voiceView, voiceMuted ? R.mipmap.dl_broadcast_voice_close : R.mipmap.dl_broadcast_voice_open);
        DLImageLoader.getInstance().displayImage(relayView, getRelayState() == 1 ? R.mipmap.dl_live_relay_start : R.mipmap.dl_live_relay_stop);

        // Passes the starting lock state to the chat control so it matches the lock icon.
        setIsLocked(locked);

        relayView.setVisibility(getRelayState() == -1 ? GONE : VISIBLE);

        // The cast holds only while broad_content sits inside a RelativeLayout in this layout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) broadContent.getLayoutParams();
        // With no relay button (-1) the panel is 200dp tall. Otherwise it is 234dp, which leaves
        // 34dp for the relay row.
        layoutParams.height = getRelayState() == -1 ? CommonUtils.dip2px(context, 200.0F) : CommonUtils.dip2px(context, 234.0F);
        broadContent.setLayoutParams(layoutParams);

        closeView.setOnClickListener(this);
        lockView.setOnClickListener(this);
        liveView.setOnClickListener(this);
        voiceView.setOnClickListener(this);
        relayView.setOnClickListener(this);
        bulbView.setOnClickListener(this);
        homeView.setOnClickListener(this);
        sendView.setOnClickListener(this);
        msgEdit.setOnTouchListener((view, motionEvent) -> {
            // Marks text input as active on the first touch. Returning false lets the EditText
            // still take focus and open the keyboard.
            if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                ApiConstants.inputState=1;
            }
            return false;
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LiveBroadcastAction(LiveBroadcastAction action) {
        // Only action code 1 is handled; every other code is ignored.
        if (action.getAction() == 1) {
            sendMessage();
        }
    }

    public void setCallbacks(FloatMenuListener l, FoldListener foldListener) {
        listener = l;
        closeListener = foldListener;
    }

    public boolean isLocked() {
        return locked;
    }

    public void onSendResult(int result,String msg){
        // A result of 0 counts as sent: the field is cleared and the keyboard hidden. Any other
        // result shows msg, if it has text.
        if(result==0){
            msgEdit.setText("");
            SoftKeyboardUtil.Companion.hideSoftInputKeyboard(sendView);
        }else {
            if(!TextUtils.isEmpty(msg))ToastUtil.getInstance().show(msg);
        }
    }

    /**
     * 中继请求结果回调
     */
    @SuppressLint("ResourceType")
    public void onRelayResult(boolean suc, int mode) {
        // Mode 1 is a start request and mode 2 a stop request. A failure keeps the current icon
        // and shows a toast only for these two modes.
        if (!suc) {
            if (mode == 1) {
                ToastHelper.getInstance().show(getContext(), String.format(getResources().getString(R.string.dl_menu_relay_fail_tips),getResources().getString(R.string.dl_menu_start_relay)));
            } else if (mode == 2) {
                ToastHelper.getInstance().show(getContext(), String.format(getResources().getString(R.string.dl_menu_relay_fail_tips),getResources().getString(R.string.dl_menu_stop_relay)));
            }
            return;
        }
        // On success mode 1 shows the start icon, and every other mode shows the stop icon.
        DLImageLoader.getInstance().displayImage(relayView, mode == 1? R.mipmap.dl_live_relay_start : R.mipmap.dl_live_relay_stop);
    }

    private void sendMessage() {
        if (msgEdit.getText() != null) {
            TextUtils.isEmpty(msgEdit.getText().toString());
        }
    }

    @SuppressLint("ResourceType")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.broadcast_close) {
            // The close button folds the panel through the FoldListener.
            closeListener.onFold();

        } else if (id == R.id.broadcast_lock) {
            locked = !locked;
            DLImageLoader.getInstance().displayImage(lockView, locked ? R.mipmap.dl_broadcast_lock : R.mipmap.dl_broadcast_unlock);
            // While locked, every button except lock is hidden. Unlocking brings them back, and
            // relay returns only if getRelayState is not -1.
            liveView.setVisibility(locked ? GONE : VISIBLE);
            voiceView.setVisibility(locked ? GONE : VISIBLE);
            relayView.setVisibility(locked ? GONE : getRelayState() == -1 ? GONE : VISIBLE);
            bulbView.setVisibility(locked ? GONE : VISIBLE);
            homeView.setVisibility(locked?GONE:VISIBLE);
            listener.onLockChanged(locked);
            if (GameStreamActivity.isLocalMode) {
                // The new lock state is saved so that a panel built in a later constructor call
                // can read it back.
                SPControllerLocal.getInstance().setBooleanValue("key_live_float_is_locked", locked);
            } else {
                SPController.getInstance().setBooleanValue("key_live_float_is_locked", locked);
            }
        } else if (id == R.id.broadcast_live) {
            liveClosed = !liveClosed;
            DLImageLoader.getInstance().displayImage(liveView, liveClosed ? R.mipmap.dl_broadcast_live_close : R.mipmap.dl_broadcast_live_open);
            listener.onLiveToggled(liveClosed);
        } else if (id == R.id.broadcast_voice) {
            // Only unmuting checks the audio permission, and without it the state is left
            // unchanged. The cast needs the context to be an Activity.
            if (voiceMuted && !AudioPermissionChecker.hasAudioPermission((Activity) context)) {
                ToastHelper.getInstance().show(getContext(), getResources().getString(R.string.dl_no_audio_perimssion));
                return;
            }
            voiceMuted = !voiceMuted;
            DLImageLoader.getInstance().displayImage(voiceView, voiceMuted ? R.mipmap.dl_broadcast_voice_close : R.mipmap.dl_broadcast_voice_open);
            listener.onExtraAction(voiceMuted);
        } else if (id == R.id.broadcast_bulb) {
            ++alphaDegree;
            // Cycles the level through 0 to 3: clicking at 3 makes it 4, which resets to 0.
            if (alphaDegree > 3) {
                alphaDegree = 0;
            }
            listener.onAlphaChanged(alphaDegree);
        }else if(id==R.id.broadcast_home){  //点击房间
            // homeFlag is never assigned after its initial false, so false is passed here.
            listener.onReturnRoom(homeFlag);
        }else if(id==R.id.tv_send){  //发送消息
            sendMessage();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws if the same subscriber registers twice, so this guard covers repeated
        // attaches.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops the bus from holding on to, and delivering events to, a
        // view that has left the window.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only forwards the value to the chat control. The locked field that the lock button toggles
     * is left unchanged.
     */
    public void setIsLocked(boolean locked) {
        chatControl.setIsLocked(locked);
    }

    public void setIsLongMoving(boolean locked) {
        chatControl.setIsLongMoving(locked);
    }

    public void setIsUnfold(boolean isUnfold) {
        // Visible when unfolded, which is the opposite of the collapsed window's rule for the same
        // flag.
        setVisibility(isUnfold ? VISIBLE : GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("ResourceType")
    public void setLiveState(DlLiveStateBean dlLiveStateBean) {
        // The event's contents are not read. The live icon is redrawn from the local liveClosed
        // flag.
        DLImageLoader.getInstance().displayImage(liveView, liveClosed ? R.mipmap.dl_broadcast_live_close : R.mipmap.dl_broadcast_live_open);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setSendMsg(LiveBroadcastSendMsg msg) {
        // Puts the message carried by the event into the input field, replacing any text already
        // there.
        msgEdit.setText(msg.getMsg());
    }
}
