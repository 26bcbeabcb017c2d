/*
 * A vertical list of chat lines fed by BroadcastMessageHub. The view registers as a
 * MessageListener when attached to a window and unregisters when detached, so it receives messages
 * only while attached. Each message becomes one line of the form "name: text", added on the UI
 * thread, and the list is capped at 20 by dropping the oldest line. Lock and drag flags, set from
 * outside, make onInterceptTouchEvent take the touch stream away from the lines.
 */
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

    /**
     * One message of the broadcast's chat channel: its kind (objectName, e.g. "RC:CustomMsg") and
     * its content: sender, text, type, flag (0 asks for, 1 holds the relay) and the type's values.
     */
    public static class Message {
        public String objectName;
        public MessageGameContent content;

        public String getObjectName() {
            return objectName;
        }

        public MessageGameContent getContent() {
            return content;
        }

        public static class MessageGameContent {
            public int type;
            public int flag;
            public String msg;
            public String obj;
            public String obj1;
            public UserInfo userInfo;

            public int getType() {
                return type;
            }

            public int getFlag() {
                return flag;
            }

            public String getMsg() {
                return msg;
            }

            public String getObj() {
                return obj;
            }

            public String getObj1() {
                return obj1;
            }

            public UserInfo getUserInfo() {
                return userInfo;
            }

            public static class UserInfo {
                public String uid;
                public String name;

                public String getUid() {
                    return uid;
                }

                public String getName() {
                    return name;
                }
            }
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
        // The sender prefix is left out when there is no user info or no name; a null text shows
        // as empty, so a message with neither still adds a blank line.
        String name = msg.content.userInfo != null && msg.content.userInfo.name != null ? msg.content.userInfo.name + ": " : "";
        line.setText(name + (msg.content.msg == null ? "" : msg.content.msg));
        // Adding and trimming are posted so they run on the UI thread, whichever thread delivered
        // the message.
        post(() -> {
            addView(line);
            // Trimming after each add keeps at most 20 lines: the 21st message removes the first
            // line.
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
        // While locked or dragging, this returns true, so the gesture goes to this view's own
        // onTouchEvent instead of the child lines.
        return locked || longMoving || super.onInterceptTouchEvent(ev);
    }
}
