/*
 * Base dialog with a title, a close button and an empty frame that subclasses fill. onCreate sets
 * the shared layout and finds these views. A subclass calls super.onCreate first, then
 * inflateContent with its own layout, and then setTitle.
 */
package com.lornelia.gamestream.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lornelia.gamestream.core.R;

public class VirtualFuncDialog extends Dialog {

    private FrameLayout contentLayout;
    private TextView titleView;

    public VirtualFuncDialog(@NonNull Context context) {
        super(context, R.style.dl_style_base_dialog);
    }

    private void initViews() {
        contentLayout = findViewById(R.id.dl_virtual_func_content);
        titleView = findViewById(R.id.dl_virtual_func_title);
        View close = findViewById(R.id.dl_virtual_func_cancel);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Adds the layout's views inside the frame. contentLayout is null until onCreate, so call this
     * after super.onCreate.
     */
    protected void inflateContent(Context context, int layout) {
        LayoutInflater.from(context).inflate(layout, contentLayout, true);
    }

    /**
     * Sets the title view from the base layout, not the window title, and needs onCreate to have
     * run first.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_dialog_virtual_base_func);
        initViews();
    }
}
