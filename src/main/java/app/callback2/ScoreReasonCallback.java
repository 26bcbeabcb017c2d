/*
 * Listener receiving a list of ScoreReason, or on onFail a network flag and message.
 */
package app.callback2;

import com.lornelia.cloud.app.serviceinfo.scorsystem.bean.ScoreReason;

import java.util.List;

public interface ScoreReasonCallback {
    void onSuccess(List<ScoreReason> list);

    void onFail(boolean isNetwork, String msg);
}
