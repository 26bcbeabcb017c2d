/*
 * Binds a list of reason categories. Each row shows a category name above a nested three-column
 * grid of reason tags. Tapping a checkbox tag flips that reason's checked flag in the model and
 * forwards the tag's position to the ReasonClickListener. Spacing comes from SpaceItemDecoration,
 * and the tag grid's decoration and touch listener are attached only once per row view.
 */
package com.lornelia.cloud.app.serviceinfo.scorsystem;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.serviceinfo.scorsystem.bean.ScoreReason;
import com.lornelia.dlbaselib.adapter.BaseViewHolder;
import com.lornelia.dlbaselib.adapter.BaseRecyclerAdapter;
import com.lornelia.dlbaselib.adapter.listener.OnItemClickListener;

import java.util.List;

public class ScoreReasonAdapter extends BaseRecyclerAdapter<ScoreReason, BaseViewHolder> {

    private Context context;
    public ScoreReasonAdapter(Context context) {
        super(R.layout.item_taste_problem);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ScoreReason item) {

        helper.setText(R.id.tv_problem_classify, item.getCate_name());
        RecyclerView reasonRecycler = helper.getView(R.id.rv_reason);
        // A fresh grid manager and tag adapter are set on every bind, so a recycled row always
        // shows the current category's reasons.
        reasonRecycler.setLayoutManager(new GridLayoutManager(context, 3));
        // A row with no decorations is treated as bound for the first time; the decoration and
        // touch listener are added only then, so reused rows don't stack duplicates.
        boolean firstBind = reasonRecycler.getItemDecorationCount() == 0;
        if (firstBind)
            reasonRecycler.addItemDecoration(new SpaceItemDecoration(context.getResources().getDimensionPixelOffset(R.dimen.px20)));
        ReasonTagAdapter adapter = new ReasonTagAdapter(item.getCate_content());
        reasonRecycler.setAdapter(adapter);


        if (firstBind)
        reasonRecycler.addOnItemTouchListener(new com.lornelia.dlbaselib.adapter.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                // Only CheckBox taps toggle the model flag, but the outer listener is called for
                // every tap, with the tag's position within this row.
                if (view instanceof CheckBox){
                    ScoreReason.Reason reason = (ScoreReason.Reason) adapter.getItem(position);
                    reason.setChecked(!reason.isChecked());
                }
                if (clickListener!=null)
                    clickListener.onClicked(position);
            }
        });

    }

    public void setClickListener(ReasonClickListener listener){
        this.clickListener = listener;
    }

    /**
     * Read at click time, so a listener set after the row was bound still receives later taps.
     */
    private ReasonClickListener clickListener;

    public interface ReasonClickListener{
        void onClicked(int position);
    }


   public static class ReasonTagAdapter extends BaseRecyclerAdapter<ScoreReason.Reason,BaseViewHolder>{

       public ReasonTagAdapter(@Nullable List<ScoreReason.Reason> data) {
           super(R.layout.item_bad_taste_reason, data);
       }

       @Override
       protected void convert(BaseViewHolder helper, ScoreReason.Reason item) {
           helper.setText(R.id.tv_bad_taste_reason,item.getContent());
       }
   }

    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        int spacing;

        public SpaceItemDecoration(int space) {
            this.spacing = space;

        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            // Gives the column in a three-column grid, matching the span count set in convert:
            // position 4 is column 1 and gets a left gap, while positions 0, 3 and 6 get none.
            int count = pos % 3;
            //第0列不偏移，其他列左侧留出间距
            if (count != 0) {
                outRect.left = spacing;
            }

        }
    }
}
