package com.lornelia.gamestream.core.widget.settingmenu;

import android.view.View;

/**
 * Callbacks for a setting menu. The setters carry item state and the on-prefixed methods report
 * user actions. For setVisibilityFlag, true means hidden.
 */
public interface SettingMenuListener {
    void dismiss();

    void setIndex(int index);

    void setText(String text);

    void setChecked(boolean isChecked);

    void setCheckedWithView(boolean isChecked, View view);

    void hidePanel();

    void setProgress(int progress);

    void setSummary(String summary);

    void setEnabledState(boolean enabled);

    void resetDefaults();

    void setMaxValue(int maxValue);

    void setDescription(String description);

    void setVisibilityFlag(boolean hidden);

    void showPanel();

    void setSelectedState(boolean isSelected);

    void refresh();

    void setExpanded(boolean isExpanded);

    void clearItems();

    void setLocked(boolean locked);

    void onConfirm();

    void onCancel();

    void onReset();

    void onDismiss();
}
