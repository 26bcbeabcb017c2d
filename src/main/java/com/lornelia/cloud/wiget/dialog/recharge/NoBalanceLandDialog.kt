/*
 * Shows a landscape recharge dialog for when a user lacks balance, with its title, analytics
 * labels and exit behaviour chosen by the integer `scene`. `onInitView` sets the title and the
 * horizontal gear list, then calls `loadPayUserInfo`. That request's reply sets the default
 * payment method and passes the VIP status on to `loadRechargeGear`, which fills the list and
 * preselects the first gear. The fields `selectedPay`, `selectedGear` and `payMoney` are shared
 * between these async callbacks, the item-click listener and `onClicked`. On confirm, `onClicked`
 * runs a real-name check before creating the order. Every request is held in
 * `compositeDisposable`, which `dismiss` clears.
 */
package com.lornelia.cloud.wiget.dialog.recharge

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import response.ApiResponse2
import butterknife.OnClick
import com.lornelia.cloud.R
import com.lornelia.cloud.app.webview.WebViewActivity
import com.lornelia.cloud.bean.PayGearBean
import com.lornelia.cloud.bean.PayGearTotalBean
import com.lornelia.cloud.bean.PayUserInfo
import com.lornelia.cloud.components.CommonSubscriber
import com.lornelia.cloud.core.common.AppUtils
import com.lornelia.cloud.util.AnalyticsEvents
import com.lornelia.cloud.util.AppConstants
import com.lornelia.cloud.util.IdcSelector
import com.lornelia.cloud.util.PartnerDataManager
import com.lornelia.cloud.util.PayManagerNew
import com.lornelia.cloud.util.RealNameChecker
import com.lornelia.cloud.util.ResourceUtil
import com.lornelia.cloud.util.RxUtils
import com.lornelia.cloud.wiget.dialog.BaseDialog2
import com.lornelia.cloud.wiget.dialog.RealNameRewardDialog
import com.lornelia.cloud.wiget.dialog.recharge.adapter.VipGearAdapter
import com.lornelia.dlbaselib.util.ToastUtils
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity
import app.config.SettingsHolder
import io.reactivex.disposables.CompositeDisposable
import common.ResourceUtils

/**
 * 流桌面余额不足充值弹框 横屏版本
 */
class NoBalanceLandDialog(val activity: Activity, private val scene: Int) : BaseDialog2(activity) {
    /**
     * Local codes for the chosen payment row, compared only inside this class. They differ from
     * the server's `often_pay_type`, where 1 maps to `wxSelection` (2) and 2 maps to
     * `aliSelection` (1).
     */
    private val aliSelection = 1
    private val wxSelection = 2

    /**
     * Starts on WeChat and stays there if the pay-info reply carries no data.
     */
    private var selectedPay = wxSelection
    /**
     * Null until the gears load or the user taps one. Only its `pay_money` is copied into
     * `payMoney`; the analytics text also reads it.
     */
    private var selectedGear: PayGearBean? = null
    /**
     * Zero means no gear is usable yet; the confirm handler rejects any value of zero or less with
     * a toast.
     */
    private var payMoney = 0

    private var payUserInfo: PayUserInfo? = null

    /**
     * Bound by `findViewById` in `onInitView`. Touching them before that throws, because they are
     * `lateinit`.
     */
    lateinit var llt_ali_pay: LinearLayout
    lateinit var llt_wx_pay: LinearLayout
    lateinit var tv_title: TextView
    lateinit var tv_confirm_num: TextView
    lateinit var recycler_view: RecyclerView

    /**
     * Created in `onInitView` and cleared in `dismiss`. It collects both network subscriptions.
     */
    private lateinit var compositeDisposable: CompositeDisposable

    private val gearAdapter: VipGearAdapter = VipGearAdapter(true)

