/*
 * Shows a full-screen DialogFragment with a screenshot preview and two actions: sharing the image
 * URI through the system chooser, or launching another installed app by its package name. The
 * bitmap comes from setBitmap and the URI from showShareDialog. Both must be set before the view
 * is created, because onCreateView builds the preview once. isShowing, updated by showShareDialog,
 * onResume and onPause, keeps repeated calls from showing the dialog twice.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lornelia.base.dialog.FixedDialogFragment;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.ToastUtil;

/**
 * 分享对话框
 */
public class ShareImageDialog extends FixedDialogFragment implements View.OnClickListener {
    /**
     * Set on show and resume and cleared on pause. Once the dialog is dismissed, showShareDialog
     * will show it again; while it is only paused, it shows again when its screen resumes.
     */
    private boolean isShowing;
    private ImageView previewImage;
    private LinearLayout shareContainer;
    private LinearLayout qrContainer;
    private Bitmap screenshotBitmap;
    /**
     * Set only by showShareDialog and sent as EXTRA_STREAM in the share intent.
     */
    private Uri shareUri;
    /**
     * Must run before onCreateView. Later calls do not update a preview that is already built, and
     * a null bitmap leaves the preview empty.
     */
    public void setBitmap(Bitmap bitmap) {
        screenshotBitmap = bitmap;
    }

    public void showShareDialog(Activity activity, Uri shareUri) {
        // Skipped when the dialog is already showing or added, or the activity is finishing.
        if (!isShowing && !isAdded() && !activity.isFinishing()) {
            this.shareUri = shareUri;
            // The fragment is added under the tag shareImage through the Activity's platform
            // FragmentManager.
            show(activity.getFragmentManager(), "shareImage");
            isShowing = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isShowing = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isShowing = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Sets up the window with a dimmed background, a custom enter and exit animation and a
        // transparent background. The window is then sized to the full display width and height in
        // pixels.
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setWindowAnimations(R.style.dl_style_anim_control_panel_dialog);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = inflater.inflate(R.layout.dl_dialog_share_image, container);
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = getResources().getDisplayMetrics().heightPixels;
        getDialog().getWindow().setAttributes(layoutParams);
        bindViews(view);
        initPreview();
        return view;
    }

    private void bindViews(View view) {
        previewImage = view.findViewById(R.id.iv_screen_cut_preview);
        shareContainer = view.findViewById(R.id.ll_share_screenshuts);
        qrContainer = view.findViewById(R.id.ll_two_dimension_screenshuts);
    }

    private void initPreview() {
        // 计算preview的size
        ViewGroup.LayoutParams params = previewImage.getLayoutParams();
        // The preview takes 70% of each display dimension, using integer division; a 1080 by 1920
        // display gives a 756 by 1344 preview.
        int paddingWidth = getResources().getDisplayMetrics().widthPixels * 7 / 10;
        int paddingHeight = getResources().getDisplayMetrics().heightPixels * 7 / 10;
        params.width = paddingWidth;
        params.height = paddingHeight;
        previewImage.setLayoutParams(params);
        if (screenshotBitmap != null) {
            previewImage.setImageBitmap(screenshotBitmap);
        }
        shareContainer.setOnClickListener(this);
        qrContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_share_screenshuts) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
            try {
                getActivity().startActivity(Intent.createChooser(shareIntent, getActivity().getString(
                        R.string.dl_ShareChooserTitle)));
            } catch (ActivityNotFoundException e) {
                ToastUtil.getInstance().show(getString(R.string.dl_share_screenshuts_failed));
            }
        } else if (v.getId() == R.id.ll_two_dimension_screenshuts) {
            PackageManager pm;
            if (getActivity() != null && (pm = getActivity().getPackageManager()) != null) {
                // Launches the named app only if it is installed and its launch intent resolves. A
                // missing Activity, package manager or app gives the failure toast instead.
                Intent intent = pm.getLaunchIntentForPackage("com.tencent.mobileqq");
                if (intent != null && intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    getActivity().startActivity(intent);
                } else {
                    ToastUtil.getInstance().show(getString(R.string.dl_open_qq_failed));
                }
            } else {
                ToastUtil.getInstance().show(getString(R.string.dl_open_qq_failed));
            }
        }
        // Every handled click closes the dialog, whether or not the launch succeeded.
        dismiss();
    }
}
