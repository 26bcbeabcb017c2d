/*
 * Non-cancelable dialog that explains a runtime permission and reports agree or disagree to a
 * PermissionCallback before closing. Rows are built in code: setPermission picks a title and
 * content string pair by permission key and appends two TextViews to the ll_permission container.
 * That container is found only in initViews, which runs from onCreate, so setPermission needs the
 * dialog to be shown first. Keys with no case add nothing.
 */
package com.lornelia.dlbaselib.weight;

import android.Manifest;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.dlbaselib.R;
import com.lornelia.dlbaselib.util.DensityUtils;
import com.lornelia.dlbaselib.util.PermissionUtils;
import com.lornelia.dlbaselib.util.ScreenUtil;

public class PermissionDialog2 extends BaseDialog {

    private LinearLayout permissionLayout;

    private PermissionCallback callback;

    public PermissionDialog2(Context context) {
        super(context, R.style.loading_dialog);
    }

    /**
     * Adds a bold title line and a plain content line; the title gets a 12 dp top margin, leaving
     * a gap above it.
     */
    private void addPermissionRow(String title, String content) {
        TextView titleView = new TextView(context);
        titleView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        addStyledText(titleView, title);
        // The cast holds because LinearLayout.addView, called inside addStyledText, gives the view
        // LinearLayout.LayoutParams; reading them before the view is added would return null.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        params.topMargin = DensityUtils.dp2px(context, 12.0F);
        TextView contentView = new TextView(context);
        addStyledText(contentView, content);
    }

    /**
     * Every line shares 14 sp text and the cl_99 color, and is appended at the end of
     * permissionLayout in call order.
     */
    private void addStyledText(TextView view, String content) {
        view.setTextSize(14);
        view.setTextColor(getColor(R.color.cl_99));
        view.setText(content);
        permissionLayout.addView(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_dl_permission;
    }

    @Override
    protected void initWindow() {
        // Neither back nor an outside tap closes it, so only the two buttons end it.
        setCancelOptions(false, false);
        int screenWidth = ScreenUtil.getScreenWidth(getContext());
        setDialogWidth(screenWidth - ScreenUtil.dp2px(context, 104.0F));
    }

    @Override
    protected void initViews() {
        permissionLayout = findViewById(R.id.ll_permission);
        Button agreeBtn = findViewById(R.id.btn_agree);
        Button disagreeBtn = findViewById(R.id.btn_disagree);
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is used without a null check, so setCallback is required before a
                // tap.
                callback.onResult(true);
                PermissionDialog2.this.dismiss();
            }
        });
        disagreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onResult(false);
                PermissionDialog2.this.dismiss();
            }
        });
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    public interface PermissionCallback {

        /**
         * 是否授权
         *
         * @param agree
         */
        void onResult(boolean agree);
    }

    public void setPermission(PermissionUtils.PermissionType permissionType) {
        Resources resources = context.getResources();
        switch (permissionType.getKey()) {
            // Both phone permissions share one row.
            case Manifest.permission.READ_PHONE_NUMBERS:
            case Manifest.permission.READ_PHONE_STATE:
                addPermissionRow(resources.getString(R.string.permission_phone_title), resources.getString(R.string.permission_phone_content));
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                addPermissionRow(resources.getString(R.string.permission_storage_title), resources.getString(R.string.permission_storage_content));
                break;
            case Manifest.permission.RECORD_AUDIO:
                addPermissionRow(resources.getString(R.string.permission_radio_title), resources.getString(R.string.permission_radio_content));
                break;
            case Manifest.permission.CAMERA:
                addPermissionRow(resources.getString(R.string.permission_camera_title), resources.getString(R.string.permission_camera_content));
                break;
            case Manifest.permission.SYSTEM_ALERT_WINDOW:
                addPermissionRow(resources.getString(R.string.permission_window_title), resources.getString(R.string.permission_window_content));
                break;
            // Other permissions leave the list unchanged.
            default:
                break;
        }
    }
}
