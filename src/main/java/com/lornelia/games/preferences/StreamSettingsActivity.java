/*
 * Builds its form in code from the values stored now: five number fields and three check boxes,
 * followed by a Save button, all inside a ScrollView. Width, height, fps and video format come
 * from PreferenceConfiguration, while the quality grade comes from SPController, because the
 * configuration holds a bitrate rather than a grade. Save writes everything back through
 * SPController and then closes the screen, so the next readPreferences sees the new values.
 */
package com.lornelia.games.preferences;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lornelia.base.db.SPController;

/**
 * Debug screen (opened from the fixed-IP debug screen) that edits the stored stream settings which
 * PreferenceConfiguration.readPreferences reads: resolution, frame rate, quality grade, video format and the
 * surround / frame-drop / unlocked-fps switches. Save stores them and closes the screen.
 */
public class StreamSettingsActivity extends Activity {
    /**
     * Each field is kept so that save() can read it after onCreate has built the form.
     */
    private EditText width, height, fps, grade, videoFormat;
    private CheckBox surround, disableFrameDrop, unlockFps;

    public static void launchStreamSettingActivity(Context context) {
        Intent intent = new Intent(context, StreamSettingsActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application context; otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readPreferences also refreshes the shared SPController.config object, so merely opening
        // this screen updates what other code reads from it.
        PreferenceConfiguration config = PreferenceConfiguration.readPreferences(this);
        SPController sp = SPController.getInstance();
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        width = addNumber(form, "width", config.width);
        height = addNumber(form, "height", config.height);
        fps = addNumber(form, "fps", config.fps);
        // Shows the stored grade, not the kbps bitrate in the configuration; save() writes it back
        // through setQuality.
        grade = addNumber(form, "quality grade (0-3, 4 auto)", sp.getBitrateGrade());
        videoFormat = addNumber(form, "video format (-1 H.265 off, 0 auto, 1 H.265 on)", config.videoFormat);
        // Replaces the unsigned input type set by addNumber, because -1 is a valid value and the
        // plain number type offers no minus sign.
        videoFormat.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        surround = addSwitch(form, "5.1 surround", config.enable51Surround);
        disableFrameDrop = addSwitch(form, "disable frame drop", config.disableFrameDrop);
        unlockFps = addSwitch(form, "unlock fps", config.unlockFps);
        Button save = new Button(this);
        save.setText("Save");
        // The screen closes even when some fields fail to parse; those fields keep their old
        // stored values.
        save.setOnClickListener(v -> {
            save();
            finish();
        });
        form.addView(save);
        // Wrapping the form in a ScrollView keeps the Save button reachable when the form is
        // taller than the screen.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(form);
        setContentView(scroll);
    }

    private EditText addNumber(LinearLayout form, String label, int value) {
        TextView title = new TextView(this);
        title.setText(label);
        form.addView(title);
        EditText field = new EditText(this);
        // Number input offers digits only, without a sign or a decimal point; this is why
        // videoFormat changes it afterwards.
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        field.setText(String.valueOf(value));
        form.addView(field);
        return field;
    }

    private CheckBox addSwitch(LinearLayout form, String label, boolean checked) {
        CheckBox box = new CheckBox(this);
        box.setText(label);
        box.setChecked(checked);
        form.addView(box);
        return box;
    }

    /** Stores the fields under the keys readPreferences reads; a field left empty or not a number keeps its value. */
    private void save() {
        SPController sp = SPController.getInstance();
        putInt(sp, "key_stream_width", width);
        putInt(sp, "key_stream_height", height);
        putInt(sp, "key_stream_fps", fps);
        putInt(sp, "key_video_format", videoFormat);
        // There is no range check here, so a grade of 7 reaches setQuality unchanged; only text
        // that cannot be parsed is skipped.
        try {
            sp.setQuality(Integer.parseInt(grade.getText().toString().trim()));
        } catch (NumberFormatException ignored) {
        }
        // The check boxes are always written, unlike the number fields, because a box always has a
        // valid state.
        sp.setBooleanValue("key_enable_51_surround", surround.isChecked());
        sp.setBooleanValue("key_disable_frame_drop", disableFrameDrop.isChecked());
        sp.setBooleanValue("key_unlock_fps", unlockFps.isChecked());
    }

    /**
     * The text is trimmed before parsing, so " 60 " stores 60; a number beyond the int range, such
     * as 99999999999, fails to parse like letters do, and the key keeps its old value. Zero and
     * negative numbers are stored as typed.
     */
    private static void putInt(SPController sp, String key, EditText field) {
        try {
            sp.setIntValue(key, Integer.parseInt(field.getText().toString().trim()));
        } catch (NumberFormatException ignored) {
        }
    }
}
