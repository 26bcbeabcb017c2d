/*
 * Callback contract for a clicked item view, its index and an int type.
 */
package com.lornelia.cloud.app.serviceinfo;

import android.view.View;

public interface ItemClickListener {
    /**
     * 点击回调
     */
    void onItemClick(View v, int index, int type);
}
