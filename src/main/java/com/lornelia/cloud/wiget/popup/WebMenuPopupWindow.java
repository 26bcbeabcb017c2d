/*
 * Anchored menu popup with two text entries that forward taps to an OnWebMenuClickListener. The
 * constructor inflates and sets the content view, then wires both entries and sizes the window.
 * showMenu places the popup against an anchor view through AnchorPopupWindow. Each tap first
 * passes ClickThrottle, and each accepted tap calls the matching listener method, then dismisses.
 */
package com.lornelia.cloud.wiget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lornelia.base.popup.AnchorPopupWindow;
import com.lornelia.cloud.R;
import com.lornelia.cloud.util.ClickThrottle;

/**
 * H5页面菜单
 */
public class WebMenuPopupWindow extends AnchorPopupWindow implements View.OnClickListener {
    private TextView redemptionRecordText;
    private TextView exchangeManagementText;

    private OnWebMenuClickListener menuListener;

    public WebMenuPopupWindow(Context context, OnWebMenuClickListener listener) {
        this.menuListener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_webview_menu, null);
        setContentView(view);
        initViews(view);
    }

    private void initViews(View view) {
        this.redemptionRecordText = (TextView) view.findViewById(R.id.tv_redemption_record);
        this.exchangeManagementText = (TextView) view.findViewById(R.id.tv_exchange_management);
        this.redemptionRecordText.setOnClickListener(this);
        this.exchangeManagementText.setOnClickListener(this);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A fully transparent background lets only the layout's own drawing show.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void showMenu(View anchor) {
        showAtAnchor(anchor, 2, 2);
    }

    @Override
    public void onClick(View v) {
        // When ClickThrottle reports the tap as throttled, the click is dropped: no listener call,
        // and the popup stays open.
        if (ClickThrottle.isTapThrottled()) return;
        if (v.equals(redemptionRecordText)) {
            // The listener runs before dismiss, while the popup is still showing.
            menuListener.onRedemptionRecordClick();
            dismiss();
        } else if (v.equals(exchangeManagementText)) {
            menuListener.onExchangeManagementClick();
            dismiss();
        }

    }

    public interface OnWebMenuClickListener {
        void onRedemptionRecordClick();

        void onExchangeManagementClick();
    }
}
