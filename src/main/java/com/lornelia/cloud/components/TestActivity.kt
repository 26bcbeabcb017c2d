/*
 * Screen tied to TestPresenter through BaseAcitivity, with an EditText and an ImageView bound by
 * ButterKnife; each time it stops it asks SystemMessageBadge to show a notification. Its click
 * handlers, loading callbacks, network-change and activity-result hooks are empty, and other code
 * opens it through the static launch helper.
 */
package com.lornelia.cloud.components

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import butterknife.BindView
import butterknife.OnClick
import com.lornelia.cloud.R
import com.lornelia.cloud.core.base.BaseAcitivity
import com.lornelia.cloud.components.shortcutbadget.util.SystemMessageBadge
import kotlin.jvm.JvmStatic

class TestActivity : BaseAcitivity<TestPresenter>(), TestContract.TestViewContract {
    /**
     * lateinit, so reading it before ButterKnife binding has run throws
     * UninitializedPropertyAccessException.
     */
    @BindView(R.id.et_notify_count)
    lateinit var mEtNotifyCount: EditText

    @BindView(R.id.iv_test)
    lateinit var mIvTest: ImageView
    /**
     * Built on first access, which happens in onStop, using this activity as the context.
     */
    private val shortcutUtil: SystemMessageBadge by lazy {
        SystemMessageBadge(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_test

    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun onNetChangeListener(state: Int) {

    }

    /**
     * Returning null means no view is supplied as the loading target.
     */
    override fun getLoadingTargetView(): View? {
        return null
    }

    private val testMessageJson = "{\"cmd\":\"test\",\"data\":{\"a\":\"cc\"},\"ext\":{}}"
    private var errorMessage: String? = null

    @OnClick(R.id.iv_notify)
    fun test() {

    }

    @OnClick(R.id.iv_test)
    fun test2(view: View?) {
    }

    /**
     * super.onStop runs first; the badge notification is then shown on every stop, not once.
     */
    override fun onStop() {
        super.onStop()
        shortcutUtil.showNotification()
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            val intent = Intent(context, TestActivity::class.java)
            context.startActivity(intent)
        }
    }
}
