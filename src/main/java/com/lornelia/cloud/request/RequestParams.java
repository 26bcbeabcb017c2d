/*
 * Builds form parameters for service calls. A mutable string map is filled through static
 * factories and chained put methods, then finished either as a signed map or as a multipart body.
 * Signing adds an "auth" entry computed from all entries present at that moment, so every put must
 * happen before getSignedParams, signWith or buildMultipartBody is called.
 */
package com.lornelia.cloud.request;

import com.lornelia.cloud.util.SpHelper;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.UserConfig;
import com.lornelia.dlbaselib.crypto.CryptoUtil;
import com.lornelia.dlbaselib.crypto.ParamSigner;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestParams {
    /**
     * Backs every put. As a HashMap it keeps no entry order, so multipart fields go out in hash
     * order.
     */
    private Map<String, String> params = new HashMap<>();

    private RequestParams() {
    }

    public static RequestParams of(String... keyValuePairs) {
        HashMap<String, String> map = new HashMap<>();
        // An empty or odd-length argument list yields an empty instance and drops every pair, not
        // just the unmatched last key. For example, of("a","1","b") gives an empty map.
        if (keyValuePairs.length == 0 || keyValuePairs.length % 2 != 0) {
            return ofMap(map);
        }
        // i advances twice per pass, once inside the put. So ("a","1","b","2") maps a to 1 and b
        // to 2, and a repeated key keeps its last value.
        for (int i = 0; i < keyValuePairs.length; i++) {
            map.put(keyValuePairs[i++], keyValuePairs[i]);
        }
        return ofMap(map);
    }

    /**
     * Copies the caller's entries into a fresh instance, so later puts do not touch the original
     * map.
     */
    public static RequestParams ofMap(Map<String, String> params) {
        RequestParams requestParams = new RequestParams();
        requestParams.putParams(params);
        return requestParams;
    }

    private MultipartBody.Builder newBuilder() {
        // Signs first so that the auth entry is included as a form part.
        addAuth();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        Set<String> keySet = params.keySet();

        for (String key : keySet) {
            builder.addFormDataPart(key, params.get(key));
        }
        return builder;
    }

    private void addAuth() {
        // Signing is skipped on an empty map, so no auth entry appears in that case.
        if (params != null && params.size() != 0) {
            params.put("auth", CryptoUtil.encrypt(ParamSigner.sign(params)));
        }
    }

    /**
     * Returns the live map after adding auth. Puts made afterwards change it without re-signing.
     */
    public Map<String, String> getSignedParams() {
        addAuth();
        return params;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public RequestParams putUserName() {
        // Visitors send the stored tourists_uname and everyone else sends the stored phone number;
        // both default to an empty string.
        if (UserConfig.getUserType().equals("visitor")) {
            putParam("uname", SpHelper.get("tourists_uname", ""));
        } else {
            putParam("uname", SpHelper.get("UserPhoneNum", ""));
        }
        return this;
    }

    public RequestParams putParams(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }

    /**
     * A null file list sends only the signed fields. Each file goes under pic_name plus "[]", such
     * as "img[]" for pic_name "img", with its own file name and the given media type.
     */
    public MultipartBody buildMultipartBody(List<File> files, String pic_name, String media_type) {

        MultipartBody.Builder builder = newBuilder();
        if (files != null) {
            for (File file : files) {
                builder.addFormDataPart(pic_name + "[]", file.getName(), RequestBody.create(MediaType.get(media_type), file));
            }
        }
        return builder.build();
    }

    public Map<String, String> signWith(String method) {
        addAuth();
        // A blank method returns the signed map itself; otherwise the result of
        // CryptoUtil.excludeKey (the params encrypted into one "data" entry).
        return StringUtils.isBlank(method) ? params : CryptoUtil.excludeKey(params, method);
    }

    public RequestParams putParam(String key, Object value) {
        // Values of any other type, including null, Boolean and Float, are silently dropped and
        // leave the key unchanged.
        if (value instanceof String
                || value instanceof Integer
                || value instanceof Double
                || value instanceof Long) {
            params.put(key, value.toString());
        }

        return this;
    }

    public RequestParams putVisitorFlag() {
        // Sends "1" for visitors and "0" otherwise.
        return putParam("tourists", UserConfig.getUserType().equals("visitor") ? "1" : "0");
    }

    public static Map<String, String> bannerParams(String pos, String ad_type, String service_code) {
        String group = "2";
        // visual_group is "1" when the user has authority and "2" otherwise. The map is returned
        // already signed, so no further puts should follow.
        if (UserConfig.isHaveAuthority()) {
            group = "1";
        }
        return of()
                .putParam("op_type", "get_BannersList")
                .putParam("position", pos)
                .putParam("ad_type", ad_type)
                .putParam("service_code", service_code)
                .putParam("visual_group",group)
                .putParam("mark", "21")
                .getSignedParams();
    }

}
