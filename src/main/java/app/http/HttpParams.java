/*
 * Collects request parameters as string pairs in one HashMap and signs them. Callers start with
 * create, fromMap or of, chain put and the flag helpers, then finish with build, signFor or
 * buildMultipart. Each finisher first adds an auth entry computed from the map's current contents,
 * so every parameter must be added before finishing.
 */
package app.http;

import com.lornelia.cloud.util.UserState;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.dlbaselib.util.CryptoUtils;
import com.lornelia.dlbaselib.util.SignUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class HttpParams {
    /**
     * Returned directly by build and getParams, so changes made through the returned map show here
     * too.
     */
    private final Map<String, String> params;

    private HttpParams() {
        this.params = new HashMap<>();
    }

    public static HttpParams create() {
        return new HttpParams();
    }

    public static HttpParams fromMap(Map<String, String> params) {
        HttpParams httpParams = new HttpParams();
        httpParams.addAll(params);
        return httpParams;
    }

    /**
     *
     * @param keyValues 形如 key1, value1, key2, value2, ...
     * @return HttpParams
     */
    public static HttpParams of(String... keyValues) {
        Map<String, String> params = new HashMap<>();
        // Only a non-empty, even-length list is paired: of("a","1","b","2") gives {a=1, b=2},
        // while three values yield an empty map.
        if (keyValues.length != 0 && keyValues.length % 2 == 0) {
            // The inner i++ reads the key and steps to its value; the loop's own i++ then moves to
            // the next key.
            for (int i = 0; i < keyValues.length; i++)
                params.put(keyValues[i++] , keyValues[i]);
            return fromMap(params);
        }

        return fromMap(params);
    }

    public static Map<String, String> bannersParams(String position, String ad_type,
                                                    String service_code) {
       // visual_group is 1 when the user has authority and 2 otherwise.
       return  of()
                .put("op_type","get_BannersList")
                .put("position",position)
                .put("ad_type",ad_type)
                .put("service_code",service_code)
                .put("visual_group",UserState.isHaveAuthority() ? "1" : "2")
                .put("mark","21")
                .build();
    }


    public HttpParams addAll(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }

    public HttpParams put(String key, Object value) {
        // Values of any other type, including null and Boolean, are dropped without an error.
        if (value instanceof String || value instanceof Integer
                || value instanceof Double || value instanceof Long || value instanceof Float) {
            this.params.put(key, value.toString());
        }
        return this;
    }

    public HttpParams addTouristFlag(){
        put("tourists", UserState.getUserType().equals("visitor") ? "1" : "0");
        return this;
    }

    public HttpParams addUserName(){
        // Visitors send their stored tourist name, other users their stored phone number; a
        // missing preference becomes an empty string.
        if (UserState.getUserType().equals("visitor")){
            put("uname", (String) CloudDataStore.readAppPreference("tourists_uname",""));
        }else {
            put("uname", (String) CloudDataStore.readAppPreference("UserPhoneNum",""));
        }
        return this;
    }

    public Map<String,String> build(){
        addAuthParam();
        return params;
    }

    public Map<String,String> signFor(String exclude){
        addAuthParam();
        // A blank exclude returns the signed map itself; otherwise the signed map and the key go
        // to CryptoUtils.excludeKey.
        return StringUtils.isBlank(exclude)?params: CryptoUtils.excludeKey(params,exclude);

    }

    private void addAuthParam() {
        // An empty map is not signed, so of() with no puts carries no auth entry.
        if(params == null || params.size() == 0) return;
        this.params.put("auth", CryptoUtils.encrypt(SignUtils.buildSignString(params)));
    }

    public MultipartBody buildMultipart(List<File> files, String keyName, String mediaType) {
        MultipartBody.Builder builder = buildRequest();
        if (null != files)
            for (File file : files) {
                // Each file gets its own part with a [] suffix, so key img yields img[] parts;
                // null files leave only the fields.
                builder.addFormDataPart(keyName + "[]", file.getName(),
                        RequestBody.create(MediaType.parse(mediaType), file));
            }
        return builder.build();
    }

    private MultipartBody.Builder buildRequest() {
        // Signing first makes auth one of the form fields copied below.
        addAuthParam();
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        Set<Map.Entry<String, String>> entries = params.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        return builder;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
