/*
 * Home-screen control requests: the novice-guide flag, the feature switches and the user's queue
 * info. Each method signs its parameters into "auth" after all other fields are set, enqueues the
 * Retrofit call and returns it so the caller can cancel. The novice-guide reply arrives encrypted
 * and is decrypted and parsed here before it reaches the callback; Retrofit parses the other two
 * replies directly. Every failure path reports false with an empty message, so callers cannot tell
 * transport errors from server refusals.
 */
package com.lornelia.cloud.home.api;

import android.text.TextUtils;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.bean.BaseEncryptData;
import com.lornelia.cloud.bean.PartnerData;
import com.lornelia.cloud.bean.QueueInfo;
import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.bean.SwitchControlBean;
import com.lornelia.cloud.callback.CodeMessagesCallback;
import com.lornelia.cloud.callback.QueueInfoCallback;
import com.lornelia.cloud.callback.SwitchControlCallback;
import com.lornelia.cloud.mode.ApiClient;
import com.lornelia.cloud.mode.ApiResponse;
import com.lornelia.cloud.util.ChannelUtil;
import com.lornelia.cloud.util.PartnerUtil;
import com.lornelia.cloud.util.SpHelper;
import com.lornelia.dlbaselib.crypto.CryptoUtil;
import com.lornelia.dlbaselib.crypto.ParamSigner;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.walle.WalleChannelReader;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ControlApi {

	/**
	 * Requests with client_type "1". The signed map passes through CryptoUtil.excludeKey with the
	 * same key name that is later used to decrypt the reply.
	 */
	public Call getNoviceGuideState(final CodeMessagesCallback callback) {
		Call<BaseEncryptData> conn;
		Map<String, String> param = new HashMap<>(2);
		param.put("client_type", "1");
		param.put("auth", CryptoUtil.encode(ParamSigner.sign(param)));
		conn = ApiClient.getApiService().isShowNoviceGuide(CryptoUtil.excludeKey(param, "officalNetworkSecret"));
		conn.enqueue(new Callback<BaseEncryptData>() {
			@Override
			public void onFailure(Call<BaseEncryptData> call, Throwable t) {
				if (callback != null) {
					callback.onCodeResult(-1, false, "");
				}
			}

			@Override
			public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
				if (callback == null) {
					return;
				}
				BaseEncryptData body = response.body();
				if (!response.isSuccessful() || body == null || body.getData() == null) {
					callback.onCodeResult(-1, false, "");
					return;
				}
				// The data field holds an encrypted JSON string; if decryption returns null, the
				// request is reported as failed.
				String userInfo = CryptoUtil.decrypt(body.getData(), "officalNetworkSecret");
				if (userInfo == null) {
					callback.onCodeResult(-1, false, "");
					return;
				}
				// TypeToken keeps the generic type ApiResponse<SimpleResult>, which Gson could not
				// recover from a plain class literal.
				Type type = new TypeToken<ApiResponse<SimpleResult>>() {
				}.getType();
				ApiResponse<SimpleResult> info = new Gson().fromJson(userInfo, type);
				if (info.isSuccess() && info.getData() != null) {
					SimpleResult data = info.getData();
					// Only the status field of the decoded result is handed on.
					callback.onCodeMessages(data.getStatus());
				} else {
					callback.onCodeResult(-1, false, "");
				}
			}
		});
		return conn;
	}

	public Call getSwitchControl(final SwitchControlCallback callback) {
		Call<ApiResponse<SwitchControlBean>> conn;
		PartnerData partnerData = PartnerUtil.getPartnerData(AppInfo.getContext());
		Map<String, String> params = new HashMap<>(3);
		// The partner appkey is sent only when both the partner id and the appkey are non-empty;
		// otherwise the request carries just the channel.
		boolean containsPartner = partnerData != null && !TextUtils.isEmpty(partnerData.getPartnalId()) && !TextUtils.isEmpty(partnerData.getAppKey());
		if (containsPartner) {
			params.put("appkey", partnerData.getAppKey());
		}
		String channelCode = WalleChannelReader.getChannel(AppInfo.getContext());
		// Falls back to ChannelUtil only when Walle returns null; an empty channel string is sent
		// unchanged.
		if (channelCode == null) {
			channelCode = ChannelUtil.getChannel(AppInfo.getContext());
		}
		params.put("channelCode", channelCode);
		// Signed after appkey and channelCode are set, so both are covered.
		String sign = ParamSigner.sign(params);
		params.put("auth", CryptoUtil.encode(sign));
		conn = ApiClient.getApiService().getSwitchControl(params);
		conn.enqueue(new Callback<ApiResponse<SwitchControlBean>>() {
			@Override
			public void onFailure(Call<ApiResponse<SwitchControlBean>> call, Throwable t) {
				if (callback != null) {
					callback.onResult(false, "");
				}

			}

			@Override
			public void onResponse(Call<ApiResponse<SwitchControlBean>> call, Response<ApiResponse<SwitchControlBean>> response) {
				if (callback == null) {
					return;
				}
				// Missing data in the body counts as failure, the same as an HTTP error.
				if (!response.isSuccessful() || response.body() == null ||
						response.body().getData() == null) {
					callback.onResult(false, "");
				} else {
					callback.onSwitchControl(response.body().getData());
				}
			}
		});
		return conn;
	}

	public Call getQueueInfo(final QueueInfoCallback callback) {
		Call<ApiResponse<QueueInfo>> conn;
		Map<String, String> params = new HashMap<>();
		String username = SpHelper.get(AppInfo.getContext(), "UserPhoneNum", "");
		params.put("uname", username);
		String sign = ParamSigner.sign(params);
		params.put("auth", CryptoUtil.encode(sign));
		// Unlike the other two methods here, this uses the user API service, with the stored phone
		// number sent as uname.
		conn = ApiClient.getUserApiService().getQueueInfo(params);
		conn.enqueue(new Callback<ApiResponse<QueueInfo>>() {
			@Override
			public void onFailure(Call<ApiResponse<QueueInfo>> call, Throwable t) {
				if (callback != null) {
					callback.onResult(false, "");
				}
			}

			@Override
			public void onResponse(Call<ApiResponse<QueueInfo>> call, Response<ApiResponse<QueueInfo>> response) {
				if (callback == null) {
					return;
				}
				if (!response.isSuccessful() || response.body() == null ||
						response.body().getData() == null) {
					callback.onResult(false, "");
					return;
				}
				callback.onQueueInfo(response.body().getData());
			}
		});
		return conn;
	}
}
