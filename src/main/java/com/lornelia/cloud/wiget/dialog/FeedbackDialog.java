/*
 * Shows a fixed-layout feedback dialog that has three radio options, a text box and a submit
 * button. The user cannot cancel it with back or an outside touch, so it closes only through the
 * close icon or a successful submit. The views are inflated and wired in the constructor, while
 * the layout goes into the window and gets sized only inside showDialog, after show(). The chained
 * setters are meant to be called before showDialog, and submit() checks the network, the listener,
 * the chosen option and the text in that order before reporting the choice through
 * FeedbackListener.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.date.AppLog;
import app.date.NetworkUtil2;

import com.lornelia.cloud.R;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * <p>反馈dialog</p>
 */
public class FeedbackDialog extends AlertDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, TextWatcher {

    public static final int OPTION_SATISFIED = 1;// 满意
    public static final int OPTION_AVERAGE = 2;// 一般
    public static final int OPTION_DISSATISFIED = 3;// 不满意
    private RadioButton satisfiedRadio;// 满意
    private RadioButton averageRadio;// 一般
    private RadioButton dissatisfiedRadio;// 不满意
    private EditText inputEt;// 输入内容
    private Button submitBtn;// 提交
    private ImageView closeIv;// 关闭
    private View contentView;

    /**
     * Both defaults pass through getDimenPx, so they are indexes into DimensionIds.ids, not
     * pixels.
     */
    protected final int defaultWidth = 620;
    protected final int defaultHeight = 660;

    private int width = defaultWidth;
    private int height = defaultHeight;
    private FeedbackListener listener;
    /**
     * 提交反馈内容的监听器
     */
    public interface FeedbackListener {
        // @option 1/2/3
        void onSubmit(int option, String opinion);
        // 当没有点击任何选项或者选项不合法
        void onInvalidSubmit();
    }

    private TextView titleTv;
    private boolean requireInput = true;

    public static FeedbackDialog create(Context context) {
        return new FeedbackDialog(context);
    }

