package com.lornelia.gamestream.core.widget.messageview;

import java.util.LinkedList;

/**
 * State of the broadcast marquee (RadioMessageLayout): whether a message is showing, and the
 * messages waiting their turn, first in first out. Also holds the message beans the push socket
 * parses ({"type": ..., "data": {"title": ..., "content": ...}}).
 */
public class RadioMsgHelper {

    private final LinkedList<MessagBean> queue = new LinkedList<>();
    private boolean showing;

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public void addQueue(MessagBean bean) {
        queue.add(bean);
    }

    /** The oldest waiting message, taken off the queue; null when none waits. */
    public MessagBean getQueueData() {
        return queue.poll();
    }

    public boolean isQueueEmpty() {
        return queue.isEmpty();
    }

    public void clearQueue() {
        queue.clear();
    }

    /** A pushed message: its type (e.g. "push-radio") and its data. */
    public static class MessagBean<T extends BaseBean> {
        private String type;
        private T data;

        public MessagBean(String type, T data) {
            this.type = type;
            this.data = data;
        }

        public String getType() {
            return type;
        }

        public T getData() {
            return data;
        }
    }

    /** The text of a message. */
    public static class BaseBean {
        private String title;
        private String content;

        public BaseBean(String title, String content) {
            this.title = title;
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
