/*
 * Shows the app's popups and dialogs. The asset-description popup dims the host window to 0.9
 * alpha, shows itself at a point derived from an anchor view's screen position, and puts alpha
 * back to 1 through its dismiss listener, so the dimming and the restore always come as a pair.
 * The register hint is a CommonDialog whose icon opens quick login and then dismisses it. The hint
 * helpers all feed into one HintDialog builder that runs the caller's callback only for the right
 * button. The remaining public methods forward to these under other names.
 */
package com.lornelia.cloud.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.quicklogin.QuickLoginActivity;
import com.lornelia.cloud.wiget.dialog.BaseDialogFragment;
import com.lornelia.cloud.wiget.dialog.CommonDialog;
import com.lornelia.cloud.wiget.dialog.HintDialog;

/**
 * 对话框/弹窗工具类，提供各种场景下使用的 PopupWindow、Dialog 封装。
 */
public class DialogUtils {

    /**
     * 恢复窗口透明度
     * @param context 当前上下文
     */
    private static void restoreWindowAlpha(Context context) {
        // Alpha 1 is full opacity; this undoes the 0.9 set when the asset popup is shown.
        PopupHelper.setWindowAlpha(context, 1f);
    }

    /**
     * 显示资产说明 PopupWindow，包含本地资产和通用货币两个说明项。
     *
     * @param context       当前上下文
     * @param rootView      锚点视图
     * @return              创建好的 PopupWindow 实例
     */
    public static PopupWindow showAssetDescriptionPopup(Context context, View rootView) {
        // Inflating with a null parent means the layout's root params are ignored; the PopupWindow
        // sets its own WRAP_CONTENT size below.
        View content = LayoutInflater.from(context).inflate(R.layout.popup_asset_description, null);

        TextView localDesTv      = content.findViewById(R.id.tv_local_des);
        TextView currencyDesTv   = content.findViewById(R.id.tv_currency_des);

        // 本地资产说明 —— 前 7 个字符设置为高亮蓝色
        SpannableString localSpan = new SpannableString(context.getString(R.string.remote_computer_dialog_local_title));
        // Characters 0 to 7 of the localized title are colored, so the string must be at least 7
        // characters long or setSpan throws IndexOutOfBoundsException.
        localSpan.setSpan(
                new ForegroundColorSpan(Color.parseColor("#4674e7")),
                0, 7,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );
        localDesTv.setText(localSpan);

        // 通用货币说明 —— 前 5 个字符设置为高亮蓝色
        SpannableString currencySpan = new SpannableString(context.getString(R.string.remote_computer_dialog_currency_title));
        // The same rule applies here with a 5-character span: a shorter currency title makes
        // setSpan throw.
        currencySpan.setSpan(
                new ForegroundColorSpan(Color.parseColor("#4674e7")),
                0, 5,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );
        currencyDesTv.setText(currencySpan);

        // 设置背景半透明
        PopupHelper.setWindowAlpha(context, 0.9f);

        final PopupWindow popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(0);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // A background drawable is needed for outside touches to reach the window; without it the
        // popup may not dismiss on outside taps on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);

        // 点击外部关闭（ACTION_OUTSIDE 事件）
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_OUTSIDE arrives only because outside touches are enabled above. Returning
                // true consumes the event after dismissing; any other event returns false and is
                // handled normally.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    v.performClick();
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

        showPopupAt(rootView, popupWindow);
        // The listener is attached after showing but covers every way the popup closes, whether by
        // an outside tap, the back key or a caller's dismiss, so the window alpha is always put
        // back.
        popupWindow.setOnDismissListener(() -> restoreWindowAlpha(context));
        return popupWindow;
    }

    /*
     * ====================
     * Dialog 显示方法
     * ====================
     */

