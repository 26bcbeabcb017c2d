/*
 * Shows the user's saved game archives, with a list of explanation lines, and lets the user select
 * and delete archives. On start, initViews either asks the presenter to fetch the profile, which
 * then loads the list, or loads the list at once. The presenter answers through showGames and
 * showEmptyState2. The shared isEditMode flag is switched from the title bar or the cancel button.
 * Delete first checks that a row is selected and opens a confirm dialog. The dialog's listener
 * fills request.games and calls deleteArchives, and on success the checked rows are reported and
 * removed.
 */
package com.lornelia.cloud.app.archivemanagement

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.OnClick
import com.lornelia.cloud.R
import com.lornelia.cloud.app.archivemanagement.adapter.ExplainAdapter
import com.lornelia.cloud.app.archivemanagement.adapter.GameListAdapter
import com.lornelia.cloud.app.archivemanagement.bean.requestbean.ArchiveManagementRequest
import com.lornelia.cloud.app.archivemanagement.bean.responsebean.Game
import com.lornelia.cloud.core.base.BaseAcitivity
import com.lornelia.cloud.util.AnalyticsEvents
import com.lornelia.cloud.util.MineInfoManager
import com.lornelia.cloud.wiget.dialog.AgreementDialog
import com.lornelia.dlbaselib.util.ToastUtils

class ArchiveManagementActivity : BaseAcitivity<ArchiveManagementPresenter>(), ArchiveManagementContract.ArchiveManagementView, View.OnClickListener {

    @BindView(R.id.archive_management_ll_action_btn)
    lateinit var archive_management_ll_action_btn:LinearLayout
    @BindView(R.id.archive_management_recyclerview_explain)
    lateinit var archive_management_recyclerview_explain: RecyclerView
    @BindView(R.id.archive_management_recyclerview_list)
    lateinit var archive_management_recyclerview_list: RecyclerView
    @BindView(R.id.archive_management_tv_no_list_data)
    lateinit var archive_management_tv_no_list_data: TextView

    /**
     * Item taps toggle a row's check only while this is true. The title bar handler and the cancel
     * button keep it in step with the right-hand title text, the adapter mode and the action bar
     * visibility.
     */
    var isEditMode = false
    /**
     * The same request object is used for the direct list load and for deletion. Each confirmed
     * delete overwrites its games field.
     */
    val request = ArchiveManagementRequest()
    val gameListAdapter = GameListAdapter()

    /**
     * Built on first access rather than at construction, because it needs the activity as its
     * context.
     */
    val loadingDialog: AgreementDialog by lazy { AgreementDialog(this) }

    override fun getLayoutId(): Int = R.layout.activity_archive_management

    override fun initViews(savedInstanceState: Bundle?) {
        val explainAdapter = ExplainAdapter(mPresenter.getExplainItems())
        archive_management_recyclerview_explain.adapter = explainAdapter
        archive_management_recyclerview_list.adapter = gameListAdapter
        // If the profile is missing or has an empty uname, fetchMineInfo loads it and then
        // requests the list itself. Otherwise the list is queried right away with this activity's
        // request.
        if (MineInfoManager.instance.getMineInfo()==null || MineInfoManager.instance.getMineInfo()?.uname.isNullOrEmpty()){
            mPresenter.fetchMineInfo()
        }else{
            mPresenter.loadArchiveList(request)
        }
    }

    override fun initViewClick() {
        super.initViewClick()
        gameListAdapter.setOnItemClickListener { adapter, view, position ->
            if (isEditMode) {
                gameListAdapter.toggleChecked(position)
            }
        }
        mTitleBar.setOnTitleBarClickListener { view, action, urlString ->
            when (action) {
                2 -> finish()
                // These action values all toggle edit mode, but only when the list has rows. For
                // example, the first tap goes from false to true, shows "取消" and the action bar,
                // and a second tap reverses it.
                3, 4, 6, 7 -> {
                    if (gameListAdapter.data.isEmpty()) {
                        ToastUtils.show("没有数据可编辑")
                        return@setOnTitleBarClickListener
                    }
                    isEditMode = !isEditMode
                    mTitleBar.getmTvRight().text = if (isEditMode) "取消" else "编辑"
                    gameListAdapter.setEditModeAndReset(isEditMode)
                    archive_management_ll_action_btn.visibility = if (isEditMode) View.VISIBLE else View.GONE
                }
            }
        }
        // 2 confirms deleting the checked archives
        loadingDialog.setListener {
            if (it == 2) {
                // For example, with three games where the second and third are checked, games
                // becomes those two names in list order.
                request.games = gameListAdapter.data.filter { it.checked }.map { it.gameName }
                mPresenter.deleteArchives(request)
            }
        }
    }

    @OnClick(R.id.archive_management_tv_action_cancel, R.id.archive_management_tv_action_del)
    override fun onClick(view: View) {
        when (view.id) {
            R.id.archive_management_tv_action_cancel -> {
                isEditMode = false
                gameListAdapter.setEditModeAndReset(isEditMode)
                mTitleBar.getmTvRight().text =  "编辑"
                archive_management_ll_action_btn.visibility = View.GONE
            }
            R.id.archive_management_tv_action_del -> {
                //check
                if(gameListAdapter.data.indexOfFirst { it.checked } == -1){
                    ToastUtils.show("请先选择要删除的存档")
                    return
                }
                loadingDialog.show()
            }
        }
    }

    override fun showGames(games: List<Game>?) {
        // A null or empty result hides the list and shows the no-data text. The adapter data is
        // not replaced, so the edit-mode check keeps using the previous rows.
        if(!games.isNullOrEmpty()){
            archive_management_recyclerview_list.visibility = View.VISIBLE
            archive_management_tv_no_list_data.visibility = View.GONE
            gameListAdapter.setNewData(games)
        }else{
            archive_management_recyclerview_list.visibility = View.GONE
            archive_management_tv_no_list_data.visibility = View.VISIBLE
        }
    }

    override fun showEmptyState2(isSuccess: Boolean) {
        if (isSuccess){
            showToast("删除成功")
            // Runs before the removal because it reads the checked flags from the current rows.
            // The extra is null when the launching intent lacks it.
            gameListAdapter.data.filter { it.checked }.forEach { AnalyticsEvents.reportArchiveDeleted(it.gameName, intent?.getStringExtra("KEY_GAME_SAVE_POSITION")) }
            // Collects the indices of checked rows. For example, rows 0 and 2 checked give [0, 2].
            // When isSuccess is false, nothing here runs and the presenter shows the failure
            // toast.
            gameListAdapter.removePositions(gameListAdapter.data.mapIndexed { index, game -> if (game.checked) index else  null }
                .filterNotNull())

        }
    }

    override fun showToast(message: String?) {
        Toast.makeText(this, message,  Toast.LENGTH_LONG).show()
    }
}
