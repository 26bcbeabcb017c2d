/*
 * Home product requests: the text banner list, the often-used product list and the service kinds
 * list. Each method fills its parameters, signs them into "auth" last, enqueues the Retrofit call
 * and returns it for cancelling. getOftenUsedProducts chooses the service, the parameters and the
 * result type by login state. getServiceKinds can answer from AppCache when the server reports
 * that the cached kinds are unchanged. Errors go through onResult, and the meaning of its first
 * argument differs by method and by kind of failure.
 */
package com.lornelia.cloud.home.api;

import android.text.TextUtils;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.cloud.App;
import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.AdText;
import com.lornelia.cloud.bean.KindsData;
import com.lornelia.cloud.bean.ProductCode;
import com.lornelia.cloud.bean.Products;
import com.lornelia.cloud.callback.AdTextsCallback;
import com.lornelia.cloud.callback.ProductCallback;
import com.lornelia.cloud.callback.ServiceTypesCallback;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.mode.ApiClient;
import com.lornelia.cloud.mode.ApiResponse;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.cloud.util.UserConfig;
import com.lornelia.dlbaselib.crypto.CryptoUtil;
import com.lornelia.dlbaselib.crypto.ParamSigner;

import app.date.AppLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductApi {
	/**
	 * last_modify_time is always sent empty; visual_group is "1" for the first visual group and
	 * "2" otherwise.
	 */
	public Call getAdTextList(final AdTextsCallback callback) {
		Map<String, String> params = new HashMap<>(4);
		params.put("op_type", "get_textBannerList");
		params.put("last_modify_time", "");
		params.put("visual_group", UserConfig.isFirstVisualGroup() ? "1" : "2");
		String sign = ParamSigner.sign(params);
		String auth = CryptoUtil.encode(sign);
		params.put("auth", auth);
		Call<ApiResponse<List<AdText>>> conn = ApiClient.getApiService().getAdText(params);
		conn.enqueue(new Callback<ApiResponse<List<AdText>>>() {
			@Override
			public void onFailure(Call<ApiResponse<List<AdText>>> call, Throwable t) {
				if (callback != null) {
					String msg = DLException.getException(DalongApplication.getAppContext(), t).getExceptionMsg();
					// A transport failure reports false with a message built by DLException; HTTP
					// errors and server refusals below report true.
					callback.onResult(false, msg);
				}
			}

			@Override
			public void onResponse(Call<ApiResponse<List<AdText>>> call, Response<ApiResponse<List<AdText>>> response) {
				if (!response.isSuccessful() || response.body() == null) {
					if (callback != null) {
						callback.onResult(true, AppInfo.getContext().getString(R.string.server_err));
					}
					return;
				}
				ApiResponse<List<AdText>> info = response.body();
				if (callback == null) {
					return;
				}
				if (info.isSuccess()) {
					callback.onAdTexts(info.getData(), info);
				} else {
					callback.onResult(true, info.getMsg());
				}
			}
		});
		return conn;
	}

	/**
	 * When loginState equals "visitor", the request uses the public service and yields Products.
	 * Any other value, including null, takes the member path on the user service and yields
	 * ProductCodes.
	 */
	public Call getOftenUsedProducts(String loginState, String userName, String token, int versionCode, final ProductCallback callback) {
		// Declared raw so that either branch's differently typed call can be assigned here and
		// returned.
		Call conn;
		Map<String, String> params = new HashMap<>();
		if ("visitor".equals(loginState)) {
			params.put("op_type", "get_commonproList");
			params.put("source", "1");
			params.put("device", "2");
			String sign = ParamSigner.sign(params);
			String auth = CryptoUtil.encode(sign);
			params.put("auth", auth);
			conn = ApiClient.getApiService().getOfenUsedProducts(params);
			conn.enqueue(new Callback<ApiResponse<List<Products>>>() {
				@Override
				public void onFailure(Call<ApiResponse<List<Products>>> call, Throwable t) {
					if (callback != null) {
						String msg = DLException.getException(DalongApplication.getAppContext(), t).getExceptionMsg();
						callback.onResult(false, msg);
					}
				}

				@Override
				public void onResponse(Call<ApiResponse<List<Products>>> call, Response<ApiResponse<List<Products>>> response) {
					if (callback == null) {
						return;
					}
					if (!response.isSuccessful() || response.body() == null) {
						callback.onResult(true, AppInfo.getContext().getString(R.string.server_err));
						return;
					}
					ApiResponse<List<Products>> info = response.body();
					if (!info.isSuccess()) {
						callback.onResult(true, info.getMsg());
						return;
					}
					callback.onProducts(info.getData());
				}
			});
		} else {
			// The encoding entry is part of the parameter map, so it is signed along with uname,
			// token, mark, view and versioncode.
			params.put("Accept-Encoding", "gzip, deflate");
			params.put("uname", userName);
			params.put("token", token);
			params.put("mark", "1");
			params.put("view", "index");
			// versionCode is sent as decimal text, e.g. 130 becomes "130".
			params.put("versioncode", versionCode + "");
			String sign = ParamSigner.sign(params);
			String auth = CryptoUtil.encode(sign);
			params.put("auth", auth);
			conn = ApiClient.getUserApiService().getOfenUsedProducts(params);
			conn.enqueue(new Callback<ApiResponse<List<ProductCode>>>() {
				@Override
				public void onFailure(Call<ApiResponse<List<ProductCode>>> call, Throwable t) {
					// Logs the failure before reporting it; only the member branch does this.
					AppLog.log("kai", "getOfenUsed Member err:" + t.getMessage());
					if (callback != null) {
						String msg = DLException.getException(DalongApplication.getAppContext(), t).getExceptionMsg();
						callback.onResult(false, msg);
					}
				}

				@Override
				public void onResponse(Call<ApiResponse<List<ProductCode>>> call, Response<ApiResponse<List<ProductCode>>> response) {
					if (callback == null) {
						return;
					}
					if (!response.isSuccessful() || response.body() == null) {
						callback.onResult(true, AppInfo.getContext().getString(R.string.server_err));
						return;
					}
					ApiResponse<List<ProductCode>> info = response.body();
					if (!info.isSuccess()) {
						// A refused member request calls onAction with no message, unlike the
						// visitor branch.
						callback.onAction();
					} else {
						int code = info.getStatus();
						// The status is compared as text: status 102 gives "102" and ends in
						// onFinish with no data, while every other successful status delivers the
						// product codes.
						if ("102".equals(code + "")) {
							callback.onFinish();
						} else {
							callback.onProductCodes(info.getData());
						}
					}
				}
			});
		}
		return conn;
	}

	/**
	 * Requests the first page of up to eight service kinds with get_whole set. The username is
	 * added only when loginState is exactly "member".
	 */
	public Call getServiceKinds(String loginState, String userName, final ServiceTypesCallback callback) {
		Call<KindsData> conn = null;
		Map<String, String> params = new HashMap<>();
		params.put("op_type", "get_servicesList");
		params.put("pagesize", "8");
		params.put("page", "0");
		params.put("source", "1");
		params.put("device", "2");
		params.put("get_whole", "1");
		// versi_type is sent only when App.getEmptyString() returns non-empty text.
		if (!TextUtils.isEmpty(App.getEmptyString())) {
			params.put("versi_type", App.getEmptyString());
		}
		// The cached kinds' last modify time is sent so the server can answer 101 when nothing has
		// changed.
		String lastModifyTime = AppCache.getCacheLastModifyTime(AppCache.getKindsKey());
		params.put("last_modify_time", lastModifyTime);
		if ("member".equals(loginState)) {
			params.put("username", userName);
		}
		String sign = ParamSigner.sign(params);
		params.put("auth", CryptoUtil.encode(sign));
		conn = ApiClient.getApiService().getServiceKinds(params);
		conn.enqueue(new Callback<KindsData>() {
			@Override
			public void onFailure(Call<KindsData> call, Throwable t) {
				if (callback != null) {
					String msg = AppInfo.getContext().getString(R.string.net_timeOut);
					// Unlike the other methods here, a transport failure reports true, with the
					// timeout text.
					callback.onResult(true, msg);
				}
			}

			@Override
			public void onResponse(Call<KindsData> call, Response<KindsData> response) {
				if (callback == null) {
					return;
				}
				if (!response.isSuccessful() || response.body() == null) {
					callback.onResult(true, AppInfo.getContext().getString(R.string.server_err));
					return;
				}
				KindsData data = response.body();
				if (!data.isSuccess()) {
					callback.onResult(true, data.getMsg());
					return;
				}
				if (data.getStatus() == 100 && data.getData() != null) {
					// Fresh data is passed together with the full response as the second argument.
					callback.onServiceTypes(data.getData(), data);
				} else if (data.getStatus() == 101) {//相同直接使用缓存中的
					// Status 101 serves the AppCache copy with null as the response; if the cache
					// holds no data, no callback is made.
					if (AppCache.getKindsData() != null && AppCache.getKindsData().getData() != null) {
						callback.onServiceTypes(AppCache.getKindsData().getData(), null);
					}
				} else {
					// Any other status, or status 100 without data, reports a server error.
					callback.onResult(true, AppInfo.getContext().getString(R.string.server_err));
				}
			}
		});
		return conn;
	}
}
