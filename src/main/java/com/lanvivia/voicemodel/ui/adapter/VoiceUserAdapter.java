/*
 * Shows the eight seats of a voice chat room, binding each ChatroomSeatInfo to a mute badge, a
 * speaking animation and an idle, locked or occupied look. For an occupied seat it posts the user
 * ID to the user info endpoint and stores the returned avatar address in avatarCache. It then
 * posts a message to the handler, which calls loadAvatar again so the cached address is drawn into
 * that seat's view from avatarViews. A user ID is requested once while the cache holds an entry,
 * and a failure drops the entry so a later bind retries.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.ChatroomSeatInfo;
import com.lanvivia.voicemodel.model.ResultBean;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.net.api.ApiEnvironment;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.widget.VoiceView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

public class VoiceUserAdapter extends BaseAdapter<ChatroomSeatInfo> {
    /**
     * Holds the avatar ImageView last bound at each adapter position, so an avatar that arrives
     * after an asynchronous lookup can be drawn into the right seat.
     */
    private ArrayList<ImageView> avatarViews = new ArrayList<>(8);
    private OnAvatarsLoadedListener loadedListener;
    /**
     * Runs on the thread that built the adapter, so network callbacks hand results here for
     * loadAvatar's image loading; msg.what carries the seat position and msg.obj the seat info.
     */
    private Handler handler = new Handler(msg -> {
        ChatroomSeatInfo info = (ChatroomSeatInfo) msg.obj;
        loadAvatar(msg.what, info);
        return false;
    });

    public interface OnAvatarsLoadedListener {
        void onAvatarsLoaded();
    }

    /**
     * Drops every queued avatar message, so no pending avatar is drawn after this call.
     */
    public void clearPendingMessages() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public VoiceUserAdapter() {
        super(R.layout.item_voice_user);
    }

    /**
     * Maps user ID to avatar address: absent means not yet fetched, an empty string means a
     * request is pending or the server gave no avatar, and anything else is drawn directly.
     */
    private HashMap<String, String> avatarCache = new HashMap<>();

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildPosition(view);
                // Positions 4 to 7 get a 10dp top gap; positions 0 to 3 get none.
                if (position > 3) {
                    outRect.top = ScreenUtil.dp2px(10f);
                }
            }
        });
    }

    public void setLoadedListener(OnAvatarsLoadedListener loadedListener) {
        this.loadedListener = loadedListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatroomSeatInfo item) {
        ImageView iconView = helper.getView(R.id.iv_item_voice_man);
        int pos = helper.getPosition();
        // Appends when this position has no slot yet and otherwise replaces the stale view; for
        // example, binding position 0 on an empty list appends at index 0.
        if (avatarViews.size() < helper.getPosition() + 1) {
            avatarViews.add(iconView);
        } else {
            avatarViews.set(pos, iconView);
        }
        TextView tvName = helper.getView(R.id.tv_item_voice_man);
        VoiceView mVoiceView = helper.getView(R.id.voice_view);
        ImageView ivMute = helper.getView(R.id.iv_mute);

        if (item.isMute) {
            ivMute.setVisibility(View.VISIBLE);
        } else {
            ivMute.setVisibility(View.GONE);
        }

        // The speaking animation restarts only for an occupied seat (status 1) whose isExcite flag
        // is set.
        if (item.isExcite && item.mStatus == 1) {
            mVoiceView.restart();
        }

        switch (item.mStatus) {
            case 0://空闲
                iconView.setImageResource(R.mipmap.room_icon_chair);
                // Idle seats are labelled by their index in the data plus one, so the item at
                // index 2 reads 3号麦.
                tvName.setText((mData.indexOf(item) + 1) + "号麦");
                break;

            case 2://锁定
                iconView.setImageResource(R.mipmap.room_icon_lock);
                tvName.setText((mData.indexOf(item) + 1) + "号麦");
                break;

            // Any status other than 0 and 2 is treated as occupied and shows the user's name and
            // avatar.
            default://使用
                iconView.setImageResource(R.mipmap.room_icon_chair);
                tvName.setText(item.mUser.userName);
                loadAvatar(pos, item);
                break;
        }
    }

    private void loadAvatar(final int pos, ChatroomSeatInfo info) {
        String header = avatarCache.get(info.mUser.userID);
        // The empty placeholder is stored before the request, so rebinds while it is pending take
        // the else branch and send no second request.
        if (header == null) {
            avatarCache.put(info.mUser.userID, "");
            OkHttpClient client = new OkHttpClient();
            JsonObject params = new JsonObject();
            String[] uids = new String[]{info.mUser.userID};
            params.add("uids", (JsonArray) new Gson().toJsonTree(uids));
            RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), params.toString());
            client.newCall(new Request.Builder().addHeader("Authorization", "Lanvivia-center " + SPUtils.getToken())
                    .url(ApiEnvironment.liveUrl + "api/base/users/info").post(body)
                    .build()).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        // This callback runs on OkHttp's callback thread, so the view work is
                        // posted to the handler rather than done here.
                        String json = response.body().string();
                        LogUtil.e("麦位头像返回:" + json);
                        ResultBean resultBean = JsonUtil.fromJson(json, ResultBean.class);
                        LogUtil.e("麦位返回解析：" + JsonUtil.toJson(resultBean));
                        // If the response lists no users, the empty placeholder stays, so this
                        // user is not requested again.
                        if (!ListUtil.isEmpty(resultBean.getData())) {
                            UserBean data = resultBean.getData().get(0);
                            avatarCache.put(info.mUser.userID, data.getAvatar() == null ? "" : data.getAvatar());
                            info.icon = data.getAvatar();
                            Message message = new Message();
                            message.obj = info;
                            message.what = pos;
                            handler.sendMessage(message);
                            // The loaded listener fires only when position 7, the last of the
                            // eight seats, gets its avatar.
                            if (loadedListener != null && pos >= getItemCount() - 1) {
                                loadedListener.onAvatarsLoaded();
                            }
                        }
                    } catch (IOException ignored) {
                        LogUtil.e("麦位头像读取失败:" + ignored.getMessage());
                        // Removing the entry lets the next bind of this seat request the avatar
                        // again.
                        avatarCache.remove(info.mUser.userID);
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e("麦位头像请求失败:" + e.getMessage());
                    // As with a read failure, the entry is removed so a later bind retries.
                    avatarCache.remove(info.mUser.userID);
                }
            });
        } else {
            // A non-empty cached address is drawn circle-cropped into the view stored for this
            // position; an empty one is skipped.
            if (!TextUtils.isEmpty(header)) {
                GlideUtil.loadImage(mContext, header, avatarViews.get(pos), new CircleCrop());
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reports eight seats whatever the size of mData, so convert is asked for positions 0 to
        // 7.
        return 8;
    }
}
