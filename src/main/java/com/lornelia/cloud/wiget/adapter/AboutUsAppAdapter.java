/*
 * Binds each recommended-app record to a list row: title, description, an icon loaded through
 * GlideUtils, and an action button whose label depends on the record's click type and on whether
 * the app is installed. The button carries the record as its tag, and the button's clicks go to
 * the listener given to the constructor.
 */
package com.lornelia.cloud.wiget.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.AppInfo;
import com.lornelia.cloud.util.AppChannelUtil;
import com.lornelia.cloud.util.GlideUtils;
import com.fennevia.view.adapter.ArrayItemAdapter;

public class AboutUsAppAdapter extends ArrayItemAdapter<AppInfo> {

    private ItemClickListener listener;

    public AboutUsAppAdapter(Context context, ItemClickListener listener) {
        super(context, R.layout.item_aboutus_recommend_app);
        this.listener = listener;
    }

    @Override
    public void bindView(ViewHolder holder, AppInfo model, int position) {
        holder.getTextView(R.id.aboutusAct_item_appName).setText(model.getTitle());
        holder.getTextView(R.id.aboutusAct_item_appDescription).setText(model.getDesc());
        ImageView iconView = holder.getImageView(R.id.aboutusAct_item_appIcon);

        // The adapter's context is cast to Activity, so the adapter must be built with an Activity
        // context or this line throws ClassCastException.
        GlideUtils.loadActivityImage((Activity) getContext(), iconView, model.getPngpath());

        TextView btnInstall = holder.getTextView(R.id.aboutusAct_item_OpenApp);
        btnInstall.setTag(model);

        // Click type "2" always shows the open label without checking installation. Any other
        // value asks AppChannelUtil, where state 0 shows install and every other state shows open.
        if ("2".equals(model.getClick_type())) {
            btnInstall.setText(getString(R.string.open));
        } else {
            int installState = AppChannelUtil.getInstallState(getContext(), model.getPackage_name());
            if (installState == 0) {
                btnInstall.setText(getString(R.string.install));
            } else {
                btnInstall.setText(getString(R.string.open));
            }
        }

        holder.setItemClickListener(R.id.aboutusAct_item_OpenApp, listener);
    }
}
