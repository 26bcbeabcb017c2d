/*
 * Wraps MessageViewHelper and records which of the five state codes is on screen after each state
 * page is shown, so getState can answer without inspecting views. Each override calls the parent
 * first and only then updates the code. showNetError and showContent are aliases that go through
 * showNetworkError and restore.
 */
package varyview;

import android.view.View;

import com.lornelia.base.view.MessageViewHelper;

/**
 * MessageViewHelper that also tells which page it shows: 0 content, 1 loading, 2 empty, 3 error,
 * 4 no network (screens ask for their data again on reconnect while in 4).
 */
public class StateViewHelper extends MessageViewHelper {

    public static final int STATE_CONTENT = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_NET_ERROR = 4;

    /**
     * Starts at content, so getState returns 0 before any page has been shown.
     */
    private int state = STATE_CONTENT;

    public StateViewHelper(View view) {
        super(view);
    }

    public int getState() {
        return state;
    }

    @Override
    public void showLoading(String loadingText) {
        super.showLoading(loadingText);
        state = STATE_LOADING;
    }

    @Override
    public void showEmpty(String empty, View.OnClickListener listener) {
        super.showEmpty(empty, listener);
        state = STATE_EMPTY;
    }

    @Override
    public void showError(String error, View.OnClickListener listener) {
        super.showError(error, listener);
        state = STATE_ERROR;
    }

    @Override
    public void showNetworkError(String error, View.OnClickListener listener) {
        super.showNetworkError(error, listener);
        state = STATE_NET_ERROR;
    }

    public void showNetError(String error, View.OnClickListener listener) {
        showNetworkError(error, listener);
    }

    @Override
    public void restore() {
        super.restore();
        // Any restore, direct or through showContent, resets the code; for example, showLoading
        // followed by showContent leaves 0.
        state = STATE_CONTENT;
    }

    public void showContent() {
        restore();
    }
}
