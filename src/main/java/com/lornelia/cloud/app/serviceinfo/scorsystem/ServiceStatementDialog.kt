/*
 * A bottom-sheet dialog shown for a finished service order: it lets the user rate the session with
 * stars, pick issue reasons, write a description and submit, and it also shows wallet balance,
 * session details and recommended services. onInitView builds the two grids, then starts four
 * independent requests (wallet, used-server details, score reasons, recommendations), all held in
 * requestDisposable so that dismiss can cancel them. bindClickListeners needs exposureManager and
 * both adapters from onInitView, so it must run after it. It ties the rating bar, issue selection
 * and text watcher to updateSubmitState, and ties recommendation exposure tracking to scrolling
 * and an RxBus event. Submitting runs uploadScore, which merges local delay records, network state
 * and the fetched server info into one request and then closes the dialog.
 */
package com.lornelia.cloud.app.serviceinfo.scorsystem

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.OnClick
import com.lornelia.base.util.GsonHelper
import com.lornelia.cloud.App
import com.lornelia.cloud.R
import com.lornelia.cloud.app.serviceinfo.adapter.ServiceIssueAdapter
import com.lornelia.cloud.app.serviceinfo.adapter.ServiceStatementRecommendAdapter
import com.lornelia.cloud.app.serviceinfo.scorsystem.bean.ScoreReason
import com.lornelia.cloud.app.serviceinfo.scorsystem.bean.UsedServerInfo
import com.lornelia.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity
import com.lornelia.cloud.app.webview.WebViewActivity
import com.lornelia.cloud.bean.SectionBean
import com.lornelia.cloud.bean.ServiceIssueBean
import com.lornelia.cloud.bean.ServiceRecommendBean
import com.lornelia.cloud.bean.ServiceRecommendItemBean
import com.lornelia.cloud.bean.WalletInfoBean
import com.lornelia.cloud.components.CommonSubscriber
import com.lornelia.cloud.data.io.user.DLUserManager
import com.lornelia.cloud.expose.ExposeEventListener
import com.lornelia.cloud.expose.ExposeManager
import com.lornelia.cloud.expose.ExposureManager
import com.lornelia.cloud.util.ActionGuard
import com.lornelia.cloud.util.AnalyticsEvents
import com.lornelia.cloud.util.AppConstants
import com.lornelia.cloud.util.DateUtils
import com.lornelia.cloud.util.IdcSelector
import com.lornelia.cloud.util.PartnerDataManager
import com.lornelia.cloud.util.ResourceUtil
import com.lornelia.cloud.util.RxBus
import com.lornelia.cloud.util.RxUtils
import com.lornelia.cloud.util.CloudDataStore
import com.lornelia.cloud.util.ScreenUtils
import com.lornelia.cloud.wiget.dialog.BaseDialog2
import com.lornelia.cloud.wiget.dialog.ChargeDialog
import com.lornelia.cloud.wiget.view.ConLimitedLinesEditText
import com.lornelia.gamestream.core.config.SupportForApp
import com.netease.LDNetDiagnoService.LDNetUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import utils.CollectionUtil
import extensions.ViewClickUtils
import app.http.HttpParams
import response.ApiResponse2
import event.ExposeEvent
import java.util.ArrayList

/**
 * 服务结算弹窗。
 */
