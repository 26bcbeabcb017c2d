/*
 * Gets either the keyboards a search found or an error message.
 */
package callback;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;

import java.util.List;

/**
 * Answers a keyboard search.
 */
public interface OnSearchKeyboardsListener {
    void onSearchSuccess(List<KeyboardInfo> infos);

    void onSearchFailed(String msg);
}
