/*
 * Single method taking a boolean, a RepairServerRes and a string, so a lambda can implement it.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.data.io.connect.RepairServerRes;

public interface RepairServerCallback {
    void onRepairServer(boolean success, RepairServerRes mRepairServerRes, String s);
}
