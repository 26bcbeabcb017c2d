/*
 * First step of a recharge prompt: an animated guide with a tap area and a close icon. initViews
 * loads an SVGA asset into the image view and sets up both clicks. Tapping the area dismisses this
 * dialog, logs an event and opens a CouponDialog for the same amount, so the two dialogs run as a
 * chain. show() logs an opening event after the base show.
 */
package com.lornelia.cloud.wiget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.util.AnalyticsEvents;
import com.lornelia.cloud.util.SvgaKit;
import com.lornelia.cloud.wiget.FixSvgaImageView;
import com.opensource.svgaplayer.SVGACallback;

public class RechargeGuideDialog extends com.lornelia.dlbaselib.weight.BaseDialog {

    private FixSvgaImageView svgaImageView;
    /**
     * Passed on unchanged to the CouponDialog opened from the tap area.
     */
    private final int amount;

    public RechargeGuideDialog(Context context, int amount) {
        super(context, R.style.recharge_dialog);
        this.amount = amount;
    }

    @Override
    protected void initWindow() {
        setCancelOptions(false, false);
        setDialogWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initViews() {
        svgaImageView = findViewById(R.id.svga_recharge_guide);
        View clickView = findViewById(R.id.v_click);
        ImageView closeView = findViewById(R.id.iv_close);

        // Loads the asset animation. When onFinished fires, the view's background is set to the
        // last-frame image.
        SvgaKit.getInstance().loadAssetSvgaThumbnail("svga_recharge_guide.svga", svgaImageView, new SVGACallback() {
            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onFinished() {
                svgaImageView.setBackgroundResource(R.mipmap.ic_recharge_guide_last_frame);
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onPause() {

            }
        });
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the coupon dialog is never stacked over this one; it is
                // created with the base class's context field.
                dismiss();
                AnalyticsEvents.buildTriggerParams("202");
                new CouponDialog(context,amount).show();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing logs the same event code as the coupon dialog's close icon.
                AnalyticsEvents.buildTriggerParams("4");
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Logged after super.show(), so the event is recorded only when that call returns without
        // throwing.
        AnalyticsEvents.buildTriggerParams("0");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_recharge_guide_first;
    }
}
