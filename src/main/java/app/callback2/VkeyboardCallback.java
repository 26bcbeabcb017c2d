/*
 * Listener receiving an ApiResponse wrapping a VkeyboardBgBean list, or on onFail a network flag
 * and message.
 */
package app.callback2;

import com.lornelia.cloud.app.vkeyboard.bean.VkeyboardBgBean;
import com.lornelia.cloud.mode.ApiResponse;

import java.util.List;

public interface VkeyboardCallback {
    void onSuccess(ApiResponse<List<VkeyboardBgBean>> data);

    void onFail(boolean isNetwork, String msg);
}
