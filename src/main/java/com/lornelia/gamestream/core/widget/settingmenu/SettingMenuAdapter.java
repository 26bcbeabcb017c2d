/*
 * Binds a list of setting-menu rows to views. convert picks one bind routine per row from the
 * item's string type, and each routine wires that row's click, seek bar or radio listeners. Row
 * state lives in each item's menuItemDetail.expanded flag and in the adapter fields
 * selectedPosition, helpMode and pendingReset. toggleSelection, toggleHelpMode and resetData
 * change that state, then call notifyDataSetChanged so every row is re-bound from it. Stored
 * values are read from and written to SPController. User changes go out through two optional
 * listeners, set by setters and null-checked at each use: a SettingMenuListener for actions and a
 * SettingMenuCallback for popup and expansion events.
 */
package com.lornelia.gamestream.core.widget.settingmenu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lornelia.base.db.SPController;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.RulerSeekBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row layouts come from the numeric view types registered in the constructor. Row behaviour comes
 * from the itemType string that convert dispatches on.
 */
public class SettingMenuAdapter extends BaseSettingMenuAdapter<SettingMenuItem, BaseViewHolder> {
    /**
     * Adapter position of the row last passed to toggleSelection, or -1 when there is none.
     * toggleHelpMode resets it to -1.
     */
    private int selectedPosition = -1;
    /**
     * While true, every row shows its tip text, and the expandable rows are forced collapsed each
     * time they are bound.
     */
    private boolean helpMode = false;
    /**
     * Set to true after an item-id-1 row reports onPingToggled. clearPendingReset sends the
     * closing onPingToggled(false, true) and sets it back to false.
     */
    private boolean pendingReset = false;
    /**
     * Receives popup-position, expansion and mode-selection events. It may stay null, and each use
     * checks for that.
     */
    private SettingMenuCallback menuCallback;
    /**
     * Receives setting changes and row actions. It may stay null, in which case clicks still
     * toggle selection but report nothing.
     */
    private SettingMenuListener actionListener;

    public SettingMenuAdapter() {
        // Passes null as the initial data list; rows are supplied later through setNewData.
        super(null);

        // Maps each numeric view type to a layout; 65281 and 65286 share the normal-row layout.
        // The numeric type an item carries is decided outside this class, while convert dispatches
        // on the item's itemType string.
        addItemType(65281, R.layout.dl_item_setting_normal);
        addItemType(65282, R.layout.dl_item_setting_switch);
        addItemType(65283, R.layout.dl_item_setting_menu_mous_speed);
        addItemType(65284, R.layout.dl_item_setting_menu_picture_quality);
        addItemType(65285, R.layout.dl_item_setting_menu_operate_mode);
        addItemType(65286, R.layout.dl_item_setting_normal);
        addItemType(65287, R.layout.dl_item_setting_menu_sensor_assistant);
        addItemType(65288, R.layout.dl_item_setting_menu_sensitivity);

    }

