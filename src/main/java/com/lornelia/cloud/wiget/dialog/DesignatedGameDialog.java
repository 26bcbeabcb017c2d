/*
 * Test dialog that edits the designated-game record cached under a produce code. showForCode loads
 * the record from AppCache and mirrors its force-pointer flag, start mode and key id into the
 * radios and text field. Each radio that becomes checked updates the startMode or forcePointerMode
 * field through onCheckedChanged. Pressing OK runs saveGameInfo, which copies those fields and the
 * typed key id back into the same record, adds preset launch values for start modes 1 and 2, and
 * writes it back to AppCache before the dialog is dismissed.
 */
package com.lornelia.cloud.wiget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import com.lornelia.base.communication.dlstream.http.DesignatedGameInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.gamestream.core.utils.GSLog;

/**
 * 测试弹窗：指定游戏的 key id 与启动参数
 */
public class DesignatedGameDialog extends BaseConfirmDialog implements RadioButton.OnCheckedChangeListener {

    /**
     * Cache key for both reading and writing the record; set by showForCode.
     */
    private String produceCode;
    /**
     * Record being edited; null when the cache has none for the code, which turns saveGameInfo
     * into a no-op.
     */
    private DesignatedGameInfo gameInfo;

    private RadioButton forcePointYesRadio;
    private RadioButton forcePointNoRadio;
    private RadioButton startModeRadioMinus1;
    private RadioButton startModeRadio0;
    private RadioButton startModeRadio1;
    private RadioButton startModeRadio2;
    private EditText keyIdInput;
    //启动模式，取值 -1、0、1、2
    private int startMode;
    private final int startModeMinusOne = -1;
    private final int startModeZero = 0;
    private final int startModeOne = 1;
    private final int startModeTwo = 2;
    //强制游标模式 1表示开启；0表示不开启
    private int forcePointerMode;

    private final int forcePointYesValue = 1;
    private final int forcePointNoValue = 0;

    public DesignatedGameDialog(@NonNull Context context) {
        this(context, 0);
    }

    public DesignatedGameDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.loading_dialog);
        setCancelOnTouchOutside(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_test;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        forcePointYesRadio = findViewById(R.id.rb_force_point_yes);
        forcePointNoRadio = findViewById(R.id.rb_force_point_no);
        startModeRadioMinus1 = findViewById(R.id.rb_start_mode);
        startModeRadio0 = findViewById(R.id.rb_start_mode_0);
        startModeRadio1 = findViewById(R.id.rb_start_mode_1);
        startModeRadio2 = findViewById(R.id.rb_start_mode_2);

        // All six radios share one handler, which acts only on the button that becomes checked.
        forcePointYesRadio.setOnCheckedChangeListener(this::onCheckedChanged);
        forcePointNoRadio.setOnCheckedChangeListener(this::onCheckedChanged);
        startModeRadioMinus1.setOnCheckedChangeListener(this::onCheckedChanged);
        startModeRadio0.setOnCheckedChangeListener(this::onCheckedChanged);
        startModeRadio1.setOnCheckedChangeListener(this::onCheckedChanged);
        startModeRadio2.setOnCheckedChangeListener(this::onCheckedChanged);

        keyIdInput = findViewById(R.id.edt_keyboard_id);

        // Saving happens before dismissing, so the record is written from the current radio state
        // and the typed key id.
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveGameInfo();
                dismiss();
            }
        });

    }

    public void showForCode(String produceCode) {
        // The dialog is shown before the radios and key field are filled; those widgets come from
        // the lookups in initContent.
        super.show();
        this.produceCode = produceCode;
        this.gameInfo = AppCache.getDesignatedGameInfo(produceCode);
        GSLog.info("dbgdbg gameInfo is null : " + (this.gameInfo == null) + ", produceCode = " + produceCode);
        // With no cached record the widgets keep whatever they last showed, and saving is skipped.
        if (this.gameInfo == null) {
            return;
        }

        // setChecked fires onCheckedChanged for the button that becomes checked, so these calls
        // also set forcePointerMode; for a cached 1 the yes radio sets it to 1 and the false
        // passed to the no radio is ignored.
        forcePointYesRadio.setChecked(this.gameInfo.getForce_pointer_mode() == 1);
        forcePointNoRadio.setChecked(this.gameInfo.getForce_pointer_mode() == 0);
        GSLog.info("dbgdbg startMode = " + this.gameInfo.getStart_mode());
        // Same path for the start mode: a cached 2 checks startModeRadio2, which sets startMode to
        // 2. A value outside -1..2 checks nothing and leaves startMode at its previous value.
        if (this.gameInfo.getStart_mode() == -1) {
            startModeRadioMinus1.setChecked(true);
        } else if (this.gameInfo.getStart_mode() == 0) {
            startModeRadio0.setChecked(true);
        } else if (this.gameInfo.getStart_mode() == 1) {
            startModeRadio1.setChecked(true);
        } else if (this.gameInfo.getStart_mode() == 2) {
            startModeRadio2.setChecked(true);
        }
        keyIdInput.setText(this.gameInfo.getKey_id());
    }

    private void saveGameInfo() {
        // Both a loaded record and a non-empty produce code are required; otherwise nothing is
        // written.
        if (gameInfo == null || TextUtils.isEmpty(produceCode)) {
            return;
        }
        gameInfo.setKey_id(keyIdInput.getEditableText().toString());
        gameInfo.setStart_mode(startMode);
        gameInfo.setForce_pointer_mode(forcePointerMode);

        // For start mode 1 or 2 the record also gets a fixed mark, executable path, process name
        // and picture name; modes -1 and 0 keep whatever those fields already held.
        if (startMode == startModeOne || startMode == startModeTwo) {
            gameInfo.setG_mark("4");
            gameInfo.setG_path("E:\\网络游戏\\英雄联盟\\TCLS\\Client.exe");
            gameInfo.setProcess_name("LeagueClient.exe;");
            gameInfo.setG_picurl("英雄联盟.bmp");
        }
        AppCache.setDesignatedGameInfo(produceCode, gameInfo);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecked events are ignored, so each field holds the value of the last radio checked in
        // its group.
        if (!isChecked) {
            return;
        }
        if (buttonView == forcePointYesRadio) {
            forcePointerMode = forcePointYesValue;
        } else if (buttonView == forcePointNoRadio) {
            forcePointerMode = forcePointNoValue;
        } else if (buttonView == startModeRadioMinus1) {
            startMode = startModeMinusOne;
        } else if (buttonView == startModeRadio1) {
            startMode = startModeOne;
        } else if (buttonView == startModeRadio0) {
            startMode = startModeZero;
        } else if (buttonView == startModeRadio2) {
            startMode = startModeTwo;
        }
    }
}
