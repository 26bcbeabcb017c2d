/*
 * Builds the Authorization and Token header values for a request URL from the stored user token,
 * choosing a Bearer prefix for some backends.
 */
package com.lornelia.cloud.net;

import com.lornelia.cloud.data.io.user.DLUserManager;
import com.lornelia.cloud.net.api.ApiUrls;
import com.lornelia.cloud.net.api.BusinessCenterApi;
import com.lornelia.cloud.net.api.GatewayApi;
import com.lornelia.cloud.util.StringUtils;

public class AuthHeaders {

    /**
     * Uses Bearer when the URL contains the business center or live base URL; a blank URL or any
     * other host gets the other prefix. A null token is joined as the text null.
     */
    public static String buildAuthorization(String url) {
        boolean isBc = !StringUtils.isBlank(url) && (url.contains(BusinessCenterApi.baseUrl) || url.contains(ApiUrls.liveBaseUrl));
        String token = DLUserManager.getToken();
        if (StringUtils.isBlank(DLUserManager.getToken())) {
            token = DLUserManager.getToken();
        }
        if (isBc) {
            return "Bearer " + token;
        }
        return "Acmecloud-center " + token;
    }

    /**
     * Keyed on the gateway and live base URLs instead. For example, token abc yields "Bearer abc"
     * on a gateway URL and plain "abc" elsewhere.
     */
    public static String buildToken(String url) {
        boolean isBc = !StringUtils.isBlank(url) && (url.contains(GatewayApi.baseUrl) || url.contains(ApiUrls.liveBaseUrl));
        String token = DLUserManager.getToken();
        if (StringUtils.isBlank(DLUserManager.getToken())) {
            token = DLUserManager.getToken();
        }
        if (isBc) {
            return "Bearer " + token;
        }
        return token;
    }
}
