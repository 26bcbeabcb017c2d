/*
 * Wires two two-column grids to their adapters, with each tap opening the service page for the
 * tapped item's product code, plus buttons for the account page and a game request. startRequest
 * asks for both lists, and showSteamGameInfo and showHotProducts replace the adapter data
 * wholesale.
 */
package com.lornelia.cloud.app.home.gamelib

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lornelia.cloud.R
import com.lornelia.cloud.app.home.gamelib.steamaccount.SteamAccountActivity
import com.lornelia.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity
import com.lornelia.cloud.bean.MaybeLikeProductBean
import com.lornelia.cloud.bean.SteamGameInfoBean
import com.lornelia.cloud.core.base.RootFragment
import com.lornelia.cloud.util.ToastUtil2
import com.lornelia.cloud.wiget.dialog.FeedbackGameDialog

/**
 * The "my games" page of the cloud-computer tab: the user's Steam games, the hot games, a link to
 * the Steam account and "request a game".
 */
class GameLibFragment : RootFragment<GameLibPresenterImpl>(), GameLibContract.GameLibView {

    companion object {
        @JvmStatic
        fun newInstance(): GameLibFragment = GameLibFragment()
    }

    /**
     * Created with the fragment and bound to the new grid in onViewCreated.
     */
    private val steamAdapter = GameLibSteamAdapter()
    private val hotAdapter = GameLibHotAdapter()
    private var feedbackDialog: FeedbackGameDialog? = null

    override fun getLayoutById(): Int = R.layout.main_fragment_game_lib

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rvSteam = view.findViewById<RecyclerView>(R.id.main_game_lib_steam)
        rvSteam.layoutManager = GridLayoutManager(mContext, 2)
        steamAdapter.bindToRecyclerView(rvSteam)
        steamAdapter.setOnItemClickListener { _, _, position -> NewServiceInfoActivity.start(mContext, steamAdapter.data[position].product_code) }
        val rvHot = view.findViewById<RecyclerView>(R.id.main_game_lib_hot)
        rvHot.layoutManager = GridLayoutManager(mContext, 2)
        hotAdapter.bindToRecyclerView(rvHot)
        hotAdapter.setOnItemClickListener { _, _, position -> NewServiceInfoActivity.start(mContext, hotAdapter.data[position].product_code) }
        view.findViewById<View>(R.id.main_game_lib_steam_account).setOnClickListener {
            startActivity(Intent(mContext, SteamAccountActivity::class.java))
        }
        view.findViewById<View>(R.id.main_game_lib_request).setOnClickListener { requestGame() }
    }

    override fun initViewAndData() {
    }

    override fun startRequest() {
        mPresenter.loadSteamGameInfo("")
        mPresenter.loadHotProducts()
    }

    private fun requestGame() {
        // Built on first use and kept; later requests reuse it and only replace its listener.
        val dialog = feedbackDialog ?: FeedbackGameDialog(mContext).also { feedbackDialog = it }
        dialog.setListener { type, phone, gameName ->
            if (type == 2) {
                mPresenter.submitFeedback(phone, gameName)
            }
        }
        dialog.showDialog()
    }

    override fun showSteamGameInfo(steamGameInfoBean: SteamGameInfoBean?) {
        // A null bean or list clears the grid; with zero games the empty view shows, and with one
        // or more it is hidden.
        steamAdapter.setNewData(steamGameInfoBean?.list ?: mutableListOf())
        view?.findViewById<View>(R.id.main_game_lib_steam_empty)?.visibility = if (steamAdapter.data.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onFeedbackSubmitted() {
        ToastUtil2.showShort(R.string.main_game_lib_requested)
    }

    override fun showHotProducts(product: MaybeLikeProductBean) {
        // A null list clears the grid instead of keeping the old items.
        hotAdapter.setNewData(product.list ?: mutableListOf())
    }
}
