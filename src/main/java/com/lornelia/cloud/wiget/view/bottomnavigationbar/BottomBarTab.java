/*
 * Builds a tab from code: a vertical icon-over-title column centred in a frame, with a small red
 * dot laid over its top centre. Every change to the selected state, the icons or the selected
 * colour goes through showState, which picks the icon for the current state and colours the title.
 * The unread value is only stored; the dot shows only when setRedDot is called.
 */
package com.lornelia.cloud.wiget.view.bottomnavigationbar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One tab of the home page's bottom bar: an icon (a drawable id or an image url, another one while
 * selected), a title coloured with the server's colour while selected, and a red dot for unread
 * messages where the tab asks for it (msg remind 1).
 */
public class BottomBarTab extends FrameLayout {
    /**
     * Title colour of every unselected tab.
     */
    private static final int UNSELECTED_COLOR = Color.parseColor("#999999");
    /**
     * Selected title colour when no server colour is given or it cannot be parsed.
     */
    private static final int DEFAULT_SELECTED_COLOR = Color.parseColor("#3781FF");

    private final ImageView iconView;
    private final TextView titleView;
    private final View redDot;
    /**
     * Either a drawable resource id (Integer) or an image url (String); see showIcon.
     */
    private Object mResIcon;
    private Object mResSelectIcon;
    private String mSelectColor;
    private int mMsgRemind;
    private final boolean selectable;
    /**
     * -1 until BottomBar.addTab gives it its index.
     */
    private int tabPosition = -1;

    public BottomBarTab(Context context, Object icon, Object selectIcon, String title, String selectColor, int msgRemind, boolean selectable) {
        super(context);
        this.selectable = selectable;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        int iconSize = (int) (24 * context.getResources().getDisplayMetrics().density);
        content.addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));
        titleView = new TextView(context);
        titleView.setTextSize(10);
        content.addView(titleView);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        redDot = new View(context);
        redDot.setBackgroundColor(Color.RED);
        int dot = (int) (6 * context.getResources().getDisplayMetrics().density);
        // The dot starts hidden and is toggled only by setRedDot.
        addView(redDot, new LayoutParams(dot, dot, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        redDot.setVisibility(GONE);
        mResIcon = icon;
        mResSelectIcon = selectIcon;
        mSelectColor = selectColor;
        mMsgRemind = msgRemind;
        titleView.setText(title);
        // The tab is not selected yet, so this shows the unselected icon and grey title.
        showState();
    }

    public BottomBarTab(Context context, Object icon, Object selectIcon, String title, int msgRemind, boolean selectable) {
        this(context, icon, selectIcon, title, null, msgRemind, selectable);
    }

    /**
     * An Integer is a resource id and a non-empty String a url loaded with Glide through the
     * application context; anything else, null included, leaves the previous image in place.
     */
    private void showIcon(Object icon) {
        if (icon instanceof Integer) {
            iconView.setImageResource((Integer) icon);
        } else if (icon instanceof String && !TextUtils.isEmpty((String) icon)) {
            Glide.with(getContext().getApplicationContext()).load((String) icon).into(iconView);
        }
    }

    private void showState() {
        boolean selected = isSelected();
        showIcon(selected ? mResSelectIcon : mResIcon);
        int color = DEFAULT_SELECTED_COLOR;
        // The colour string is parsed on every state change; one that parseColor rejects falls
        // back to the default.
        if (!TextUtils.isEmpty(mSelectColor)) {
            try {
                color = Color.parseColor(mSelectColor);
            } catch (IllegalArgumentException ignored) {
                // a colour the server wrote in another form keeps the default
            }
        }
        titleView.setTextColor(selected ? color : UNSELECTED_COLOR);
    }

    @Override
    public void setSelected(boolean selected) {
        // Runs after the framework state is set so showState reads the new value through
        // isSelected.
        super.setSelected(selected);
        showState();
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setmResIcon(Object icon) {
        mResIcon = icon;
        showState();
    }

    public void setmResSelectIcon(Object selectIcon) {
        mResSelectIcon = selectIcon;
        showState();
    }

    public void setmTitle(String title) {
        // Title text only; the colour stays as the current state set it.
        titleView.setText(title);
    }

    public void setmSelectColor(String selectColor) {
        mSelectColor = selectColor;
        showState();
    }

    public void setmMsgRemind(int msgRemind) {
        // Stored for getMsgRemind; it does not show or hide the red dot.
        mMsgRemind = msgRemind;
    }

    public int getMsgRemind() {
        return mMsgRemind;
    }

    public void setRedDot(boolean show) {
        redDot.setVisibility(show ? VISIBLE : GONE);
    }

    public void setTabPosition(int position) {
        tabPosition = position;
    }

    public int getTabPosition() {
        return tabPosition;
    }
}
