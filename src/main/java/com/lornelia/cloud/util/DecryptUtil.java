package com.lornelia.cloud.util;

import com.lornelia.cloud.bean.BaseEncryptData;
import com.lornelia.cloud.mode.ApiResponse;

/**
 * {@link ApiResponseParser#decryptApiResponse(BaseEncryptData, String)} under the name the popups call.
 */
public class DecryptUtil {

    public static ApiResponse<?> decrypt(BaseEncryptData encryptData, String encryptKey) {
        return ApiResponseParser.decryptApiResponse(encryptData, encryptKey);
    }
}
