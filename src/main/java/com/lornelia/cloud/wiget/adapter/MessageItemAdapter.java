/*
 * Shows message-center items in a RecyclerView using two row kinds. A text row is used when the
 * item's image URL is empty, and a mixed row with an image otherwise. getItemViewType and
 * onCreateViewHolder choose the kind, and onBindViewHolder casts the holder to match. While
 * binding, the adapter also keeps a map from adapter position to each type "2" message, and it
 * passes that map with the position to the click and long-click listeners. setItems swaps the list
 * and empties the map, while addItem and removeItem edit the list and send range notifications so
 * the rows that follow rebind.
 */
package com.lornelia.cloud.wiget.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornelia.cloud.R;
import com.lornelia.cloud.data.io.message.MessageCenterRes;
import com.lornelia.cloud.util.DateUtils;
import com.lornelia.cloud.util.GlideUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MessageItemAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The two type values only need to differ: onCreateViewHolder builds a mixed row for any value
     * other than TYPE_TEXT.
     */
    private int TYPE_TEXT = 0;
    private int TYPE_MIXTURE = 1;
    private List<MessageCenterRes.MessageItem> items;
    /**
     * Filled only while rows bind. It holds the type "2" items at positions bound since the last
     * setItems, and rows never bound are absent.
     */
    private HashMap<Integer, MessageCenterRes.MessageItem> selectedItems;

    private OnItemClickListener2 clickListener = null;
    private OnItemLongClickListener longClickListener = null;
    /**
     * Used for items that are not from the current day: month-day, two spaces, then hour:minute.
     * Same-day items use timeFormat, which shows only hour:minute.
     */
    private SimpleDateFormat fullDateFormat = new SimpleDateFormat("MM-dd  HH:mm");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * Shared by every bind and overwritten each time. It only holds the current row's text between
     * the time calculation and the setText calls below.
     */
    private String timeText;

    public MessageItemAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        selectedItems = new HashMap<>();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // TextUtils.isEmpty treats null as empty, so a missing URL also gives a text row.
        if (TextUtils.isEmpty(items.get(position).getImage_url())) {
            return TYPE_TEXT;
        } else {
            return TYPE_MIXTURE;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (items != null && items.size() != 0) {
            MessageCenterRes.MessageItem item = items.get(position);
            // Each type "2" message is stored per adapter position. A bind replaces the entry for
            // its position, and setItems empties the map.
            if (this.selectedItems == null) {
                selectedItems = new HashMap<>();
            }
            // getMsg_type() is dereferenced directly, so a null type throws NullPointerException
            // here, outside the try block below.
            if (item.getMsg_type().equals("2")) {
                this.selectedItems.put(position, item);
            } else {
                this.selectedItems.remove(position);
            }

            if (clickListener != null) {
                // Listeners are attached only if they were set before this bind. Each click
                // reports the position captured at bind time.
                holder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The whole map goes to the listener, not just the tapped item, so it
                        // receives every type "2" message bound so far.
                        clickListener.onItemClick(v, position, selectedItems);
                    }
                });
            }

            if (longClickListener != null) {
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        longClickListener.onItemLongClick(v, position, selectedItems);
                        // Returning true consumes the long press, so the ordinary click listener
                        // does not also fire.
                        return true;
                    }
                });
            }

            String image_url = item.getImage_url();

            try {
                // ctime is turned into a string and parsed, so a value that is not a whole number
                // throws NumberFormatException. That exception is caught below, and the row keeps
                // whatever text a recycled view last showed.
                long time = Long.parseLong(item.getCtime() + "");
                // ctime is taken as seconds and multiplied by 1000 to give milliseconds for
                // DateUtils, Date and both formatters.
                int date = DateUtils.dayOfMonthDiff(false, time * 1000);
                Date dd = new Date(time * 1000);
                if (date == 0) {//当天
                    String str = timeFormat.format(time * 1000);
                    timeText = str;
                } else {
                    String str = fullDateFormat.format(dd);
                    timeText = str;
                }
                // This branch must agree with getItemViewType: a non-empty URL created a
                // MixtureViewHolder. The casts hold only while the item at this position keeps the
                // same kind of URL it had when the holder was made.
                if (!TextUtils.isEmpty(image_url)) {

                    ImageView ivi = ((MixtureViewHolder) holder).messageContentImage;
                    GlideUtils.loadContextImage(context, ivi, image_url);
                    ((MixtureViewHolder) holder).messageContent.setText(item.getMsg_content());
                    ((MixtureViewHolder) holder).messageTime.setText(timeText + "");
                    ((MixtureViewHolder) holder).messageTitle.setText(item.getMsg_title());

                } else {
                    ((TextViewHolder) holder).messageContent_.setText(item.getMsg_content());
                    ((TextViewHolder) holder).messageTime_.setText(timeText + "");
                    ((TextViewHolder) holder).messageTitle_.setText(item.getMsg_title());
                }


            } catch (Exception e) {
                // Any failure in the block, including a failed cast, is only printed, and the row
                // may stay partly filled.
                e.printStackTrace();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TEXT) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.message_text_item, parent, false);
            return new TextViewHolder(itemView);
        } else {
            View itemView2 = LayoutInflater.from(context).inflate(R.layout.message_mixture_item, parent, false);
            return new MixtureViewHolder(itemView2);
        }

    }

    static class TextViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.message_item_layout_)
        LinearLayout mLayout;
        @BindView(R.id.message_time_)
        TextView messageTime_;
        @BindView(R.id.message_title_)
        TextView messageTitle_;
        @BindView(R.id.message_content_)
        TextView messageContent_;

        TextViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class MixtureViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.message_item_layout)
        LinearLayout mLayout;
        @BindView(R.id.message_time)
        TextView messageTime;
        @BindView(R.id.message_title)
        TextView messageTitle;
        @BindView(R.id.message_content)
        TextView messageContent;
        @BindView(R.id.message_content_image)
        ImageView messageContentImage;


        MixtureViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    public void setItems(List<MessageCenterRes.MessageItem> items) {
        // Cleared first because its keys are positions in the list being replaced.
        selectedItems.clear();
        // A null list empties the current list instead of storing null, so getItemCount and the
        // other methods can still use items. The emptied list may be one a caller passed in
        // earlier.
        if (items == null) {
            this.items.clear();
            notifyDataSetChanged();
            return;
        }
        // The caller's list is stored as is, without a copy. Later addItem and removeItem calls
        // change that same list object.
        this.items = items;
        notifyDataSetChanged();
    }

    public void addItem(int position, MessageCenterRes.MessageItem item) {
        this.items.add(position, item);
        notifyItemInserted(position);
        // Rows from the insert point to the end are rebound so their click listeners capture the
        // shifted positions. For example, inserting into 5 items at position 2 gives size 6 and a
        // range starting at 2 with count 4, which covers positions 2 to 5.
        notifyItemRangeChanged(position, this.items.size() - position);
    }

    public void removeItem(int position) {
        this.items.remove(position);
        notifyItemRemoved(position);
        // Rebinding from the removed position onward lets later rows capture their new, lower
        // positions. The map of type "2" items is not re-keyed here; it is only refreshed as rows
        // bind again.
        notifyItemRangeChanged(position, getItemCount());
    }

    public interface OnItemClickListener2 {
        void onItemClick(View view, int position, HashMap<Integer, MessageCenterRes.MessageItem> selectedItems);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position, HashMap<Integer, MessageCenterRes.MessageItem> items);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.clickListener = listener;
    }

}