    /**
     * Handles a row click. It leaves help mode, collapses the previously selected row, selects the
     * clicked one and flips its expanded flag. Example: row 0 is expanded and row 2 is clicked.
     * Row 0 becomes collapsed, selectedPosition becomes 2, row 2 goes from false to true, and
     * onExpandedChanged(false) is reported. Clicking row 2 again flips it back and reports
     * onExpandedChanged(true). A position of -1, such as from a holder no longer in the list,
     * skips the flip.
     */
    private void toggleSelection(int position) {
        if (helpMode) {
            helpMode = false;
            notifyDataSetChanged();
        }

        // Every row except item id 4 resets the popup to y 0 with flag false before its expansion
        // changes. bindTimedShutdown makes its own showPopupAt call after this method returns.
        if (position != -1 && mData.get(position).menuItemDetail.getItemId() != 4) {
            if (menuCallback != null) {
                menuCallback.showPopupAt(0, false);
            }
        }

        // Clicking a different row collapses the old one, so this path keeps at most the clicked
        // row expanded.
        if (selectedPosition != -1 && selectedPosition != position) {
            getData().get(selectedPosition).menuItemDetail.expanded = false;
        }

        selectedPosition = position;

        if (selectedPosition != -1) {
            // The value read here is the one from before the flip, and that earlier value is what
            // onExpandedChanged receives.
            boolean expanded = getData().get(selectedPosition).menuItemDetail.expanded;
            getData().get(selectedPosition).menuItemDetail.expanded = !expanded;

            if (menuCallback != null) {
                menuCallback.onExpandedChanged(expanded);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * The title click first runs toggleSelection, then dispatches on the item id: ids 1, 2, 3, 21
     * and 22 each call one listener method, and any other id only toggles selection.
     */
    private void bindNormal(BaseViewHolder holder, SettingMenuItem item) {
        TextView tvTitle = holder.itemView.findViewById(R.id.tv_setting_item_normal);
        tvTitle.setText(item.menuItemDetail.getTitle());
        tvTitle.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                toggleSelection(holder.getAdapterPosition());
                int itemId = item.menuItemDetail.getItemId();
                // For id 1, the first click reports onPingToggled(false, false) and then sets
                // pendingReset. Later clicks report onPingToggled(true, false) until another row's
                // title click runs clearPendingReset.
                if (itemId == 1) {
                    if (actionListener != null) {
                        actionListener.onPingToggled(pendingReset, false);
                        pendingReset = true;
                    }
                } else if (itemId == 2) {
                    if (actionListener != null) {
                        actionListener.onMateKeyboardClicked();
                    }
                } else if (itemId == 3) {
                    if (actionListener != null) {
                        actionListener.onQuitGameClicked();
                    }
                } else if (itemId == 21) {
                    if (actionListener != null) {
                        actionListener.onFunctionGuideClicked();
                    }
                } else if (itemId == 22) {
                    if (actionListener != null) {
                        actionListener.onFeedbackClicked();
                    }
                }

            }
        });
        // The tip is only visible in help mode; otherwise it is GONE and takes no space.
        TextView tvTip = holder.getView(R.id.tv_setting_item_tip);
        tvTip.setText(item.menuItemDetail.getTip());
        tvTip.setVisibility(helpMode ? View.VISIBLE : View.GONE);
    }

