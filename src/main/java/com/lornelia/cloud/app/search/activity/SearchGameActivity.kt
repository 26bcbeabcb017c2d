/*
 * Runs a search screen that reads a hint text and a trigger code from the launching Intent,
 * focuses the search field and shows the keyboard. One container swaps among three fragments:
 * recommendations while the field is empty, hints while the user types, and results after a search
 * is submitted. Text changes move between the recommend and hint tabs. The keyboard search action
 * and the search button both go through resolveKeyword and performSearch, which records the
 * keyword and shows results. The switcher is built in initViews and must exist before any listener
 * fires; its state is saved with the activity bundle.
 */
package com.lornelia.cloud.app.search.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import butterknife.BindView

import com.lornelia.cloud.R
import com.lornelia.cloud.app.search.fragment.SearchHintFragment
import com.lornelia.cloud.app.search.fragment.SearchRecommendFragment
import com.lornelia.cloud.app.search.fragment.SearchResultFragment
import com.lornelia.cloud.components.FragmentSwitcher
import com.lornelia.cloud.core.base.BaseAcitivity
import com.lornelia.cloud.core.base.BasePresenter
import com.lornelia.cloud.expose.ExposeManager
import com.lornelia.cloud.util.SearchHistory
import com.lornelia.cloud.util.SoftKeyBoardListener

import statusbar.ImmersiveUtil

import mvp.BaseView

import utils.CollectionUtil
import utils.TextUtils
import utils.ViewClickUtils

import org.greenrobot.eventbus.EventBus

import event.ExposeEvent

/**
 * 搜索页面
 */
class SearchGameActivity : BaseAcitivity<BasePresenter<BaseView>>() {

    /**
     * Filled by ButterKnife binding, so it must not be read before views are bound.
     */
    @BindView(R.id.et_search)
    lateinit var et_search: EditText
    @BindView(R.id.iv_search_delete)
    lateinit var mIvSearchDelete: ImageView

    /**
     * Owns the three tab fragments and which one is shown; it is created in initFragNavController.
     */
    private lateinit var fragNavController: FragmentSwitcher
    private lateinit var mDefaultHint: String
    /**
     * Trigger code passed in by the caller; performSearch puts it into the search attributes.
     */
    private lateinit var mTriggerNumber: String

