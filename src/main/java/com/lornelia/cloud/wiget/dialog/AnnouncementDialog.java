/*
 * Fills a prompt dialog from an AnnouncementInfo and shows it. showAnnouncement stores the info in
 * a field and sets the texts and the confirm handler. It then shows the dialog, styles it, and
 * adds the image and an optional cancel button. Both click handlers read the stored field when
 * they are clicked and branch on its action type.
 */
package com.lornelia.cloud.wiget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.bean.AnnouncementInfo;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;

/**
 * 公告弹窗
 */
public class AnnouncementDialog extends PromptDialog {

    /**
     * Both click listeners read this at click time, so calling showAnnouncement again on the same
     * dialog changes what the listeners already set will do.
     */
    private AnnouncementInfo announcement;

    public AnnouncementDialog(Context context) {
        super(context, 6);
    }


    public void showAnnouncement(final AnnouncementInfo info) {
        announcement = info;
        // The cancel button appears only when the cancel label is non-empty; otherwise it is
        // hidden further down.
        boolean hasCancel = !TextUtils.isEmpty(info.getActionCancelStr());
        setTitleText(info.getTitle());
        setContentText(info.getContent());
        setConfirmText(info.getActionOkStr());
        setConfirmListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog dialog) {
                // An empty type or "0" only closes the dialog. "1" closes it and opens the web
                // page named by the subject, with an empty title and the share flag. Any other
                // value does nothing, and the dialog stays open.
                if (TextUtils.isEmpty(announcement.getClickActionOkType()) || "0".equals(announcement.getClickActionOkType())) {
                    dialog.dismiss();
                } else if ("1".equals(announcement.getClickActionOkType())) {
                    dialog.dismiss();
                    WebViewActivity.startActivity(getContext(), "", announcement.getClickActionOkSubject(),announcement.isShare());
                }
            }
        });
        show();
        //自定义字体
        getContentTv().setTextSize(TypedValue.COMPLEX_UNIT_PX,getContext().getResources().getDimensionPixelSize(R.dimen.px33));
        setMessageImage(info.getImageUrl());
        getConfirmBtn().setTextColor(getContext().getResources().getColor(R.color.dl_red));
        if (hasCancel) {
            setCancelText(info.getActionCancelStr());
            showCancelButton(true);
            setCancelClickListener(new OnPromptClickListener() {
                @Override
                public void onClick(PromptDialog dialog) {
                    // Follows the same rule as the confirm button, using the cancel type and the
                    // cancel subject instead.
                    if (TextUtils.isEmpty(announcement.getClickActionCancelType()) || "0".equals(announcement.getClickActionCancelType())) {
                        dialog.dismiss();
                    } else if ("1".equals(announcement.getClickActionCancelType())) {
                        dialog.dismiss();
                        WebViewActivity.startActivity(getContext(), "", announcement.getClickActionCancelSubject(),announcement.isShare());
                    }
                }
            });
        } else {
            showCancelButton(false);
        }

    }
}
