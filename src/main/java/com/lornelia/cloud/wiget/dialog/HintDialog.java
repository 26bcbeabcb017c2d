/*
 * Shows a hint dialog with content text, two buttons and a close view, with an optional countdown
 * on the right button. When the countdown is enabled before show, show starts a background thread
 * running run. Once a second, run dispatches changeTimeCountTextUI to append the remaining seconds
 * to the right button's base text. Once the count passes below zero, it dispatches timeoutUI and
 * calls the TimeoutListener. dismiss stops the loop by clearing countingDown and countdownThread.
 * Button clicks and timeoutUI both dismiss before reporting LEFT_BUTTON, RIGHT_BUTTON or TIMEOUT
 * to the one ButtonClickListener.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lornelia.cloud.R;
import com.lornelia.cloud.util.LooperUtil;
import com.lornelia.dlbaselib.util.ScreenUtil;

public class HintDialog extends BaseHintDialog implements View.OnClickListener, Runnable {

    /**
     * The start value restored by dismiss whenever the host is still alive.
     */
    public static final int DEFAULT_COUNTDOWN = 60;
    /**
     * LEFT_BUTTON, RIGHT_BUTTON and TIMEOUT are the codes passed to onHintBtnClicked.
     */
    public static final int LEFT_BUTTON = 1;
    public static final int RIGHT_BUTTON = 2;
    public static final int TIMEOUT = 3;
    private Context context;
    private final TextView contentView;
    /**
     * The last count written to the button, set only by changeTimeCountTextUI.
     */
    private int displayedCount;
    private Object tag;
    private final Button leftButton;
    private ButtonClickListener clickListener;
    private final Button rightButton;
    /**
     * Set before show to start a countdown, and read by run's loop; dismiss clears it.
     */
    private boolean countingDown;
    /**
     * Identifies the current countdown thread. run exits once this no longer matches its own
     * thread, so a dismiss or a later show retires older threads.
     */
    private volatile Thread countdownThread;
    /**
     * Counted down by the countdown thread once per second; setCountdown replaces it before a
     * show.
     */
    private int remainingSeconds = DEFAULT_COUNTDOWN;
    /**
     * The right button's text captured at show, with any "(" suffix removed, and reused as the
     * prefix of each count.
     */
    private String rightBtnText;
    /**
     * Loaded once in setCountdownEnabled; changeTimeCountTextUI uses it, so it is needed only when
     * the countdown is on.
     */
    private String countTextFormat;
    private TimeoutListener timeoutListener;
    private final View closeView;

    public HintDialog(Context context) {
        super(context, R.layout.dialog_hint);
        // Every dialog starts with the hint title; setContentWithIcon may hide it or replace it
        // later.
        setTitleText(getStringValue(R.string.hint));

        this.context = context;
        this.contentView = (TextView) findView(R.id.dialog_hint_content);
        this.leftButton = (Button) findView(R.id.dialog_hint_leftBtn);
        this.rightButton = (Button) findView(R.id.dialog_hint_rightBtn);
        this.leftButton.setOnClickListener(this);
        this.rightButton.setOnClickListener(this);
        this.closeView = findView(R.id.dialog_hint_close);
        this.closeView.setOnClickListener(v -> dismiss());
    }

    /**
     * Once the host activity is finishing, dismiss() still closes the window but skips resetting
     * the countdown and button text.
     */
    private boolean isHostAlive() {
        if (context instanceof Activity) {
            return !((Activity) context).isFinishing();
        } else {
            return true;
        }
    }

    /**
     * Runs through LooperUtil.dispatch by name. It records the shown count and writes the base
     * text followed by the formatted seconds.
     */
    protected void changeTimeCountTextUI() {
        this.displayedCount = remainingSeconds;
        String text = rightBtnText + String.format(countTextFormat, remainingSeconds);
        this.rightButton.setText(text);
    }

    @Override
    public void dismiss() {
        try {
            countingDown = false;
            // Nulling the thread makes a sleeping countdown thread skip its decrement and exit
            // when it wakes.
            countdownThread = null;
            super.dismiss();
            if (isHostAlive()) {
                // This resets the count to 60 even after setCountdown chose another value, so a
                // custom countdown must be set again before the next show.
                this.remainingSeconds = DEFAULT_COUNTDOWN;
                this.rightButton.setText(rightBtnText);
            }
        } catch (Exception e) {
            // Any failure during dismiss is printed and swallowed, so callers never see it.
            e.printStackTrace();
        }
    }

    public int getRemainingSeconds() {
        return remainingSeconds;
    }

    public String getContent() {
        return contentView.getText().toString();
    }

    /**
     * This can lag remainingSeconds by one. For example, after 60 is shown and one second passes,
     * remainingSeconds is 59 while this still returns 60 until the next dispatch.
     */
    public int getDisplayedCount() {
        return displayedCount;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * A null argument keeps that button's current text. Right text set after show is not used as
     * the countdown prefix until the next show.
     */
    public void setButtonTexts(String leftStr, String rightStr) {
        if (leftStr != null) {
            leftButton.setText(leftStr);
        }
        if (rightStr != null) {
            rightButton.setText(rightStr);
        }
    }

    /**
     * Takes effect at the next show; dismiss sets it back to 60.
     */
    public void setCountdown(int countdown) {
        remainingSeconds = countdown;
    }

    @Override
    public void onClick(View v) {
        // Each button dismisses first, so the countdown has stopped before the listener runs. The
        // listener is read once into a local.
        if (v.getId() == R.id.dialog_hint_leftBtn) {
            dismiss();
            ButtonClickListener listener = clickListener;
            if (listener != null) {
                listener.onHintBtnClicked(LEFT_BUTTON);
            }
        } else if (v.getId() == R.id.dialog_hint_rightBtn) {
            dismiss();
            ButtonClickListener listener = clickListener;
            if (listener != null) {
                listener.onHintBtnClicked(RIGHT_BUTTON);
            }
        }
    }

    /**
     * A null value is ignored. Unlike setContentAndGravity, this always forces horizontal
     * centering.
     */
    public void setContent(CharSequence content) {
        if (content == null) {

            return;
        }
        this.contentView.setGravity(Gravity.CENTER_HORIZONTAL);
        this.contentView.setText(content);
    }

    /**
     * @param content
     * @param gravity Gravity.XXX
     */
    public void setContentAndGravity(String content, int gravity) {
        if (content == null) {

            return;
        }
        this.contentView.setText(content);
        this.contentView.setGravity(gravity);
    }


    public void setContentWithIcon(String dailog_main_title, final String dailog_mian_tips,
                                   int icon, int colorValue) {

        // Empty tips hide the title and show the main title as plain content. Otherwise the main
        // title becomes the title, and the tips are shown with a 30 dp icon on the left, 12 dp
        // padding and the given color.
        if (TextUtils.isEmpty(dailog_mian_tips)) {

            setTitleVisible(false);
            setContent(dailog_main_title);
        } else {
            setTitleVisible(true);
            setTitleText(dailog_main_title);

            Drawable drawable = ContextCompat.getDrawable(context, icon);
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set
            // first.
            drawable.setBounds(0, 0, ScreenUtil.dp2px(context, 30.0F),
                    ScreenUtil.dp2px(context, 30.0F));
            // 设置图标到左侧，并居左显示
            contentView.setCompoundDrawables(drawable, null, null, null);
            contentView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            // 间隔
            contentView.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    12, getContext().getResources().getDisplayMetrics()));

            // 文字颜色
            contentView.setTextColor(colorValue);
            contentView.setText(dailog_mian_tips);
        }


    }

    @Override
    public void run() {
        // The loop runs while counting is on and this thread is still the current one. Starting at
        // 3, it shows 3, 2, 1 and 0, one second apart, then times out at -1; with the default of
        // 60, the timeout comes about 61 seconds after show.
        while (countingDown && countdownThread == Thread.currentThread()) {
            if (remainingSeconds >= 0) {
                LooperUtil.dispatch(this, "changeTimeCountTextUI");
                SystemClock.sleep(1000);
                // The check after sleeping keeps a dismissed or replaced thread from decrementing
                // the count that dismiss has just reset.
                if (countdownThread != Thread.currentThread()) {
                    break;
                }
                remainingSeconds--;
            } else {
                LooperUtil.dispatch(this, "timeoutUI");
                // The TimeoutListener is called directly on the countdown thread, while timeoutUI
                // goes through LooperUtil.dispatch.
                TimeoutListener listener = timeoutListener;
                if (listener != null) {
                    listener.onTimeout();
                }
                break;
            }
        }
    }

    /**
     * Must be called before show, because show decides whether to start the thread.
     */
    public void setCountdownEnabled(boolean enabled) {
        countingDown = enabled;
        if (countTextFormat == null) {
            countTextFormat = getStringValue(R.string.timeCountText);
        }
    }

    @Override
    public void show() {
        super.show();
        String text = rightButton.getText().toString();
        // Strips a count left from an earlier show: "Confirm(12)" becomes "Confirm", and text with
        // no "(" is kept whole.
        rightBtnText = text.contains("(") ? text.substring(0, text.indexOf("(")) : text;
        if (countingDown) {
            // Each counting show starts a new thread; replacing countdownThread makes any earlier
            // thread exit at its next check.
            Thread thread = new Thread(this);
            countdownThread = thread;
            thread.start();
        }
    }

    public void setLeftButtonEnabled(boolean enabled) {
        leftButton.setEnabled(enabled);
        leftButton.setClickable(enabled);
        // Enabled and disabled states also switch the text between black and gray.
        if (enabled) {
            leftButton.setTextColor(getColorValue(R.color.black));
        } else {
            leftButton.setTextColor(getColorValue(R.color.gray_text));
        }
    }

    protected void timeoutUI() {
        // Dismisses and then reports TIMEOUT to the button listener, separately from the
        // TimeoutListener called in run.
        dismiss();
        ButtonClickListener listener = this.clickListener;
        if (listener != null) {
            listener.onHintBtnClicked(TIMEOUT);
        }
    }

    public void setLeftButtonTextColor(int colorRes) {
        // The value goes straight to setTextColor, so it must be a resolved color, not a resource
        // id.
        leftButton.setTextColor(colorRes);
    }

    public void setButtonsVisible(boolean leftVisible, boolean rightVisible) {
        // Hidden buttons use GONE, so they take no space in the layout.
        leftButton.setVisibility(leftVisible ? View.VISIBLE : View.GONE);
        rightButton.setVisibility(rightVisible ? View.VISIBLE : View.GONE);
    }

    public void setButtonClickListener(ButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setRightButtonTextColor(int colorRes) {
        rightButton.setTextColor(colorRes);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setTimeoutListener(TimeoutListener timeoutListener) {
        this.timeoutListener = timeoutListener;
    }

    /**
     * This setter and the aliases below all replace the same single listener, so the last one
     * called wins.
     */
    public void setClickListener(ButtonClickListener clickListener) {
        setButtonClickListener(clickListener);
    }

    public void setOnButtonClickListener(ButtonClickListener clickListener) {
        setButtonClickListener(clickListener);
    }

    public void setOnHintBtnClickListener(ButtonClickListener clickListener) {
        setButtonClickListener(clickListener);
    }

    public void setOnHintBtnClickedListener(ButtonClickListener clickListener) {
        setButtonClickListener(clickListener);
    }

    public void setResultListener(OnResultListener resultListener) {
        // Adapts the result listener into a button listener through a method reference; null
        // clears the listener.
        setButtonClickListener(resultListener == null ? null : resultListener::onResult);
    }

    public void setOnResultListener(OnResultListener resultListener) {
        setResultListener(resultListener);
    }

    public void setButtonText(String leftStr, String rightStr) {
        setButtonTexts(leftStr, rightStr);
    }

    public void setContentText(String content) {
        setContent(content);
    }

    public void setCountingEnabled(boolean enabled) {
        setCountdownEnabled(enabled);
    }

    public void setTextColor(int color) {
        // Changes the content text only, not the buttons or the title.
        contentView.setTextColor(color);
    }

    /**
     * The close view only dismisses; it reports no button to the listener.
     */
    public void setCloseVisible(boolean visible) {
        closeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public interface OnResultListener {
        void onResult(int which);
    }

    /**
     * Receives LEFT_BUTTON, RIGHT_BUTTON or TIMEOUT.
     */
    public interface ButtonClickListener {
        void onHintBtnClicked(int button);
    }

    /**
     * Called on the countdown thread, not through LooperUtil.dispatch.
     */
    public interface TimeoutListener {
        void onTimeout();
    }


}
