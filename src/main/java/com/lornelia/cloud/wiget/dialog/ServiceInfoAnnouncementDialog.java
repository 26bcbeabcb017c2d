/*
 * The three strings are held from the constructor until initViews writes them into the layout's
 * title, subhead and content views. The confirm button only closes the dialog.
 */
package com.lornelia.cloud.wiget.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornelia.cloud.R;

/**
 * A game's announcement from its detail page: title, subhead and the full text.
 */
public class ServiceInfoAnnouncementDialog extends com.lornelia.dlbaselib.weight.BaseDialog {
    private final String title;
    private final String subhead;
    private final String content;

    public ServiceInfoAnnouncementDialog(Context context, String title, String subhead, String content) {
        super(context, R.style.loading_dialog);
        this.title = title;
        this.subhead = subhead;
        this.content = content;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_service_announcement;
    }

    @Override
    protected void initWindow() {
        // The width wraps to the layout's content instead of filling the screen.
        setDialogWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_announcement_title)).setText(title);
        ((TextView) findViewById(R.id.tv_announcement_subhead)).setText(subhead);
        ((TextView) findViewById(R.id.tv_announcement_content)).setText(content);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> dismiss());
    }
}