    /**
     * Runs in this order: bind views, set the title by scene, wire the gear list, then start the
     * request chain. The request is fired last so the views it updates already exist when replies
     * arrive.
     */
    override fun onInitView(savedInstanceState: Bundle?) {
        llt_ali_pay = findViewById(R.id.llt_ali_pay)
        llt_wx_pay = findViewById(R.id.llt_wx_pay)
        tv_title = findViewById(R.id.tv_title)
        tv_confirm_num = findViewById(R.id.tv_confirm_num)
        recycler_view = findViewById(R.id.recycler_view)

        setCanceledOnTouch(false)

        // Example: scene 5 formats `no_money_vip_Mins` with "3" and scene 4 with "10". Scene 7
        // formats `no_money_no_vip_Mins` with "3" and scene 6 with "1". Scene 8, and any value
        // outside 1–8, falls to `no_money_to_recharge`.
        when (scene) {
            1, 3 -> {
                tv_title.text = context.getString(R.string.yunbean_charge)
            }
            2 -> {
                tv_title.text = context.getString(R.string.select_recharge_level)
            }
            4, 5 -> {
                tv_title.text = ResourceUtil.getStringRes(
                    R.string.no_money_vip_Mins, when (scene) {
                        5 -> {
                            "3"
                        }
                        else -> {
                            "10"
                        }
                    }
                )
            }
            6, 7 -> {
                tv_title.text = ResourceUtil.getStringRes(
                    R.string.no_money_no_vip_Mins, when (scene) {
                        7 -> {
                            "3"
                        }
                        else -> {
                            "1"
                        }
                    }
                )
            }
            else -> {
                tv_title.text = context.getString(R.string.no_money_to_recharge)
            }
        }

        // The gears scroll sideways to fit the landscape layout.
        recycler_view.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        recycler_view.adapter = gearAdapter
        (recycler_view.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // A tap moves the highlight, replaces `selectedGear` and `payMoney`, and refreshes the
        // confirm amount. It then logs a click whose label depends on the scene group. Scenes
        // outside 1–8 log nothing.
        gearAdapter.setOnItemClickListener { adapter, view, position ->

            gearAdapter.selectPosition(position)
            // The cast assumes every adapter item is a `PayGearBean`, as set by `setNewData` in
            // `loadRechargeGear`.
            selectedGear = adapter.data[position] as PayGearBean
            payMoney = selectedGear!!.pay_money
            // Example: a gear with `pay_money` 30 puts 30 into the placeholder of the `pay_money`
            // string resource.
            tv_confirm_num.text = String.format(mContext.getString(R.string.pay_money), payMoney)

            // The grouping used throughout this class is 1 and 4–8 with the stream-desktop label,
            // and 2–3 with the floating-ball label.
            when (scene) {
                //< 流桌面
                1, 4, 5, 6, 7, 8 -> {
                    selectedGear?.let {
                        AnalyticsEvents.buildAdClickParams(
                            "333",
                            "",
                            RechargeManager.buildPointsText(mContext, it.bean, it.give_bean, it.give_grow).toString(),
                            "流桌面时间不足充值页"
                        )
                    }
                }
                //< 悬浮球
                2, 3 -> {
                    selectedGear?.let {
                        AnalyticsEvents.buildAdClickParams(
                            "333",
                            "",
                            RechargeManager.buildPointsText(mContext, it.bean, it.give_bean, it.give_grow).toString(),
                            "悬浮球余额显示按钮"
                        )
                    }
                }
            }
        }

        // Asks the base dialog for full width and horizontal centering. `show` later sets an
        // explicit width.
        fullWidth = true
        setGravity(Gravity.CENTER_HORIZONTAL)

        compositeDisposable = CompositeDisposable()

        // `TextUtils.equals` tolerates null, so a null label also yields "2". The same `type` is
        // sent to both requests.
        val type = if (TextUtils.equals("a", SettingsHolder.getLabel())) {
            "1"
        } else "2"


        // Only this request is started here. The gear request is chained from its reply.
        loadPayUserInfo(type)
    }

    /**
     * 获取用户缓存支付方式 & 余额
     */
    private fun loadPayUserInfo(type: String) {
        // The reply is handled only in `onNext`. The first two literal arguments are passed
        // through unchanged.
        val disposable = RxUtils.subscribe(IdcSelector.getBusinessCenterApi().
        getPayUserInfo("2", type, PartnerDataManager.getChannelId()),
            object : CommonSubscriber<ApiResponse2<PayUserInfo>>() {
                override fun onNext(t: ApiResponse2<PayUserInfo>) {
                    // If `data` is null nothing runs: the payment stays WeChat, gears are never
                    // requested, the list stays empty and `payMoney` stays 0.
                    t.data?.run {
                        payUserInfo = this
                        when (often_pay_type) {
                            1 -> updatePayType(wxSelection)
                            2 -> updatePayType(aliSelection)
                            else -> updatePayType(wxSelection)
                        }
                        // The gear list depends on the VIP status, so gears cannot load before
                        // this reply.
                        loadRechargeGear(vip_status.toString(), type)
                    }
                }
            })
        compositeDisposable.add(disposable)
    }

    /**
     * 加载充值档位
     */
    private fun loadRechargeGear(vipStatus: String, type: String) {
        // Besides the VIP status, the same `type` and channel id are forwarded, plus fixed
        // literals.
        val disposable = RxUtils.subscribe(IdcSelector.getBusinessCenterApi().
        getRechargeGear("2", type,
            vipStatus, PartnerDataManager.getChannelId(), "2"),
            object : CommonSubscriber<ApiResponse2<PayGearTotalBean>>() {
                override fun onNext(t: ApiResponse2<PayGearTotalBean>) {
                    t.data?.run {
                        // On a null or empty list the method returns early. The adapter stays
                        // empty and `payMoney` stays 0, so confirm shows the select-amount toast.
                        if (this.list.isNullOrEmpty()) return
                        //init
                        gearAdapter.setNewData(this.list)
                        // Preselects the first gear. Example: gears priced 6 and 30 leave
                        // `payMoney` at 6 and the confirm text showing 6 until another tap.
                        gearAdapter.selectPosition(0)
                        //select default first one
                        selectedGear = list[0]
                        selectedGear?.let {
                            payMoney = it.pay_money
                            tv_confirm_num.text = String.format(mContext.getString(R.string.pay_money), payMoney)
                        }
                    }
                }
            })
        compositeDisposable.add(disposable)
    }

    /**
     * Called after `dismiss` on the decline path and on every stream-desktop payment path. The
     * floating-ball, other-amount and agreement paths never call it.
     */
    private fun finishStreamActivity() {
        // For scene 8, the stream activity finishes with this dialog: on decline, or once payment
        // has been launched.
        if (scene == 8 && activity is GameStreamActivity) {
            activity.finish()
        }
    }

    /**
     * Sets `isSelected` so exactly one of the two rows is marked. It is reached from the pay-info
     * reply and from the two row clicks.
     */
    private fun updatePayType(payType: Int) {
        selectedPay = payType
        if (llt_wx_pay != null) {
            llt_wx_pay.isSelected = selectedPay == wxSelection
        }
        if (llt_ali_pay != null) {
            llt_ali_pay.isSelected = selectedPay == aliSelection
        }
    }

    /**
     * `clear()` disposes every subscription added so far, so a reply arriving after dismissal no
     * longer updates the views. The composite can still accept new subscriptions afterwards.
     */
    override fun dismiss() {
        super.dismiss()
        if (compositeDisposable != null) {
            compositeDisposable.clear()
        }
    }

    /**
     * Butterknife routes clicks on these six view ids into this method.
     */
    @OnClick(R.id.tv_next_time, R.id.llt_confirm, R.id.llt_wx_pay, R.id.llt_ali_pay, R.id.tv_other_money, R.id.llt_agreement)
    fun onClicked(view: View?) {
        if (view == null) {
            return
        }
        when (view.id) {
            // "Next time" closes the dialog and, in scene 8 inside a stream activity, also closes
            // that activity.
            R.id.tv_next_time -> {
                dismiss()
                finishStreamActivity()
            }
            R.id.llt_confirm -> {
                // Blocks payment while no valid gear is loaded or selected.
                if (payMoney <= 0) {
                    ToastUtils.show(mContext.getString(R.string.select_pay_money))
                    return
                }
                // Logged with the stream-desktop label in every scene, before the payment branch
                // is chosen.
                AnalyticsEvents.buildAdClickParams("338", "", "确认支付", "流桌面时间不足充值页")

                // The four inner blocks are identical except for the integer passed (31 on the
                // WeChat side, 32 on the Alipay side), the trailing scene-group strings, and
                // whether the stream activity is finished. Scenes outside 1–8 do nothing here
                // beyond the log above.
                when (selectedPay) {
                    wxSelection -> {
                        when (scene) {
                            //< 流桌面
                            1, 4, 5, 6, 7, 8 -> {
                                // Three outcomes. If real name is needed and unverified, the
                                // dialog shows a real-name notice and closes without paying. If it
                                // is needed but verified, it shows a notice whose listener pays.
                                // Otherwise it pays at once.
                                RealNameChecker.loadRealNameConfig(0) { needRealName, notVerified, _, message, _ ->
                                    if (needRealName && notVerified) {
                                        // The notice is shown first and then filled with the title
                                        // and the server-provided message.
                                        RealNameRewardDialog(mContext).run {
                                            show()
                                            setTitle("实名认证")
                                            setContent(message)
                                            setMode(0)
                                            setCancelOptions(false, true)
                                        }
                                        // This path creates no order and does not finish the
                                        // stream activity, even in scene 8.
                                        dismiss()
                                    } else if (needRealName) {
                                        RealNameRewardDialog(mContext).run {
                                            show()
                                            setTitle("实名认证")
                                            setContent(message)
                                            showDismissButton()
                                            setMode(0)
                                            setCancelOptions(false, true)
                                            setListener {
                                                // Inside `run`, `this` is the
                                                // `RealNameRewardDialog`, so the qualified receiver
                                                // is required. A bare `dismiss()` would close the
                                                // notice instead of this dialog. `mContext` is cast
                                                // to `Activity` for the payment call.
                                                PayManagerNew.createOrderAndPay(this@NoBalanceLandDialog.mContext as Activity, payMoney.toString(), 31, "clientSufficient", "0", "33", "流桌面余额不足", "31")
                                                this@NoBalanceLandDialog.dismiss()
                                                finishStreamActivity()
                                            }
                                        }
                                    } else {
                                        // The order is created before dismissing, then scene 8
                                        // also finishes the stream activity.
                                        PayManagerNew.createOrderAndPay(mContext as Activity, payMoney.toString(), 31, "clientSufficient", "0", "33", "流桌面余额不足", "31")
                                        dismiss()
                                        finishStreamActivity()
                                    }
                                }
                            }
                            //< 悬浮球
                            2, 3 -> {
                                // Same three outcomes as above, but with the floating-ball
                                // arguments, and the stream activity is never finished.
                                RealNameChecker.loadRealNameConfig(0) { needRealName, notVerified, _, message, _ ->
                                    if (needRealName && notVerified) {
                                        RealNameRewardDialog(mContext).run {
                                            show()
                                            setTitle("实名认证")
                                            setContent(message)
                                            setMode(0)
                                            setCancelOptions(false, true)
                                        }
                                        dismiss()
                                    } else if (needRealName) {
                                        RealNameRewardDialog(mContext).run {
                                            show()
                                            setTitle("实名认证")
                                            setContent(message)
                                            showDismissButton()
                                            setMode(0)
                                            setCancelOptions(false, true)
                                            setListener {
                                                // Qualified receivers again keep `dismiss` and
                                                // `mContext` pointing at this dialog, not the
                                                // notice.
                                                PayManagerNew.createOrderAndPay(this@NoBalanceLandDialog.mContext as Activity, payMoney.toString(), 31, "clientSufficient", "0", "5", "悬浮球余额显示按钮", "31")
                                                this@NoBalanceLandDialog.dismiss()
                                            }
                                        }
                                    } else {
                                        PayManagerNew.createOrderAndPay(mContext as Activity, payMoney.toString(), 31, "clientSufficient", "0", "5", "悬浮球余额显示按钮", "31")
                                        dismiss()
                                    }
                                }
                            }
                        }
                    }
                    aliSelection -> {
                        when (scene) {
                            //< 流桌面
                            1, 4, 5, 6, 7, 8 -> {
                                // Mirrors the WeChat stream-desktop block, but passes 32 instead
                                // of 31.
                                RealNameChecker.loadRealNameConfig(0) { needRealName, notVerified, _, message, _ ->
                                    if (needRealName && notVerified) {
                                        RealNameRewardDialog(mContext).run {
                                            show()
                                            setTitle("实名认证")
                                            setContent(message)
                                            setMode(0)
                                            setCancelOptions(false, true)
                                        }
                                        dismiss()
                                    } else if (needRealName) {
                                        RealNameRewardDialog(mContext).run {
                                            show()
                                            setTitle("实名认证")
                                            setContent(message)
                                            showDismissButton()
                                            setMode(0)
                                            setCancelOptions(false, true)
                                            setListener {
                                                PayManagerNew.createOrderAndPay(this@NoBalanceLandDialog.mContext as Activity, payMoney.toString(), 32, "clientSufficient", "0", "33", "流桌面余额不足", "31")
                                                this@NoBalanceLandDialog.dismiss()
                                                finishStreamActivity()
                                            }
                                        }
                                    } else {
                                        PayManagerNew.createOrderAndPay(mContext as Activity, payMoney.toString(), 32, "clientSufficient", "0", "33", "流桌面余额不足", "31")
                                        dismiss()
                                        finishStreamActivity()
                                    }
                                }
                            }
                            //< 悬浮球
                            2, 3 -> {
                                // Mirrors the WeChat floating-ball block, but passes 32 instead of
                                // 31.
                                RealNameChecker.loadRealNameConfig(0) { needRealName, notVerified, _, message, _ ->
                                    if (needRealName && notVerified) {
                                        RealNameRewardDialog(mContext).run {
                                            show()
                                            setTitle("实名认证")
                                            setContent(message)
                                            setMode(0)
                                            setCancelOptions(false, true)
                                        }
                                        dismiss()
                                    } else if (needRealName) {
                                        RealNameRewardDialog(mContext).run {
                                            show()
                                            setTitle("实名认证")
                                            setContent(message)
                                            showDismissButton()
                                            setMode(0)
                                            setCancelOptions(false, true)
                                            setListener {
                                                PayManagerNew.createOrderAndPay(this@NoBalanceLandDialog.mContext as Activity, payMoney.toString(), 32, "clientSufficient", "0", "5", "悬浮球余额显示按钮", "31")
                                                this@NoBalanceLandDialog.dismiss()
                                            }
                                        }
                                    } else {
                                        PayManagerNew.createOrderAndPay(mContext as Activity, payMoney.toString(), 32, "clientSufficient", "0", "5", "悬浮球余额显示按钮", "31")
                                        dismiss()
                                    }
                                }
                            }
                        }
                    }
                }

            }
            // Only changes the selected method and logs the click. The dialog stays open.
            R.id.llt_wx_pay -> {
                updatePayType(wxSelection)

                when (scene) {
                    //< 流桌面
                    1, 4, 5, 6, 7, 8 -> {
                        AnalyticsEvents.buildAdClickParams("336", "", "微信", "流桌面时间不足充值页")
                    }
                    //< 悬浮球
                    2, 3 -> {
                        AnalyticsEvents.buildAdClickParams("336", "", "微信", "悬浮球余额显示按钮")
                    }
                }
            }
            R.id.llt_ali_pay -> {
                updatePayType(aliSelection)

                when (scene) {
                    //< 流桌面
                    1, 4, 5, 6, 7, 8 -> {
                        AnalyticsEvents.buildAdClickParams("336", "", "支付宝", "流桌面时间不足充值页")
                    }
                    //< 悬浮球
                    2, 3 -> {
                        AnalyticsEvents.buildAdClickParams("336", "", "支付宝", "悬浮球余额显示按钮")
                    }
                }
            }
            // Opens the other-amount web page, logs its URL, then closes the dialog. It never
            // finishes the stream activity, even in scene 8.
            R.id.tv_other_money -> {
                val url = AppConstants.RECHARGE_RESTRUCTION_URL_ALT
                WebViewActivity.startActivity(mContext, ResourceUtils.getString(R.string.charge), url)

                when (scene) {
                    //< 流桌面
                    1, 4, 5, 6, 7, 8 -> {
                        AnalyticsEvents.buildAdClickParams("333", url, "其它金额", "流桌面时间不足充值页")
                    }
                    //< 悬浮球
                    2, 3 -> {
                        AnalyticsEvents.buildAdClickParams("333", url, "其它金额", "悬浮球余额显示按钮")
                    }
                }
                dismiss()
            }
            // Opens the recharge agreement page and closes the dialog. Reopening it would go
            // through a new `onInitView` and new requests.
            R.id.llt_agreement -> {
                // 充值协议页
                WebViewActivity.startActivity(mContext, mContext.getString(R.string.recharge_agreement_title), AppConstants.RECHARGE_PROTOCOL_URL)
                //< 充值协议
                when (scene) {
                    //< 流桌面
                    1, 4, 5, 6, 7, 8 -> {
                        AnalyticsEvents.buildAdClickParams("341", "", mContext.getString(R.string.recharge_agreement_title), "流桌面时间不足充值页")
                    }
                    //< 悬浮球
                    2, 3 -> {
                        AnalyticsEvents.buildAdClickParams("341", "", mContext.getString(R.string.recharge_agreement_title), "悬浮球余额显示按钮")
                    }
                }
                dismiss()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_recharge_landscape
    }

    /**
     * Runs on each show and sets the width after `super.show()`: 464 dp converted to pixels by
     * `AppUtils.dp2px`.
     */
    override fun show() {
        super.show()
        setWidth(AppUtils.dp2px(464f))
    }

    /**
     * The class compares raw integers, not these constants. Any value outside 1–8 gets the default
     * title and no scene-specific logging or payment.
     */
    companion object {
        //< 1:流桌面时间不足充值
        const val SCENE_1 = 1

        //< 2:悬浮球充值
        const val SCENE_2 = 2

        //< 3:悬浮球充值
        const val SCENE_3 = 3

        //< 4:VIP体验时间不足充值(VIP体验时间剩余10分钟)
        const val SCENE_4 = 4

        //< 5:VIP体验时间不足充值(VIP体验时间剩余3分钟)
        const val SCENE_5 = 5

        /**
         * Scenes 6 and 7 pick the `no_money_no_vip_Mins` title with "1" and "3". Scene 8 is the
         * only scene that finishes a `GameStreamActivity` host.
         */
        const val SCENE_6 = 6

        const val SCENE_7 = 7

        const val SCENE_8 = 8
    }
}
