/*
 * Shows whether a Steam account is linked and lets the user link or unlink it. The screen's state
 * comes from the SteamAccountInfo that CloudDataStore holds under "key_steam_account".
 * updateBindState reads that value and redraws the avatar, the name and the button. When nothing
 * is stored, the button starts the presenter's bind flow; otherwise it opens a confirmation dialog
 * whose confirm button calls unbind. Presenter results come back through onBindResult,
 * onSteamAccountInfoLoaded and onUnbindResult, and the last two redraw by reading the store again.
 */
package com.lornelia.cloud.app.home.gamelib.steamaccount

import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import butterknife.BindView
import com.lornelia.cloud.R
import com.lornelia.cloud.app.accountassistant.util.AccountAssistantStore
import com.lornelia.cloud.bean.SteamAccountInfo
import com.lornelia.cloud.core.base.BaseAcitivity
import com.lornelia.cloud.util.AnalyticsEvents
import com.lornelia.cloud.util.CloudDataStore
import com.lornelia.cloud.util.ScreenUtils
import com.lornelia.cloud.util.VoiceModelUtils
import com.lornelia.cloud.wiget.FixSvgaImageView
import com.lornelia.cloud.wiget.dialog.HintDialog

class SteamAccountActivity : BaseAcitivity<SteamAccountPresenterImpl>(), SteamAccountContract.SteamAccountView {
    /**
     * ButterKnife does not bind this view; initViews assigns it with findViewById before
     * updateBindState uses it.
     */
    lateinit var steam_account_iv : FixSvgaImageView
    @BindView(R.id.steam_account_tv_name)
    lateinit var steam_account_tv_name: TextView

    @BindView(R.id.steam_account_tv_btn)
    lateinit var steam_account_tv_btn: TextView
    /**
     * A null value means no account is linked, and it decides both the button's action and how the
     * screen looks. Only updateBindState assigns it.
     */
    var steamAccountInfo: SteamAccountInfo? = null

    /**
     * Created on first use and then kept, so the listener and the isShowing check always act on
     * the same dialog. Back presses cannot dismiss it.
     */
    private val hintDialog by lazy(LazyThreadSafetyMode.NONE) {
        HintDialog(this).apply {
            setCancelable(false)
            setTitleVisible(false)
            setContent("是否确定解除steam账号关联？")
            setButtonTexts("取消", "确定")
            setRightButtonTextColor(resources.getColor(R.color.cl_3781FF))
        }
    }




    override fun initViewClick() {
        super.initViewClick()
        // Touching hintDialog here creates it, so the listener is attached before the dialog can
        // ever be shown.
        hintDialog.setOnButtonClickListener{ index ->
            // 2: confirm button
            if (index == 2) {
                mPresenter.unbindSteamAccount()
            }

        }
        steam_account_tv_btn.setOnClickListener { view ->
            if (steamAccountInfo == null) {
                AnalyticsEvents.buildTabLocationParams(6)
                // The analytics call runs before the bind flow starts, whatever the outcome turns
                // out to be.
                mPresenter.bindSteamAccount()
            } else {
                AnalyticsEvents.buildTabLocationParams(7)
                // The isShowing check stops repeated taps from showing the dialog again while it
                // is open.
                if (!hintDialog.isShowing) {
                    hintDialog.show()
                }
            }
        }


    }

    override fun getLayoutId(): Int {
        return R.layout.activity_steam_account
    }

    override fun initViews(savedInstanceState: Bundle?) {
        steam_account_iv = findViewById(R.id.steam_account_iv)

        // steam_account_iv must already be assigned here, because both branches of updateBindState
        // use it.
        updateBindState()
    }

    private fun updateBindState() {
        // The stored value is read fresh on each call, so anything saved to the store since the
        // last read appears on the next redraw.
        steamAccountInfo = CloudDataStore.getSerializedObject(
            this,
            "key_steam_account", SteamAccountInfo::class.java
        )
        if (steamAccountInfo == null) {
            steam_account_iv.setImageResource(R.mipmap.steam_logo)


            steam_account_tv_name.text = "绑定steam账号，畅玩游戏"
            steam_account_tv_btn.text = "登录"
            steam_account_tv_btn.setTextColor(resources.getColor(R.color.white))
            steam_account_tv_btn.background =
                resources.getDrawable(R.drawable.enable_feedback_submit)
        } else {

            // A linked account loads its avatar at 40dp, while the unlinked branch shows the
            // bundled logo instead.
            VoiceModelUtils.loadMedia(
                mContext,
                steamAccountInfo!!.avatar, steam_account_iv, ScreenUtils.dpToPx(40f)
            )

            steam_account_tv_name.text = steamAccountInfo?.realname
            steam_account_tv_btn.text = "解绑"
            steam_account_tv_btn.setTextColor(resources.getColor(R.color.cl_3781FF))
            steam_account_tv_btn.background =
                resources.getDrawable(R.drawable.unbind_steam_account_border)

        }
    }

    override fun onSteamAccountInfoLoaded(response: SteamAccountInfo?) {
        // The response argument is ignored, and the screen redraws from whatever CloudDataStore
        // currently holds.
        updateBindState()
    }

    override fun onBindResult(success: Boolean) {
        // On success the account info is fetched, and that callback redraws the screen. A failed
        // bind changes nothing here.
        if (success) {
            AnalyticsEvents.buildBindingLiftParams(true, 4)
            mPresenter.getSteamAccountInfo()
        }
    }

    override fun onUnbindResult(success: Boolean) {
        if (success) {
            // Runs only after a successful unbind, and clears AccountAssistantStore's entries
            // before the screen is redrawn. A failed unbind leaves both as they are.
            AccountAssistantStore.removeSteam11Accounts(this)
            AnalyticsEvents.buildBindingLiftParams(false, 4)
            updateBindState()
        }
    }

    override fun showToast(s: String?) {
        // Shows presenter messages, such as fetch or unbind errors, as a long toast.
        Toast.makeText(this, s, Toast.LENGTH_LONG).show()
    }
}
