/*
 * Declares the calls a keyboard-category screen must answer: showing category and keyboard lists,
 * updating one item, loading, empty and toast states, and reading back the selected index and
 * current KeyboardInfo. Implementations supply all display behaviour.
 */
package app.keyboard.view;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;

import java.util.List;

public interface KeyboardClassifyView {
    void showEmpty();

    void updateItem(String content, int position);

    int getSelectedIndex();

    void showClassify(List<ClassifyData> classifyList);

    void saveKeyboard(String type, String key, String buttonName);

    void showLoadingDialog();

    KeyboardInfo getKeyboardInfo();

    void hideLoadingDialog();

    void showKeyboards(List<KeyboardInfo> keyboardInfos);

    void refreshList();

    void showToast(String s);
}
