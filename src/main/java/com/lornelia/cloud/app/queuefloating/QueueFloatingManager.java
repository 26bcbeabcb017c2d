/*
 * Keeps one process-wide queue session that ties a server-side wait queue to an on-screen
 * QueueDialog and a floating ball run by FloatingService. Starting a real or virtual queue loads
 * duration and bean totals; showQueueDialog then builds the dialog on the current activity,
 * registers lifecycle hooks and starts a 10-second polling loop. Each poll result passes through
 * applyQueueInfo, which updates the dialog when it is showing and otherwise sends the index to the
 * floating ball. The running flag gates polling and floating commands, and dismissQueue(true)
 * tears down timers, dialog, listener and floating service together.
 */
package com.lornelia.cloud.app.queuefloating;

import android.app.Activity;
import android.text.TextUtils;

import com.lornelia.cloud.App;
import com.lornelia.cloud.R;
import com.lornelia.cloud.api.connection.BcApi;
import com.lornelia.cloud.api.connection.ConnectionHelper;
import com.lornelia.cloud.bean.Products;
import com.lornelia.cloud.bean.ServiceInfo;
import com.lornelia.cloud.bean.VirtualQueue;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.components.ServiceHelper;
import com.lornelia.cloud.components.lifecycle.ActivityManager2;
import com.lornelia.cloud.core.common.ActivityLifeCycleManager;
import com.lornelia.cloud.core.common.component.dialoglayer.QueuePageLayer;
import com.lornelia.cloud.core.dialog.QueueDialog;
import com.lornelia.cloud.data.io.connection.DurationAndBeanRes;
import com.lornelia.cloud.data.io.connection.QueueInfoRes;
import com.lornelia.cloud.net.response.Response;
import com.lornelia.cloud.util.AnalyticsEvents;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.util.IdcSelector;
import com.lornelia.cloud.util.PartnerDataManager;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.RxBus;
import com.lornelia.cloud.util.RxUtils;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.UserState;
import com.lornelia.dlbaselib.util.GsonUtils;

import annotation.NonNull2;

import response.ApiResponse2;

import callback.ActivityCallback;

import event.ProductEvent;

import app.exception.CodedException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;

import app.log.Logger;

import org.jetbrains.annotations.NotNull;

import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

