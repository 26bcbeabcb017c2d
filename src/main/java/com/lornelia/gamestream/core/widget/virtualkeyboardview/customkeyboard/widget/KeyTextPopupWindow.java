/*
 * Shows a small text popup that BasePopup builds from a fixed layout. The constructor looks up the
 * label view once, setContent fills it, and calculateLocation gives screen coordinates that place
 * the popup above a chosen view. The context is kept only to convert dp to pixels.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.CommonUtils;

/**
 * <p>描述：自定义PopupWindow，作为键盘编辑时的提示窗口</p>
 */
public class KeyTextPopupWindow extends BasePopup {
    /**
     * Inflated root of the popup layout; it stays null if getContentView returns null, and every use
     * below checks for that.
     */
    private View contentView;
    private final Context context;
    private TextView textView;
    /**
     * initViews reads the content view, so it must run after the super call that receives the
     * layout.
     */
    public KeyTextPopupWindow(Context context, int width, int height) {
        super(context, R.layout.dl_pop_keyboard_text, width, height);
        this.context = context;
        initViews();
    }

    protected void initViews() {
        contentView = getContentView();
        if (contentView != null) {
            textView = contentView.findViewById(R.id.dl_pop_text);
        }
    }
    /**
     * Returns {x, y} in screen pixels. x is the anchor's left edge, and y is the anchor top minus
     * the popup's measured height, 10dp and 20dp. For example, a top of 500, a height of 60 and
     * 10dp/20dp converting to 30/60 px give y = 350.
     */
    public int[] calculateLocation(View anchor) {
        //控件的偏移坐标xoff 与yoff
        int[] location = new int[2];
        int[] anchorLocation = new int[2];
        //获取选中view的屏幕中的坐标
        anchor.getLocationOnScreen(anchorLocation);
        //获取选中view的高度
        int anchorHeight = anchor.getHeight();
        // 获取View的尺寸
        if (contentView != null) {
            // Measuring here is what gives getMeasuredHeight a value for the offset below. The
            // anchor's width and height are passed straight in as the two measure specs.
            contentView.measure(anchor.getWidth(), anchorHeight);
        }
        //将提示框放在选中view的上方
        int editDistance = contentView == null ? 0 : contentView.getMeasuredHeight() + CommonUtils.dip2px(context, 10);
        location[0] = anchorLocation[0];
        location[1] = anchorLocation[1] - editDistance - CommonUtils.dip2px(context, 20);
        //将计算的偏移坐标输出
        return location;
    }

    public void setContent(String text) {
        if (textView!=null) {
            textView.setText(text);
        }
    }

}
