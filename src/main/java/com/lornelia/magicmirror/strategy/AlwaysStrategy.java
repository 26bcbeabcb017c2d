/*
 * Approves running on every call, even when the context is null.
 */
package com.lornelia.magicmirror.strategy;

import android.content.Context;

class AlwaysStrategy extends Strategy {
    @Override
    public boolean shouldRun(Context context) {
        return true;
    }
}
