/*
 * Provides a dialog for editing an HFBean's text, text colour, size level and transparency, with
 * two preview TextViews that follow each edit. Callers set the context, bean and callback before
 * the dialog is shown. onCreateView inflates the layout. onViewCreated wires the listeners, fills
 * the colour list and then calls refreshViews to copy the bean into the controls. Colour and
 * transparency are written into the bean as soon as they change. Text and size are written only on
 * save, then the bean goes to HfSettingCallback.onSave.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.HFBean
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.HFColorBean
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.HfColorAdapter

/**
 * Acts as its own OnClickListener, so a single onClick serves the close, remove, save and size
 * buttons.
 */
class HfSettingDialog : DialogFragment(),View.OnClickListener {
    /**
     * Used only to read the default text resource when save is pressed with an empty editor, so it
     * must be set before then.
     */
    lateinit var mContext: Context
    lateinit var contentView:View
    var listener:HfSettingCallback? = null
    /**
     * Must be set through setData before the view is created, because onViewCreated ends by
     * calling refreshViews, which reads it. The instance is edited in place and is not copied.
     */
    lateinit var hfBean: HFBean
    var adapter : HfColorAdapter = HfColorAdapter()
    /**
     * Working size level, kept between 1 and 10 by the minus and plus buttons. It reaches hfBean
     * only on save, so leaving through close keeps the old size.
     */
    var textSize = 1

    /**
     * Only the first entry starts out checked, but refreshViews then moves the check to the bean's
     * colour.
     */
    fun buildColorList() : ArrayList<HFColorBean> {
        val colorList = arrayListOf<HFColorBean>()
        colorList.add(HFColorBean(true,"#FFFFFF"))
        colorList.add(HFColorBean(false,"#000000"))
        colorList.add(HFColorBean(false,"#EA4040"))
        colorList.add(HFColorBean(false,"#FE9439"))
        colorList.add(HFColorBean(false,"#F2CE46"))
        colorList.add(HFColorBean(false,"#FFFBE0"))
        colorList.add(HFColorBean(false,"#77C25D"))
        colorList.add(HFColorBean(false,"#78C8A5"))
        colorList.add(HFColorBean(false,"#3496EF"))
        colorList.add(HFColorBean(false,"#2444B3"))
        colorList.add(HFColorBean(false,"#5756D5"))
        colorList.add(HFColorBean(false,"#F8D7E8"))
        colorList.add(HFColorBean(false,"#A18B5A"))
        colorList.add(HFColorBean(false,"#34513C"))
        colorList.add(HFColorBean(false,"#2F698E"))
        colorList.add(HFColorBean(false,"#92979D"))
        colorList.add(HFColorBean(false,"#333333"))
        return colorList
    }

    fun setContext(context: Context) {
        mContext = context
    }

    fun setData(bean: HFBean) {
        hfBean = bean
    }

    fun setClickListener(clickListener: HfSettingCallback) {
        listener = clickListener
    }

    /**
     * Needs contentView inflated and the adapter already filled, because the colour lookup
     * searches adapter.data.
     */
    fun refreshViews() {
        val datas = adapter.data

        // Matches by exact string, so "#ffffff" would not find "#FFFFFF". Any colour that is not
        // found falls back to index 0.
        var index = datas.indexOfFirst { it.colorStr == hfBean.textColor }
        if (index == -1){
            index = 0
        }
        adapter.setCheckedPosition(index)
        val editText = contentView.findViewById<EditText>(R.id.hf_ed_text)
        editText.setText(hfBean.text)
        val textSizeTv = contentView.findViewById<TextView>(R.id.tv_level_num)
        textSizeTv.setText(hfBean.textSize.toString())
        textSize = hfBean.textSize
        // Preview font size is 10 plus the level, so level 3 shows at 13.
        contentView.findViewById<TextView>(R.id.dl_view_key_tv_hengfu).textSize = 10f + hfBean.textSize
        // Color.parseColor throws IllegalArgumentException if textColor is not a valid colour
        // string.
        contentView.findViewById<TextView>(R.id.dl_view_key_tv_hengfu).setTextColor(Color.parseColor((hfBean.textColor)))
        contentView.findViewById<TextView>(R.id.dl_view_key_tv_hengfu1).textSize = 10f + hfBean.textSize
        // Stored alpha runs from 0 to 128. It is scaled to a view alpha and floored at 0.5, so 32
        // shows as 0.5 and 96 as 0.75.
        var alpha =   (hfBean.alpha / 128f).coerceAtLeast(0.5f)
        contentView.findViewById<TextView>(R.id.dl_view_key_tv_hengfu1).alpha = alpha
        // Inverse of the slider mapping: 128 gives progress 100, and 64 gives 50.
        contentView.findViewById<SeekBar>(R.id.dl_seekbar_trans).progress = (hfBean.alpha/1.28).toInt()
    }

