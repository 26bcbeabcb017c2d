/*
 * Turns custom chat messages into colored SpannableString text for display. buildMessageText
 * accepts only messages whose object name is RC:CustomMsg, and buildByType then picks a template
 * by the content's integer type. Every other case yields an empty string. Each template joins
 * fixed text with a user name, owner name or count and colors fixed index ranges, so those ranges
 * depend on the exact layout of the template text.
 */
package com.lornelia.cloud.components.IMItem;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.lornelia.gamestream.core.widget.broadcastfloatwindow.DlLiveChatControlView.Message;
import com.lornelia.gamestream.core.widget.broadcastfloatwindow.DlLiveChatControlView.Message.MessageGameContent;

public class MessageTextFormatter {
    /**
     * Three characters long, yet buildSpannableWithFlags counts it as four prefix units.
     */
    public static final String CURRENCY_PREFIX = "$  ";
    /**
     * Six spaces, matching the six added to the prefix length when the renew flag is set.
     */
    public static final String BLANK_PADDING   = "      ";

    /**
     * The user info is read before the object name is checked, so getContent() must be non-null
     * even for messages that end up empty; a null object name makes the String switch throw.
     */
    public static CharSequence buildMessageText(Context context, Message message) {
        MessageGameContent.UserInfo user = message.getContent().getUserInfo();
        String objectName = message.getObjectName();
        switch (objectName) {
            case "RC:CustomMsg":
                return buildByType(message, user);
            default:
                return "";
        }
    }

    /**
     * Type 8 goes to the fan-group template, 11 to the follow template and 19 to the red-packet
     * template; any other type gives an empty string.
     */
    private static CharSequence buildByType(Message message, MessageGameContent.UserInfo user) {
        switch (message.getContent().getType()) {
            case 8:
                return buildFanGroupText(message, user);
            case 11:
                return buildFollowText(message, user);
            case 19:
                return buildRedPacketText(message, user);
            default:
                return "";
        }
    }

    /**
     * Flag 1 selects the longer template and any other flag value the shorter one; both begin with
     * two characters and a space, so the name starts at index 3.
     */
    private static CharSequence buildRedPacketText(Message message,
                                                   MessageGameContent.UserInfo user) {
        boolean isSuper = message.getContent().getFlag() == 1;
        String name = user.getName();
        String content = isSuper
                ? "感谢 " + name + " 发的超级红包,准备拼手速中~"
                : "感谢 " + name + " 发的红包,准备拼手速啦~";
        SpannableString ss = new SpannableString(content);
        // Trace with a three-character name: the name occupies [3,6), and the spans set below
        // cover [0,2), [5,end) and, last, [3,6) for the name itself.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#60cef6")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#60cef6")), name.length() + 2, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#4c6170")), 3, name.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Colors the owner name, which is taken from obj1 and not from user, then the three-character
     * verb in the middle, then the final character.
     */
    private static CharSequence buildFollowText(Message message,
                                                MessageGameContent.UserInfo user) {
        String ownerName = message.getContent().getObj1();
        String content = ownerName + " 关注了 你";
        // Trace with a three-character owner name: the content is 9 long, the name is [0,3), a
        // space sits at 3, the verb is [4,7), a space sits at 7 and the last character is [8,9).
        int youStart = ownerName.length() + 1;
        int youEnd   = youStart + 3;
        int ownerNameLength = ownerName.length();
        SpannableString ss = new SpannableString(content);
        // INCLUSIVE_INCLUSIVE spans also widen over text later inserted at either of their ends.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#416170")), 0, ownerNameLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#60c1f6")), youStart, youEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#416170")), youEnd + 1, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ss;
    }


    /**
     * Colors the whole fixed notice with one highlight; neither argument is read.
     */
    private static CharSequence buildGameOverText(Message message,
                                                  MessageGameContent.UserInfo user) {
        ForegroundColorSpan highlight = new ForegroundColorSpan(Color.parseColor("#60cef6"));
        SpannableString ss = new SpannableString("您的游戏服务已结束，已为您暂时关闭了直播");
        ss.setSpan(highlight, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Same layout as the red-packet text: two leading characters and a space, then the name from
     * index 3, then the member number taken from obj.
     */
    private static CharSequence buildFanGroupText(Message message,
                                                  MessageGameContent.UserInfo user) {
        String content = "恭喜 " + user.getName() + " 成为粉丝团第" + message.getContent().getObj() + "名成员";
        SpannableString ss = new SpannableString(content);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#60cef6")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#4c6170")), user.getName().length() + 2, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#60cef6")), 3, user.getName().length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Builds prefix + baseContent and returns it as a SpannableString with an Integer prefix
     * length, in a two-element Object array the caller must cast.
     */
    private static Object[] buildSpannableWithFlags(int superFlag, String baseContent, int membershipRenewFlag) {
        String prefix = "";
        // The counter always runs one ahead of the prefix text: no flags gives 1 for an empty
        // prefix, superFlag alone gives 4 for three characters, and both flags give 10 for nine
        // characters.
        int prefixLength = 1;
        if (superFlag > 0) {
            prefix += CURRENCY_PREFIX;
            prefixLength = 4;
        }
        if (membershipRenewFlag > 0) {
            prefix += BLANK_PADDING;
            prefixLength += 6;
        }
        String full = prefix + baseContent;
        SpannableString ss = new SpannableString(full);
        return new Object[]{ss, prefixLength};
    }
}
