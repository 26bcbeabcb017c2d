/*
 * Loads one game ranking for the view. loadRankGames records the rank id, shows any cached ranking
 * at once, then requests fresh data from the business-center API and shows it on success. Failures
 * are shown as long toasts.
 */
package com.lornelia.cloud.app.home.gametab.presenter;

import contract.GameRankContract.GameRankPresenterContract;
import contract.GameRankContract.GameRankView;
import com.lornelia.cloud.bean.GameRankBeanNew;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.util.ToastUtil2;
import com.lornelia.cloud.util.JsonCacheStore;

import app.exception.HttpException2;

import response.ApiResponse2;

import java.util.List;

public class GameRankPresenter extends BasePresenter<GameRankView> implements GameRankPresenterContract {


    /**
     * Kept so that loadCachedRank can build its cache key; it must be set before that method runs.
     */
    private String rankId;

    @Override
    public void loadRankGames(String rankId) {

        this.rankId = rankId;
        // The cache is shown before the network request starts, so the fresh list replaces the
        // cached one when it arrives.
        loadCachedRank();

        addHttpSubscribe(getBusinessCenterApi().getRankGame("2", rankId), new CommonSubscriber<ApiResponse2<GameRankBeanNew>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 e) {
                super.handHttpExceptionResponse(e);
                if (e != null) {
                    ToastUtil2.showLongText(e.getMessage());
                }
            }

            @Override
            public void onNext(ApiResponse2<GameRankBeanNew> data) {
                if (mView == null) {
                    return;
                }
                if (!data.isError() && 200 == data.getCode()) {
                    mView.showGameRankList(data.getData().getList());
                } else {
                    ToastUtil2.showLongText(data.getMessage());
                }
            }
        });
    }


    @Override
    public void loadCachedRank() {

        // The cache key is the fixed prefix plus the rank id. For example, rank id "7" reads the
        // key "net_game_rank_list7".
        List<GameRankBeanNew.GameInfo> cachedGameRanks = JsonCacheStore.INSTANCE.getGameRanks("net_game_rank_list" + rankId);

        // A null or empty cached list leaves the view unchanged, so the view is not cleared.
        if (cachedGameRanks != null && cachedGameRanks.size() > 0) {
            mView.showGameRankList(cachedGameRanks);
        }
    }
}
