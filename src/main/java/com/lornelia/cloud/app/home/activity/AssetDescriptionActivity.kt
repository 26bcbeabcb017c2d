/*
 * Displays fixed HTML-formatted help text in a single TextView bound by ButterKnife. Callers open
 * it through launch, which starts it with an empty Intent. initViews fills the text, and onDestroy
 * removes the activity from the shared ActivityStack.
 */
package com.lornelia.cloud.app.home.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.widget.TextView
import butterknife.BindView
import com.lornelia.cloud.R
import com.lornelia.cloud.core.base.BaseAppCompatActivity
import com.lornelia.cloud.util.ActivityStack
import kotlin.jvm.JvmStatic

class AssetDescriptionActivity : BaseAppCompatActivity() {
    @BindView(R.id.asset_desc_tv)
    lateinit var asset_desc_tv: TextView

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            // Explicit Intent with no extras, because the screen takes no input.
            val intent = Intent(context, AssetDescriptionActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initViews(bundle: Bundle?) {
        // Html.fromHtml turns the four bold paragraph headings and their explanations into a
        // styled Spanned for the TextView.
        asset_desc_tv.text = Html.fromHtml(
                "<p style=\"color: #333333;\"><b>时长</b></p>时长用于在平台内进行云游戏消耗，通过开通会员、购买时长、参与官方活动获得，" +
                "部分游戏为高配置游戏，可能会多倍速扣除游戏时长，通过官方活动获得的时长可能设有效期，有效期后会失效，具" +
                "体以相关游戏页面和活动页面说明为准。" +
                "<p style=\"color: #333333;\"><b>云豆</b></p>云豆分为充值云豆和赠送云豆，可用于在平台内进行云游戏使用消费和其他商品消费，" +
                "通过充值或参与官方活动、系统活动赠送方式获得；部分商品不支持云豆消费，通过活动或官方系统赠送的云豆设有效期，有效期后会失效，具" +
                "体以相关页面说明为准。" +
                "<p style=\"color: #333333;\"><b>优惠券/优惠码</b></p>优惠券/优惠码用于购买时长或其他商品时抵扣部分费用，可以通过参与官方活动、系统活动赠送等方式获得，具体使用规则根据相关活动页面说明。" +
                "<p style=\"color: #333333;\"><b>兑换码</b></p>兑换码用于兑换云电脑产品系统内游戏时长或其他商品，可以通过参与官方活动、系统活动、渠道销售等方式获得，具体使用规则以相关页面说明为准。"
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_asset_description
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes this activity from the shared stack after super has run the framework teardown.
        ActivityStack.getInstance().removeActivity(this)
    }
}
