/*
 * Binds message records into recycler rows showing title, content, icon, an unread tag, a pinned
 * marker and a relative time. setMessages replaces the list and addMessages appends to it, and
 * both redraw every row; getMessages returns the same list object the adapter uses. Row taps and
 * delete taps go to one registered OnMessageActionListener, and a delete removes the item from the
 * list before the listener hears of it. Times arrive as seconds and formatTime turns them into a
 * clock time, a day count or a year-month date.
 */
package com.lornelia.cloud.app.messagenew.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.MessageData;
import com.lornelia.cloud.util.GlideUtils;
import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.MessageViewHolder> {

    /**
     * Built once when the class loads, from localized year and month strings read through
     * AppInfo's context, so that context must exist before first use. Both formats are shared by
     * every instance, and SimpleDateFormat holds mutable state, which is why formatTime
     * synchronizes on them.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yy" + AppInfo.getContext().getString(R.string.year) + "MM" + AppInfo.getContext().getString(R.string.month));
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000, which still fits in int arithmetic before widening to
     * long.
     */
    private final long ONE_DAY_MILLIS = 1000 * 60 * 60 * 24;

    private List<MessageData.Message> messages;
    private Context context;
    private OnMessageActionListener listener;

    public MessageListAdapter(Context context) {
        this.messages = new ArrayList<>();
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder,  int position) {
        MessageData.Message message = messages.get(position);
        holder.titleView.setText(message.getMsg_title());
        holder.contentView.setText(message.getMsg_content());
        GlideUtils.loadImage(context, holder.icon, message.getImage_url());

        // An is_read of "0" means unread. The unread first row gets its own tag in place of the
        // regular one. Every branch sets both tags because holders are recycled and would
        // otherwise keep an earlier row's state.
        if (position == 0 && "0".equals(message.getIs_read())) {
            holder.newTag.setVisibility(View.GONE);
            holder.newFirstTag.setVisibility(View.VISIBLE);
        } else if ("0".equals(message.getIs_read())) {
            holder.newTag.setVisibility(View.VISIBLE);
            holder.newFirstTag.setVisibility(View.GONE);
        } else {
            holder.newTag.setVisibility(View.GONE);
            holder.newFirstTag.setVisibility(View.GONE);
        }

        // An is_top of "1" shows the pinned marker; the else branch clears a marker left over from
        // a recycled row.
        if ("1".equals(message.getIs_top())) {
            holder.stickyTop.setVisibility(View.VISIBLE);
        }else {
            holder.stickyTop.setVisibility(View.GONE);
        }

        // The time is set only when ctime is a non-empty string of digits; otherwise timeView
        // keeps whatever text it already had.
        if (!TextUtils.isEmpty(message.getCtime()) && TextUtils.isDigitsOnly(message.getCtime())) {
            holder.timeView.setText(formatTime(Long.parseLong(message.getCtime())));
        }

        holder.layout.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // This hides only the views. The message's is_read is not changed here, so a later
                // rebind shows the tags again unless the listener updates the message.
                if ("0".equals(message.getIs_read())) {
                    holder.newFirstTag.setVisibility(View.GONE);
                    holder.newTag.setVisibility(View.GONE);
                }

                if (listener != null) {
                    listener.onMessageClick(message, position);
                }
            }
        });

        holder.deleteButton.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The message is removed by object rather than by index. The list is redrawn
                // first, and the listener then gets the position the row had when it was bound.
                messages.remove(message);
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onMessageDelete(message, position);
                }
            }
        });
    }

    public void setMessages(List<MessageData.Message> messages) {
        // A null argument becomes an empty list, so getItemCount never sees null. The caller's
        // list is kept by reference, so changes made by either side are seen by both.
        this.messages = messages != null ? messages : new ArrayList<MessageData.Message>();
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MessageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_message_new, parent, false));
    }

    /**
     * A null argument is ignored. Otherwise the items are appended to the current list, which may
     * be the very list passed to setMessages.
     */
    public void addMessages(List<MessageData.Message> item) {
        if (item == null) {
            return;
        }
        messages.addAll(item);
        notifyDataSetChanged();
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView titleView;
        TextView timeView;
        TextView contentView;
        TextView newTag;
        TextView newFirstTag;
        ImageView stickyTop;
        Button deleteButton;
        FrameLayout layout;

        public MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img_msg_icon);
            stickyTop = itemView.findViewById(R.id.img_sticky_top);
            newFirstTag = itemView.findViewById(R.id.tv_msg_new_first);
            newTag = itemView.findViewById(R.id.tv_msg_new);
            titleView = itemView.findViewById(R.id.tv_msg_title);
            timeView = itemView.findViewById(R.id.tv_msg_time);
            contentView = itemView.findViewById(R.id.tv_msg_content);
            deleteButton = itemView.findViewById(R.id.btn_msg_del);
            layout = itemView.findViewById(R.id.fl_msg_layout);
        }
    }

    public List<MessageData.Message> getMessages() {
        return messages;
    }

    public interface OnMessageActionListener {
        void onMessageClick(MessageData.Message message, int position);

        void onMessageDelete(MessageData.Message message, int position);
    }

    public void setOnMessageActionListener(OnMessageActionListener listener) {
        this.listener = listener;
    }

    // time is given in seconds
    private String formatTime(long time) {
        // Converts seconds to milliseconds so the value can be compared with currentTimeMillis and
        // given to the formats.
        time = time * 1000;
        // Whole elapsed days, truncated: 30 hours ago gives 1. A time 23 hours ago gives 0 even if
        // it fell on the previous calendar date, so it still shows HH:mm.
        int days = (int) ((System.currentTimeMillis() - time) / ONE_DAY_MILLIS);
        if (days == 0) {
            synchronized (timeFormat) {
                return timeFormat.format(time);
            }
        } else if (days <= 31) {
            // The count is passed as a String, so the days_ago resource must take it through a
            // string placeholder.
            return String.format(context.getString(R.string.days_ago), "" + days);
        } else {
            synchronized (dateFormat) {
                return dateFormat.format(time);
            }
        }
    }

}
