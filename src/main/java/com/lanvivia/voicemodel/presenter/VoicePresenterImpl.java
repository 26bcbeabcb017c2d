/*
 * Backs a voice room screen. It loads gifts and the crystal and yundou balances, places and polls
 * pay orders, reports a room join and sends rewards to one or several users, passing results to
 * the view from RxPresenter. It also keeps the room's online user list in step with join and leave
 * events. setOnlineUsers must run first; after that, removeOfflineUsers and addJoinedUser edit
 * that same list and the onlineUserIds set, then push the new count to the view. Gifts fetched by
 * loadGiftList are kept in giftInfos so showGiftPanel can skip a request, and setRoomInfo stores
 * the room id and seat dialog that ensureDisposables and updateMicUserInfo read later.
 */
package com.lanvivia.voicemodel.presenter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.component.CommonObserver;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.model.ChatroomSeatInfo;
import com.lanvivia.voicemodel.model.CrystalModel;
import com.lanvivia.voicemodel.model.GiftDomain;
import com.lanvivia.voicemodel.model.JoinModel;
import com.lanvivia.voicemodel.model.OrderModel;
import com.lanvivia.voicemodel.model.PayOrderModel;
import com.lanvivia.voicemodel.model.PayOrderResultModel;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.model.VoiceRoomUsers;
import com.lanvivia.voicemodel.model.YundouModel;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.GiftManger;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.widget.dialog.MicUserInfoDialog;
import com.google.gson.JsonElement;

import io.reactivex.Observable;
import io.rong.imlib.model.UserInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.HttpException;

public class VoicePresenterImpl extends RxPresenter<VoiceContract.View> implements VoiceContract.VoicePresenter {
    /**
     * Room id from setRoomInfo; it stays null until that runs, and ensureDisposables returns it.
     */
    private String roomId;
    /**
     * Seat dialog from setRoomInfo; updateMicUserInfo refreshes it only while it is showing.
     */
    private MicUserInfoDialog micUserInfoDialog;
    /**
     * The caller's own list from setOnlineUsers, edited in place afterwards by removeOfflineUsers
     * and addJoinedUser; while it is null both of those return without change.
     */
    private List<UserBean> userList;
    /**
     * Set by loadGiftList only when the server returns a non-empty list; showGiftPanel reuses it
     * instead of fetching again.
     */
    private List<GiftDomain.GiftInfo> giftInfos;

    /**
     * Ids of the users held in userList, created lazily; addJoinedUser relies on it to refuse an
     * id that is already present.
     */
    private HashSet<String> onlineUserIds;

    /**
     * Returns the stored room id, or null before setRoomInfo has run.
     */
    public String ensureDisposables() {
        return roomId;
    }


    /**
     * Fetches the gift list and, when it is non-empty, keeps it and has GiftManger cache its
     * images; an empty or missing list leaves giftInfos as it was.
     */
    public void loadGiftList() {

        Observable<DLApiResponse<GiftDomain>> oberver = api.getGift(1, 100);
        oberver.compose(RxUtil.<DLApiResponse<GiftDomain>>rxSchedulerHelper())
                .subscribe(new CommonObserver<DLApiResponse<GiftDomain>>() {
                    @Override
                    public void onNext(DLApiResponse<GiftDomain> giftResult) {
                        if (giftResult != null && giftResult.getTemp() != null && !ListUtil.isEmpty(giftResult.getTemp().getData())) {
                            giftInfos = giftResult.getTemp().getData();
                            GiftManger.getInstance().prepareGiftImageCache(giftInfos, context);
                        }
                    }
                });
    }

