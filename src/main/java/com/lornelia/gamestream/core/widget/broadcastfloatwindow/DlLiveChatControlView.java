package com.lornelia.gamestream.core.widget.broadcastfloatwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The live chat of the broadcast panel: the latest messages from BroadcastMessageHub, newest at
 * the bottom. While locked or being dragged it ignores touches, so the panel can move.
 */
public class DlLiveChatControlView extends LinearLayout implements MessageListener {
    private static final int MAX_LINES = 20;
    private boolean locked;
    private boolean longMoving;

    /** One chat message: its sender and text, and whether it asks for (0) or holds (1) the relay. */
    public static class Message {
        public Content content;

        public static class Content {
            public int flag;
            public String msg;
            public UserInfo userInfo;
        }

        public static class UserInfo {
            public String uid;
            public String name;
        }
    }

    public DlLiveChatControlView(Context context) {
        this(context, null);
    }

    public DlLiveChatControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        BroadcastMessageHub.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BroadcastMessageHub.getInstance().removeListener(this);
    }

    @Override
    public void onReceive(Message msg) {
        if (msg == null || msg.content == null) {
            return;
        }
        TextView line = new TextView(getContext());
        String name = msg.content.userInfo != null && msg.content.userInfo.name != null ? msg.content.userInfo.name + ": " : "";
        line.setText(name + (msg.content.msg == null ? "" : msg.content.msg));
        post(() -> {
            addView(line);
            if (getChildCount() > MAX_LINES) {
                removeViewAt(0);
            }
        });
    }

    public void setIsLocked(boolean locked) {
        this.locked = locked;
    }

    public void setIsLongMoving(boolean longMoving) {
        this.longMoving = longMoving;
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        return locked || longMoving || super.onInterceptTouchEvent(ev);
    }
}
