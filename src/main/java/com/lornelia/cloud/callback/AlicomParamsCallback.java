/*
 * Hands over either an AlicomParamsRes object or a plain text string.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.data.io.login.AlicomParamsRes;

public interface AlicomParamsCallback {
    void onAlicomParams(AlicomParamsRes alicomParamsRes);

    void onText(String text);
}
