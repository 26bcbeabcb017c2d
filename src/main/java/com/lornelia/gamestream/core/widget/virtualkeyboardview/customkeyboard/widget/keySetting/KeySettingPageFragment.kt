/*
 * Shows one grid of alias choices for a key; the type that create stores in the arguments decides
 * what the grid holds. Type 1 fills a four-column grid with the picture names in PICTURE_ALIASES.
 * Any other type fills a two-column grid with the localized word aliases, led by the "none"
 * string. Each tap marks the item in SkillPicTextAdapter and passes the type, position and item to
 * the PageSelectionListener, if one is set. The adapter is exposed read-only and stays null until
 * onCreateView has run.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.bean.GameAccountInfo

/**
 * One page of the key setting dialog: the aliases a key can show, as words (type 0) or pictures
 * (type 1). Position 0 is "none". A tap selects the alias and reports it to the dialog.
 */
class KeySettingPageFragment : Fragment() {

    interface PageSelectionListener {
        fun onSelectionChanged(type: Int, fragmentId: Int, data: String)
    }

    private var type = 0
    private var tracked = false
    private var listener: PageSelectionListener? = null
    var adapter: SkillPicTextAdapter? = null
        private set

    fun setTracked(tracked: Boolean) {
        this.tracked = tracked
    }

    fun setPageSelectionListener(listener: PageSelectionListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Missing arguments give type 0, the word page.
        type = arguments?.getInt(KEY_TYPE) ?: 0
        val recyclerView = inflater.inflate(R.layout.dl_fragment_key_setting_page, container, false) as RecyclerView
        recyclerView.layoutManager = GridLayoutManager(context, if (type == 1) 4 else 2)
        val pageAdapter = SkillPicTextAdapter(type)
        // toMutableList makes a copy, so any change the adapter makes to its list stays off the
        // shared PICTURE_ALIASES.
        pageAdapter.setNewData(if (type == 1) PICTURE_ALIASES.toMutableList() else wordAliases())
        pageAdapter.setOnItemClickListener { _, _, position ->
            pageAdapter.selectPosition(position)
            // The grid position goes out as fragmentId, and a null item is sent as an empty
            // string.
            listener?.onSelectionChanged(type, position, pageAdapter.getItem(position) ?: "")
        }
        recyclerView.adapter = pageAdapter
        adapter = pageAdapter
        return recyclerView
    }

    private fun wordAliases(): MutableList<String> {
        val ids = intArrayOf(
            R.string.dl_alias_bag, R.string.dl_alias_aim, R.string.dl_alias_main_weapon, R.string.dl_alias_vice_weapon,
            R.string.dl_alias_system, R.string.dl_alias_attack, R.string.dl_alias_squat, R.string.dl_alias_run,
            R.string.dl_alias_stand, R.string.dl_alias_grenade, R.string.dl_alias_c4, R.string.dl_alias_reload,
            R.string.dl_alias_map, R.string.dl_alias_pickup, R.string.dl_alias_ultimate_skill, R.string.dl_alias_item,
            R.string.dl_alias_mission, R.string.dl_alias_property, R.string.dl_alias_expression, R.string.dl_alias_friend,
            R.string.dl_alias_jump, R.string.dl_alias_sell, R.string.dl_alias_market
        )
        // "none" goes first so that position 0 means no alias here, as "no_select" does on the
        // picture page.
        val list = mutableListOf(getString(R.string.keyboard_alias_none))
        ids.forEach { list.add(getString(it)) }
        return list
    }

    companion object {
        private const val KEY_TYPE = "type"

        /** The picture aliases, by the names the alias icon table knows them. */
        private val PICTURE_ALIASES = listOf(
            "no_select", "main_weapon", "vice_weapon", "aim", "bag", "mission", "run", "stand", "squat",
            "grenade", "c4", "jump", "pickup", "attack", "reload", "item", "ultimate_skill", "map",
            "property", "skill", "market", "friend", "expression", "sell", "system"
        )

        @JvmStatic
        fun create(type: Int, gameAccountInfo: GameAccountInfo?): KeySettingPageFragment {
            return KeySettingPageFragment().apply {
                // Only the type goes into the arguments, which Android keeps when it recreates the
                // fragment.
                arguments = Bundle().apply { putInt(KEY_TYPE, type) }
            }
        }
    }
}
