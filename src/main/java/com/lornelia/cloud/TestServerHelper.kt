/*
 * Runs a network test behind a progress dialog. The caller's server beans are converted into the
 * SpeedListRes shape that the test manager takes, a new manager is prepared with that data, and a
 * non-cancelable dialog is built whose confirm button stops the tests. Each status update from the
 * manager moves the dialog's progress and is passed to the caller's block together with the
 * dialog. Only status 3 serializes a result for the block.
 */
package com.lornelia.cloud

import android.content.Context
import com.lornelia.base.util.GsonHelper
import com.lornelia.cloud.app.testserver.testnetwork.TestNetworkManager
import com.lornelia.cloud.app.testserver.testnetwork.TestServerRx
import com.lornelia.cloud.app.testserver.widget.CloudComputerTestServerDialog
import com.lornelia.cloud.bean.TransferSpeedList
import com.lornelia.cloud.data.io.connection.SpeedListRes
import com.lornelia.cloud.util.StatisticsReporter
import com.lornelia.gamestream.core.utils.GSLog

/**
 * Holds one dialog reference at a time. Each startTest call replaces it, and the update callbacks
 * use their own local dialog rather than this field.
 */
object TestServerHelper {

    private var dialog: CloudComputerTestServerDialog? = null

    /**
     * JSON array text whose per-entry keys match the bean fields that toSpeedListRes copies.
     */
    val testServerJson = " [\n" +
            "            {\n" +
            "                \"domain\": \"https://www.baidu.com/\",\n" +
            "                \"port\": 3487,\n" +
            "                \"port_ssl\": 5349,\n" +
            "                \"innerip\": \"1.23.2\",\n" +
            "                \"realip\": \"1.1.1.1\",\n" +
            "                \"idcid\": 0,\n" +
            "                \"name\": \"华北10\",\n" +
            "                \"id\": 2\n" +
            "            },\n" +
            "            {\n" +
            "                \"domain\": \"https://bc.example/\",\n" +
            "                \"port\": 3487,\n" +
            "                \"port_ssl\": 5349,\n" +
            "                \"innerip\": \"203.0.113.3\",\n" +
            "                \"realip\": \"203.0.113.3\",\n" +
            "                \"idcid\": 0,\n" +
            "                \"name\": \"西南2\",\n" +
            "                \"id\": 3\n" +
            "            }\n" +
            "        ]"

    /**
     * Builds a response holding exactly one ListResponse, whose idc_list has one IdcListResponse
     * per bean in input order. An empty input gives one ListResponse with an empty idc_list. The
     * input list is only read.
     */
    @JvmStatic
    fun toSpeedListRes(list: ArrayList<TransferSpeedList.Bean>): SpeedListRes {
        val data = SpeedListRes()
        val tempList = ArrayList<SpeedListRes.IdcListResponse>()
        list.forEach {
            tempList.add(SpeedListRes.IdcListResponse().also { idc->
                idc.doamin = it.domain
                idc.port = it.port
                idc.port_ssl = it.port_ssl
                idc.innerip = it.innerip
                idc.realip = it.realip
                idc.idcid = it.idcid
                idc.name = it.name
                idc.id = it.id
                // Every entry gets the same delay string, whatever the bean holds.
                idc.delay = "88"
            })
        }
        // The single-element outer list gives the nested list then idc_list layout that startTest
        // passes to prepareTestNetwork.
        val res = SpeedListRes.ListResponse()
        res.idc_list = tempList
        val tempList2 = ArrayList<SpeedListRes.ListResponse>()
        tempList2.add(res)
        data.list = tempList2

        return data
    }


    /**
     * The block gets the dialog, a result string and the raw status for statuses 1 to 4. Any other
     * status is only logged. Each call makes its own manager and dialog, so separate calls run
     * separate tests.
     */
    @JvmStatic
    fun startTest(
        mContext: Context,
        list: ArrayList<TransferSpeedList.Bean> = ArrayList(),
        block: (dialog:CloudComputerTestServerDialog?, result:String, status:Int) -> Unit
    ) {

        val manager = TestNetworkManager()
        // The list is converted and handed over before the listener is attached, and the two
        // boolean flags are passed as they stand.
        manager.prepareTestNetwork(toSpeedListRes(list), false, true)

        val bd = CloudComputerTestServerDialog(mContext)
        // Because the dialog is non-cancelable, back presses do not close it, so the confirm
        // listener below is the way out that is wired here.
        bd.setCancelable(false)
        bd.setListener(object : CloudComputerTestServerDialog.OnConfirmListener {
            override fun onConfirm() {
                // The listener is cleared before cancelTests, so the manager no longer references
                // this callback while it cancels.
                manager.listener = null
                manager.cancelTests()
                StatisticsReporter.buildTestResultParams("3")
            }
        })
        bd.create()
        // Callbacks use the local dialog, so a later startTest does not redirect this
        // manager's updates to the newer dialog.
        dialog = bd

        manager.listener = object : TestNetworkManager.OnTestUpdateListener {
            override fun onUpdate(
                status: Int,
                progress: Int,
                response: SpeedListRes.IdcListResponse?,
                list: ArrayList<SpeedListRes.IdcListResponse>?
            ) {
                GSLog.info("-onTestNetworkResult--> status = $status ,progress = $progress")

                // The branch depends only on status. The response and list supplied by the manager
                // are ignored. Status 1 sets the bar to 0 whatever progress says.
                when (status) {
                    1 -> {
                        bd.setProgress(0)
                        block(bd, "",status)
                    }
                    2 -> {
                        bd.setProgress(progress)
                        block(bd, "",status)
                    }
                    3 -> {
                        bd.setProgress(progress)
                        val gson = GsonHelper.getGson()
                        // When getSpeedList(true) returns null, an empty string is serialized in
                        // its place, so the block still gets a JSON string for status 3.
                        val getSpeedListRes = TestServerRx.getSpeedList(true)
                        block(bd, gson.toJson(getSpeedListRes?:""),status)
                    }
                    // Status 4 leaves the progress bar unchanged and passes an empty result.
                    4 -> {
                        block(bd, "",status)
                    }
                }
            }
        }

    }

}
