/*
 * Decrypts the data field of an encrypted response with the given key and parses the plaintext as
 * JSON into an ApiResponse whose data type is left unknown.
 */
package com.lornelia.cloud.util;

import com.lornelia.cloud.bean.BaseEncryptData;
import com.lornelia.cloud.mode.ApiResponse;
import com.lornelia.dlbaselib.crypto.CryptoUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class ApiResponseParser {

    public static ApiResponse<?> decryptApiResponse(BaseEncryptData encryptData, String encryptKey) {
        String decryptStr = CryptoUtil.decrypt(encryptData.getData(), encryptKey);
        // Empty plaintext yields null instead of a parsed response.
        if ("".equals(decryptStr)){
            return null;
        }
        return new Gson().fromJson(decryptStr, new TypeToken<ApiResponse<?>>() {
        }.getType());
    }

}
