/*
 * The setters only store options, so they can be called in any order. setContentView must come
 * before showDialog, which uses the content view without a null check. showDialog builds the view
 * tree: a full-screen mask, with a centered column holding the pages and the optional buttons. It
 * puts this tree in a translucent Dialog and tells the show listener. Every close path ends in
 * dismiss(reason), which tells both listeners.
 */
package com.lornelia.cloud.util.addialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Outline;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.util.ScreenUtils;

/**
 * The popup window of {@link AdDialogBuilder}: its pages over a full-screen mask, with a close
 * button under them (none when closePos is {@link AdDialogConstants#NONE}) and, when a close
 * listener is set, a "not again today" choice. The close listener hears which of the two closed it;
 * closing after an ad click (dismiss(1)) does not call it.
 */
public class AdPopupBuilder {
    /** dismiss reason: the user closed the popup. */
    public static final int DISMISS_CLOSE = 0;
    /** dismiss reason: an ad was clicked. */
    public static final int DISMISS_AD_CLICK = 1;
    /** dismiss reason: the user chose "not again today". */
    public static final int DISMISS_NO_REMINDER = 2;

    private final Activity activity;
    /**
     * Passed to Dialog.setCancelable. A back-key cancel closes the Dialog itself, not through
     * dismiss(int), so neither listener hears it.
     */
    private boolean cancelable;
    private boolean fitToScreen = true;
    /**
     * Black at alpha 0xbf, 191 of 255, about 75% opaque.
     */
    private int maskColor = Color.parseColor("#bf000000");
    private AdDialogBuilder.OnAdShowListener onShowListener;
    private AdDialogBuilder.OnCloseListener onCloseListener;
    private boolean touchOutsideCancelable = true;
    private View contentView;
    private int style;
    /**
     * Null until showDialog runs; until then dismiss does nothing.
     */
    private Dialog dialog;

    private AdPopupBuilder(Activity activity) {
        this.activity = activity;
    }

    public static AdPopupBuilder with(Activity activity) {
        return new AdPopupBuilder(activity);
    }

    public AdPopupBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AdPopupBuilder setFitToScreen(boolean fitToScreen) {
        this.fitToScreen = fitToScreen;
        return this;
    }

    public AdPopupBuilder setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        return this;
    }

    public AdPopupBuilder setOnShowListener(AdDialogBuilder.OnAdShowListener onShowListener) {
        this.onShowListener = onShowListener;
        return this;
    }

    public AdPopupBuilder setOnCloseListener(AdDialogBuilder.OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
        return this;
    }

    public AdPopupBuilder setTouchOutsideCancelable(boolean touchOutsideCancelable) {
        this.touchOutsideCancelable = touchOutsideCancelable;
        return this;
    }

    public AdPopupBuilder setContentView(View contentView, int style) {
        this.contentView = contentView;
        this.style = style;
        return this;
    }

    /**
     * @param closePos     NONE for no close button
     * @param cornerRadius dp, the corners of the pages' area
     * @param spacing      dp, the space between the pages and the buttons under them
     */
    public void showDialog(int closePos, double cornerRadius, double spacing) {
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(maskColor);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        // A clickable column takes in taps on the pages and on the gaps between buttons, so they
        // never reach the mask's outside-tap listener set below.
        column.setClickable(true);
        final int radius = ScreenUtils.dpToPx((float) cornerRadius);
        contentView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // A radius of zero or less leaves the pages unclipped, though the outline provider is
        // still set.
        contentView.setClipToOutline(radius > 0);
        // With fitToScreen the pages take the full width; without it they keep their own width.
        column.addView(contentView, new LinearLayout.LayoutParams(
                fitToScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int gap = ScreenUtils.dpToPx((float) spacing);
        // Any closePos other than NONE adds the same close button under the pages.
        if (closePos != AdDialogConstants.NONE) {
            column.addView(button(R.string.ad_dialog_close, DISMISS_CLOSE), buttonParams(gap));
        }
        // The "not again today" button shows only when a listener exists, since that listener is
        // the only one that hears the choice.
        if (onCloseListener != null) {
            column.addView(button(R.string.ad_dialog_no_reminder_today, DISMISS_NO_REMINDER), buttonParams(gap));
        }
        // The column wraps its height and sits centered in the full-screen mask.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        root.addView(column, lp);
        if (touchOutsideCancelable) {
            // A tap on the mask outside the column counts as a user close.
            root.setOnClickListener(v -> dismiss(DISMISS_CLOSE));
        }
        // The translucent, title-less theme lets the mask color cover the activity behind it.
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(root);
        dialog.setCancelable(cancelable);
        dialog.show();
        if (onShowListener != null) {
            onShowListener.onDialogShown(true);
        }
    }

    /**
     * Each button is white centered text, and a tap dismisses with its own reason.
     */
    private TextView button(int text, int reason) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> dismiss(reason));
        return view;
    }

    private LinearLayout.LayoutParams buttonParams(int topMargin) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every button gets the gap above it, so the close and "not again today" buttons are also
        // spaced apart.
        lp.topMargin = topMargin;
        return lp;
    }

    public void dismiss(int reason) {
        // Repeated or early dismiss calls return here, so the listeners hear at most one close per
        // shown dialog.
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        dialog.dismiss();
        if (onShowListener != null) {
            onShowListener.onDialogShown(false);
        }
        // DISMISS_CLOSE gives onClose(false) and DISMISS_NO_REMINDER gives onClose(true).
        // DISMISS_AD_CLICK gives no call; any other value gives onClose(false).
        if (onCloseListener != null && reason != DISMISS_AD_CLICK) {
            onCloseListener.onClose(reason == DISMISS_NO_REMINDER);
        }
    }
}
