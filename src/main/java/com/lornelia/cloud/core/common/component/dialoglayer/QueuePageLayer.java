package com.lornelia.cloud.core.common.component.dialoglayer;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.lornelia.cloud.R;
import com.lornelia.cloud.api.connection.ConnectionHelper;
import com.lornelia.cloud.app.queuefloating.QueueFloatingManager;
import com.lornelia.cloud.app.testserver.bean.SelectedIdcData;
import com.lornelia.cloud.bean.BannerInfo;
import com.lornelia.cloud.bean.VirtualQueue;
import com.lornelia.cloud.core.common.Toaster;
import com.lornelia.cloud.util.ApiClient;
import com.lornelia.cloud.util.LoginStateHolder;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.SpUtils;
import com.lornelia.cloud.util.common.DateUtils;
import com.lornelia.cloud.wiget.view.FontTagHandler;
import com.lornelia.gamestream.core.widget.marquee.MarqueeFactory;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 排队等候布局
 */

public class QueuePageLayer extends LinearLayout implements View.OnClickListener {

    private ImageView closeButton;
    private TextView queueNumberText;
    private RelativeLayout rechargeLayout;
    private RelativeLayout freeRechargeLayout;
    private TextView cancelQueueText;
    private ImageView queueAssistImage;
    private OnQueuePageEventListener listener;
    private TextView rechargeQueueHint;
    private TextView cardRechargeQueueHint;
    private VirtualQueue virtualQueue;

    public interface OnQueuePageEventListener {

        void onCloseClick(String typeName);

        void onRechargeClick();

        void onRechargeTextClick();

        void onFreeRechargeClick();

        void onAssistClick();

        void onCancelClick();

        void onOpenNowClick();
    }

    public QueuePageLayer(Context context) {
        super(context);
        initView(context);
    }

    public QueuePageLayer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QueuePageLayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * mContext and the main-looper handler are set first because the timers, loadQueueImage and
     * refreshRechargeText depend on them.
     */
    private void initView(Context context) {
        this.mContext =context;
        if(handler==null)
            handler = new Handler(Looper.getMainLooper());
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_duration_queue_up, this);
        closeButton = findViewById(R.id.iv_close_queue_page);
        titleText = findViewById(R.id.tv_title);
        queueNumberText = findViewById(R.id.tv_number_of_queues);
        rechargeQueueHint = findViewById(R.id.tv_queue_page_recharge_queue_hint);
        cardRechargeQueueHint = findViewById(R.id.tv_seconds_into_card_recharge_queue_hint);
        rechargeLayout = findViewById(R.id.rl_queue_page_recharge);
        freeRechargeLayout = findViewById(R.id.rl_queue_free_recharge);
        cancelQueueText = findViewById(R.id.tv_queue_page_cancel_queue);
        queueAssistImage = findViewById(R.id.tv_auxiliary_queue);
        durationText = findViewById(R.id.queue_page_tv_duration);
        beanText = findViewById(R.id.queue_page_tv_bean);
        rechargeText = findViewById(R.id.queue_page_tv_recharge);
        openNowText = findViewById(R.id.dialog_duration_queue_up_tv_siv_float);
        queuePageImage = findViewById(R.id.iv_queue_page_img);

