/*
 * Binds a list of SystemMessage rows to a RecyclerView, optionally behind one header row, so every
 * position after the header is shifted back by headerCount() before it indexes messages.
 * setMessages replaces the list and addMessages appends to it, and both redraw everything.
 * markRead changes is_read in place and redraws, so the unread dot follows. Each tap goes to the
 * one SystemMessageClickListener with the message bound to that row.
 */
package com.lornelia.cloud.app.messagenew.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.SystemMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * System messages of one type: an optional header row, then one row per message with its title,
 * content, time, picture and an unread dot (is_read "0").
 */
public class MessageAdapterNew2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_MESSAGE = 1;

    private final Context context;
    private final List<SystemMessage> messages = new ArrayList<>();
    private boolean headerVisible;
    private SystemMessageClickListener listener;

    public MessageAdapterNew2(Context context) {
        this.context = context;
    }

    public void setListener(SystemMessageClickListener listener) {
        this.listener = listener;
    }

    /**
     * This setter doesn't notify, so set it before setMessages or addMessages, whose redraw then
     * uses the new row count.
     */
    public void setHeaderVisible(boolean visible) {
        headerVisible = visible;
    }

    /**
     * A null list just empties the adapter. The entries go into the adapter's own list, so later
     * changes to the caller's list don't show.
     */
    public void setMessages(List<SystemMessage> list) {
        messages.clear();
        if (list != null) {
            messages.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addMessages(List<SystemMessage> list) {
        if (list != null) {
            messages.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; changes made through it show only after a notify.
     */
    public List<SystemMessage> getMessages() {
        return messages;
    }

    /**
     * all == 1 marks every message read; otherwise only the given one.
     */
    public void markRead(SystemMessage message, int all) {
        // Matching is by identity, so message must be an object from this list, such as the one
        // handed to onMessageClick; an equal copy is not marked.
        for (SystemMessage item : messages) {
            if (all == 1 || item == message) {
                item.set_read("1");
            }
        }
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerVisible ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_HEADER : TYPE_MESSAGE;
    }

    @Override
    public int getItemCount() {
        // Example: three messages with the header shown give four rows, position 0 being the
        // header.
        return messages.size() + headerCount();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_HEADER) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_message_header, parent, false)) {
            };
        }
        return new MessageHolder(inflater.inflate(R.layout.item_system_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof MessageHolder)) {
            return;
        }
        // Undoes the header shift: with the header shown, position 2 binds messages.get(1).
        final SystemMessage message = messages.get(position - headerCount());
        MessageHolder h = (MessageHolder) holder;
        h.title.setText(message.getTitle());
        h.content.setText(message.getContent());
        // create_at is in seconds; multiplying by the long 1000L gives the milliseconds Date
        // takes, in long arithmetic. Each bind makes a new formatter in the device's default
        // locale.
        h.time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(message.getCreate_at() * 1000L)));
        // Without a picture URL the image view is collapsed. With one, Glide loads it, which also
        // replaces a picture that a recycled holder still shows.
        if (TextUtils.isEmpty(message.getImage_url())) {
            h.image.setVisibility(View.GONE);
        } else {
            h.image.setVisibility(View.VISIBLE);
            Glide.with(context).load(message.getImage_url()).into(h.image);
        }
        // Only is_read exactly "0" shows the dot; null or any other value hides it.
        h.unread.setVisibility("0".equals(message.is_read()) ? View.VISIBLE : View.GONE);
        // The listener field is read at tap time, so a listener set after binding still gets the
        // tap.
        h.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMessageClick(message);
            }
        });
    }

    static class MessageHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;
        final TextView time;
        final ImageView image;
        final View unread;

        MessageHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_message_title);
            content = itemView.findViewById(R.id.tv_message_content);
            time = itemView.findViewById(R.id.tv_message_time);
            image = itemView.findViewById(R.id.iv_message_image);
            unread = itemView.findViewById(R.id.v_message_unread);
        }
    }

    public interface SystemMessageClickListener {
        void onMessageClick(SystemMessage message);
    }
}
