/*
 * Inflates a layout into a focusable PopupWindow of a fixed size and gives subclasses one hook to
 * adjust the window. The constructor inflates the content view, wraps it in the window, then calls
 * setupPopup. An override therefore runs before the subclass's own field initialisers and can rely
 * only on contentView and popupWindow. The default hook gives a transparent background with
 * outside touches enabled.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Popup 基类
 */
public abstract class BasePopup {
    protected View contentView;
    protected PopupWindow popupWindow;

    public BasePopup(Context context, int layoutResource, int width, int height) {
        contentView = LayoutInflater.from(context).inflate(layoutResource, null, false);
        popupWindow = new PopupWindow(contentView, width, height, true);
        setupPopup();
    }

    // 子类可重写此方法以自定义 PopupWindow
    protected void setupPopup() {
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
    }

    public View getContentView() {
        return contentView;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }
}
