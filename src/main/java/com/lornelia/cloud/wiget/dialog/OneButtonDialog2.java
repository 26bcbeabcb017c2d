/*
 * Shows a one-button message dialog built from its own inflated layout. The constructor inflates
 * the view and wires the button, and the setters change the title, content, button text, listener
 * and size. show() checks the host before displaying and only then installs the view and the
 * window size. Size values are not pixels but indexes into ResourceIds.resourceIds, resolved to
 * pixel dimensions at show time, so setSize must be called before show() to have any effect.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.util.ResourceIds;

public class OneButtonDialog2 extends AlertDialog {
    private OnOkClickListener listener;
    /**
     * Zero means wrap content; width defaults to 520, which is used as an array index, not a pixel
     * count.
     */
    private int height = 0;
    private int width = 520;

    private final View dialogView;
    private final TextView titleView;
    private final TextView contentView;
    private final Button okButton;

    public OneButtonDialog2(Context context) {
        super(context, R.style.loading_dialog);

        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);

        dialogView = getLayoutInflater().inflate(R.layout.dialog_onebtn_title, null);
        titleView = dialogView.findViewById(R.id.dialog_title);
        contentView = dialogView.findViewById(R.id.dialog_content);
        okButton = dialogView.findViewById(R.id.dialog_onebtn_ok);

        // Dismisses before notifying, so the listener runs with the dialog already closed; with no
        // listener set the button only closes it.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != listener) {
                    listener.onOkClick();
                }
            }
        });


    }

    /**
     * Any dimension that is zero or less becomes WRAP_CONTENT, and a positive one goes through
     * toPixelSize. With the defaults, width is toPixelSize(520) and height wraps its content.
     */
    private void applyWindowParams() {
        getWindow().setContentView(dialogView);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (width > 0) {
            params.width = toPixelSize(width);
        } else {
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        if (height > 0) {
            params.height = toPixelSize(height);
        } else {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(params);
    }

    /**
     * Reads the dimension resource id stored at index size and returns its pixel size; size must
     * lie within the array's bounds, so an out-of-range value throws here.
     */
    public int toPixelSize(int size) {
        return getContext().getResources().getDimensionPixelSize(ResourceIds.resourceIds[size]);
    }

    public void setContent(String content) {
        if (null != contentView) {
            contentView.setText(content);
        }
    }

    /**
     * Both values must be positive or the call is ignored: setSize(600, 0) leaves the previous
     * width and height in place.
     */
    public void setSize(int width, int height) {
        if (width > 0 && height > 0) {
            this.width = width;
            this.height = height;
        }
    }

    public void setListener(OnOkClickListener listener) {
        this.listener = listener;
    }

    public void setButtonText(String text) {
        if (null != okButton) {
            okButton.setText(text);
        }

    }

    public void setTitle(String title) {
        if (null != this.titleView) {
            titleView.setText(title);
        }
    }

    public interface OnOkClickListener {
        void onOkClick();
    }

    @Override
    public void show() {
        try {
            //在这里其实要先判断该context是否是一个Activity，如果是Activity再要判断是否finish。
            // getContext() is the dialog's theme wrapper; its base is the context passed in.
            Context host = ((ContextWrapper) getContext()).getBaseContext();
            // A host that is not an Activity, such as an application context, skips the finishing
            // check and goes straight on to show.
            if (host instanceof Activity) {
                Activity activity = (Activity) host;
                if (activity.isFinishing()) {
                    return;
                }
            }
            super.show();
            // Runs after super.show(), which drives onCreate, so the custom view replaces the
            // AlertDialog layout installed there instead of being overwritten by it. An exception
            // here, such as a bad size index, is caught below, and show() returns without passing
            // it on.
            applyWindowParams();
        } catch (Exception e) {
        }
    }
}
