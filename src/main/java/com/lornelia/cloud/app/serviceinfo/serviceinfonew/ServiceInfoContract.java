/*
 * Defines the service-details screen as two paired interfaces. Presenter lists operations that
 * take plain strings, ints and booleans, and View2 lists the callbacks that receive the loaded
 * beans and state flags.
 */
package com.lornelia.cloud.app.serviceinfo.serviceinfonew;

import com.lornelia.cloud.app.accountassistant.bean.GameConfigAccount;
import com.lornelia.cloud.bean.BannerBean;
import com.lornelia.cloud.bean.CommentsListBean;
import com.lornelia.cloud.bean.DurationRankBean;
import com.lornelia.cloud.bean.ExpandOneKeyBean;
import com.lornelia.cloud.bean.ExpandStartListBean;
import com.lornelia.cloud.bean.HotLive;
import com.lornelia.cloud.bean.InformationBean;
import com.lornelia.cloud.bean.ListBean;
import com.lornelia.cloud.bean.NonMemberBeanNew;
import com.lornelia.cloud.bean.RentAccountInfo;
import com.lornelia.cloud.bean.ServiceInfo;
import com.lornelia.cloud.bean.ServiceInfoNew;
import com.lornelia.cloud.bean.ServiceRecommendedBean;
import com.lornelia.cloud.data.io.connection.ServerConnectionRes;

import mvp.BaseView;

/**
 * <pre>
 *     desc :    服务详情
 * </pre>
 */
public interface ServiceInfoContract {

  /**
   * Apart from isServerSelected, every method returns void, so its results reach the screen only
   * through View2 callbacks.
   */
  interface Presenter {

    void getRentAccountInfo(String escapeProid);

    void showDiscount(String sale_reason, int has_member_discount);

    void setOrderState(String s, boolean b);

    void showRegion(String six_round_img);

    /**
     * The four boolean arguments sit in fixed positions with no type to tell them apart, so
     * swapped arguments still compile. Callers must follow the declared order: online, allowBoot,
     * isOrder, then has_member_discount.
     */
    void updateServerState(boolean online, boolean allowBoot, boolean isOrder, int opPer, boolean has_member_discount, String qopenid);

    void showCountdown(String s, int i);

    /**
     * Takes the same kind of member-discount flag that updateServerState takes, together with two
     * more booleans whose order callers must keep.
     */
    void updateButtons(String s, boolean hasMemberDiscount, boolean showMemberDiscount, boolean checked);

    void showHint(String hint_text);

    void showTag(String sc);

    void showWaitTime(int num);

    void showServiceName(String gameName);

    void showSubtitle(String short_adv);

    void showAnnouncement(String full_adv);

    void showQueue(String str_queue);

    void showDescription(String six_introduct);

    void showErrorTip(String productCode);

    void dismissDialog();

    void refreshData();

    void showImage(String six_default_img);

    void loadServiceInfo(String productCode);

    void showPlayerCount(int sc_on_nums);

    void showBadge(String badge);

    void showStatus(String tx_subtype);

    void showLoginStatus(String s);

    /**
     * This is the only Presenter method that returns a value, so callers can ask for selection
     * state at once instead of waiting for a callback.
     */
    boolean isServerSelected(String qqOpenId);

    void showError(String message);

    void showNotice(String notice);

    void requestGamePostfix(int gameCode);

    void showCover(String six_default_img_hd);

    void showOrderTip(String tip);

    void hideLoading();

  }


  /**
   * Adds this screen's display callbacks to the general view contract in BaseView. Implementers
   * must provide both sets.
   */
  interface View2 extends BaseView {

    void showBanners(ListBean<BannerBean> bannerBeen);

    void showInformation(InformationBean bean);

    void showHotLives(ListBean<HotLive> hotLiveList);

    void showDurationRank(ListBean<DurationRankBean> durationRank);

    void showServiceDetail(ServiceInfo serviceInfo);

    void showRecommendedServices(ListBean<ServiceRecommendedBean> list);

    void showConnectionResult(ServerConnectionRes res);

    void showComment(CommentsListBean comments);

    void showToastMessage(String message);


    void showExpandStartList(ExpandStartListBean data);

    void showGameConfig(GameConfigAccount data);

    void showNonMember(NonMemberBeanNew res);

    void showOneKeyExpand(ExpandOneKeyBean data);

    /**
     * This method and showRefreshing are separate on/off switches, so an implementation can track
     * a loading indicator and a refresh indicator on their own.
     */
    void setLoading(boolean b);

    void showServiceInfo(ServiceInfoNew res);

    void showRefreshing(boolean b);

    void showRentAccountInfo(RentAccountInfo res);

    void onLoadComplete();

    void showOrderCount(int sc_order_nums);

    void setSuspendVisible(boolean b);

    void showGameConfigPlaceholder(boolean useIcon);

    void setButtonEnabled(boolean b);

    /**
     * Both flags arrive together in one call, so an implementation updates the two action groups
     * at the same time.
     */
    void setActionsEnabled(boolean hidePreAction, boolean hideBeforeStart);

    void showCommentList(ListBean<CommentsListBean> listBeanListBean);

    /**
     * Receives only a success flag, so the view does not learn which comment the result refers to.
     */
    void onCommentDeleted(boolean deleted);

  }

}
