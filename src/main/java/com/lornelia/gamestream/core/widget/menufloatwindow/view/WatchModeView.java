/*
 * Offers three watch modes as radio buttons and sends a new choice to the settings listener as
 * mode number 1, 2 or 3. The constructor inflates the layout and wires the buttons. setFrom must
 * then be called to read the stored mode from Tool and check the matching button. selectedModeId
 * keeps the id of the applied button, so tapping the current choice again sends nothing. The
 * return button leaves through FloatMenuCallback.onBack.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.Tool;
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuCallback;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener;

public class WatchModeView extends LinearLayout implements View.OnClickListener{
    private final Context context;
    private final FloatMenuCallback callback;

    private SettingMenuListener settingMenuListener;

    /**
     * Stays zero until syncChecked matches a mode, so before that the first tap on any option
     * counts as a change.
     */
    private int selectedModeId = 0;
    private RadioButton mode1Button;
    private RadioButton mode2Button;
    private RadioButton mode3Button;


    public WatchModeView(Context context, FloatMenuCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        initViews();
    }

    /**
     * Stored modes 1 to 3 map to mode1 to mode3. Any other value, such as 0, leaves the buttons
     * and selectedModeId unchanged.
     */
    private void syncChecked(){
        int watchMode = Tool.getWatchMode();
        if (watchMode==1){
            mode1Button.setChecked(true);
            selectedModeId = R.id.mode1;
        }else if (watchMode==2){
            mode2Button.setChecked(true);
            selectedModeId = R.id.mode2;
        }else if (watchMode==3){
            mode3Button.setChecked(true);
            selectedModeId = R.id.mode3;
        }
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.dl_menu_view_watchmode, this, true);
        View btnReturn = findViewById(R.id.btn_return);
        // Each button is looked up through the modes container, so these ids resolve inside that
        // group.
        mode1Button = findViewById(R.id.modes).findViewById(R.id.mode1);
        mode2Button = findViewById(R.id.modes).findViewById(R.id.mode2);
        mode3Button = findViewById(R.id.modes).findViewById(R.id.mode3);
        btnReturn.setOnClickListener(this);
        mode1Button.setOnClickListener(this);
        mode2Button.setOnClickListener(this);
        mode3Button.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_return) {
            callback.onBack();
        } else if (viewId == R.id.mode1) {
            // Example: stored mode 2 makes selectedModeId mode2. Tapping mode3 then stores mode3's
            // id and sends 3, and a second tap on mode3 sends nothing.
            if (selectedModeId != viewId) {
                selectedModeId = viewId;
                // settingMenuListener must be set before the first changing tap, because it is
                // called without a null check.
                settingMenuListener.onWatchModeChanged(1);
            }
        } else if (viewId == R.id.mode2) {
            if (selectedModeId != viewId) {
                selectedModeId = viewId;
                settingMenuListener.onWatchModeChanged(2);
            }
        } else if (viewId == R.id.mode3) {
            if (selectedModeId != viewId) {
                selectedModeId = viewId;
                settingMenuListener.onWatchModeChanged(3);
            }
        }
    }

    /**
     * The argument is unused. Each call only re-reads the stored mode so the checked button
     * matches it.
     */
    public void setFrom(String from){
        syncChecked();
    }

    public void setOnSettingMenuListener(SettingMenuListener settingMenuListener) {
        this.settingMenuListener = settingMenuListener;
    }
}
