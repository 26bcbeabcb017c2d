/*
 * Binds service-feature records to rows. Each row shows a picture loaded through GlideUtils, a
 * title and a button label, and the button's clicks go to the listener stored by setListener.
 */
package com.lornelia.cloud.wiget.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.ServiceInfoFun;
import com.lornelia.cloud.util.GlideUtils;
import com.fennevia.view.adapter.ArrayItemAdapter;

public class ServiceInfoFunAdapter extends ArrayItemAdapter<ServiceInfoFun> {
    private Context context2;
    /**
     * Null until setListener runs. It is read at each bind, so rows bound before setListener keep
     * whatever listener was current when they were bound.
     */
    private ArrayItemAdapter.ItemClickListener listener;

    public ServiceInfoFunAdapter(Context context) {
        super(context, R.layout.view_serviceinfoact_listview_item);
        // A second reference to the same context that goes to the superclass, used here for
        // loading images.
        this.context2 = context;
    }

    @Override
    public void bindView(ArrayItemAdapter.ViewHolder holder, ServiceInfoFun model, int position) {
        ImageView imageView = holder.getImageView(R.id.serviceInfoAct_listview_item_img);

        GlideUtils.loadContextImage(context2, imageView, model.getPic_url());

        holder.getTextView(R.id.serviceInfoAct_listview_item_text).setText(model.getTitle());
        holder.getButton(R.id.serviceInfoAct_listview_item_btn).setText(model.getBtn_text());
        holder.setItemClickListener(R.id.serviceInfoAct_listview_item_btn, listener);
    }

    public void setListener(ArrayItemAdapter.ItemClickListener listener) {
        this.listener = listener;
    }
}
