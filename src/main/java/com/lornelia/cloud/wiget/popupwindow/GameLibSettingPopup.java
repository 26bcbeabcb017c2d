/*
 * Shows a wrap-content menu below an anchor view with two actions: feedback, which goes to the
 * GameLibSettingListener, and account management, which opens SteamAccountActivity. Each action
 * reports its tab location code (5 or 4) before acting and then dismisses. showAtBottom dims the
 * host window to 0.6 alpha, and the dismiss listener set in the constructor restores full alpha
 * however the popup closes.
 */
package com.lornelia.cloud.wiget.popupwindow;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.gamelib.steamaccount.SteamAccountActivity;
import com.lornelia.cloud.util.StatisticsReporter;

public class GameLibSettingPopup extends BasePopup{

    private GameLibSettingListener listener;

    public GameLibSettingPopup(final Context context, GameLibSettingListener clickListener) {
        super(context, R.layout.pop_game_lib_set);

        this.listener = clickListener;

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        findViewById(R.id.tv_game_feedback).setOnClickListener(t -> {
            StatisticsReporter.buildTabLocationParams(5);
            listener.onFeedback();
            dismiss();
        });
        findViewById(R.id.tv_account_manger)
                .setOnClickListener(t->{
                    StatisticsReporter.buildTabLocationParams(4);
                    // Started from the context passed in, which also serves as the popup's
                    // context.
                    Intent intent = new Intent(context, SteamAccountActivity.class);
                    context.startActivity(intent);
                    dismiss();
                });
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    public void showAtBottom(View view){
        setWindowAlpha(0.6f);
        showAsDropDown(view);
    }

    public interface GameLibSettingListener{
        void onFeedback();
    }
}
