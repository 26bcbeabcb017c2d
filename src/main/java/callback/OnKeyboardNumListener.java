package callback;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardNum;

/**
 * Answers a request for the number of keyboards (the list page's title).
 */
public interface OnKeyboardNumListener {
    void onKeyboardNumSuccess(KeyboardNum keyboardNum);

    void onKeyboardNumFailed(String msg);
}
