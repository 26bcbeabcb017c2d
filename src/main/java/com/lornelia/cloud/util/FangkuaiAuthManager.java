/*
 * Fetches a redirect URL once through the API service and keeps it in a lazily created shared
 * instance, so later requests are answered from memory. It also holds a GameLiveBean for other
 * code to read and replace.
 */
package com.lornelia.cloud.util;

import android.text.TextUtils;

import com.lornelia.cloud.bean.FangkuaiAuthBean;
import com.lornelia.cloud.bean.GameLiveBean;
import com.lornelia.cloud.components.CommonSubscriber;

import annotation.NonNull2;
import response.ApiResponse2;
import callback.ResultCallback;

public class FangkuaiAuthManager {

    private static FangkuaiAuthManager instance;
    private String redirectUrl;
    private GameLiveBean gameLiveBean ;
    /**
     * Public, so an instance built directly has its own empty cache and bean, separate from the
     * one getInstance returns.
     */
    public FangkuaiAuthManager() {
        gameLiveBean = new GameLiveBean();
    }

    public static FangkuaiAuthManager getInstance() {
        if (instance == null ) {
            instance = new FangkuaiAuthManager();
        }
        return instance;
    }

    public void fetchRedirectUrl(final ResultCallback<String> callback, String url){
        // A cached non-empty URL short-circuits the request, and the url argument is then not
        // used; callback may be null.
        if (!TextUtils.isEmpty(redirectUrl)) {
            if (callback != null) {
                callback.onResult(redirectUrl);
            }
            return;
        }
        RequestHelper.subscribe(ApiClient.ApiService.getInstance().getFangkuaiAuthUrl(url), new CommonSubscriber<ApiResponse2<FangkuaiAuthBean>>() {
            @Override
            public void onNext(@NonNull2 ApiResponse2<FangkuaiAuthBean> response) {
                FangkuaiAuthBean fangkuaiAuthBean = response.getData();
                // When the response carries no data, nothing is cached and the callback is never
                // invoked, so the next call requests again.
                if (fangkuaiAuthBean != null) {
                    redirectUrl = fangkuaiAuthBean.getRedirecturl();
                    if (callback != null) {
                        callback.onResult(redirectUrl);
                    }
                }
            }
        });
    }

    public GameLiveBean getGameLiveBean() {
        return gameLiveBean;
    }

    public void setGameLiveBean(GameLiveBean gameLiveBean) {
        this.gameLiveBean = gameLiveBean;
    }
}
