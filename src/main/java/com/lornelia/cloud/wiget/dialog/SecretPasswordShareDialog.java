package com.lornelia.cloud.wiget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelia.cloud.R;
import com.lornelia.cloud.core.common.MiscUtils;

/**
 * The share dialog's "secret password" choice: shows the password (and the room number when the
 * shared page has one); copy puts the password on the clipboard and closes the dialog.
 */
public class SecretPasswordShareDialog extends BaseHintDialog implements View.OnClickListener {

    private final String secretPassword;

    public SecretPasswordShareDialog(Context context, String secretPassword, String pageType, String roomNumber) {
        super(context, R.layout.dialog_secret_password_share);
        this.secretPassword = secretPassword;
        setTitleVisible(false);
        ((TextView) findView(R.id.tv_secret_password)).setText(secretPassword);
        TextView roomView = findView(R.id.tv_room_number);
        roomView.setText(roomNumber);
        roomView.setVisibility(TextUtils.isEmpty(roomNumber) ? View.GONE : View.VISIBLE);
        findView(R.id.tv_copy).setOnClickListener(this);
        findView(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_copy) {
            MiscUtils.copyToClipboard(secretPassword);
            Toast.makeText(getContext(), getStringValue(R.string.comment_copy_success), Toast.LENGTH_SHORT).show();
        }
        dismiss();
    }
}
