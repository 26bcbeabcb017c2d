/*
 * Shows a youth-mode notice that cannot be cancelled by back or by an outside touch, and reports
 * which button was chosen. While attached it keeps the OTHER_DIALOG_IS_SHOWING preference true,
 * the flag OneButtonDialog also writes. It clears the flag on dismiss and on detach. Either button
 * notifies the optional listener with HINT_SETTINGS or HINT_KNOW, records today's date under
 * key_youth_model_dialog_showed_time and dismisses. Dismissal then publishes a DialogDismissEvent
 * on RxBus.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.util.AppConstants;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.util.DateHelper;
import com.lornelia.cloud.util.RxBus;
import com.lornelia.cloud.util.ScreenUtils;

import java.util.HashMap;

public class YouthModelDialog  extends AlertDialog implements View.OnClickListener{
    private final Context context;
    private TextView settingsView;
    private Button knowButton;
    private YouthModelListener listener;

    public YouthModelDialog(Context context) {
        super(context, R.style.loading_dialog);
        this.context = context;
    }

    private void bindViews() {
        settingsView = (TextView) findViewById(R.id.tv_set);
        knowButton = (Button) findViewById(R.id.btn_know);

        settingsView.setOnClickListener(this);
        knowButton.setOnClickListener(this);
    }

    public void setListener(YouthModelListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // The flag is cleared before the base dismissal and again in onDetachedFromWindow, so it
        // ends false whether the window goes away through this method or some other way.
        CloudDataStore.putAppPreference("OTHER_DIALOG_IS_SHOWING",false);
        super.dismiss();
        // Published after super.dismiss(), so subscribers see the flag already false.
        RxBus.getInstance().publish(new RxBus.DialogDismissEvent());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        CloudDataStore.putAppPreference("OTHER_DIALOG_IS_SHOWING",true);
    }

    @Override
    public void onClick(View view) {
        if (view.equals(settingsView)) {
            if (null != listener) {
                listener.onHintBtnClicked(HINT_SETTINGS);
            }
            if (null != context) {
                // The settings button calls the listener first. Then, if context is non-null, it
                // opens the youth-mode page in WebViewActivity, titled by R.string.youth_model.
                WebViewActivity.startActivity(context,context.getString(R.string.youth_model), AppConstants.YOUTH_MODEL_API_URL);
            }
            new HashMap<String, String>().put("trigger_number", "12");

        } else if (view.equals(knowButton)) {
            if (null != listener) {
                listener.onHintBtnClicked(HINT_KNOW);
            }
            new HashMap<String, String>().put("trigger_number", "11");

        }
        // Both buttons reach this line, so the date is stored whichever one is tapped.
        CloudDataStore.putAppPreference("key_youth_model_dialog_showed_time", DateHelper.getToday());
        dismiss();
    }

    public static final int HINT_SETTINGS = 1;
    public static final int HINT_KNOW = 2;

    public interface YouthModelListener {
        void onHintBtnClicked(int hint);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_youth_model);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(R.color.transparent);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Width is the shorter screen side less the px208 dimension, computed as a float and cast
        // down to int; height wraps and the window is centered.
        lp.width = (int) (ScreenUtils.getShortSide() - getContext().getResources().getDimension(R.dimen.px208));
        lp.gravity = Gravity.CENTER;
        // Views are looked up after setContentView, because before it findViewById has no layout
        // to search.
        bindViews();
    }

    @Override
    public void onDetachedFromWindow() {
        CloudDataStore.putAppPreference("OTHER_DIALOG_IS_SHOWING",false);
        super.onDetachedFromWindow();
    }
}
