/*
 * Screen contract for the timed shutdown presenter: it provides the options list widget and sets
 * the page title.
 */
package com.lornelia.gamestream.core.ui.selecthunguptime;

import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.base.BaseCallback;

public interface SelectHungUpTimeView extends BaseCallback {

    RecyclerView getRecyclerView();

    void setPageTitle();
}
