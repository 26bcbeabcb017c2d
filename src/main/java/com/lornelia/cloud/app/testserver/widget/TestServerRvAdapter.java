/*
 * Binds speed-test server rows and tracks which row holds the is_default flag. setSelectedPosition
 * moves the flag and refreshes the two affected rows. convert refreshes the tracked index from
 * whichever bound row is flagged and picks the state tag from the delay and queue length.
 */
package com.lornelia.cloud.app.testserver.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.data.io.connection.SpeedListRes;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Lines of one server list in the speed test: title, measured delay and a state tag. The selected
 * line is the one flagged is_default.
 */
public class TestServerRvAdapter extends BaseQuickAdapter<SpeedListRes.IdcListResponse, BaseViewHolder> {

    private final Context context;
    /**
     * -1 means no row is known to be selected; convert and setSelectedPosition both update it.
     */
    private int previousSelectedIndex = -1;

    public TestServerRvAdapter(Context context) {
        super(R.layout.item_test_server_recycler);
        this.context = context;
    }

    /**
     * Moves the is_default flag from the previously selected line to this one.
     */
    public void setSelectedPosition(int position) {
        int size = getData().size();
        // Out-of-range indexes are skipped rather than thrown on, so a stale index after the data
        // shrinks leaves the rows untouched.
        if (previousSelectedIndex >= 0 && previousSelectedIndex < size) {
            getData().get(previousSelectedIndex).set_default(false);
            notifyItemChanged(previousSelectedIndex);
        }
        if (position >= 0 && position < size) {
            getData().get(position).set_default(true);
            notifyItemChanged(position);
        }
        // Stored even when position was out of range, so the next call skips clearing it.
        previousSelectedIndex = position;
    }

    @Override
    protected void convert(BaseViewHolder holder, SpeedListRes.IdcListResponse item) {
        TextView stateText = (TextView) holder.getView(R.id.testserver_item_state);
        holder.getView(R.id.testserver_item_layout).setSelected(item.is_default());
        if (item.is_default()) {
            previousSelectedIndex = holder.getLayoutPosition();
        }
        holder.setText(R.id.testserver_item_title, item.getTitle());
        // An empty delay means no measurement and wins over the queue; with a delay, a queue of 6
        // or more is busy, while 5, 0 or a null queue count as fluent.
        if (TextUtils.isEmpty(item.getDelay())) {
            holder.setText(R.id.testserver_item_delay, "— —");
            stateText.setText(context.getString(R.string.test_net_nodata));
            stateText.setBackgroundResource(R.drawable.testserver_item_nodata);
        } else if (item.getQueue_num() != null && item.getQueue_num() > 5) {
            holder.setText(R.id.testserver_item_delay, item.getDelay() + "ms");
            stateText.setText(context.getString(R.string.test_net_busy));
            stateText.setBackgroundResource(R.drawable.testserver_item_busy);
        } else {
            holder.setText(R.id.testserver_item_delay, item.getDelay() + "ms");
            stateText.setText(context.getString(R.string.test_net_fluent));
            stateText.setBackgroundResource(R.drawable.testserver_item_fluent);
        }
    }
}
