/*
 * Lists chatroom seats as gift recipients, keeping each seat's choice in its own selectGift flag.
 * toggleGift flips that flag and asks for a rebind, and convert then rebuilds the selectedUsers
 * set from the flag, so the set catches up only after the row is rebound. The SelectionCallback
 * listener is told about each toggle and each removeSelected call.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.contract.ZegoDataCenter;
import com.lanvivia.voicemodel.model.ChatroomSeatInfo;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;

import java.util.HashSet;
import java.util.List;

public class GiftUserAdapter extends BaseAdapter<ChatroomSeatInfo> {
    List<ChatroomSeatInfo> seatList;
    /**
     * Last position passed to toggleGift; starting at -1 means the first tap always takes the
     * second branch.
     */
    private int selectedPosition = -1;
    /**
     * Seats counted as chosen; membership relies on ChatroomSeatInfo equality, and the set is
     * updated only inside convert and removeSelected.
     */
    private HashSet<ChatroomSeatInfo> selectedUsers = new HashSet<>();
    private ChatroomSeatInfo selectedSeat;

    private SelectionCallback listener;

    public void setListener(SelectionCallback listener) {
        this.listener = listener;
    }

    public HashSet<ChatroomSeatInfo> getSelectedUsers() {
        return selectedUsers;
    }

    public ChatroomSeatInfo getSelectedSeat() {
        return selectedSeat;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The first item and a view with position -1 both fail p > 0 and get no gap; every
                // later item gets an 8dp left gap.
                int p = parent.getChildPosition(view);
                if (p > 0) {
                    outRect.left = ScreenUtil.dp2px(8);
                }
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ChatroomSeatInfo item) {
        super.convert(helper, item);
        // A recycled row that had been hidden is shown again before being filled.
        if (helper.itemView.getVisibility() != View.VISIBLE) {
            helper.itemView.setVisibility(View.VISIBLE);
        }
        ImageView icon = helper.getView(R.id.iv_head);
        GlideUtil.loadImage(icon.getContext(), item.icon, icon, new CircleCrop(), ScreenUtil.dp2px(32));
        int seat = item.seatIndex;
        // Seat 0 gets a fixed label; any other seat shows its index followed by a suffix, e.g.
        // seat 3 gives "3号麦".
        helper.setText(R.id.tv_name, seat == 0 ? "房主" : (seat + "号麦"));
        helper.setVisible(R.id.iv_flag, item.selectGift);
        // A flagged seat joins the set only when ZegoDataCenter.userIsValid accepts its user, so a
        // flagged seat with a rejected user shows the flag but is not counted.
        if (item.selectGift && ZegoDataCenter.userIsValid(item.mUser)) {
            selectedUsers.add(item);
        } else {
            selectedUsers.remove(item);
        }
    }

    public GiftUserAdapter(List<ChatroomSeatInfo> data) {
        super(R.layout.item_gift_user, data);
        seatList = data;
    }

    public GiftUserAdapter() {
        super(R.layout.item_gift_user);
    }

    public void removeSelected(ChatroomSeatInfo seat) {
        if (selectedUsers != null) {
            selectedUsers.remove(seat);
        }
        if (listener != null && selectedUsers != null) {
            // True only when the set is non-empty and as large as the list; e.g. with 4 seats all
            // selected, removing one leaves 3 and reports false, while removing a seat not in the
            // set keeps 4 and reports true.
            boolean isAllCheckAll = selectedUsers.size() == getData().size() && selectedUsers.size() != 0;
            listener.callBack(isAllCheckAll);
        }
    }

    public void toggleGift(int position) {
        // Out-of-range positions, including -1, are ignored and no callback fires.
        if (position < 0 || position >= getData().size()) return;
        // Tapping the same row again flips its flag back; the listener always gets the tapped
        // seat's new flag value.
        if (selectedPosition == position) {
            ChatroomSeatInfo chatroomSeatInfo = getData().get(selectedPosition);
            chatroomSeatInfo.selectGift = !chatroomSeatInfo.selectGift;
            notifyItemChanged(selectedPosition);
            if (listener != null)
                listener.callBack(chatroomSeatInfo.selectGift);
            return;
        }
        ChatroomSeatInfo chatroomSeatInfo = getData().get(position);
        chatroomSeatInfo.selectGift = !chatroomSeatInfo.selectGift;
        notifyItemChanged(position);
        selectedPosition = position;
        if (listener != null)
            listener.callBack(chatroomSeatInfo.selectGift);
    }

    public interface SelectionCallback {
        void callBack(boolean isCheckAll);
    }
}
