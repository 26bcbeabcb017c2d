/*
 * Lets the user edit their nickname: initViews fills the field from the EXTRA_NICKNAME intent
 * extra and keeps that value as currentNickname, and initEvent wires the delete icon, the title
 * bar's right text and the keyboard's Done action. Both submit paths go through submitNickname,
 * which hands the trimmed text to ModifyNicknamePresenter only when it is non-empty and differs
 * from currentNickname. The presenter answers through onNicknameUpdated, which closes the screen
 * and calls App.notifyUserInfoChanged.
 */
package com.lornelia.cloud.app.accountinfo.modifynickname

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.lornelia.cloud.App
import com.lornelia.cloud.R
import com.lornelia.cloud.core.base.BaseAcitivity
import com.lornelia.cloud.core.common.AppUtils
import com.lornelia.cloud.util.StateUtil
import com.lornelia.cloud.util.ViewHelper
import org.jetbrains.anko.startActivity

/**
 * 账号设置-修改昵称
 */
class ModifyNicknameActivity : BaseAcitivity<ModifyNicknamePresenter>(), ModifyNicknameContract.View2 {

    companion object ModifyNicknameStarter {
        const val EXTRA_NICKNAME = "nickname"

        /**
         * The nickname travels as the extra that initViews reads back; a null value leaves the
         * field empty.
         */
        fun start(context: Context, nickname: String?) {
            context.startActivity<ModifyNicknameActivity>(EXTRA_NICKNAME to nickname)
        }
    }

    @BindView(R.id.modifyNicknameAct_nickname)
    lateinit var mEditNickName: EditText

    @BindView(R.id.modifyNicknameAct_delete)
    lateinit var mDelete: ImageView

    @BindView(R.id.modifyNicknameAct_loading_target)
    lateinit var mLoadingTarget: ViewGroup

    /**
     * Stays null when the intent lacks the extra, so any non-empty input then counts as a change.
     */
    private var currentNickname: String? = ""

    @OnClick(R.id.modifyNicknameAct_delete)
    fun deleteClicked() {
        mEditNickName.setText("")
    }

    override fun initEvent() {
        // Runs on every text change, so the delete icon follows whether the field is blank.
        ViewHelper.bindTextWatcher(mEditNickName) { s ->
            ViewHelper.setViewsGone(s.isBlank(), mDelete)
        }
        getmTitleBar().getmTvRight().setOnClickListener {
            if (!StateUtil.isFastClick()) {
                submitNickname()
            }
        }
        mEditNickName.setOnEditorActionListener(editorActionListener)
    }

    private fun submitNickname() {
        val newNickname = mEditNickName.text.toString().trim()
        // Example: opened with "Tom", a field holding " Tom " trims to "Tom", matches, and nothing
        // is sent.
        if (currentNickname != newNickname && newNickname != "") {
            mPresenter.changeNickname(currentNickname, newNickname)
        }
    }

    /**
     * Built when the activity is constructed, so it exists before initEvent attaches it; returning
     * true marks Done as handled, and other actions get default handling.
     */
    private val editorActionListener = TextView.OnEditorActionListener { v, actionId, event ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitNickname()
            true
        } else
            false
    }

    override fun onNicknameUpdated() {
        finish()
        App.notifyUserInfoChanged()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        getmTitleBar().getmTvRight().setTextColor(resources.getColor(R.color.black))
        getmTitleBar().getmTvRight().setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.dp2pxWithContext(this, 14f).toFloat())
        val preNickname = intent?.getStringExtra(EXTRA_NICKNAME)
        currentNickname = preNickname
        mEditNickName.setText(currentNickname)
        mEditNickName.setSelection(mEditNickName.text.toString().length)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_modify_nickname
    }

}
