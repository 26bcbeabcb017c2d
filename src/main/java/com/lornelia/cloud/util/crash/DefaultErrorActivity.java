/*
 * Shows the crash screen, which is launched with crash data in its intent. onCreate picks the
 * debug or normal layout, binds its views and wires three actions. The first restarts or closes
 * the app through CrashIntentHelper, the second opens a dialog with the stored error stack that
 * can be copied, and the third finishes this screen. The stack text comes only from setErrorStack;
 * until that is called, the dialog and the clipboard get an empty string.
 */
package com.lornelia.cloud.util.crash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelia.cloud.R;
import com.lornelia.cloud.util.CrashReporter;
import com.lornelia.cloud.util.DebugLog;
import com.lornelia.cloud.util.LogUtil;

public final class DefaultErrorActivity extends Activity {
    private static final String TAG = "DefaultErrorActivity";
    private TextView restartText;
    private Button moreInfoButton;
    private Button closeButton;
    private String errorStack = "";

	private void copyToClipboard() {
        String textToCopy = errorStack;
        // Below API 11 only the older android.text.ClipboardManager exists, so this branch picks
        // the class available on the running platform.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard =
                    (ClipboardManager)
                            getSystemService(CLIPBOARD_SERVICE);
            // The label is a user-visible description of the clip; the text is whatever errorStack
            // holds when the button is clicked.
            ClipData clip =
                    ClipData.newPlainText(
                            getString(R.string.dl_program_crash_occurred_details_clipboard_label),
                            textToCopy
                    );
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard =
                    (android.text.ClipboardManager)
                            getSystemService(CLIPBOARD_SERVICE);
            clipboard.setText(textToCopy);
        }
    }

    /**
     * Must run after setContentView, and both layouts need these three ids, or the later listener
     * calls fail on null.
     */
    private void bindViews() {
        restartText = (TextView) findViewById(R.id.tv_restart_app);
        moreInfoButton = (Button) findViewById(R.id.btn_more_info);
        closeButton = (Button) findViewById(R.id.btn_close_app);
    }

    public void setErrorStack(String stack) {
        this.errorStack = stack;
        LogUtil.formatInfo(TAG, "setErrorStack " + errorStack);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (DebugLog.isDebug()){
            setContentView(R.layout.activity_program_crash_tip_debug);
        }else{
            setContentView(R.layout.activity_program_crash_tip);
        }

        bindViews();

        CrashReporter.showTombstones(this);

        // Both values are read once here and captured by the click listeners below.
        final Class<? extends Activity> restartActivityClass =
                CrashIntentHelper.getRestartActivity(getIntent());
        final CrashIntentHelper.CrashInfo crashInfo =CrashIntentHelper.getCrashInfo(this.getIntent());

        // With a restart target, the text changes to the restart message and a click passes an
        // intent for that activity to restartApp; without one, the layout's text stays and a click
        // closes the app.
        if (restartActivityClass != null) {
            this.restartText.setText(R.string.dl_program_crash_occurred_restart_app);
            this.restartText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DefaultErrorActivity.this,
                            restartActivityClass);
                    CrashIntentHelper.restartApp(DefaultErrorActivity.this, intent,crashInfo);
                }
            });
        } else {
            this.restartText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashIntentHelper.closeApp(DefaultErrorActivity.this,crashInfo);
                }
            });
        }
        if (CrashIntentHelper.isDetailsAvailable(getIntent())) {
            this.moreInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // findViewById finds android.R.id.message only after show has built the
                    // dialog's views, which is why the lookup chains off show().
                    TextView textView = (TextView) new AlertDialog.Builder(DefaultErrorActivity.this)
                            .setTitle(R.string.dl_program_crash_occurred_details_title)
                            .setMessage(errorStack)
                            .setPositiveButton(R.string.dl_program_crash_occurred_details_close, null)
                            .setNeutralButton(R.string.dl_program_crash_occurred_details_copy, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    copyToClipboard();
                                    Toast.makeText(DefaultErrorActivity.this, R.string.dl_program_crash_occurred_details_copied, Toast.LENGTH_SHORT).show();
                                }
                            }).show().findViewById(android.R.id.message);
                    // COMPLEX_UNIT_PX means 33 raw pixels, so the size does not scale with screen
                    // density.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33f);

                }
            });
        } else {
            // When the intent carries no details, the button is removed from the layout rather
            // than left without a listener.
            this.moreInfoButton.setVisibility(Button.GONE);
        }
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this screen finishes; the process and other activities are left as they
                // are.
                finish();
            }
        });
    }
}
