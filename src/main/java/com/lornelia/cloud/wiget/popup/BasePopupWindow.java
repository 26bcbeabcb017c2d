/*
 * Base for popups whose content is one view, inflated from a layout resource or passed in. It
 * sizes the window to wrap that content, makes it focusable, gives it a background drawable, and
 * offers view and string lookups against the kept Context.
 */
package com.lornelia.cloud.wiget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class BasePopupWindow extends PopupWindow {

    private Context context;
    private View contentView;

    public BasePopupWindow(Context context, int contentLayoutRes) {
        // Inflating with a null parent drops the root's XML layout params, so the popup's own
        // width and height decide its size.
        this(context, LayoutInflater.from(context).inflate(contentLayoutRes, null));
    }

    public BasePopupWindow(Context context, View contentView) {
        this.contentView = contentView;
        this.context = context;
        initPopup();
    }

    private void initPopup() {
        setContentView(contentView);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());
    }

    public Context getContext(){
        return context;
    }


    public View findViewById(int id) {
        // Returns null when the View constructor was given null content.
        if(contentView == null)return null;
        return contentView.findViewById(id);
    }

    public String getString(int resId){
        return context.getResources().getString(resId);
    }

}
