/*
 * Binds each data-centre entry to a row that shows its title, its latency and a load label, and
 * keeps one row marked as selected through the entry's is_default flag. setSelectedIndex clears
 * the flag on the remembered row, sets it on the new one and refreshes only those two rows.
 * convert also records the position of any bound row whose flag is already set, so a default that
 * came with the data is cleared on the next selection. The load label comes from the parsed queue
 * count and becomes "no data" when the delay is empty.
 */
package com.lornelia.cloud.app.testserver.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.testserver.bean.TestServerInfoNew;
import com.lornelia.dlbaselib.adapter.BaseRecyclerAdapter;
import com.lornelia.dlbaselib.adapter.BaseViewHolder;

import java.util.List;

public class IdcListAdapter extends BaseRecyclerAdapter<TestServerInfoNew.IdcListBean, BaseViewHolder> {

    private Context context;
    private int selectedIndex;  // 当前选中哪一个
    /**
     * -1 means no selected row is known yet, and setSelectedIndex then skips the clearing step.
     */
    private int previousSelectedIndex = -1;  // 此变量用于更新单个item
    private List<TestServerInfoNew.IdcListBean> dataCache;

    /**
     * Local state codes, used only to pick a label and a background in convert.
     */
    private final int stateNoData = 0;
    private final int stateFluent = 1;
    private final int stateBusy = 2;

    public IdcListAdapter(Context context) {
        super(R.layout.item_test_server_recycler);
        this.context = context;
    }
    private String getStringById(int resId){
        return context.getResources().getString(resId);
    }

    /**
     * Example with 6 items, previous 2 and new 4: item 2 loses the flag and is refreshed, item 4
     * gains it and is refreshed, and 4 is remembered for the next call.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // 只刷新变化的item，避免全部刷新
        final int size = getData().size();
        // The range checks keep get() away from -1 and from positions past the end, for example
        // after the data is replaced by a shorter list.
        if(size>previousSelectedIndex && previousSelectedIndex>=0 && getData().get(previousSelectedIndex)!=null){
            getData().get(previousSelectedIndex).setIs_default(false);
            notifyItemChanged(previousSelectedIndex);
        }
        if(size>selectedIndex && selectedIndex>=0 && getData().get(selectedIndex)!=null){
            getData().get(selectedIndex).setIs_default(true);
        }
        notifyItemChanged(this.selectedIndex);
        previousSelectedIndex = this.selectedIndex;
    }

    @NonNull
    @Override
    public List<TestServerInfoNew.IdcListBean> getData() {
        dataCache = super.getData();
        return dataCache;
    }

    @Override
    protected void convert(BaseViewHolder holder, TestServerInfoNew.IdcListBean item) {
        TextView titleText = (TextView) holder.getView(R.id.testserver_item_title);
        TextView delayText = (TextView) holder.getView(R.id.testserver_item_delay);
        TextView stateText = (TextView) holder.getView(R.id.testserver_item_state);
        View itemLayout = holder.getView(R.id.testserver_item_layout);
        itemLayout.setSelected(item.isIs_default());
        if(item.isIs_default()){
            // Remembers a row that was flagged by the data itself, so a later setSelectedIndex
            // clears it.
            previousSelectedIndex = holder.getLayoutPosition();
        }
        titleText.setText(item.getTitle());
        int state;
        // A null or non-numeric queue_num throws during parsing and falls back to the no-data
        // state.
        try{
            state = queueNumToState(Integer.valueOf(item.getQueue_num()));
        }catch (Exception ignored){
            state = stateNoData;
        }
        // An empty or null delay overrides the queue state: queue "3" with delay "" still shows no
        // data.
        if (TextUtils.isEmpty(item.getDelay())) {
            delayText.setText("— —");
            state = stateNoData;
        } else {
            delayText.setText(item.getDelay() + "ms");
        }
        if (state == stateNoData) {  // 无数据
            stateText.setText(getStringById(R.string.test_net_nodata));
            stateText.setBackgroundResource(R.drawable.testserver_item_nodata);
        } else if (state == stateFluent) {  // 流畅
            stateText.setText(getStringById(R.string.test_net_fluent));
            stateText.setBackgroundResource(R.drawable.testserver_item_fluent);
        } else if (state == stateBusy) {  // 繁忙
            stateText.setText(getStringById(R.string.test_net_busy));
            stateText.setBackgroundResource(R.drawable.testserver_item_busy);
        }

    }
    /**
     * The threshold is strict: 6 gives busy, while 5 or less (negatives included) gives fluent.
     */
    private int queueNumToState(int queueNum) {
        if (queueNum > 5) {  // 繁忙
            return stateBusy;
        } else {  // 流畅
            return stateFluent;
        }
    }

}
