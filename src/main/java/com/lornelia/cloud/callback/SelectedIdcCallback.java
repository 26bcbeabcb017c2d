/*
 * onSelectedIdc bundles an ApiResponse of a SelectedIdcData list, a string and two booleans,
 * success then within, while onResult takes only a boolean and a string.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.app.testserver.bean.SelectedIdcData;
import com.lornelia.cloud.mode.ApiResponse;

import java.util.List;

public interface SelectedIdcCallback {
    void onSelectedIdc(ApiResponse<List<SelectedIdcData>> response, String s, boolean success, boolean within);
    void onResult(boolean success, String s);
}
