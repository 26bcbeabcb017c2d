/*
 * Provides a draggable horizontal (direction 0) or vertical (direction 1) guide line. A thin
 * coloured inner view is centred in this RelativeLayout, which extends linePadding beyond it on
 * both sides across the line so it is easier to grab. Position and length are copied into a
 * LineConfig whose left/top is the line itself, i.e. the view edge shifted by linePadding across
 * the line. A tap selects the line, tints it and shows an auxiliary panel in the parent beside it
 * with remove, lengthen and shorten buttons, and the LineListener is told of selections and
 * removals. Length stays between half and all of the screen size along the line and changes in
 * steps of one tenth of it.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.greenrobot.eventbus.EventBus;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.config.CoreConfig;
import com.lornelia.gamestream.core.widget.holder.FlagIndexHolder;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.LineConfig;

public class KeyboardLineView extends RelativeLayout implements View.OnClickListener {

    /**
     * lineThick, linePadding and gap come from dimension resources in initDimensions; stepSize is
     * the length change per extend or shrink and is set in initView.
     */
    private int lineThick, linePadding, lineLength, stepSize, gap;

    private int lineDirection;//0是横线，1是竖线

    private LineConfig lineConfig;

    /**
     * auxiliaryView is inflated in initView but is added to parentView, not to this view, and only
     * while the line is selected.
     */
    private View auxiliaryView, lineView;

    private int screenWidth, screenHeight;

    private ViewGroup parentView;

    public LineListener lineListener;

    /**
     * Sizes lineView inside this view; outerLayoutParams sizes this view in its parent.
     */
    private RelativeLayout.LayoutParams innerLayoutParams;

    private RelativeLayout.LayoutParams outerLayoutParams;

    private Context context;

    /**
     * dragOffset is the view position minus the raw touch point at ACTION_DOWN, so adding it to
     * later raw points keeps the finger at the same spot on the view; touchDown is used for the
     * tap slop.
     */
    private float dragOffsetX, dragOffsetY, touchDownX, touchDownY;

    /**
     * clickable stays true only while the finger stays within 20 px of the down point on both
     * axes.
     */
    private boolean clickable = false, selected = false;

    private int identify;

    /**
     * Fixed at construction and used to clamp drags.
     */
    private Point screenSize = new Point();

    private FlagIndexHolder keyEvent;

    /**
     * Builds a line from a saved config, where left/top is the line position, so the view is
     * placed linePadding before it across the line. With a null config, or a direction other than
     * 0 or 1, no child views or auxiliary panel are built.
     */
    public KeyboardLineView(Context context, int screenWidth, int screenHeight, LineConfig lineConfig, ViewGroup relative_gkeyboard_lineview, LineListener lineListener) {
        super(context);
        this.context = context;
        this.parentView = relative_gkeyboard_lineview;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.lineListener = lineListener;

        initDimensions();

        if (lineConfig == null) return;
        this.lineConfig = lineConfig;
        int length = lineConfig.getLineLength();
        lineDirection = lineConfig.getLineDirection();
        if (lineDirection == 0) {
            // Clamps the length to [screenWidth/2, screenWidth]; with screenWidth 2000, 600
            // becomes 1000 and 2500 becomes 2000.
            lineLength = length < screenWidth / 2 ? screenWidth / 2 : length <= screenWidth ? length : screenWidth;
            initView(context, lineConfig.getLineLeft(), lineConfig.getLineTop() - linePadding);
        } else if (lineDirection == 1) {
            lineLength = length < screenHeight / 2 ? screenHeight / 2 : length <= screenHeight ? length : screenHeight;

            initView(context, lineConfig.getLineLeft() - linePadding, lineConfig.getLineTop());
        }
    }


    /**
     * Builds a line whose left/top is the view's own position; the config stores the line
     * position, shifted by linePadding across the line.
     */
    public KeyboardLineView(final Context context, int screenWidth, int screenHeight, int left, int top, int direction, int length, ViewGroup relative_gkeyboard_lineview, LineListener lineListener) {
        super(context);

        this.context = context;
        this.parentView = relative_gkeyboard_lineview;
        lineLength = length;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;

        initDimensions();

        lineDirection = direction;
        this.lineListener = lineListener;
        if (direction == 0) {
            lineConfig = new LineConfig(left, top + linePadding, direction, lineLength);
        } else if (direction == 1) {
            lineConfig = new LineConfig(left + linePadding, top, direction, lineLength);
        }
        initView(context, left, top);
        // initView may have clamped lineLength, so the config is synced afterwards.
        if (lineConfig != null) lineConfig.setLineLength(lineLength);

    }

    public int getIdentify() {
        return identify;
    }

    public LineConfig getLineConfig() {
        return lineConfig;
    }

    public int getLinePadding() {
        return linePadding;
    }

    public int getLineThick() {
        return lineThick;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dl_virtual_line_remove) {
            removeLine();
        } else if (id == R.id.dl_virtual_line_add) {
            extendLine();
        } else if (id == R.id.dl_virtual_line_reduce) {
            shrinkLine();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // keyEvent is the single holder built in initView, posted on every touch event.
        if (CoreConfig.DEBUG) {
            EventBus.getDefault().post(keyEvent);
        }
        float rawX = ev.getRawX();
        float rawY = ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clickable = true;
                touchDownX = rawX;
                touchDownY = rawY;
                // Example: view x 300, finger raw x 350 gives an offset of -50; when the finger
                // reaches 400, dx becomes 350.
                dragOffsetX = getX() - ev.getRawX();
                dragOffsetY = getY() - ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Small moves near the down point are ignored; once the 20 px slop is passed,
                // clickable stays false for the rest of the gesture, so returning to the start
                // still drags.
                if (Math.abs(rawX - touchDownX) < 20 && Math.abs(rawY - touchDownY) < 20 && clickable) {
                    clickable = true;
                    break;
                } else {
                    clickable = false;
                }
                float dx = ev.getRawX() + dragOffsetX;
                float dy = ev.getRawY() + dragOffsetY;
                // The view stays within the screen horizontally; vertically its top may reach
                // -linePadding so the line itself can reach y 0, and the line's bottom edge may
                // reach the screen bottom.
                if (lineDirection == 0) {
                    if (dx < 0) dx = 0;
                    if (dx + getMeasuredWidth() > screenSize.x) {
                        dx = screenSize.x - getMeasuredWidth();
                    }
                    if (dy < -linePadding) {
                        dy = -linePadding;
                    }
                    if (dy + linePadding + lineThick > screenSize.y) {
                        dy = screenSize.y - lineThick - linePadding;
                    }
                    if (lineConfig != null) {
                        lineConfig.setLineLeft((int) dx);
                        lineConfig.setLineTop((int) (dy + linePadding));
                    }
                } else if (lineDirection == 1) {
                    // Mirror of the horizontal case: the line's left edge may reach x 0 and its
                    // right edge the screen width, while the view stays inside vertically.
                    if ((dx + linePadding) < 0) dx = -linePadding;
                    if ((dx + linePadding + lineThick) > screenSize.x) {
                        dx = screenSize.x - linePadding - lineThick;
                    }
                    if (dy < 0) dy = 0;
                    if (dy + getMeasuredHeight() > screenSize.y) {
                        dy = screenSize.y - getMeasuredHeight();
                    }
                    if (lineConfig != null) {
                        lineConfig.setLineLeft((int) (dx + linePadding));
                        lineConfig.setLineTop((int) dy);
                    }
                }

                setX(dx);
                setY(dy);
                // Moves the panel along with the line if it is selected.
                updateAuxiliaryView();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a lift inside the tap slop selects the line; a cancel does not.
                if (ev.getAction() == MotionEvent.ACTION_UP && Math.abs(rawX - touchDownX) < 20 && Math.abs(rawY - touchDownY) < 20 && clickable) {
                    // Every qualifying tap re-selects the line, so the listener is called again
                    // even when it is already selected.
                    setBackground(getResources().getDrawable(R.drawable.dl_shape_gkeyboard_linebg));
                    selected = true;
                    updateAuxiliaryView();
                    //通知其他的line，关闭关闭
                    if (lineListener != null) lineListener.onLineSelected(identify);
                }
                break;
        }
        // Always consumes the event so this view receives the whole gesture.
        return true;
    }

    //更新线段号
    public void setIdentify(int identify) {
        this.identify = identify;
    }


    //更新线段长度
    public void setLineLength(int length) {
        // Needs the layout params and lineView from initView. The outer thickness is lineThick + 2
        // * linePadding, e.g. 3 + 2 * 24 = 51 px.
        this.lineLength = length;
        if (lineDirection == 0) {
            innerLayoutParams.width = length;
            innerLayoutParams.height = lineThick;
            outerLayoutParams.width = length;
            outerLayoutParams.height = lineThick + linePadding * 2;
            lineView.setPadding(0, 10, 0, 10);
        } else if (lineDirection == 1) {
            innerLayoutParams.width = lineThick;
            innerLayoutParams.height = length;
            outerLayoutParams.width = lineThick + linePadding * 2;
            outerLayoutParams.height = length;
            lineView.setPadding(10, 0, 10, 0);
        }
        lineView.setLayoutParams(innerLayoutParams);
        setLayoutParams(outerLayoutParams);
    }

    public void setOnLineRemoveListener(LineListener lineListener) {
        // Replaces the listener passed to the constructor.
        this.lineListener = lineListener;
    }

    private void initDimensions() {
        // Both constructors read linePadding right after this call, so it must run first.
        lineThick = getResources().getDimensionPixelOffset(R.dimen.px3);
        linePadding = getResources().getDimensionPixelOffset(R.dimen.px24);
        gap = getResources().getDimensionPixelOffset(R.dimen.px10);
        screenSize.set(screenWidth, screenHeight);
    }

    public void addClearView(int virtual_hline_clear) {
        // Inflated with no root, so the view only gets RelativeLayout params once addView has run;
        // the cast and resize below depend on that order.
        View clearView = LayoutInflater.from(context).inflate(virtual_hline_clear, null);
        addView(clearView);
        RelativeLayout.LayoutParams clearParam = (RelativeLayout.LayoutParams) clearView.getLayoutParams();
        clearParam.width = 400;
        clearParam.height = 100;
        if (lineDirection == 0) {
            // Centres this layout's children along the line axis.
            setGravity(Gravity.CENTER_HORIZONTAL);
        } else if (lineDirection == 1) {
            setGravity(Gravity.CENTER_VERTICAL);
        }

        clearView.setLayoutParams(clearParam);
    }

    public void extendLine() {
        // Code 2 grows the line by one step.
        adjustLength(2, stepSize);
        updateAuxiliaryView();
    }

    public boolean isLineSelected() {
        return selected;
    }

    public void shrinkLine() {
        // Code 3 shrinks the line by one step.
        adjustLength(3, stepSize);
        updateAuxiliaryView();
    }

    public void removeLine() {
        // A view built without an auxiliary panel is never removed.
        if (parentView == null || auxiliaryView == null) return;
        if (lineListener != null) {
            // The listener is told first so the manager drops the line from its list; then the
            // panel and this view leave the parent.
            lineListener.onLineRemoved(identify);
        }
        parentView.removeView(auxiliaryView);
        parentView.removeView(this);
    }

    public void updateAuxiliaryView() {
        // Does nothing unless selected; the panel is added to the parent the first time it is
        // needed.
        if (auxiliaryView == null || !selected) return;
        if (auxiliaryView.getParent() == null) parentView.addView(auxiliaryView);

        // Posted so the panel is positioned after layout, when its getWidth and getHeight are
        // measured instead of 0 for a panel that was just added.
        post(new Runnable() {
            @Override
            public void run() {
                if (lineDirection == 0) {
                    // Centred along the line and placed past the view's far edge plus gap; if that
                    // would reach the screen bottom, it goes above the view instead. Example:
                    // screenHeight 1080, y 900, outer thickness 51, gap 10, panel height 150 gives
                    // 1111 ≥ 1080, so panel y = 900 - 10 - 150 = 740.
                    auxiliaryView.setX(getX() + (lineLength - auxiliaryView.getWidth()) / 2);
                    if (getY() + lineThick + gap + 2 * linePadding + auxiliaryView.getHeight() >= screenHeight)
                        auxiliaryView.setY(getY() - gap - auxiliaryView.getHeight());
                    else
                        auxiliaryView.setY(getY() + lineThick + gap + 2 * linePadding);
                } else if (lineDirection == 1) {
                    // Vertical mirror: to the right of the view, or to its left if it would reach
                    // the screen's right edge.
                    auxiliaryView.setY(getY() + (lineLength - auxiliaryView.getHeight()) / 2);
                    if (getX() + lineThick + gap + 2 * linePadding + auxiliaryView.getWidth() >= screenWidth)
                        auxiliaryView.setX(getX() - gap - auxiliaryView.getWidth());
                    else
                        auxiliaryView.setX(getX() + lineThick + gap + 2 * linePadding);
                }
            }
        });
    }

    public void hideAuxiliaryView() {
        // The selected flag is cleared even when there is no panel to remove.
        selected = false;
        if (parentView == null || auxiliaryView == null) return;
        setBackgroundColor(Color.parseColor("#00000000"));
        parentView.removeView(auxiliaryView);
    }

    private void initView(Context context, int left, int top) {

        // Built once and reused for every debug post in onTouchEvent.
        keyEvent = new FlagIndexHolder(false, FlagIndexHolder.MODE_TWO);

        if (lineDirection == 0) {
            // Example: screenWidth 2000 gives stepSize 200 and a length range of 1000 to 2000.
            stepSize = screenWidth / 2 / 5;
            if (lineLength < screenWidth / 2) lineLength = screenWidth / 2;
            if (lineLength > screenWidth) lineLength = screenWidth;
        } else if (lineDirection == 1) {
            stepSize = screenHeight / 2 / 5;
            if (lineLength < screenHeight / 2) lineLength = screenHeight / 2;
            if (lineLength > screenHeight) lineLength = screenHeight;
        }

        // The WRAP_CONTENT sizes are replaced right away by setLineLength.
        outerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        innerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Keeps the thin line centred inside the padded outer view.
        innerLayoutParams.addRule(CENTER_IN_PARENT);
        setX(left);
        setY(top);

        lineView = new View(context);
        lineView.setBackgroundColor(Color.parseColor("#8000ffd8"));
        setLineLength(lineLength);
        addView(lineView);


        // Each direction has its own panel layout.
        if (lineDirection == 0) {
            auxiliaryView = LayoutInflater.from(this.context).inflate(R.layout.dl_virtual_keyboard_hline_auxi, null);
        } else if (lineDirection == 1) {
            auxiliaryView = LayoutInflater.from(this.context).inflate(R.layout.dl_virtual_keyboard_vline_auxi, null);
        }

        // Every panel button routes to onClick on this view.
        View viewById = auxiliaryView.findViewById(R.id.dl_virtual_line_remove);
        viewById.setOnClickListener(this);
        View viewById1 = auxiliaryView.findViewById(R.id.dl_virtual_line_add);
        viewById1.setOnClickListener(this);
        viewById1 = auxiliaryView.findViewById(R.id.dl_virtual_line_reduce);
        viewById1.setOnClickListener(this);
        viewById1 = auxiliaryView.findViewById(R.id.dl_virtual_line_auxi);
        viewById1.setOnClickListener(this);

    }

    private void adjustLength(int lishrink, int offset) {
        // At the limit for this direction, shrinking below half or growing beyond full is a no-op.
        if (lishrink == 3) {
            if (lineDirection == 0 && lineLength <= screenWidth / 2) {
                return;
            } else if (lineDirection == 1 && lineLength <= screenHeight / 2) {
                return;
            }
        }
        if (lishrink == 2) {
            if (lineDirection == 0 && lineLength >= screenWidth) {
                return;
            } else if (lineDirection == 1 && lineLength >= screenHeight) {
                return;
            }
        }
        // Stays 0 unless set below, so a line that cannot grow evenly is pinned to the top or left
        // edge.
        float coordinate = 0f;
        if (lineDirection == 0) {
            if (lishrink == 2) {
                // The step is clipped so the new width does not pass the screen width.
                if (getMeasuredWidth() + offset > screenWidth)
                    offset = screenWidth - getMeasuredWidth();
                // Grows evenly about the centre; if the right edge would pass the screen, the line
                // is pinned so its right edge meets it. Example: screenWidth 2000, width 1000 at x
                // 900, offset 200 gives x 800 and width 1200.
                if (!(getX() - offset / 2 < 0))
                    coordinate = getX() + getMeasuredWidth() + offset / 2 > screenWidth ?
                            screenWidth - offset - getMeasuredWidth() : getX() - offset / 2;
                outerLayoutParams.width += offset;
                setX(coordinate);
                setLayoutParams(outerLayoutParams);
                innerLayoutParams.width += offset;
                // For a horizontal line the outer width equals the line length, so it becomes the
                // new length.
                lineLength = outerLayoutParams.width;
                if (lineConfig != null) {
                    lineConfig.setLineLeft((int) coordinate);
                    lineConfig.setLineLength(lineLength);
                }
            } else if (lishrink == 3) {
                // Clipped so the width does not drop below half the screen width.
                if (getMeasuredWidth() - offset < screenWidth / 2)
                    offset = getMeasuredWidth() - screenWidth / 2;
                // Shrinks evenly about the centre, e.g. width 1200 at x 800 with offset 200
                // becomes width 1000 at x 900.
                coordinate = getX() + offset / 2;
                outerLayoutParams.width -= offset;
                setX(coordinate);
                setLayoutParams(outerLayoutParams);
                innerLayoutParams.width -= offset;
                lineLength = outerLayoutParams.width;
                if (lineConfig != null) {
                    lineConfig.setLineLeft((int) coordinate);
                    lineConfig.setLineLength(lineLength);
                }
            }
        } else if (lineDirection == 1) {
            if (lishrink == 2) {
                // Vertical mirror of growing: the height is clipped to the screen height and the
                // line is kept centred, or pinned to the top or bottom.
                if (getMeasuredHeight() + offset > screenHeight)
                    offset = screenHeight - getMeasuredHeight();
                if (!(getY() - offset / 2 < 0))
                    coordinate = getY() + getMeasuredHeight() + offset / 2 > screenHeight ?
                            screenHeight - offset - getMeasuredHeight() : getY() - offset / 2;
                outerLayoutParams.height += offset;
                setY(coordinate);
                setLayoutParams(outerLayoutParams);
                innerLayoutParams.height += offset;
                lineLength = outerLayoutParams.height;
                if (lineConfig != null) {
                    lineConfig.setLineTop((int) coordinate);
                    lineConfig.setLineLength(lineLength);
                }
            } else if (lishrink == 3) {
                // Vertical mirror of shrinking: the height is kept at least half the screen height
                // and the top moves down by half the step.
                if (getMeasuredHeight() - offset < screenHeight / 2)
                    offset = getMeasuredHeight() - screenHeight / 2;
                coordinate = getY() + offset / 2;
                outerLayoutParams.height -= offset;
                setY(coordinate);
                setLayoutParams(outerLayoutParams);
                innerLayoutParams.height -= offset;
                lineLength = outerLayoutParams.height;
                if (lineConfig != null) {
                    lineConfig.setLineTop((int) coordinate);
                    lineConfig.setLineLength(lineLength);
                }
            }
        }
    }


    /**
     * Implemented by KeyboardLineManager: onLineSelected follows a tap that ends within the slop,
     * and onLineRemoved runs before the views are detached.
     */
    public interface LineListener {
        public void onLineSelected(int identify);

        public void onLineRemoved(int identify);
    }

}
