/*
 * Reports a share-reward event to the server and tells the callback whether it succeeded.
 */
package com.lornelia.cloud.home.api;

import com.lornelia.cloud.bean.BaseEncryptData;
import com.lornelia.cloud.callback.StatusFailCallback;
import com.lornelia.cloud.mode.ApiClient;
import com.lornelia.cloud.mode.ApiResponse;
import com.lornelia.cloud.util.ApiResponseParser;
import com.lornelia.dlbaselib.crypto.CryptoUtil;
import com.lornelia.dlbaselib.crypto.ParamSigner;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForwardApi {

	public Call shareReward(final StatusFailCallback callback) {
		Call<BaseEncryptData> conn;
		Map<String, String> params = new HashMap<>(2);
		params.put("event", "shareReward");
		String sign = ParamSigner.sign(params);
		params.put("auth", CryptoUtil.encode(sign));
		// The signed map passes through CryptoUtil.excludeKey before it is sent, and the reply is
		// decrypted with ApiResponseParser under the same key name.
		conn = ApiClient.getApiService().putforwardState(CryptoUtil.excludeKey(params, "officalNetworkSecret"));
		conn.enqueue(new Callback<BaseEncryptData>() {
			@Override
			public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
				if (callback == null) {
					return;
				}
				// A null response or body, a reply that cannot be parsed, or a transport failure
				// invokes no callback. onStatus is reached only with a parsed reply.
				if (response == null || response.body() == null) {
					return;
				}
				ApiResponse info = ApiResponseParser.decryptApiResponse(response.body(), "officalNetworkSecret");
				if (info == null) {
					return;
				}
				// onStatus receives the server's success flag directly.
				if (!info.isSuccess()) {
					callback.onStatus(false);
				} else {
					callback.onStatus(true);
				}
			}

			@Override
			public void onFailure(Call<BaseEncryptData> call, Throwable t) {

			}
		});
		return conn;
	}
}
