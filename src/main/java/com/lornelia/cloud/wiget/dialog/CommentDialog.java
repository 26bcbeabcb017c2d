/*
 * Shows one of a set of prepared comments, lets the user copy it by tapping it, and reports OK and
 * Cancel taps to a listener. The comments come from a string array loaded in the constructor, and
 * selectComment picks the one that is shown and copied. show() and dismiss() keep the shared
 * OTHER_DIALOG_IS_SHOWING preference in step with whether this dialog is up.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelia.cloud.R;
import com.lornelia.cloud.core.common.MiscUtils;
import com.lornelia.cloud.util.SpUtils;

public class CommentDialog extends BaseHintDialog implements View.OnClickListener {

    private Context context;
    private CommentDialogListener listener;
    private final TextView commentView;
    private String[] comments;
    private String selectedComment;
    private int selectedIndex = 0;

    public CommentDialog(Context context) {
        super(context, R.layout.dialog_comment);
        this.context = context;
        setTitleVisible(true);
        setTitleText(getStringValue(R.string.comment_title));
        final Button cancleBtn = (Button) findView(R.id.btn_action_cancel);
        final Button sureBtn = (Button) findView(R.id.btn_action_ok);
        commentView = (TextView) findView(R.id.tv_comment);
        cancleBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        commentView.setOnClickListener(this);
        // selectedComment stays null until selectComment is called, so the copy tap copies
        // whatever it holds at that moment.
        comments = context.getResources().getStringArray(R.array.comment_content);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        SpUtils.putAppPreference("OTHER_DIALOG_IS_SHOWING", false);
    }

    public void setListener(CommentDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Indexes past the end fall back to the first comment; for example, with 3 comments an index
     * of 5 shows comments[0], while selectedIndex still records 5. A negative index throws.
     */
    public void selectComment(int index) {
        selectedIndex = index;
        if (index >= comments.length) {
            selectedComment = comments[0];
            commentView.setText(comments[0]);
        } else {
            selectedComment = comments[index];
            commentView.setText(comments[index]);
        }
    }

    /**
     * Neither button dismisses the dialog; the listener receives the dialog and decides what to
     * do.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_action_cancel) {
            if (listener != null) {
                listener.onCancelClick(this);
            }
        } else if (v.getId() == R.id.btn_action_ok) {
            if (listener != null) {
                listener.onOkClick(this);
            }
        } else if (v.getId() == R.id.tv_comment) {
            MiscUtils.copyToClipboard(selectedComment);
            Toast.makeText(context, getStringValue(R.string.comment_copy_success), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The flag is written after super.show() returns, so it is set even when the base class
     * skipped showing for a finishing Activity.
     */
    @Override
    public void show() {
        super.show();
        SpUtils.putAppPreference("OTHER_DIALOG_IS_SHOWING", true);
    }

    public interface CommentDialogListener {
        public void onOkClick(Dialog dialog);

        public void onCancelClick(Dialog dialog);
    }
}
