/*
 * Loads and shows the mine page. initRequest fetches the page info. When that response arrives, it
 * starts the unread count, banner and crystal, follow and fans requests, then shows the user info
 * and builds the module list. Each request is registered through addHttpSubscribe or
 * addCommonSubscribe, and its onNext pushes the result to the view. updateBackground chains an
 * image upload into a background update and shows the new image once the server call succeeds.
 */
package com.lornelia.cloud.app.home.presenter;

import com.lornelia.cloud.util.PartnerDataManager;
import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.app.home.contract.MineContract;
import com.lornelia.cloud.bean.BannerInfo;
import com.lornelia.cloud.bean.MessageData;
import com.lornelia.cloud.bean.MineFeatureBean;
import com.lornelia.cloud.bean.MineInfoBean;
import com.lornelia.cloud.bean.MineModuleBean;
import com.lornelia.cloud.bean.SectionBean;
import com.lornelia.cloud.components.ApiObserver;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.net.response.TransformedResponse;
import com.lornelia.cloud.request.RequestParams;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.cloud.util.AppConstants;
import com.lornelia.cloud.util.ListUtils;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.misc.ImageUploader;
import com.lanvivia.voicemodel.utils.RequestUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MinePresenter extends BasePresenter<MineContract.MineView> implements MineContract.Presenter {
    private void initDisposables() {
        String advertType = "mine";
        String adPosition = "1";
        // Requests the mine-page banner at position 1. The result is passed to the cache under
        // "key_mine_banner" even when null, and only the first entry is shown.
        Map<String, String> params = RequestParams.bannerParams(advertType, adPosition, "");
        addHttpSubscribe(getYunApi().getBannerInfo(params), new ApiObserver<TransformedResponse<List<BannerInfo.BannerInfoDetial>>>() {
            @Override
            public void onNext(TransformedResponse<List<BannerInfo.BannerInfoDetial>> response) {
                AppCache.setBannerInfoList(response.getValueOrNull(), "key_mine_banner");
                if (!ListUtils.isEmpty(response.getValueOrNull())) {
                    view.showBanner(response.getValue().get(0));
                }
            }
        });
    }

    private void requestSocialCounts() {
        // The three counts are separate subscriptions, so each view field updates as its own
        // response arrives, in no fixed order.
        addCommonSubscribe(RequestUtils.getCrystal(), new ApiObserver<Integer>() {
            @Override
            public void onNext(Integer integer) {
                view.showCrystal(integer);
            }
        });
        addCommonSubscribe(RequestUtils.getFollow(), new ApiObserver<Integer>() {
            @Override
            public void onNext(Integer integer) {
                view.showFollowCount(integer);
            }
        });
        addCommonSubscribe(RequestUtils.getFans(), new ApiObserver<Integer>() {
            @Override
            public void onNext(Integer integer) {
                view.showFansCount(integer);
            }
        });
    }

    /**
     * 初始化请求
     */
    @Override
    public void initRequest() {
        addHttpSubscribe(getGatewayApi().getMinePageInfo(PartnerDataManager.getChannelId()), new ApiObserver<TransformedResponse<MineInfoBean>>() {
            @Override
            public void onNext(TransformedResponse<MineInfoBean> response) {
                // These run before the empty check, so they start even when the page info is
                // empty, but only after the page info request has delivered a response.
                fetchUnreadCount();//获取未读消息数
                initDisposables();//获取广告
                requestSocialCounts();//获取晶钻、关注、粉丝

                if (response.isEmpty()) return;
                view.showMineInfo(response.getValue());
                // A null service list leaves the module view untouched rather than clearing it.
                if (response.getValue().getService_list() != null) {
                    buildModuleList(response.getValue().getService_list());
                }
            }
        });
    }

    @Override
    public void fetchUnreadCount() {
        Map<String, String> signedParams = RequestParams.of()
                .putUserName().putParam("type", "fetchUserMessageNoticeCount").putParam("mark", "1").getSignedParams();

        addHttpSubscribe(getYunApi().getNoReadMsgNum(signedParams), new ApiObserver<TransformedResponse<MessageData.NotRead>>() {
            @Override
            public void onNext(TransformedResponse<MessageData.NotRead> response) {
                if (response.isEmpty()) return;
                // The badge total is notices plus activities, e.g. 3 notices and 2 activities show
                // 5.
                view.showUnreadCount(response.getValue().getNotice_count() + response.getValue().getActivity_count());
            }
        });
    }

    /**
     * Flattens modules into a header row followed by that module's feature rows. A module with a
     * null feature list is skipped, header included. An empty list still yields a header. Features
     * with jump link "2" are dropped when FLAG_E_DEFAULT_TRUE is false. Under package
     * com.lanvivia.cloud the invite feature is also dropped.
     */
    private void buildModuleList(List<MineModuleBean> mineLists) {
        List<SectionBean<MineFeatureBean>> rechargeLists = new ArrayList<>();
        for (MineModuleBean list : mineLists) {
            // Example: modules A with [f1, f2], B with null and C with [] give [A header, f1, f2,
            // C header].
            if (list.getFeat_list() == null) continue;
            // Header rows carry the module's service name through the two-argument constructor
            // with true; feature rows wrap the bean itself.
            rechargeLists.add(new SectionBean<>(true, list.getService_name()));
            for (MineFeatureBean featureBean : list.getFeat_list()) {
                if (!AppConstants.FLAG_E_DEFAULT_TRUE && StringUtils.contentEquals(featureBean.getJump_link(), "2")) {
                    continue;
                }
                //该包名下不显示邀请有奖
                if (StringUtils.contentEquals("com.lanvivia.cloud", AppInfo.getContext().getPackageName())) {
                    if (StringUtils.contentEquals(featureBean.getFeat_name(), "邀请有奖")) {
                        continue;
                    }
                }
                if (!AppConstants.FLAG_E_DEFAULT_TRUE && StringUtils.contentEquals(featureBean.getJump_link(), "2")) {
                    continue;
                }
                rechargeLists.add(new SectionBean<>(featureBean));
            }
        }
        view.showModules(rechargeLists);
    }

    @Override
    public void updateBackground(final String background) {
        // Uploads the single local image, then sends the first returned path to the gateway. An
        // error in either step goes to onError, not onNext, so the view keeps its old background.
        addHttpSubscribe(ImageUploader.uploadImages(Collections.singletonList(background))
                .flatMap(pathList -> getGatewayApi().putMineTabBg(pathList.get(0))), new ApiObserver<TransformedResponse<Object>>() {
            @Override
            public void onNext(TransformedResponse<Object> response) {
                // The view gets the argument passed in, not the uploaded path.
                view.showBackground(background);
            }
        });

    }
}
