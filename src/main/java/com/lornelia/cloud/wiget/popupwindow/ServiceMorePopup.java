/*
 * Shows a wrap-content "more" menu for the service detail screen, with customer service, expansion
 * mall, share and game save entries. The constructor decides visibility once: the mall entry hides
 * when serviceStatus is -1, the save entry shows only when the stored IS_ARCHIVE preference is
 * non-zero, and share depends on shouldShowShareBtn. The mall, share and save handlers act only
 * when the context is a NewServiceInfoActivity and then dismiss. The customer service handler
 * opens support and reports position 2 without dismissing.
 */
package com.lornelia.cloud.wiget.popupwindow;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.archivemanagement.ArchiveManagementActivity;
import com.lornelia.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity;
import com.lornelia.cloud.util.CustomerServiceHelper;
import com.lornelia.cloud.util.SpUtils;
import com.lornelia.cloud.util.StatisticsReporter;
import com.lornelia.cloud.util.ViewHelper;

import java.util.HashMap;

public class ServiceMorePopup extends BasePopup {

    public ServiceMorePopup(final Context context, String productCode, int serviceStatus, boolean shouldShowShareBtn) {
        super(context, R.layout.pop_service_more);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView customerService = findViewById(R.id.tv_kf);
        TextView expandMall = findViewById(R.id.tv_expand_mall);
        TextView share = findViewById(R.id.iv_share);
        TextView tvGameSave = findViewById(R.id.tv_game_save);

        expandMall.setVisibility(serviceStatus == -1 ? View.GONE : View.VISIBLE);
        // Defaults to 0 when the preference is missing, which hides the save entry.
        int isArchive = SpUtils.readAppPreference("IS_ARCHIVE", 0);
        tvGameSave.setVisibility(isArchive != 0 ? View.VISIBLE : View.GONE);


        ViewHelper.setViewsGone(!shouldShowShareBtn,share);

        customerService.setOnClickListener(it -> {
            onCustomerServiceClick(context, productCode, it);
        });
        expandMall.setOnClickListener(it -> {
            onExpandMallClick(context, productCode, it);
        });
        share.setOnClickListener(it -> {
            onShareClick(context, it);
        });
        tvGameSave.setOnClickListener(it -> {
            onGameSaveClick(context, it);
        });
    }

    /**
     * Works for any context, since it does not cast to NewServiceInfoActivity.
     */
    private static void onCustomerServiceClick(Context context, String productCode, View it) {
        CustomerServiceHelper.openCustomerService(context);
        HashMap<String, String> stringStringHashMap = new HashMap<>(1);
        stringStringHashMap.put("customer_service_event_position", "4");
        StatisticsReporter.buildProductPositionParams(productCode, 2);
    }

    /**
     * Asks the activity to request server info and reports position 8; with any other context
     * nothing happens and the popup stays open.
     */
    private void onExpandMallClick(Context context, String productCode, View it) {
        if (context instanceof NewServiceInfoActivity) {
            ((NewServiceInfoActivity) context).requestServerInfo();
            StatisticsReporter.buildProductPositionParams(productCode, 8);
            dismiss();
        }
    }

    private void onShareClick(Context context, View it) {
        if (context instanceof NewServiceInfoActivity) {
            ((NewServiceInfoActivity) context).clickShare();
            dismiss();
        }
    }

    /**
     * Returns early for a null context, a context that is not a NewServiceInfoActivity, or a
     * destroyed activity, so no activity is started from a dead screen.
     */
    private void onGameSaveClick(Context context, View it) {
        if (context == null) return;
        if (!(context instanceof NewServiceInfoActivity) || ((NewServiceInfoActivity) context).isDestroyed()) {
            return;
        }
        Intent intent = new Intent(context, ArchiveManagementActivity.class);
        // Passes the source page label under KEY_GAME_SAVE_POSITION to the archive screen.
        intent.putExtra("KEY_GAME_SAVE_POSITION", "服务详情页");
        context.startActivity(intent);
        dismiss();
    }


}
