/*
 * Shows a bottom sheet where the user picks a payment type and pays an amount shown as text. show
 * sets the amount and listener, then opens the sheet and dims the activity window to 0.7. The
 * popup is its own dismiss listener, so the window returns to full alpha on every close. The pay
 * button dismisses and then gives the chosen type, TYPE_WEIXIN or TYPE_ZHIFUBAO, to the
 * PayListener if one is set. PayTypeAdapter supplies the two fixed entries.
 */
package com.lornelia.cloud.wiget.popupwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.PayBean;
import com.lornelia.cloud.util.ResourceUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PayPopup extends BasePopup implements
        PopupWindow.OnDismissListener,
        View.OnClickListener {
    public static final int TYPE_WEIXIN = 1;
    public static final int TYPE_ZHIFUBAO = 2;
    private TextView moneyText;
    private PayListener payListener;
    private PayTypeAdapter payAdapter;

    public interface PayListener {
        void onPayBtnClicked(int type);
    }

    /**
     * Takes an Activity because setWindowAlpha casts getContext() to Activity to reach its window.
     */
    public PayPopup(Activity context) {
        super(context, R.layout.pop_pay);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.downToUpAnim);
        setOnDismissListener(this);
        initViews();
    }

    private void initViews() {
        moneyText = findViewById(R.id.payPop_money_tv);
        findViewById(R.id.payPop_payBtn).setOnClickListener(this);
        final RecyclerView mListView = findViewById(R.id.payPop_listView);
        // Created with null data; the adapter loads its own two entries in its constructor.
        payAdapter = new PayTypeAdapter(null);
        mListView.setAdapter(payAdapter);
    }

    public String getMoney() {
        return moneyText.getText().toString();
    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    public void setMoney(String price) {
        moneyText.setText(price);
    }

    public void showAtBottom(View v) {
        showAtLocation(v, Gravity.BOTTOM, 0, 0);
        setWindowAlpha(0.7f);
    }

    /**
     * Returns the type of the first entry marked chosen. It falls back to TYPE_WEIXIN when no
     * entry is chosen or the list is empty.
     */
    private int getSelectedPayType() {
        List<PayBean> dataList = payAdapter.getData();
        for (PayBean bean : dataList) {
            if (bean.isChoosed()) {
                return bean.getType();
            }
        }
        return TYPE_WEIXIN;
    }

    /**
     * Changes the alpha of the whole host activity window, not just the popup; 1f restores it.
     */
    @Override
    public void setWindowAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) getContext()).getWindow().getAttributes();
        lp.alpha = bgAlpha;          
        ((Activity) getContext()).getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // The sheet is dismissed before the listener is called, so the callback runs with the
        // popup already closing.
        if (v.getId() == R.id.payPop_payBtn) {
            dismiss();
            if (null != payListener) {
                payListener.onPayBtnClicked(getSelectedPayType());
            }
        }
    }

    @Override
    public void onDismiss() {
        setWindowAlpha(1f);
    }
    static class PayTypeAdapter extends BaseQuickAdapter<PayBean, BaseViewHolder> {

        /**
         * Whatever data is passed in is replaced at once by loadPayItems.
         */
        public PayTypeAdapter(@Nullable List<PayBean> data) {
            super(R.layout.pop_pay_item, data);
            loadPayItems();
        }

        private void loadPayItems() {
            List<PayBean> payBeans = new ArrayList<>();
            // WeChat starts out chosen and Alipay does not, so getSelectedPayType returns
            // TYPE_WEIXIN by default.
            // The adapter has no context before its first view holder, so the names come from the
            // app's resources.
            payBeans.add(new PayBean(R.mipmap.icon_pay_weixin, ResourceUtil.
                    getStringRes(R.string.weixin_pay), TYPE_WEIXIN, true));
            payBeans.add(new PayBean(R.mipmap.icon_pay_zhifubao, ResourceUtil.
                    getStringRes(R.string.zhifubao_pay), TYPE_ZHIFUBAO, false));
            setNewData(payBeans);
        }

        @Override
        protected void convert(BaseViewHolder helper, PayBean item) {
            TextView name = helper.getView(R.id.payPop_item_name);
            name.setText(item.getName());
            final CheckBox mCheckBox = helper.getView(R.id.payPop_item_checkbox);
            mCheckBox.setChecked(item.isChoosed());
            ImageView payImg = helper.getView(R.id.payPop_item_img);
            payImg.setImageResource(item.getImgId());
            helper.setOnClickListener(R.id.payPop_item_rl, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }
    /**
     * The amount and listener are set before showing, so the sheet never appears with a stale
     * amount.
     */
    public void show(View rlBottom, String charge, PayListener listener) {
        setMoney(charge);
        setPayListener(listener);
        showAtBottom(rlBottom);
    }

}
