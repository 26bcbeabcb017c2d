/*
 * Shows the recharge layout as a full-screen activity with fade transitions. start can launch it
 * from any Context, and the overridden finish plays the matching exit fade.
 */
package com.lornelia.cloud.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.lornelia.cloud.R;

public class RechargeActivity extends Activity {
    public static void start(Context context){
        Intent intent=new Intent(context,RechargeActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application context,
        // start this activity without a crash.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    public void finish() {
        super.finish();
        // Runs straight after super.finish() so the fade replaces the default exit animation.
        overridePendingTransition(R.anim.dl_anim_hold, R.anim.dl_fade_exit);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the default enter transition with a fade while the previous screen holds still.
        overridePendingTransition(R.anim.dl_fade_enter, R.anim.dl_anim_hold);
        Window window = getWindow();
        // Hides the status bar while the recharge layout is shown.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_recharge);
    }
}
