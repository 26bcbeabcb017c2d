/*
 * Bottom dialog shown when the balance is short: it fetches recharge gears from the
 * business-center API, lists them in a non-scrolling RecyclerView, and lets the user pick a gear
 * and a pay method before an order is created. onInitView binds the views, wires the gear click
 * handler and starts loadGears. The first gear loaded becomes the default, so selectedGear and
 * payMoney are set before any click, and the confirm button reads them. show() preselects the pay
 * method from payUserInfo, which is also read when the gear request is built. On confirm,
 * RealNameChecker decides whether a real-name dialog comes first or the order is created directly,
 * and dismiss() clears pending subscriptions.
 */
package com.lornelia.cloud.wiget.dialog.recharge

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import butterknife.OnClick

import com.lornelia.cloud.R
import com.lornelia.cloud.app.webview.WebViewActivity
import com.lornelia.cloud.bean.PayGearBean
import com.lornelia.cloud.bean.PayGearTotalBean
import com.lornelia.cloud.bean.PayUserInfo
import com.lornelia.cloud.components.CommonSubscriber
import com.lornelia.cloud.core.common.AppUtils
import com.lornelia.cloud.util.AppConstants
import com.lornelia.cloud.util.IdcSelector
import com.lornelia.cloud.util.PartnerDataManager
import com.lornelia.cloud.util.PayManagerNew
import com.lornelia.cloud.util.RealNameChecker
import com.lornelia.cloud.util.RxUtils
import com.lornelia.cloud.util.StatisticsReporter
import com.lornelia.cloud.wiget.dialog.BaseDialog2
import com.lornelia.cloud.wiget.dialog.RealNameRewardDialog
import com.lornelia.cloud.wiget.dialog.recharge.adapter.VipGearAdapter
import com.lornelia.dlbaselib.util.ToastUtils

import app.config.SettingsHolder

import io.reactivex.disposables.CompositeDisposable

import common.ResourceUtils

import response.ApiResponse2

/**
 * 余额不足弹窗
 */
open class NoBalanceDialog(activity: Activity) : BaseDialog2(activity) {
    lateinit var flt_confirm: FrameLayout
    lateinit var llt_agreement: LinearLayout
    lateinit var tv_other_money: TextView
    lateinit var llt_ali_pay: LinearLayout
    lateinit var llt_wx_pay: LinearLayout
    lateinit var img_close: ImageView
    lateinit var recycler_view: RecyclerView
    lateinit var tv_confirm_num: TextView
    /**
     * selectedGear and payMoney are always set together, by the gear click handler and by
     * loadGears; payMoney stays 0 until a gear is chosen, and confirm treats 0 as nothing
     * selected.
     */
    private var selectedGear: PayGearBean? = null
    private var payMoney = 0