    private FeedbackDialog(Context context) {
        super(context, R.style.feedback_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        contentView = getLayoutInflater().inflate(R.layout.dialog_feedback, null);
        initViews();
    }

    private void initViews() {
        satisfiedRadio = (RadioButton) findView(R.id.feedback_dlg_satisfed);
        averageRadio = (RadioButton) findView(R.id.feedback_dlg_average);
        dissatisfiedRadio = (RadioButton) findView(R.id.feedback_dlg_dissatisfed);

        inputEt = (EditText) findView(R.id.feedback_dlg_input_feedback);
        submitBtn = (Button) findView(R.id.feedback_dlg_submit);
        closeIv = (ImageView) findView(R.id.feedback_close);
        titleTv = (TextView) findView(R.id.feedback_title);

        submitBtn.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        satisfiedRadio.setOnCheckedChangeListener(this);
        averageRadio.setOnCheckedChangeListener(this);
        dissatisfiedRadio.setOnCheckedChangeListener(this);
        inputEt.addTextChangedListener(this);
    }

    private View findView(int viewId) {
        return contentView.findViewById(viewId);
    }

    private void submit() {
        // Network is checked first: with no connection the user sees a toast and the dialog stays
        // open, even when no listener is set.
        if (!NetworkUtil2.isNetworkAvailable(getContext())) {
            ToastUtil.getInstance().show(getContext().getString(R.string.net_err));
            return;
        }

        // Without a listener the submit does nothing and the dialog stays open.
        if (listener == null) {
            return;
        }
        String fb = inputEt.getText().toString();//输入的意见
        if (!satisfiedRadio.isChecked() && !averageRadio.isChecked() && !dissatisfiedRadio.isChecked()) {
            listener.onInvalidSubmit();
            return;
        }

        // Empty text is rejected only when requireInput is true. For example, with the average
        // option checked, empty text and requireInput false, the listener gets onSubmit(2, "").
        if (TextUtils.isEmpty(fb) && requireInput) {
            listener.onInvalidSubmit();
            return;
        }

        if (satisfiedRadio.isChecked()) {
            listener.onSubmit(OPTION_SATISFIED, fb);
        } else if (averageRadio.isChecked()) {
            listener.onSubmit(OPTION_AVERAGE, fb);
        } else if (dissatisfiedRadio.isChecked()) {
            listener.onSubmit(OPTION_DISSATISFIED, fb);
        }
        // Reached only after onSubmit has been called, so a rejected submit leaves the dialog open
        // for correction.
        this.dismiss();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The submit button looks active only while the box has text, although submit() itself
        // does not check this appearance.
        if (s.length() > 0) {
            submitBtn.setBackground(getContext().getResources().getDrawable(R.drawable.selector_feedback_submit_btn));
        } else {
            submitBtn.setBackground(getContext().getResources().getDrawable(R.drawable.shape_feedback_submit_btn_unselected));
        }
        String opinion = s.toString();
    }

    @Override
    public void dismiss() {
        if (inputEt != null) {
            // Clearing the text also fires afterTextChanged, which switches the submit button back
            // to its unselected look, so the next show starts out empty.
            inputEt.setText("");
        }
        super.dismiss();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each radio recolours its own text whenever its checked state changes, including changes
        // made by selectOption.
        if (isChecked) {
            buttonView.setTextColor(Color.parseColor("#ff8400"));
        } else {
            buttonView.setTextColor(Color.parseColor("#7f7f7f"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_dlg_submit://提交
                submit();
                break;
            case R.id.feedback_close://关闭

                MobclickAgent.onEvent(getContext(), "FK_01");
                this.dismiss();
                break;
            default:
                break;
        }
    }

    private void applySize() {
        // The layout is placed in the window here rather than in the constructor, and this runs
        // after show(), so the size below applies to the window on screen.
        getWindow().setContentView(contentView);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = getDimenPx(width);
        // The height adds the size at index 40 to the chosen height. With the defaults, that is
        // the sizes at indexes 660 and 40 added together.
        params.height = getDimenPx(height) + getDimenPx(40);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(params);
    }

    public FeedbackDialog setListener(FeedbackListener l) {
        listener =l;
        return this;
    }

    /**
     * The values are indexes for getDimenPx, read only when showDialog runs, so call this before
     * it.
     */
    public FeedbackDialog setSize(int pw, int ph) {
        width = pw;
        height = ph;
        return this;
    }

    public FeedbackDialog setSubmitBackground(Drawable d) {
        submitBtn.setBackground(d);
        return this;
    }

    public FeedbackDialog setTitle(String title, boolean bold) {
        // Passing false leaves the current typeface as it is, rather than resetting it to normal.
        if (bold) {
            titleTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        titleTv.setText(title);
        return this;
    }

    public FeedbackDialog showDialog() {
        try {
            // getContext() is the dialog's theme wrapper; its base is the context passed in.
            Context host = ((ContextWrapper) getContext()).getBaseContext();
            // A finishing activity is left alone and the dialog is not shown, which returns the
            // same instance unchanged.
            if (host instanceof Activity) {
                Activity activity = (Activity)host;
                if (activity.isFinishing()) {
                    return this;
                }
            }

            show();
            applySize();
            // Clearing this flag lets the EditText bring up the soft keyboard inside the dialog
            // window.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        } catch (Exception e) {
            // Any failure in the cast, show or sizing is only logged, and the caller still gets
            // the dialog back.
            AppLog.log("cz_tag", e.getMessage());
        }

        return this;
    }

    public FeedbackDialog setRequireInput(boolean require) {
        this.requireInput = require;
        return this;
    }

    /**
     * Any value other than the three OPTION_ constants is ignored and leaves the current selection
     * as it is.
     */
    public FeedbackDialog selectOption(int option) {
        switch (option) {
            case OPTION_DISSATISFIED:
                dissatisfiedRadio.setChecked(true);
                break;
            case OPTION_AVERAGE:
                averageRadio.setChecked(true);
                break;
            case OPTION_SATISFIED:
                satisfiedRadio.setChecked(true);
                break;
            default:
                break;
        }
       return this;
    }

    /**
     * dimenId is an index into DimensionIds.ids, not a resource id.
     */
    public int getDimenPx(int dimenId) {
        return getContext().getResources().getDimensionPixelSize(app.date.DimensionIds.ids[dimenId]);
    }
}
