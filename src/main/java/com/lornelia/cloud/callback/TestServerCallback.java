/*
 * Single method taking a boolean, a TestServerRes and a string, so a lambda can implement it.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.data.io.connect.TestServerRes;

public interface TestServerCallback {
    void onTestServer(boolean success, TestServerRes mTestServerRes, String s);
}
