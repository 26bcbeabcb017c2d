/*
 * Loads the discover list with fixed query fields plus the cached list's last modify time, signed
 * into "auth" after every other field. Results go to a FoundListCallback. Transport failures
 * report false with the exception text, HTTP errors report false with an empty message, and server
 * refusals report true with the server's message.
 */
package com.lornelia.cloud.home.api;

import com.lornelia.base.io.exception.DLException;
import com.lornelia.cloud.bean.Found;
import com.lornelia.cloud.callback.FoundListCallback;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.mode.ApiClient;
import com.lornelia.cloud.mode.ApiResponse;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.dlbaselib.crypto.CryptoUtil;
import com.lornelia.dlbaselib.crypto.ParamSigner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiscoverApi {

	public Call getDiscoverList(FoundListCallback callback) {
		Call<ApiResponse<List<Found>>> conn;
		Map<String, String> params = new HashMap<>(5);
		params.put("op_type", "get_discoverList");
		params.put("video_listType", "1");
		params.put("mark", "21");
		// Sending the cache time stored under "Found_Key" tells the server which cached list the
		// client already holds.
		String cacheUpdateTime = AppCache.getCacheLastModifyTime("Found_Key");
		params.put("last_modify_time", cacheUpdateTime);
		String sign = ParamSigner.sign(params);
		params.put("auth", CryptoUtil.encode(sign));
		conn = ApiClient.getApiService().getFound(params);
		conn.enqueue(new Callback<ApiResponse<List<Found>>>() {
			@Override
			public void onFailure(Call<ApiResponse<List<Found>>> call, Throwable t) {
				if (callback != null) {
					// DLException turns the throwable into a message for display.
					String msg = DLException.getException(DalongApplication.getAppContext(),t).getExceptionMsg();
					callback.onFlagResult(false, true, msg);
				}
			}

			@Override
			public void onResponse(Call<ApiResponse<List<Found>>> call, Response<ApiResponse<List<Found>>> response) {
				if (callback == null) {
					return;
				}
				if (!response.isSuccessful() || response.body() == null) {
					callback.onFlagResult(false, true, "");
					return;
				}
				ApiResponse<List<Found>> info = response.body();
				if (!info.isSuccess()) {
					callback.onFlagResult(true, true, info.getMsg());
					return;
				}
				// Only status 100 delivers data; any other successful status produces no callback
				// at all.
				if (info.getStatus() == 100) {
					callback.onFound(info.getData(), info);
				}
			}
		});
		return conn;
	}

}