    override fun onClick(v: View?) {
        if (v == null) return
        when(v.id){
            R.id.img_close -> {
                listener?.onClose()
            }
            R.id.llt_remove ->{
                listener?.onRemove()
            }
            R.id.llt_save -> {
                // Blank input is replaced by the default string resource, so a saved bean never
                // has empty text.
                var value = if (TextUtils.isEmpty(contentView.findViewById<EditText>(R.id.hf_ed_text).text.toString())) {
                    mContext.resources.getString(R.string.hf_default_str)
                } else {
                    contentView.findViewById<EditText>(R.id.hf_ed_text).text.toString()
                }
                hfBean.text = value
                // Colour and alpha were already written by their own listeners, so size and text
                // are the only fields set here.
                hfBean.textSize = textSize
                listener?.onSave(hfBean)
            }
            R.id.tv_reduce ->{
                // Lower bound of the level. Pressing minus at 1 leaves it at 1.
                textSize--
                if (textSize < 1){textSize = 1}
                contentView.findViewById<TextView>(R.id.tv_level_num).text = "$textSize"
                contentView.findViewById<TextView>(R.id.dl_view_key_tv_hengfu).textSize = textSize+10f
                contentView.findViewById<TextView>(R.id.dl_view_key_tv_hengfu1).textSize = textSize+10f
            }
            R.id.tv_increase ->{
                // Upper bound of the level. At 10 the preview font is 20.
                textSize++
                if (textSize > 10){textSize = 10}
                contentView.findViewById<TextView>(R.id.tv_level_num).text = "$textSize"
                contentView.findViewById<TextView>(R.id.dl_view_key_tv_hengfu).textSize = textSize+10f
                contentView.findViewById<TextView>(R.id.dl_view_key_tv_hengfu1).textSize = textSize+10f


            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        contentView = inflater.inflate(R.layout.dl_fragment_hf_setting,container,false)

        return contentView
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        contentView.findViewById<ImageView>(R.id.img_close).setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.tv_reduce).setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.tv_increase).setOnClickListener(this)
        contentView.findViewById<LinearLayout>(R.id.llt_remove).setOnClickListener(this)
        contentView.findViewById<LinearLayout>(R.id.llt_save).setOnClickListener(this)
        // swallow touches so they don't reach views behind the dialog
        contentView.setOnTouchListener { _, _ -> true }
        val muilGallery = contentView.findViewById<RadioGroup>(R.id.radio_group)

        // The radio buttons switch between the text editor and the colour list, and only one of
        // them is visible at a time.
        muilGallery.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId==R.id.rb_text){
                contentView.findViewById<EditText>(R.id.hf_ed_text).visibility = View.VISIBLE
                contentView.findViewById<RecyclerView>(R.id.hf_listview_color).visibility = View.GONE
            }else if (checkedId==R.id.rb_color){
                contentView.findViewById<EditText>(R.id.hf_ed_text).visibility = View.GONE
                contentView.findViewById<RecyclerView>(R.id.hf_listview_color).visibility = View.VISIBLE

            }
        }

        val editText = contentView.findViewById<EditText>(R.id.hf_ed_text)
        editText.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Both previews mirror the typed text. Empty input clears them instead of showing the
            // default string, which is applied only on save.
            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.length > 0){
                    contentView.findViewById<TextView>(R.id.dl_view_key_tv_hengfu).text = s.toString()
                    contentView.findViewById<TextView>(R.id.dl_view_key_tv_hengfu1).text = s.toString()

                }else{
                    contentView.findViewById<TextView>(R.id.dl_view_key_tv_hengfu).text = null
                    contentView.findViewById<TextView>(R.id.dl_view_key_tv_hengfu1).text = null
                }
            }

        })

        //设置列表
        var recyclerView = contentView.findViewById<RecyclerView>(R.id.hf_listview_color)
        // Must come before refreshViews, whose colour lookup reads this list.
        adapter.setNewData(buildColorList())
        // The listener holds the dialog so it can write the picked colour into hfBean and the
        // preview.
        adapter.setOnItemClickListener(HfSettingDialog.ColorItemClickListener(adapter,this))
        recyclerView.adapter = adapter


        contentView.findViewById<SeekBar>(R.id.dl_seekbar_trans).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Skips changes made in code, such as the one from refreshViews. Otherwise a
                // stored alpha of 100 would become progress 78, then 78 × 1.28 = 99, and alpha
                // would drift.
                if (!fromUser)return
                // Pins the maximum to exactly 128 rather than relying on the rounding of 100 ×
                // 1.28. Other values truncate, so 50 gives 64 and 99 gives 126.
                hfBean.alpha = if (progress == 100) {
                     128
                } else {
                    (progress * 1.28).toInt()
                }
                var alpha =   (hfBean.alpha / 128f).coerceAtLeast(0.5f)
                contentView.findViewById<TextView>(R.id.dl_view_key_tv_hengfu1).alpha = alpha
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }

        })


        // Runs last, so the adapter list and all listeners are in place before the bean's values
        // are loaded.
        refreshViews()
    }

    class ColorItemClickListener(private val colorAdapter : HfColorAdapter, private val dialog: HfSettingDialog ) :
        BaseQuickAdapter.OnItemClickListener{

        /**
         * dialog.adapter is the same instance as colorAdapter, as set up in onViewCreated. Only
         * the first preview gets the colour, while the second preview shows size and alpha.
         */
        override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
            val colorStr = dialog.adapter.getItem(position)?.colorStr
            colorAdapter.setCheckedPosition(position)
            dialog.hfBean.textColor = colorStr ?: "#FFFFFF"
            dialog.contentView.findViewById<TextView>(R.id.dl_view_key_tv_hengfu).setTextColor(Color.parseColor(colorStr))

        }
    }
    /**
     * onSave receives the same HFBean instance that was passed to setData, now edited. The
     * handlers here never dismiss the dialog themselves.
     */
    interface HfSettingCallback{
        fun onSave(bean:HFBean)
        fun onRemove()
        fun onClose()
    }
}
