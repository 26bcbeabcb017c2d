/*
 * Listener whose onSuccess gets an ApiResponse wrapping a SelectedIdcData list, a total as String
 * and two flags; onFail gets a network flag and message.
 */
package app.callback2;

import com.lornelia.cloud.app.testserver.bean.SelectedIdcData;
import com.lornelia.cloud.mode.ApiResponse;

import java.util.List;

public interface IdcCallback {
    void onSuccess(ApiResponse<List<SelectedIdcData>> data, String total, boolean isSuccess, boolean currentPageTimeout);

    void onFail(boolean isNetwork, String msg);
}
