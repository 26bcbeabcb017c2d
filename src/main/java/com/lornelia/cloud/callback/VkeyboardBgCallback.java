/*
 * Delivers an ApiResponse wrapping a list of VkeyboardBgBean, or separately a hasError flag with a
 * string message.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.app.vkeyboard.bean.VkeyboardBgBean;
import com.lornelia.cloud.mode.ApiResponse;

import java.util.List;

public interface VkeyboardBgCallback {
    void onVkeyboardBg(ApiResponse<List<VkeyboardBgBean>> vkeyboardBgBeans);
    void onResult(boolean hasError, String s);
}
