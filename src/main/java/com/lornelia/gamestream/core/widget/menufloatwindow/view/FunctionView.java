/*
 * Lists the main function entries of the floating menu and routes each tap to the matching
 * handler. Most entries go to FloatMenuCallback. Only the feedback entry goes to the
 * SettingMenuListener, which must be set before that entry is tapped. In local mode the voice and
 * game-recovery entries are hidden. isLocalMode is read only at construction, so this choice is
 * made once. The two body-feel entries are shown or hidden together through
 * setBtnBodyFeelAssistVis, which also keeps the last value for isBodyFeelAssistVisible.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuCallback;
import com.lornelia.gamestream.core.widget.menufloatwindow.SimpleItemView;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener;

public class FunctionView extends LinearLayout implements View.OnClickListener{
    private final Context context;
    private final FloatMenuCallback callback;
    private SettingMenuListener settingMenuListener;
	/**
	 * Records only the last value passed to setBtnBodyFeelAssistVis. It starts false without
	 * changing the entries' visibility.
	 */
	private boolean bodyFeelAssistVisible;

    public FunctionView(Context context, FloatMenuCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        initViews();
    }

    /**
     * Kept as fields, unlike the other entries, because setBtnBodyFeelAssistVis changes their
     * visibility after construction.
     */
    SimpleItemView bodyFeelAssistView;
    SimpleItemView bodyFeelSensitiveView;
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.dl_menu_view_function, this, true);
        SimpleItemView gameRecoveryView = findViewById(R.id.game_recovery);
        bodyFeelAssistView = findViewById(R.id.bodyfeel_assist);
        bodyFeelSensitiveView = findViewById(R.id.bodyfeel_sensitive);
        SimpleItemView realtimeMonitorView = findViewById(R.id.realtime_monitor);
        SimpleItemView smartKeyboardView = findViewById(R.id.smart_keyboard);
        SimpleItemView voiceBlackView = findViewById(R.id.voice_black);
        SimpleItemView shareView = findViewById(R.id.share);
        SimpleItemView feedbackView = findViewById(R.id.feedback_question);

        // GONE removes these entries from the layout, so the remaining entries close the gap.
        if (GameStreamActivity.isLocalMode){
            voiceBlackView.setVisibility(GONE);
            gameRecoveryView.setVisibility(GONE);

        }else {
            voiceBlackView.setVisibility(VISIBLE);
            gameRecoveryView.setVisibility(VISIBLE);
        }


        gameRecoveryView.setOnClickListener(this);
        bodyFeelAssistView.setOnClickListener(this);
        bodyFeelSensitiveView.setOnClickListener(this);
        realtimeMonitorView.setOnClickListener(this);
        smartKeyboardView.setOnClickListener(this);
        voiceBlackView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
    }

	/**
	 * Reports the stored flag, not the entries' actual visibility.
	 */
	public boolean isBodyFeelAssistVisible() {
		return bodyFeelAssistVisible;
	}
	
    @Override
    public void onClick(View view) {
        // Entries set to GONE cannot be tapped, so hidden ones never reach these branches. Ids not
        // listed fall through with no action.
        int viewId = view.getId();
        if (viewId == R.id.game_recovery) {
            callback.onGameRecovery();
        }else if (viewId == R.id.bodyfeel_assist)
            callback.onBodyFeelAssist();
        else if (viewId == R.id.bodyfeel_sensitive)
            callback.onBodyFeelSensitive();
        else if (viewId == R.id.realtime_monitor)
            callback.onRealtimeMonitor();
        else if (viewId == R.id.smart_keyboard)
            callback.onSmartKeyboard();
        else if (viewId == R.id.voice_black)
            callback.onVoiceBlack();
        else if (viewId == R.id.share)
            callback.onShare();
        else if (viewId == R.id.feedback_question)
            settingMenuListener.onFeedback();
    }

	/**
	 * Applies one flag to both body-feel entries, so the sensitivity entry never shows without the
	 * assist entry.
	 */
	public void setBtnBodyFeelAssistVis(boolean show) {
		bodyFeelAssistVisible = show;
		if(bodyFeelAssistVisible) {
			bodyFeelAssistView.setVisibility(VISIBLE);
			bodyFeelSensitiveView.setVisibility(VISIBLE);
		}else {
			bodyFeelAssistView.setVisibility(GONE);
			bodyFeelSensitiveView.setVisibility(GONE);
		}
	}



	public void setOnSettingMenuListener(SettingMenuListener settingMenuListener) {
		this.settingMenuListener = settingMenuListener;
	}
}
