/*
 * Uses the same frame-and-content scheme as the hint variant, but adds a close button that
 * dismisses and sizes the window to a fixed height instead of wrapping its content. The frame and
 * the content layout are inflated in the constructor, so findView works before show. show()
 * returns early for a finishing Activity; otherwise it calls super.show() and then applyLayout(),
 * which installs the frame as the window content and sizes it. Width and height are indexes into
 * ResourceIds.resourceIds and are resolved to pixels only when the dialog is shown.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.util.ResourceIds;

public class BaseViewDialog extends AlertDialog {
    private final View rootView;
    private final TextView titleView;
    private final View closeView;

    /**
     * Both defaults are indexes into ResourceIds.resourceIds; the window is sized from the
     * dimensions stored at these positions.
     */
    protected final int defaultWidth=620;
    protected final int defaultHeight=507;

    private int width=defaultWidth;
    private int height=defaultHeight;

    public BaseViewDialog(Context context,int layoutRes) {
        super(context, R.style.loading_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        rootView = getLayoutInflater().inflate(R.layout.dialog_baseview, null);
        View contentView = getLayoutInflater().inflate(layoutRes, null);
        ((ViewGroup) findView(R.id.dialog_baseView_contentView)).addView(contentView);

        titleView = (TextView) findView(R.id.dialog_baseView_title);
        closeView= findView(R.id.dialog_baseView_close);
        // Closing goes through dismiss(), so any dismiss listener set on the dialog also sees a
        // tap on the close view.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Both dimensions are looked up on every show, so the height is always a fixed pixel size
     * here; unlike the hint variant there is no wrap-content case.
     */
    private void applyLayout() {
        getWindow().setContentView(rootView);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = getDimensionPixel(width);
        layoutParams.height = getDimensionPixel(height);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(layoutParams);

    }

    public View findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Resolved directly against the dialog's resources, without the resource helper that the hint
     * variant uses.
     */
    public int getColorValue(int resId) {
        return getContext().getResources().getColor(resId);
    }

    public String getStringValue(int resId) {
        return getContext().getResources().getString(resId);
    }

    /**
     * id indexes ResourceIds.resourceIds; the resource at that position is converted to pixels,
     * and an index outside the array throws.
     */
    public int getDimensionPixel(int id) {
        return getContext().getResources().getDimensionPixelSize(ResourceIds.resourceIds[id]);
    }

    public void setCloseVisible(boolean visible) {
        closeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Rejects only negative values, so 0 is accepted and selects the first entry of
     * ResourceIds.resourceIds at show time.
     */
    public void setSize(int width ,int height ){
        if (width<0||height<0)
            return;
        this.width =width;
        this.height =height;
    }

    public void setTitleText(String title) {
        if (title!=null)
        titleView.setText(title);
    }

    public void setTitleVisible(boolean visible) {
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void show() {
        try {
            // Showing on a finishing Activity returns silently. No exception from showing or
            // layout reaches the caller.
            // getContext() is the dialog's theme wrapper; its base is the context passed in.
            Context host = ((ContextWrapper) getContext()).getBaseContext();
            if (host instanceof Activity && ((Activity) host).isFinishing()) {
                return;
            }
            super.show();
            applyLayout();
        }catch (Exception e){}

    }

}
