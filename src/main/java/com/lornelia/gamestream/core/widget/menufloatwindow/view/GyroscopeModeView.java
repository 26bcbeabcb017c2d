/*
 * Shows a three-option gyroscope mode picker with a back button and forwards the chosen mode as an
 * integer code to a SettingMenuListener. The codes sent for the second and third options depend on
 * the mode string set through applyMode: "1" gives 2 and 3, and any other string gives 5 and 6.
 * setFrom stores the tracking label and checks the radio button matching the code saved under
 * "key_gyroscope_mode" in the store chosen by GameStreamActivity.isLocalMode. The listener must be
 * set before any mode button is tapped, because onClick calls it without a null check.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuCallback;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener;

public class GyroscopeModeView extends LinearLayout implements View.OnClickListener {
    private final Context context;
    private RadioButton modeOneButton;
    private RadioButton modeTwoButton;
    private RadioButton modeThreeButton;
    private SettingMenuListener settingMenuListener;
    private String from;
    /**
     * Starts as "1", so until applyMode is called the second and third options send codes 2 and 3.
     */
    private String mode = "1";
    private final FloatMenuCallback menuWindow;

    public GyroscopeModeView(Context context, FloatMenuCallback menuWindow) {
        super(context);
        this.context = context;
        this.menuWindow = menuWindow;
        this.initViews();
    }

    private void syncModeSelection() {
        // With no saved value the default of 1 checks the first option.
        int protocolEnum = GameStreamActivity.isLocalMode ? SPControllerLocal.getInstance().getIntValue("key_gyroscope_mode", 1) : SPController.getInstance().getIntValue("key_gyroscope_mode", 1);
        // Codes 2 and 5 both check the second button, and 3 and 6 both check the third, so the
        // display matches whichever mode string produced the saved code. Any other value leaves
        // the buttons as they were.
        switch(protocolEnum) {
            case 1:
                this.modeOneButton.setChecked(true);
                break;
            case 2: case 5:
                this.modeTwoButton.setChecked(true);
                break;
            case 3: case 6:
                this.modeThreeButton.setChecked(true);
        }

    }

    private void initViews() {
        LayoutInflater.from(this.context).inflate(R.layout.dl_menu_view_bodyfeelassist, this, true);
        View returnButton = this.findViewById(R.id.btn_return);
        this.modeOneButton = this.findViewById(R.id.modes).findViewById(R.id.mode1);
        this.modeTwoButton = this.findViewById(R.id.modes).findViewById(R.id.mode2);
        this.modeThreeButton = this.findViewById(R.id.modes).findViewById(R.id.mode3);
        returnButton.setOnClickListener(this);
        this.modeOneButton.setOnClickListener(this);
        this.modeTwoButton.setOnClickListener(this);
        this.modeThreeButton.setOnClickListener(this);
    }

    /**
     * The tag argument is not read. Replacing mode changes the codes that later taps send; for
     * example, applyMode(tag, "2") followed by a tap on the third option sends 6 instead of 3. The
     * listener must already be set when this runs.
     */
    public void applyMode(String tag, String mode) {
        this.mode = mode;
        // Re-sends the stored gyroscope mode to the listener
        this.settingMenuListener.onGyroscopeModeChanged(GameStreamActivity.isLocalMode ? SPControllerLocal.getInstance().getIntValue("key_gyroscope_mode", 1) : SPController.getInstance().getIntValue("key_gyroscope_mode", 1));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_return) {
            this.menuWindow.goBack();
        } else if (id == R.id.mode1) {
            if (GameStreamActivity.isLocalMode) {
                this.settingMenuListener.onGyroscopeModeChanged(1);
            } else {
                this.settingMenuListener.onGyroscopeModeChanged(1);
            }

            // The first option always sends 1 and is tracked with the close label, whatever the
            // current mode string is.
            TrackUtil.trackControlPannel(this.from, this.getResources().getString(R.string.dl_menu_mode_close), "117");
        } else if (id == R.id.mode2) {
            // A tracking event is sent only on this "1" branch; the path that sends 5 forwards the
            // code without one.
            if (this.mode.equals("1")) {
                if (GameStreamActivity.isLocalMode) {
                    this.settingMenuListener.onGyroscopeModeChanged(2);
                } else {
                    this.settingMenuListener.onGyroscopeModeChanged(2);
                }

                TrackUtil.trackControlPannel(this.from, this.getResources().getString(R.string.dl_menu_mode_one), "117");
            } else if (GameStreamActivity.isLocalMode) {
                this.settingMenuListener.onGyroscopeModeChanged(5);
            } else {
                this.settingMenuListener.onGyroscopeModeChanged(5);
            }
        } else if (id == R.id.mode3) {
            // Uses the same split as the second option: 3 with tracking when mode is "1",
            // otherwise 6 with no tracking.
            if (this.mode.equals("1")) {
                if (GameStreamActivity.isLocalMode) {
                    this.settingMenuListener.onGyroscopeModeChanged(3);
                } else {
                    this.settingMenuListener.onGyroscopeModeChanged(3);
                }

                TrackUtil.trackControlPannel(this.from, this.getResources().getString(R.string.dl_menu_mode_two), "117");
            } else if (GameStreamActivity.isLocalMode) {
                this.settingMenuListener.onGyroscopeModeChanged(6);
            } else {
                this.settingMenuListener.onGyroscopeModeChanged(6);
            }
        }

    }

    /**
     * Relies on the radio buttons already bound in initViews, which the constructor guarantees.
     * The store is reread on every call, so the checked button follows the current saved code.
     */
    public void setFrom(String from) {
        this.from = from;
        this.syncModeSelection();
    }

    public void setOnSettingMenuListener(SettingMenuListener listener) {
        this.settingMenuListener = listener;
    }
}