    /**
     * The title click toggles selection, then reads the row's top edge in window coordinates and
     * passes it, with the row's new expanded flag, to showPopupAt. Example: a row whose top is at
     * y 340 is clicked while collapsed. toggleSelection expands it, so the call is
     * showPopupAt(340, true); a second click gives showPopupAt(340, false).
     */
    private void bindTimedShutdown(BaseViewHolder holder, SettingMenuItem item) {
        TextView tvTitle = holder.itemView.findViewById(R.id.tv_setting_item_normal);
        tvTitle.setText(item.menuItemDetail.getTitle());
        tvTitle.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                toggleSelection(holder.getAdapterPosition());
                if (menuCallback != null) {
                    // getLocationInWindow fills the array with x then y, so index 1 is the row's
                    // top edge.
                    int[] location = new int[2];
                    holder.itemView.getLocationInWindow(location);
                    menuCallback.showPopupAt(location[1],item.menuItemDetail.expanded);
                }
            }
        });
        // The title's selected state mirrors whether the row is expanded.
        tvTitle.setSelected(item.menuItemDetail.expanded);
        TextView tvTip = holder.getView(R.id.tv_setting_item_tip);
        tvTip.setText(item.menuItemDetail.getTip());
        tvTip.setVisibility(helpMode ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows a seek bar panel while the row is expanded. The bar starts from the stored
     * "key_mouse_speed_index" value, defaulting to 5. Each progress change is saved through
     * setMouseSpeed and reported with onMouseSpeedChanged.
     */
    private void bindMouseSpeed(BaseViewHolder holder, SettingMenuItem item) {
        TextView tvTitle = holder.itemView.findViewById(R.id.tv_setting_item_normal);
        tvTitle.setText(item.menuItemDetail.getTitle());
        tvTitle.setSelected(holder.getAdapterPosition() == selectedPosition);
        final SeekBar seekBar = holder.getView(R.id.seek_bar_mouse_speed);
        tvTitle.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Sends any pending closing onPingToggled before this row's selection changes.
                clearPendingReset();
                toggleSelection(holder.getAdapterPosition());
                TrackUtil.trackControlPannel("10");
            }
        });
        TextView tvTip = holder.getView(R.id.tv_setting_item_tip);
        tvTip.setText(item.menuItemDetail.getTip());
        tvTip.setVisibility(helpMode ? View.VISIBLE : View.GONE);
        LinearLayout llSettingItemMouseSpeed = holder.getView(R.id.ll_setting_item_mouse_speed);

        // In help mode the row is collapsed on every bind, so the speed panel never shows together
        // with the tips.
        if (helpMode) {
            item.menuItemDetail.expanded = false;
        }
        llSettingItemMouseSpeed.setVisibility(mData.get(holder.getAdapterPosition()).menuItemDetail.expanded ? View.VISIBLE : View.GONE);
        tvTitle.setSelected(mData.get(holder.getAdapterPosition()).menuItemDetail.expanded);
        seekBar.setThumb(holder.itemView.getContext().getResources().getDrawable(R.drawable.dl_setting_menu_progress_thumb));
        seekBar.setThumbOffset(0);
        // The old listener is detached before setProgress. setProgress also fires
        // onProgressChanged, so without this a recycled holder would re-save and re-report the
        // restored value.
        seekBar.setOnSeekBarChangeListener(null);
        seekBar.setProgress(SPController.getInstance().getIntValue("key_mouse_speed_index", 5));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so this runs on every step of a drag and saves and
                // reports each intermediate value. The analytics event is sent once, on release.
                SPController.getInstance().setMouseSpeed(progress);
                if (actionListener != null) {
                    actionListener.onMouseSpeedChanged();
                }
            }

            @Override
            public void onStartTrackingTouch(android.widget.SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
                DLAnalysisAgent.getInstance().ObtarenTrack(seekBar.getContext(), "control_panel_mouse_speed");
            }
        });
    }

    /**
     * The radio group shows while the row is expanded. The checked button comes from
     * getBitrateGrade: 0 low, 1 normal, 2 high, 3 ultra, 4 auto. Any other grade leaves the
     * group's checked state as it was.
     */
    private void bindPictureQuality(BaseViewHolder holder, SettingMenuItem item) {
        TextView tvTitle = holder.itemView.findViewById(R.id.tv_setting_item_normal);
        tvTitle.setText(item.menuItemDetail.getTitle());
        tvTitle.setSelected(holder.getAdapterPosition() == selectedPosition);
        tvTitle.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                clearPendingReset();
                toggleSelection(holder.getAdapterPosition());
                TrackUtil.trackControlPannel("11");
            }
        });
        TextView tvTip = holder.getView(R.id.tv_setting_item_tip);
        tvTip.setText(item.menuItemDetail.getTip());
        tvTip.setVisibility(helpMode ? View.VISIBLE : View.GONE);
        RadioGroup radioGroup = holder.getView(R.id.rg_setting_menu_picture_quality);
        radioGroup.setVisibility(item.menuItemDetail.expanded ? View.VISIBLE : View.GONE);
        tvTitle.setSelected(item.menuItemDetail.expanded);

        // Converts 8 dp to pixels and applies it as a negative left margin. The one LayoutParams
        // object taken from rbLow is then assigned to the normal, high and ultra buttons, while
        // rbAuto keeps its own.
        int rgMargin = CommonUtils.dip2px(mContext, 8);
        final RadioButton rbLow = holder.getView(R.id.rbtn_low_quality);
        final RadioButton rbNormal = holder.getView(R.id.rbtn_normal_quality);
        final RadioButton rbHigh = holder.getView(R.id.rbtn_high_quality);
        final RadioButton rbUltra = holder.getView(R.id.rbtn_ultra_clear_quality);
        final RadioButton rbAuto = holder.getView(R.id.rbtn_auto_quality);
        RadioGroup.LayoutParams layoutParams = (RadioGroup.LayoutParams) rbLow.getLayoutParams();
        layoutParams.leftMargin = -rgMargin;
        rbNormal.setLayoutParams(layoutParams);
        rbHigh.setLayoutParams(layoutParams);
        rbUltra.setLayoutParams(layoutParams);
        int gradeLevel = SPController.getInstance().getBitrateGrade();
        // Listeners are removed before the buttons are checked from the stored grade, so restoring
        // the state does not save a quality or call onBitrateChanged.
        rbLow.setOnCheckedChangeListener(null);
        rbNormal.setOnCheckedChangeListener(null);
        rbHigh.setOnCheckedChangeListener(null);
        rbUltra.setOnCheckedChangeListener(null);
        rbAuto.setOnCheckedChangeListener(null);
        if (gradeLevel == 0) {
            rbLow.setChecked(true);
        } else if (gradeLevel == 1) {
            rbNormal.setChecked(true);
        } else if (gradeLevel == 2) {
            rbHigh.setChecked(true);
        } else if (gradeLevel == 3) {
            rbUltra.setChecked(true);
        } else if (gradeLevel == 4) {
            rbAuto.setChecked(true);
        }
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A change of selection in the group fires for both the button that is unchecked
                // and the one that is checked, and only the checked one acts. Example: choosing
                // high gives qualityGrade 2, so key_is_auto_quality is set to false, setQuality(2)
                // runs and the bitrate is reported. Choosing auto gives 4 and sets the flag to
                // true. An unmatched id falls back to 1.
                if (isChecked) {
                    int qualityGrade = 1;
                    if (buttonView.getId() == R.id.rbtn_low_quality) {
                        qualityGrade = 0;
                    } else if (buttonView.getId() == R.id.rbtn_normal_quality) {
                        qualityGrade = 1;
                    } else if (buttonView.getId() == R.id.rbtn_high_quality) {
                        qualityGrade = 2;
                    } else if (buttonView.getId() == R.id.rbtn_ultra_clear_quality) {
                        qualityGrade = 3;
                    } else if (buttonView.getId() == R.id.rbtn_auto_quality) {
                        qualityGrade = 4;
                    }
                    boolean isAutoQuality = qualityGrade == 4;
                    SPController.getInstance().setBooleanValue("key_is_auto_quality", isAutoQuality);
                    SPController.getInstance().setQuality(qualityGrade);
                    if (actionListener != null) {
                        // The bitrate is read back from SPController after setQuality rather than
                        // computed here.
                        actionListener.onBitrateChanged(SPController.getInstance().getBitrate());
                    }
                }
            }
        };
        rbLow.setOnCheckedChangeListener(listener);
        rbNormal.setOnCheckedChangeListener(listener);
        rbHigh.setOnCheckedChangeListener(listener);
        rbUltra.setOnCheckedChangeListener(listener);
        rbAuto.setOnCheckedChangeListener(listener);

    }

    /**
     * Offers touch, mouse and gesture radio buttons. Touch and mouse are checked from
     * "key_mouse_mode", defaulting to mouse.
     */
    private void bindOperateMode(BaseViewHolder holder, SettingMenuItem item) {
        TextView tvTitle = holder.getView(R.id.tv_setting_item_normal);
        tvTitle.setText(item.menuItemDetail.getTitle());
        tvTitle.setSelected(holder.getAdapterPosition() == selectedPosition);
        tvTitle.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                clearPendingReset();
                toggleSelection(holder.getAdapterPosition());
                TrackUtil.trackControlPannel("13");
            }
        });
        TextView tvTip = holder.getView(R.id.tv_setting_item_tip);
        tvTip.setText(item.menuItemDetail.getTip());
        tvTip.setVisibility(helpMode ? View.VISIBLE : View.GONE);
        RadioGroup radioGroup = holder.getView(R.id.rg_setting_menu_operate_mode);
        if (helpMode) {
            item.menuItemDetail.expanded = false;
        }
        radioGroup.setVisibility(item.menuItemDetail.expanded ? View.VISIBLE : View.GONE);
        tvTitle.setSelected(item.menuItemDetail.expanded);

        // Same negative 8 dp left-margin layout as the picture-quality row, with the touch
        // button's params shared by the other two buttons.
        int rgMargin = CommonUtils.dip2px(mContext, 8);
        final RadioButton rbTouch = holder.getView(R.id.rbtn_touch_mode);
        final RadioButton rbMouse = holder.getView(R.id.rbtn_mouse_mode);
        final RadioButton rbGesture = holder.getView(R.id.rbtn_gesture_instruction);
        RadioGroup.LayoutParams layoutParams = (RadioGroup.LayoutParams) rbTouch.getLayoutParams();
        layoutParams.leftMargin = -rgMargin;
        rbMouse.setLayoutParams(layoutParams);
        rbGesture.setLayoutParams(layoutParams);

        // Detached first so that setting the checked state below does not fire any mode callbacks.
        rbMouse.setOnCheckedChangeListener(null);
        rbTouch.setOnCheckedChangeListener(null);
        rbGesture.setOnCheckedChangeListener(null);

        boolean isMouseMode = SPController.getInstance().getBooleanValue("key_mouse_mode", true);
        rbMouse.setChecked(isMouseMode);
        rbTouch.setChecked(!isMouseMode);
        // The gesture button is always unchecked on bind, so after any re-bind the group shows
        // only the stored touch or mouse choice.
        rbGesture.setChecked(false);

        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Mouse reports onMouseModeChanged(true) and then onMouseModeSelected. Touch
                // reports onMouseModeChanged(false) and then onTouchModeSelected. Gesture only
                // reports onGestureInstructionClicked. This listener does not write key_mouse_mode
                // itself.
                if (isChecked) {
                    if (buttonView.equals(rbMouse)) {
                        if (actionListener != null) {
                            actionListener.onMouseModeChanged(true);
                        }
                        if (menuCallback != null) {
                            menuCallback.onMouseModeSelected();
                        }
                    } else if (buttonView.equals(rbTouch)) {
                        if (actionListener != null) {
                            actionListener.onMouseModeChanged(false);
                        }
                        if (menuCallback != null) {
                            // Passes the adapter position plus one; a row at position 3 sends 4.
                            menuCallback.onTouchModeSelected(holder.getAdapterPosition() + 1);
                        }
                    } else if (buttonView.equals(rbGesture)) {
                        if (actionListener != null) {
                            actionListener.onGestureInstructionClicked();
                        }
                    }
                }
            }
        };

        rbMouse.setOnCheckedChangeListener(listener);
        rbTouch.setOnCheckedChangeListener(listener);
        rbGesture.setOnCheckedChangeListener(listener);
    }

    /**
     * Offers off, mode 1 and mode 2 for the gyroscope. The checked button comes from
     * "key_gyroscope_mode", which defaults to 1 (off).
     */
    private void bindSensorAssistant(BaseViewHolder holder, SettingMenuItem item) {
        TextView tvTitle = holder.getView(R.id.tv_setting_item_normal);
        TextView tvTip = holder.getView(R.id.tv_setting_item_tip);
        final RadioButton rbOff = holder.getView(R.id.rbtn_close);
        final RadioButton rbMode1 = holder.getView(R.id.rbtn_mode1);
        final RadioButton rbMode2 = holder.getView(R.id.rbtn_mode2);
        RadioGroup radioGroup = holder.getView(R.id.rg_setting_menu_sensor_assistant);
        tvTitle.setText(item.menuItemDetail.getTitle());
        tvTitle.setSelected(holder.getAdapterPosition() == selectedPosition);
        tvTitle.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                clearPendingReset();
                toggleSelection(holder.getAdapterPosition());
                TrackUtil.trackControlPannel("22");
            }
        });
        tvTip.setText(item.menuItemDetail.getTip());
        tvTip.setVisibility(helpMode ? View.VISIBLE : View.GONE);
        if (helpMode) {
            item.menuItemDetail.expanded = false;
        }
        radioGroup.setVisibility(item.menuItemDetail.expanded ? View.VISIBLE : View.GONE);
        tvTitle.setSelected(item.menuItemDetail.expanded);

        int rgMargin = CommonUtils.dip2px(mContext, 8);
        RadioGroup.LayoutParams layoutParams = (RadioGroup.LayoutParams) rbOff.getLayoutParams();
        layoutParams.leftMargin = -rgMargin;
        rbMode1.setLayoutParams(layoutParams);
        rbMode2.setLayoutParams(layoutParams);

        // 1 = off, 2 = mode 1, 3 = mode 2
        int gyroscopeMode = SPController.getInstance().getIntValue("key_gyroscope_mode", 1);
        // A stored value outside 1 to 3 checks no button here.
        if (gyroscopeMode == 1) {
            rbOff.setChecked(true);
        } else if (gyroscopeMode == 2) {
            rbMode1.setChecked(true);
        } else if (gyroscopeMode == 3) {
            rbMode2.setChecked(true);
        }

        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Maps the checked button to gyro 1, 2 or 3. Example: mode 2 gives gyro 3 and
                    // calls onSensorModeSelected(position + 1). Off gives gyro 1 and calls
                    // onSensorOff.
                    int gyro = 1;
                    if (buttonView.getId() == R.id.rbtn_close) {
                        gyro = 1;
                        if (menuCallback != null) {
                            menuCallback.onSensorOff();
                        }
                    } else if (buttonView.getId() == R.id.rbtn_mode1) {
                        gyro = 2;
                        if (menuCallback != null) {
                            menuCallback.onSensorModeSelected(holder.getAdapterPosition() + 1);
                        }
                    } else if (buttonView.getId() == R.id.rbtn_mode2) {
                        gyro = 3;
                        if (menuCallback != null) {
                            menuCallback.onSensorModeSelected(holder.getAdapterPosition() + 1);
                        }
                    }

                    // Capacity 1, since the map holds only the one event entry.
                    Map<String, Object> eventMap = new HashMap<>(1);
                    String tag;
                    // The analytics tag is one less than gyro, so gyro 3 is sent as "2". The
                    // default branch falls through to case 1 and yields "0".
                    switch (gyro) {
                        case 2:
                            tag = "1";
                            break;
                        case 3:
                            tag = "2";
                            break;
                        default:
                        case 1:
                            tag = "0";
                            break;
                    }
                    eventMap.put("control_panel_gyro", tag);
                    DLAnalysisAgent.getInstance().ObtarenTrack(mContext,"control_panel_gyro", eventMap);
                    // key_gyroscope_mode is not written here; only the new gyro value is passed
                    // on.
                    if (actionListener != null) {
                        actionListener.onGyroscopeModeChanged(gyro);
                    }
                }
            }
        };

        rbOff.setOnCheckedChangeListener(listener);
        rbMode1.setOnCheckedChangeListener(listener);
        rbMode2.setOnCheckedChangeListener(listener);
    }

    /**
     * The whole switch row is the click target. On click, the row toggles selection, reads the
     * stored boolean for its item id and passes on the opposite value. Ids 8 and 9 write the
     * flipped value to SPController here; for ids 18, 19, 20 and 23 the value only goes to the
     * listener.
     */
    private void bindSwitch(BaseViewHolder holder, SettingMenuItem item) {
        LinearLayout llSettingItemSwitch = holder.getView(R.id.ll_setting_item_switch);
        llSettingItemSwitch.setSelected(selectedPosition == holder.getAdapterPosition());
        TextView tvTitle = holder.getView(R.id.tv_setting_item_normal);
        tvTitle.setText(item.menuItemDetail.getTitle());
        tvTitle.setSelected(holder.getAdapterPosition() == selectedPosition);
        final ImageView ivSwitch = holder.getView(R.id.iv_setting_item_switch);
        llSettingItemSwitch.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                toggleSelection(holder.getAdapterPosition());
                if (item.menuItemDetail.getItemId() == 8) {
                    // Example: stored false. The row writes true, selects the switch icon and
                    // reports onRealTimeMonitoringChanged(true).
                    boolean enabelReelTimeMonitoring = SPController.getInstance().getBooleanValue("key_enabel_reel_time_monitoring", false);
                    SPController.getInstance().setBooleanValue("key_enabel_reel_time_monitoring",!enabelReelTimeMonitoring);
                    ivSwitch.setSelected(!enabelReelTimeMonitoring);
                    if (actionListener != null) {
                        actionListener.onRealTimeMonitoringChanged(!enabelReelTimeMonitoring);
                    }
                } else if (item.menuItemDetail.getItemId() == 9) {
                    boolean enableStretchVideo = SPController.getInstance().getBooleanValue("key_enabel_stretch_video", false);
                    SPController.getInstance().setBooleanValue("key_enabel_stretch_video",!enableStretchVideo);
                    ivSwitch.setSelected(!enableStretchVideo);
                    if (actionListener != null) {
                        actionListener.onStretchVideoChanged(!enableStretchVideo);
                    }
                } else if (item.menuItemDetail.getItemId() == 18) {
                    boolean enableVibrate = SPController.getInstance().getBooleanValue("key_enable_vibrate", false);
                    ivSwitch.setSelected(!enableVibrate);
                    if (actionListener != null) {
                        actionListener.onVibrateChanged(!enableVibrate);
                    }
                } else if (item.menuItemDetail.getItemId() == 19) {
                    boolean enableRecord = SPController.getInstance().getBooleanValue("key_enable_audio_record", false);
                    if (actionListener != null) {
                        // The icon view is passed along instead of being updated here, so the
                        // listener decides the icon's state for id 19.
                        actionListener.onAudioRecordChanged(!enableRecord,ivSwitch);
                    }
                } else if (item.menuItemDetail.getItemId() == 20) {
                    // Ids 20 and 23 default to true. With no stored value, a click deselects the
                    // icon and reports false.
                    boolean enableAutoWordKeyboard = SPController.getInstance().getBooleanValue("key_enable_auto_wrodkeyboard",true);
                    ivSwitch.setSelected(!enableAutoWordKeyboard);
                    if (actionListener != null) {
                        actionListener.onAutoKeyboardChanged(!enableAutoWordKeyboard);
                    }
                } else if (item.menuItemDetail.getItemId() == 23) {
                    boolean touchLrIsOpen = SPController.getInstance().getBooleanValue("key_touch_lr_is_open",true);
                    ivSwitch.setSelected(!touchLrIsOpen);
                    if (actionListener != null) {
                        actionListener.onTouchLeftRightChanged(!touchLrIsOpen);
                    }
                }
            }
        });
        TextView tvTip = holder.getView(R.id.tv_setting_item_tip);
        tvTip.setText(item.menuItemDetail.getTip());
        tvTip.setVisibility(helpMode ? View.VISIBLE : View.GONE);
        // The icon's starting state uses the same keys and defaults as the click handlers above.
        if (item.menuItemDetail.getItemId() == 8) {
            ivSwitch.setSelected(SPController.getInstance().getBooleanValue("key_enabel_reel_time_monitoring", false));
        } else if (item.menuItemDetail.getItemId() == 9) {
            ivSwitch.setSelected(SPController.getInstance().getBooleanValue("key_enabel_stretch_video", false));
        } else if (item.menuItemDetail.getItemId() == 18) {
            ivSwitch.setSelected(SPController.getInstance().getBooleanValue("key_enable_vibrate", false));
        } else if (item.menuItemDetail.getItemId() == 19) {
            ivSwitch.setSelected(SPController.getInstance().getBooleanValue("key_enable_audio_record", false));
        } else if (item.menuItemDetail.getItemId() == 20) {
            ivSwitch.setSelected(SPController.getInstance().getBooleanValue("key_enable_auto_wrodkeyboard",true));
        } else if (item.menuItemDetail.getItemId() == 23) {
            ivSwitch.setSelected(SPController.getInstance().getBooleanValue("key_touch_lr_is_open",true));
        }
    }

    /**
     * Acts only when a listener is set and a reset is pending. It clears the flag, then reports
     * onPingToggled(false, true). With no listener set, the flag stays true. The title clicks of
     * the seek bar and radio rows call this before toggling selection.
     */
    public void clearPendingReset() {
        if (actionListener != null) {
            if (pendingReset) {
                pendingReset = false;
                actionListener.onPingToggled(pendingReset, true);
            }
        }
    }

    /**
     * Collapses every row, flips help mode and clears the selection. The callback gets
     * showPopupAt(0, false) and then onExpandedChanged(!helpMode), so entering help mode reports
     * false and leaving it reports true.
     */
    public void toggleHelpMode() {
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).menuItemDetail.expanded = false;
        }
        helpMode = !helpMode;
        selectedPosition = -1;
        if (menuCallback != null) {
            menuCallback.showPopupAt(0, false);
            menuCallback.onExpandedChanged(!helpMode);
        }
        GSLog.info("menu menu clickedHelpMode : " + helpMode);
        notifyDataSetChanged();
    }

    @Override
    public boolean isItemSwipeEnable() {
        return super.isItemSwipeEnable();
    }

    /**
     * Leaves help mode and collapses every row, then reports showPopupAt(0, false) and
     * onExpandedChanged(true), because helpMode is false at that point.
     */
    public void resetData() {
        helpMode = false;
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).menuItemDetail.expanded = false;
        }
        if (menuCallback != null) {
            menuCallback.showPopupAt(0, false);
            menuCallback.onExpandedChanged(!helpMode);
        }
        GSLog.info("menu menu resetData : " + helpMode);
        notifyDataSetChanged();
    }

    @Override
    public void setNewData(@Nullable List<SettingMenuItem> updates) {
        super.setNewData(updates);
    }

    @Override
    protected void convert(BaseViewHolder holder, SettingMenuItem item) {
        if ("setting_menu_type_normal".equals(item.itemType)) {
            bindNormal(holder, item);
        } else if ("setting_menu_type_timed_shutdown".equals(item.itemType)) {
            bindTimedShutdown(holder, item);
        } else if ("setting_menu_type_mouse_speed".equals(item.itemType)) {
            bindMouseSpeed(holder, item);
        } else if ("setting_menu_type_switch".equals(item.itemType)) {
            bindSwitch(holder, item);
        } else if ("setting_menu_type_picture_quality".equals(item.itemType)) {
            bindPictureQuality(holder, item);
        } else if ("setting_menu_type_operate_type".equals(item.itemType)) {
            bindOperateMode(holder, item);
        } else if ("setting_menu_type_sensor_assistant".equals(item.itemType)) {
            bindSensorAssistant(holder, item);
        } else if ("setting_menu_type_sensitivity".equals(item.itemType)) {
            bindSensitivity(holder, item);
        }
    }

    /**
     * Sensitivity is stored starting at 1 while the bar's progress starts at 0, so the bar shows
     * the stored value minus one. Example: stored 5 shows progress 4. Dragging to progress 7
     * reports onSensitivityChanged(8) on each step, and 8 is saved only on release.
     */
    private void bindSensitivity(BaseViewHolder holder, SettingMenuItem item) {
        TextView tvTitle = holder.itemView.findViewById(R.id.tv_setting_item_normal);
        ViewGroup llSeek = holder.getView(R.id.ll_setting_item_sentivity);
        RulerSeekBar seekBar = holder.getView(R.id.seek_bar_sensitivity);
        TextView tvTip = holder.getView(R.id.tv_setting_item_sentivity_tip);
        tvTitle.setText(item.menuItemDetail.getTitle());
        tvTitle.setSelected(holder.getAdapterPosition() == selectedPosition);
        tvTitle.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                clearPendingReset();
                toggleSelection(holder.getAdapterPosition());
                TrackUtil.trackControlPannel("23");
            }
        });

        tvTip.setText(item.menuItemDetail.getTip());
        tvTip.setVisibility(helpMode ? View.VISIBLE : View.GONE);
        if (helpMode) {
            item.menuItemDetail.expanded = false;
        }

        llSeek.setVisibility(mData.get(holder.getAdapterPosition()).menuItemDetail.expanded ? View.VISIBLE : View.GONE);
        tvTitle.setSelected(mData.get(holder.getAdapterPosition()).menuItemDetail.expanded);
        seekBar.setThumb(holder.itemView.getContext().getResources().getDrawable(R.drawable.dl_setting_menu_progress_thumb));
        seekBar.setThumbOffset(0);
        // Detached before setProgress so that restoring the stored value does not report a
        // sensitivity change for a recycled holder.
        seekBar.setOnSeekBarChangeListener(null);
        seekBar.setProgress(SPController.getInstance().getGyroscopeSensitivity() - 1);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
                if (actionListener != null) {
                    actionListener.onSensitivityChanged(progress + 1);
                }
            }

            @Override
            public void onStartTrackingTouch(android.widget.SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
                // The saved value is read from the bar on release, so it matches the last value
                // reported during the drag.
                SPController.getInstance().setGyroscopeSensitivity(seekBar.getProgress() + 1);
                DLAnalysisAgent.getInstance().ObtarenTrack(seekBar.getContext(), "control_panel_gyro_sensitivity");
            }
        });
    }

    /**
     * Replaces any earlier callback; passing null stops all callback events.
     */
    public void setMenuCallback(SettingMenuCallback menuCallback) {
        this.menuCallback = menuCallback;
    }

    /**
     * Replaces any earlier listener; passing null stops all action reports.
     */
    public void setActionListener(SettingMenuListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * showPopupAt receives 0 and false from toggleSelection, toggleHelpMode and resetData, and a
     * row's window y with its expanded flag from the timed-shutdown row. onSensorModeSelected and
     * onTouchModeSelected receive the row's adapter position plus one.
     */
    public interface SettingMenuCallback {
        void onExpandedChanged(boolean expanded);
        void showPopupAt(float y, boolean flag);
        void onMouseModeSelected();
        void onSensorOff();
        void onSensorModeSelected(int setHittingKeyEvent);
        void onTouchModeSelected(int setHittingKeyEvent);
    }

    @Override
    public void setNotDoAnimationCount(int count) {
        super.setNotDoAnimationCount(count);
    }
}
