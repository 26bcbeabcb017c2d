// Stand-in for the Rong Cloud IM client (io.rong, not served by Maven Central).
package io.rong.imlib.model;

/**
 * In this stub objectName and sentTime can be set but not read back, while the Rong Cloud Message
 * also offers getters such as getSentTime and getObjectName.
 */
public class Message {
    private String targetId;
    private Conversation.ConversationType conversationType;
    private MessageContent content;
    private String senderUserId;
    private String objectName;
    private long sentTime;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.content = content;
        return message;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public MessageContent getContent() {
        return content;
    }

    public void setContent(MessageContent content) {
        this.content = content;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }
}
