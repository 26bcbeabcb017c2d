/*
 * Shows a bottom-anchored payment dialog that offers two plans: one priced at a remaining amount
 * worked out from a PayUserInfo, and a fixed 48 monthly plan. The payment type is chosen between
 * aliPayType and wxPayType. setPayUserInfo must be called before show, because show fills the
 * prices from it and preselects the payment type. onInitView binds the views and sets up a two-row
 * horizontal rights list whose scrolling slides a thumb. In onClicked, the plan tabs update
 * currentTab and call updatePayTexts, which stores rechargeType and payAmount. The activate action
 * runs a real-name check and then createOrderAndPay, which passes those stored values to
 * PayManagerNew.
 */
package com.lornelia.cloud.wiget.dialog.recharge

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.lornelia.cloud.R
import com.lornelia.cloud.app.webview.WebViewActivity
import com.lornelia.cloud.bean.PayUserInfo
import com.lornelia.cloud.core.common.AppUtils
import com.lornelia.cloud.util.AnalyticsEvents
import com.lornelia.cloud.util.PayManagerNew
import com.lornelia.cloud.util.RealNameChecker
import com.lornelia.cloud.util.Urls
import com.lornelia.cloud.wiget.dialog.BaseDialog2
import com.lornelia.cloud.wiget.dialog.RealNameRewardDialog
import com.lornelia.cloud.wiget.dialog.recharge.adapter.VipRightsAdapter
import com.lornelia.cloud.wiget.dialog.recharge.adapter.VipRightsDecoration

class ToBeVipRechargeDialog(activity: Activity) : BaseDialog2(activity) {

    lateinit var paidInText: TextView

    lateinit var suplusMoneyText: TextView

    lateinit var openMemberLayout: FrameLayout

    lateinit var monthPaymentLayout: RelativeLayout

    lateinit var priceText: TextView

    lateinit var gainText: TextView

    lateinit var activateNowText: TextView

    lateinit var agreementLayout: LinearLayout


    lateinit var imgClose: ImageView

    lateinit var recyclerView: RecyclerView

    lateinit var scrollThumb: ImageView

    lateinit var scrollLayout: FrameLayout

    lateinit var wxPayLayout: LinearLayout

    lateinit var aliPayLayout: LinearLayout

    /**
     * Amount charged by the tab 0 plan; show sets it either to the full be_vip_money or to the
     * shortfall after earlier recharges.
     */
    private var remainMoney = 0

    lateinit var monthPriceText: TextView

    /**
     * Stays null until setPayUserInfo is called; while it is null, show fills in no prices.
     */
    private var payUserInfo: PayUserInfo? = null

    /**
     * rechargeType and payAmount are written only by updatePayTexts and show, and read by
     * createOrderAndPay when an order is placed.
     */
    private var rechargeType: String? = null
    private var payAmount: String? = null

    private val aliPayType = 1
    private val wxPayType = 2
    /**
     * Defaults to wxPayType until show or a click on a payment row changes it through
     * selectPayType.
     */
    private var payType = wxPayType
    /**
     * Pixels of thumb travel per pixel of list scroll; it stays 1 until the posted initScrollRatio
     * runs after layout.
     */
    private var scrollRatio = 1f
    private val rightsAdapter = VipRightsAdapter()

    /**
     * 0 selects the remainMoney plan and 1 selects the fixed monthly plan; it starts at 1.
     */
    private var currentTab = 1

    fun setPayUserInfo(payUserInfo: PayUserInfo) {
        this.payUserInfo = payUserInfo
    }

