/*
 * A DialogFragment whose layout resource travels in its arguments Bundle, so the layout survives
 * the fragment being recreated. Create builds the fragment, onCreateView inflates that layout and
 * hands it to the listener, and onStart restyles the window. The listener is held in a plain field
 * rather than in the arguments, so a fragment the system recreates has none until it is set again.
 * Until then it binds nothing.
 */
package com.lornelia.base.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog at the bottom of the screen, full width, showing the layout given to create. The listener binds
 * the inflated view and hears every dismissal.
 */
public class BaseBottomDialog extends DialogFragment {
    private static final String KEY_LAYOUT_RES = "bottom_layout_res";

    public interface BottomDialogListener {
        void bindView(View view);

        void onDismiss();
    }

    private BottomDialogListener bottomDialogListener;

    /**
     * Use create rather than the constructor, because onCreateView calls requireArguments, which
     * throws when no arguments were set.
     */
    public static BaseBottomDialog create(int layoutRes) {
        BaseBottomDialog dialog = new BaseBottomDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_LAYOUT_RES, layoutRes);
        dialog.setArguments(args);
        return dialog;
    }

    public void setBottomDialogListener(BottomDialogListener listener) {
        this.bottomDialogListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removing the title has to come before the dialog's content is set, so it is done here
        // while the dialog is being built.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(requireArguments().getInt(KEY_LAYOUT_RES), container, false);
        if (bottomDialogListener != null) {
            bottomDialogListener.bindView(view);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // The transparent background lets the layout's own edges show. The MATCH_PARENT width
            // with bottom gravity stretches the dialog along the bottom edge of the screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (bottomDialogListener != null) {
            bottomDialogListener.onDismiss();
        }
    }
}
