/*
 * Contract a view implements, beyond BaseCallback, to set its title and expose its list.
 */
package com.lornelia.gamestream.core.ui.selecthunguptime;

import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.base.BaseCallback;

public interface ActivityView extends BaseCallback {

    /**
     * Takes no argument, so the implementer supplies the title text itself.
     */
    void applyTitle();

    RecyclerView getRecyclerView();
}
