/*
 * Shows one network-sampling result as a fixed list of label and value rows. Each string item is a
 * row's label, and the row's position picks which field of the selected SamplingResult fills its
 * value view. Two companions live alongside it: an adapter that lists product names, and an item
 * decoration that sets left offsets for a multi-column layout.
 */
package com.lornelia.cloud.wiget.adapter;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.UploadSamplingNetworkInfo;
import com.lornelia.cloud.bean.UseServiceInfo;
import com.fennevia.view.adapter.BaseRecyclerAdapter;

public class SamplingAdapter extends BaseRecyclerAdapter<String> {

    /**
     * Changed only through setSelectedResult, which sends no notification. A new result therefore
     * appears only in rows bound after it is set.
     */
    private UploadSamplingNetworkInfo.SamplingResult selectedResult;

    public SamplingAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.sampling_item);
    }

    public void setSelectedResult(UploadSamplingNetworkInfo.SamplingResult result) {
        selectedResult = result;
    }

    @Override
    public void bindItem(BaseViewHolder2 holder, String model, int position) {
        // An empty label leaves the label view untouched, so a recycled row keeps its previous
        // label.
        if (!TextUtils.isEmpty(model)) {
            TextView textView = holder.getTextView(R.id.sampling_parameter);
            textView.setText(model);
        }

        TextView textView = holder.getTextView(R.id.sampling_value);
        // Without a result, value views keep whatever they showed before. Positions above 5 never
        // receive a value.
        if (selectedResult == null) return;
        switch (position) {
            case 0:
                //服务器延迟
                textView.setText(selectedResult.getServerDelay());
                break;
            case 1:
                //服务器ping
                textView.setText(selectedResult.getServerPing());
                break;
            case 2:
                //网关延迟ping
                textView.setText(selectedResult.getGateWayPing());
                break;
            case 3:
                //服务器丢包掉包
                textView.setText(selectedResult.getServerPacketLoss());
                break;
            case 4:
                //网关丢包
                textView.setText(selectedResult.getGateWayPacketLoss());
                break;
            case 5:
                //网络类型
                textView.setText(getStringById("1".equals(selectedResult.getNetType()) ? R.string.mobile_network : R.string.wifi_network));
                break;
        }
    }

    public static class SamplingSelectAdapter extends BaseRecyclerAdapter<UseServiceInfo> {

        public SamplingSelectAdapter(RecyclerView recyclerView) {
            super(recyclerView, R.layout.sampling_select_item);
        }

        @Override
        public void bindItem(BaseViewHolder2 holder, UseServiceInfo model, int position) {
            // A null record or null product name returns early, and an empty name also leaves the
            // view unchanged.
            if (model == null || model.getProductName() == null) return;
            if (!TextUtils.isEmpty(model.getProductName())) {
                TextView textView = holder.getTextView(R.id.serverName);
                textView.setText(model.getProductName());
            }
        }
    }

    public static class SamplingSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;

        public SamplingSpacingItemDecoration(int spanCount, int spacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // childPosition is the column index. With spanCount 2 and spacing 30, positions 1, 3
            // and 5 fall in column 1 and get a left offset of 1 * 30 / 2 = 15, while every other
            // position gets no offset. spanCount must not be 0, or the modulo throws
            // ArithmeticException.
            int childPosition = position % spanCount;
            if (position == 1 || position == 3 || position == 5) {
                outRect.left = childPosition * spacing / spanCount;
            }
        }
    }
}
