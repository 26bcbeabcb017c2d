package com.lornelia.gamestream.core.ui.selecthunguptime;

import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.base.ServiceInfoContract;

/**
 * View contract for the shutdown-timer page. The presenter takes its list and title from here.
 */
public interface SelectHungUpTimeView extends ServiceInfoContract {

    RecyclerView getRecyclerView();

    void setPageTitle();
}
