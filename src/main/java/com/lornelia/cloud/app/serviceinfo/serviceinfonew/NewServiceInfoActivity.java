/*
 * Runs the detail screen for one product code: it reads the code from the launching intent, asks
 * the presenter for service data, and fills a RecyclerView adapter, a bottom action bar and an
 * account-assistant label from the presenter's callbacks. showServiceInfo fills the header and
 * list and requests the follow-up sections, showServiceDetail sets startMode, officeHelperStatus
 * and gameAccount, and showConnectionResult sets serverConnection and drives setActionsEnabled.
 * refreshAssistantState reads startMode, rentalNumberEnabled, serverOnline and the stored
 * selection, and writes the chosen start mode back through AccountAssistantStore keyed by product
 * code. EventBus and the presenter's RxBus subscriptions feed queue, statement and refresh events
 * into the same fields.
 */
package com.lornelia.cloud.app.serviceinfo.serviceinfonew;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.accountassistant.AccountAssistantActivity;
import com.lornelia.cloud.app.accountassistant.bean.GameConfigAccount;
import com.lornelia.cloud.app.accountassistant.util.AccountAssistantStore;
import com.lornelia.cloud.app.queuefloating.QueueFloatingManager;
import com.lornelia.cloud.app.serviceinfo.adapter.NewServiceInfoAdapter;
import com.lornelia.cloud.app.serviceinfo.scorsystem.ServiceStatementDialog;
import com.lornelia.cloud.bean.BannerBean;
import com.lornelia.cloud.bean.CommentsListBean;
import com.lornelia.cloud.bean.DurationRankBean;
import com.lornelia.cloud.bean.ExpandOneKeyBean;
import com.lornelia.cloud.bean.ExpandStartListBean;
import com.lornelia.cloud.bean.HomeGameBean;
import com.lornelia.cloud.bean.HotLive;
import com.lornelia.cloud.bean.Info;
import com.lornelia.cloud.bean.InformationBean;
import com.lornelia.cloud.bean.ListBean;
import com.lornelia.cloud.bean.NonMemberBeanNew;
import com.lornelia.cloud.bean.Products;
import com.lornelia.cloud.bean.RentAccountInfo;
import com.lornelia.cloud.bean.ServiceInfo;
import com.lornelia.cloud.bean.ServiceInfoNew;
import com.lornelia.cloud.bean.ServiceItemBean;
import com.lornelia.cloud.bean.ServiceRecommendedBean;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.data.io.connection.ServerConnectionRes;
import com.lornelia.cloud.dialog.AlertDialog;
import com.lornelia.cloud.util.AnalyticsEvents;
import com.lornelia.cloud.util.AppCacheUtil;
import com.lornelia.cloud.util.BannerClickHandler;
import com.lornelia.cloud.util.DialogUtils;
import com.lornelia.cloud.util.ImageBlurUtil;
import com.lornelia.cloud.util.ImageLoader;
import com.lornelia.cloud.util.IntentUtil;
import com.lornelia.cloud.util.ListUtils;
import com.lornelia.cloud.util.LoadingBeanStore;
import com.lornelia.cloud.util.ParseUtils2;
import com.lornelia.cloud.util.PayManagerNew;
import com.lornelia.cloud.util.PermissionJumper;
import com.lornelia.cloud.util.SpUtils;
import com.lornelia.cloud.util.StateUtil;
import com.lornelia.cloud.util.SteamAccountHelper;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.SvgaKit;
import com.lornelia.cloud.util.UmengEvents;
import com.lornelia.cloud.util.ViewHelper;
import com.lornelia.cloud.wiget.FixSvgaImageView;
import com.lornelia.cloud.wiget.dialog.HintDialog;
import com.lornelia.cloud.wiget.dialog.NonMemberGuideDialog;
import com.lornelia.cloud.wiget.dialog.NotificationGuideDialog;
import com.lornelia.cloud.wiget.dialog.PermissionDialog;
import com.lornelia.cloud.wiget.dialog.ServiceInfoAnnouncementDialog;
import com.lornelia.cloud.wiget.dialog.ShareDialog;
import com.lornelia.cloud.wiget.helper.DraggableViewListener;
import com.lornelia.cloud.wiget.popupwindow.AccountAssistantPopup;
import com.lornelia.cloud.wiget.popupwindow.CooperationGamePopup;
import com.lornelia.cloud.wiget.popupwindow.GuidePopup;
import com.lornelia.cloud.wiget.popupwindow.ServiceExpandPopupWindow;
import com.lornelia.cloud.wiget.popupwindow.ServiceMorePopup;
import com.lornelia.cloud.wiget.popupwindow.selectarea.SelectAreaPopupWindow;
import com.lornelia.cloud.wiget.popupwindow.serviceinformation.ServiceInformationPopup;
import com.lornelia.cloud.wiget.view.CustomRoundAngleImageView;
import com.lornelia.cloud.wiget.view.ScrollTextView;
import com.lornelia.cloud.wiget.view.TextSizeSpan;
import com.gyf.immersionbar.ImmersionBar;
import com.lornelia.dlbaselib.util.GsonUtils;
import com.lornelia.dlbaselib.util.ScreenUtil;
import com.lornelia.dlbaselib.util.ToastUtils;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.lornelia.gamestream.core.bean.LoadingBean;
import com.lornelia.gamestream.core.utils.ParseUtils;
import com.lornelia.gamestream.core.widget.messageview.MarqueeView;
import com.opensource.svgaplayer.SVGAImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import listener.ActionCallback;

import statusbar.ImmersiveUtil;

import io.reactivex.functions.Consumer;

import event.QueueEvent;
import event.QueueStartEvent;
import event.RefreshServiceEvent;
import event.ShowAreaEvent;
import event.StatementContentEvent;
import event.StatementEvent;
import event.VisualQueueEvent;

import event.ExposeEvent;
import busevent.OrderSuccessEvent;

import display.DisplayUtil;
import com.lornelia.cloud.core.common.ScreenMetrics;

import event.FloatingStopEvent;

import listener.DismissListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the presenter's View2 callbacks, which are the main entry points after initViews.
 * Most callbacks read productCode, so it must be set from the intent before any request goes out.
 */
public class NewServiceInfoActivity extends BaseAcitivity<ServiceInfoPresenter> implements ServiceInfoContract.View2 {

    /**
     * Intent extra keys. startWithOptions writes them; initViews, onNewIntent and showServiceInfo
     * read the product code, detail bean, expand flag and select-area flag.
     */
    private static final String titleColorKey = "KEY_TITILE_COLOR";
    public static final String productCodeKey = "product_code";
    private static final String showGuideKey = "is_show_guide";
    private static final String showQueueKey = "is_show_queue";
    private static final String showSelectAreaKey = "is_show_select_area";
    private static final String tabPositionKey = "tab_position";
    private static final String detailBeanKey = "detailBean";
    private static final String fromExpandKey = "is_from_expand";

    //region View

