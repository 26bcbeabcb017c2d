/*
 * Shows a dialog holding a single bitmap, sized to a share of the screen, with a back icon to
 * close it. onCreateView inflates image_view, then sizes the image and sets the bitmap on it.
 * setUiBeforShow then uploads the impression and wires both taps. Each tap reports an event with
 * the dialog ID and notifies the optional listener.
 */
package com.obtaren.easdk.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obtaren.easdk.R;
import com.obtaren.easdk.util.CommonUtils;
import com.obtaren.easdk.util.LogUtils;
import com.obtaren.easdk.util.StartActivityUtils;
import com.flyco.dialog.widget.base.BaseDialog;

public class ImageDialog extends BaseDialog<ImageDialog> {
    private static final String TAG = "ImageDialog";

    private Context context;
    private ImageView image_view;
    private ImageView backView;
    private Bitmap bitmap;
    /**
     * This string is passed to startActivity when the image is tapped and checkStrInvalid accepts
     * it.
     */
    private String clickImageUrl;
    private DialogManager.DialogClickListener listener;
    private String dialogID;


    public ImageDialog(Context context, String dialogID, Bitmap bitmap, String clickEvent, DialogManager.DialogClickListener listener) {
        super(context);
        this.context = context;
        this.bitmap = bitmap;
        this.clickImageUrl = clickEvent;
        this.dialogID = dialogID;
        this.listener = listener;
    }

    /**
     * Calls onDialogClose when flag is true and onDialogClick when it is false; with no listener
     * it does nothing.
     */
    private void clickEvent(boolean flag){
        if (listener != null && flag){
            listener.onDialogClose();
        }else if(listener != null){
            listener.onDialogClick();
        }
    }

    @Override
    public View onCreateView() {
        LogUtils.d(TAG, "onCreateView");
        this.widthScale(0.85f);
        View inflate = View.inflate(context, R.layout.image_view, null);
        image_view = (ImageView) inflate.findViewById(R.id.iv_ad);
        backView = (ImageView) inflate.findViewById(R.id.ad_back);

        DisplayMetrics dm = new DisplayMetrics();

        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Assumes a RelativeLayout parent. On a 1080 x 1920 screen the image box becomes 864 x
        // 1344 pixels.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image_view.getLayoutParams();
        params.width = (int) (width * 0.80); // 宽度为屏幕宽度80%
        params.height = (int) (height * 0.70); // 高度为屏幕高度70%

        image_view.setLayoutParams(params);
        LogUtils.i(TAG, "width = " + width + "; height = " + height);


        image_view.setImageBitmap(bitmap);

        return inflate;

    }

    @Override
    public void setUiBeforShow() {
        LogUtils.d(TAG, "setUiBeforShow");

        CommonUtils.uploadEvent("$impDialog", 1,dialogID);

        // Tapping the image dismisses first and then reports code 2. With an accepted target it
        // notifies a click and starts that target; otherwise it notifies a close.
        image_view.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dismiss();

                CommonUtils.uploadEvent("$clickDialog", 2,dialogID);

                //进行跳转的判断
                if(CommonUtils.checkStrInvalid(clickImageUrl)){
                    clickEvent(false);
                    StartActivityUtils.startActivity(context,clickImageUrl);
                }else {
                    clickEvent(true);
                }
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i(TAG, "backView dismiss");
                CommonUtils.uploadEvent("$closeDialog", 3,dialogID);
                // Unlike the image tap, the close icon tells the listener about the close before
                // dismiss runs.
                clickEvent(true);
                dismiss();
            }
        });
    }
}
