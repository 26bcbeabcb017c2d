package com.lornelia.cloud.api.connect;

import com.lornelia.cloud.bean.Connect;
import com.lornelia.cloud.bean.TestDelayServerData;
import com.lornelia.cloud.data.io.connect.GetIpRes;
import com.lornelia.cloud.data.io.connect.RepairServerRes;
import com.lornelia.cloud.data.io.connect.TestServerRes;
import com.lornelia.cloud.mode.ApiResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The connection calls of the zk API that ConnectApi and ConnectRequests make (signed form maps):
 * the client's IP, the lines, the speed test and repair of a session's machine, and the connect
 * that the queue assistant confirms.
 */
public interface ConnectService {

    @FormUrlEncoded
    @POST("api/index.php/client/client_getIP")
    Call<GetIpRes> getIp(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/index.php/user/list_idc")
    Call<TestDelayServerData> getIdcList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/index.php/serverMange/test_server")
    Call<TestServerRes> doGetTestServerRes(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/index.php/serverMange/repair_server")
    Call<RepairServerRes> doRepairServiceConnect(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/index.php/service/connect_service_by_assist")
    Call<ApiResponse<Connect.Meal>> doConnectServiceByAssist(@FieldMap Map<String, String> params);
}
