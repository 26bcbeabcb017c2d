/*
 * Collects a phone number and a game name and reports them to a listener. The left button
 * dismisses and reports LEFT_ACTION with empty strings. The right button requires both fields to
 * be non-empty: otherwise it shows a toast and stays open; when both are filled it dismisses and
 * reports RIGHT_ACTION with the entered text. A dismiss listener clears both fields, so a reused
 * instance opens blank, and showDialog shows the dialog and also makes the window focusable and
 * asks for the soft keyboard.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.lornelia.cloud.R;
import com.lornelia.dlbaselib.util.ToastUtils;

public class FeedbackGameDialog extends BaseHintDialog implements View.OnClickListener {

    private Context context;
    private FeedbackListener listener;
    private final Button leftButton;
    private final Button rightButton;
    private Object tag;
    public static final int LEFT_ACTION=1;
    public static final int RIGHT_ACTION=2;
    EditText phoneEdit;
    EditText gameEdit;

    public FeedbackGameDialog(Context context) {
        super(context, R.layout.dialog_feedback_game);
        this.context = context;
        leftButton = (Button) findView(R.id.dialog_hint_leftBtn);
        rightButton = (Button) findView(R.id.dialog_hint_rightBtn);

        phoneEdit = (EditText) findView(R.id.dialog_feedback_game_ed_phone);
        gameEdit = (EditText) findView(R.id.dialog_feedback_game_ed_gamestr);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // This uses the dialog's single dismiss-listener slot; if a caller sets its own listener,
        // it replaces this one and the fields are no longer cleared.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                phoneEdit.setText(null);
                gameEdit.setText(null);

            }
        });
    }

    public void setButtonTexts(String left, String right) {
        if (left != null) {
            leftButton.setText(left);
        }
        if (right != null) {
            rightButton.setText(right);
        }
    }

    /**
     * Non-Activity contexts count as alive, so dismissing always proceeds for them.
     */
    private boolean isActivityAlive(){
        if (context instanceof Activity){
            return !((Activity) context).isFinishing();
        }
        return true;
    }
    /**
     * Disabling also stops clicks and greys the text; enabling restores black text.
     */
    public void setLeftEnabled(boolean enabled) {
        leftButton.setEnabled(enabled);
        leftButton.setClickable(enabled);
        if (enabled) {
            leftButton.setTextColor(getColorValue(R.color.black));
        } else {
            leftButton.setTextColor(getColorValue(R.color.gray_text));
        }
    }

    public void setLeftTextColor(int color) {
        leftButton.setTextColor(color);
    }

    public void setListener(FeedbackListener listener) {
        this.listener = listener;
    }

    public void setRightTextColor(int color) {
        rightButton.setTextColor(color);
    }

    @Override
    public void onClick(View v) {
        // Dismiss runs before the listener, so the listener is called with this dialog already
        // closed.
        if (v.getId() == R.id.dialog_hint_leftBtn) {
            dismiss();
            if (listener != null) {
                listener.onResult(LEFT_ACTION,"","");
            }
        } else if (v.getId() == R.id.dialog_hint_rightBtn) {
            // Only emptiness is checked; the text is passed on exactly as typed, without trimming
            // or format checks.
            String phone=  phoneEdit.getText().toString();
            String game=  gameEdit.getText().toString();
            if (TextUtils.isEmpty(phone)){
                ToastUtils.showToast( "手机号码不能为空");
                return;
            }

            if (TextUtils.isEmpty(game)){
                ToastUtils.showToast( "游戏名称不能为空");
                return;
            }
            dismiss();
            if (listener != null) {
                listener.onResult(RIGHT_ACTION,phone,game);
            }
        }
    }

    /**
     * Skips the dismiss when the context is a finishing Activity, and prints and swallows any
     * exception, so callers never see a failure from here.
     */
    @Override
    public void dismiss() {
        try {
            if (isActivityAlive()) {
                super.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * The flags are cleared after show() so this acts on the window as showing left it; with them
     * cleared, the text fields can take focus and the keyboard is requested on open.
     */
    public void showDialog(){
        show();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public interface FeedbackListener {
        void onResult(int which,String phone,String gameStr);
    }

}