    //1：选中支付宝 2: 微信
    private val PAY_TYPE_ALI = 1
    private val PAY_TYPE_WX = 2
    /**
     * WeChat is the starting choice; show() may replace it from payUserInfo.
     */
    private var payType = PAY_TYPE_WX
    private var payUserInfo: PayUserInfo? = null
    private val gearAdapter = VipGearAdapter(false)//私有
    /**
     * Created in onInitView; dismiss() clears it, so it must exist by then.
     */
    private lateinit var mCompositeDisposable: CompositeDisposable
    /**
     * Must be called before show() to affect which pay method is preselected; its vip_status also
     * feeds the gear request if set before loadGears runs.
     */
    fun setPayUserInfo(payUserInfo: PayUserInfo) {
        this.payUserInfo = payUserInfo
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        mCompositeDisposable = CompositeDisposable()
        flt_confirm = findViewById(R.id.flt_confirm)
        llt_ali_pay = findViewById(R.id.llt_ali_pay)
        llt_agreement = findViewById(R.id.llt_agreement)
        tv_other_money = findViewById(R.id.tv_other_money)
        llt_wx_pay = findViewById(R.id.llt_wx_pay)
        img_close = findViewById(R.id.img_close)
        recycler_view = findViewById(R.id.recycler_view)
        tv_confirm_num = findViewById(R.id.tv_confirm_num)

        val layoutManager = ScrollAbleLinearLayoutManager(mContext)
        // Vertical scrolling is turned off so the gear list does not scroll inside the dialog; a
        // long list makes loadGears enlarge the dialog instead.
        layoutManager.isVerticalScrollEnabled = false
        recycler_view.layoutManager = layoutManager
        recycler_view.adapter = gearAdapter
        (recycler_view.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        gearAdapter.setOnItemClickListener { adapter, view, position ->
            gearAdapter.selectPosition(position)
            // The clicked item is cast to PayGearBean; payMoney is copied from it so confirm pays
            // exactly the amount shown in tv_confirm_num.
            selectedGear = adapter.data[position] as PayGearBean
            payMoney = selectedGear!!.pay_money
            tv_confirm_num.text = String.format(mContext.getString(R.string.pay_money),payMoney)
            // Reports the click with a points text built from the gear's bean, give_bean and
            // give_grow.
            StatisticsReporter.buildAdClickParams(
                "333", "",
                RechargeManager.buildPointsText(
                    mContext, selectedGear!!.bean,
                    selectedGear!!.give_bean, selectedGear!!.give_grow
                ).toString(), "余额不足充值页"
            )
        }
        setGravity(BaseDialog2.GRAVITY_BOTTOM)
        setWidthMargin(0)
        // A label equal to "a" requests gear type "1"; any other label, including null, requests
        // "2".
        loadGears(if (TextUtils.equals("a",SettingsHolder.getLabel())) "1" else "2")

    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_no_balance
    }

    override fun show() {
        super.show()
        payUserInfo?.let{
            // often_pay_type 1 preselects WeChat and 2 Alipay, anything else falls back to WeChat;
            // with a null payUserInfo nothing is preselected here and payType keeps its current
            // value.
            when(it.often_pay_type){
                1->selectPayType(PAY_TYPE_WX)
                2->selectPayType(PAY_TYPE_ALI)
                else->selectPayType(PAY_TYPE_WX)
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Clearing disposes the gear request if it is still pending, so a late response no longer
        // updates the adapter of a dismissed dialog.
        mCompositeDisposable.clear()
    }

    @OnClick(2131362779, 2131364335, 2131363217, 2131363247, 2131363216, 2131362658)
    fun clicked(v: View) {
        // Views are matched by identity against the fields bound in onInitView.
        if (v === img_close) {
            dismiss()
        } else if (v === tv_other_money) {
            // Opens the recharge page for other amounts in a web view, then closes this dialog.
            WebViewActivity.startActivity(mContext,ResourceUtils.getString(R.string.charge),AppConstants.RECHARGE_RESTRUCTION_URL_ALT)
            StatisticsReporter.buildAdClickParams("333","","其它金额","余额不足充值页")
            dismiss()
        } else if (v === llt_ali_pay) {
            selectPayType(PAY_TYPE_ALI)
            StatisticsReporter.buildAdClickParams("336","","支付宝","余额不足充值页")
        } else if (v === llt_wx_pay) {
            selectPayType(PAY_TYPE_WX)
            StatisticsReporter.buildAdClickParams("336","","微信","余额不足充值页")
        }else if(v===llt_agreement){
            WebViewActivity.startActivity(mContext,mContext.getString(R.string.recharge_agreement_title), AppConstants.RECHARGE_PROTOCOL_URL)
            StatisticsReporter.buildAdClickParams("341","",mContext.getString(R.string.recharge_agreement_title),"余额不足充值页")
            dismiss()
        }else if(v===flt_confirm){
            // payMoney is still 0 when the gear list never arrived or was empty, so a toast is
            // shown instead of creating an order.
            if (payMoney <= 0) {
                ToastUtils.showToast(mContext.getString(R.string.select_pay_money))
                return
            }
            StatisticsReporter.buildAdClickParams("338","","确认支付","余额不足充值页")
            // Both pay branches ask RealNameChecker first: show and isFirst opens the real-name
            // dialog and closes this one without paying; show alone opens it with a dismiss button
            // and pays from its listener; otherwise the order is created at once. This branch
            // passes 31 where the Alipay branch passes 32.
            if(payType==PAY_TYPE_WX){
                RealNameChecker.loadRealNameConfig(0) { show, isFirst, type, title, isCloud ->
                    if(show&&isFirst){
                        RealNameRewardDialog(mContext).apply {
                            show()
                            setTitle("实名认证")
                            setContent(title)
                            setMode(0)
                            setCancelOptions(false, true)
                            // Only the real-name dialog remains open; no order is created in this
                            // case.
                            this@NoBalanceDialog.dismiss()
                        }
                    }else if(show){
                        RealNameRewardDialog(mContext).apply {
                            show()
                            setTitle("实名认证")
                            setContent(title)
                            showDismissButton()
                            setMode(0)
                            setCancelOptions(false, true)
                            setListener {
                                // payMoney is read when the listener fires, not when the real-name
                                // dialog opened.
                                PayManagerNew.createOrderAndPay(this@NoBalanceDialog.mContext as Activity,
                                    payMoney.toString(), 31,
                                    "clientSufficient",
                                    "0", "31",
                                    "详情页客户端余额不足", "40")
                                this@NoBalanceDialog.dismiss()
                            }
                        }
                    }else{
                        PayManagerNew.createOrderAndPay(
                            mContext as Activity,
                            payMoney.toString(), 31,
                            "clientSufficient",
                            "0", "31",
                            "详情页客户端余额不足", "40"
                        )
                        dismiss()
                    }
                }
            }else if(payType==PAY_TYPE_ALI){
                // Same real-name flow as the WeChat branch, with 32 as the pay type argument.
                RealNameChecker.loadRealNameConfig(0) { show, isFirst, type, title, isCloud ->
                    if(show&&isFirst){
                        RealNameRewardDialog(mContext).apply {
                            show()
                            setTitle("实名认证")
                            setContent(title)
                            setMode(0)
                            setCancelOptions(false, true)
                            this@NoBalanceDialog.dismiss()
                        }
                    }else if(show){
                        RealNameRewardDialog(mContext).apply {
                            show()
                            setTitle("实名认证")
                            setContent(title)
                            showDismissButton()
                            setMode(0)
                            setCancelOptions(false, true)
                            setListener {
                                PayManagerNew.createOrderAndPay(this@NoBalanceDialog.mContext as Activity,
                                    payMoney.toString(), 32,
                                    "clientSufficient",
                                    "0", "31",
                                    "详情页客户端余额不足", "40")
                                this@NoBalanceDialog.dismiss()
                            }
                        }
                    }else{
                        PayManagerNew.createOrderAndPay(
                            mContext as Activity,
                            payMoney.toString(), 32,
                            "clientSufficient",
                            "0", "31",
                            "详情页客户端余额不足", "40"
                        )
                        dismiss()
                    }
                }
            }
        }
    }

    private fun selectPayType(payType:Int) {
        // Both layouts are updated each time so only the chosen row shows as selected.
        this.payType = payType
        llt_wx_pay.isSelected = this.payType == PAY_TYPE_WX
        llt_ali_pay.isSelected = this.payType == PAY_TYPE_ALI
    }

    /**
     * 获取充值档位
     */
    private fun loadGears(abTestType: String) {
        val api = IdcSelector.getBusinessCenterApi()
        // Adding the subscription to the composite lets dismiss() cancel it.
        mCompositeDisposable.add(
            RxUtils.subscribeWith(
                api.getRechargeGear(
                    "2",
                    abTestType,
                    if (payUserInfo == null) "1" else payUserInfo!!.vip_status.toString(),
                    PartnerDataManager.getChannelId(),
                    "2"
                ),
                object :
                    CommonSubscriber<ApiResponse2<PayGearTotalBean>>() {
                    override fun onNext(t: ApiResponse2<PayGearTotalBean>) {
                        t.data?.apply {
                            // A null or empty list returns without touching the adapter, leaving
                            // payMoney at 0.
                            if (list.isNullOrEmpty()) return
                            gearAdapter.setNewData(list)
                            // The first gear becomes the default selection, mirroring a click on
                            // position 0.
                            gearAdapter.selectPosition(0)
                            selectedGear = list[0]
                            payMoney = selectedGear!!.pay_money
                            tv_confirm_num.text =mContext.getString(R.string.pay_money).format(payMoney)
                            if (!list.isNullOrEmpty() && list.size > 3) {
                                // The list cannot scroll, so more than three gears fix the dialog
                                // height at 632.5dp converted to pixels; with three gears the
                                // height is left unchanged.
                                setHeight(AppUtils.dp2px(632.5f))
                            }
                        }
                    }

                }
            )
        )
    }

}
