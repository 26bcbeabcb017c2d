/*
 * Delivers a list of AdText alongside an ApiResponse typed over the same list, plus a separate
 * boolean-and-string result method.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.AdText;
import com.lornelia.cloud.mode.ApiResponse;

import java.util.List;

public interface AdTextsCallback {
    void onAdTexts(List<AdText> adTexts, ApiResponse<List<AdText>> response);

    void onResult(boolean success, String result);
}
