/*
 * Reads and writes the idle-logout setting through the business center API and reports results to
 * the view with onTimeSelected. Both requests go through addHttpSubscribe, and each reply is
 * forwarded only while a view is attached.
 */
package com.lornelia.cloud.app.timedshutdown;

import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.core.base.BasePresenter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import response.ApiResponse2;

public class TimedShutDownPresenter extends BasePresenter<TimedShutDownContract.TimedShutDownView> {

    public void loadHangUpTime() {
        addHttpSubscribe(getBusinessCenterApi().getHangUpTime(), new CommonSubscriber<ApiResponse2<Object>>() {
            @Override
            public void onNext(ApiResponse2<Object> response) {
                try {
                    // The data object is turned into text and parsed as JSON. A missing off_type
                    // reads as 0 and a missing timeout as an empty string, so such a reply marks
                    // row 0. Any parse failure, including null data, is printed and the view is
                    // left unchanged.
                    JSONObject object = new JSONObject(response.getData().toString());
                    int type = object.optInt("off_type");
                    String time = object.optString("timeout");
                    if (TimedShutDownPresenter.this.mView != null) {
                        TimedShutDownPresenter.this.mView.onTimeSelected(type, time);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void saveHangUpTime(int type, String time) {
        Map<String, String> params = new HashMap<>(2);
        params.put("timeout", time);
        params.put("off_type", type + "");
        addHttpSubscribe(getBusinessCenterApi().setHangUpTime(params), new CommonSubscriber<ApiResponse2<Object>>() {
            @Override
            public void onNext(ApiResponse2<Object> response) {
                // On code 200 the view receives the type and time that were sent, not values read
                // back from the reply; other codes leave the view as it was.
                if (response.getCode() == 200) {
                    if (TimedShutDownPresenter.this.mView != null) {
                        TimedShutDownPresenter.this.mView.onTimeSelected(type, time);
                    }
                }
            }
        });
    }

}
