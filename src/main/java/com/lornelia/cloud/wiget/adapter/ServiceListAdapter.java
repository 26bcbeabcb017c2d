/*
 * Binds each Products entry to a recycler row built from servicelistact_list_item: the name goes
 * into the title, the list_tag label is shown only when that tag is non-empty, the service-list
 * picture is loaded through GlideUtils against the stored Activity, and the row view is tagged
 * with its item.
 */
package com.lornelia.cloud.wiget.adapter;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.Products;
import com.lornelia.cloud.util.GlideUtils;
import com.fennevia.view.adapter.BaseRecyclerAdapter;

public class ServiceListAdapter extends BaseRecyclerAdapter<Products> {
    private Activity activity;

    public ServiceListAdapter(Activity activity, RecyclerView recyclerView) {
        super(recyclerView, R.layout.servicelistact_list_item);
        this.activity = activity;
    }

    @Override
    public void bindItem(BaseViewHolder2 holder, Products item, int position) {
        // A null item returns before any view is touched, so the row keeps whatever an earlier
        // bind set.
        if(item == null) return;
        //设置标题
        holder.getTextView(R.id.servicecommend_item_name).setText(item.getName());
        //试用
        if(item.getList_tag() == null || "".equals(item.getList_tag())){
            // Both branches set visibility because rows are recycled; GONE rather than INVISIBLE
            // means an untagged row gives the label no space.
            holder.getTextView(R.id.servicecommend_item_freeuse).setVisibility(View.GONE);
        }else{
            holder.getTextView(R.id.servicecommend_item_freeuse).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.servicecommend_item_freeuse).setText(item.getList_tag());
        }
        //图片
        ImageView iv = holder.getImageView(R.id.servicecommend_item_img);
        GlideUtils.loadActivityImage(activity, iv, item.getPic_service_list());
        // Storing the item as the view tag lets code that receives the item view read back its
        // Products without a position lookup.
        holder.getItemView().setTag(item);
    }


}