class ServiceStatementDialog(
    context: Context,
    val mOrderId: String,
    val mServiceCode: String,
) : BaseDialog2(context) {

    /**
     * 星级评分控件
     */
    @BindView(R.id.rb_stars)
    lateinit var mRbStars: CustomRatingBar

    /**
     * 评价问题列表
     */
    @BindView(R.id.rv_issue)
    lateinit var mRvIssue: RecyclerView

    /**
     * Shows the bean balance as "云豆：n". loadWalletInfo hides it when the balance is zero or less.
     */
    @BindView(R.id.tv_balance)
    lateinit var mTvBalance: TextView

    @BindView(R.id.tv_duration)
    lateinit var mTvDuration: TextView

    /**
     * Low-balance hint. loadWalletInfo shows it only when the balance is at most 10 and the
     * duration is at most 120.
     */
    @BindView(R.id.tv_cloud_bean_little)
    lateinit var mTvCloudBeanLittle: TextView

    @BindView(R.id.tv_used_district)
    lateinit var mTvUsedDistrict: TextView

    @BindView(R.id.tv_used_time)
    lateinit var mTvUsedTime: TextView

    /**
     * Collapsible block with the session details. serviceInfo toggles it together with the arrow
     * icon.
     */
    @BindView(R.id.ll_game_service_info)
    lateinit var mLlGameServiceInfo: LinearLayout

    @BindView(R.id.tv_used_service)
    lateinit var mTvUsedService: TextView

    @BindView(R.id.sv_content)
    lateinit var mSvContent: NestedScrollView

    @BindView(R.id.tv_star_text)
    lateinit var mStarText: TextView

    /**
     * Both adapters are lateinit and are created in initIssueList and initRecommendList. Any
     * listener or callback that touches them before onInitView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var recommendAdapter: ServiceStatementRecommendAdapter
    private lateinit var issueAdapter: ServiceIssueAdapter

    @BindView(R.id.iv_arrow)
    lateinit var mIvArrow: ImageView

    /**
     * True while the session-detail block is expanded. It flips on each click of ll_spread.
     */
    private var isSpread = false

    @BindView(R.id.dialog_view)
    lateinit var mDialogView: RelativeLayout

    /**
     * updateSubmitState shows the description box only for ratings of 2 stars or fewer.
     */
    @BindView(R.id.et_desc)
    lateinit var mEtDesc: ConLimitedLinesEditText

    /**
     * 推荐列表
     */
    @BindView(R.id.rv_recommend)
    lateinit var mRvRecommend: RecyclerView

    @BindView(R.id.ll_bad_reasons)
    lateinit var mLlBadReasons: LinearLayout

    @BindView(R.id.ll_recommend)
    lateinit var mLlRecommend: LinearLayout

    /**
     * 推荐
     */
    @BindView(R.id.tv_recommend_title)
    lateinit var mTvRecommendTitle: TextView

    /**
     * Stays null until the used-server request returns. uploadScore falls back to empty strings
     * meanwhile.
     */
    private var usedServerInfo: UsedServerInfo? = null
    /**
     * Created at the end of onInitView. bindClickListeners, refreshExposure and setOnShowListener
     * all need it to exist first.
     */
    private lateinit var exposureManager: ExposureManager
    /**
     * The RxBus subscription for ExposeEvent, set in bindClickListeners and disposed in dismiss.
     */
    private var eventDisposable: Disposable? = null
    /**
     * Holds the four load requests. Because each load uses ?.add, a request started while this is
     * still null would not be tracked.
     */
    private var requestDisposable: CompositeDisposable? = null
    /**
     * Collects the first property of each recommended item, each followed by a comma, so items a
     * and b give "a,b,". It is appended on every recommendation response.
     */
    private val ids = StringBuilder()
    /**
     * Filled from the subject of the used-server response and sent as product_name. It stays ""
     * until then.
     */
    private var productName: String? = ""

    /**
     * Branches on App.getFixedValue(): "1" opens the duration-package web page, "2" shows
     * ChargeDialog, and any other value opens nothing. The dialog is dismissed in every case.
     */
    @OnClick(2131362613)
    fun cloudBeanCharge() {

        ActionGuard.runWithoutNetworkCheck {
            if ("1" == App.getFixedValue()) {
                WebViewActivity.startActivity(
                    context,
                    ResourceUtil.getStringRes(R.string.charge),
                    AppConstants.DURATION_PKG_URL
                )

            } else if ("2" == App.getFixedValue()) {
                val chargeDialog = ChargeDialog(context)
                chargeDialog.show()
            }
            dismiss()
        }
    }

    @OnClick(R.id.ll_consume_details)
    fun consumeRecord() {

        // Opens the recharge-record web page, then closes this dialog.
        ActionGuard.runWithoutNetworkCheck {
            WebViewActivity.startActivity(
                context,
                ResourceUtil.getStringRes(R.string.minetab_integral_recorde),
                AppConstants.RECHARGE_RECORD_URL
            )
            dismiss()

        }
    }

    @OnClick(R.id.ll_spread)
    fun serviceInfo() {

        // Each click flips the expanded state and updates both the block's visibility and the
        // arrow direction.
        ActionGuard.runWithoutNetworkCheck {
            isSpread = !isSpread

            mLlGameServiceInfo.visibility = if (isSpread) View.VISIBLE else View.GONE
            mIvArrow.setImageResource(if (isSpread) R.mipmap.icon_arrow_up else R.mipmap.icon_arrow_down)
        }
    }

    /**
     * 上传评分信息
     */
    private fun uploadScore() {
        // Delay records saved locally for this service code, each with a gear and a time. When
        // null, packet_loss is sent as an empty string.
        val qualityDelayTime = SupportForApp.getInstance().getQualityDelayTime(mServiceCode)
        var packetLossStr = ""
        if (qualityDelayTime != null) {
            for (i in qualityDelayTime.indices) {
                val format = String.format(
                    context.getString(R.string.scoring_quality_gear),
                    qualityDelayTime[i].gear,
                    qualityDelayTime[i].time.toString()
                )
                // Each record is formatted with scoring_quality_gear and joined by commas with no
                // trailing comma, so two records give "A,B".
                packetLossStr = packetLossStr + format
                if (i != qualityDelayTime.size - 1) {
                    packetLossStr = "$packetLossStr,"
                }
            }
        }


        // ctime is in seconds. The grade is the float star value truncated by toInt(), so 3.5
        // becomes 3. The operator is sent only on non-WIFI networks.
        val json = HttpParams.of()
            .put("paycode", mOrderId)
            .put("ctime", System.currentTimeMillis() / 1000)
            .put(
                "uname",
                CloudDataStore.readAppPreference("UserPhoneNum", "")
            )
            .put("grade", mRbStars.selectedNum.toInt())
            .put(
                "packet_loss",
                packetLossStr
            )
            .put("nstatus", LDNetUtil.getNetWorkType(context))
            // WIFI 网络下运营商传空
            .put(
                "operator",
                if ("WIFI" == LDNetUtil.getNetWorkType(context)) "" else LDNetUtil.getMobileOperator(
                    context
                )
            )
            .put("mark", "1")
            .put("reason", CollectionUtil.join(issueAdapter.getSelectedReasons())) // 差评原因
            .put("start_time", usedServerInfo?.start_time ?: "")
            .put("innerip", usedServerInfo?.innerip ?: "")
            .put("idc_title", usedServerInfo?.idc_title ?: "")
            .put("total_time", usedServerInfo?.total_time ?: "")
            .put("connect_count", usedServerInfo?.connect_count ?: "")
            .put("reason_desc", mEtDesc.text?.trim().toString())
            .put("product_code", mServiceCode)
            .put("product_name", productName)
            .build()
        // The local delay records are removed only on a successful upload. On failure they stay,
        // for a later report. The upload is kept out of requestDisposable: dismiss() below disposes
        // that, which cancelled the rating before it went out.
        RxUtils.subscribe(IdcSelector.ApiServiceHolder.getApiService()
            .uploadScore(json), object : CommonSubscriber<ApiResponse2<Any>>() {
            override fun onNext(objectApiResponse: ApiResponse2<Any>) {
                // 上传成功后删除本地记录的延迟数据
                SupportForApp.getInstance().removeQualityDelayTime(mServiceCode)
            }
        })
        // Runs right after the request is started and does not wait for the response.
        dismiss()
    }


    private fun initIssueList() {
        // Three-column grid of issue reasons. Nested scrolling is turned off so the outer
        // NestedScrollView handles all scrolling.
        mRvIssue.layoutManager = GridLayoutManager(context, 3)
        mRvIssue.isNestedScrollingEnabled = false

        // adapter
        issueAdapter = ServiceIssueAdapter()
        issueAdapter.bindToRecyclerView(mRvIssue)
    }

    private fun initRecommendList() {
        // Two-column grid of recommendations, fixed-size and also scrolled only by the outer
        // NestedScrollView.
        mRvRecommend.layoutManager = GridLayoutManager(context, 2)
        // adapter
        recommendAdapter = ServiceStatementRecommendAdapter()
        recommendAdapter.bindToRecyclerView(mRvRecommend)

        mRvRecommend.setHasFixedSize(true)
        mRvRecommend.isNestedScrollingEnabled = false
    }


    /**
     * Missing body fields default to 0, so an empty response hides the balance, shows a zero
     * duration and shows the low-balance hint.
     */
    private fun loadWalletInfo() {
        requestDisposable?.add(
            RxUtils.subscribe(
                IdcSelector.ApiServiceHolder.getWalletApi()
                    .walletInfo, object : CommonSubscriber<ApiResponse2<WalletInfoBean>>() {

                    override fun onNext(result: ApiResponse2<WalletInfoBean>) {
                        val body = result.getData()
                        val balance: Int = body?.bean ?: 0
                        val totalDuration: Int = body?.total_duration ?: 0

                        if (balance <= 0) {
                            mTvBalance.visibility = View.GONE
                        } else {
                            mTvBalance.text = "云豆：$balance"
                            mTvBalance.visibility = View.VISIBLE
                        }
                        mTvDuration.text =
                            "时长：" + com.lornelia.cloud.util.common.DateUtils.formatMinutes(
                                totalDuration.toDouble()
                            )
                        // The hint is hidden once either limit is exceeded. Balance 5 with
                        // duration 60 shows it. Balance 5 with duration 200 hides it.
                        if (balance > 10 || totalDuration > 120) {
                            mTvCloudBeanLittle.visibility = View.GONE
                        } else {
                            mTvCloudBeanLittle.visibility = View.VISIBLE
                        }
                    }
                })
        )

    }


    private fun loadUsedServerInfo() {
        // The request is keyed by the order id, the same paycode that uploadScore sends.
        val json = HttpParams.of("paycode", mOrderId).build()
        requestDisposable?.add(
            RxUtils.subscribe(
                IdcSelector.ApiServiceHolder.getServerApi()
                    .getUsedServerInfo(json),
                object : CommonSubscriber<ApiResponse2<UsedServerInfo>>() {
                    override fun onNext(data: ApiResponse2<UsedServerInfo>) {
                        // With no data the views, usedServerInfo and productName are all left
                        // unchanged.
                        data.getData() ?: return
                        usedServerInfo = data.getResult()
                        if (CollectionUtil.isEmpty(data.getResult())) {
                            return
                        }
                        if (CollectionUtil.isEmpty(data.getData())) {
                            return
                        }
                        // The views are filled only after both emptiness checks pass. total_time
                        // goes through DateUtils.formatHms.
                        mTvUsedTime.text = DateUtils.formatHms(data.getData()!!.total_time)
                        mTvUsedDistrict.text = data.getData()!!.idc_title
                        mTvUsedService.text = data.getData()!!.subject
                        // An empty or null subject is stored as "", so product_name in uploadScore
                        // is never null from this path.
                        productName =
                            if (TextUtils.isEmpty(data.getData()!!.subject)) "" else data.getData()!!.subject
                    }
                })
        )
    }


    private fun loadRecommendations() {
        requestDisposable?.add(
            RxUtils.subscribe(
                IdcSelector.ApiServiceHolder.getRecommendApi()
                    .getRecommendation1(
                        DLUserManager.getInstance().userToken,
                        "2",
                        mServiceCode,
                        "708"
                    ),
                object : CommonSubscriber<ApiResponse2<ServiceRecommendBean?>>() {
                    // On a network error, a failed response or an empty list, the whole
                    // recommendation block is hidden.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mLlRecommend.visibility = View.GONE
                    }

                    override fun onNext(data: ApiResponse2<ServiceRecommendBean?>) {
                        if (data.isFailed()) {
                            mLlRecommend.visibility = View.GONE
                            return
                        }

                        val recommendBean = data.getData()
                        if (CollectionUtil.isEmpty(recommendBean!!.list)) {
                            mLlRecommend.visibility = View.GONE
                            return
                        }

                        // The block is shown only once a non-empty list has arrived.
                        mLlRecommend.visibility = View.VISIBLE

                        mTvRecommendTitle.text = recommendBean.title

                        recommendAdapter.setNewData(recommendBean.list)

                        //曝光
                        for (serviceRecommendItemBean in recommendBean.list!!) {
                            // component1() is the first data-class property of
                            // ServiceRecommendItemBean.
                            ids.append(serviceRecommendItemBean.component1())
                                .append(",")
                        }
                        // The subscription in bindClickListeners receives this event and runs
                        // checkExposure(true) now that the list holds items.
                        RxBus.getInstance().publish(ExposeEvent(96))
                    }
                })
        )
    }


    private fun loadScoreReasons() {
        // The appkey comes from partner data and is null when that data is absent.
        val auth = PartnerDataManager.getPartnerData(context)
        val params = HttpParams
            .of()
            .put("appkey", auth?.appKey)
            .build()
        requestDisposable?.add(
            RxUtils.subscribe(
                IdcSelector.ApiServiceHolder.getScoreApi()
                    .getScoreReson(params),
                object : CommonSubscriber<ApiResponse2<List<ScoreReason>?>>() {
                    override fun onNext(data: ApiResponse2<List<ScoreReason>?>) {
                        // An empty result leaves the issue grid with no data.
                        if (CollectionUtil.isEmpty(data.getResult())) {
                            return
                        }

                        // Builds one flat list: a header row per category, SectionBean(true,
                        // name), followed by one item per reason tagged with its category id.
                        // Category A with reasons x and y plus category B with z gives [A, x, y,
                        // B, z].
                        val list: MutableList<SectionBean<ServiceIssueBean>> = ArrayList()
                        for (scoreReason in data.getData()!!) {
                            list.add(SectionBean(true, scoreReason.cate_name))
                            if (scoreReason.cate_content != null) {
                                for (reason in scoreReason.cate_content) {
                                    list.add(
                                        SectionBean(
                                            ServiceIssueBean(
                                                scoreReason.cate_id,
                                                reason.content
                                            )
                                        )
                                    )
                                }
                            }
                            // Called inside the category loop with the same growing list, so the
                            // last call holds every row.
                            issueAdapter.setNewData(list)
                        }
                    }
                })
        )
    }

    override fun getLayoutId(): Int = R.layout.dialog_service_statement

    override fun onInitView(inflateView: Bundle?) {
        // Anchors the dialog to the bottom with no side margin.
        setGravity(BaseDialog2.GRAVITY_BOTTOM)
        setWidthMargin(0)
        // The disposable must exist before the load calls, and the adapters before them too, since
        // the response callbacks call setNewData on them.
        requestDisposable = CompositeDisposable()
        initIssueList()
        initRecommendList()

        loadWalletInfo()
        loadUsedServerInfo()
        loadScoreReasons()
        loadRecommendations()
        adjustDialogHeight()

        // The dialog does not close when the user touches outside it.
        setCanceledOnTouch(false)
        exposureManager = ExposureManager("服务结算页", 0)
    }

    override fun bindClickListeners() {
        // For each exposed recommendation position, the item is serialised to JSON with Gson and
        // recorded under the recommendation title.
        exposureManager.bindRecyclerView(mRvRecommend, object : ExposeEventListener {
            override fun onExposeEvent(
                position: Int,
                ID: String?,
                isClick: Boolean,
                isManual: Boolean
            ) {
                val json: String = GsonHelper.getGson().toJson(recommendAdapter.data[position])
                ExposeManager.getInstance().addExposure(
                    60,
                    json,
                    mTvRecommendTitle.text.toString(),
                    mTvRecommendTitle.text.toString()
                )
            }

        })
        mSvContent.setOnScrollChangeListener(object: NestedScrollView.OnScrollChangeListener{
            override fun onScrollChange(
                v: NestedScrollView,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // Every scroll re-checks which recommendations are visible, passing false.
                exposureManager.checkExposure(false)
            }
        })
        eventDisposable =
            RxBus.getInstance().subscribe(ExposeEvent::class.java) { t: ExposeEvent? ->
                if (t != null) {
                    // Only events of type 96 force a check, and loadRecommendations publishes that
                    // type.
                    if (t.type == 96) {
                        exposureManager.checkExposure(true)
                    }
                }
            }
        // A star change reveals the submit button, recomputes its state and hides the bad-reason
        // block above 2 stars. After 200 ms it scrolls so the star text sits at the top.
        mRbStars.setStarChangeListener { star, changeable ->
            submitView.visibility = View.VISIBLE

            updateSubmitState()
            ViewClickUtils.setGone(mLlBadReasons, star > 2)
            Handler().postDelayed({ mSvContent.smoothScrollTo(0, mStarText.top) }, 200)
        }

        ViewClickUtils.setOnClick(submitView) {
            uploadScore()
        }
        // Logs the click with the item's name and code, opens that service's page and closes this
        // dialog.
        recommendAdapter.setOnItemClickListener { _, _, position ->


            val item: ServiceRecommendItemBean =
                recommendAdapter.data[position] as ServiceRecommendItemBean
            val product_name = (item).product_name
            AnalyticsEvents.buildServiceParams(
                product_name,
                "75",
                mTvRecommendTitle.text.toString(),
                "",
                item.product_code
            )
            NewServiceInfoActivity.start(context, item.product_code)
            dismiss()

        }

        // Selecting or clearing an issue re-evaluates the submit button.
        issueAdapter.setOnSelectionChangedListener {
            updateSubmitState()
        }

        bindDescWatcher()
    }

    private fun bindDescWatcher() {
        mEtDesc.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                updateSubmitState()
            }
        })
    }

    private fun updateSubmitState() {
        // Submit is enabled by any one of these: a rating above 2, at least one selected issue, or
        // a non-blank description. Two stars with no issues and only spaces typed leaves it
        // disabled.
        submitView.isEnabled = mRbStars.selectedNum > 2f
                || issueAdapter.getSelectedIssues().isNotEmpty()
                || mEtDesc.text?.trim()?.isNotEmpty()!!
        mEtDesc.visibility = if (mRbStars.selectedNum > 2f) View.GONE else View.VISIBLE
    }

    @OnClick(R.id.iv_top_cancel)
    fun close() {
        dismiss()
    }

    /**
     * 调整弹窗高度
     */
    private fun adjustDialogHeight() {
        // The height is 86% of the screen's long side, so 2400 px gives 2064 px.
        val layoutParams = mDialogView.layoutParams
        layoutParams.height = (ScreenUtils.getLongSide() * 0.86).toInt()
        mDialogView.layoutParams = layoutParams
    }

    override fun dismiss() {
        try {
            // The window is closed only while the host Activity is not finishing. The clean-up
            // steps below run either way.
            if (isActivityAlive) {
                super.dismiss()
            }

            // Any exception here, including a null eventDisposable, is caught and printed, and the
            // steps after it are skipped.
            if (!eventDisposable!!.isDisposed) {
                eventDisposable!!.dispose()
            }
            if (!requestDisposable!!.isDisposed) {
                requestDisposable!!.dispose()
            }

            // Stops the shared exposure timer if it is running.
            if (ExposeManager.getInstance().isRunning) {
                ExposeManager.getInstance().stopTiming()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Contexts that are not an Activity always count as alive.
     */
    val isActivityAlive: Boolean
        get() = if (context is Activity) {
            !(context as Activity).isFinishing
        } else true

    /**
     * Forces an exposure check from outside the dialog. It needs exposureManager, so it must be
     * called after onInitView.
     */
    fun refreshExposure() {
        exposureManager.checkExposure(true)
    }

    override fun setOnShowListener(onShowListener: DialogInterface.OnShowListener?) {
        super.setOnShowListener(onShowListener)
        // Every call also forces an exposure check, so it too must come after onInitView.
        exposureManager.checkExposure(true)
    }
}
