/*
 * Declares the calls a keyboard list screen must answer: showing lists, a title, a detail slot,
 * one keyboard and an indexed result, toggling loading, clearing the list and showing toasts.
 */
package app.keyboard.view;

import com.lornelia.gamestream.core.widget.dialog.bean.IndexedItem;
import com.lornelia.gamestream.core.widget.dialog.bean.KeyboardSlot;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;

import java.util.List;

public interface KeyboardView {

    void showKeyboardList(List<? extends IVKeyboardListBean> arrayList);

    void showTitle(String title);

    void showDetail(KeyboardSlot item);

    void hideLoading();

    void showLoading();

    void showKeyboard(KeyboardInfo info);

    void showResult(IndexedItem item);

    void clearList();

    void showToast(String message);
}
