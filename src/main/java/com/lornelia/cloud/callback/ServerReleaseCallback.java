/*
 * Passes a ServerReleaseBean, or a boolean with a string in onResult.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.ServerReleaseBean;

public interface ServerReleaseCallback {
    void onServerRelease(ServerReleaseBean serverReleaseBean);

    void onResult(boolean b, String s);
}