    companion object {
        @JvmField
        val HINT_TEXT_EXTRA = "hint_text"
        private val TRIGGER_NUMBER_EXTRA = "trigger_number"
        @JvmField
        val DEFAULT_TRIGGER_NUMBER = "71"
        @JvmField
        val ALT_TRIGGER_NUMBER_79 = "79"
        @JvmField
        val ALT_TRIGGER_NUMBER_76 = "76"

        /**
         * Tab indices passed to switchTo and mapped to fragments by createFragment.
         */
        private val RECOMMEND_TAB = 0
        private val HINT_TAB = 1
        private val RESULT_TAB = 2

        /**
         * @param hintText 搜索框默认的
         */
        fun start(context: Context, hintText: String, trigger: String) {
            // Packs the hint and trigger code as extras, which initViews reads back.
            val intent = Intent(context, SearchGameActivity::class.java)
            intent.putExtra(HINT_TEXT_EXTRA, hintText)
            intent.putExtra(TRIGGER_NUMBER_EXTRA, trigger)
            context.startActivity(intent)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun initViews(savedInstanceState: Bundle?) {

        mDefaultHint = intent.getStringExtra(HINT_TEXT_EXTRA) ?: ""
        // A launch without the extra falls back to DEFAULT_TRIGGER_NUMBER.
        mTriggerNumber = intent.getStringExtra(TRIGGER_NUMBER_EXTRA) ?: DEFAULT_TRIGGER_NUMBER
        et_search.hint = mDefaultHint
        //让EditText可获取焦点
        et_search.isFocusable = true
        et_search.isFocusableInTouchMode = true
        //获取焦点
        et_search.requestFocus()
        //设置软件盘自动调出
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        initFragNavController(savedInstanceState)
    }

    override fun initEvent() {
        et_search.setOnEditorActionListener { _, actionId, _ ->
            var handled = false
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch(resolveKeyword())
                handled = true
            }
            // Returning true consumes only the search action; other IME actions keep their default
            // handling.
            handled
        }

        TextUtils.addTextChangedListener(et_search) { s ->
            if (CollectionUtil.isEmpty(s)) {
                fragNavController.switchTo(RECOMMEND_TAB)
                val fragment = fragNavController.currentFragment() as SearchRecommendFragment
                mIvSearchDelete.visibility = View.GONE
            } else {
                // switchTo must run before currentFragment, or the cast would see the previous
                // tab's fragment.
                fragNavController.switchTo(HINT_TAB)
                val fragment = fragNavController.currentFragment() as SearchHintFragment
                fragment.search(s.toString())
                mIvSearchDelete.visibility = View.VISIBLE
            }
        }
        SoftKeyBoardListener.attach(this, object : SoftKeyBoardListener.KeyBoardCallback {
            override fun keyBoardShow(height: Int) {
                // Both show and hide post the same event for the recommend or result tab; the hint
                // tab posts nothing.
                if (fragNavController.currentFragment() is SearchRecommendFragment) {
                    EventBus.getDefault().post(ExposeEvent(98))
                } else if (fragNavController.currentFragment() is SearchResultFragment) {
                    EventBus.getDefault().post(ExposeEvent(97))
                }
            }

            override fun keyBoardHide(height: Int) {
                if (fragNavController.currentFragment() is SearchRecommendFragment) {
                    EventBus.getDefault().post(ExposeEvent(98))
                } else if (fragNavController.currentFragment() is SearchResultFragment) {
                    EventBus.getDefault().post(ExposeEvent(97))
                }
            }
        })
    }

    override fun initViewClick() {
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ViewClickUtils.onClick(ivBack) {
            // The keyboard is hidden before finishing so it does not stay on screen over the
            // previous page.
            hideSoftInput()
            finish()
        }
        val tvSearch = findViewById<TextView>(R.id.tv_search)
        ViewClickUtils.onClick(tvSearch) {
            performSearch(resolveKeyword())
        }
        ViewClickUtils.onClick(mIvSearchDelete) {
            // Clearing the text fires the change listener, which goes back to the recommend tab
            // and hides this button.
            et_search.setText("")
        }
    }

    override fun setWindowTheme() {
        ImmersiveUtil.setTranslucent(window)
        ImmersiveUtil.setStatusBarStyle(window)
    }

    private fun createFragment(type: Int): Fragment {
        // Any index other than HINT_TAB or RESULT_TAB yields the recommend fragment.
        return when (type) {
            HINT_TAB -> SearchHintFragment.create()
            RESULT_TAB -> SearchResultFragment.create()
            else -> SearchRecommendFragment.create()
        }
    }

    private fun initFragNavController(savedInstanceState: Bundle?) {
        // The switcher builds fragments on demand through createFragment and is given the saved
        // bundle to restore them.
        fragNavController = FragmentSwitcher(savedInstanceState, supportFragmentManager, R.id.fl_container, { createFragment(it) }, 3, 0)
    }

    /**
     * An empty field searches the hint instead. With the hint "puzzle", an empty field gives
     * "puzzle", and typed "chess" gives "chess".
     */
    private fun resolveKeyword() = if (CollectionUtil.isEmpty(et_search.text.toString())) mDefaultHint else et_search.text.toString()

    private fun hideSoftInput() {
        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // peekDecorView returns null when no decor view exists yet, so the null check avoids using
        // a missing window token.
        val currentFocus = window.peekDecorView()
        if (currentFocus != null) {
            inputManager.hideSoftInputFromWindow(currentFocus.windowToken, 0)
        }
    }

    fun performSearch(keyword: String) {
        hideKeyBoard()
        // setText notifies the text listeners at once, so the hint tab may be shown first.
        // Switching to RESULT_TAB afterwards keeps the results visible.
        et_search.setText(keyword)
        // Moves the cursor to the end of the keyword just written in.
        et_search.setSelection(keyword.length)
        SearchHistory.addKeyword(keyword)
        fragNavController.switchTo(RESULT_TAB)
        val fragment = fragNavController.currentFragment() as SearchResultFragment
        fragment.search(keyword)

        var map: MutableMap<String, String> = HashMap()
        map["product_name"] = keyword
        map["trigger_number"] = mTriggerNumber
    }

    override fun onPause() {
        super.onPause()
        // Stops exposure timing when the screen leaves the foreground, but only if timing is
        // running.
        if (ExposeManager.getInstance().isRunning) {
            ExposeManager.getInstance().stopTiming()
        }
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        // The switcher writes its state into the same bundle before super saves it, so it can be
        // restored in initFragNavController.
        fragNavController.saveInstanceState(outState)
        super.onSaveInstanceState(outState, outPersistentState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        fragNavController.saveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }
}
