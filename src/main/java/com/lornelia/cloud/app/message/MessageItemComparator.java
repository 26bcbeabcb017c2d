/*
 * Orders message items newest first by their ctime, read as seconds since the epoch.
 */
package com.lornelia.cloud.app.message;

import android.text.TextUtils;

import com.lornelia.cloud.data.io.message.MessageCenterRes;

import java.util.Comparator;
import java.util.Date;

public class MessageItemComparator implements Comparator<MessageCenterRes.MessageItem> {
    @Override
    public int compare(MessageCenterRes.MessageItem msg1, MessageCenterRes.MessageItem msg2) {
        Date date1 = parseDate(msg1.getCtime(), "MM-dd HH:mm");
        Date date2 = parseDate(msg2.getCtime(), "MM-dd HH:mm");

        if (date1 != null && date2 != null) {
            // 时间新的排在前面，相同时间视为相等
            int result = date1.before(date2) ? 1 : (date1.after(date2) ? -1 : 0);

            return result;
        } else {
            // An item with an empty ctime compares equal to everything.
            return 0;
        }
    }

    private Date parseDate(String source, String pattern) {
        if (!TextUtils.isEmpty(source) && !TextUtils.isEmpty(pattern)) {
            // The pattern is only checked for emptiness; source is parsed as whole seconds and
            // scaled to milliseconds, so "100" becomes 100000 ms, and non-numeric text throws
            // NumberFormatException.
            Date date = new Date(Long.parseLong(source) * 1000);

            return date;
        } else {
            return null;
        }
    }
}
