/*
 * Collects exposure records into four lists under a shared state code and hands them to an
 * ExposeReporter as JSON strings. addExposure maps an event code to a target list and a state, and
 * appends a "t||menu||status" string. startTiming arms a one-shot timer that reports after 1000
 * ms; stopTiming cancels that timer, clears the lists and returns the elapsed time. All callers
 * share one instance from getInstance. Without a reporter set through setReporter,
 * reportExposure's call fails and the failure is caught.
 */
package com.lornelia.cloud.expose;

import com.lornelia.dlbaselib.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @描述 曝光
 */
public class ExposeManager<T> {
    private String tag = "mrj";
    /**
     * When true, startTiming returns without arming a timer.
     */
    private boolean enabled;
    private long startTime = 0;
    private long durationTime = 0;
    private long endTime = 0;
    /**
     * State code sent with the next report. It is -1 until addExposure sets it, and it reflects
     * only the most recent recognised event code.
     */
    private int state = -1;
    private List<String> primaryList;
    private List<String> secondaryList;
    private List<String> tertiaryList;
    private List<String> defaultList;
    private Timer timer;
    /**
     * Set by startTiming and cleared by stopTiming; it is not cleared when the timer task fires on
     * its own.
     */
    private boolean running = false;


    private ExposeReporter reporter;

    /**
     * Synchronized with addExposure and reportExposure, so lists are not emptied while being
     * appended to or serialised.
     */
    private synchronized void clearAllLists() {
        clearList(primaryList);
        clearList(secondaryList);
        clearList(tertiaryList);
        clearList(defaultList);
    }

    private static ExposeManager instance;


    private void clearList(List<String> list) {
        if (null != list)
            list.clear();
    }

    private boolean isEmptyList(List<String> list) {
        return null == list || list.size() == 0;
    }

