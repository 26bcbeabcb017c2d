/*
 * Lets the user edit a signature, which initViews reads from the intent extra under the
 * EXTRA_NICKNAME key that start also writes. While typing, the save button is enabled and
 * highlighted only for non-empty text, and a counter shows the length through
 * R.string.text_user_sign_limit. Saving passes the opening signature and the trimmed text to
 * ModifySignPresenter, which replies through onSignUpdated to close the screen and hide the
 * keyboard.
 */
package com.lornelia.cloud.app.accountinfo.modifysign

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import butterknife.BindView
import com.lornelia.cloud.R
import com.lornelia.cloud.core.base.BaseAcitivity
import com.lornelia.cloud.util.StateUtil
import com.lornelia.cloud.util.StringUtils
import com.lornelia.cloud.util.ViewHelper
import org.jetbrains.anko.startActivity

class ModifySignActivity : BaseAcitivity<ModifySignPresenter>(), ModifySignContract.View2 {
    companion object ModifySignStarter {
        const val EXTRA_NICKNAME = "nickname"

        fun start(context: Context, sign: String?) {
            context.startActivity<ModifySignActivity>(EXTRA_NICKNAME to sign)
        }

        /** The sign's editor swallows the Enter key (ModifySignEditorActionListener). */
        @JvmStatic
        fun isEnterKey(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            // A null event gives null, which never equals KEYCODE_ENTER, so such actions return
            // false; v and actionId are not consulted.
            return event?.keyCode == KeyEvent.KEYCODE_ENTER
        }
    }

    @BindView(R.id.modifyNicknameAct_nickname)
    lateinit var mEditNickName: EditText

    @BindView(R.id.btn_save)
    lateinit var mBtnSave: Button

    @BindView(R.id.tv_input_count)
    lateinit var mTvInputCount: TextView

    private var currentSign: String? = ""

    override fun initEvent() {
        ViewHelper.bindTextWatcher(mEditNickName) { s ->
            mBtnSave.isEnabled = s.isNotEmpty()
            if (s.isNotEmpty()) {
                mBtnSave.setBackgroundResource(R.drawable.shape_bg_liver_live)
            } else {
                mBtnSave.setBackgroundResource(R.drawable.shape_e3e3e3_40)
            }
            mTvInputCount.text = getString(R.string.text_user_sign_limit, s.length)
        }
        mBtnSave.setOnClickListener {
            if (!StateUtil.isFastClick()) {
                mPresenter.changeSign(currentSign, mEditNickName.text.toString().trim())
            }
        }
        // 拦截回车键，签名不允许换行
        mEditNickName.setOnEditorActionListener(ModifySignEditorActionListener.INSTANCE)
    }

    override fun onSignUpdated() {
        // finish only schedules the close, so the window is still there for hideKeyboard.
        finish()
        hideKeyboard()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        val preSign = intent?.getStringExtra(EXTRA_NICKNAME)
        currentSign = preSign
        mEditNickName.setText(currentSign)
        mEditNickName.setSelection(mEditNickName.text.toString().length)
        mTvInputCount.text = getString(R.string.text_user_sign_limit, preSign?.length)
        if (StringUtils.isNotEmpty(preSign)) {
            mBtnSave.setBackgroundResource(R.drawable.shape_bg_liver_live)
        } else {
            mBtnSave.setBackgroundResource(R.drawable.shape_e3e3e3_40)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_modify_sign
    }


    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // peekDecorView returns null when no decor was created; then there is no window token and
        // nothing to hide.
        val view = window.peekDecorView()
        if (view != null) {
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
