/*
 * Shows the dialog_overtime_card layout with two date lines the caller fills in. Tapping the
 * submit view logs an analytics event and opens the coupon page in WebViewActivity, and tapping
 * the header dismisses the dialog.
 */
package com.lornelia.cloud.wiget.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.lornelia.cloud.R
import com.lornelia.cloud.app.webview.WebViewActivity
import com.lornelia.cloud.util.AnalyticsEvents
import com.lornelia.cloud.util.AppConstants
import com.lornelia.cloud.util.ResourceUtil

class OvertimeCardDialog(context: Context) : BaseDialog2(context) {

    @BindView(R.id.tv_date_1)
    lateinit var mTvDate1: TextView

    @BindView(R.id.tv_date_2)
    lateinit var mTvDate2: TextView

    override fun getLayoutId(): Int {
        return R.layout.dialog_overtime_card
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        setWidthMargin(40)
    }

    override fun bindClickListeners() {
        submitView.setOnClickListener {
            onCouponClicked(it)
        }
    }

    private fun onCouponClicked(view: View) {
        AnalyticsEvents.buildPopUpFourParams()
        WebViewActivity.startActivity(context, ResourceUtil.getStringRes(R.string.minetab_coupon), AppConstants.COUPON_URL)
    }

    @OnClick(R.id.fl_popup_header)
    fun close() {
        dismiss()
    }

    /**
     * The date views are lateinit fields that ButterKnife fills when the view is bound, so this
     * throws if it is called before binding; passing null leaves the line empty.
     */
    fun setDate1Text(msg: String?) {
        mTvDate1.text = msg
    }

    fun setDate2Text(msg: String?) {
        mTvDate2.text = msg
    }

}
