/*
 * Supplies game categories from a local JSON cache and from the gateway API. loadCachedCategories
 * shows whatever was stored earlier, and initRequest fetches fresh data, shows it, then overwrites
 * the cache so the next cached load sees the latest list.
 */
package com.lornelia.cloud.app.home.gametab.presenter;

import app.home.GameCategoryContract.GameCategoryPresenterContract;
import app.home.GameCategoryContract.GameCategoryView;
import com.lornelia.cloud.bean.GameCategoryBean;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.util.JsonCacheStore;
import com.lornelia.cloud.util.PartnerDataManager;

import response.ApiResponse2;

import java.util.List;

public class GameCategoryPresenter extends BasePresenter<GameCategoryView> implements GameCategoryPresenterContract {


    @Override
    public void loadCachedCategories() {
        List<GameCategoryBean> gameCategories = JsonCacheStore.INSTANCE.getGameCategories();
        // A null cache means nothing has been saved yet, and the view is not called.
        if (gameCategories != null){
            mView.onCategoriesLoaded(gameCategories);
        }
    }

    @Override
    public void initRequest() {
        addHttpSubscribe(getGatewayApi().getGameCategory(PartnerDataManager.getChannelId()), new CommonSubscriber<ApiResponse2<List<GameCategoryBean>>>() {
            @Override
            public void onNext(ApiResponse2<List<GameCategoryBean>> response) {
                // An error reply is ignored without a message, and the earlier cache is left as it
                // was.
                if (response.isError()) {
                    return;
                }
                mView.onCategoriesLoaded(response.getData());

                // Saved after the view is updated, so the cache only ever holds a list that was
                // already shown.
                JsonCacheStore.INSTANCE.saveGameCategories(response.getData());
            }
        });
    }
}
