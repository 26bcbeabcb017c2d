/*
 * Serves the archive screen: it supplies the static explanation text, loads the user profile, and
 * queries and deletes archives over the network, reporting results back to the view. Every request
 * goes through addHttpSubscribe with a CommonSubscriber. The list and delete calls show a prompt
 * dialog first and hide it in both onNext and onError. fetchMineInfo chains three steps: it stores
 * the VIP status and profile, requests the page modules, then loads the archive list for the
 * returned uname.
 */
package com.lornelia.cloud.app.archivemanagement

import app.config.SettingsHolder
import com.lornelia.cloud.app.archivemanagement.bean.requestbean.ArchiveManagementRequest
import com.lornelia.cloud.app.archivemanagement.bean.responsebean.Game
import com.lornelia.cloud.bean.ListBean
import com.lornelia.cloud.bean.MineInfoBean
import com.lornelia.cloud.bean.MineModuleBean
import com.lornelia.cloud.components.CommonSubscriber
import com.lornelia.cloud.core.base.BasePresenter
import com.lornelia.cloud.util.AnalyticsEvents
import com.lornelia.cloud.util.ApiClient
import com.lornelia.cloud.util.CacheCleaner
import com.lornelia.cloud.util.ChannelHelper
import com.lornelia.cloud.util.MineInfoManager
import com.lornelia.cloud.exception.ApiException
import response.ApiResponse2

class ArchiveManagementPresenter: BasePresenter<ArchiveManagementContract.ArchiveManagementView>(), ArchiveManagementContract.ArchiveManagementPresenter {

    /**
     * Builds six numbered lines as a new list on each call, which the activity hands to
     * ExplainAdapter.
     */
    fun getExplainItems(): ArrayList<String> {
        return arrayListOf<String>().apply {
            add("1、所有“支持存档”的游戏在注销机器后会自动上传存档，并在下次游玩时自动载入，无需手动操作。")
            add("2、部分游戏需要手动存档，请确认游戏退出前是否保存了游戏进度。")
            add("3、存档上传完成后会更新最后上传时间，你可以查看最后时间是否更新以后，再注销机器（避免意外丢失）。")
            add("4、存档目前没有保存时间限制，但存档越多会导致加载速度越慢，请定时清理无用的存档文件。")
            add("5、删除存档会导致该游戏存档完全消失，无法恢复。")
            add("6、若发现存档丢失的情况，请及时联系客服查看。")
        }
    }

    fun requestMinePageModule(isVip:String){
        // The third argument is "1" when SettingsHolder.getLabel() equals "a", else "2".
        // MineModuleSubscriber handles the reply.
        addHttpSubscribe(businessCenterApi.getMinePageModule(ChannelHelper.getChannelId(),isVip, if ("a" == SettingsHolder.getLabel()) "1" else "2"), MineModuleSubscriber())
    }

    fun fetchMineInfo() {
        addHttpSubscribe(businessCenterApi.getMinePageInfo(ChannelHelper.getChannelId()),
            object : CommonSubscriber<ApiResponse2<MineInfoBean>>() {
                public override fun onNext(result: ApiResponse2<MineInfoBean>) {
                    // An error response stores nothing, and the archive list is never requested on
                    // this path.
                    if (result.isError) {
                        return
                    }
                    CacheCleaner.putString(
                        "IsHaveAuthority_Key",
                        result.data?.vip_status.toString() + ""
                    )
                    MineInfoManager.instance.saveMineInfo(result.data)
                    //请求模块列表
                    requestMinePageModule(result.data?.vip_status.toString())
                    // Uses a new request whose uname comes from the response, or "" when it is
                    // absent, not the activity's request object.
                    loadArchiveList(ArchiveManagementRequest().apply { uname = result.data?.uname ?: "" })
                }
            })
    }

    override fun loadArchiveList(gameSaveRequest: ArchiveManagementRequest){
        mView?.showPromptDialog("");
        addHttpSubscribe(ApiClient.getJinglingApi().queryGames(gameSaveRequest), object : CommonSubscriber<ApiResponse2<List<Game>>>() {
            override fun onError(e: Throwable) {
                super.onError(e)
                mView?.hidePromptDialog()
                // An ApiException puts its code and message in both the toast and the analytics
                // call. Other failures show a fixed message and log the exception message, falling
                // back to that fixed text when the message is null or empty.
                if (e is ApiException) {
                    AnalyticsEvents.buildErrorParams("存档管理报错(查询列表)", e.code.toString(), e.message)
                    mView?.showToast("查询存档列表接口报错----code:"+e.code+"----msg:"+e.message)
                }else{
                    mView?.showToast("查询失败： 存档查询失败，请稍后重试！")
                    AnalyticsEvents.buildErrorParams("存档管理报错(查询列表)", "", e.message.takeUnless { it.isNullOrEmpty() } ?: "查询失败： 存档查询失败，请稍后重试！")
                }
            }

            override fun onNext(t: ApiResponse2<List<Game>>) {
                mView?.hidePromptDialog()
                // On an error response the view gets only the failure toast, and showGames is not
                // called.
                if (t.isError) {
                    mView?.showToast("查询失败： 存档查询失败，请稍后重试！")
                    return
                }
                // data may be null, which showGames treats the same as an empty list.
                mView?.showGames(t.data)
                mView?.showToast("查询成功")
            }
        })
    }

    override fun deleteArchives(gameSaveRequest: ArchiveManagementRequest) {
        mView?.showPromptDialog("");
        addHttpSubscribe(ApiClient.getJinglingApi().deleteGames(gameSaveRequest), object : CommonSubscriber<ApiResponse2<Any>>() {
            override fun onError(e: Throwable) {
                super.onError(e)
                mView?.hidePromptDialog()
                // Reports failure to the view, which in the activity leaves the rows and their
                // checks as they were.
                mView?.showEmptyState2(false)
                if (e is ApiException) {
                    AnalyticsEvents.buildErrorParams("存档管理报错(删除存档)", e.code.toString(), e.message)
                    mView?.showToast("删除存档接口报错----code:"+e.code+"----msg:"+e.message)
                }else{
                    mView?.showToast("删除失败: 存档删除失败，请稍后重试！")
                    AnalyticsEvents.buildErrorParams("存档管理报错(删除存档)", "", e.message.takeUnless { it.isNullOrEmpty() } ?: "删除失败: 存档删除失败，请稍后重试！")
                }
            }

            override fun onNext(t: ApiResponse2<Any>) {
                mView?.hidePromptDialog()
                if (t.isError) {
                    mView?.showEmptyState2(false)
                    mView?.showToast("删除失败: 存档删除失败，请稍后重试！")
                    return
                }
                // Success lets the view report and then remove the checked rows locally, without
                // reloading the list.
                mView?.showEmptyState2(true)
            }
        })
    }

    /**
     * A nested class rather than inner, so it holds no presenter reference. It stores modules only
     * for non-error responses.
     */
    class MineModuleSubscriber : CommonSubscriber<ApiResponse2<ListBean<MineModuleBean>>>() {
        override fun onNext(t: ApiResponse2<ListBean<MineModuleBean>>) {
            if (!t.isError) {
                MineInfoManager.instance.saveMineModules(t)
            }
        }
    }
}
