/*
 * Loads the home tab: banner, followed rooms, recommended games and rooms, user info and one
 * room's details, each as its own request whose result goes to the view. Every callback checks
 * that the view is still set before using it, so a response that arrives with no view is dropped.
 * Requests other than initUserInfo are subscribed directly with RxUtil.rxSchedulerHelper and a
 * CommonObserver rather than through subscribeApi. Only recommendRoom and getRoomInfo take
 * arguments, and no state is kept between calls.
 */
package com.lanvivia.voicemodel.presenter;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.component.CommonObserver;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.VoiceTabContract;
import com.lanvivia.voicemodel.model.BannerModel;
import com.lanvivia.voicemodel.model.FollowModel;
import com.lanvivia.voicemodel.model.GameBean;
import com.lanvivia.voicemodel.model.InfoBean;
import com.lanvivia.voicemodel.model.RecommendRoomModel;
import com.lanvivia.voicemodel.model.RoomModel;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.RxUtil;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VoiceTabPresenter extends RxPresenter<VoiceTabContract.View> implements VoiceTabContract.Presenter {
    /**
     * Fetches banners and passes them on only when the list is non-empty.
     */
    public void ensureDisposables() {
        api.banner()
                .compose(RxUtil.<DLApiResponse<List<BannerModel>>>rxSchedulerHelper())
                .subscribe(new CommonObserver<DLApiResponse<List<BannerModel>>>() {
                    @Override
                    public void onNext(DLApiResponse<List<BannerModel>> response) {
                        super.onNext(response);
                        if (response != null && !ListUtil.isEmpty(response.getTemp())) {
                            if (view != null) {
                                view.homeBanner(response.getTemp());
                            }
                        }
                    }
                });
    }

    @Override
    public void homepageAttentionList() {
        api.homepageAttentionList()
                .compose(RxUtil.<DLApiResponse<List<FollowModel.DataBean>>>rxSchedulerHelper())
                .flatMap(response -> {
                    // Code 100 with a body passes the list on. Otherwise Observable.just(null) is
                    // used, which RxJava 2 rejects with a NullPointerException, so that path ends
                    // in onError, which also hands the view null.
                    if (response.getCode() == 100 && response.getTemp() != null) {
                        return Observable.just(response.getTemp());
                    }
                    return Observable.just(null);
                })
                .subscribe(new CommonObserver<List<FollowModel.DataBean>>() {
                    @Override
                    public void onNext(List<FollowModel.DataBean> followModel) {
                        super.onNext(followModel);
                        if (view != null) {
                            view.homeFollow(followModel);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors of any kind give the view null, the same as a failed code.
                        super.onError(e);
                        if (view != null) {
                            view.homeFollow(null);
                        }
                    }
                });
    }

    @Override
    public void initUserInfo() {
        subscribeApi(api.initUserInfo(), new CommonSubscriber<RespResult<InfoBean>>() {
            @Override
            public void onNext(RespResult<InfoBean> data) {
                // A null response triggers another request at once, with no limit on how many
                // times; a null body does nothing, and otherwise the view gets the info before
                // voiceInit and rongInit run.
                if (data == null) {
                    LogUtil.e("UserBean == null");
                    //再次访问
                    initUserInfo();
                } else {
                    if (data.getIncludeNull() != null && view != null) {
                        LogUtil.e("UserBean:" + JsonUtil.toJson(data.get()));
                        view.repUserInfo(data.get().info);
                        //初始化音视频和融云
                        App.voiceInit();
                        App.rongInit();
                    }
                }
            }
        });
    }

    @Override
    public void recommendGame() {
        api.recommendGameList()
                .compose(RxUtil.<DLApiResponse<List<GameBean>>>rxSchedulerHelper())
                .subscribe(new CommonObserver<DLApiResponse<List<GameBean>>>() {
                    @Override
                    public void onNext(DLApiResponse<List<GameBean>> response) {
                        super.onNext(response);
                        // A missing or empty game list is dropped without telling the view.
                        if (response != null && !ListUtil.isEmpty(response.getTemp())) {
                            if (view != null) {
                                view.homeRecommendGame(response.getTemp());
                            }
                        }
                    }
                });
    }

    @Override
    public void recommendRoom(final int fixedUid, int pageSize) {
        // fixedUid is only forwarded to the request.
        api.recommendRoomList(fixedUid,pageSize)
                .compose(RxUtil.<DLApiResponse<RecommendRoomModel>>rxSchedulerHelper())
                .subscribe(new CommonObserver<DLApiResponse<RecommendRoomModel>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view != null) {
                            // On error the view still gets an empty list rather than nothing.
                            view.homeRecommend(Collections.<RecommendRoomModel.RoomInfo>emptyList());
                        }
                    }

                    @Override
                    public void onNext(DLApiResponse<RecommendRoomModel> result) {
                        super.onNext(result);
                        RecommendRoomModel data = result.getTemp();
                        RecommendRoomModel.RoomInfo fixedData = data == null ? null : data.getFirstRoom();
                        List<RecommendRoomModel.RoomInfo> listData = data == null ? null : data.getData();
                        // A first room with a non-zero id is marked recent and put in front: list
                        // [A, B] with first room id 12 becomes [room 12, A, B], while id 0 leaves
                        // [A, B]. With no body at all the view gets an empty list.
                        if (fixedData != null && fixedData.getId() != 0) {
                            if (listData == null) {
                                listData = new ArrayList<>();
                            }
                            fixedData.setRecent(true);
                            listData.add(0, fixedData);
                        }
                        if (view != null) {
                            view.homeRecommend(listData == null ? Collections.<RecommendRoomModel.RoomInfo>emptyList() : listData);
                        }
                    }
                });
    }

    public void getRoomInfo(int fixedUid) {
        // An id of zero or below sends no request.
        if(fixedUid <= 0)return;
        api.getRoomInfo(fixedUid)
         .compose(RxUtil.<DLApiResponse<RoomModel>>rxSchedulerHelper())
         .subscribe(new CommonObserver<DLApiResponse<RoomModel>>() {
              @Override
              public void onNext(DLApiResponse<RoomModel> response) {
                   super.onNext(response);
                   // Only code 100 with a body and a live view leads to performRoomInfo.
                   if(response != null&&response.getCode() == 100&&response.getTemp() != null&&view!= null){
                      view.performRoomInfo(response.getTemp());
                   }
              }
         });
    }
}
