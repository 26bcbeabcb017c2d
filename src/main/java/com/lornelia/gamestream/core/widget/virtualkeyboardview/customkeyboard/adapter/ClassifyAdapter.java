/*
 * Binds category rows for a list: each row shows a category's name, hides its delete icon and
 * reports taps on the name to a listener. KeyboardListAdapter inflates and recycles the rows and
 * calls bindView for each one.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData;

public class ClassifyAdapter extends KeyboardListAdapter<ClassifyData> {

    public interface OnClassifyClickListener {
        void onClassifyClick(View btn);
    }


    private final OnClassifyClickListener listener;

    public ClassifyAdapter(Context context, OnClassifyClickListener listener) {
        super(context, R.layout.dl_gkeyboard_saveconfig_classify_item);
        this.listener = listener;
    }

    @Override
    public void bindView(ViewHolder hodler, ClassifyData item, int position) {

        TextView textView = hodler.getTextView(R.id.dl_gkeyboard_savenconfig_clissify_name);
        ImageView imgDelete = hodler.getImageView(R.id.dl_gkeyboard_saveconfig_delete);
        imgDelete.setVisibility(View.GONE);
        textView.setText(item.getCate_name());
        // The item rides on the view so that the listener, which receives only the view, can read
        // it back with getTag().
        textView.setTag(item);

        // A fresh click handler replaces the previous one on every bind, so a recycled row never
        // reports the item it showed before.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps do nothing.
                if (listener != null) {
                    listener.onClassifyClick(textView);
                }
            }
        });

    }

}
