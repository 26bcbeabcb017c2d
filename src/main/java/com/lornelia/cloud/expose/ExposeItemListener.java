/*
 * Single callback that receives one item id string per call.
 */
package com.lornelia.cloud.expose;

public interface ExposeItemListener {
    void onItemExposed(String itemId);
}
