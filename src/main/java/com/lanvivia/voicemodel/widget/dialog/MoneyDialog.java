/*
 * Bottom-sheet recharge dialog that lists recharge items and payment methods from the server,
 * tracks one checked item in each list and hands the choice to a PayConfirmListener. The
 * constructor inflates and binds the layout and sets up both grids. Balances, channel and callback
 * need to be set before show, because show starts the load and the balances are read when the pay
 * list is built. The window actually appears only after the load returns at least one item.
 * Selection state lives in the isCheck flags of the two lists, and the getChecked helpers read it
 * back.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.component.CommonObserver;
import com.lanvivia.voicemodel.service2.RetrofitClient2;
import com.lanvivia.voicemodel.model.MoneyInitModel;
import com.lanvivia.voicemodel.model.MoneyRechargeModel;
import com.lanvivia.voicemodel.model.PayModel;
import com.lanvivia.voicemodel.net.api.BaseApi;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.ui.adapter.MoneyPayTypeAdapter;
import com.lanvivia.voicemodel.ui.adapter.MoneyRechargeAdapter;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;

import java.util.ArrayList;

public class MoneyDialog extends Dialog {
    @BindView(R.id.rc_recharge)
    RecyclerView rc_recharge;
    @BindView(R.id.rc_pay)
    RecyclerView rc_pay;
    @BindView(R.id.tv_crystal_balance)
    TextView tv_crystal_balance;
    @BindView(R.id.iv_advert)
    ImageView iv_advert;

    private MoneyRechargeAdapter rechargeAdapter;
    private MoneyPayTypeAdapter payTypeAdapter;
    private Unbinder unbinder;
    private Context context;
    private ArrayList<MoneyRechargeModel> rechargeItems;
    private ArrayList<PayModel> payModels;

    private BaseApi api;
    /**
     * Shown as the crystal text when the pay types are built.
     */
    private int crystalBalance;
    /**
     * Copied into the yundou pay model's doNum, and checked against the price in pay.
     */
    private int yundouBalance;
    /**
     * Not used by the dialog itself; it is passed unchanged to onPayConfirmed.
     */
    private int payChannel;

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public MoneyDialog(@NonNull Context context) {
        super(context, R.style.CommonDialog);
        this.context = context;
        initDialog(context);
        setupRecyclerViews();
    }


    private PayConfirmListener payCallback;

    public void setPayCallback(PayConfirmListener payCallback) {
        this.payCallback = payCallback;
    }

    /**
     * Each getChecked helper returns the first checked item's value, or null or -1 when none is
     * checked; the click handlers uncheck all the other items.
     */
    private MoneyRechargeModel getCheckedRechargeModel() {
        for (int i = 0; i < rechargeItems.size(); i++) {
            boolean checked = rechargeItems.get(i).isCheck();
            if (checked) return rechargeItems.get(i);
        }
        return null;
    }

    private int getCheckedRechargeId() {
        for (int i = 0; i < rechargeItems.size(); i++) {
            boolean checked = rechargeItems.get(i).isCheck();
            if (checked) return rechargeItems.get(i).getId();
        }
        return -1;
    }
    private int getCheckedRechargePrice() {
        for (int i = 0; i < rechargeItems.size(); i++) {
            boolean checked = rechargeItems.get(i).isCheck();
            if (checked) return rechargeItems.get(i).getPrice();
        }
        return -1;
    }

    private void loadRechargeItems() {
        api = RetrofitClient2.getInstance().createApi(0);

        api.initRechargeItems()
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new CommonObserver<DLApiResponse<MoneyInitModel>>() {
                    @Override
                    public void onNext(DLApiResponse<MoneyInitModel> apiResponse) {
                        // The context must be a BaseView, as in show, since the progress started
                        // there is stopped here before anything else.
                        MoneyInitModel moneyInitModel = apiResponse.getTemp();
                        ((BaseView) context).stopProgress();
                        // With no charge items the dialog is never shown; only the progress is
                        // stopped.
                        if (!ListUtil.isEmpty(moneyInitModel.getChargeItems())) {
                            // Calls Dialog.show directly, because this class's show would bind
                            // again and start another load.
                            MoneyDialog.super.show();
                            rechargeItems = moneyInitModel.getChargeItems();
                            rechargeAdapter.setNewData(rechargeItems);
                            // Pay types are built before the preselection below, so
                            // updateYundouPayNum can find the yundou model.
                            initPayTypes(moneyInitModel.getPaymentMethods().toArray(new String[]{}));
                            // Preselects the first item if it is available and shows the banner;
                            // otherwise the next available item. The yundou pay amount then follows
                            // that price.
                            if (rechargeItems.get(0).isAvailable()) {
                                loadAdvertBanner();
                                rechargeItems.get(0).setCheck(true);
                                updateYundouPayNum(rechargeItems.get(0).getPrice());
                            } else {
                                for (int i = 1; i < rechargeItems.size(); i++) {
                                    if (rechargeItems.get(i).isAvailable()) {
                                        rechargeItems.get(i).setCheck(true);
                                        updateYundouPayNum(rechargeItems.get(i).getPrice());
                                        break;
                                    }
                                }
                            }
                            rechargeAdapter.notifyDataSetChanged();

                        }

                    }
                });
    }

    private void setupRecyclerViews() {
        rechargeAdapter = new MoneyRechargeAdapter();

        payTypeAdapter = new MoneyPayTypeAdapter();
        // Pay methods are laid out in two columns and recharge items in three.
        rc_pay.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rc_pay.setAdapter(payTypeAdapter);

        rc_recharge.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rc_recharge.setAdapter(rechargeAdapter);


        // Only an available item can be chosen. Every item except the tapped one is unchecked, and
        // the tapped item's price becomes the yundou pay amount. For example, tapping position 2
        // priced 60 checks item 2 and sets the yundou payNum to 60. Tapping an unavailable item
        // only shows a toast.
        rechargeAdapter.setOnItemClickListener((adapter, view, position) -> {

            if (rechargeItems.get(position).isAvailable()) {

                for (int i = 0; i < rechargeItems.size(); i++) {
                    MoneyRechargeModel itemModel = rechargeItems.get(i);
                    boolean checked = i == position && itemModel.isAvailable();
                    itemModel.setCheck(checked);
                    if (itemModel.isCheck()) {
                        updateYundouPayNum(itemModel.getPrice());
                    }
                }
                rechargeAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.show("活动专属，不可重复充值");
            }

        });

        // A pay method can be chosen only when its doNum reaches its payNum. For yundou that
        // compares the balance with the checked price, so a balance of 30 against a price of 60 is
        // refused with a toast and the current choice stays checked.
        payTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
            PayModel itemModel = payModels.get(position);
            if (itemModel.getDoNum() >= itemModel.getPayNum()) {
                for (int i = 0; i < payModels.size(); i++) {
                    boolean checked = i == position;
                    payModels.get(i).setCheck(checked);
                }
                payTypeAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.show("云豆余额不足");
            }
        });

    }

    private void loadAdvertBanner() {
        iv_advert.setVisibility(View.VISIBLE);
        GlideUtil.loadImage(getContext(), R.mipmap.banner, iv_advert, new RoundedCorners(ScreenUtil.dp2px(8)));
    }

    @Override
    public void dismiss() {
        // Unbinding nulls the bound views; show() binds them again. Any unbind error is
        // caught here.
        super.dismiss();
        try {
            if (unbinder != null) {
                unbinder.unbind();
                unbinder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @OnClick(R.id.btn_pay)
    public void pay() {
        // Without a callback a tap does nothing. A pay type and a recharge item must both be
        // checked, and for yundou the balance must cover the price; for example, 50 against 60
        // stops here with a toast.
        if (payCallback != null) {
            String payType = getCheckedPayType();
            if (payType == null || getCheckedRechargeModel() == null) {
                return;
            }
            if (payType.equals("yundou")) {
                MoneyRechargeModel checkedRechargeModel = getCheckedRechargeModel();
                int price = checkedRechargeModel.getPrice();
                if (this.yundouBalance < price) {
                    ToastUtil.show("当前云豆数量不足");
                    return;
                }
            }
            // The dialog is dismissed, and so unbound, before the callback runs. The callback
            // receives the checked model together with its price, its id, the pay type and
            // payChannel.
            dismiss();
            payCallback.onPayConfirmed(getCheckedRechargeModel(), getCheckedRechargePrice(), getCheckedRechargeId(), getCheckedPayType(), payChannel);
        }
    }


    @Override
    public void show() {
        // Binding happens here only after a dismiss has nulled the unbinder, since the constructor
        // already binds once.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
        ((BaseView) context).showProgress();
        loadRechargeItems();

    }

    private String getCheckedPayType() {
        for (int i = 0; i < payModels.size(); i++) {
            PayModel itemModeL = payModels.get(i);
            boolean checked = itemModeL.isCheck();
            if (checked) {
                return itemModeL.getOrderType();
            }
        }
        return null;
    }

    public void setYundouBalance(int yundouBalance) {
        this.yundouBalance = yundouBalance;
    }

    /**
     * Sets the amount the yundou method must cover and replaces that row in the adapter; does
     * nothing when there is no yundou method.
     */
    public void updateYundouPayNum(int num) {
        if (findYundouModel() != null) {
            PayModel payModel = findYundouModel();
            payModel.setPayNum(num);
            payTypeAdapter.setData(findYundouIndex(), payModel);
        }
    }

    /**
     * Returns the index of the first pay model of type 0, the type initPayTypes gives yundou, or
     * -1.
     */
    public int findYundouIndex(){
        for (int i = 0; i < payModels.size(); i++) {
            PayModel payModel = payModels.get(i);
            if(payModel.getType() == 0){
                return i;
            }
        }
        return  -1;
    }



    private void initDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_voice_money, null);
        setContentView(view);
        // Binds against the inflated view before the dialog is shown, so setupRecyclerViews in the
        // constructor can use the fields.
        unbinder = ButterKnife.bind(this, view);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ScreenUtil.getScreenW();
        layoutParams.gravity = Gravity.BOTTOM;

        // Zero decor padding together with full screen width lets the sheet span the screen at the
        // bottom.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);


    }

    private void initPayTypes(String... payTypes) {
        // An existing list is kept and cleared, so each call replaces earlier types with its
        // own.
        if(payModels == null){
            payModels = new ArrayList<>();
        }
        payModels.clear();
        // Known strings map to type 1, 0 or 2 with a display name; any other string still gets a
        // model with only its order type set.
        for (int i = 0; i < payTypes.length; i++) {
            String payType = payTypes[i];
            PayModel payModel = new PayModel();
            payModel.setOrderType(payType);
            if (payType.equals("wechat")) {
                payModel.setType(1);
                payModel.setName("微信支付");
            } else if (payType.equals("yundou")) {
                payModel.setType(0);
                payModel.setName("云豆兑换");
                payModel.setDoNum(this.yundouBalance);
            } else if (payType.equals("alipay")) {
                payModel.setType(2);
                payModel.setName("支付宝");
            }
            payModels.add(payModel);

        }
        // The first method is preselected, whatever its doNum.
        if (!ListUtil.isEmpty(payModels)) {
            payModels.get(0).setCheck(true);
        }

        payTypeAdapter.setNewData(payModels);
        // Refreshes the crystal text from the balance set before this load.
        tv_crystal_balance.setText(String.format("水晶：%1$d", crystalBalance));
    }


    /**
     * Receives the chosen recharge item, its price and id, the pay type string and the channel set
     * through setPayChannel.
     */
    public interface PayConfirmListener {
        void onPayConfirmed(MoneyRechargeModel model, int price, int rechargeId, String payType, int payChannel);
    }

    /**
     * Same search as findYundouIndex, but it returns the model instead of its position.
     */
    public PayModel findYundouModel() {
        for (PayModel payModel : payModels) {
            if (payModel.getType() == 0) {
                return payModel;
            }
        }
        return null;
    }

    public void setCrystalBalance(int crystalBalance) {
        this.crystalBalance = crystalBalance;
    }
}
