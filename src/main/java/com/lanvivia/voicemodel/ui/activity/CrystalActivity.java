/*
 * Recharge screen: loads purchase items and payment methods from the server, lets the user pick
 * one item and one method, and places an order through the presenter. Items sit in a three-column
 * grid and methods in a list; the yundou method row tracks the current balance (doNum) and the
 * price of the chosen item (payNum). A yundou order completes once payOrderListener gets a
 * positive id, while wechat and alipay load a payment page and set paying, and onResume then polls
 * loopPayOrder until payOrderResult reports a final state. Selection lives in the models' check
 * flags, and the getChecked helpers read the first checked entry.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;

import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.component.CommonObserver;
import com.lanvivia.voicemodel.service2.RetrofitClient2;
import com.lanvivia.voicemodel.model.MoneyInitModel;
import com.lanvivia.voicemodel.model.MoneyRechargeModel;
import com.lanvivia.voicemodel.model.OrderModel;
import com.lanvivia.voicemodel.model.PayModel;
import com.lanvivia.voicemodel.model.PayOrderModel;
import com.lanvivia.voicemodel.net.api.BaseApi;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.ui.adapter.MoneyPayType2Adapter;
import com.lanvivia.voicemodel.ui.adapter.MoneyRecharge2Adapter;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.WebUtils;

import java.util.ArrayList;

/**
 * @describe : 充值界面
 */
public class CrystalActivity extends BaseCryActivity {

    private BaseApi api;
    private MoneyRecharge2Adapter rechargeAdapter;
    private MoneyPayType2Adapter payTypeAdapter;
    private ArrayList<MoneyRechargeModel> rechargeModels;
    private ArrayList<PayModel> payModels;
    /**
     * Set by setYundou and lowered locally after a successful yundou exchange.
     */
    private int yundouBalance;
    /**
     * Counts the in-progress answers for the current order; it is passed to each loopPayOrder call
     * and reset to 0 on success or timeout.
     */
    private int payRetryCount;

    /**
     * 获得当前充值金额ID
     */
    private int getCheckedRechargeId() {
        // Returns the id of the first checked item, or -1 when none is checked, which payWithType
        // treats as no selection.
        for (int i = 0; i < rechargeModels.size(); i++) {
            if (rechargeModels.get(i).isCheck()) {
                return rechargeModels.get(i).getId();
            }
        }
        return -1;
    }

    /**
     * Also -1 when nothing is checked.
     */
    private int getCheckedRechargePrice() {
        for (int i = 0; i < rechargeModels.size(); i++) {
            if (rechargeModels.get(i).isCheck()) {
                return rechargeModels.get(i).getPrice();
            }
        }
        return -1;
    }

    /**
     * 获得支付方式
     */
    private String getCheckedPayOrderType() {
        // Returns null when no method is checked, and payWithType then does nothing.
        for (int i = 0; i < payModels.size(); i++) {
            PayModel payModel = payModels.get(i);
            if (payModel.isCheck()) {
                return payModel.getOrderType();
            }
        }
        return null;
    }

    private MoneyRechargeModel getCheckedRechargeModel() {
        for (int i = 0; i < rechargeModels.size(); i++) {
            if (rechargeModels.get(i).isCheck()) {
                return rechargeModels.get(i);
            }
        }
        return null;
    }