public class QueueFloatingManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile QueueFloatingManager mInstance;
    private QueueDialog queueDialog;
    private boolean pendingResume;
    private boolean queueAssist;
    /**
     * Current queue position as text. It is sent to the floating ball and the dialog, and
     * checkQueue parses it as the starting count for virtual mode.
     */
    private String queueIndex = "0";
    private String serviceTag;
    private VirtualQueue virtualQueue;
    /**
     * Set only by startVirtualQueue and cleared by startQueue, so createDialog passes it to the
     * dialog only in virtual mode.
     */
    QueuePageLayer.OnVirtualQueueListener queueListener;
    private String activityName;

    /**
     * Static and public, so its value survives across calls on the singleton. When it is true,
     * polling, product persistence and the checkQueue request are skipped in favour of the
     * dialog's own countdown.
     */
    public static boolean virtualMode = false;

    boolean isVip = false;
    /**
     * Countdown used only by the virtual-mode listener in checkQueue. That listener lowers it by
     * each step's decrease and clamps it at 0.
     */
    int remainingNum = 0;
    /**
     * 是否展示过浮窗
     */
    private boolean floatingOpened;
    /**
     * 当前页面的生命周期回调
     */
    private ActivityCallback lifecycleCallback;
    /**
     * 是否在排队中
     */
    private boolean inQueue;
    /**
     * 排队服务是否在运行中
     */
    private boolean running;
    /**
     * 闪屏
     */
    private boolean flashing;

    DurationAndBeanRes statistics;

    int totalBean;
    int totalDuration;

    private BcApi api;

    private final CompositeDisposable disposables = new CompositeDisposable();

    private QueueFloatingManager() {
    }

    /**
     * @return 获取实例
     */
    public static QueueFloatingManager getInstance() {
        //首先判断是否初始化，如果没有初始化，加锁初始化
        if (mInstance == null) {
            synchronized (QueueFloatingManager.class) {
                if (mInstance == null) {
                    mInstance = new QueueFloatingManager();
                }
            }
        }

        //返回已经初始化的实例
        return mInstance;
    }

    /**
     * Runs when the dialog reports its dismissal. Action 1 re-checks overlay permission and moves
     * the display to the floating ball; any other action opens the cancel-queue dialog for the
     * current serviceTag. It does nothing once the session has stopped.
     */
    private void handleDialogAction(Activity activity, int action) {
        if (!running){
            return;
        }
        if (action != 1) {
            ConnectionHelper.obtainInstance().setProductCode(serviceTag);
            ConnectionHelper.obtainInstance().showCancelQueueDialog(activity);
        } else {
            ConnectionHelper.checkFloatingPermission(activity);
            refreshQueue();
        }
    }

    /**
     * The interval tick value is ignored; each tick simply issues a fresh queue-info request.
     */
    private ObservableSource<Response<QueueInfoRes>> fetchQueueInfo(Long aLong) throws Exception {
        return buildQueueRequest();
    }

    /**
     * Acts only on a real change, so repeated poll results do not republish events. In real mode
     * it flips the saved product's flag, publishes it through RxBus, and clears the saved product
     * when leaving the queue.
     */
    private void setInQueue(boolean isInQueue) {
        if (this.inQueue == isInQueue) {
            return;
        }
        this.inQueue = isInQueue;

        if (virtualMode) {
            //虚拟队列模式 不生效
            return;
        }
        Products products = getQueuedProducts();
        if (products == null) {
            //如果处于非队列状态且未保存 直接返回...
            return;
        }
        products.setInQueue(isInQueue);
        RxBus.getInstance().publish(new ProductEvent(products));

        if (!isInQueue) {
            saveProductBean(null, false);
        }

    }

    /**
     * Compares activity.toString() with the string stored in showQueueDialog. A null activity
     * counts as different, which makes callers fall back to the floating ball.
     */
    private boolean isSameActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        return StringUtils.isContentEqual(activity.toString(), activityName);
    }

    /**
     * Removes any earlier callback before adding the new one, so only the latest dialog activity
     * is observed. Resume hands control back to the floating ball if the dialog is up, and stop
     * forces a floating-ball update even while the dialog is showing.
     */
    private void registerLifecycle(Activity activity) {
        if (lifecycleCallback != null) {
            ActivityManager2.INSTANCE.removeListener(lifecycleCallback);
        }
        lifecycleCallback = new ActivityCallback(activity) {
            @Override
            public void onActivityResume(Activity activity) {
                //可能是最上层的Activity
                if (isDialogShowing()) {
                    dismissQueue(false);
                }
            }

            @Override
            public void onActivityStop(Activity activity) {
                showFloatingBall(queueIndex, null, true);
            }
        };
        ActivityManager2.INSTANCE.addListener(lifecycleCallback);
    }

    private void updateTotalBean(int totalBean) {
        if (isDialogShowing()) {
            queueDialog.setBean(totalBean);
        }
    }

    private void updateTotalDuration(int totalDuration) {
        if (isDialogShowing()) {
            queueDialog.setDuration(totalDuration);
        }
    }

    /**
     * With no dialog on screen, the new index is pushed to the floating ball through refreshQueue.
     */
    private void updateQueueIndex(String queueIndex) {
        this.queueIndex = queueIndex;
        // If the dialog is showing, we only update the queue number in the dialog.
        if (!isDialogShowing()) {
            refreshQueue();
        } else{
            queueDialog.setQueueNumber(this.queueIndex);
        }
    }

    /**
     * Runs once statistics have loaded. It rebuilds the dialog only when the foreground activity
     * changed or no dialog exists, and starts polling only for the first show of a session.
     */
    private void showQueueDialog(DurationAndBeanRes res) {
        Activity activity = ActivityLifeCycleManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        pendingResume = false;
        if (!isSameActivity(activity) || queueDialog == null) {
            activityName = activity.toString();
            createDialog(activity);
        }
        // 注册activity的生命周期，以便在activity变化时做处理
        registerLifecycle(activity);
        if (!running) {
            setInQueue(true);
            startQueuePolling();
        }
        if (!isDialogShowing()) {
            queueDialog.show();
        }
        if (res != null) {
            totalBean = res.getTotal_bean();
            totalDuration = res.getTotal_duration();

            // Reapplies the stored index and assist flag to the dialog, which may be newly
            // created, before the totals are applied.
            updateQueueIndex(queueIndex);
            setQueueAssist(queueAssist);
            updateTotalDuration(totalDuration);
            updateTotalBean(totalBean);

            if (isDialogShowing()) {
                queueDialog.resetLayer();
                queueDialog.notifyQueueUpdate();
                // A card_type of 1 switches the dialog to its recharge state. Any other value
                // shows the queue or free layout, and virtual mode counts as free.
                if (res.getCard_type() == 1) {
                    queueDialog.setSecondsIntoRecharge(res.getCard_type());
                } else {
                    queueDialog.setQueueOrFree(isVip || virtualMode);
                }
            }
            // With running already true, this does not tear anything down. It sends command 103 to
            // the floating service and resets floatingOpened, so the next showFloatingBall opens
            // the ball again with 102.
            dismissQueue(false);
        }
    }

    private void refreshFloating(String indexInQueue) {
        showFloatingBall(indexInQueue, null, false);
    }

    /**
     * The first call in a session sends 102, but only if overlay permission allows it; later calls
     * send 104 with the new index. isNotCurrentActivity lets lifecycle and poll callers update the
     * ball while the dialog is still showing.
     */
    private void showFloatingBall(String indexInQueue, String vipType, boolean isNotCurrentActivity) {
        if (running) {
            if (!isDialogShowing() || isNotCurrentActivity) {
                queueIndex = indexInQueue;
                if (floatingOpened) {
                    sendFloatingCommand(104, indexInQueue, UserState.isHaveAuthority() ? "1" : "0", serviceTag);
                } else if (ConnectionHelper.Companion.canShowFloating(DalongApplication.getInstance())) {
                    Logger.logTagged("排队信息","打开悬浮球");
                    floatingOpened = true;
                    sendFloatingCommand(102, indexInQueue, vipType, serviceTag);
                }
            }
        }
    }

    /**
     * Setting running before the virtualMode check means a virtual session counts as running with
     * no network polling. Its updates come from the dialog listener set in checkQueue.
     */
    private void startQueuePolling() {
        Logger.logTagged("排队信息","开始获取队列");
        if (running) {
            return;
        }
        running = true;
        if (virtualMode) {
            return;
        }
        // The first request fires 10 seconds after subscription and then every 10 seconds. A
        // stream error stops the whole queue, while an error response is treated as "not in
        // queue".
        disposables.add(RxUtils.subscribeRequest(Observable.interval(10L, 10L, TimeUnit.SECONDS).flatMap(this::fetchQueueInfo), new CommonSubscriber<ApiResponse2<QueueInfoRes>>() {
            @Override
            public void onError(Throwable e) {
                stopQueue();
                AnalyticsEvents.buildErrorParams(ResourceUtil.getStringRes(R.string.wait_in_line), "", e.getMessage());
            }

            @Override
            public void onNext(ApiResponse2<QueueInfoRes> apiResponse) {
                if (apiResponse.isError() || (apiResponse.getData() != null && !apiResponse.getData().getIn_queue())) {
                    Logger.logTagged("排队信息","不在队列");
                    App.bootFlag = false;
                    // Leaving the queue is delayed through scheduleClose rather than stopping at
                    // once.
                    scheduleClose();
                } else {
                    applyQueueInfo(apiResponse.getData() == null ? null : apiResponse.getData().getQueue_info());
                }
            }
        }));
    }

    /**
     * Also records productCode as the current serviceTag. The vip argument given to
     * FloatingService always comes from UserState authority as "1" or "0".
     */
    private void sendFloatingCommand(int type, String indexInQueue, String vipType, String productCode) {
        this.serviceTag = productCode;
        FloatingService.startFloating(type, indexInQueue, UserState.isHaveAuthority() ? "1" : "0", productCode);
    }


    private void disposeTimers() {
        if (disposables != null) {
            // clear() rather than dispose() keeps the composite usable, so a later
            // startQueuePolling can add new subscriptions.
            disposables.clear();
        }
    }

    /**
     * A null queue_info clears App.bootFlag without changing the inQueue state. An empty index is
     * passed on as "".
     */
    private void applyQueueInfo(QueueInfoRes.QueueInfoResponse queueInfo) {
        if (queueInfo == null) {
            App.bootFlag = false;
            return;
        }
        App.bootFlag = true;
        Logger.logTagged("排队信息","排队数量" + (TextUtils.isEmpty(queueInfo.getIndex()) ? "" : queueInfo.getIndex()));
        setInQueue(true);
        //如果 不存在弹窗 或者   当前页面不是  最初展示弹窗的页面  显示浮窗
        if (!isDialogShowing() || !isSameActivity(ActivityManager2.INSTANCE.currentActivity())) {
            showFloatingBall(TextUtils.isEmpty(queueInfo.getIndex()) ? "" : "" + queueInfo.getIndex(), "" + queueInfo.getVip(), true);
        }
        if (isDialogShowing()) {
            updateQueueIndex(TextUtils.isEmpty(queueInfo.getIndex()) ? "" : "" + queueInfo.getIndex());
            setQueueAssist(queueInfo.getQueue_assist() == 1);
        }
    }

    private void scheduleClose() {
        Logger.logTagged("排队信息","延迟10秒关闭排队服务");
        // The timer is held in disposables, so a stopQueue that runs first also cancels this
        // delayed close.
        disposables.add(Observable.timer(10L, TimeUnit.SECONDS).compose(RxUtils.ioToMain()).subscribe(this::closeQueueService));
    }

    /**
     * Only a response with non-null data opens the dialog; with null data, nothing is shown.
     */
    private void loadStatistics() {
        RxUtils.subscribeRequest(IdcSelector.INSTANCE.getBcApi().getStatisticalTotal(), new CommonSubscriber<ApiResponse2<DurationAndBeanRes>>() {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(@NonNull2 ApiResponse2<DurationAndBeanRes> resResponse) {
                if (resResponse.getData() != null) {
                    statistics = resResponse.getData();
                    showQueueDialog(statistics);
                }
            }

        });
    }

    private void createDialog(Activity context) {
        // The dismiss listener is removed before dismissing, so replacing the dialog does not
        // trigger handleDialogAction and its cancel prompt.
        if (isDialogShowing()) {
            queueDialog.setDismissListener(null);
            queueDialog.dismiss();
        }
        queueDialog = new QueueDialog(context);
        queueDialog.setVirtualQueue(virtualQueue, queueListener);
        queueDialog.setProductCode(serviceTag);
        queueDialog.setDismissListener(action -> handleDialogAction(context, action));
    }

    private boolean isDialogShowing() {
        return queueDialog != null && queueDialog.isShowing();
    }

    private void closeQueueService(Long aLong) throws Exception {
        this.stopQueue();
    }

    //排队服务对应的商品保存至本地 info为空时清除
    public void saveProductBean(ServiceInfo info, boolean showOvernight) {
        if (info == null) {
            CloudDataStore.putAppPreference("queueing_service_bean", "");
            return;
        }

        if (getQueuedProducts() != null) {
            return;
        }

        Products products = new Products();
        products.setShowOvernight(showOvernight);
        // A blank product code falls back to "PRODUCT" plus the product id, for example id 7 gives
        // "PRODUCT7".
        products.setProductcode(StringUtils.isBlank(info.getProductcode()) ? "PRODUCT" + info.getProductId() : info.getProductcode());
        products.setName(info.getName());
        products.setInQueue(true);
        if (info.getExtra_configure() != null) {
            products.setExtra_configure(new Products.ExtraConfigureBean(info.getExtra_configure().getTitle_color()));
        }
        products.setPic_service_main(info.getPic_service_main());
        CloudDataStore.putAppPreference("queueing_service_bean", GsonUtils.toJson(products));
        Logger.logTagged("排队信息","saveProductBean " + GsonUtils.toJson(products));
    }

    //排队当前展示是否展开是queueAssist字段
    public void setQueueAssist(boolean queueAssist) {
        this.queueAssist = queueAssist;
        if (isDialogShowing()) {
            queueDialog.setQueueAssist2(queueAssist);
        }
    }

    public void setPendingResume(boolean pendingResume) {
        this.pendingResume = pendingResume;
    }

    /**
     * @param productCode 设置产品码
     */
    public void setServiceTag(String productCode) {
        this.serviceTag = productCode;
    }

    public void refreshQueue() {
        refreshFloating(queueIndex);
        if (isDialogShowing()) {
            queueDialog.notifyQueueUpdate();
        }
    }

    /**
     * Opens the ball at most once per session with the caller's command type and no index.
     * dismissQueue resets floatingOpened.
     */
    public void openFloatingBall(int q) {
        if (!floatingOpened) {
            floatingOpened = true;
            sendFloatingCommand(q, null, null, serviceTag);
        }
    }

    /**
     * Re-enters startQueue with the stored index, assist and vip values; it is a no-op when no
     * session is running.
     */
    public void restartQueue() {
        if (running) {
            startQueue(queueIndex, queueAssist, isVip);
        }
    }

    /**
     * Turns off any virtual session, persists the vip flag for resumeFromPrefs, and defers showing
     * the dialog until loadStatistics returns.
     */
    public void startQueue(String queueIndex, boolean aQueueAssist, boolean isMembership) {
        virtualMode = false;
        CloudDataStore.setVisualQueueStatus(serviceTag, false);
        virtualQueue = null;
        queueListener = null;
        queueAssist = aQueueAssist;
        this.queueIndex = queueIndex;
        isVip = isMembership;
        CloudDataStore.putAppPreference("queue_up_is_vip", isMembership);
        loadStatistics();
    }

    /**
     * Like restartQueue, but it takes the vip flag from preferences instead of the in-memory
     * field.
     */
    public void resumeFromPrefs() {
        boolean isMember = CloudDataStore.readAppPreference("queue_up_is_vip", Boolean.FALSE).booleanValue();
        if (running) {
            startQueue(queueIndex, queueAssist, isMember);
        }
    }

    /** A tap on the queue bubble while the app is in front: fetch the totals and show the queue dialog. */
    public void onFloatingClick() {
        loadStatistics();
    }

    /**
     * The flag is cleared in showQueueDialog, so one pending resume restarts the queue at most
     * once per dialog show.
     */
    public void resumeIfPending() {
        if (pendingResume) {
            restartQueue();
        }
    }

    /**
     * The start index is the virtual number, for example getVirtualNum() of 12 gives "12". vip is
     * forced off and persisted as false.
     */
    public void startVirtualQueue(VirtualQueue virtualQueue, String productCode, QueuePageLayer.OnVirtualQueueListener virtualListener) {
        queueListener = virtualListener;
        this.virtualQueue = virtualQueue;
        serviceTag = productCode;
        virtualMode = true;
        CloudDataStore.setVisualQueueStatus(serviceTag, true);
        queueAssist = false;
        queueIndex = "" + virtualQueue.getVirtualNum();
        isVip = false;
        CloudDataStore.putAppPreference("queue_up_is_vip", Boolean.FALSE);
        loadStatistics();
    }

    /**
     * @描述 判断是否正在排队
     */
    public void checkQueue() {
        // In virtual mode nothing is requested; a listener on the dialog drives the countdown
        // instead. An empty or non-numeric queueIndex starts the count at 1.
        if (virtualMode) {
            if (queueDialog != null) {
                try {
                    remainingNum = TextUtils.isEmpty(queueIndex) ? 1 : Integer.parseInt(queueIndex);
                } catch (Exception exception) {
                    remainingNum = 1;
                }
                queueDialog.setQueuePageListener(virtualQueue -> {
                    String index = (virtualQueue.getVirtualNum()) + "";
                    // A non-positive decrease connects immediately, which also keeps the later
                    // division from dividing by zero.
                    if (virtualQueue.getDecreaseNum() <= 0) {
                        ServiceHelper.getInstance().connect(ActivityLifeCycleManager.getInstance().getCurrentActivity(), serviceTag);
                        return;
                    }
                    remainingNum = remainingNum - virtualQueue.getDecreaseNum();
                    if (remainingNum <= 0) {
                        remainingNum = 0;
                    }
                    // Example: starting at 5 with decrease 2 gives 3, and 3/2 = 1, so the index
                    // updates. On the next step 3 becomes 1, and 1/2 = 0; when queueNum is not
                    // negative, the service connects.
                    int format = remainingNum / virtualQueue.getDecreaseNum();
                    if (format == 0 && format <= virtualQueue.getQueueNum()) {
                        ServiceHelper.getInstance().connect(ActivityLifeCycleManager.getInstance().getCurrentActivity(), serviceTag);
                        return;
                    }
                    QueueInfoRes.QueueInfoResponse response =  new QueueInfoRes.QueueInfoResponse();
                    response.setIndex(index);
                    response.setQueue_assist(0);
                    response.setVip(UserState.isHaveAuthority() ? "1" : "0");
                    applyQueueInfo(response);
                });
            }
            return;
        }

        // A one-shot request to find out whether the user is still queued. Null data counts as
        // queued, which starts polling; a negative answer ends the session.
        disposables.add(RxUtils.subscribeRequest(buildQueueRequest(), new CommonSubscriber<ApiResponse2<QueueInfoRes>>() {

            @Override
            protected void handleApiException(CodedException exception) {
                super.handleApiException(exception);
                App.bootFlag = false;
                Logger.logTagged("排队信息","-handleApiException-> " + exception.getMessage());
            }

            @Override
            protected void handleHttpException(HttpException e) {
                super.handleHttpException(e);
                App.bootFlag = false;
                Logger.logTagged("排队信息","-handleHttpException-> " + e.getMessage());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AnalyticsEvents.buildErrorParams(ResourceUtil.getStringRes(R.string.wait_in_line), "", e.getMessage());
            }

            @Override
            public void onNext(@NotNull ApiResponse2<QueueInfoRes> queueInfoResponse) {
                if (!queueInfoResponse.isError() && (queueInfoResponse.getData() == null || queueInfoResponse.getData().getIn_queue())) {
                    startQueuePolling();
                    applyQueueInfo(queueInfoResponse.getData() == null ? null : queueInfoResponse.getData().getQueue_info());
                } else {
                    Logger.logTagged("排队信息","checkInQueue 不在队列");
                    // virtualMode is static and may be set by startVirtualQueue while this request
                    // is pending. In that case the virtual session is left alone.
                    if (virtualMode) {
                        return;
                    }
                    App.bootFlag = false;
                    setInQueue(false);
                    stopQueue();
                }
            }

        }));
    }

    /**
     * @描述 关闭排队服务
     */
    public void stopQueue() {
        dismissQueue(true);
    }

    /**
     * @描述 dismiss排队
     */
    public void dismissQueue(boolean close) {
        floatingOpened = false;
        if (!running) {
            Logger.logTagged("排队信息","退出悬浮球");
            App.bootFlag = false;
            saveProductBean(null, false);
            FloatingService.stopFloating();
            return;
        }
        if (close) {
            Logger.logTagged("排队信息","关闭排队服务");
            App.bootFlag = false;
            setInQueue(false);
            running = false;
            disposeTimers();
            hideDialog();
            // After onFlash sends 105, the floating service is left running. flashing is then
            // reset for the next session.
            if (!flashing) {
                FloatingService.stopFloating();
            }
            queueDialog = null;
            ActivityManager2.INSTANCE.removeListener(lifecycleCallback);
            lifecycleCallback = null;
            flashing = false;
        } else {
            sendFloatingCommand(103, null, null, serviceTag);
        }
    }

    //本地关闭dialog的专用函数
    public void dismissDialog() {
        if (isDialogShowing()) {
            queueDialog.dismiss();
        }
    }

    public void hideDialog() {
        if (isDialogShowing() && queueDialog != null) {
            queueDialog.dismiss();
        }
    }

    /**
     * Sends 105 only while a session runs, then always stops the queue. The flashing flag makes
     * the following teardown skip stopFloating.
     */
    public void onFlash() {
        Logger.logTagged("排队信息","闪烁了");
        App.bootFlag = false;
        if (running) {
            flashing = true;
            sendFloatingCommand(105, null, null, serviceTag);
        }
        stopQueue();
    }

    /**
     * The API instance is fetched lazily on first use and reused for every later poll.
     */
    public Observable<Response<QueueInfoRes>> buildQueueRequest() {
        if (api == null) {
            api = IdcSelector.INSTANCE.getBcApi();
        }
        return api.queueInfo(PartnerDataManager.buildEncodedPartnerParams());
    }

    /**
     * Reads the product stored by saveProductBean. setInQueue treats a null result as "nothing
     * saved".
     */
    public Products getQueuedProducts() {
        return GsonUtils.fromJson(CloudDataStore.readAppPreference("queueing_service_bean", ""), Products.class);
    }
}
