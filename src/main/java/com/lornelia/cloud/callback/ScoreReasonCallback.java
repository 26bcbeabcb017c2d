/*
 * Delivers a list of ScoreReason through onSuccess, or a boolean with a string.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.app.serviceinfo.scorsystem.bean.ScoreReason;

import java.util.List;

public interface ScoreReasonCallback {
    void onSuccess(List<ScoreReason> reasons);
    void onResult(boolean success, String s);
}
