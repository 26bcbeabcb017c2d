/*
 * Keeps the list of line views shown in one parent layout. It builds each line from a saved
 * LineConfig or at a default position, counts horizontal (direction 0) and vertical (direction 1)
 * lines, and tracks which line is selected. It is registered as every line's listener, so a tap on
 * one line hides the panels of the others, and a removal drops that line from the list. After each
 * add, removal or clear, the same list object is posted to the default EventBus as a sticky event,
 * so later subscribers still receive the current list.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview;

import android.content.Context;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.LineConfig;

import java.util.ArrayList;
import java.util.List;

public class KeyboardLineManager implements KeyboardLineView.LineListener {

    private Context context;

    private ViewGroup parentView;

    private int screenWidth, screenHeight;

    private List<KeyboardLineView> lines;

    /**
     * identifyCounter starts at -1 so the first line gets identify 0; -100 marks "no line
     * selected".
     */
    private int identifyCounter = -1, selectedIdentify = -100, horizontalCount = 0, verticalCount = 0;

    public KeyboardLineManager(Context context, int screenWidth, int screenHeight, ViewGroup relative_gkeyboard_lineview) {
        this.context = context;
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
        parentView = relative_gkeyboard_lineview;
        lines = new ArrayList<>();
    }

    public void addLine(LineConfig lineConfig) {
        // Taken before the increment below, so this is the identify of the previously added line
        // (-1 on the first add), not the new one.
        selectedIdentify = identifyCounter;
        KeyboardLineView keyboardLineView = new KeyboardLineView(context, screenWidth, screenHeight, lineConfig, parentView, this);
        keyboardLineView.setIdentify(++identifyCounter);
        parentView.addView(keyboardLineView);
        lines.add(keyboardLineView);
        // Directions other than 0 or 1 are still added and posted but are counted in neither
        // total.
        if (lineConfig.getLineDirection() == 1) {
            verticalCount++;
        } else if (lineConfig.getLineDirection() == 0) {
            horizontalCount++;
        }
        EventBus.getDefault().postSticky(lines);
    }

    /**
     * The content area changed size: lines added from now on span the new size.
     */
    public void resetContentSize(int width, int height) {
        // Width always gets the larger side, e.g. 1080×2340 becomes 2340 wide, 1080 high; lines
        // already built keep the sizes they were given.
        screenWidth = Math.max(width, height);
        screenHeight = Math.min(width, height);
    }

    /** The line views shown now. */
    public List<KeyboardLineView> getLines() {
        return lines;
    }

    public int getHorizontalCount() {
        return horizontalCount;
    }

    public int getVerticalCount() {
        return verticalCount;
    }


    public void clearLines() {
        // Only the list and counts are reset: the views stay in parentView, and identifyCounter
        // and selectedIdentify keep their values.
        if (lines != null && lines.size() >= 0) {
            lines.clear();
            EventBus.getDefault().postSticky(lines);
            horizontalCount = 0;
            verticalCount = 0;
        }
    }
    @Override
    public void onLineRemoved(int identify) {
        // Called from KeyboardLineView.removeLine before that view detaches itself, so only the
        // list entry and count are handled here; only the first match is removed.
        if (lines == null || lines.size() <= 0) return;
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i) == null) continue;
            if (identify == lines.get(i).getIdentify()) {
                if (lines.get(i).getLineConfig().getLineDirection() == 0) horizontalCount--;
                else if (lines.get(i).getLineConfig().getLineDirection() == 1) verticalCount--;
                lines.remove(i);
                EventBus.getDefault().postSticky(lines);
                break;
            }
        }
    }

    public void addDefaultLine(int lineDirection) {
        KeyboardLineView keyboardLineView = null;
        selectedIdentify = identifyCounter;
        if (lineDirection == 0) {
            // Default horizontal line: view left 0, view top screenHeight - 300, full screen
            // width; the line itself sits linePadding below that top.
            keyboardLineView = new KeyboardLineView(context, screenWidth, screenHeight, 0, screenHeight - 300, 0, screenWidth, parentView, this);
            keyboardLineView.setIdentify(++identifyCounter);
            parentView.addView(keyboardLineView);
            horizontalCount++;
        } else if (lineDirection == 1) {
            // Default vertical line: view left 100, top 0, full screen height.
            keyboardLineView = new KeyboardLineView(context, screenWidth, screenHeight, 100, 0, 1, screenHeight, parentView, this);
            keyboardLineView.setIdentify(++identifyCounter);
            parentView.addView(keyboardLineView);
            verticalCount++;
        }

        // Any other direction creates nothing, yet selectedIdentify has already been changed
        // above.
        if (keyboardLineView == null) return;
        lines.add(keyboardLineView);
        EventBus.getDefault().postSticky(lines);
    }

    //放弃选择line
    public void deselectLine() {
        // -100 means nothing is selected, so there is nothing to hide.
        if (selectedIdentify == -100) return;
        if (lines == null || lines.size() <= 0) return;
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i) == null) continue;
            // No break: every line with this identify is hidden.
            if (selectedIdentify == lines.get(i).getIdentify()) {
                lines.get(i).hideAuxiliaryView();
                selectedIdentify = -100;
            }
        }
    }

    //line选择事件
    @Override
    public void onLineSelected(int identify) {
        if (lines == null || lines.size() <= 0) return;
        // The tapped line has already marked itself selected; only the other selected lines lose
        // their panels here.
        selectedIdentify = identify;
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i) == null) continue;
            if (lines.get(i).getIdentify() != identify && lines.get(i).isLineSelected()) {
                lines.get(i).hideAuxiliaryView();
            }
        }
    }
}