    /**
     * Lazily creates the single shared instance. The second check inside the class lock stops two
     * racing first callers from each creating one.
     */
    public static ExposeManager getInstance() {
        if (instance == null) {
            synchronized (ExposeManager.class) {
                if (instance == null) {
                    instance = new ExposeManager<>();
                }
            }
        }
        return instance;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * 报告曝光
     */
    public synchronized void reportExposure() {
        // Empty or null lists are sent as empty strings rather than "[]". Exceptions, including
        // one from an unset reporter, are printed and swallowed, and the lists are left as they
        // were.
        try {

            reporter.report(state,
                    isEmptyList(primaryList) ? "" : GsonUtils.toJson(primaryList),
                    isEmptyList(secondaryList) ? "" : GsonUtils.toJson(secondaryList),
                    isEmptyList(tertiaryList) ? "" : GsonUtils.toJson(tertiaryList),
                    isEmptyList(defaultList) ? "" : GsonUtils.toJson(defaultList));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Zeroes end time and duration but not startTime.
     */
    public void resetTimes() {
        endTime = 0;
        durationTime = 0;
    }

    private void addToList(int newState, List<String> list, T t, String menu, String status) {
        state = newState;
        if (null == list) {
            list = new ArrayList<>();
        }
        StringBuilder builder = new StringBuilder();
        builder.append(t).append("||").append(menu).append("||").append(status);
        list.add(builder.toString());
    }

    /**
     * 添加曝光事件点
     *
     * @param t         类别或id
     * @param menu      入口
     * @param tplStatus 模板标志
     */
    public synchronized void addExposure(int state, T t, String menu, String tplStatus) {
        // Each recognised code picks a list and a state; unknown codes add nothing and leave the
        // state unchanged. Code 21 sets state 2 and appends to primaryList, while code 3 also
        // appends to primaryList but sets state 5. For example, addExposure(13, 42, "home", "a")
        // sets state 1 and adds "42||home||a" to tertiaryList.
        switch (state) {
            case 0:
                this.state = 0;
                if (null == defaultList) {
                    defaultList = new ArrayList<>();
                }
                // t is turned into text by string concatenation, so a null t appears as "null".
                defaultList.add(t + "||" + menu + "||" + tplStatus);
                break;
            case 1:
                this.state = 0;
                if (null == primaryList) {
                    primaryList = new ArrayList<>();
                }
                primaryList.add(t + "||" + menu + "||" + tplStatus);
                break;
            case 2:
                this.state = 0;
                if (null == tertiaryList) {
                    tertiaryList = new ArrayList<>();
                }
                tertiaryList.add(t + "||" + menu + "||" + tplStatus);
                break;
            case 3:
                this.state = 5;
                if (null == primaryList) {
                    primaryList = new ArrayList<>();
                }
                primaryList.add(t + "||" + menu + "||" + tplStatus);
                break;
            case 4:
                this.state = 0;
                if (null == secondaryList) {
                    secondaryList = new ArrayList<>();
                }
                secondaryList.add(t + "||" + menu + "||" + tplStatus);
                break;
            case 5:
                this.state = 2;
                if (null == defaultList) {
                    defaultList = new ArrayList<>();
                }
                defaultList.add(t + "||" + menu + "||" + tplStatus);
                break;
            case 6:
                this.state = 8;
                if (null == primaryList) {
                    primaryList = new ArrayList<>();
                }
                primaryList.add(t + "||" + menu + "||" + tplStatus);
                break;
            case 11:
                this.state = 1;
                if (null == primaryList) {
                    primaryList = new ArrayList<>();
                }
                primaryList.add(t + "||" + menu + "||" + tplStatus);
                break;
            case 12:
                this.state = 1;
                if (null == secondaryList) {
                    secondaryList = new ArrayList<>();
                }
                secondaryList.add(t + "||" + menu + "||" + tplStatus);
                break;
            case 13:
                this.state = 1;
                if (null == tertiaryList) {
                    tertiaryList = new ArrayList<>();
                }
                tertiaryList.add(t + "||" + menu + "||" + tplStatus);
                break;
            case 14:
                this.state = 1;
                if (null == defaultList) {
                    defaultList = new ArrayList<>();
                }
                defaultList.add(t + "||" + menu + "||" + tplStatus);
                break;
            case 21:
                this.state = 2;
                if (null == primaryList) {
                    primaryList = new ArrayList<>();
                }
                primaryList.add(t + "||" + menu + "||" + tplStatus);
                break;
            case 22:
                this.state = 2;
                if (null == secondaryList) {
                    secondaryList = new ArrayList<>();
                }
                secondaryList.add(t + "||" + menu + "||" + tplStatus);
                break;
            case 23:
                this.state = 2;
                if (null == tertiaryList) {
                    tertiaryList = new ArrayList<>();
                }
                tertiaryList.add(t + "||" + menu + "||" + tplStatus);
                break;
            case 31:
                this.state = 3;
                if (null == primaryList) {
                    primaryList = new ArrayList<>();
                }
                primaryList.add(t + "||" + menu + "||" + tplStatus);
                break;
            case 32:
                this.state = 3;
                if (null == secondaryList) {
                    secondaryList = new ArrayList<>();
                }
                secondaryList.add(t + "||" + menu + "||" + tplStatus);
                break;
            case 33:
                this.state = 3;
                if (null == tertiaryList) {
                    tertiaryList = new ArrayList<>();
                }
                tertiaryList.add(t + "||" + menu + "||" + tplStatus);
                break;
            case 60:
                this.state = 6;
                if (null == primaryList) {
                    primaryList = new ArrayList<>();
                }
                primaryList.add(t + "||" + menu + "||" + tplStatus);
                break;
            case 61:
                this.state = 7;
                if (null == primaryList) {
                    primaryList = new ArrayList<>();
                }
                primaryList.add(t + "||" + menu + "||" + tplStatus);
                break;
            case 62:
                this.state = 9;
                if (null == primaryList) {
                    primaryList = new ArrayList<>();
                }
                primaryList.add(t + "||" + menu + "||" + tplStatus);
                break;
            default:
                break;
        }
    }

    public void setEnabled(boolean enabled) {
        new StringBuilder().append("是否广告弹窗显示").append(enabled);
        this.enabled = enabled;
    }

    public void setReporter(ExposeReporter reporter) {
        this.reporter = reporter;
    }

    public void startTiming() {
        // A true enabled flag suppresses timing, so no report is scheduled.
        if (enabled)
            return;
        // endTime is reset to 0 so the pending task treats this run as not yet stopped.
        endTime = 0;
        startTime = System.currentTimeMillis();
        running = true;
        // Any earlier timer is cancelled, so only the newest start can report.
        if (null != timer) {
            timer.cancel();
        }
        timer = new Timer();
        try {
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // Reports when no stop has been recorded since the start, or when the recorded
                    // stop came more than 1000 ms after it.
                    if (0 == endTime || 1000 < endTime - startTime) {
                        reportExposure();
                    }
                    try {
                        // After its single run the task cancels and clears the shared timer field.
                        if (null != timer) {
                            timer.cancel();
                            timer = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cancel();
                }
            };
            if (null != timer) {
                timer.schedule(task, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long stopTiming() {
        // Lists are cleared on every call, even when timing was not running, so anything queued
        // but not yet reported is dropped.
        clearAllLists();
        if (running) {
            running = false;
            try {
                if (null != timer) {
                    timer.cancel();
                    timer = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Example: a start at 0 and a stop at 400 ms give a duration of 400, which is kept and
            // returned. A stop at 1500 ms exceeds 1000, so resetTimes zeroes the duration and 0 is
            // returned.
            endTime = System.currentTimeMillis();
            durationTime = System.currentTimeMillis() - startTime;
            if (1000 < durationTime) {
                resetTimes();
            }
            startTime = 0;
        }
        // When not running, this returns the duration the last stop left, which is 0 after a long
        // run.
        return durationTime;
    }
}
