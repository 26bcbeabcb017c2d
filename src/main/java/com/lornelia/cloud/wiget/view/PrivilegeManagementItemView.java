/*
 * A settings row that shows a permission's title and description, shows an opened or to-setting
 * label, and opens a system settings page when tapped. The constructor inflates the layout and
 * binds its views before it reads the pmTitle, pmIntroduce and pmShowDivider attributes, because
 * those attributes are written into the bound views. The click target is chosen from the title
 * text currently shown, so a title set through attributes also decides where the tap leads.
 */
package com.lornelia.cloud.wiget.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornelia.cloud.R;
import com.lornelia.cloud.components.lifecycle.ActivityManager2;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.ViewHelper;
import com.lornelia.cloud.util.PermissionKit;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.PermissionJumper;
import com.lornelia.dlbaselib.util.PlatformUtils;

/**
 * <p>权限管理 Item view</p>
 *
 */
public class PrivilegeManagementItemView extends LinearLayout {

    @BindView(R.id.privilege_management_item_title)
    TextView mTitle;

    @BindView(R.id.privilege_management_item_introduce)
    TextView mIntroduce;

    @BindView(R.id.privilege_management_item_open_status)
    TextView mOpenStatus;

    @BindView(R.id.privilege_management_item_divider)
    View mLine;

    private final Context context;

    public PrivilegeManagementItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        applyAttributes(attrs);
    }

    /**
     * True only when the permission is granted to this context at the moment of the call.
     */
    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void applyAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.privilege_management_item_view);
        if (typedArray != null) {
            String title = typedArray.getString(R.styleable.privilege_management_item_view_pmTitle);
            // An empty or missing attribute keeps the text from the inflated layout.
            if (!TextUtils.isEmpty(title)) {
                mTitle.setText(title);
            }

            String introduce = typedArray.getString(R.styleable.privilege_management_item_view_pmIntroduce);
            if (!TextUtils.isEmpty(introduce)) {
                mIntroduce.setText(introduce);
            }

            // The divider shows by default; only an explicit false makes it gone.
            boolean dividerVisible = typedArray.getBoolean(R.styleable.privilege_management_item_view_pmShowDivider, true);
            ViewHelper.setViewsGone(!dividerVisible, mLine);

            // Recycled once all values are read, as TypedArray requires.
            typedArray.recycle();
        }
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_privilege_management_item, this, true);
        setOrientation(VERTICAL);

        ButterKnife.bind(this);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A title containing "悬浮窗" opens the overlay settings for the activity currently
                // in front. Other titles open the permission page when
                // PlatformUtils.needsSpecialGuide() is true and the title differs from the
                // notification title string. All remaining titles open the app settings page.
                if (mTitle.getText().toString().contains("悬浮窗")) {
                    PermissionKit.openOverlaySettings(ActivityManager2.INSTANCE.currentActivity());
                } else {
                    if (PlatformUtils.needsSpecialGuide() && !StringUtils.isContentEqual(ResourceUtil.getStringRes(R.string.privilege_management_notification_title), mTitle.getText().toString())) {
                        PermissionJumper.jumpPermissionPage();
                    } else {
                        PermissionJumper.jumpAppSettings();
                    }

                }
            }
        });
    }

    /**
     * Reads the grant once per call, so the label does not follow later grant changes until this
     * is called again.
     */
    public void updateStatus(String permission) {
        setOpenStatus(hasPermission(permission));
    }

    public void setOpenStatus(boolean open) {
        mOpenStatus.setText(open ? R.string.already_opened : R.string.action_to_setting);
    }

    /**
     * Only the description text gets this listener; taps elsewhere on the row still go to the
     * settings handler set in initView.
     */
    public void setPermissionIntroduceListener(OnClickListener listener) {
        mIntroduce.setOnClickListener(listener);
    }
}