    @Override
    public void getCrystal() {
        // A response with no crystal data shows a failure toast instead of reaching the view; any
        // exception in the handler is printed and the view gets nothing.
        subscribeApi(api.getCrystal(), new CommonSubscriber<RespResult<CrystalModel>>() {


            @Override
            public void onNext(RespResult<CrystalModel> crystal) {
                try {
                    CrystalModel cry = crystal.getIncludeNull();
                    if (cry != null) {
                        view.crystalResult(cry);
                    } else {
                        ToastUtil.show("水晶获取失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void getVoiceRoomUsers(int roomId, CommonSubscriber<RespResult<VoiceRoomUsers>> commonSubscriber ) {
        // The caller's subscriber receives the result; this method only routes the request through
        // subscribeThrottled.
        subscribeThrottled(api.getVoiceRoomUsers(roomId),commonSubscriber );
    }

    @Override
    public void initYundou() {
        // Only a non-null yundou model reaches the view; otherwise nothing is shown, and
        // exceptions are printed.
        subscribeApi(api.getYundou(), new CommonSubscriber<RespResult<YundouModel>>() {

            @Override
            public void onNext(RespResult<YundouModel> yundous) {
                try {
                    YundouModel yun = yundous.getIncludeNull();
                    if (yun != null) {
                        view.setYundou(yun.getYundou());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void payOrder(PayOrderModel model) {
        // Code 100 with an order body forwards the order, tagged with the request's payment
        // method. Any other code shows a toast and reports result 3, while code 100 without a body
        // reports nothing.
        api.payOrder(model)
                .compose(RxUtil.<DLApiResponse<OrderModel>>rxSchedulerHelper())
                .subscribe(new CommonSubscriber<DLApiResponse<OrderModel>>() {
                    @Override
                    public void onNext(DLApiResponse<OrderModel> orderResultModel) {
                        OrderModel orderModel = orderResultModel.getTemp();
                        int code = orderResultModel.getCode();
                        if (code == 100) {
                            if (orderModel != null) {
                                orderModel.setPayType(model.getPayment_method());
                                view.payOrderListener(orderModel);
                            }
                        } else {
                            ToastUtil.show("服务器返回错误");
                            view.payOrderResult(3);
                        }
                    }

                    @Override
                    protected void handleHttpException(HttpException he) {
                        // Only HTTP 400 gets a toast of the message and result 3 here; the base
                        // handler runs afterwards for every status.
                        switch (he.code()) {
                            case 400:
                                ToastUtil.show(he.message());
                                view.payOrderResult(3);
                                break;
                        }
                        super.handleHttpException(he);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    public void loopPayOrder(long orderId, int retryCount) {
        // Reports 1 when the status is "paid". Otherwise it reports 2 once retryCount exceeds 5
        // and 0 before that, so retryCount 6 gives 2 and 5 gives 0. This method sends no further
        // poll itself.
        api.loopPayOrder(orderId)
                .compose(RxUtil.<DLApiResponse<PayOrderResultModel>>rxSchedulerHelper())
                .subscribe(new CommonSubscriber<DLApiResponse<PayOrderResultModel>>() {
                    @Override
                    public void onNext(DLApiResponse<PayOrderResultModel> payOrderModel) {
                        // An exception while reading the status is printed, and then no result
                        // reaches the view.
                        try {
                            if (payOrderModel != null) {
                                if (payOrderModel.getTemp().getStatus().equals("paid")) {
                                    view.payOrderResult(1);
                                } else {
                                    if (retryCount > 5) {
                                        view.payOrderResult(2);
                                    } else {
                                        view.payOrderResult(0);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void cancelAttention(String roomId, CommonObserver<DLApiResponse<Object>> observer) {
        HashMap<String, String> map = new HashMap<>();
        // The id passed in as roomId is sent under the key "user_id".
        map.put("user_id", roomId);
        api.cancelAttention(map).compose(RxUtil.<DLApiResponse<Object>>rxSchedulerHelper()).subscribe(observer);
    }

    /**
     * 关系接口
     */
    public void getRelationship(String uid, CommonObserver<DLApiResponse<UserBean>> observer) {
        api.getReleationShip(uid).compose(RxUtil.<DLApiResponse<UserBean>>rxSchedulerHelper()).subscribe(observer);
    }

    public void attention(String roomId, CommonObserver<DLApiResponse<Object>> observer) {
        api.attention(roomId).compose(RxUtil.<DLApiResponse<Object>>rxSchedulerHelper()).subscribe(observer);
    }

    public void loadHeadImage(ImageView imageView, String url) {
        // An empty url is only logged; the load below still runs with it.
        if (TextUtils.isEmpty(url)) {
            LogUtil.d("jdoe", "show online but no head");
        }
        // Loads the image circle-cropped, passing 24dp converted to pixels as the final argument.
        GlideUtil.loadImage(context,
                url,
                imageView,
                new com.bumptech.glide.load.resource.bitmap.CircleCrop(), ScreenUtil.dp2px(24.0F));
    }


    public int getMicIndex(String uid) {
        // Delegates to the view; the presenter keeps no seat state of its own.
        return view.getMicIndexWithUid(uid);
    }


    /**
     * Keeps the passed list and edits it in place, so the list must allow removal. The current
     * user is dropped, and every other non-empty id is added to onlineUserIds. The count given to
     * the view excludes the current user. The set is rebuilt from this list on each call.
     */
    public void setOnlineUsers(List<UserBean> userBeanList, String currentUid) {
        userList = userBeanList;
        // ensureOnlineUserIds must run before clear because the set starts out null.
        ensureOnlineUserIds();
        onlineUserIds.clear();
        Iterator<UserBean> iter = userList.iterator();
        while (iter.hasNext()) {
            UserBean user = iter.next();
            // TextUtils.equals treats two nulls as equal, so a null currentUid also drops users
            // whose id is null.
            if (TextUtils.equals(currentUid, user.getUserId())) {
                iter.remove();

            } else {
                if (!TextUtils.isEmpty(user.getUserId())) {
                    ensureOnlineUserIds();
                    onlineUserIds.add(user.getUserId());
                }
            }

        }
        view.onlineCountChange(userList.size(), userList);
    }

    private void ensureOnlineUserIds() {
        if (onlineUserIds == null) {
            onlineUserIds = new HashSet<>();
        }
    }

    /**
     * Does nothing until setOnlineUsers has supplied a list. uids is the comma-separated ids, each
     * matched whole against a user's id. Matching users leave both the list and the id set.
     */
    public void removeOfflineUsers(String uids) {
        if (userList == null) {
            return;
        }
        // String.split drops trailing empty pieces, so "7,9," yields ids 7 and 9; a user with id 9
        // is removed, while one with id 97 is not.
        List<String> offline = Arrays.asList(uids.split(","));
        Iterator<UserBean> iter = userList.iterator();
        while (iter.hasNext()) {
            UserBean user = iter.next();
            if (offline.contains(user.getUserId())) {
                iter.remove();
                if (onlineUserIds != null) {
                    onlineUserIds.remove(user.getUserId());
                    LogUtil.d1("jdoe", "remove online uid = %s", user.getUserId());
                }
            }
        }
        // The view is told the size even when no user matched.
        view.onlineCountChange(userList.size(), userList);
    }

    public List<UserBean> addJoinedUser(UserInfo rongUser) {
        // Returns the list unchanged, without a view update, when no list is set yet, the id is
        // empty, or the view is gone.
        if (userList == null || TextUtils.isEmpty(rongUser.getUserId()) || view == null) {
            return userList;
        }
        UserBean userBean = new UserBean();
        userBean.setUserId(rongUser.getUserId());
        userBean.setUserName(rongUser.getName());
        // The Rong user's extra field is used as the avatar.
        userBean.setAvatar(rongUser.getExtra());
        ensureOnlineUserIds();
        // HashSet.add returns false for an id already present, so a repeated join adds no second
        // entry but still refreshes the count below.
        if (onlineUserIds.add(rongUser.getUserId())) {
            LogUtil.d1("jdoe", "onUserJoinRong -- ");
            userList.add(userBean);
        }
        view.onlineCountChange(userList.size(), userList);
        return userList;
    }

    @Override
    public void uploadJoinRoom(int roomId) {
        // The join is sent with an empty JoinModel body. Code 100 reports success; any other code
        // shows the server message and closes the screen through finishAct.
        JoinModel model=new JoinModel();
        Observable<DLApiResponse<Object>> observable = api.uploadJoinRoom(roomId,model);
        observable.compose(RxUtil.<DLApiResponse<Object>>rxSchedulerHelper()).subscribe(new CommonSubscriber<DLApiResponse<Object>>() {
            @Override
            public void onNext(DLApiResponse<Object> o) {
                int code = o.getCode();
                if (code == 100) {
                    view.joinRoomSuccess();
                } else {
                    try {
                        ToastUtil.show(o.getMessage());
                        view.finishAct();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void setRoomInfo(String roomId, MicUserInfoDialog micUserInfoDialog) {
        // Kept for ensureDisposables and updateMicUserInfo.
        this.roomId = roomId;
        this.micUserInfoDialog = micUserInfoDialog;
    }

    public void updateMicUserInfo(ChatroomSeatInfo mLocalChatroomSeatInfo) {
        // Updates are dropped when no dialog is set or when it is not on screen.
        if (micUserInfoDialog != null && micUserInfoDialog.isShowing()) {
            micUserInfoDialog.updateSeat(mLocalChatroomSeatInfo);
        }
    }

    public void showGiftPanel(RelativeLayout rootView) {
        // With cached gifts the panel opens at once. In both paths the crystal balance is
        // refreshed, the panel is shown and seats are requested, in that order.
        if (giftInfos != null) {
            getCrystal();
            GiftManger.getInstance().showGift(rootView,giftInfos,VoicePresenterImpl.this);
            view.getSeats();
        } else {

            // Fetches on demand, but the result is shown without being stored in giftInfos, so
            // later calls fetch again until loadGiftList has filled it. A null data list opens an
            // empty panel; a missing body opens nothing.
            Observable<DLApiResponse<GiftDomain>> observable = api.getGift(1, 100);
            observable.compose(RxUtil.<DLApiResponse<GiftDomain>>rxSchedulerHelper())
                    .subscribe(new CommonObserver<DLApiResponse<GiftDomain>>() {
                        @Override
                        public void onNext(DLApiResponse<GiftDomain> o) {
                            if (o != null && o.getTemp() != null) {
                                getCrystal();
                                List<GiftDomain.GiftInfo> list = o.getTemp().getData();
                                GiftManger.getInstance().showGift(rootView, list != null ? list : Collections.<GiftDomain.GiftInfo>emptyList(), VoicePresenterImpl.this);
                                view.getSeats();
                            }
                        }
                    });
        }
    }



    public void sendRewards(String[] userIdArr, String giftId, String timeStamp, String nonce, CommonObserver<DLApiResponse<JsonElement>> observer) {
        // Sends several recipients at once as an array under "userIdArr"; the map is sized for its
        // four entries.
        Map<String, Object> rewardsModel = new HashMap<>(4);
        rewardsModel.put("userIdArr", userIdArr);
        rewardsModel.put("giftId", giftId);
        rewardsModel.put("timestamp", timeStamp);
        rewardsModel.put("nonce", nonce);
        api.rewards(rewardsModel).compose(RxUtil.<DLApiResponse<JsonElement>>rxSchedulerHelper()).subscribe(observer);
    }

    @Override
    public void reward(String giftIndex, String giftId, String timeStamp, String nonce, CommonObserver<DLApiResponse<JsonElement>> observer) {
        // Single-recipient form: the value passed as giftIndex is sent as "userId".
        Map<String, String> rewardModel = new HashMap<>(4);
        rewardModel.put("userId", giftIndex);
        rewardModel.put("giftId", giftId);
        rewardModel.put("timestamp", timeStamp);
        rewardModel.put("nonce", nonce);
        api.reward(rewardModel).compose(RxUtil.<DLApiResponse<JsonElement>>rxSchedulerHelper()).subscribe(observer);
    }


}
