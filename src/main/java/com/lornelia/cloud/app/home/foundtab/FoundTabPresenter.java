/*
 * Runs a discover-style tab. loadFoundList first shows the cached found list and cached banners,
 * then, when the network is up, makes three requests whose callbacks are built in start(). Each
 * callback writes to the view only while the weak reference still holds it. The list and banner
 * callbacks also store fresh results in AppCache. start() must run before loadFoundList, because
 * requestFoundList dereferences model, which is null until start() creates it.
 */
package com.lornelia.cloud.app.home.foundtab;

import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.bean.BannerInfo;
import com.lornelia.cloud.bean.Found;
import com.lornelia.cloud.callback.FoundListCallback;
import com.lornelia.cloud.home.api.DiscoverApi;
import com.lornelia.cloud.core.presenter.AttachableView;
import com.lornelia.cloud.mode.ApiResponse;
import com.lornelia.cloud.mode.BannerLoader;
import com.lornelia.cloud.mode.callback.ResultCallback;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.dlbaselib.crypto.CryptoUtil;

import app.date.NetworkUtil2;

import java.lang.ref.WeakReference;
import java.util.List;

public class FoundTabPresenter implements FoundTabContract.Presenter {

    /**
     * Every callback reads the view through this weak reference and checks isViewAttached first,
     * so a collected view is skipped instead of dereferenced.
     */
    private WeakReference<FoundTabContract.View> viewRef;
    private DiscoverApi model;
    /**
     * Strong reference set in the constructor and cleared in onDestroy; all other methods reach
     * the view through viewRef.
     */
    private FoundTabContract.View view;
    private FoundListCallback listCallback;
    private ResultCallback bannerCallback;
    private ResultCallback suspendCallback;

    public FoundTabPresenter(FoundTabContract.View view) {
        this.view = view;
        // The view is handed this presenter before the weak reference is created.
        view.attachView(this);//绑定
        viewRef = new WeakReference<>(view);
    }


    private void requestFoundList() {
        model.getDiscoverList(listCallback);
    }

    private void initCallbacks() {
        listCallback = new FoundListCallback() {
            @Override
            public void onFound(List<Found> foundList, ApiResponse<List<Found>> response) {
                // The view update depends on attachment, but the cache write below does not, so a
                // result that arrives after the view is gone is still shown by the next
                // loadFoundList.
                if(isViewAttached()) {
                    viewRef.get().showFoundList(foundList);
                }
                AppCache.setFounds(response);
            }

            @Override
            public void onFlagResult(boolean isShowToast, boolean isShowError, String msg) {
                if (!isViewAttached()) {
                    return;
                }
                if(isShowToast)viewRef.get().showToast(msg);
                if (isShowError)viewRef.get().stopRefreshing();
            }
        };
        bannerCallback = new ResultCallback() {
            @Override
            public void onSuccess(List bannerInfoDetials) {
                if (isViewAttached()) {
                    viewRef.get().showBanners(bannerInfoDetials);
                }
                // Stored under the same key that loadFoundList reads, so the next load shows these
                // banners at once.
                AppCache.setBannerInfoList(bannerInfoDetials, "key_found_banner");
            }

            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFail(String msg) {
                if (isViewAttached()){
                    viewRef.get().showToast(msg);
                }
            }
        };
        suspendCallback = new ResultCallback() {
            @Override
            public void onSuccess(List bannerInfoDetials) {
                // The earlier list is read before the attachment check; if nothing is cached, the
                // new list is shown unchanged.
                List<BannerInfo.BannerInfoDetial> list = AppCache.getBannerInfoList("key_found_suspend");
                if (!isViewAttached()) {
                    return;
                }
                if (list == null) {
                    viewRef.get().showSuspendAd(bannerInfoDetials);
                    return;
                }
                // Both lists go through the same Gson and digest, so equal content gives equal
                // digests. For example, an unchanged list shows the cached copy, and any changed
                // entry shows the new list.
                String listStr = GsonHelper.getGson().toJson(list);
                String newListStr = GsonHelper.getGson().toJson(bannerInfoDetials);
                if (!CryptoUtil.digest(listStr).equals(CryptoUtil.digest(newListStr))) {
                    //列表不一致再刷新页面
                    viewRef.get().showSuspendAd(bannerInfoDetials);
                } else {
                    viewRef.get().showSuspendAd(AppCache.getBannerInfoList("key_found_suspend"));
                }
            }

            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFail(String msg) {
                if (isViewAttached()){
                    viewRef.get().showToast(msg);
                }
            }
        };
    }

    /**
     * False when no reference exists or when the referenced view has been collected.
     */
    private boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    @Override
    public AttachableView getView() {
        return viewRef.get();
    }

    @Override
    public void onDestroy() {
        // Only fields are cleared here; viewRef is left as it is, so callbacks still depend on
        // isViewAttached.
        view = null;
        if (listCallback != null)
            listCallback = null;
        if (bannerCallback != null)
            bannerCallback = null;
        if (suspendCallback != null)
            suspendCallback = null;
    }

    @Override
    public void start() {
        model = new DiscoverApi();
        // Callbacks are created after the model, and both must exist before any load method runs.
        initCallbacks();
    }

    @Override
    public void loadFoundList() {
        if(!isViewAttached())return;
        // A null cached list is passed to the view as it is; showFoundList must accept it.
        List<Found> foundList = AppCache.getFounds();
        viewRef.get().showFoundList(foundList);//showData
        List<BannerInfo.BannerInfoDetial> bannerInfoCaches = AppCache.getBannerInfoList("key_found_banner");
        viewRef.get().showBanners(bannerInfoCaches);//显示缓存banner
        if (NetworkUtil2.isNetworkAvailable(viewRef.get().getContext())) {
            requestFoundList();
            requestBanner();
            loadBanners();
        } else {
            // The error page appears only when offline with no cached list; cached banners were
            // already shown above.
            if (foundList == null)
            viewRef.get().showErrorPage();//显示错误页面
        }
    }

    private void requestBanner() {
        // Type "1" results go to bannerCallback, and type "2" requests in loadBanners go to
        // suspendCallback.
        BannerLoader.loadBanners("find", "1", "", bannerCallback);
    }

    @Override
    public void loadBanners() {
        BannerLoader.loadBanners("find", "2", "", suspendCallback);
    }
}