    /**
     * 显示注册提示弹窗，点击提示图标跳转至快速登录页面。
     *
     * @param activity 宿主 Activity
     */
    public static void showRegisterHintDialog(FragmentActivity activity) {
        CommonDialog.newInstance().setLayoutId(R.layout.dialog_hint_register)
                .setOnViewCreatedListener(new CommonDialog.OnViewCreatedListener() {
                    @Override
                    public void onViewCreated(BaseDialogFragment.ViewHolder holder, BaseDialogFragment fragment) {
                        holder.setOnClickListener(R.id.hint_imageview, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // If the fragment reference is null, the tap does nothing: quick
                                // login does not open and the dialog stays up.
                                if (fragment != null) {
                                    QuickLoginActivity.start(activity, QuickLoginActivity.TYPE_QUICK_LOGIN);
                                    fragment.dismiss();
                                }
                            }
                        });
                    }
                }).setDimAmount(0.6f)
                .setCancelableEnabled(true)
                .setHorizontalMargin((int) activity.getResources().getDimension(R.dimen.px30))
                .showSafely(activity.getSupportFragmentManager());
    }

    /*
     * ====================
     * 定位辅助方法
     * ====================
     */

    /**
     * 根据锚点视图在屏幕中的位置显示 PopupWindow。
     *
     * @param anchorView  锚点视图
     * @param popupWindow 已配置好内容的 PopupWindow
     */
    private static void showPopupAt(View anchorView, PopupWindow popupWindow) {
        // This is 0 if the anchor has not been measured yet, which moves the popup left.
        int anchorWidth = anchorView.getMeasuredWidth();
        // 锚点按钮在屏幕中的位置
        int[] anchorlocation = new int[2];
        anchorView.getLocationOnScreen(anchorlocation);
        // x is half of the anchor's right edge and y is half of its top, using integer division.
        // For example, left 100 and width 200 give x = 150, and top 801 gives y = 400. With
        // NO_GRAVITY, these are absolute window coordinates.
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, (anchorlocation[0] + anchorWidth) / 2,  anchorlocation[1] / 2);
    }

    /*
     * ====================
     * 辅助提示弹窗
     * ====================
     */

    /**
     * 显示一个简单的提示弹窗，带回调。
     *
     * @param context  当前上下文
     * @param content  提示内容
     * @param callback 用户点击确定按钮后的回调，可为空
     */
    public static void showHint(Context context, CharSequence content, final listener.ActionCallback callback) {
        // Passing null as the button text keeps HintDialog's own default button labels.
        showHintWithButton(context, content, null, callback);
    }

    /**
     * 显示可自定义按钮文字的提示弹窗。
     *
     * @param context 当前上下文
     * @param content 提示内容
     * @param btnText 确认按钮文字，非空时与「取消」一起设置为按钮文字
     * @param callback 点击确认按钮后的回调，可为空
     */
    public static void showHintWithButton(Context context, CharSequence content, String btnText, final listener.ActionCallback callback) {
        HintDialog dialog = new HintDialog(context);
        dialog.setContent(content);
        // A custom label replaces both buttons: the left becomes the localized "cancel" string and
        // the right becomes btnText.
        if (StringUtils.isNotBlank(btnText)) {
            dialog.setButtonTexts(ResourceUtil.getStringRes(R.string.cancel), btnText);
        }
        dialog.setButtonClickListener(new HintDialog.ButtonClickListener() {
            @Override
            public void onHintBtnClicked(int which) {
                // Only the right button triggers the callback, and a null callback is skipped; any
                // other button index does nothing here.
                if (which == HintDialog.RIGHT_BUTTON && callback != null) {
                    callback.callback();
                }
            }
        });
        dialog.show();
    }

    /** The same as {@link #showHint(Context, CharSequence, listener.ActionCallback)}, under the name the service screens call. */
    public static void showHintDialog(Context context, CharSequence content, final listener.ActionCallback callback) {
        showHint(context, content, callback);
    }

    /** The same as {@link #showHintWithButton(Context, CharSequence, String, listener.ActionCallback)}, under the name the service screens call. */
    public static void showHintDialog(Context context, CharSequence content, String btnText, final listener.ActionCallback callback) {
        showHintWithButton(context, content, btnText, callback);
    }

    /** The same as {@link #showRegisterHintDialog(FragmentActivity)}, under the name the service screens call. */
    public static void showRegisterDialog(FragmentActivity activity) {
        showRegisterHintDialog(activity);
    }
}