    /**
     * Rewrites the paid-in and gain texts for the current tab and records the recharge type and
     * amount that a later order will use; any currentTab value other than 0 or 1 changes nothing.
     */
    fun updatePayTexts() {
        when (currentTab) {
            0 -> {
                paidInText.text = String.format(mContext.getString(R.string.paid_in), remainMoney)
                val builder = mContext.getString(R.string.gain) + String.format(mContext.getString(R.string.tobe_vip_gain_tips), remainMoney)
                val span = SpannableString(builder)
                // Colours the characters from index 3 to the end of the combined string, so the
                // leading characters of the gain prefix keep their default colour.
                span.setSpan(ForegroundColorSpan(Color.parseColor("#FF9914")), 3, builder.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                gainText.text = span
                rechargeType = "clientSufficientVip"
                payAmount = remainMoney.toString()
            }
            1 -> {

                // The monthly plan uses the literal 48 both here and in payAmount below,
                // regardless of payUserInfo.
                paidInText.text = String.format(mContext.getString(R.string.paid_in), "48")
                val builder = mContext.getString(R.string.gain) + mContext.getString(R.string.free_two_hours_per_day)
                val span = SpannableString(builder)
                span.setSpan(ForegroundColorSpan(Color.parseColor("#FF9914")), 3, builder.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                gainText.text = span
                rechargeType = "monthCard"
                payAmount = "48"
            }
        }
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        gainText = findViewById(R.id.gain)
        monthPriceText = findViewById(R.id.tv_month_price)
        paidInText = findViewById(R.id.tv_paid_in)
        priceText = findViewById(R.id.tv_price)
        suplusMoneyText = findViewById(R.id.tv_suplus_money)
        openMemberLayout = findViewById(R.id.fl_open_member)
        activateNowText = findViewById(R.id.tv_activate_now)
        agreementLayout = findViewById(R.id.llt_agreement)
        wxPayLayout = findViewById(R.id.llt_wx_pay)
        aliPayLayout = findViewById(R.id.llt_ali_pay)
        imgClose = findViewById(R.id.img_close)
        monthPaymentLayout = findViewById(R.id.rl_month_payment)
        scrollLayout = findViewById(R.id.flt_scroll)
        recyclerView = findViewById(R.id.recycler_view)
        scrollThumb = findViewById(R.id.img_scroll_thumb)
        // A two-row GridLayoutManager laid out horizontally, so the rights items fill columns and
        // the list scrolls sideways.
        recyclerView.layoutManager = GridLayoutManager(context, 2).apply {
            orientation = GridLayoutManager.HORIZONTAL
        }
        recyclerView.addItemDecoration(VipRightsDecoration(12f))
        recyclerView.adapter = rightsAdapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Adds the scaled horizontal delta to the thumb's current offset, so its position
                // is the sum of every dx since the dialog was set up.
                val move = scrollThumb.translationX + scrollRatio * dx
                scrollThumb.translationX = move
            }
        })
        // Posted so that the view widths are measured after layout; read before layout, they would
        // be 0.
        scrollThumb.post {
            initScrollRatio()
        }
        scrollThumb.translationX = 0f
        setGravity(BaseDialog2.GRAVITY_BOTTOM)
        setWidthMargin(0)
        setCanceledOnTouch(false)
        monthPaymentLayout.isSelected = true
    }

    // Maps the list's scroll distance onto the thumb's travel within its track
    private fun initScrollRatio() {
        // Example: a 100 px track, a 40 px thumb, a 1656 px value from AppUtils.dp2px(552f) and a
        // 1056 px list width give 60 / 600 = 0.1, so scrolling 600 px moves the thumb 60 px.
        scrollRatio = (scrollLayout.width - scrollThumb.width) * 1f / (AppUtils.dp2px(552f) - recyclerView.width)
    }

    @OnClick(R.id.llt_ali_pay, R.id.llt_wx_pay, R.id.tv_activate_now, R.id.llt_agreement, R.id.fl_open_member, R.id.rl_month_payment, R.id.img_close)
    fun onClicked(v: View) {
        // Views are matched by identity against the bound fields, and the annotation above lists
        // the view ids that are routed to this method.
        if (v == imgClose) {
            RechargeManager.showNonMemberGuide(mContext)
            dismiss()
        } else if (v == aliPayLayout) {
            selectPayType(aliPayType)
            AnalyticsEvents.buildAdClickParams("336", "", "\u652f\u4ed8\u5b9d", "\u975e\u4f1a\u5458\u4f7f\u7528\u4f1a\u5458\u670d\u52a1\u5145\u503c\u9875")
        } else if (v == wxPayLayout) {
            selectPayType(wxPayType)
            AnalyticsEvents.buildAdClickParams("336", "", "\u5fae\u4fe1", "\u975e\u4f1a\u5458\u4f7f\u7528\u4f1a\u5458\u670d\u52a1\u5145\u503c\u9875")
        } else if (v == agreementLayout) {
            WebViewActivity.startActivity(mContext, mContext.getString(R.string.recharge_agreement_title), Urls.RECHARGE_PROTOCOL_URL)
            AnalyticsEvents.buildAdClickParams("341", "", mContext.getString(R.string.recharge_agreement_title), "\u975e\u4f1a\u5458\u4f7f\u7528\u4f1a\u5458\u670d\u52a1\u5145\u503c\u9875")
            dismiss()
        } else if (v == activateNowText) {
            AnalyticsEvents.buildAdClickParams("339", "", "\u7acb\u5373\u5f00\u901a", "\u975e\u4f1a\u5458\u4f7f\u7528\u4f1a\u5458\u670d\u52a1\u5145\u503c\u9875")
            // Both payment branches run the same real-name flow and differ only in the code passed
            // to createOrderAndPay: 31 for wxPayType and 32 for aliPayType.
            if (payType == wxPayType) {
                RealNameChecker.loadRealNameConfig(0) { isPopup, isNeedAuth, isAuth, prizePool, enjoyMembership ->
                    if (isPopup && isNeedAuth) {
                        RealNameRewardDialog(mContext).apply {
                            show()
                            setTitle("\u5b9e\u540d\u8ba4\u8bc1")
                            setContent(prizePool)
                        }.apply {
                            setMode(0)
                            setCancelOptions(false, true)
                        }
                        dismiss()
                    } else {
                        // A popup without required authentication shows a dismissable reward
                        // dialog whose listener places the order; with no popup, the order is
                        // placed immediately.
                        if (isPopup) {
                            RealNameRewardDialog(mContext).apply {
                                show()
                                setTitle("\u5b9e\u540d\u8ba4\u8bc1")
                                setContent(prizePool)
                                showDismissButton()
                            }.apply {
                                setMode(0)
                                setCancelOptions(false, true)
                                setListener { createOrderAndPay(31) }
                            }
                        } else {
                            createOrderAndPay(31)
                        }

                    }
                }
            } else if (payType == aliPayType) {
                RealNameChecker.loadRealNameConfig(0) { isPopup, isNeedAuth, isAuth, prizePool, enjoyMembership ->
                    if (isPopup && isNeedAuth) {
                        RealNameRewardDialog(mContext).apply {
                            show()
                            setTitle("\u5b9e\u540d\u8ba4\u8bc1")
                            setContent(prizePool)
                        }.apply {
                            setMode(0)
                            setCancelOptions(false, true)
                        }
                        dismiss()
                    } else {
                        if (isPopup) {
                            RealNameRewardDialog(mContext).apply {
                                show()
                                setTitle("\u5b9e\u540d\u8ba4\u8bc1")
                                setContent(prizePool)
                                showDismissButton()
                            }.apply {
                                setMode(0)
                                setCancelOptions(false, true)
                                setListener { createOrderAndPay(32) }
                            }
                        } else {
                            createOrderAndPay(32)
                        }
                    }
                }
            }
        } else if (v == openMemberLayout) {
            currentTab = 0
            openMemberLayout.isSelected = true
            monthPaymentLayout.isSelected = false
            updatePayTexts()
        } else if (v == monthPaymentLayout) {
            currentTab = 1
            openMemberLayout.isSelected = false
            monthPaymentLayout.isSelected = true
            updatePayTexts()
        }
    }

    /**
     * The parameter shadows the payType field and carries the numeric code chosen in onClicked;
     * payAmount and rechargeType come from the last call to updatePayTexts or show.
     */
    private fun createOrderAndPay(payType: Int) {
        PayManagerNew.createOrderAndPay(mContext as Activity?, payAmount, payType, rechargeType, "0", "32", "\u8be6\u60c5\u9875\u975e\u4f1a\u5458\u4f7f\u7528\u670d\u52a1\u63d0\u793a", "40")
        // Closes this dialog right after the payment request is handed off.
        dismiss()
    }

    /**
     * Keeps exactly one of the two payment rows in the selected state, matching the stored type.
     */
    private fun selectPayType(payType: Int) {
        this.payType = payType
        wxPayLayout?.isSelected = this.payType == wxPayType
        aliPayLayout?.isSelected = this.payType == aliPayType
    }

    @SuppressLint("SetTextI18n")
    override fun show() {
        super.show()
        payUserInfo?.run {
            openMemberLayout.isSelected = true
            val allRechargeMoney = all_recharge_money
            // A hint is shown only when something has already been recharged and it is still below
            // be_vip_money; otherwise the full be_vip_money is charged and the hint is hidden.
            if (allRechargeMoney > 0 && be_vip_money > allRechargeMoney) {
                suplusMoneyText.visibility = View.VISIBLE
                remainMoney = be_vip_money - allRechargeMoney
                val suplusText = String.format(mContext.getString(R.string.tobe_vip_suplus_money), allRechargeMoney, remainMoney)
                val span = SpannableString(suplusText)
                // The colour span starts and ends at offsets that shift with the digit counts of
                // both amounts. Example: 30 recharged and be_vip_money 100 give remainMoney 70, so
                // the span runs from 9 + 2 = 11 to 12 + 2 + 2 = 16.
                span.setSpan(ForegroundColorSpan(Color.parseColor("#FF9914")), 9 + allRechargeMoney.toString().length, 12 + allRechargeMoney.toString().length + remainMoney.toString().length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                suplusMoneyText.text = span
            } else {
                remainMoney = be_vip_money
                suplusMoneyText.visibility = View.GONE
            }
            rechargeType = "clientSufficientVip"
            payAmount = remainMoney.toString()
            priceText.text = remainMoney.toString() + "\u00a5"
            paidInText.text = String.format(mContext.getString(R.string.paid_in), remainMoney)
            val builder = mContext.getString(R.string.gain) + String.format(mContext.getString(R.string.tobe_vip_gain_tips), remainMoney)
            monthPriceText.text = "48\u00a5"
            val span = SpannableString(builder)
            span.setSpan(ForegroundColorSpan(Color.parseColor("#FF9914")), 3, builder.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            gainText.text = span
            // often_pay_type 1 preselects wxPayType and 2 preselects aliPayType; any other value
            // falls back to wxPayType.
            when (often_pay_type) {
                1 -> selectPayType(wxPayType)
                2 -> selectPayType(aliPayType)
                else -> selectPayType(wxPayType)
            }
            // Runs last, so the texts and the recharge values end up matching currentTab rather
            // than the tab 0 values set just above.
            updatePayTexts()
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_recharge_tobe_vip

}
