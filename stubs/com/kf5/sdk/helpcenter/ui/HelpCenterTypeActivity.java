// Stand-in for the KF5 help desk SDK (com.kf5.sdk, not served by any registry): the help center screen. No help
// desk is reached; it says so.
package com.kf5.sdk.helpcenter.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class HelpCenterTypeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("Help center not available");
        setContentView(text);
    }
}
