/*
 * Offers two static helpers that show a single-button prompt leading to the quick-login screen.
 * showLoginPrompt clears the stored user data before opening the screen, while showQuickLogin
 * opens it without clearing anything.
 */
package com.lornelia.cloud.wiget.dialog;

import android.content.Context;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.quicklogin.QuickLoginActivity;
import com.lornelia.cloud.util.UserLogout;

public class LoginDialogHelper {

    public static void showLoginPrompt(final Context context, String content) {
        OneButtonDialog dialog = new OneButtonDialog(context);
        dialog.setContent(content);
        dialog.setOkText(context.getString(R.string.immediately_login));
        dialog.setConfirmListener(new OneButtonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Clears the user data before starting quick login, so the login screen opens with
                // that data already removed.
                UserLogout.clearUserData(context,false,true);
                QuickLoginActivity.start(context, QuickLoginActivity.TYPE_QUICK_LOGIN);
            }
        });
        dialog.show();
    }

    /**
     * Unlike showLoginPrompt, this leaves the user data in place and only opens quick login.
     */
    public static void showQuickLogin(final Context context, String content) {
        OneButtonDialog.showMessageWithOkAction(context, content, context.getString(R.string.immediately_login), new OneButtonDialog
                .ConfirmListener() {
            @Override
            public void onConfirm() {
                QuickLoginActivity.start(context, QuickLoginActivity.TYPE_QUICK_LOGIN);
            }
        });
    }
}
