/*
 * Base for the strategies, each answering from a context whether to run now.
 */
package com.lornelia.magicmirror.strategy;

import android.content.Context;

public abstract class Strategy {
    public abstract boolean shouldRun(Context context);
}
