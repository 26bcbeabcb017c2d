/*
 * One method taking a boolean, a GetIpRes and a string, so a lambda can implement it.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.data.io.connect.GetIpRes;

public interface GetIpCallback {
    void onGetIp(boolean success, GetIpRes mGetIpRes, String s);
}
