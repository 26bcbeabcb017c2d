/*
 * Static helpers that ask the user to log in through a one-button dialog. showQuickLoginDialog
 * uses a shared flag to keep prompts from stacking. On its button it clears user data, opens quick
 * login and finishes the calling Activity. showQuickLoginHint only opens quick login.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.quicklogin.QuickLoginActivity;
import com.lornelia.cloud.util.LogoutHelper;

public class LoginHintHelper {
    /**
     * Static and shared by every caller: set when a prompt is created and cleared only by that
     * dialog's dismiss listener.
     */
    public static boolean dialogShowing;

    public static void showQuickLoginDialog(final Context context, String msg) {

        if (dialogShowing) {
            return;
        }
        // Set before the dialog is built, so repeated calls return at once while a prompt exists.
        dialogShowing = true;
        OneButtonDialog dialog = new OneButtonDialog(context);
        dialog.setContent(msg);
        dialog.setOkText(context.getString(R.string.immediately_login));
        dialog.setListener(new OneButtonDialog.OneButtonListener() {
            @Override
            public void oneBtnClicked() {
                LogoutHelper.clearUserData(context, true);
                QuickLoginActivity.start(context, QuickLoginActivity.TYPE_QUICK_LOGIN);
                // Only an Activity context is finished; any other context just starts the login
                // screen.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        dialog.show();
        // Attached after show(); until this dialog is dismissed the flag stays true and later
        // prompts are skipped.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogShowing = false;
            }
        });
    }

    public static void showQuickLoginHint(final Context context, String msg) {
        OneButtonDialog.showWithButtonTextAndListener(context, msg, context.getString(R.string.immediately_login), new OneButtonDialog.OneButtonListener() {
            @Override
            public void oneBtnClicked() {
                QuickLoginActivity.start(context, QuickLoginActivity.TYPE_QUICK_LOGIN);
            }
        });
    }
}
