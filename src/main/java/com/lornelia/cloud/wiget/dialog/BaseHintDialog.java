/*
 * Hosts a caller-supplied content layout inside a shared frame that carries a title, and sizes the
 * window when it is shown. The constructor inflates the frame and the content eagerly and keeps
 * the frame in rootView, so subclasses can look up and wire views with findView before the dialog
 * is ever shown. show() skips a finishing Activity, then calls super.show() and only afterwards
 * applyLayout(), which installs rootView as the window content and sets its size. Width and height
 * are indexes into ResourceIds.resourceIds and are resolved to pixels at show time, so setSize
 * must be called before show to take effect.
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
import com.lornelia.cloud.util.ResourceUtil;

public class BaseHintDialog extends AlertDialog {
    private final View rootView;
    private final TextView titleView;

    /**
     * Index into ResourceIds.resourceIds, not a pixel value; a height of 0 means the window wraps
     * its content.
     */
    protected final int defaultWidth=520;
    protected final int defaultHeight=0;

    private int width=defaultWidth;
    private int height=defaultHeight;

    public BaseHintDialog(Context context,int layoutRes) {
        super(context, R.style.loading_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        rootView = getLayoutInflater().inflate(R.layout.dialog_base_hint_view, null);
        View contentView = getLayoutInflater().inflate(layoutRes, null);
        ((ViewGroup) findView(R.id.dialog_baseView_contentView)).addView(contentView);

        titleView = (TextView) findView(R.id.dialog_baseView_title);
    }

    /**
     * Runs after super.show(), so the content and size set here replace what the dialog set up
     * while it was being created.
     */
    private void applyLayout() {
        getWindow().setContentView(rootView);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = getDimensionPixel(width);
        if (height>0)
            layoutParams.height = getDimensionPixel(height);
        else layoutParams.height =WindowManager.LayoutParams.WRAP_CONTENT;

        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(layoutParams);

    }

    /**
     * Searches rootView rather than the window, which is why it works in constructors before the
     * dialog has been shown.
     */
    public <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }

    public int getColorValue(int resId) {
        return ResourceUtil.getColor2(resId);
    }

    public String getStringValue(int resId) {
        return ResourceUtil.getStringRes(resId);
    }

    /**
     * id is an index into ResourceIds.resourceIds, and the dimension resource stored there is
     * converted to pixels; an index outside the array throws.
     */
    public int getDimensionPixel(int id) {
        return getContext().getResources().getDimensionPixelSize(ResourceIds.resourceIds[id]);
    }

    /**
     * Both values must be positive or the whole call is ignored, so height cannot be set back to 0
     * (wrap content) through here.
     */
    public void setSize(int width , int height ){
        if (width<=0)
            return;
        if (height<=0)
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
            // getContext() is the dialog's theme wrapper; its base is the context passed in.
            Context host = ((ContextWrapper) getContext()).getBaseContext();
            if (host instanceof Activity && ((Activity) host).isFinishing()) {
                return;
            }
            super.show();
            applyLayout();
        }catch (Exception e){
            // Any exception from the cast, the show or the layout ends here and is not rethrown.
            e.getMessage();
        }
    }

}
