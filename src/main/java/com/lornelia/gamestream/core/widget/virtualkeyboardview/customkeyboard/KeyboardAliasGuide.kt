/*
 * Shows a keyboard-tutorial overlay that teaches alias selection and fills a grid with alias
 * labels for one of two steps. The constructor inflates the layout, then initViews caches views,
 * hides parts of the key-setting panel, forwards taps on the next-step text to listener and
 * consumes touches on the overlay. A caller then invokes showStep, which updates the radio button,
 * tip image and key label before one of the two setup methods builds a fresh SkillPicTextAdapter,
 * sets the grid column count and attaches it to recycler_view. Each showStep call for step 0 or 1
 * replaces aliasAdapter and the layout manager.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting.SkillPicTextAdapter

/**
 * 自定义键盘引导：别名
 */
class KeyboardAliasGuide @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Filled by initViews; each stays null if the inflated layout lacks its id, and later uses go
     * through safe calls.
     */
    private var tvNextStep: TextView? = null
    private var base0: View? = null
    private var base1: View? = null
    private var rbPic: RadioButton? = null
    private var imgRightTip: ImageView? = null
    private var tvKey: TextView? = null
    /**
     * Null until showStep runs with step 0 or 1, then a new instance on every such call.
     */
    var aliasAdapter: SkillPicTextAdapter? = null
    /**
     * Called from the next-step click; with no listener set the tap does nothing.
     */
    var listener: OnNextListener? = null

    interface OnNextListener {
        fun onNext()
    }

    init {
        val touchControls = ArrayList<Any?>()
        // Passing this as parent attaches the layout as children, which must happen before
        // initViews because its lookups search those children.
        LayoutInflater.from(context).inflate(R.layout.dl_gkeyboard_course_alias, this)
        initViews()
    }

    /**
     * 中文别名
     */
    private fun setupLocalizedAliases() {
        // Mode 0 goes with a 2-column grid and the resource-backed labels.
        aliasAdapter = SkillPicTextAdapter(0)
        val mRecyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        mRecyclerView.layoutManager = GridLayoutManager(context, 2)
        val labels = ArrayList<String?>()
        // This first entry is a literal rather than a string resource, so it is not localized; the
        // other 23 are resources, giving 24 cells, or 12 rows of 2.
        labels.add("不选择")
        labels.add(context.resources.getString(R.string.dl_alias_bag))
        labels.add(context.resources.getString(R.string.dl_alias_aim))
        labels.add(context.resources.getString(R.string.dl_alias_main_weapon))
        labels.add(context.resources.getString(R.string.dl_alias_vice_weapon))
        labels.add(context.resources.getString(R.string.dl_alias_system))
        labels.add(context.resources.getString(R.string.dl_alias_attack))
        labels.add(context.resources.getString(R.string.dl_alias_squat))
        labels.add(context.resources.getString(R.string.dl_alias_run))
        labels.add(context.resources.getString(R.string.dl_alias_stand))
        labels.add(context.resources.getString(R.string.dl_alias_grenade))
        labels.add(context.resources.getString(R.string.dl_alias_c4))
        labels.add(context.resources.getString(R.string.dl_alias_reload))
        labels.add(context.resources.getString(R.string.dl_alias_map))
        labels.add(context.resources.getString(R.string.dl_alias_pickup))
        labels.add(context.resources.getString(R.string.dl_alias_ultimate_skill))
        labels.add(context.resources.getString(R.string.dl_alias_item))
        labels.add(context.resources.getString(R.string.dl_alias_mission))
        labels.add(context.resources.getString(R.string.dl_alias_property))
        labels.add(context.resources.getString(R.string.dl_alias_expression))
        labels.add(context.resources.getString(R.string.dl_alias_friend))
        labels.add(context.resources.getString(R.string.dl_alias_jump))
        labels.add(context.resources.getString(R.string.dl_alias_sell))
        labels.add(context.resources.getString(R.string.dl_alias_market))
        //Adapter数据初始化
        aliasAdapter!!.setNewData(labels)
        // The adapter is attached only after its data is set, so the first layout pass already has
        // every label.
        val list = findViewById<RecyclerView>(R.id.recycler_view)
        list.adapter = aliasAdapter
    }

    /**
     * 英文别名
     */
    private fun setupEnglishAliases() {
        // Mode 1 goes with a 4-column grid; its 25 labels give 6 full rows plus one cell in a
        // seventh. The order differs from the localized list, so positions do not match across the
        // two modes.
        aliasAdapter = SkillPicTextAdapter(1)
        val mRecyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        mRecyclerView.layoutManager = GridLayoutManager(context, 4)
        val englishlabel = ArrayList<String?>()
        englishlabel.add("no_select")
        englishlabel.add("main_weapon")
        englishlabel.add("vice_weapon")
        englishlabel.add("aim")
        englishlabel.add("bag")
        englishlabel.add("mission")
        englishlabel.add("run")
        englishlabel.add("stand")
        englishlabel.add("squat")
        englishlabel.add("grenade")
        englishlabel.add("c4")
        englishlabel.add("jump")
        englishlabel.add("pickup")
        englishlabel.add("attack")
        englishlabel.add("reload")
        englishlabel.add("item")
        englishlabel.add("ultimate_skill")
        englishlabel.add("map")
        englishlabel.add("property")
        englishlabel.add("skill")
        englishlabel.add("market")
        englishlabel.add("friend")
        englishlabel.add("expression")
        englishlabel.add("sell")
        englishlabel.add("system")
        //Adapter数据初始化
        aliasAdapter!!.setNewData(englishlabel)
        val list = findViewById<RecyclerView>(R.id.recycler_view)
        list.adapter = aliasAdapter
    }

    private fun initViews() {
        base0 = findViewById(R.id.base_layout0)
        base0?.let {
            // A missing tv_level_num is skipped by the safe call.
            val tvSecond = it.findViewById<TextView>(R.id.tv_level_num)
            tvSecond?.text = "5"
        }
        base1 = findViewById(R.id.base_layout)
        base1?.let {
            val llCtrlContainer = it.findViewById<View>(R.id.llt_set_content)
            // These four lookups are dereferenced directly, so base_layout must contain all of
            // their ids. INVISIBLE keeps their space in the layout, unlike GONE.
            llCtrlContainer.visibility = INVISIBLE
            val mTvKeyTip = it.findViewById<View>(R.id.tv_key_tip)
            mTvKeyTip.visibility = INVISIBLE
            val llConfirmCancel = it.findViewById<View>(R.id.llt_confirm_cancel)
            llConfirmCancel.visibility = INVISIBLE
            val mViewKeySetBg = it.findViewById<View>(R.id.view_key_setbg)
            mViewKeySetBg.visibility = INVISIBLE
            // Kept so showStep can check or hide it.
            rbPic = it.findViewById(R.id.rb_pic)
            val vpAlias = it.findViewById<ViewPager?>(R.id.vp_alias)
        }
        imgRightTip = findViewById(R.id.img_tip1)
        tvKey = findViewById(R.id.tv_key)
        tvNextStep = findViewById(R.id.tv_next_step)
        val mRecyclerView = findViewById<RecyclerView?>(R.id.recycler_view)
        tvNextStep?.setOnClickListener { view ->
            listener?.onNext()
        }
        // 拦截引导层上的触摸事件
        setOnTouchListener { _, _ -> true }
    }


    /**
     *  0 英文别名; 1 中文别名;
     */
    fun showStep(step: Int, supportFragmentManager: FragmentManager) {
        // Any step other than 0 or 1 leaves every view and the adapter unchanged.
        when (step) {
            0 -> {
                // Step 0 checks the radio button and shows the key label A on a focused key
                // background.
                rbPic?.isChecked = true
                imgRightTip?.setImageResource(R.mipmap.dl_gkeyboard_course_alias_tip10)
                tvKey?.let {
                    it.text = resources.getString(R.string.dl_keylabel_A)
                    it.setBackgroundResource(R.mipmap.dl_ic_normal_one_focus)
                }
                // Runs after the header views are set, and swaps in a new adapter and grid each
                // time.
                setupEnglishAliases()
            }

            1 -> {
                // Step 1 removes the radio button from the layout and clears the key text, using a
                // mouse-left background instead.
                rbPic?.visibility = View.GONE
                imgRightTip?.setImageResource(R.mipmap.dl_gkeyboard_course_alias_tip1)
                tvKey?.let {
                    it.text = ""
                    it.setBackgroundResource(R.mipmap.dl_gkeyboard_mouse_left_focus)
                }
                setupLocalizedAliases()
            }

            else -> {}
        }
    }

}
