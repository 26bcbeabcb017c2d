/*
 * Builds and shows a two-button text dialog from the Flyco NormalDialog on each showDialog call,
 * instead of subclassing a dialog. The constructor only stores the title, content, both buttons
 * and the listener. showDialog uploads the impression, shows the dialog, then attaches one handler
 * per button. Each handler reports its own event code, dismisses, and either starts the button's
 * click event with a click notice or sends a close notice.
 */
package com.obtaren.easdk.dialog;

import android.content.Context;

import com.obtaren.easdk.util.CommonUtils;
import com.obtaren.easdk.util.LogUtils;
import com.obtaren.easdk.util.StartActivityUtils;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;

public class TextDialog {
    private static final String TAG = "TextDialog";
    private TextBean mTitle;
    private TextBean mContent;

    private ButtonBean mLeft;
    private ButtonBean mRight;

    private Context mContext;
    private DialogManager.DialogClickListener listener;
    private String dialogID;

    public TextDialog(Context context, String dialogID,TextBean title, TextBean content, ButtonBean left, ButtonBean right,DialogManager.DialogClickListener listener) {
        mContext = context;
        mContent = content;
        mTitle = title;
        mLeft = left;
        mRight = right;
        this.dialogID = dialogID;
        this.listener = listener;
    }

    /**
     * When a listener exists, exactly one callback runs: close for true, click for false.
     */
    private void clickEvent(boolean flag){
        if (listener != null && flag){
            listener.onDialogClose();
        }else if(listener != null){
            listener.onDialogClick();
        }
    }

    public void showDialog() {


        // Title, content and both buttons must be non-null, since their getters are called without
        // checks.
        LogUtils.d(TAG, "title = " + mTitle.getText() + "; content = " + mContent.getText());

        // The impression is counted before the dialog is built, so it is uploaded even if building
        // or showing throws.
        CommonUtils.uploadEvent("$impDialog", 1,dialogID);
        final NormalDialog dialog = new NormalDialog(mContext);

        dialog.content(mContent.getText())
                .title(mTitle.getText())
                .style(1)
                .titleTextSize(23f)
                .btnText(mLeft.getText(), mRight.getText())
                .show();

        // Handlers are attached after show. The first pairs with the left button text and reports
        // code 4; the second pairs with the right and reports code 5.
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        CommonUtils.uploadEvent("$clickDialog", 4,dialogID);
                        dialog.dismiss();
                        if(CommonUtils.checkStrInvalid(mLeft.getClickEvent())) {
                            clickEvent(false);
                            StartActivityUtils.startActivity(mContext,mLeft.getClickEvent());
                        }else {
                            clickEvent(true);
                        }

                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        CommonUtils.uploadEvent("$clickDialog", 5,dialogID);
                        dialog.dismiss();
                        if(CommonUtils.checkStrInvalid(mRight.getClickEvent())) {
                            clickEvent(false);
                            StartActivityUtils.startActivity(mContext, mRight.getClickEvent());
                        }else {
                            clickEvent(true);
                        }

                    }
                }
        );

    }

}
