/*
 * Non-cancelable privacy consent dialog. The terms and privacy links open WebViewActivity with a
 * title and URL while the dialog stays up. Agreeing stores the already_agree_use_app flag through
 * SpHelper and dismisses; declining asks ActivityCollector to finish all activities, so the user
 * cannot go on without choosing.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.date.ActivityCollector;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.util.AppConstants;
import com.lornelia.cloud.util.SpHelper;

public class PrivacyAgreementDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Context passed in, used to launch the web pages and to read their titles.
     */
    private Context context;
    private TextView termsView;
    private TextView privacyView;
    private Button agreeButton;
    private Button notUsedButton;

    public PrivacyAgreementDialog(Context context) {
        super(context, R.style.loading_dialog);
        this.context = context;
        // Back and outside touches are both disabled, so agreeing is the only path that dismisses
        // the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void bindViews() {
        termsView = findViewById(R.id.dlg_privacy_id_service_terms);
        privacyView = findViewById(R.id.dlg_privacy_id_privacy_statement);
        notUsedButton = findViewById(R.id.dlg_privacy_id_not_used);
        agreeButton = findViewById(R.id.dlg_privacy_id_agree);
        termsView.setOnClickListener(this);
        privacyView.setOnClickListener(this);
        notUsedButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the bound fields, not by id.
        if (v.equals(termsView)) {
            WebViewActivity.startActivity(context, context.getString(R.string.terms_of_service_title), AppConstants.SERVICE_CLAUSE_URL);

        } else if (v.equals(privacyView)) {
            WebViewActivity.startActivity(context, context.getString(R.string.privacy_statement_title), AppConstants.PRIVACY_POLICY_URL);

        } else if (v.equals(agreeButton)) {
            SpHelper.put("already_agree_use_app", true);
            dismiss();
        } else if (v.equals(notUsedButton)) {
            ActivityCollector.getInstance().finishAllActivities();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dl_privacy);
        // Listeners are bound after setContentView because the views exist only once the layout is
        // set.
        bindViews();
    }
}
