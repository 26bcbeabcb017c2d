/*
 * Renders the voice room's chat feed as colored name-and-text spans, one TextView per row. Items
 * are either instant-messaging Message objects or local VoiceTalkTextBean entries. addData appends
 * an item and then either follows it to the bottom or, when the reader has scrolled up, shows a
 * floating new-message tip in the RecyclerView's RelativeLayout parent. The scroll listener added
 * by bindToRecyclerView keeps userScrolledUp in step with the list position, and tapping the tip
 * or returning to the bottom clears it. bindToRecyclerView must run before addData, because both
 * rely on getRecyclerView().
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.contract.ZegoDataCenter;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.model.VoiceTalkTextBean;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class VoiceImTextAdapter extends BaseAdapter<Object> {

    /**
     * Created lazily by getNewMsgTip and then reused; it is added to or removed from the list's
     * parent as the reader moves.
     */
    private TextView tipView;
    /**
     * True while the list was last left more than two rows above the bottom; while it is set, new
     * messages do not auto-scroll.
     */
    private boolean userScrolledUp = false;

    public VoiceImTextAdapter() {
        super(R.layout.item_voice_im);

    }

    @Override
    public void addData(@NonNull Object data) {
        super.addData(data);
        if (data instanceof Message) {
            Message message = (Message) data;
            UserInfo info = message.getContent().getUserInfo();
            // A message sent by the current user, matched on ZegoDataCenter.ZEGO_USER.userID,
            // clears the flag, so senders always see their own message.
            if (info != null && ZegoDataCenter.ZEGO_USER.userID.equals(info.getUserId())) {
                userScrolledUp = false;

            }
        }

        // When following the bottom, the tip is removed if present and the list scrolls to the
        // newest item. Otherwise the tip is added, and the index check stops a second copy from
        // being added.
        if (!userScrolledUp) {

            ViewParent parent = getRecyclerView().getParent();
            if (mContext != null) {
                RelativeLayout layout = (RelativeLayout) parent;
                if (layout.indexOfChild(getNewMsgTip()) > 0) {
                    layout.removeView(getNewMsgTip());
                }
            }
            scrollToLatest();

        } else {
            ViewParent parent = getRecyclerView().getParent();
            if (parent instanceof RelativeLayout) {
                RelativeLayout layout = (RelativeLayout) parent;
                if (layout.indexOfChild(getNewMsgTip()) < 0) {
                    layout.addView(getNewMsgTip());
                }
            }
        }
    }

    @Override
    public void bindToRecyclerView(RecyclerView recyclerView) {
        super.bindToRecyclerView(recyclerView);
        // The scroll listener is installed only through this method, so an adapter attached
        // another way never updates userScrolledUp.
        addScrollListener(recyclerView);

    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        super.convert(helper, item);
        // Rows hidden for a malformed announcement are made visible again before rebinding, since
        // holders are recycled.
        helper.itemView.setVisibility(View.VISIBLE);
        if (item instanceof Message) {
            Message message = (Message) item;
            MessageContent content = message.getContent();
            if (content == null)
                return;
            bindMessage(helper, message, content);
            return;
        }

        if (item instanceof VoiceTalkTextBean) {
            TextView textMsgView = helper.getView(R.id.tv_voice_im);

            VoiceTalkTextBean msg = (VoiceTalkTextBean) item;
            int type = msg.getType();
            // Type 1000 uses the rounded styled look and 1001 a notice span with an orange name.
            // Any other type gets the plain span, whose background is picked by line count.
            switch (type) {
                case 1000:
                    setStyledText(textMsgView, msg.getUser().userName, msg.getText());
                    break;
                case 1001:
                    textMsgView.setTextSize(13);
                    textMsgView.setText(buildSpanByType(msg.getUser().userName, msg.getText(), type));
                    break;
                default:
                    setPlainText(textMsgView, msg.getUser().userName, msg.getText());
                    break;
            }

        }

    }

    private void setPlainText(TextView textMsgView, String userName, String text) {
        textMsgView.setTextSize(13);
        textMsgView.setText(buildMsgSpan(userName, text));
        updateTipBackground(textMsgView);
    }

    /**
     * The tip sits above the view with id rl_operation_layout, so the RelativeLayout parent must
     * contain that view. Tapping the tip removes it, clears the flag and jumps to the newest
     * message.
     */
    private View getNewMsgTip() {
        if (tipView == null) {
            tipView = new TextView(mContext);
            tipView.setTextColor(mContext.getResources().getColor(R.color.white));
            tipView.setBackgroundResource(R.drawable.solid_ff9914_r15);
            tipView.setTextSize(11);
            tipView.setText("底部有新消息");
            tipView.setPadding(ScreenUtil.dp2px(8), ScreenUtil.dp2px(4), ScreenUtil.dp2px(8), ScreenUtil.dp2px(4));
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.addRule(RelativeLayout.ABOVE, R.id.rl_operation_layout);
            param.setMargins(ScreenUtil.dp2px(12), 0, 0, ScreenUtil.dp2px(12));

            tipView.setLayoutParams(param);
            tipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RelativeLayout parent = (RelativeLayout) tipView.getParent();
                    parent.removeView(tipView);
                    userScrolledUp = false;
                    scrollToLatest();
                }
            });
        }
        return tipView;
    }

    private void setStyledText(TextView textMsgView, String userName, String text) {

        textMsgView.setTextSize(13);
        // Only the corner radius of the current background is changed; a background that is not a
        // GradientDrawable is left as it is.
        Drawable background = textMsgView.getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setCornerRadius(ScreenUtil.dp2px(12));
        }
        textMsgView.setText(buildMsgSpan(userName, text));
    }

    private SpannableString buildNoticeSpan(String userName, String text, int type) {
        SpannableString spannableString = new SpannableString(userName + "：" + text);
        // The name and the full-width colon, from index 0 to userName.length() + 1, take the
        // type's color; the text after them is white9.
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(getTypeColor(type))), 0, userName.length() + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.white9)), userName.length() + 1,
                spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void updateTipBackground(TextView textMsgView) {
        // An unconstrained measure gives the text's natural height. If that height is within 5px
        // of one line plus 16dp, the row counts as one line and gets the circle background;
        // otherwise it gets the r20 one. For example, at density 3 with a 40px line, a measured
        // 88px gives a difference of 0 (circle), while 128px gives 40 (r20).
        textMsgView.measure(0, 0);
        if (Math.abs(textMsgView.getMeasuredHeight() - textMsgView.getLineHeight() - ScreenUtil.dp2px(16)) > 5) {
            textMsgView.setBackgroundResource(R.drawable.solid_00_r20);
        } else {
            textMsgView.setBackgroundResource(R.drawable.solid_00_circle);
        }
    }



    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row except the first gets a 4dp gap above it.
                if (parent.getChildPosition(view) != 0) {
                    outRect.top = ScreenUtil.dp2px(4);
                }
            }
        });
    }

    public void scrollToLatest() {
        // Targets the last index of mData, so with 10 items it scrolls to position 9. Nothing
        // happens when the adapter reports no items.
        if (getItemCount() != 0) {
            LogUtil.e("---->addData：" + (mData.size() - 1));
            getRecyclerView().scrollToPosition(mData.size() - 1);
        }
    }

    private SpannableString buildSpanByType(String sender, String receive, int type) {
        SpannableString spannableString = null;
        switch (type) {
            case 4:
                spannableString = buildGiftSpan(sender, receive, type, 2);
                break;
            case 1001:
                spannableString = buildNoticeSpan(sender, receive, type);
                break;
            // Types other than 4 and 1001 produce an empty span.
            default:
                spannableString = new SpannableString("");
                break;
        }

        return spannableString;

    }

    private SpannableString buildMsgSpan(String userName, String text) {
        // For "Amy" and "hi" the string is 6 characters long: indexes 0 to 4 (name plus colon) are
        // white40 and 4 to 6 are white9.
        SpannableString spannableString = new SpannableString(userName + "：" + text);
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.white40)), 0, userName.length() + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.white9)), userName.length() + 1,
                spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private SpannableString buildGiftSpan(String sender, String receive, int type, int targetLength) {
        // The connecting text is four characters including its spaces, so with targetLength 2 the
        // colored span starts at sender.length() + 3. For a two-letter sender and receiver the
        // string has 8 characters; indexes 0 to 2 take white40 and 5 to 8 take the type color.
        SpannableString spannableString = new SpannableString(sender+" 送给 "+receive);
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(getTypeColor(type))), sender.length() + targetLength+1,
                spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.white40)), 0, sender.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private int getTypeColor(int type) {
        // Types 4 and 1001 share the orange color resource; other types yield 0.
        switch (type) {
            case 4:
            case 1001:
                return R.color.cl_FF9914;
            default:
                return 0;
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindMessage(BaseViewHolder helper, Message message, MessageContent content) {
        UserInfo sender = content.getUserInfo();
        TextView textMsgView = helper.getView(R.id.tv_voice_im);

        if (content instanceof TextMessage) {
            // A text message with no user info is bound only when it comes from sender "1"; any
            // other such message returns without binding the row.
            if (sender == null) {
                // System announcement sent by user "1"
                if (TextUtils.equals("1", message.getSenderUserId())) {
                    TextMessage textMessage = (TextMessage) content;
                    // The content must contain the announcement marker, and with fewer than two
                    // parts the row is hidden. The part after the marker loses its first character
                    // and every ':', and each <br/> becomes a line break.
                    String[] msgs = textMessage.getContent().split("房间公告");
                    if (msgs.length < 2) {
                        helper.itemView.setVisibility(View.GONE);
                        return;
                    }
                    String msgAnouncement = msgs[0];
                    String msgBody = msgs[1];
                    setStyledText(textMsgView, "房间公告", msgBody.substring(1).replaceAll(":", "").replaceAll("<br/>", "\n\r"));
                }

                return;
            }
            setPlainText(textMsgView, content.getUserInfo().getName(), ((TextMessage) content).getContent());
        } else if (content instanceof CustomMessage) {
            CustomMessage customMessage = (CustomMessage) content;
            int type = customMessage.getType();
            String nickName = null;
            String msgBody = null;
            switch (type) {

                case 2:

                    // Welcome rows return before updateTipBackground, so their outlined background
                    // is kept.
                    textMsgView.setText("欢迎" + sender.getName() + "进入房间");
                    textMsgView.setTextColor(mContext.getResources().getColor(R.color.white6));
                    textMsgView.setBackgroundResource(R.drawable.solid_00_r20_line);

                    return;
                case 4:
                    nickName = customMessage.getObj();
                    msgBody = customMessage.getObj1();
                    // Type 4 needs both name fields; if either is missing, the row is left as it
                    // is.
                    if (nickName == null || msgBody == null)
                        return;
                    textMsgView.setTextSize(13);
                    textMsgView.setText(buildSpanByType(nickName, msgBody, type));
                    break;

            }
            // Picks the pill or rounded background for custom types that fall through the switch.
            updateTipBackground(textMsgView);
        }
    }

    private void addScrollListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Assumes a LinearLayoutManager. The check runs when scrolling stops or starts
                // settling.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {

                    // Back near the bottom: drop the new-message tip and follow new messages again
                    int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    int itemCount = layoutManager.getItemCount();
                    LogUtil.e("---->" + lastVisibleItemPosition + "/" + itemCount);
                    // With 20 items, a last fully visible position of 18 or 19 counts as the
                    // bottom.
                    if (lastVisibleItemPosition >= itemCount - 2 && userScrolledUp) {
                        userScrolledUp = false;
                        RelativeLayout parent = (RelativeLayout) getRecyclerView().getParent();
                        if (parent.indexOfChild(getNewMsgTip()) > 0) {
                            parent.removeView(getNewMsgTip());
                        }
                        scrollToLatest();
                    } else if (lastVisibleItemPosition < itemCount - 2) {
                        // Only stopping away from the bottom turns the flag on.
                        userScrolledUp = true;
                    }

                }

            }


        });

    }


}
