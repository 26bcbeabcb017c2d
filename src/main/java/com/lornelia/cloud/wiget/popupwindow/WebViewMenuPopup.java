/*
 * Shows a small anchored menu with two entries, redemption record and exchange management, that
 * pass taps to a WebViewMenuListener and then close. It extends AnchorPopupWindow and inflates its
 * own layout instead of using BasePopup. showAt places it against an anchor view through
 * showAtAnchor with arguments 2 and 2.
 */
package com.lornelia.cloud.wiget.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.util.StateUtil;

import com.lornelia.base.popup.AnchorPopupWindow;

public class WebViewMenuPopup extends AnchorPopupWindow implements View.OnClickListener {

    private final WebViewMenuListener listener;
    private TextView redemptionRecordView;
    private TextView exchangeManagementView;

    public WebViewMenuPopup(Context context, WebViewMenuListener listener) {
        super();
        this.listener = listener;
        // Inflated with a null root, so the layout's root params are not applied; the size comes
        // from the WRAP_CONTENT values set in initViews.
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_webview_menu, null);
        setContentView(view);
        initViews(view);
    }

    private void initViews(View view) {
        redemptionRecordView = view.findViewById(R.id.tv_redemption_record);
        exchangeManagementView = view.findViewById(R.id.tv_exchange_management);

        redemptionRecordView.setOnClickListener(this);
        exchangeManagementView.setOnClickListener(this);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showAt(View view) {
        showAtAnchor(view, 2,2);
    }

    @Override
    public void onClick(View v) {
        // Taps that isFastClick flags are ignored, so a quick double tap cannot reach the listener
        // twice.
        if(StateUtil.isFastClick()) return;

        // Views are matched by identity with the two stored entries; a click from any other view
        // is ignored and the menu stays open.
        if (v.equals(redemptionRecordView)){
            listener.onRedemptionRecord();
            dismiss();
        }else if (v.equals(exchangeManagementView)){
            listener.onExchangeManagement();
            dismiss();
        }
    }

    public interface WebViewMenuListener{
        void onRedemptionRecord();
        void onExchangeManagement();
    }
}
