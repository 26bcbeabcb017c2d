/*
 * Shows a full-width popup whose only content is the given text, placed in the tv_content view of
 * the pop_service_des layout.
 */
package com.lornelia.cloud.wiget.popupwindow;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornelia.cloud.R;

public class ServiceDescPopup extends BasePopup {

    public ServiceDescPopup(Context context, String content) {
        super(context, R.layout.pop_service_des);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        tvContent.setText(content);
    }
}
