/*
 * Binds the tab strip over the gift pages, marking the selected tab through each model's select
 * flag and the row view's selected state. On attach it keeps the RecyclerView and adds a 4 dp left
 * gap before every tab except the first. selectTab updates every model and, where possible, the
 * matching on-screen child.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.GiftTabModel;
import com.lanvivia.voicemodel.utils.ScreenUtil;

import java.util.List;

public class GiftTabAdapter extends BaseAdapter<GiftTabModel> {
    private RecyclerView recyclerView;
    public GiftTabAdapter(List<GiftTabModel> data) {
        super(R.layout.item_gift_tab, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftTabModel item) {
        super.convert(helper, item);
        boolean isSelect = item.isSelect();
        helper.itemView.setSelected(isSelect);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // A new decoration is added on each attach, so attaching again adds a second gap.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Position 0 gets no offset; every later tab gets 4 dp on its left.
                int position = parent.getChildPosition(view);
                //第一个除外
                if (position!=0){
                    outRect.left = ScreenUtil.dp2px(4);
                }
            }
        });
    }

    /**
     * Exactly one model ends up selected when position is in range; any other value deselects all
     * tabs.
     */
    public void selectTab(int position){
        int index = 0;
        for (GiftTabModel o : getData()) {
            o.setSelect(position == index);
            updateTabSelected(index,position);
            index++;
        }
    }

    /**
     * getChildAt uses the index among attached children, so it matches the data index only while
     * no tab has scrolled off. An out-of-range index yields null, and only ImageView children are
     * updated.
     */
    private void updateTabSelected(int index,int selectIndex){
        View view = null;
        try {
            view = this.recyclerView.getChildAt(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (view instanceof ImageView){
            view.setSelected(index == selectIndex);
        }
    }

}
