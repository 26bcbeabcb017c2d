/*
 * Pairs a cque_data string with a single Connect.Meal, unlike Connect.DataBean, whose ser_data is
 * a list of Meal; the class implements INoProGuard.
 */
package com.lornelia.cloud.bean;

import com.lornelia.cloud.util.INoProGuard;

public class MoreOpenServerBean implements INoProGuard {
    private String cque_data;
    private Connect.Meal ser_data;

    public String getCque_data() {
        return cque_data;
    }

    public void setCque_data(String cque_data) {
        this.cque_data = cque_data;
    }

    public Connect.Meal getSer_data() {
        return ser_data;
    }

    public void setSer_data(Connect.Meal ser_data) {
        this.ser_data = ser_data;
    }

}