    /**
     * Both adapters must exist before loadRechargeItems answers, since its response fills them.
     */
    private void initAdapters() {
        rechargeAdapter = new MoneyRecharge2Adapter();
        rc_recharge.setLayoutManager(new GridLayoutManager(this, 3));
        rc_recharge.setAdapter(rechargeAdapter);

        payTypeAdapter = new MoneyPayType2Adapter();
        rc_pay.setLayoutManager(new LinearLayoutManager(this));
        rc_pay.setAdapter(payTypeAdapter);

        rechargeAdapter.setOnItemClickListener((adapter, view, position) -> {

            // Unavailable items cannot be selected, and the current choice stays as it was.
            if (rechargeModels.get(position).isAvailable()) {
                for (int i = 0; i < rechargeModels.size(); i++) {
                    MoneyRechargeModel item = rechargeModels.get(i);
                    // Checks only the clicked item and clears the rest, and the yundou row's
                    // required amount follows the new price.
                    item.setCheck(i == position && item.isAvailable());
                    if (item.isCheck()) {
                        setYundouPayNum(item.getPrice());
                    }
                }
                rechargeAdapter.notifyDataSetChanged();

            } else {
                ToastUtil.show("活动专属，不可重复充值");

            }
        });
        payTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
            PayModel model = payModels.get(position);

            // A method row is selectable only when doNum is at least payNum; for the yundou row a
            // balance of 50 with a chosen price of 60 blocks it.
            if (model.getDoNum() >= model.getPayNum()) {
                for (int i = 0; i < payModels.size(); i++) {
                    payModels.get(i).setCheck(i == position);
                }
                payTypeAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.show("云豆余额不足");
            }
        });
    }

    /**
     * Returns the yundou row (type 0), or null when the list is empty or has no such row.
     */
    public PayModel initTitleBar() {
        if (!ListUtil.isEmpty(payModels)) {
            for (PayModel model : payModels) {
                if (model.getType() == 0) {
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * Position of that same row, used to refresh it in payTypeAdapter; -1 when absent.
     */
    public int getYundouPayIndex() {
        for (int i = 0; i < payModels.size(); i++) {
            if (payModels.get(i).getType() == 0) {
                return i;
            }
        }
        return -1;
    }

    private void loadRechargeItems() {
        api = RetrofitClient2.getInstance().createApi(0);
        api.initRechargeItems()
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new CommonObserver<DLApiResponse<MoneyInitModel>>() {
                    @Override
                    public void onNext(DLApiResponse<MoneyInitModel> result) {
                        MoneyInitModel data = result.getTemp();
                        // The progress shown in initData is stopped whether or not any items came
                        // back.
                        stopProgress();
                        if (!ListUtil.isEmpty(data.getChargeItems())) {
                            rechargeModels = data.getChargeItems();
                            rechargeAdapter.setNewData(rechargeModels);
                            // Methods are built before the default item is chosen, so
                            // setYundouPayNum can find the yundou row.
                            initPayModels(data.getPaymentMethods().toArray(new String[0]));
                            // Default choice is the first item if available, else the second if
                            // there is one: with items [unavailable, 30, 60] the 30 item is
                            // checked, and a single unavailable item leaves nothing checked.
                            if (rechargeModels.get(0).isAvailable()) {
                                rechargeModels.get(0).setCheck(true);
                                setYundouPayNum(rechargeModels.get(0).getPrice());
                            } else if (rechargeModels.size() > 1) {
                                rechargeModels.get(1).setCheck(true);
                                setYundouPayNum(rechargeModels.get(1).getPrice());
                            }
                            rechargeAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.show("数据获取失败");
                        }
                    }
                });
    }


    @OnClick({R.id.btn_recharge})
    public void pay() {
        //云豆够不够在后面判断
        if (ListUtil.isEmpty(payModels) || ListUtil.isEmpty(rechargeModels)) {
            ToastUtil.show("初始化失败，请刷新重试");
            finish();
            return;
        }
        payWithType(getCheckedRechargeId(), getCheckedPayOrderType());
    }

    public void payWithType(int value, String payType) {
        // -1 or null means nothing is selected, and the method returns without a message.
        if (value == -1 || payType == null) {
            return;
        }
        if (payType.equals("yundou")) {
            // The balance is checked on the device before ordering: a balance of 50 against a
            // price of 60 stops here.
            MoneyRechargeModel srcModel = getCheckedRechargeModel();
            //要兑换的金额大于当前拥有的云豆
            if (yundouBalance < srcModel.getPrice()) {
                ToastUtil.show("当前云豆数量不足");
                return;
            }
        }
        showProgress();
        // The presenter answers through payOrderListener.
        presenter.payOrder(new PayOrderModel(value, payType));
    }

    @Override
    public void payOrderListener(OrderModel model) {
        LogUtil.e("---->payOrder()" + JsonUtil.toJson(model));

        // Goes on for any method other than wechat and alipay, and for those two only when the
        // order carries a url; wechat or alipay without a url counts as a failed order.
        if ((!model.getPayType().equals("wechat") && !model.getPayType().equals("alipay"))
                || !TextUtils.isEmpty(model.getUrl())) {
            if (model.getPayType().equals("yundou")) {
                // A positive id is taken as a completed exchange.
                if (model.getId() > 0) {
                    stopProgress();
                    ToastUtil.show("云豆兑换成功");
                    // The balance is lowered locally, so 100 minus a price of 30 leaves 70, and
                    // the yundou row shows the new amount.
                    yundouBalance -= getCheckedRechargePrice();
                    PayModel payModel = initTitleBar();
                    payModel.setDoNum(yundouBalance);
                    payTypeAdapter.setData(getYundouPayIndex(), payModel);
                    // Passes 3 as the second argument here, while payOrderResult passes 1 for
                    // wechat and 2 otherwise.
                    OnLayUtils.onLayCommunityRecharge(getCheckedRechargeModel().getValue(), 3, getCheckedRechargePrice(), 3);

                    initWindow();


                } else {
                    stopProgress();
                    ToastUtil.show("订单生成失败");
                }
            } else {
                // The payment page loads into ll_root. paying makes onResume start
                // polling when the user comes back.
                this.order = model;
                WebUtils.INST().into(ll_root)
                        .load(model.getUrl())
                        .error(() -> {
                            // On a page load error paying is cleared, so onResume does not start
                            // polling.
                            paying = false;
                            WebUtils.INST().release();
                            stopProgress();
                        });
                paying = true;
            }
        } else {
            ToastUtil.show("订单生成失败");
            stopProgress();
        }
    }


    @Override
    protected void onResume() {
        // paying is set only after a payment page loads, and it is cleared first so a later resume
        // does not start a second poll.
        if (paying) {
            paying = false;
            WebUtils.INST().release();
            presenter.loopPayOrder(order.getId(), payRetryCount);
        }
        super.onResume();
    }

    @Override
    public void payOrderResult(int state) {
        // An in-progress answer polls again after 500 ms with the raised count; the third such
        // answer sends a count of 3, and the progress stays visible.
        if (state == 0) {  //  充值中
            payRetryCount++;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.loopPayOrder(order.getId(), payRetryCount);
                }
            }, 500);

        } else if (state == 1) {  //  成功
            ToastUtil.show("充值成功");
            // The method type is read again at success time, so it reflects the row checked now.
            OnLayUtils.onLayCommunityRecharge(getCheckedRechargeModel().getValue(), getCheckedPayOrderType().equals("wechat") ? 1 : 2, getCheckedRechargePrice(), 3);
            payRetryCount = 0;

            initWindow();


        } else if (state == 2) {  //  超时
            ToastUtil.show("充值超时，如已充值请刷新");
            payRetryCount = 0;
        } else if (state == 3) {
            // State 3 closes the web payment page and leaves payRetryCount as it is.
            WebUtils.INST().release();  //  关掉web充值界面
        }
        // Every final state hides the progress; only state 0 keeps it.
        if (state != 0) {
            stopProgress();
        }
    }

    @Override
    public void setYundou(int yundouBalance) {
        // The balance is stored even before the yundou row exists, and initPayModels copies it
        // into that row when it is built.
        this.yundouBalance = yundouBalance;
        PayModel payModel = initTitleBar();
        if (payModel != null) {
            payModel.setDoNum(yundouBalance);
            payTypeAdapter.setData(getYundouPayIndex(), payModel);
        }
    }

    public void setYundouPayNum(int yundouPayNum) {
        // Sets the amount the yundou row needs; it does nothing while there is no yundou row, as
        // before payment methods load.
        if (initTitleBar() != null) {
            PayModel payModel = initTitleBar();
            if (payModel != null) {
                payModel.setPayNum(yundouPayNum);
                payTypeAdapter.setData(getYundouPayIndex(), payModel);
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The progress is stopped in onNext of loadRechargeItems.
        showProgress();
        initAdapters();
        loadRechargeItems();
    }

    /**
     * 初始化支付方式
     *
     * @param orderTypes ["wechat","alipay","yundou"]
     */
    private void initPayModels(String... orderTypes) {
        // Rows are appended to an existing list; payModels is not cleared here.
        if (payModels == null) {
            payModels = new ArrayList<>();
        }
        for (int i = 0; i < orderTypes.length; i++) {
            String orderType = orderTypes[i];
            PayModel item = new PayModel();
            item.setOrderType(orderType);
            // Types are yundou 0, wechat 1 and alipay 2; any other string is still added, with no
            // type or name set.
            if (orderType.equals("wechat")) {
                item.setType(1);
                item.setName("微信支付");
            } else if (orderType.equals("yundou")) {
                item.setType(0);
                item.setName("云豆兑换");
                item.setDoNum(yundouBalance);
            } else if (orderType.equals("alipay")) {
                item.setType(2);
                item.setName("支付宝");
            }
            payModels.add(item);
        }
        if (!ListUtil.isEmpty(payModels)) {
            // The first method is checked by default, whatever its type.
            payModels.get(0).setCheck(true);
        }
        payTypeAdapter.setNewData(payModels);
    }
}
