/*
 * Shows a minute picker with cancel and OK buttons and reports the outcome to a single
 * OnCustomMinuteListener.
 */
package com.lornelia.gamestream.core.widget.settingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.NumberScrollPickerViewNew;

/**
 * desc : 挂机时长定制选择器
 */
public class TimedShutdownCustomSelectLayer extends LinearLayout implements View.OnClickListener {

    private TextView cancelButton;
    private TextView okButton;
    private NumberScrollPickerViewNew minutePicker;

    public TimedShutdownCustomSelectLayer(Context context) {
        super(context);
        initViews(context);
    }

    public TimedShutdownCustomSelectLayer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TimedShutdownCustomSelectLayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Runs from every constructor. It inflates the layout into this view and routes both buttons
     * to onClick.
     */
    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.dl_layout_timed_shutdown_custom, this);
        cancelButton = findViewById(R.id.tv_action_cancel);
        okButton = findViewById(R.id.tv_action_ok);
        minutePicker = findViewById(R.id.nspv_hung_up_time);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    /**
     * Cancel hides this layer itself and reports 0. OK reports the picker's minute but leaves
     * hiding to whoever handles the listener. With no listener set, OK does nothing and cancel
     * only hides.
     */
    @Override
    public void onClick(View view) {
        if (view.equals(cancelButton)) {
            setVisibility(GONE);
            if (listener != null) {
                listener.onMinuteSelected(0);
            }
        } else if (view.equals(okButton)) {
            if (listener != null) {
                listener.onMinuteSelected(minutePicker.getMinute());
            }
        }
    }

    public interface OnCustomMinuteListener {
        void onMinuteSelected(int minute);
    }

    private OnCustomMinuteListener listener;

    /**
     * Only one listener is kept, and each call replaces the previous one.
     */
    public void setOnTimedShutdownCustomListener(OnCustomMinuteListener listener) {
        this.listener = listener;
    }
}
