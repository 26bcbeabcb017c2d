/*
 * Bottom sheet popup that shows an amount and a list of two payment types, and reports which type
 * the user picked. The inner PayTypeAdapter holds PayBean rows with the first one chosen at the
 * start; tapping a row clears every choice and marks only that row. Pressing the pay button
 * dismisses the popup and passes getSelectedPayType to the listener. Showing dims the host
 * Activity window to 0.7 alpha and dismissing sets it back to 1, so the context must be an
 * Activity.
 */
package com.lornelia.cloud.wiget.popup;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.PayBean;
import com.fennevia.view.adapter.ArrayItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class PayPopupWindow extends BasePopupWindow implements PopupWindow.OnDismissListener, View.OnClickListener {
    /**
     * 微信支付
     */
    public static final int PAY_TYPE_WECHAT = 1;
    /**
     * 支付宝支付
     */
    public static final int PAY_TYPE_ALIPAY = 2;

    private TextView moneyText;
    private PayTypeAdapter payTypeAdapter;
    private OnPayTypeSelectedListener payListener;

    public PayPopupWindow(Activity context) {
        super(context, R.layout.pop_pay);

        // Replaces the wrap-content width set by the base class, so the sheet spans the parent
        // width.
        setWidth(LinearLayout.LayoutParams.FILL_PARENT);
        setAnimationStyle(R.style.downToUpAnim);
        // The popup is its own dismiss listener, so every dismissal path, not only the pay button,
        // restores the window alpha.
        setOnDismissListener(this);

        initViews();
    }

    /**
     * Returns the type of the first chosen row and falls back to PAY_TYPE_WECHAT when no row is
     * chosen.
     */
    private int getSelectedPayType() {
        List<PayBean> payTypeList = payTypeAdapter.getItems();
        for (PayBean payType : payTypeList) {
            if (payType.isChoosed()) {
                return payType.getType();
            }
        }
        return PAY_TYPE_WECHAT;
    }

    private void initViews() {
        moneyText = (TextView) findViewById(R.id.payPop_money_tv);
        findViewById(R.id.payPop_payBtn).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.payPop_listView);
        payTypeAdapter = new PayTypeAdapter(getContext());
        listView.setAdapter(payTypeAdapter);
    }

    public void setMoney(String money) {
        moneyText.setText(money);
    }

    public String getMoney() {
        return moneyText.getText().toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.payPop_payBtn:
                // The popup is dismissed before the listener is called; the selection is still
                // read from the adapter afterwards.
                this.dismiss();
                if (payListener != null) {
                    payListener.onPayTypeSelected(getSelectedPayType());
                }
                break;
        }
    }

    @Override
    public void onDismiss() {
        setWindowAlpha(1f);
    }

    public void setPayListener(OnPayTypeSelectedListener payListener) {
        this.payListener = payListener;
    }

    public void showAtBottom(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        // Alpha is lowered after showAtLocation and stays at 0.7 until onDismiss sets it back to
        // 1.
        setWindowAlpha(0.7f);
    }

    /**
     * Sets the amount and listener before showing, so the text is in place on first display; each
     * call replaces the previous listener.
     */
    public void showPayment(View anchor, String money, OnPayTypeSelectedListener payListener) {
        setMoney(money);
        setPayListener(payListener);
        showAtBottom(anchor);
    }

    private void setWindowAlpha(float alpha) {
        // Casts the stored Context; the constructor accepts only an Activity, which keeps this
        // cast valid.
        WindowManager.LayoutParams lp = ((Activity) getContext()).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) getContext()).getWindow().setAttributes(lp);
    }

    public interface OnPayTypeSelectedListener {

        void onPayTypeSelected(int payType);

    }

    /**
     * Non-static inner class, so it can call the outer getString and read the type constants.
     */
    class PayTypeAdapter extends ArrayItemAdapter<PayBean> implements ArrayItemAdapter.ItemClickListener {

        public PayTypeAdapter(Context context) {
            super(context, R.layout.pop_pay_item);
            loadPayTypes();
        }

        private void loadPayTypes() {
            List<PayBean> payTypeList = new ArrayList<>();
            // The first entry starts chosen, so with no taps the pay button reports
            // PAY_TYPE_WECHAT; after the second row is tapped it reports PAY_TYPE_ALIPAY.
            payTypeList.add(new PayBean(R.mipmap.icon_pay_weixin, getString(R.string.weixin_pay), PAY_TYPE_WECHAT, true));
            payTypeList.add(new PayBean(R.mipmap.icon_pay_zhifubao, getString(R.string.zhifubao_pay), PAY_TYPE_ALIPAY, false));
            replaceItems(payTypeList);
        }

        @Override
        public void bindView(ViewHolder holder, PayBean t, int index) {
            holder.getTextView(R.id.payPop_item_name).setText(t.getName());
            ((CheckBox) holder.findView(R.id.payPop_item_checkbox)).setChecked(t.isChoosed());
            holder.getImageView(R.id.payPop_item_img).setImageResource(t.getImgId());
            // Each bind registers this adapter again as the row container's click handler, so
            // recycled rows report their current position.
            holder.setItemClickListener(R.id.payPop_item_rl, this);
        }

        @Override
        public void onItemClick(View view, int position) {
            int adapterCount = getItems().size();
            // Positions past the end of the list are ignored and leave the current choice
            // unchanged.
            if (position >= adapterCount) {
                return;
            }
            // Clears every row, then marks only the tapped one, so one row is chosen; tapping
            // position 1 leaves the rows as false, true.
            for (PayBean payType : getItems()) {
                payType.setChoosed(false);
            }
            for (int i = 0; i < adapterCount; i++) {
                if (position == i) {
                    getItems().get(position).setChoosed(true);
                    break;
                }
            }
            // Rebinds the rows so each CheckBox shows the new choice.
            notifyDataSetChanged();
        }
    }

}