    @BindView(R.id.rl_service_bg)
    RelativeLayout mServiceBg;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.iv_share)
    ImageView mIvShare;
    @BindView(R.id.iv_default_bg)
    ImageView ivDefaultBg;
    @BindView(R.id.rv_service)
    RecyclerView mServiceRv;
    @BindView(R.id.tv_has_order_num)
    TextView tvHasOrderNum;
    @BindView(R.id.fl_order)
    FrameLayout flOrder;
    @BindView(R.id.tv_order)
    TextView tvOrder;
    @BindView(R.id.ll_order_bottom)
    LinearLayout llOrderBottom;
    @BindView(R.id.iv_announcement)
    ImageView ivAnnouncement;
    @BindView(R.id.tv_announcement)
    ScrollTextView tvAnnouncement;
    @BindView(R.id.ll_announcement)
    LinearLayout llAnnouncement;
    @BindView(R.id.ll_suspend_view)
    LinearLayout llSuspendView;
    @BindView(R.id.riv_assistant)
    CustomRoundAngleImageView rivAssistant;
    @BindView(R.id.tv_assistant)
    TextView tvAssistant;
    @BindView(R.id.fl_assistant)
    FrameLayout flAssistant;
    @BindView(R.id.fl_start)
    FrameLayout flStart;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tv_cancel_server)
    TextView tvCancelServer;
    @BindView(R.id.tv_continue)
    TextView tvContinue;
    @BindView(R.id.ll_continue_bottom)
    LinearLayout llContinueBottom;
    @BindView(R.id.tv_choose_area)
    TextView tvChooseArea;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;
    @BindView(R.id.tv_reset_server)
    TextView tvResetServer;
    @BindView(R.id.mv_game_name)
    MarqueeView mvGameName;
    @BindView(R.id.tv_game_name)
    TextView tvGameName;
    @BindView(R.id.rl_bottom)
    RelativeLayout mRlBottom;
    @BindView(R.id.iv_suspend_view)
    SVGAImageView ivSuspendView;
    @BindView(R.id.iv_friend_relay)
    FixSvgaImageView mIvFriendRelay;
    //endregion

    private int scrollOffset;
    /**
     * Set by the first initEvent call so that the scroll listener, RxBus subscriptions and drag
     * listener are registered once, even though onNewIntent calls initEvent again.
     */
    private boolean eventsInitialized;
    /**
     * Set when the game name has 10 or more characters; the scroll listener then shows the marquee
     * title instead of the plain one.
     */
    private boolean longGameName;
    /**
     * Null until showServiceInfo succeeds; the start and share handlers check it before they read
     * game fields.
     */
    private Info serviceInfo;
    private NewServiceInfoAdapter serviceAdapter;
    /**
     * Copy of the enabled flag last passed to setActionsEnabled; refreshAssistantState shows the
     * assistant entry only while it is true.
     */
    private boolean serverOnline;
    /**
     * Reset to false on each refreshAssistantState run and set true only when a concrete account
     * label is shown; it is passed to updateServerState on start, continue and discount.
     */
    private boolean assistantShown;
    private int gMark;
    private AccountAssistantPopup accountPopup;
    /**
     * Null until showCommentList runs; showComment prepends to it and hands it to the adapter.
     */
    private List<CommentsListBean> comments;
    private HomeGameBean homeGameBean;
    /**
     * Copied from setActionsEnabled's restarting flag; while true the start, continue and reset
     * handlers stop early and flStart is not clickable.
     */
    private boolean restarting;
    private ExpandStartListBean expandStartList;
    private ServiceExpandPopupWindow expandPopup;
    private boolean isRelay;
    /**
     * Set true by onLoadComplete and cleared by the statement events and FloatingStopEvent; while
     * it is true, setActionsEnabled does not request showTag for op_type 2.
     */
    private boolean waitingQueue;
    /**
     * Floating banner chosen by showBanners; the drag listener's click opens it and does nothing
     * while it is null.
     */
    private BannerBean suspendBanner;

    /**
     * Static copy of the product code read in initViews, so code outside the activity can read it
     * without an instance.
     */
    public static String sharedProductCode = "";

    /**
     * Returns true as soon as one entry has goods_status 0, and false for a null or empty list.
     * Callers must set expandStartList first; showExpandStartList assigns it before the popup can
     * call back.
     */
    private boolean hasDisabledGoods() {
        if (expandStartList.getList() == null || expandStartList.getList().size() == 0) {
            return false;
        }
        for (ExpandStartListBean.ListBean listBean : expandStartList.getList()) {
            if (listBean.getGoods_status() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lifecycle check first because the dialog needs a live window. The cancel button is hidden,
     * so confirm is the only way out.
     */
    private void showOrderSuccessDialog() {
        if (isFinishing() || isDestroyed()) return;
        AlertDialog dialog = new AlertDialog(mContext);
        dialog.setReminderText(getResources().getString(R.string.home_ordered_sucess));
        dialog.setConfirmText(getResources().getString(R.string.home_ordered_sucess_ok));
        dialog.setHintText(getResources().getString(R.string.home_ordered_sucess_hint));
        dialog.setCancelVisible(false);
        dialog.setDismissListener(new DismissListener() {
            @Override
            public void onDismiss() {
                if (!isFinishing() && !isDestroyed()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Null content is ignored. Once the dialog is dismissed, exeNextAction runs, so whatever
     * follows the statement waits for the user to close it.
     */
    private void showServiceStatement(String content) {
        if (content == null) return;
        ServiceStatementDialog dialog = new ServiceStatementDialog(mContext, content, productCode);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                exeNextAction();
            }
        });
        dialog.show();
    }

    /**
     * Opens the region picker anchored to the start button area and records action 4.
     */
    private void showAreaPopup() {
        if (isFinishing() || isDestroyed()) return;
        new SelectAreaPopupWindow(mContext, productCode).showAtLocation(flStart, Gravity.BOTTOM, 0, 0);
        recordAction(4);
    }

    /**
     * Guards run in order: a fast double tap or missing service info, then no server selected,
     * then a restart in progress. A cooperation guide may replace the start, and startGame runs
     * only when every check passes.
     */
    private void onStartClicked(View view) {
        if (StateUtil.isFastClick() || serviceInfo == null) {
            return;
        }
        if (!mPresenter.isServerSelected(productCode)) {
            return;
        }
        if (restarting) {
            ToastUtils.show("游戏重启中，预计需要3分钟，请您耐心等待");
            return;
        }

        // Guide 1 with show_rule 0 shows the cooperation popup on every tap. Rule 1 shows it once
        // per product code, and the flag is stored before the popup so a second tap starts the
        // game. Rule 2 shows it until the productCode + "key_close_hint" preference is true. None
        // of these apply while the start label contains 排队, so taps made during queueing go
        // straight to startGame.
        if (serviceInfo.getGuide() == 1 && serviceInfo.getShow_rule() == 0 && !tvStart.getText().toString().contains("排队")) {
            new CooperationGamePopup(mContext, serviceInfo).showAtLocation(view, Gravity.BOTTOM, 0, 0);
            return;
        }
        if (serviceInfo.getGuide() == 1 && serviceInfo.getShow_rule() == 1
                && !SpUtils.readAppPreference(productCode, false)
                && !tvStart.getText().toString().contains("排队")) {
            SpUtils.putAppPreference(productCode, true);
            new CooperationGamePopup(mContext, serviceInfo).showAtLocation(view, Gravity.BOTTOM, 0, 0);
            return;
        }
        if (serviceInfo.getGuide() == 1 && serviceInfo.getShow_rule() == 2
                && !tvStart.getText().toString().contains("排队")
                && !SpUtils.readAppPreference(productCode + "key_close_hint", false)) {
            new CooperationGamePopup(mContext, serviceInfo).showAtLocation(view, Gravity.BOTTOM, 0, 0);
            return;
        }
        startGame();
    }

    /**
     * Starts as an empty instance so that setActionsEnabled and the click handlers can read
     * op_type, time_slot_in and c_id before the first connection result. It is replaced by every
     * non-null showConnectionResult.
     */
    private ServerConnectionRes serverConnection = new ServerConnectionRes();
    /**
     * Taken from is_order; it starts at 1, and showServiceInfo, onResume and refreshServiceInfo
     * hide the loading indicator when it is not 1, or is 0.
     */
    private int orderState = 1;
    /**
     * Adapter position of the live item, captured when scrolling goes idle; -1 means there is
     * none.
     */
    private int lastVisiblePosition = -1;
    private boolean listVisible = false;

    private void reportRentalAction(String action) {
        Map<String, String> map = new HashMap<>(1);
        map.put("rentaccount_action", action);
    }

    /**
     * Decides whether the stored selection no longer fits the game's start mode, so
     * refreshAssistantState can drop it. A null selection never mismatches. With
     * officeHelperStatus "1" an official account always mismatches. For startMode -1 only official
     * accounts mismatch. For 0, an official account or a different gcode mismatches. For 1 and the
     * default case, only a different gcode mismatches, and only when gameAccount exists. For 2/8,
     * 4 and 5 one fixed gcode is also accepted. Example: startMode 1, gameAccount gcode 10 and
     * selected gcode 12 give true.
     */
    private boolean isAccountMismatch(GameAccountInfo selected) {
        if (selected == null) return false;
        if ("1".equals(officeHelperStatus) && selected.isOffical()) {
            return true;
        }
        if (startMode == -1) {
            if (selected.isOffical()) return true;
        } else if (startMode == 0) {
            return selected.isOffical() || !(gameAccount == null || gameAccount.getGcode() == selected.getGcode());
        } else if (startMode == 1) {
            return gameAccount != null && gameAccount.getGcode() != selected.getGcode();
        } else if (startMode == 2 || startMode == 8) {
            return gameAccount != null && gameAccount.getGcode() != selected.getGcode() && selected.getGcode() != 7297;
        } else if (startMode == 4) {
            return gameAccount != null && gameAccount.getGcode() != selected.getGcode() && selected.getGcode() != 8716;
        } else if (startMode == 5) {
            return gameAccount != null && gameAccount.getGcode() != selected.getGcode() && selected.getGcode() != 4155;
        } else {
            return gameAccount != null && gameAccount.getGcode() != selected.getGcode();
        }
        return false;
    }

    /**
     * Rebuilds the list as four placeholder sections of types 0, 9, 2 and 10 in that order. Later
     * callbacks fill them in; showDurationRank, for one, replaces position 1. The list object is
     * the one the adapter was built with, so it is cleared in place and never reassigned, and the
     * view scrolls back to the top.
     */
    private void refreshData() {
        if (!ListUtils.isEmpty(serviceItems)) {
            serviceItems.clear();
        }
        serviceItems.add(new ServiceItemBean(0));
        serviceItems.add(new ServiceItemBean(9));
        serviceItems.add(new ServiceItemBean(2));
        serviceItems.add(new ServiceItemBean(10));
        serviceAdapter.setNewData(serviceItems);
        mServiceRv.scrollToPosition(0);
    }

    /**
     * 应用账号
     */
    private void applyAccount(GameAccountInfo gameInfo) {
        // Nothing is stored until the account-assistant privacy preference is true. Otherwise the
        // user only sees a toast.
        if (!SpUtils.readPreference(mContext, "key_account_assitant_agree_privacy", false)) {
            ToastUtils.show(getString(R.string.account_assistant_read_tips));
            return;
        }

        // Non-null path: stores the account, then records whether it uses start mode 11. Under
        // game startMode 8, an official account gets mode 8 and any other gets 2, with mode 11
        // kept in both cases, and the result is saved as the product's start mode.
        if (gameInfo != null) {
            AccountAssistantStore.saveAccountAssistant(productCode, gameInfo);
            if (gameInfo.getStartmode() == 11) {
                AccountAssistantStore.saveSteam11StartMode(productCode, true);
            } else {
                AccountAssistantStore.saveSteam11StartMode(productCode, false);
            }
            if (startMode == 8) {
                if (gameInfo.isOffical()) {
                    if (gameInfo.getStartmode() == 11) {

                    } else {
                        gameInfo.setStartmode(8);
                    }
                    setRentalNumber(false);

                } else {
                    if (gameInfo.getStartmode() == 11) {

                    } else {
                        gameInfo.setStartmode(2);
                    }
                }
                AccountAssistantStore.saveStartMode(productCode, gameInfo.getStartmode());
            }

            tvAssistant.setText(gameInfo.isOffical() ? "官方账号" : gameInfo.getGamename());
            String imgicon = gameInfo.getGamename();

            rivAssistant.setVisibility(View.VISIBLE);

            // Rental mode follows the account: official with mode 8 turns it off, official with 2,
            // 4 or 5 turns it on, and a non-official account turns it off.
            if (gameInfo.isOffical()) {
                if (gameInfo.getStartmode() == 8) {
                    setRentalNumber(false);
                } else if (gameInfo.getStartmode() == 2
                        || gameInfo.getStartmode() == 4
                        || gameInfo.getStartmode() == 5) {
                    setRentalNumber(true);
                }
            } else {
                setRentalNumber(false);
            }

            AccountAssistantStore.putSelectedGameService(mContext, productCode, gameInfo);

            // The popup is refreshed with the new selection before it is dismissed, and only while
            // the activity is alive.
            if (accountPopup != null && !isFinishing() && !isDestroyed()) {
                accountPopup.setSelectedAccount(gameInfo);
                accountPopup.refreshAccounts();
                accountPopup.dismiss();
            }
        } else {
            // Null path means the selection was cleared. The stored assistant entry becomes a
            // non-official mode-2 account, rental mode is switched off and reported, and the label
            // returns to the default.
            AccountAssistantStore.saveStartMode(productCode, 2);
            GameAccountInfo assistantInfo = AccountAssistantStore.getGameAccountByKey(productCode);
            assistantInfo.setStartmode(2);
            assistantInfo.setOffical(false);
            AccountAssistantStore.saveAccountAssistant(productCode, assistantInfo);
            AccountAssistantStore.saveSteam11StartMode(productCode, false);
            if (rentalNumberEnabled) {
                setRentalNumber(false);
                reportRentalAction("3");
            }
            tvAssistant.setText("账号助手");
            rivAssistant.setVisibility(View.GONE);
            // This second save replaces the mode 2 written above: startMode 8 or 2 maps to 2, and
            // any other mode is stored as it is. Example: startMode 5 ends with 5 stored.
            if (startMode == 8 || startMode == 2) {
                AccountAssistantStore.saveStartMode(productCode, 2);
            } else {
                AccountAssistantStore.saveStartMode(productCode, startMode);
            }
            AccountAssistantStore.removeAccountInfo(mContext, productCode);
            if (accountPopup != null) {
                accountPopup.setSelectedAccount(null);
                accountPopup.refreshAccounts();
                accountPopup.dismiss();
            }
        }
    }

    /**
     * 刷新底部栏的样式
     */
    private void updateBottomStyle(boolean stopped) {
        // stopped is true for the continue bar (op_type 1) and selects the light background and
        // dark notice icon. false selects the dark background and white icon. Both icons are given
        // 12dp square bounds.
        Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_service_notice);
        drawable.setBounds(0, 0, ScreenUtil.dp2px(mContext, 12), ScreenUtil.dp2px(mContext, 12));
        Drawable drawableWhite = ContextCompat.getDrawable(mContext, R.mipmap.ic_service_notice_white);
        drawableWhite.setBounds(0, 0, ScreenUtil.dp2px(mContext, 12), ScreenUtil.dp2px(mContext, 12));

        llAnnouncement.setBackgroundResource(stopped ? R.drawable.shape_f4f6f8_8 : R.drawable.shape_black90_r8);
        tvAnnouncement.setTextColor(stopped ? ContextCompat.getColor(mContext, R.color.cl_99) : ContextCompat.getColor(mContext, R.color.white));
        ivAnnouncement.setImageDrawable(stopped ? drawable : drawableWhite);
        mRlBottom.setBackgroundResource(stopped ? R.drawable.shape_fff_left_top_r12 : R.drawable.shape_left_top_r12);
    }

    /**
     * Keeps the field and the "key_rental_number" + productCode preference in step; initViews
     * reads the preference back on the next launch.
     */
    private void setRentalNumber(boolean enabled) {
        rentalNumberEnabled = enabled;
        //保存当前租号状态
        SpUtils.putAppPreference("key_rental_number" + productCode, rentalNumberEnabled);
    }

    /**
     * Restores the label that onPause saved. The check is a substring test against the literal, so
     * a saved "账号助手" or "官方账号" matches, while most game names do not. It applies only when no
     * Steam account is bound. The default assistant label also clears the stored selection and
     * hides the icon. It runs last in refreshAssistantState, so it can override the label set
     * there.
     */
    private void refreshAssistantTitle() {
        if (TextUtils.isEmpty(rentalNumberStatus)) return;
        if ("账号助手，官方账号".contains(rentalNumberStatus)) {
            if (!SteamAccountHelper.isSteamAccountBound(this, productCode)) {
                if (rentalNumberStatus.contains("账号助手")) {
                    AccountAssistantStore.removeAccountInfo(mContext, productCode);
                    rivAssistant.setVisibility(View.GONE);
                } else {
                    rivAssistant.setVisibility(View.VISIBLE);
                }
                tvAssistant.setText(rentalNumberStatus);
            }
        }
    }

    private void refreshAssistantState() {
        if (isDestroyed() || isFinishing()) return;

        // The assistant entry is visible only when the server is online and isAccountHelper is
        // "1". Otherwise the method returns after hiding it, leaving assistantShown false.
        boolean show = serverOnline && "1".equals(isAccountHelper);
        flAssistant.setVisibility(show ? View.VISIBLE : View.GONE);
        assistantShown = false;

        if (!show) return;

        List<GameAccountInfo> accounts = AccountAssistantStore.loadGameAccountInfos(mContext);
        // 强制官方登录模式
        if ((accounts == null || accounts.size() == 0) && "1".equals(officeHelperStatus)) {
            tvAssistant.setText(getString(R.string.account_assistant_title));
            rivAssistant.setVisibility(View.GONE);
            if (startMode == 8) {
                AccountAssistantStore.saveStartMode(productCode, 2);
            }

            if (SteamAccountHelper.isSteamAccountBound(this, productCode)) {
                SpUtils.putPreference(mContext, "key_account_assitant_agree_privacy", true);
                tvAssistant.setText("我的Steam平台.");
                applyAccount(SteamAccountHelper.buildSteamGameInfo(productCode));
            }

            GameAccountInfo accountAssistant = AccountAssistantStore.getSelectedGameService(mContext, productCode);
            if (accountAssistant != null) {
                tvAssistant.setText(accountAssistant.getGamename());
                String imgicon = accountAssistant.getGamename();

                rivAssistant.setVisibility(View.VISIBLE);
                AccountAssistantStore.saveStartMode(productCode, 12);
            }
        } else {
            // Under game startMode 8, an empty account list stores mode 2. Otherwise mode 8 is
            // written only when nothing is stored yet, which shows up as -1.
            if (startMode == 8) {
                if (accounts == null || accounts.size() == 0) {
                    AccountAssistantStore.saveStartMode(productCode, 2);
                } else {
                    int accountAssistantStart = AccountAssistantStore.getStartMode(productCode);
                    if (accountAssistantStart == -1) {
                        AccountAssistantStore.saveStartMode(productCode, 8);
                    }
                }
            }

            GameAccountInfo selected = AccountAssistantStore.getSelectedGameService(mContext, productCode);
            // 租号账号
            if (selected != null && selected.getStartmode() == 12) {
                tvAssistant.setText(selected.getGamename());
                String imgicon = selected.getGamename();
                AccountAssistantStore.saveStartMode(productCode, 12);
                assistantShown = true;
                return;
            }
            // A selection that no longer fits the start mode or gcode is deleted from storage and
            // treated as absent below.
            if (isAccountMismatch(selected)) {
                AccountAssistantStore.removeAccountInfo(mContext, productCode);
                selected = null;
            }

            // With Steam bound and the "mqueue" + productCode flag set, the stored assistant is
            // reused. Mode 11 keeps the Steam label; otherwise an official account gets mode 2 and
            // any other gets 8, both saved. This path also returns early. Without the flag,
            // privacy is marked agreed and the resolved Steam account is applied.
            if (SteamAccountHelper.isSteamAccountBound(this, productCode)) {
                if (SpUtils.readAppPreference("mqueue" + productCode, false)) {
                    GameAccountInfo gameAccountInfo = AccountAssistantStore.getAccountAssistant(productCode);
                    if (gameAccountInfo.getStartmode() == 11) {
                        tvAssistant.setText("我的Steam平台");
                    } else {
                        // 选中官方账号启动模式设为2，其他账号为8
                        if (gameAccountInfo.isOffical()) {
                            gameAccountInfo.setStartmode(2);
                            AccountAssistantStore.saveStartMode(productCode, 2);
                        } else {
                            gameAccountInfo.setStartmode(8);
                            AccountAssistantStore.saveStartMode(productCode, 8);
                        }
                        tvAssistant.setText(gameAccountInfo.isOffical() ? "官方账号" : "账号助手");
                    }
                    return;
                } else {
                    SpUtils.putPreference(mContext, "key_account_assitant_agree_privacy", true);
                    tvAssistant.setText("我的Steam平台..");
                    applyAccount(SteamAccountHelper.resolveSteamGameInfo(productCode, llBottom, tvStart));
                }

            } else if (selected != null || (gameAccount != null && rentalNumberEnabled)) {
                if ((gameAccount != null && rentalNumberEnabled) || selected.isOffical()) {
                    tvAssistant.setText(getString(R.string.account_assistant_offical));
                    if (startMode == 8) {
                        if (selected != null && selected.isOffical()) {
                            AccountAssistantStore.saveStartMode(productCode, 8);
                        }
                    }
                    // Same rental mapping as applyAccount: startMode 8 turns rental off, and 2, 4
                    // or 5 turn it on.
                    if (startMode == 8) {
                        setRentalNumber(false);
                    } else if (startMode == 2 || startMode == 4 || startMode == 5) {
                        setRentalNumber(true);
                    }
                } else {
                    // Non-official selection. The label names the platform by startMode. For 8 the
                    // save of 2 below runs after the save of 8, so the stored mode ends as 2.
                    if (startMode == 8) {
                        AccountAssistantStore.saveStartMode(productCode, 8);
                    }
                    if (startMode == 2 || startMode == 8) {
                        if (SteamAccountHelper.isSteamAccountBound(this, productCode)) {
                            tvAssistant.setText("我的Steam平台");
                        } else {
                            tvAssistant.setText("Steam平台");
                        }
                        if (startMode == 8) {
                            AccountAssistantStore.saveStartMode(productCode, 2);
                        }
                    } else if (startMode == 4) {
                        tvAssistant.setText("Epic平台");
                    } else if (startMode == 5) {
                        tvAssistant.setText("Uplay平台");
                    } else {
                        // Any other start mode uses the account's own name, or the start tip when
                        // the name is blank. Mode 11 shows the Steam label instead.
                        if (selected.getStartmode() == 11) {
                            tvAssistant.setText("我的steam平台");
                        } else {
                            tvAssistant.setText(StringUtils.isNotBlank(selected.getGamename()) ? selected.getGamename() : getString(R.string.account_assistant_start_tip));
                            String imgicon = selected.getGamename();
                        }
                    }

                }
                assistantShown = true;

            } else {
                tvAssistant.setText(getString(R.string.account_assistant_title));
                rivAssistant.setVisibility(View.GONE);
            }
        }

        refreshAssistantTitle();
    }


    /**
     * 显示选择区域弹窗
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(ShowAreaEvent event) {
        // EventBus delivers this on the main thread, which lets other screens open the region
        // picker here.
        showAreaPopup();
    }

    /**
     * A stored assistant account overrides the field startMode before the presenter gets it. That
     * overwrite stays, so later reads of startMode see the account's mode. serviceInfo must be
     * non-null; onStartClicked checks it.
     */
    public void startGame() {
        GameAccountInfo info = AccountAssistantStore.getAccountAssistant(productCode);
        if (info != null) {
            startMode = info.getStartmode();
        }
        mPresenter.updateServerState(getServerState(), rentalNumberEnabled, assistantShown, startMode, false, productCode);
        recordAction(6);
        UmengEvents.reportPageEvent(serviceInfo.getGame_name(), "0", "详情页", productCode);
    }

    /**
     * 显示展开页的开启关闭按钮
     */
    @Override
    public void showExpandStartList(ExpandStartListBean info) {
        // The popup is rebuilt on each call and kept in expandPopup so showGameConfigPlaceholder
        // can refresh its list. Callback type codes: 0 shows the dismiss guide unless startMode is
        // -1; 1 and 2 request the discount with flag 1 or 0; 3 enables all, with a toast, and
        // requests countdown 1; 4 disables all and requests countdown 0.
        if (info == null) return;
        expandStartList = info;
        expandPopup = new ServiceExpandPopupWindow(mContext, (type, duration) -> {
            switch (type) {
                case 0:
                    if (startMode != -1) {
                        GuidePopup.showDismissExpandGuide(mContext, ivMore);
                    }
                    break;
                case 1:
                    mPresenter.showDiscount(String.valueOf(duration), 1);
                    break;
                case 2:
                    mPresenter.showDiscount(String.valueOf(duration), 0);
                    break;
                case 3:
                    if (expandStartList == null) return;
                    // Disabled goods get a warning toast instead of the success text, but the
                    // enable-all request below is sent in either case.
                    if (hasDisabledGoods()) {
                        ToastUtils.show("下架商品暂无法启用！");
                    } else if (expandStartList.getList() == null || expandStartList.getList().size() == 0) {
                        ToastUtils.show("已全部启用");
                    } else {
                        ToastUtils.show("已全部启用");
                    }
                    mPresenter.showCountdown(productCode, 1);
                    break;
                case 4:
                    ToastUtils.show("已全部关闭");
                    mPresenter.showCountdown(productCode, 0);
                    break;
            }
        });
        expandPopup.show(ivMore, expandStartList);
    }

    /**
     * 记录操作
     */
    public void recordAction(int actionType) {
        // Action codes used in this class: 0 on open, 4 region picker, 6 start or discount, 7
        // assistant, 9 share, 28 announcement.
        AnalyticsEvents.buildProductPositionParams(productCode, actionType);
    }

    /**
     * 显示资讯
     */
    @Override
    public void showInformation(InformationBean bean) {
        serviceAdapter.setInformation(bean);
    }

    /**
     * 弹出分享对话框
     */
    @Override
    public void showRefreshing(boolean isFriendsPlaySwitchOn) {
        // Builds the share payload from the loaded service info, so it must run after
        // showServiceInfo. With the friends-play switch on, the link template takes only the
        // product code. Otherwise it takes "1", the saved phone number preference, the product
        // code and an empty string, in that order.
        String imgUrl = serviceInfo.getGame_icon();
        String title = String.format(mContext.getString(R.string.share_title), serviceInfo.getGame_name());
        String description = mContext.getString(R.string.share_desc);
        String targetUrl;
        if (isFriendsPlaySwitchOn) {
            targetUrl = String.format(mContext.getString(R.string.new_share_url), serviceInfo.getProduct_code());
        } else {
            targetUrl = String.format(mContext.getString(R.string.share_url), "1", SpUtils.readPreference(AppInfo.getContext(), "UserPhoneNum", ""), serviceInfo.getProduct_code(), "");
        }

        ShareDialog shareDialog = new ShareDialog(this, "", imgUrl, title, description, targetUrl, "-1");
        shareDialog.setShareListener(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // Only a completed share tells the presenter to close its dialog; start, error and
                // cancel do nothing.
                mPresenter.dismissDialog();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
            }
        });
        shareDialog.show();
    }

    @Override
    public void showRecommendedServices(ListBean<ServiceRecommendedBean> info) {
        // An empty list leaves the adapter's previous recommendations in place.
        if (!ListUtils.isEmpty(info.getList())) {
            serviceAdapter.setRecommendedServices(info);
        }
    }

    @Override
    public void showGameConfig(GameConfigAccount account) {
        // Merges the rental account built in showRentAccountInfo with the returned config and
        // stores the result as this product's selection.
        GameAccountInfo applied = AccountAssistantStore.applyGameConfigAccount(pendingAccount, account);
        AccountAssistantStore.putSelectedGameService(mContext, productCode, applied);

    }

    @Override
    public void showServiceInfo(ServiceInfoNew bean) {
        // No data: relay is cleared and the screen closes after one second, posted on the
        // RecyclerView.
        if (bean == null) {
            isRelay = false;
            mServiceRv.postDelayed(this::finishOnNoServiceInfo, 1000);
            return;
        }
        SpUtils.putAppPreference("notice_desc", bean.getInfo().getNotice_desc());

        isRelay = bean.getInfo().is_relay() == 1;
        updateShareVisibility(isRelay);

        SpUtils.putAppPreference("queue_main_img",
                bean.getInfo().getOss_url() + "/" + bean.getInfo().getGame_icon());
        ivDefaultBg.setVisibility(View.GONE);

        // The list is reset before the adapter gets the new info, so the sections are filled fresh
        // on every reload.
        refreshData();
        serviceAdapter.setServiceInfo(bean);
        serviceInfo = bean.getInfo();
        boolean onlyBean = serviceInfo.is_only_use_bean() == 1;
        SpUtils.putAppPreference("is_yd" + serviceInfo.getProduct_code(), onlyBean);
        // An is_order value other than 1 clears the loading indicator at once. Value 1 switches
        // the bottom bar to the reservation layout below.
        orderState = serviceInfo.is_order();
        if (orderState != 1) {
            mPresenter.hideLoading();
        }

        llBottom.setVisibility(serviceInfo.is_order() == 1 ? View.GONE : View.VISIBLE);
        llOrderBottom.setVisibility(serviceInfo.is_order() == 1 ? View.VISIBLE : View.GONE);
        tvOrder.setText(serviceInfo.getUser_order() == 1 ? "预约成功" : "立即预约");
        // Example: default_order 120 with user_order 1 gives "(已预约120人)". With user_order 0 the
        // same count appears without parentheses.
        tvHasOrderNum.setText(serviceInfo.getUser_order() == 1 ? "(已预约" + serviceInfo.getDefault_order() + "人)" : "已预约" + serviceInfo.getDefault_order() + "人");
        flOrder.setBackgroundResource(serviceInfo.getUser_order() == 1 ? R.drawable.shape_c4c4c4_r16_8 : R.drawable.shape_fa3437_r16_8);

        // Blurs the game icon with radius 25; the one bitmap serves as both the adapter's header
        // background and the screen background.
        ImageLoader.loadBlurredBitmap(mContext, bean.getInfo().getOss_url() + "/" + bean.getInfo().getGame_icon(), 25, new ImageLoader.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                serviceAdapter.setBlurBackground(bitmap);
                mServiceBg.setBackground(new BitmapDrawable(getResources(), bitmap));
            }
        });

        // The announcement text decides the bottom bar's height, 112dp with text or 68dp without.
        // The list gets an equal bottom margin so its last item is not hidden under the bar.
        llAnnouncement.setVisibility(StringUtils.isNotBlank(serviceInfo.getAnnouncement().getContent()) ? View.VISIBLE : View.GONE);
        tvAnnouncement.setText(StringUtils.isNotBlank(serviceInfo.getAnnouncement().getContent()) ? serviceInfo.getAnnouncement().getContent() : "");
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRlBottom.getLayoutParams();
        layoutParams.height = StringUtils.isNotBlank(serviceInfo.getAnnouncement().getContent()) ? DisplayUtil.dpToPx(mContext, 112) : DisplayUtil.dpToPx(mContext, 68);
        mRlBottom.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams serviceParams = (RelativeLayout.LayoutParams) mServiceRv.getLayoutParams();
        serviceParams.bottomMargin = StringUtils.isNotBlank(serviceInfo.getAnnouncement().getContent()) ? DisplayUtil.dpToPx(mContext, 112) : DisplayUtil.dpToPx(mContext, 68);
        mServiceRv.setLayoutParams(serviceParams);

        ImageLoader.loadWithDefaultPlaceholder(mContext, bean.getInfo().getOss_url() + "/" + bean.getInfo().getGame_icon(), rivAssistant);

        // Names under 10 characters use the plain title; longer ones use the marquee and set
        // longGameName. The scroll listener later toggles these same views.
        if (bean.getInfo().getGame_name().length() < 10) {
            tvGameName.setVisibility(View.VISIBLE);
            mvGameName.setVisibility(View.GONE);
        } else {
            mvGameName.setVisibility(View.VISIBLE);
            tvGameName.setVisibility(View.GONE);
            longGameName = true;
        }
        mvGameName.setContent(bean.getInfo().getGame_name());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mvGameName.getLayoutParams();
        // Both titles are limited to half the screen width. In relay mode the marquee loses 74dp
        // for the relay animation loaded in updateShareVisibility. Example: a 1080px-wide screen
        // gives 540px, minus 74dp.
        int maxWidth = ScreenMetrics.getInstance().width / 2;
        if (isRelay) {
            params.width = maxWidth - ScreenUtil.dp2px(DalongApplication.getInstance(), 74);
        } else {
            params.width = maxWidth;
        }

        mvGameName.setLayoutParams(params);

        tvGameName.setText(bean.getInfo().getGame_name());
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) tvGameName.getLayoutParams();
        params2.width = maxWidth;
        tvGameName.setLayoutParams(params2);


        // Guide images are cached as full URLs by prefixing oss_url. The loading tips are stored
        // per product for later use.
        ArrayList<String> list = new ArrayList<>();

        for (String gameImg : serviceInfo.getGuide_image()) {
            list.add(serviceInfo.getOss_url() + "/" + gameImg);
        }
        AppCacheUtil.saveGameTeach(serviceInfo.getProduct_code(), list, serviceInfo.getGuide_name());
        LoadingBeanStore.saveLoadingBean(serviceInfo.getProduct_code(), new LoadingBean(serviceInfo.getLoading_tips(), serviceInfo.getLoading_tips_img(), serviceInfo.getLoading_tips_gif(), serviceInfo.getLoading_tips_video()));

        // Follow-up section requests. Rank data is requested only when is_show_rank is 1, and the
        // queue only when is_show_comment is 1.
        mPresenter.showSubtitle(productCode);
        mPresenter.showBadge(productCode);
        mPresenter.showStatus(productCode);
        if (bean.getInfo().is_show_rank() == 1) {
            mPresenter.showRegion(productCode);
        }
        boolean showInformation = bean.getInfo().is_show_information() == 1;
        mPresenter.showImage(productCode);
        if (bean.getInfo().is_show_comment() == 1) {
            mPresenter.showQueue(productCode);
        }

        refreshAssistantState();

        // These intent flags are read after the data arrives: the expand flag requests the
        // announcement, and the select-area flag opens the region picker.
        if (getIntent().getBooleanExtra(fromExpandKey, false)) {
            requestServerInfo();
        }

        if (getIntent().getBooleanExtra(showSelectAreaKey, false)) {
            showAreaPopup();
        }
    }

    @Override
    public void showNonMember(NonMemberBeanNew bean) {
        // Nothing is shown unless use_code is true; the guide dialog also needs use_vip_server.
        if (!bean.isUse_code()) return;
        if (bean.isUse_vip_server()) {
            NonMemberGuideDialog nonMemberGuideDialog = new NonMemberGuideDialog(this);
            nonMemberGuideDialog.show();
        }
    }

    @Override
    public void setSuspendVisible(boolean visible) {
        // The success dialog appears when notifications are enabled or the
        // "show_order_notification_setting" preference is set; otherwise a notification guide
        // appears. Service info is then reloaded so the reservation bar updates, and
        // OrderSuccessEvent tells other subscribers.
        if (PermissionJumper.isNotificationEnabled(mContext) || SpUtils.readAppPreference("show_order_notification_setting", false)) {
            showOrderSuccessDialog();
        } else {
            System.out.println("ssss");
            NotificationGuideDialog notificationGuideDialog = new NotificationGuideDialog(mContext);
            notificationGuideDialog.show();
        }
        mPresenter.loadServiceInfo(productCode);
        EventBus.getDefault().post(new OrderSuccessEvent());
        AnalyticsEvents.buildGameNameParams(serviceInfo.getGame_name(), productCode, "详情页内");
    }

    @Override
    public void setButtonEnabled(boolean tag) {
        // Shows the deletion toast and reloads the queue section.
        ToastUtils.show("删除成功");
        mPresenter.showQueue(productCode);
    }

    @Override
    public void showDurationRank(ListBean<DurationRankBean> data) {
        // Replaces position 1, the type-9 placeholder added by refreshData, with a type-1 item
        // that carries the rank data.
        ServiceItemBean bean = new ServiceItemBean(1);
        bean.setDurationRankBeanListBean(data);
        serviceAdapter.setData(1, bean);
    }

    /**
     * 显示租号信息
     */
    @Override
    public void showRentAccountInfo(RentAccountInfo bean) {
        // A missing product name means no active rental, so a stored mode-12 selection is removed
        // and the label reset. Otherwise a mode-12 account is built from the name and expiry, kept
        // as pendingAccount and stored as the selection. When game config exists, the gcode's
        // postfix is requested. onResume triggers this on every resume.
        if (bean.getProduct_name() == null) {
            GameAccountInfo selected = AccountAssistantStore.getSelectedGameService(this, productCode);
            if (selected != null && selected.getStartmode() == 12) {
                AccountAssistantStore.removeAccountInfo(mContext, productCode);
                tvAssistant.setText("账号助手");
                rivAssistant.setVisibility(View.GONE);
            }
        } else {
            pendingAccount = new GameAccountInfo();
            pendingAccount.setProductCode(productCode);
            pendingAccount.setGamename(bean.getProduct_name());
            pendingAccount.setUse_date(bean.getExpire_time());
            pendingAccount.setStartmode(12);
            GameAccountInfo account = pendingAccount;
            AccountAssistantStore.putSelectedGameService(mContext, productCode, account);
            tvAssistant.setText(account.getGamename());
            String imgicon = account.getGamename();
            rivAssistant.setVisibility(View.VISIBLE);
            AccountAssistantStore.saveStartMode(productCode, 12);
            if (gameAccount != null) {
                mPresenter.requestGamePostfix(gameAccount.getGcode());
            }
        }
        refreshAssistantTitle();
    }

    @Override
    public void onLoadComplete() {
        // Switches the start button to the queueing state and saves the label per product;
        // waitingQueue stays true until a statement or floating-stop event clears it.
        tvDiscount.setVisibility(View.GONE);
        tvStart.setText("排队中...");
        SpUtils.setTvStart(tvStart.getText().toString(), productCode);
        waitingQueue = true;
    }


    /**
     * The first show_type 2 banner with an image becomes the floating view and ends the loop, so
     * banners after it are not collected. The .svga suffix selects the animation loader. The
     * adapter gets the banners collected for the list.
     */
    @Override
    public void showBanners(ListBean<BannerBean> info) {
        // An empty or missing list returns at once, leaving the adapter's banners unchanged.
        if (info.getList() == null || info.getList().size() <= 0) {
            return;
        }

        List<BannerBean> banners = new ArrayList<>();
        for (BannerBean bannerBean : info.getList()) {
            if ((bannerBean.getShow_type() == 2 && StringUtils.isNotBlank(bannerBean.getBanner_image()))) {
                // 悬浮类型
                llSuspendView.setVisibility(View.VISIBLE);
                suspendBanner = bannerBean;
                if (bannerBean.getBanner_image().endsWith("svga")) {
                    SvgaKit.getInstance().loadRemoteSvgaFixed(bannerBean.getBanner_image(), ivSuspendView);
                } else {
                    ImageLoader.loadWithDefaultPlaceholder(mContext, bannerBean.getBanner_image(), ivSuspendView);
                }
                break;
            } else if ((bannerBean.getShow_type() != 2 && StringUtils.isNotBlank(bannerBean.getBanner_image()))) {
                // 非悬浮类型加入列表
                banners.add(bannerBean);
            }
        }

        // The bean's list is replaced with the filtered one before it reaches the adapter, so only
        // non-floating banners with images are shown.
        if (banners.size() > 0) {
            info.setList(banners);
            serviceAdapter.setBanners(info);
        }


    }

    @Override
    public void setLoading(boolean tag) {
        // Only a true flag reloads the queue section.
        if (tag) {
            mPresenter.showQueue(productCode);
        }
    }

    @Override
    public void showOneKeyExpand(ExpandOneKeyBean expandOneKeyBean) {
    }


    @Override
    public void showOrderCount(int orderCount) {
    }

    @Override
    public void showHotLives(ListBean<HotLive> info) {
        // While the live item was fully visible at the last idle scroll, the adapter is told so
        // and the current playback is stopped before the new lives replace it.
        if (listVisible) {
            serviceAdapter.setLiveVisible(listVisible);
            if (lastVisiblePosition >= 0) {
                serviceAdapter.stopLive();
            }
        }
        serviceAdapter.setHotLives(info);
    }

    @Override
    public void showToastMessage(String message) {
        // The message is used as the game postfix: blank becomes "". It is written to the cached
        // gameAccount and persisted. showServiceDetail also passes it into the next gameAccount it
        // builds.
        gamePostfix = StringUtils.isBlank(message) ? "" : message;
        if (gameAccount == null) return;
        gameAccount.setGame_postfix(gamePostfix);
        AccountAssistantStore.putGameAccount(productCode, gameAccount);
    }

    /**
     * Forwards the type to the presenter's wait-time request.
     */
    public void requestByType(int type) {
        mPresenter.showWaitTime(type);
    }

    @Override
    public void onCommentDeleted(boolean deleted) {
        // Only a confirmed deletion reloads the queue section.
        if (deleted) {
            mPresenter.showQueue(productCode);
        }
    }

    /**
     * 显示评论
     */
    @Override
    public void showComment(CommentsListBean bean) {
        // The new comment is prepended only when it has a nonzero id and a username. comments must
        // already be set by showCommentList, because this method adds to it without creating it.
        if (bean != null && bean.getId() != 0 && !StringUtils.isEmpty(bean.getUsername())) {
            comments.add(0, bean);
        }
        serviceAdapter.setComments(comments);
    }

    @Override
    public void showServiceDetail(ServiceInfo info) {
        // No detail data: the screen closes after one second.
        if (info == null) {
            mServiceRv.postDelayed(this::finishOnNoServiceItem, 1000);
            return;
        }
        serviceInfoBean = info;
        List<ServiceInfo.GameLabel> gameLabels = serviceInfoBean.getGameList();
        officeHelperStatus = info.getOffice_helper_status();
        isAccountHelper = info.getIs_account_helper();
        isSteamDeck = info.getIs_steam_deck();
        AccountAssistantStore.saveSteamDeck(info.getProductcode(), info.getIs_steam_deck());

        // officeHelperStatus "1" turns rental off before the label checks below; "2" and "3" can
        // turn it back on.
        if ("1".equals(officeHelperStatus)) {
            rentalNumberEnabled = false;
        }

        if (!ListUtils.isEmpty(gameLabels)) {
            ServiceInfo.GameLabel label = gameLabels.get(0);
            SpUtils.putAppPreference("IS_ARCHIVE", label.getIs_archive());
            startMode = label.getStart_mode();
            // g_mark is parsed as an integer, and empty becomes -1. Example: "42" gives 42; a
            // non-numeric value throws NumberFormatException. Only the first game label is used to
            // build gameAccount.
            gMark = TextUtils.isEmpty(label.getG_mark()) ? -1 : Integer.parseInt(label.getG_mark());
            gameAccount = new GameAccountInfo(
                    TextUtils.isEmpty(label.getG_mark()) ? -1 : Integer.parseInt(label.getG_mark()),
                    label.getS_mark(), label.getG_name(),
                    label.getG_path(), label.getG_path_pre(),
                    label.getG_window_title(), label.getG_window_class(), label.getProcess_name(), label.getVersion(),
                    label.getKey_id(), true,
                    label.getForce_pointer_mode(),
                    label.getStart_mode(),
                    label.getIs_archive(),
                    label.getApp_key(),
                    ParseUtils.listToString(label.getKeyboard_txt()),
                    gamePostfix
            );

            // Status "2" turns rental on. Status "3" turns it on when nothing is selected, and
            // otherwise follows whether the selection is official.
            if ("2".equals(officeHelperStatus)) {
                rentalNumberEnabled = true;
            } else if ("3".equals(officeHelperStatus)) {
                GameAccountInfo selected = AccountAssistantStore.getSelectedGameService(AppInfo.getContext(), productCode);
                if (selected == null) {
                    rentalNumberEnabled = true;
                } else {
                    rentalNumberEnabled = selected.isOffical();
                }
            }
        } else {
            // Without game labels, archive and rental are off, and the account total is parsed
            // with blank read as 0.
            SpUtils.putAppPreference("IS_ARCHIVE", 0);
            rentalNumberEnabled = false;
            String gameAccountTotal = info.getGameAccountTotal();
            this.gameAccountTotal = Integer.parseInt(StringUtils.isBlank(gameAccountTotal) ? "0" : gameAccountTotal);
        }

        // Refreshes the assistant, then reapplies the bottom bar with the current online and
        // restart state. Both depend on the startMode and status just loaded.
        refreshAssistantState();
        setActionsEnabled(serverOnline, restarting);
        if (startMode == 8 && "1".equals(officeHelperStatus) && "0".equals(isAccountHelper)) {
            AccountAssistantStore.saveStartMode(productCode, 8);
        }
    }

    /**
     * Forwards the id to the presenter's player-count request.
     */
    public void requestByIndex(int cId) {
        mPresenter.showPlayerCount(cId);
    }

    /**
     * From the first game label's start_mode, or 0 before any detail arrives. startGame overwrites
     * it with the stored assistant's mode.
     */
    private int startMode;
    /**
     * Assistant label saved by onPause and read back in initViews; refreshAssistantTitle restores
     * it.
     */
    private String rentalNumberStatus;
    private boolean rentalNumberEnabled = false;
    /**
     * Account policy code from the service detail. "1" forces official login, "2" forces rental
     * mode and blocks the normal assistant popup, and "3" makes rental depend on the selection.
     */
    private String officeHelperStatus;
    private String isAccountHelper = "";
    private String isSteamDeck = "0";
    private int gameAccountTotal;
    private String gamePostfix;
    /**
     * Game configuration built from the first game label. Null means no labels were returned, and
     * several checks then skip gcode comparisons.
     */
    private GameAccountInfo gameAccount;
    private String productCode;
    private ServiceInfo serviceInfoBean;
    private final String tag = "mrj";
    /**
     * The adapter was built with this list and is updated through it, so it is synchronized and
     * cleared in place, never replaced.
     */
    private final List<ServiceItemBean> serviceItems = Collections.synchronizedList(new ArrayList<>());
    /**
     * Rental account built by showRentAccountInfo. When non-null, a tap on the assistant takes the
     * rental popup path.
     */
    private GameAccountInfo pendingAccount;

    @Override
    protected void initEvent() {

        // The offset is reset on every call, including from onNewIntent, to match refreshData
        // scrolling back to the top. Later calls only record action 0.
        scrollOffset = 0;
        if (eventsInitialized) {
            recordAction(0);
            return;
        }
        eventsInitialized = true;
        mServiceRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // When scrolling stops, the live item plays only if it is fully visible between
                // the first and last fully visible positions. Otherwise playback stops. The
                // adapter refreshes its live state on every state change.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    lastVisiblePosition = serviceAdapter.getLivePosition();
                    //滑动结束，做停留的处理
                    int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (lastVisiblePosition >= 0 && firstPosition <= lastVisiblePosition && lastPosition >= lastVisiblePosition) {
                        listVisible = true;
                        serviceAdapter.startLive();
                    } else {
                        //播放控件停止
                        listVisible = false;
                        serviceAdapter.stopLive();
                    }
                }
                serviceAdapter.refreshLiveState();
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Accumulates vertical scroll. Past 40dp the title appears, as marquee or plain
                // text by name length, and at or below 40dp both titles hide. Example: 50dp down
                // shows the title, and scrolling back to 30dp hides it.
                scrollOffset += dy;
                if (scrollOffset > DisplayUtil.dpToPx(mContext, 40)) {
                    if (longGameName) {
                        mvGameName.setVisibility(View.VISIBLE);
                        tvGameName.setVisibility(View.GONE);
                    } else {
                        tvGameName.setVisibility(View.VISIBLE);
                        mvGameName.setVisibility(View.GONE);
                    }

                } else {
                    mvGameName.setVisibility(View.GONE);
                    tvGameName.setVisibility(View.GONE);
                }
            }
        });
        mPresenter.addRxBusSubscribe(QueueEvent.class, new Consumer<QueueEvent>() {
            @Override
            public void accept(QueueEvent queueEvent) throws Exception {
                // Only events for this product code are handled. Type 1 clears the selection, type
                // 2 applies an account, and type 3 clears it unless officeHelperStatus is "2".
                if (!TextUtils.isEmpty(queueEvent.getProductCode()) && TextUtils.equals(productCode, queueEvent.getProductCode())) {
                    if (1 == queueEvent.getType()) {
                        AccountAssistantStore.removeAccountInfo(mContext, productCode);
                        refreshAssistantState();
                    } else if (2 == queueEvent.getType()) {
                        if (queueEvent.getAccountInfo() != null) {
                            queueEvent.getAccountInfo().setStartmode(startMode);
                        }
                        // With game config present, the account is built on a Gson round-trip copy
                        // of gameAccount, so the cached object is untouched. The event's
                        // credentials and names are laid over the copy, marked non-official and
                        // non-platform. Without config, the event's account is stored as it is.
                        if (gameAccount != null && startMode != -1 && queueEvent.getAccountInfo() != null) {
                            GameAccountInfo game = GsonUtils.fromJson(GsonUtils.toJson(gameAccount), GameAccountInfo.class);
                            game.setPlatform(false);
                            game.setOffical(false);
                            game.setGaccount(queueEvent.getAccountInfo().getGaccount());
                            game.setGpasswd(queueEvent.getAccountInfo().getGpasswd());
                            game.setGamename(queueEvent.getAccountInfo().getGamename());
                            game.setImgicon(queueEvent.getAccountInfo().getImgicon());
                            game.setIs_region(queueEvent.getAccountInfo().getIs_region());
                            game.setExtra(queueEvent.getAccountInfo().getExtra());
                            AccountAssistantStore.putSelectedGameService(mContext, productCode, game);
                        } else {
                            AccountAssistantStore.putSelectedGameService(mContext, productCode, queueEvent.getAccountInfo());
                        }
                        if (rentalNumberEnabled) {
                            setRentalNumber(false);
                        }
                        refreshAssistantState();
                    } else if (3 == queueEvent.getType()) {
                        if (!"2".equals(officeHelperStatus)) {
                            AccountAssistantStore.removeAccountInfo(mContext, productCode);
                            setRentalNumber(false);
                            refreshAssistantState();
                        }
                    }
                }
            }
        });

        mPresenter.addRxBusSubscribe(QueueStartEvent.class, new Consumer<QueueStartEvent>() {
            @Override
            public void accept(QueueStartEvent queueStartEvent) throws Exception {
                // Changes the label only when the floating queue manager is queueing this same
                // product.
                Products products = QueueFloatingManager.getInstance().getQueuedProducts();
                if (products == null) return;
                if (!StringUtils.isContentEqual(products.getProductcode(), productCode)) return;
                tvStart.setText(getString(R.string.queueing));
                SpUtils.setTvStart(tvStart.getText().toString(), productCode);
            }
        });
        mPresenter.addRxBusSubscribe(RefreshServiceEvent.class, new Consumer<RefreshServiceEvent>() {
            @Override
            public void accept(RefreshServiceEvent refreshServiceEvent) throws Exception {
                refreshServiceInfo();
            }
        });

        mPresenter.addRxBusSubscribe(VisualQueueEvent.class, new Consumer<VisualQueueEvent>() {
            @Override
            public void accept(VisualQueueEvent visualQueueEvent) throws Exception {
                // The label changes only while visual queueing is on for this product, but the
                // current label is saved in either case.
                if (SpUtils.isVisualQueueOpen(productCode)) {
                    tvStart.setText("排队中.");
                }
                SpUtils.setTvStart(tvStart.getText().toString(), productCode);
            }
        });
        // The floating banner can be dragged only vertically, within a top bound of the status bar
        // height. A tap opens the stored banner with source "8".
        DraggableViewListener listener = new DraggableViewListener(llSuspendView, 5);
        listener.setBounds(ImmersiveUtil.getStatusBarHeight(), 0);
        listener.setClickListener(new DraggableViewListener.OnDragClickListener() {
            @Override
            public void onClick() {
                if (suspendBanner == null) return;
                BannerClickHandler.handleBannerClick(mContext, suspendBanner, "8", "service_details_suspension_ad");
            }
        }).setHorizontalDraggable(false);
        llSuspendView.setOnTouchListener(listener);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        ImmersionBar.with(this).init();
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        IntentUtil.handleDalongScheme(getIntent(), "service_info");
        homeGameBean = getIntent().getParcelableExtra(detailBeanKey);
        productCode = getIntent().getStringExtra(productCodeKey);
        sharedProductCode = productCode;
        // Rental preferences are restored before the adapter and requests are set up, so the first
        // callbacks see the saved label and flag.
        rentalNumberStatus = SpUtils.readAppPreference("key_rental_number_status" + productCode, "");
        rentalNumberEnabled = SpUtils.readAppPreference("key_rental_number" + productCode, false);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mServiceRv.setLayoutManager(manager);
        serviceAdapter = new NewServiceInfoAdapter(serviceItems);
        serviceAdapter.bindToRecyclerView(mServiceRv);
        refreshData();

        Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_game_theme_0);
        // A placeholder background until the real icon loads: the bundled theme image blurred with
        // radius 25 at one sixth of its size. Example: a 600x300 image becomes 100x50.
        Bitmap bitmap = ImageBlurUtil.INSTANCE.blurBitmap(mContext, defaultBitmap, 25, defaultBitmap.getWidth() / 6, defaultBitmap.getHeight() / 6);
        mServiceBg.setBackground(new BitmapDrawable(getResources(), bitmap));

        // The prompt dialog goes up before the first load; the statement subscriptions and the
        // order-state checks hide it later.
        showPromptDialog("");
        mPresenter.loadServiceInfo(productCode);
        mPresenter.addRxBusSubscribe(StatementEvent.class, new Consumer<StatementEvent>() {
            @Override
            public void accept(StatementEvent statementEvent) throws Exception {
                showServiceStatement(statementEvent.getContent());
                mPresenter.hideLoading();
                waitingQueue = false;
            }
        });
        mPresenter.addRxBusSubscribe(StatementContentEvent.class, new Consumer<StatementContentEvent>() {
            @Override
            public void accept(StatementContentEvent statementEvent) throws Exception {
                // Blank statement content is ignored here, while StatementEvent passes any content
                // on and showServiceStatement drops only null.
                if (StringUtils.isBlank(statementEvent.getContent())) {
                    return;
                }
                showServiceStatement(statementEvent.getContent());
                mPresenter.hideLoading();
                waitingQueue = false;
            }
        });
        mPresenter.addRxBusSubscribe(FloatingStopEvent.class, new Consumer<FloatingStopEvent>() {

            @Override
            public void accept(FloatingStopEvent queueStartEvent) throws Exception {
                // When the floating queue stops, the label falls back to the start text unless
                // visual queueing is still on, and waitingQueue is cleared.
                tvStart.setText(SpUtils.isVisualQueueOpen(productCode) ? "排队中" : "开始游戏");
                SpUtils.setTvStart(tvStart.getText().toString(), productCode);
                waitingQueue = false;
            }
        });

        recordAction(0);

    }

    /**
     * serviceInfo must be loaded; the popup image URL is built from its oss_url and often_image.
     */
    public void showOftenPopup() {
        new ServiceInformationPopup(mContext, productCode,
                serviceInfo.getOss_url() + "/" + serviceInfo.getOften_image()).showAtLocation(ivMore, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void showGameConfigPlaceholder(boolean useIcon) {
        // A true flag does nothing. Otherwise the expand popup's list is refreshed, but only if
        // that popup has been built.
        if (useIcon) {
            return;
        }
        if (expandPopup != null && expandPopup.getListAdapter() != null) {
            expandPopup.getListAdapter().refresh();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 20001 from a started activity reloads the queue section.
        if (resultCode == 20001) {
            mPresenter.showQueue(productCode);
        }
    }

    @Override
    public void onBackPressed() {
        // When the video player handles back, for example to leave fullscreen, the activity stays
        // open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields, which the handlers use to change the views.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_new_version;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ImmersionBar 3 releases an activity's bar with the activity itself: no destroy call.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        IntentUtil.handleDalongScheme(intent, "service_info");
        setIntent(intent);
        productCode = getIntent().getStringExtra(productCodeKey);
        homeGameBean = getIntent().getParcelableExtra(detailBeanKey);
        mPresenter.loadServiceInfo(productCode);
        initEvent();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUiEvent(ExposeEvent event) {
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing videos and saves the current assistant label for refreshAssistantTitle
        // on the next launch.
        JZVideoPlayer.releaseAllVideos();
        SpUtils.putAppPreference("key_rental_number_status" + productCode, tvAssistant.getText().toString());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 100 with a grant retries the start tap on flStart; a denial shows the
        // permission dialog.
        if (requestCode == 100 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onStartClicked(flStart);
            } else {
                PermissionDialog permissionDialog = new PermissionDialog(this);
                permissionDialog.show();
            }

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The rental account is requested on every resume, so an expired or new rental updates the
        // label through showRentAccountInfo.
        if (orderState == 0) {
            mPresenter.hideLoading();
        }
        mPresenter.getRentAccountInfo(productCode);
    }

    /***响应点击事件***/
    @OnClick({R.id.fl_order, R.id.iv_close_suspend, R.id.iv_share, R.id.tv_choose_area, R.id.tv_assistant, R.id.fl_start, R.id.tv_cancel_server, R.id.fl_continue, R.id.tv_reset_server, R.id.tv_discount, R.id.iv_more, R.id.iv_announcement, R.id.tv_announcement, R.id.iv_back})
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_announcement:
                if (StateUtil.isFastClick()) return;
                new ServiceInfoAnnouncementDialog(mContext, serviceInfo.getAnnouncement().getTitle(),
                        serviceInfo.getAnnouncement().getSubhead(), serviceInfo.getAnnouncement().getContent()).show();
                recordAction(28);
                break;
            case R.id.iv_share:
                if (StateUtil.isFastClick() || serviceInfo == null) {
                    return;
                }
                mPresenter.showCover(productCode);
                recordAction(9);
                break;
            case R.id.iv_close_suspend:
                llSuspendView.setVisibility(View.GONE);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                int defaultStartMode = startMode;
                new ServiceMorePopup(mContext, productCode, defaultStartMode, isRelay).showAsDropDown(ivMore);
                break;
            case R.id.tv_choose_area:
                if (StateUtil.isFastClick()) {
                    return;
                }
                showAreaPopup();
                break;
            case R.id.tv_assistant: {
                if (StateUtil.isFastClick()) return;
                // Rental path: the popup opens with the pending rental account as its official
                // entry. The start mode comes from the stored selection, or from startMode when
                // nothing is selected.
                if (pendingAccount != null) {//租号
                    accountPopup = new AccountAssistantPopup(mContext, (gameAccount == null) ? -1 : gameAccount.getGcode(), isSteamDeck, productCode, llBottom, tvStart);
                    GameAccountInfo selectedAccount = AccountAssistantStore.getSelectedGameService(mContext, productCode);
                    int start_mode = selectedAccount != null ? selectedAccount.getStartmode() : startMode;
                    accountPopup.setLaunchParams(productCode, gameAccount, start_mode, gameAccountTotal, officeHelperStatus);
                    accountPopup.setSelectedAccount(selectedAccount);
                    accountPopup.setOfficialAccount(pendingAccount);
                    accountPopup.refreshAccounts();
                    accountPopup.setOnAccountSelectedListener(new AccountAssistantPopup.OnAccountSelectedListener() {
                        @Override
                        public void onAccountSelected(GameAccountInfo account) {
                            SpUtils.putAppPreference("key_default_steam_11" + productCode, false);
                            applyAccount(account);
                        }
                    });
                    accountPopup.showAtLocation(flStart, Gravity.BOTTOM, 0, 0);
                    return;
                }
                List<GameAccountInfo> accounts = AccountAssistantStore.loadGameAccountInfos(mContext);
                // 强制官方登录模式
                if ((accounts == null || accounts.size() == 0) && "1".equals(officeHelperStatus)) {
                    accountPopup = new AccountAssistantPopup(mContext, (gameAccount == null) ? -1 : gameAccount.getGcode(), isSteamDeck, productCode, llBottom, tvStart);
                    accountPopup.setOnAccountSelectedListener(new AccountAssistantPopup.OnAccountSelectedListener() {
                        @Override
                        public void onAccountSelected(GameAccountInfo account) {
                            SpUtils.putAppPreference("key_default_steam_11" + productCode, false);
                            applyAccount(account);
                        }
                    });
                    if (SteamAccountHelper.isSteamAccountBound(this, productCode)) {
                        GameAccountInfo selectedAccount = AccountAssistantStore.getSelectedGameService(mContext, productCode);
                        accountPopup.setSelectedAccount(selectedAccount);
                        accountPopup.refreshAccounts();
                    }
                    accountPopup.showAtLocation(flStart, Gravity.BOTTOM, 0, 0);
                    return;
                }
                // Normal path: the assistant must be enabled, and officeHelperStatus "2" blocks it
                // with a toast. Every popup path sends the chosen account through applyAccount
                // after clearing the default Steam-11 preference.
                if (!AccountAssistantActivity.checkAssistantEnabled(mContext)) {
                    return;
                }
                if ("2".equals(officeHelperStatus)) {
                    showToast(getString(R.string.account_assistant_force_offical));
                    return;
                }

                accountPopup =
                        new AccountAssistantPopup(mContext, (gameAccount == null) ? -1 : gameAccount.getGcode(), isSteamDeck, productCode, llBottom, tvStart);
                GameAccountInfo selectedAccount = AccountAssistantStore.getSelectedGameService(mContext, productCode);
                accountPopup.setLaunchParams(productCode, gameAccount, startMode, gameAccountTotal, officeHelperStatus);

                accountPopup.setSelectedAccount(selectedAccount);
                accountPopup.setOfficialAccount(pendingAccount);
                accountPopup.refreshAccounts();
                accountPopup.setOnAccountSelectedListener(new AccountAssistantPopup.OnAccountSelectedListener() {
                    @Override
                    public void onAccountSelected(GameAccountInfo account) {
                        SpUtils.putAppPreference("key_default_steam_11" + productCode, false);
                        applyAccount(account);
                    }
                });

                accountPopup.showAtLocation(flStart, Gravity.BOTTOM, 0, 0);

                recordAction(7);
                break;
            }
            case R.id.fl_order:
                // Only a user who has not reserved triggers the presenter call; a reserved button
                // does nothing.
                if (serviceInfo.getUser_order() == 0) {//预约调用
                    mPresenter.showError(productCode);
                }

                break;
            case R.id.fl_start:
                onStartClicked(view);
                break;
            case R.id.tv_discount:
                if (StateUtil.isFastClick() || serviceInfo == null) {
                    return;
                }
                // Same request as startGame, with the discount flag set to true and the field
                // startMode used as it is.
                mPresenter.updateServerState(getServerState(), rentalNumberEnabled, assistantShown, startMode, true, productCode);
                new HashMap<>(1).put("connecting_promotion_period", "1");
                recordAction(6);
                UmengEvents.reportPageEvent(serviceInfo.getGame_name(), "2", "详情页", productCode);
                break;
            case R.id.tv_cancel_server:
                if (StateUtil.isFastClick() || serverConnection == null) {
                    return;
                }
                // A held server (op_type 1) outside the discount slot, time_slot_in 0 or 2, is
                // released through showLoginStatus. In the discount slot, time_slot_in 1, the
                // button changes line through showOrderTip. Both need a non-null c_id.
                if (serverConnection.getOp_type() == 1 && (serverConnection.getTime_slot_in() == 0 || serverConnection.getTime_slot_in() == 2)) {
                    if (serverConnection.getC_id() == null) {
                        return;
                    }
                    mPresenter.showLoginStatus(String.valueOf(serverConnection.getC_id()));
                    Map<String, String> map = new HashMap<>(1);
                    map.put("service_logout_event_position", "1");
                } else if (serverConnection.getTime_slot_in() == 1) {// 折扣时段的更换线路按钮
                    if (serverConnection.getC_id() == null) {
                        return;
                    }
                    mPresenter.showOrderTip(String.valueOf(serverConnection.getC_id()));
                }
                break;
            case R.id.tv_reset_server:
                if (StateUtil.isFastClick() || serverConnection == null) {
                    return;
                }
                if (restarting) {
                    showToast(getString(R.string.restarting_do_later));
                    return;
                }
                // A null or zero c_id means no server to reset, so the tap is ignored.
                if (serverConnection.getC_id() == null || serverConnection.getC_id() == 0) {
                    return;
                }
                mPresenter.setOrderState(String.valueOf(serverConnection.getC_id()), rentalNumberEnabled);
                break;
            case R.id.fl_continue: {
                if (StateUtil.isFastClick()) {
                    return;
                }
                if (!mPresenter.isServerSelected(productCode)) {
                    return;
                }
                if (restarting) {
                    ToastUtils.show("游戏重启中，预计需要3分钟，请您耐心等待");
                    return;
                }
                // Same guards as the start button. The start mode comes from the stored selection,
                // falling back to the field.
                GameAccountInfo selectedAccount = AccountAssistantStore.getSelectedGameService(mContext, productCode);
                int start_mode = selectedAccount != null ? selectedAccount.getStartmode() : startMode;
                mPresenter.updateServerState(getServerState(), rentalNumberEnabled, assistantShown, start_mode, false, productCode);
                break;
            }
            default:
                break;
        }
    }

    @JavascriptInterface
    public void payCharge(String orderNo, String payType, String goodsName, String goodsId, String price, String pidOrStoreId, String product_code, String extra) {
        // JavaScript bridge call. An empty payType or a fast repeat is ignored, and a non-numeric
        // payType throws NumberFormatException. extra is saved before the type check, but only
        // types 32, 31 and 29 create an order.
        if (TextUtils.isEmpty(payType) || StateUtil.isFastClick()) {
            return;
        }
        int paytypeInt = Integer.parseInt(payType);
        SpUtils.putAppPreference("extra_json", extra);
        if (32 == paytypeInt || 31 == paytypeInt || 29 == paytypeInt) {
            PayManagerNew.createOrderAndPay(mContext, orderNo, paytypeInt, goodsName, goodsId, pidOrStoreId, price, product_code);
        }
    }

    /**
     * 服务连接状态的回调
     */
    @Override
    public void showConnectionResult(ServerConnectionRes serverConnection) {
        // With no result, actions are re-enabled and the screen closes after one second.
        if (serverConnection == null) {
            setActionsEnabled(true, false);
            mServiceRv.postDelayed(this::finishOnNoServerInfo, 1000);
            return;
        }
        this.serverConnection = serverConnection;
        // Several setActionsEnabled calls may run, and the last one wins. op_type 1 ends disabled,
        // with restarting true when the server's op_status is 3. op_type 2 ends enabled, and other
        // types keep this first enabled call.
        setActionsEnabled(true, false);

        if (serverConnection.getOp_type() == 1) {
            if (serverConnection.getServer_info() != null) {
                setActionsEnabled(false, serverConnection.getServer_info().getOp_status() == 3);
            } else {
                setActionsEnabled(false, false);
            }
            showFixedServiceHint();
        } else if (serverConnection.getOp_type() == 2) {
            setActionsEnabled(true, false);
        }

        // The discount button shows only inside a time slot (is_time_slot 1) and never while a
        // server is held (op_type 1).
        boolean hideDiscount = serverConnection.is_time_slot() != 1 || serverConnection.getOp_type() == 1;
        ViewHelper.setViewsGone(hideDiscount, tvDiscount);
    }

    /**
     * These three helpers are method references for the delayed finish posts in the null-result
     * callbacks.
     */
    private void finishOnNoServerInfo() {
        finish();
    }

    private void finishOnNoServiceInfo() {
        finish();
    }

    private void finishOnNoServiceItem() {
        finish();
    }

    private void showFixedServiceHint() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // The last fix time is stored as a millisecond string. Within 900000 ms (15 minutes) the
        // prompt shows once, and the key is cleared first so it does not show again. Example: a
        // fix 10 minutes ago gives 600000, which is below the limit.
        String time = SPController.getInstance().getString("key_last_fixed_service_time", "");
        if (TextUtils.isEmpty(time)) {
            return;
        }
        if (System.currentTimeMillis() - ParseUtils2.parseLong(time) < 900000L) {
            SPController.getInstance().setStringValue("key_last_fixed_service_time", "");

            HintDialog hintDialog = new HintDialog(mContext);
            hintDialog.setContent(getString(R.string.prompt_to_ask_if_the_problem_is_solved));
            hintDialog.setButtonTexts(getResources().getString(R.string.tip_action_fixed_success), getResources().getString(R.string.tip_action_fixed_failed));
            hintDialog.setOnButtonClickListener(new HintDialog.ButtonClickListener() {
                @Override
                public void onHintBtnClicked(int type) {
                    switch (type) {
                        case HintDialog.LEFT_BUTTON:
                            MobclickAgent.onEvent(mContext, "XF_02");
                            break;
                        case HintDialog.RIGHT_BUTTON:
                            // The failure button offers a reset of the current server;
                            // serverConnection's c_id must be non-null here.
                            resetServer(serverConnection.getC_id().toString());
                            MobclickAgent.onEvent(mContext, "XF_03");
                            Map<String, String> map = new HashMap<>(3);
                            if (!TextUtils.isEmpty(productCode)) {
                                map.put("product_code", productCode);
                                String ip = SPController.getInstance().getString(productCode, "");
                                map.put("serverIp", ip);
                                String idc_id = SPController.getInstance().getString("key_idc_id_" + productCode, "");
                                map.put("idc", idc_id);
                            }
                            break;
                    }
                }
            });
            hintDialog.show();
        }
    }

    /**
     * 根据接力状态切换分享按钮
     */
    private void updateShareVisibility(boolean isRelay) {
        // Relay mode hides the share button. The relay animation is loaded only while the view has
        // no drawable, so repeated loads skip it.
        ViewHelper.setViewsGone(isRelay, mIvShare);
        if (isRelay && mIvFriendRelay.getDrawable() == null) {
            SvgaKit.getInstance().loadAssetSvgaSized("svga_friend_play.svga", mIvFriendRelay, 74, 28);
        }

    }

    /**
     * 重置云电脑
     */
    private void resetServer(String cId) {
        // Asks for confirmation first, and only a confirmed dialog sends the reset request for the
        // given id.
        if (mContext == null || mContext.isDestroyed()) return;
        DialogUtils.showHint(mContext, getString(R.string.dl_tip_reset_could_pc), new ActionCallback() {
            @Override
            public void callback() {
                mPresenter.showServiceName(cId);
            }
        });
    }


    public void clickShare() {
        // Runs the same path as a tap on the share button in onViewClicked.
        if (mIvShare != null) {
            mIvShare.performClick();
        }
    }

    public static void start(Context context, String productCode) {
        startWithOptions(context, productCode, null, false, false, null, false, false);
    }

    public static void startWithBean(Context context, String productCode, HomeGameBean bean) {
        startWithOptions(context, productCode, bean, false, false, null, false, false);
    }

    /**
     * Builds the launch intent with every extra the screen reads. The NEW_TASK flag lets callers
     * pass a non-activity Context.
     */
    public static void startWithOptions(Context context, String productCode, HomeGameBean bean, boolean showGuide, boolean showQueue, String titleColor, boolean fromExpand, boolean showSelectArea) {
        Intent intent = new Intent(context, NewServiceInfoActivity.class);
        // 增加设置标题栏颜色的字段
        if (titleColor != null) {
            intent.putExtra(titleColorKey, titleColor);
        }
        intent.putExtra(productCodeKey, productCode);
        intent.putExtra(showGuideKey, showGuide);
        intent.putExtra(showQueueKey, showQueue);
        intent.putExtra(fromExpandKey, fromExpand);
        intent.putExtra(showSelectAreaKey, showSelectArea);
        intent.putExtra(detailBeanKey, bean);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        Map<String, String> map = new HashMap<>(1);
        map.put("productCode", productCode);
    }

    public static void startWithExpandFlag(Context context, String productCode, boolean fromExpand) {
        startWithOptions(context, productCode, null, false, false, null, fromExpand, false);
    }

    @Override
    protected void refreshServiceInfo() {
        // After the base refresh, the loading indicator is hidden when no reservation state
        // applies; RefreshServiceEvent also comes through here.
        super.refreshServiceInfo();
        if (mPresenter != null && orderState == 0) {
            mPresenter.hideLoading();
        }

    }

    public void showContinueBar() {
        // Shows the continue bar in place of the start bar, using the light stopped style.
        llContinueBottom.setVisibility(View.VISIBLE);
        llBottom.setVisibility(View.GONE);
        tvCancelServer.setText(getString(R.string.changeServer));
        updateBottomStyle(true);
    }

    @Override
    protected void setBtnStatus(String id, String status) {
        super.setBtnStatus(id, status);
        // A status update for the server now in use (matching c_id) disables actions. Updates for
        // other ids are ignored.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(status) && id.equals(String.valueOf(serverConnection.getC_id()))) {

            setActionsEnabled(false, false);
        }

    }


    @Override
    public void setActionsEnabled(boolean enabled, boolean restarting) {
        // Lifecycle check first because the method touches views and starts presenter requests. It
        // stores the online and restart flags that the start and assistant logic read.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        this.serverOnline = enabled;
        this.restarting = restarting;
        setServerState(enabled);

        tvChooseArea.setVisibility(enabled ? View.VISIBLE : View.GONE);
        tvDiscount.setText("优惠时段");

        // op_type picks the bottom bar. 1 is the continue bar. 2 is the start bar, with showTag
        // unless queueing. 3 is the start bar with the queue label. 4 is the plain start bar.
        if (serverConnection.getOp_type() == 1) {
            llContinueBottom.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.GONE);
            updateBottomStyle(true);
        } else if (serverConnection.getOp_type() == 2) {
            if (!waitingQueue) {
                mPresenter.showTag(productCode);
            }
            llContinueBottom.setVisibility(View.GONE);
            llBottom.setVisibility(View.VISIBLE);
            updateBottomStyle(false);
        } else if (serverConnection.getOp_type() == 3) {
            llContinueBottom.setVisibility(View.GONE);
            llBottom.setVisibility(View.VISIBLE);
            updateBottomStyle(false);
            tvStart.setText("排队中...");
            SpUtils.setTvStart(tvStart.getText().toString(), productCode);
        } else if (serverConnection.getOp_type() == 4) {
            llContinueBottom.setVisibility(View.GONE);
            llBottom.setVisibility(View.VISIBLE);
            updateBottomStyle(false);
        }

        // While restarting, the assistant entry is hidden. Otherwise it is made visible, then
        // refreshAssistantState below has the final say on its visibility.
        if (restarting) {
            tvContinue.setText(getString(R.string.restarting));
            flAssistant.setVisibility(View.GONE);
        } else {
            tvContinue.setText("继续使用");
            flAssistant.setVisibility(View.VISIBLE);
            // In the discount slot, the start label is resized from character index 4 to the end
            // with the px25 dimension, so the title string needs at least four characters. Visual
            // queueing replaces it with the queue text.
            if (serverConnection.getTime_slot_in() == 1) {
                String resTitle = getString(R.string.use_discount);
                SpannableStringBuilder sp = new SpannableStringBuilder(resTitle);
                int textsize = (int) getResources().getDimension(R.dimen.px25);
                sp.setSpan(new TextSizeSpan(textsize), 4, sp.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                tvStart.setText(SpUtils.isVisualQueueOpen(productCode) ? "排队中" : sp);
                SpUtils.setTvStart(tvStart.getText().toString(), productCode);
            } else if (-1 == startMode || 0 == startMode) {
                tvStart.setText(SpUtils.isVisualQueueOpen(productCode) ? "排队中" : getString(R.string.service_start_game));
                SpUtils.setTvStart(tvStart.getText().toString(), productCode);
            } else {
                tvStart.setText(SpUtils.isVisualQueueOpen(productCode) ? "排队中" : getString(R.string.service_start_game));
                SpUtils.setTvStart(tvStart.getText().toString(), productCode);
            }
            refreshAssistantState();
        }

        // flStart accepts taps only when no restart is running. The cancel button's text depends
        // on the discount slot first, then on a held server.
        flStart.setClickable(!restarting);
        if (serverConnection.getTime_slot_in() == 1) {
            tvCancelServer.setText(getString(R.string.changeServer));
        } else if (serverConnection.getOp_type() == 1) {
            tvCancelServer.setText(getString(R.string.release_computer));
        }
        // An active floating queue for this product overrides the labels: the overnight queue
        // marks the discount button, and any other queue marks the start button.
        Products products = QueueFloatingManager.getInstance().getQueuedProducts();
        if (products == null) return;
        if (!StringUtils.isContentEqual(products.getProductcode(), productCode)) return;
        if (products.isShowOvernight()) {
            tvDiscount.setText(getString(R.string.queueing));
        } else {
            tvStart.setText(getString(R.string.queueing));
            SpUtils.setTvStart(tvStart.getText().toString(), productCode);
        }
    }

    @Override
    public void showCommentList(ListBean<CommentsListBean> data) {
        // A null payload becomes an empty list, so showComment can add to it; the adapter gets the
        // list only when showComment runs.
        mPresenter.showHint(productCode);
        if (data != null && data.getList() != null) {
            comments = data.getList();
        } else {
            comments = new ArrayList<>();
        }

    }

    /**
     * Requests the announcement for the current product code.
     */
    public void requestServerInfo() {
        mPresenter.showAnnouncement(productCode);
    }

}
