/*
 * Shows a dialog that stacks a bitmap, a title, a content text and a single button, each sized to
 * 80% of the screen width and styled in code. The constructor only stores the inputs. onCreateView
 * inflates hybrid_view and keeps its views in fields. setUiBeforShow relies on those fields being
 * set, then sizes, fills and styles the views and wires the two taps. The impression, the button
 * tap and the close tap are each reported through CommonUtils.uploadEvent with the dialog ID, and
 * the optional listener hears either a click or a close.
 */
package com.obtaren.easdk.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtaren.easdk.R;
import com.obtaren.easdk.util.CommonUtils;
import com.obtaren.easdk.util.LogUtils;
import com.obtaren.easdk.util.StartActivityUtils;
import com.flyco.dialog.widget.base.BaseDialog;

public class HybridDialog extends BaseDialog<ImageDialog> {
    private static final String TAG = "HybridDialog";

    private Context context;
    private ImageView imageView;
    private ImageView imageViewBack;
    private TextView mTextViewTitle;
    private TextView mTextViewContent;
    private Bitmap mBitmap;
    private TextBean mTitle;
    private TextBean mContent;
    private ButtonBean mMiddleButton;
    private TextView mButton;
    /**
     * Sent with every uploaded event so each report can be matched to this dialog.
     */
    private String dialogID;
    /**
     * 控制弹框点击与关闭的回调
     */
    private DialogManager.DialogClickListener listener;

    public HybridDialog(Context context, String dialogID, Bitmap bitmap, TextBean title, TextBean content, ButtonBean middleButton, DialogManager.DialogClickListener listener) {
        super(context);
        this.context = context;
        mBitmap = bitmap;
        mMiddleButton = middleButton;
        mContent = content;
        mTitle = title;
        this.dialogID = dialogID;
        this.listener = listener;
    }

    /**
     * 点击事件的回调
     *
     * @param flag -- true 关闭事件 false 点击事件
     */
    private void clickEvent(boolean flag) {
        // At most one callback runs per call; with a null listener nothing happens.
        if (listener != null && flag) {
            listener.onDialogClose();
        } else if (listener != null) {
            listener.onDialogClick();
        }

    }


    @Override
    public View onCreateView() {
        this.widthScale(0.85f);
        // mTitle and mContent are dereferenced without a null check, so both must be non-null
        // before the view is built.
        LogUtils.d(TAG, "title = " + mTitle.getText() + "; content = " + mContent.getText());
        View inflate = View.inflate(context, R.layout.hybrid_view, null);
        imageView = (ImageView) inflate.findViewById(R.id.iv_ad);
        mButton = (TextView) inflate.findViewById(R.id.ad_button);
        mTextViewTitle = (TextView) inflate.findViewById(R.id.ad_title);
        mTextViewContent = (TextView) inflate.findViewById(R.id.ad_content);
        imageViewBack = (ImageView) inflate.findViewById(R.id.ad_close);

        return inflate;
    }


    @Override
    public void setUiBeforShow() {
        //更改image的长宽
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the default display's pixel size; on a 1080-pixel-wide screen the views below get
        // (int)(1080 * 0.8) = 864 pixels of width.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // The cast assumes the image's parent in hybrid_view is a LinearLayout; any other parent
        // type throws ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        params.width = (int) (width * 0.8);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        imageView.setLayoutParams(params);
        imageView.setImageBitmap(mBitmap);


        //更改底部button的长宽
        LinearLayout.LayoutParams params_button = (LinearLayout.LayoutParams) mButton.getLayoutParams();
        params_button.width = (int) (width * (0.8));
        // The button's height is fixed at 48 dp, while its width follows the screen width.
        params_button.height = dp2px(48);
        mButton.setLayoutParams(params_button);

        //更改Title的长宽
        LinearLayout.LayoutParams params_title = (LinearLayout.LayoutParams) mTextViewTitle.getLayoutParams();

        params_title.width = (int) (width * (0.8));
        params_title.height = dp2px(48);

        //更改Content的长宽
        LinearLayout.LayoutParams params_content = (LinearLayout.LayoutParams) mTextViewContent.getLayoutParams();
        params_content.width = (int) (width * (0.8));
        params_content.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mTextViewContent.setLayoutParams(params_content);


        // The title keeps a fixed 48 dp height, and the setMinHeight call below sets the same 48
        // dp floor.
        mTextViewTitle.setLayoutParams(params_title);
        mTextViewTitle.setText(mTitle.getText());
        mTextViewContent.setText(mContent.getText());
        mButton.setText(mMiddleButton.getText());

        mTextViewTitle.setMinHeight(dp2px(48));
        // Center is the default. Only the exact strings "left" and "right" replace it. Any other
        // value, including a null alignment type, keeps center.
        mTextViewTitle.setGravity(Gravity.CENTER);
        // The title gets no right padding, while the content is padded by 15 dp on both sides.
        mTextViewTitle.setPadding(dp2px(15), dp2px(5), dp2px(0), dp2px(5));
        mTextViewContent.setPadding(dp2px(15), dp2px(5), dp2px(15), dp2px(5));

        //更改title的size和颜色
        mTextViewTitle.setTextColor(Color.parseColor("#383838"));
        mTextViewTitle.setTextSize(22);
        if ("left".equals(mTitle.getAlignmentType())) {
            mTextViewTitle.setGravity(Gravity.LEFT);
        } else if ("right".equals(mTitle.getAlignmentType())) {
            mTextViewTitle.setGravity(Gravity.RIGHT);
        }
        //更改Content的size和颜色
        mTextViewContent.setTextColor(Color.parseColor("#383838"));
        mTextViewContent.setTextSize(17);
        mTextViewTitle.setBackgroundColor(Color.parseColor("#ffffff"));
        mTextViewContent.setBackgroundColor(Color.parseColor("#ffffff"));
        mTextViewContent.setGravity(Gravity.CENTER);
        // Content follows the same rule as the title: it stays centered unless the alignment type
        // is exactly "left" or "right".
        if ("left".equals(mContent.getAlignmentType())) {
            mTextViewContent.setGravity(Gravity.LEFT);
        } else if ("right".equals(mContent.getAlignmentType())) {
            mTextViewContent.setGravity(Gravity.RIGHT);
        }

        mButton.setTextColor(Color.parseColor("#383838"));
        mButton.setBackgroundColor(Color.parseColor("#CDC9C9"));

        //点击按钮后关闭弹框
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.uploadEvent("$clickDialog", 6, dialogID);
                dismiss();
                //判断是否执行深层链接
                if (CommonUtils.checkStrInvalid(mMiddleButton.getClickEvent())) {
                    clickEvent(false);
                    StartActivityUtils.startActivity(mContext, mMiddleButton.getClickEvent());
                } else {
                    clickEvent(true);
                }
            }
        });

        // The impression is uploaded every time setUiBeforShow runs, before any tap can happen.
        CommonUtils.uploadEvent("$impDialog", 1, dialogID);

        //点击关闭图标关闭弹框
        imageViewBack.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.uploadEvent("$closeDialog", 3, dialogID);
                dismiss();
                clickEvent(true);
            }
        });


    }

}
