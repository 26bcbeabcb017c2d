/*
 * Presents a non-cancelable hint dialog with one text body and one button, built on BaseHintDialog
 * with the dialog_onebtn layout. Static helpers create an instance, fill in content, button text
 * and listener, and then show it. show and dismiss write the app preference
 * OTHER_DIALOG_IS_SHOWING as true and false, the same flag YouthModelDialog keeps. Tapping the
 * button dismisses the dialog, unless that was turned off, before calling the listener.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.util.CloudDataStore;

/**
 * 只有一个按钮的"提示"对话框.
 */
public class OneButtonDialog extends BaseHintDialog {

    private final TextView contentView;
    private final Button okButton;
    private OneButtonListener listener;
    /**
     * When false, the button only notifies the listener, and the dialog stays open until something
     * else dismisses it.
     */
    private boolean dismissOnClick = true;

    public OneButtonDialog(Context context) {
        super(context, R.layout.dialog_onebtn);
        // 设置标题
        setTitleText(getStringValue(R.string.hint));
        setCancelable(false);

        contentView = (TextView) findView(R.id.dialog_onebtn_content);
        okButton = (Button) findView(R.id.dialog_onebtn_ok);

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissal runs first, so the preference flag is already false when the listener
                // runs.
                if (dismissOnClick) {
                    dismiss();
                }
                if (null != listener) {
                    listener.oneBtnClicked();
                }
            }
        });
    }

    /**
     * 显示信息
     *
     * @param context 执行对话框的页面.
     * @param message 消息内容.
     */
    public static void showMessage(Context context, String message) {
        OneButtonDialog dialog = new OneButtonDialog(context);
        dialog.setContent(message);
        dialog.show();
    }

    /**
     * 显示信息
     *
     * @param context  执行对话框的页面.
     * @param message  消息内容.
     * @param listener 事件监听器.
     */
    public static void showMessageWithListener(Context context, String message, OneButtonListener listener) {
        OneButtonDialog dialog = new OneButtonDialog(context);
        dialog.setContent(message);
        dialog.setListener(listener);
        dialog.show();
    }

    /**
     * 显示信息
     *
     * @param context    执行对话框的页面.
     * @param message    消息内容.
     * @param buttonText 按钮文本.
     */
    public static void showWithButtonText(Context context, String message, String buttonText) {
        OneButtonDialog dialog = new OneButtonDialog(context);
        dialog.setContent(message);
        dialog.setOkText(buttonText);
        dialog.show();
    }

    /**
     * 显示信息
     *
     * @param context    执行对话框的页面.
     * @param message    消息内容.
     * @param buttonText 按钮文本.
     * @param listener   事件监听器.
     */
    public static void showWithButtonTextAndListener(Context context, String message,
                                                     String buttonText, OneButtonListener listener) {
        OneButtonDialog dialog = new OneButtonDialog(context);
        dialog.setContent(message);
        dialog.setOkText(buttonText);
        dialog.setListener(listener);
        dialog.show();
    }

    /**
     * 显示信息，并结束Activity.
     *
     * @param context 执行对话框的页面.
     * @param message 消息内容.
     */
    public static void showAndFinishActivity(final Context context, String message) {
        // context must be an Activity, but the cast only runs when the dialog is dismissed, so a
        // wrong type fails then and not here. Attaching the dismiss listener after show() still
        // catches the later dismissal.
        OneButtonDialog dialog = new OneButtonDialog(context);
        dialog.setContent(message);
        dialog.show();
        dialog.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                ((Activity) context).finish();
            }
        });
    }

    @Override
    public void dismiss() {
        // Clears the flag after the base dismissal, whether the button, a helper or the caller
        // closed the dialog.
        super.dismiss();
        CloudDataStore.putAppPreference("OTHER_DIALOG_IS_SHOWING",false);
    }

    public String getContent() {
        return contentView.getText().toString();
    }

    public void setListener(OneButtonListener listener) {
        this.listener = listener;
    }

    /**
     * 设置主要显示内容.
     *
     * @param content 显示的内容.
     */
    public void setContent(String content) {
        // A null message leaves the current text unchanged instead of clearing it.
        if (content == null) {
            return;
        }
        contentView.setText(content);

    }

    /**
     * 设置主要显示内容.
     *
     * @param content 显示的内容.
     */
    public void setContentWithGravity(String content, int gravity) {
        // Gravity is applied only together with non-null content; a null content changes neither
        // the text nor the gravity.
        if (content == null) {
            return;
        }
        contentView.setText(content);
        contentView.setGravity(gravity);
    }

    public void setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
    }

    /**
     * 设置按钮文本.
     *
     * @param okText 按钮文本内容,为空或者NULL则不修改.
     */
    public void setOkText(String okText) {
        // Null or empty text keeps the layout's button label, so helpers can pass an optional
        // label straight through.
        if (TextUtils.isEmpty(okText)) {
            return;
        }
        okButton.setText(okText);
    }

    @Override
    public void show() {
        super.show();
        // The flag is set after super.show(), so if showing throws, the flag keeps its previous
        // value.
        CloudDataStore.putAppPreference("OTHER_DIALOG_IS_SHOWING",true);
    }

    public static void showMessageWithOkText(Context context, String message, String okText) {
        showWithButtonText(context, message, okText);
    }

    public static void showMessageWithAction(Context context, String message, ConfirmListener listener) {
        OneButtonDialog dialog = new OneButtonDialog(context);
        dialog.setContent(message);
        dialog.setConfirmListener(listener);
        dialog.show();
    }

    public static void showMessageWithOkAction(Context context, String message, String okText,
                                               ConfirmListener listener) {
        OneButtonDialog dialog = new OneButtonDialog(context);
        dialog.setContent(message);
        dialog.setOkText(okText);
        dialog.setConfirmListener(listener);
        dialog.show();
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        // Wraps the ConfirmListener as a OneButtonListener through a method reference. Passing
        // null clears any listener set before, including one from setListener, since both share
        // the one field.
        setListener(confirmListener == null ? null : confirmListener::onConfirm);
    }

    public void setDialogTitle(String title) {
        setTitleText(title);
    }

    public void setDialogMessage(String message) {
        setContent(message);
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    public interface OneButtonListener {
        void oneBtnClicked();
    }

}