        closeButton.setOnClickListener(this);
        rechargeLayout.setOnClickListener(this);
        freeRechargeLayout.setOnClickListener(this);
        cancelQueueText.setOnClickListener(this);
        queueAssistImage.setOnClickListener(this);
        rechargeText.setOnClickListener(this);
        openNowText.setOnClickListener(this);
        setupAlphaAnimator();

    }

    int displayedQueueNum = 0;
    /**
     * The shown position never increases while it is positive. For example, shown 12 with new
     * value 15 stays 12, and new value 8 shows 8. The first value after 0 is always taken.
     */
    private void setQueueNumStr(int queueNum) {
        //如果当前显示的值比要设置的值小，则使用当前显示的值
        displayedQueueNum = queueNum > displayedQueueNum && displayedQueueNum > 0 ? displayedQueueNum : queueNum;

        queueNumberText.setText(Html.fromHtml("<b>" + "第<myfont size=44px;>" + displayedQueueNum + "</myfont>位" + "</b>", null, new FontTagHandler("myfont")));
    }

    private TextView durationText;
    private TextView beanText;
    TextView openNowText;
    TextView rechargeText;
    ImageView queuePageImage;
    private TextView titleText;

    public ImageView getmIvAuxiliaryQueue() {
        return queueAssistImage;
    }

    ValueAnimator alphaAnimator = null;
    boolean started = false;
    /**
     * Pulses the image alpha between 0.2 and 0.5 over 1.8s, reversing forever until
     * stopQueueTimers. The animator is reused, but each call adds another update listener.
     */
    public void setupAlphaAnimator(){
        if(alphaAnimator == null){
            alphaAnimator = ValueAnimator.ofFloat(0.2F,0.5f);
        }
        alphaAnimator.setTarget(queuePageImage);
        alphaAnimator.setDuration(1800);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.setRepeatMode(ValueAnimator.REVERSE);
        alphaAnimator.setInterpolator(new DecelerateInterpolator());
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                queuePageImage.setAlpha(value);
            }
        });
    }

    public void loadQueueImage(){
        Glide.with(mContext).load(SpUtils.readAppPreference("queue_main_img","")).into(queuePageImage);
    }

    /**
     * Toggles assist only when an IDC is selected and syncs the floating wheel with the new state;
     * otherwise it shows errorMessage.
     */
    public void handleAssistAction(Context mContext, boolean selectedIdc, String errorMessage){
        if (selectedIdc) {
            queueAssistImage.setSelected(!queueAssistImage.isSelected());
            // 更新悬浮轮盘排队辅助状态
            QueueFloatingManager.getInstance().setQueueAssist(queueAssistImage.isSelected());

            HashMap<String, Object> param = new HashMap<>(1);
            param.put("setting_queue_assist_action", !queueAssistImage.isSelected()?"1":"0");
        } else {
            Toaster.show(errorMessage,mContext);
        }
    }

    Context mContext;
    Handler handler;

    /**
     * Clicks are dropped until a listener is set. Close passes the current queue text, not a type
     * name.
     */
    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v.equals(closeButton)) {
            listener.onCloseClick(queueNumberText.getText().toString());
        } else if (v.equals(rechargeLayout)) {
            listener.onRechargeClick();
        }  else if (v.equals(queueAssistImage)) {
            listener.onAssistClick();
        } else if (v.equals(cancelQueueText)) {
            listener.onCancelClick();
        } else if (v.equals(rechargeText)) {
            listener.onRechargeTextClick();
        } else if (v.equals(openNowText)) {
            listener.onOpenNowClick();
        } else if (v.equals(freeRechargeLayout)){
            listener.onFreeRechargeClick();
        }
    }

    public void refreshRechargeText() {
        if (ConnectionHelper.Companion.isFloatWindowOpened(mContext)) {
            openNowText.setText(ResourceUtil.getStringRes(R.string.already_opened));
        } else {
            openNowText.setText(ResourceUtil.getStringRes(R.string.action_open_now));
        }
    }

    SelectedIdcData selectedIdc;

    /**
     * The selected IDC is read from preferences once and then cached. Without one, no request is
     * made. The queue is stored first so its decrease interval is set before the number is shown.
     */
    public void requestQueue(OnVirtualQueueLoadedListener loadedListener){
        if(selectedIdc==null)
            selectedIdc = SpUtils.getSerializedObject(mContext, "key_idc_id", SelectedIdcData.class);


        if(selectedIdc!=null)
        ApiClient.queryVirtualQueue(productCode, selectedIdc.getSelect_idc(), selectedIdc.getResid(), new Function1<VirtualQueue, Unit>() {
            @Override
            public Unit invoke(VirtualQueue virtualQueue) {
                if(virtualQueue!=null){
                    setmVirtualQueue(virtualQueue);
                    setQueueNumber(virtualQueue.getVirtualNum() + "");

                    if(loadedListener!=null)
                        loadedListener.onVirtualQueueLoaded(virtualQueue);
                }
                return null;
            }
        });
    }

    public interface OnVirtualQueueLoadedListener{
        void onVirtualQueueLoaded(VirtualQueue queue);

    }

    /**
     * Reschedules itself every refreshIntervalMs (60s), so it keeps polling until removed.
     */
    Runnable refreshTask = new Runnable(){

        @Override
        public void run() {
            requestQueue(null);

            handler.postDelayed(this,refreshIntervalMs);
        }
    };
    public static final float SCALE_MIN = 0.4F;
    public static final float SCALE_MAX = 0.6F;

    /**
     * Counts down by getDecreaseNum() every decreaseIntervalMs, never below 0. Once the remainder
     * is under one step the division gives 0 and the queue ends. For example, with decrease 3: 5
     * goes to 2, and 2/3 = 0.
     */
    Runnable decreaseQueueTask = new Runnable() {
        @Override
        public void run() {
            if(QueuePageLayer.this.virtualQueue!=null&&virtualQueue.getDecreaseNum()>0) {
                remainingQueueNum -= virtualQueue.getDecreaseNum();
                if (remainingQueueNum <= 0)
                    remainingQueueNum = 0;
                int queueNum = remainingQueueNum / virtualQueue.getDecreaseNum();

                if (queueNum == 0 && queueNum <= virtualQueue.getQueueNum()) {
                    if (QueuePageLayer.this.virtualQueueListener != null)
                        virtualQueueListener.onQueueFinished();
                    handler.removeCallbacks(this);
                    return;
                }

                setQueueNumStr(remainingQueueNum);
                handler.postDelayed(this, decreaseIntervalMs);
            }else{
                if (QueuePageLayer.this.virtualQueueListener != null)
                    virtualQueueListener.onQueueFinished();
                handler.removeCallbacks(this);

            }
        }
    };

    /**
     * Timers run only in virtual mode; otherwise any pending ones are removed. Calling this again
     * while running posts the tasks a second time.
     */
    public void startQueueTimers(){
        if(QueueFloatingManager.virtualMode) {
            handler.postDelayed(decreaseQueueTask, decreaseIntervalMs);
            handler.postDelayed(refreshTask, refreshIntervalMs);
        }else{
            handler.removeCallbacks(refreshTask);
            handler.removeCallbacks(decreaseQueueTask);
        }

        // The animator is started through the main-looper handler so it always runs on the main
        // thread.
        if(alphaAnimator!=null)
            handler.post(new Runnable(){
                @Override
                public void run() {
                    alphaAnimator.start();
                }
            });
    }

    /**
     * The animator is stopped on the main thread, matching how it was started.
     */
    public void stopQueueTimers(){
        handler.removeCallbacks(refreshTask);
        handler.removeCallbacks(decreaseQueueTask);
        if(alphaAnimator!=null)
            handler.post(new Runnable(){
                @Override
                public void run() {
                    if(alphaAnimator.isRunning())
                        alphaAnimator.end();

                    alphaAnimator.cancel();
                }
            });
    }


    public void setBean(int bean) {
        // Zero or negative beans hide the label.
        if (bean <= 0) {
            beanText.setVisibility(GONE);
        } else {
            beanText.setText("云豆：" + bean);
            beanText.setVisibility(VISIBLE);
        }
    }

    @SuppressLint("SetTextI18n")
    public void setDuration(int duration) {
        durationText.setText("时长：" + DateUtils.formatMinutes((double) duration));
    }

    public void setOnQueuePageEventListener(OnQueuePageEventListener listener) {
        this.listener = listener;
    }

    public void setQueueAssist(boolean isEnabled) {
        queueAssistImage.setSelected(isEnabled);
    }

    /**
     * An empty, non-numeric or non-positive input becomes 1.
     */
    public void setQueueNumber(String queueNumberStr) {
        try {
            remainingQueueNum = TextUtils.isEmpty(queueNumberStr) ? 1 : Integer.parseInt(queueNumberStr);
        }catch (Exception e){
            remainingQueueNum = 1;
        }
        remainingQueueNum =  remainingQueueNum>0?remainingQueueNum :1;
        setQueueNumStr(remainingQueueNum);
    }

    public void setQueueOrFreeQueueVis(boolean isEnhance) {
        // Depends only on login authority; isEnhance is not read.
        if (LoginStateHolder.isHaveAuthority()) {
            rechargeLayout.setVisibility(GONE);
            rechargeQueueHint.setVisibility(VISIBLE);
            titleText.setText("会员队列");
        } else {
            rechargeLayout.setVisibility(VISIBLE);
            rechargeQueueHint.setVisibility(GONE);
        }
    }

    public void setSecondsIntoRechargeVis(int queueType) {
        // Type 1 hides both recharge options and shows the card hint. Any other value shows
        // recharge. The free-recharge option is always hidden.
        if (queueType == 1) {
            rechargeLayout.setVisibility(GONE);
            freeRechargeLayout.setVisibility(GONE);
            cardRechargeQueueHint.setVisibility(VISIBLE);
            titleText.setText("加速卡队列");
        } else {
            rechargeLayout.setVisibility(VISIBLE);
            freeRechargeLayout.setVisibility(GONE);
            cardRechargeQueueHint.setVisibility(GONE);
        }
    }

    private OnVirtualQueueListener virtualQueueListener;

    public void setmOnVirtualQueueListener(OnVirtualQueueListener listener){
        virtualQueueListener = listener;
    }

    private int remainingQueueNum = 0;
    private long decreaseIntervalMs = 0;
    long refreshIntervalMs = 1000*60;
    public void setmVirtualQueue(VirtualQueue queue){
        if(queue==null)
            return;
        virtualQueue = queue;
        // Seconds to milliseconds, for example 5 gives 5000 ms. This must be set before
        // startQueueTimers uses it.
        decreaseIntervalMs = queue.getSecondNum()*1000;
    }

    public void setmProductCode(String productCode){
        this.productCode = productCode;
    }
    private String productCode;
    private MarqueeFactory<LinearLayout, BannerInfo.BannerInfoDetial> marqueeFactory;

    public interface OnVirtualQueueListener{
        void onQueueFinished();
    }
}
