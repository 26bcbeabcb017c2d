/*
 * Shows a vertical list in a full-width dialog pinned to the screen bottom. onCreate builds the
 * list, then calls init, where subclasses attach their adapter through setAdapter.
 */
package com.lornelia.cloud.app.vkeyboard.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.cloud.R;

/**
 * A dialog at the bottom of the screen showing one list. Subclasses set their adapter in init(),
 * which runs when the dialog is first shown.
 */
public class BaseBottomDialog extends Dialog {
    /**
     * Null until onCreate runs, so setAdapter works only from init or later.
     */
    private RecyclerView recyclerView;

    public BaseBottomDialog(Context context) {
        super(context, R.style.dl_style_base_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_base_bottom);
        recyclerView = findViewById(R.id.rv_bottom_dialog);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        Window window = getWindow();
        if (window != null) {
            // Gravity and width are set after setContentView so the content sits at the bottom and
            // spans the screen, with its height following the list.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        init();
    }

    protected void init() {
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }
}
