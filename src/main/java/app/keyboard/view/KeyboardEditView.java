/*
 * Declares the calls a keyboard detail and editing screen must answer: like status and counts,
 * save and delete outcomes, keyboard details, single list-item updates, loading and empty states,
 * toasts, and whether saving is allowed. Each call's display effect is left to the implementation.
 */
package app.keyboard.view;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.LikeOrStepStatus;

public interface KeyboardEditView {

    void showLikeStatus(LikeOrStepStatus status);

    void updateLikeCount(int keyboard_id, int like_count, boolean is_like);

    void onSaveSuccess();

    void onDeleteSuccess();

    void showKeyboardDetail(KeyboardInfo data);

    void dismissLoading();

    void setSaveEnabled(boolean enabled);

    void saveKeys(KeyboardInfo keyboardInfo, KeysInfo keysInfo, int size, String type);

    void showToast(String message);

    void showEmptyState();

    void updateKeyboardItem(int position, IVKeyboardListBean item);
}
