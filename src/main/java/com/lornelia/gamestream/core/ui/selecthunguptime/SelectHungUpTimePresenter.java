/*
 * Loads a user's current timed shutdown setting and saves new choices through SiteApi. onCreate
 * wires the list adapter, reads the user name, builds the get and set listeners and then fetches.
 * The options come from a string array whose last entry is the custom time. A fetch result
 * rebuilds the list from the server's type and value. Clicking a preset sends it at once, while
 * the last entry opens a dialog whose result is either only shown or sent. A successful save
 * refreshes the list from pendingTimeValue, and onDestory cancels both requests.
 */
package com.lornelia.gamestream.core.ui.selecthunguptime;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lornelia.base.IActivityPresenter;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.adapter.SelectHungUpTimeAdapter;
import com.lornelia.gamestream.core.api.SiteApi;
import com.lornelia.gamestream.core.api.listener.OnGetTimeOffListener;
import com.lornelia.gamestream.core.api.listener.OnSetTimeOffListener;
import com.lornelia.gamestream.core.io.selecthunguptime.SelectHungUpTimeBean;
import com.lornelia.gamestream.core.io.sessionapp.GetTimeOffRes;
import com.lornelia.gamestream.core.io.sessionapp.SetTimeOffRes;
import com.lornelia.gamestream.core.ui.dialog.SelectCustomHungUpTimeDialog;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectHungUpTimePresenter implements IActivityPresenter {

    private final SelectHungUpTimeView view;
    private final SelectHungUpTimeActivity activity;
    private SelectHungUpTimeAdapter adapter;
    private String userName;
    /**
     * Position of the preset the user last clicked; applyTimeOff sends it as the type when no
     * custom time is set.
     */
    private int selectedIndex = 0;
    /**
     * One list instance that buildTimeList clears and refills, so the presenter and the adapter
     * share it.
     */
    private List<SelectHungUpTimeBean> timeItems = null;
    private SelectCustomHungUpTimeDialog customTimeDialog;
    private OnGetTimeOffListener getTimeOffListener;
    private OnSetTimeOffListener setTimeOffListener;

    //手输的时间默认为0
    private int selectedCustomValue = 0;
    /**
     * Custom time passed to the last applyTimeOff call; the set-success listener reads it to
     * refresh the list.
     */
    private int pendingTimeValue;

    SelectHungUpTimePresenter(SelectHungUpTimeActivity activity, SelectHungUpTimeView view) {
        this.activity = activity;
        this.view = view;
        timeItems = new ArrayList<>();
    }

    /**
     * Makes one bean per array entry. The first entry gets the default tip, the entry at index is
     * marked selected, and the last entry, when selected, shows the formatted custom time as its
     * tip. Example: five entries, index 4 and customValue 90 give beans 0 to 3 unselected and bean
     * 4 selected with getCustomTime(activity, 90) as its tip. An index outside the array selects
     * nothing.
     */
    private List<SelectHungUpTimeBean> buildTimeList(int index, int customValue) {
        timeItems.clear();
        List<String> contents = Arrays.asList(activity.getResources().getStringArray(R.array.dl_hung_up_time));
        int size = contents.size();
        for (int i = 0; i < size; i++) {
            SelectHungUpTimeBean info = new SelectHungUpTimeBean();
            info.setContent(contents.get(i));
            if (i == 0)
                info.setTip(activity.getResources().getString(R.string.dl_tip_default));
            else
                info.setTip("");
            if (i == index) {
                info.setSelected(true);
            } else {
                info.setSelected(false);
            }

            if (i == (size - 1) && i == index) {
                info.setTip(CommonUtils.getCustomTime(activity, customValue));
            }
            timeItems.add(info);
        }
        return timeItems;
    }

    private void fetchTimeOff() {
        view.showloading(null);
        SiteApi.getInstance().getTimeOff(userName, getTimeOffListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        view.setPageTitle();

        adapter = new SelectHungUpTimeAdapter(activity, view.getRecyclerView(), new SelectHungUpTimeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // The last row opens the custom dialog with the current custom value preset; the
                // dialog object is reused across clicks.
                if (pos == timeItems.size() - 1) {
                    if (customTimeDialog == null) {
                        customTimeDialog = new SelectCustomHungUpTimeDialog();
                    }
                    customTimeDialog.showSelectCHUTDialog(activity.getSupportFragmentManager(), selectedCustomValue, new SelectCustomHungUpTimeDialog.OnSelectTimeListener() {
                        @Override
                        public void onValue(boolean selected, int selectedValue) {
                            applyTimeOff(selected, selectedValue);
                            selectedCustomValue = selectedValue;
                        }
                    });
                    Map<String, Object> params = new HashMap<>(1);
                    // The custom row is reported as "5"; a preset reports pos + 1, so position 0
                    // gives "1".
                    params.put("timed_shutdown_result", "5");
                    DLAnalysisAgent.getInstance().ObtarenTrack(activity, "setting_timed_shutdown", params);
                } else if (pos < timeItems.size() - 1) {
                    // Choosing a preset clears the custom value and sends the request with a time
                    // of 0.
                    selectedCustomValue = 0;
                    selectedIndex = pos;
                    applyTimeOff(false, 0);

                    Map<String, Object> params = new HashMap<>(1);
                    params.put("timed_shutdown_result", (pos + 1) + "");
                    DLAnalysisAgent.getInstance().ObtarenTrack(activity, "setting_timed_shutdown", params);
                }
            }
        });
        view.getRecyclerView().addItemDecoration(new DividerItemDecoration(activity, 1, R.drawable.dl_shape_select_hung_up_divider));
        view.getRecyclerView().setLayoutManager(new LinearLayoutManager(activity));
        view.getRecyclerView().setAdapter(adapter);

        userName = activity.getIntent().getStringExtra("com.lornelia.gamestream.core.ui.selecthunguptim.KEY_USER_NAME");

        getTimeOffListener = new OnGetTimeOffListener() {

            @Override
            public void onGetTimeOffFailed(DLFailLog response) {

                DLException dlException = DLException.getException(activity, response.getThrowable());
                // Types 1 and 2 show the network error page and types 3 and 4 the general error
                // page, each with a retry that fetches again; any other type shows neither.
                if (dlException.getExceptionType() == 1 || dlException.getExceptionType() == 2) {
                    activity.showNetError("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fetchTimeOff();
                        }
                    });
                } else if (dlException.getExceptionType() == 3 || dlException.getExceptionType() == 4) {
                    activity.showError("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fetchTimeOff();
                        }
                    });
                }
            }

            @Override
            public void onGetTimeOffSuccess(GetTimeOffRes response) {
                if (response != null && response.isSuccess()) {
                    // The server's type is used directly as the list position, so server type
                    // numbers must match the positions in the string array.
                    updateTimeList(response.getType(),response.getValue());
                    if (response.getType() == 4) {
                        //手动输入
                        selectedCustomValue = response.getValue();
                    }
                    view.hideloading();
                } else {
                    activity.showError("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fetchTimeOff();
                        }
                    });
                }
            }
        };
        setTimeOffListener = new OnSetTimeOffListener() {
            @Override
            public void onSetTimeOffFaild(DLFailLog response) {
                // On failure, the loading dialog shows the failure text and the list is not
                // changed.
                if (activity.getLoadingDialog() != null) {
                    activity.getLoadingDialog()
                            .setContentText(activity.getString(R.string.dl_setup_failed));

                    activity.getLoadingDialog()
                            .changePromptType(0);
                }
            }

            @Override
            public void onSetTimeOffSuccess(SetTimeOffRes response) {
                if (response != null && response.isSuccess()) {
                    if (activity.getLoadingDialog() != null) {
                        activity.getLoadingDialog()
                                .setContentText(activity.getString(R.string.dl_set_up_successfully));
                        activity.getLoadingDialog()
                                .changePromptType(0);
                        // The list is refreshed only when a loading dialog exists.
                        refreshSelectedTime(pendingTimeValue);
                    }
                } else {
                    if (activity.getLoadingDialog() != null) {
                        activity.getLoadingDialog()
                                .setContentText(activity.getString(R.string.dl_setup_failed));
                        activity.getLoadingDialog()
                                .changePromptType(0);
                    }
                }
            }
        };
        fetchTimeOff();
    }

    /**
     * Shows a loading dialog, then sends the user name, type and time as strings.
     */
    private void setTimeOff(String type, String hungUpTime) {
        activity.showLoadingDialog(activity.getResources().getString(R.string.dl_loading));
        SiteApi.getInstance().setTimeOff(userName,type,hungUpTime,setTimeOffListener);
    }

    /**
     * A zero time rebuilds the whole list with selectedIndex selected. A non-zero time only marks
     * the last row selected and sets its tip; for example, 120 gives getCustomTime(activity, 120),
     * and only that row is replaced in the adapter.
     */
    private void refreshSelectedTime(int hungUpTime) {
        if (hungUpTime == 0) {
            adapter.setBeans(buildTimeList(selectedIndex,0));
        } else {
            int cusSelectIndex = timeItems.size() - 1;
            SelectHungUpTimeBean spCustomBean = timeItems.get(cusSelectIndex);
            spCustomBean.setSelected(true);
            spCustomBean.setTip(CommonUtils.getCustomTime(activity, hungUpTime));

            adapter.replaceItem(timeItems.size() - 1, spCustomBean);
        }
    }

    private void applyTimeOff(boolean isCustomTime, int customTime) {
        // Example: with five rows and customTime 45, selectedPos is 4, and the request sends type
        // "4" with time "45".
        int selectedPos = customTime == 0 ? selectedIndex : timeItems.size() - 1;
        pendingTimeValue = customTime;
        if (!isCustomTime) {
            setTimeOff(String.valueOf(selectedPos), String.valueOf(customTime));
        } else {
            refreshSelectedTime(customTime);
        }
    }

    private void updateTimeList(int selectIndex, int customTime) {
        timeItems = buildTimeList(selectIndex, customTime);
        adapter.setBeans(timeItems);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestory() {
        // Each request is cancelled using its listener's toString as the tag, and the listener is
        // then dropped.
        if (getTimeOffListener != null) {
            SiteApi.getInstance().cancelRequestByTag(getTimeOffListener.toString());
            getTimeOffListener = null;
        }
        if (setTimeOffListener != null) {
            SiteApi.getInstance().cancelRequestByTag(setTimeOffListener.toString());
            setTimeOffListener = null;
        }
    }

    @Override
    public void releaseResouse() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

}
