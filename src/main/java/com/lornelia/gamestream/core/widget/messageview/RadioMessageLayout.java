/*
 * Shows broadcast messages one at a time in a scrolling marquee strip, and queues any that arrive
 * while one is on screen. addMessage makes the strip visible and plays the enter animation, and
 * only when that animation ends is the helper marked showing and the text handed to the marquee.
 * When the scroll finishes or the close button is tapped, the exit animation plays; its end hides
 * the strip and passes the next queued message back to addMessage. Taps on the text go to the
 * RadioCallback as either a link or an ad.
 */
package com.lornelia.gamestream.core.widget.messageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lornelia.gamestream.core.R;

public class RadioMessageLayout extends FrameLayout implements View.OnClickListener {

    private FrameLayout marqueeLayout;
    private MarqueeView marqueeView;
    private View closeButton;

    private RadioMsgHelper msgHelper;
    private RadioMsgHelper.MessagBean currentMessage;
    private RadioCallback radioCallback;

    /** A tap on the broadcast: a link opens in the web view, anything else counts as an ad tap. */
    public interface RadioCallback {
        void onAd(String triggerNumber, String adType, String title);

        void onLink(String title, String url);
    }

    public void setRadioCallback(RadioCallback callback) {
        this.radioCallback = callback;
    }

    /** Queues a broadcast; it scrolls once the ones before it are done. */
    public void showMessage(RadioMsgHelper.MessagBean bean) {
        addMessage(bean);
    }

    public RadioMessageLayout(@NonNull Context context) {
        this(context, null);
    }

    public RadioMessageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioMessageLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates into this view, and the strip starts hidden, so the first addMessage shows its
        // message instead of queuing it.
        LayoutInflater.from(context).inflate(R.layout.dl_view_broadcast_msg, this, true);
        marqueeLayout = findViewById(R.id.marquee_layout);
        marqueeView = findViewById(R.id.marquee_view);
        closeButton = findViewById(R.id.marquee_close);

        marqueeLayout.setVisibility(View.GONE);
        marqueeView.setOnPlayFinishListener(new MarqueeView.OnPlayFinishListener() {
            @Override
            public void onPlayFinish() {
                //滚动完成
                closeMessage();//关闭广播
            }
        });

        closeButton.setOnClickListener(this);
        marqueeView.setOnClickListener(this);
        msgHelper = new RadioMsgHelper();

    }

    @Override
    public void onClick(View v) {
        if (v.equals(closeButton)) {
            closeMessage();
        } else if (v.equals(marqueeView) && radioCallback != null && currentMessage != null
                && currentMessage.getData() instanceof RadioMsgHelper.BaseBean) {
            RadioMsgHelper.BaseBean data = currentMessage.getData();
            String content = data.getContent();
            if (content != null && (content.startsWith("http://") || content.startsWith("https://"))) {
                radioCallback.onLink(data.getTitle(), content);
            } else {
                radioCallback.onAd("", currentMessage.getType(), data.getTitle());
            }
        }
    }

    /**
     * 关闭广播
     */
    private void closeMessage() {
        // Ignores a second close, and also a close during the enter animation, while showing is
        // still false.
        if (!msgHelper.isShowing()) {
            return;
        }

        marqueeView.stopScroll();
        msgHelper.setShowing(false);

        playOutAnimation();//执行广播底层布局退出动画
    }


    Animation inAnimation, outAnimation;

    /**
     * 播放广播底层布局的进入动画
     */
    private void playInAnimation() {
        clearAnimation();
        // Each animation is loaded on first use and then reused, so its listener is attached only
        // once.
        if (inAnimation == null) {
            inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dl_anim_bottom_in);
            inAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    msgHelper.setShowing(true);
                    // The text is read when the animation ends, and an empty string is used if the
                    // message or its data is null.
                    marqueeView.setContent(currentMessage != null && currentMessage.getData() != null ? currentMessage.getData().getContent() : "");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        marqueeLayout.startAnimation(inAnimation);
    }

    /**
     * 播放广播底层布局的退出动画
     */
    private void playOutAnimation() {
        if (outAnimation == null) {
            outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dl_anim_top_out);
            outAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The strip is hidden before the queue is read, because addMessage checks
                    // visibility; otherwise the next message would go straight back into the
                    // queue.
                    marqueeLayout.setVisibility(View.GONE);

                    if (!msgHelper.isQueueEmpty()) {
                        // 取出队列的下一个广播内容
                        RadioMsgHelper.MessagBean bean = msgHelper.getQueueData();
                        if (bean != null) {
                            addMessage(bean);
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        marqueeLayout.startAnimation(outAnimation);
    }

    public void addMessage(RadioMsgHelper.MessagBean bean) {
        // Showing is still false during the in and out animations, but the layout is visible then,
        // so a message added during either animation is queued too.
        if (msgHelper.isShowing() || marqueeLayout.getVisibility() == View.VISIBLE) {
            msgHelper.addQueue(bean);
        } else {
            marqueeLayout.setVisibility(View.VISIBLE);
            currentMessage = bean;
            // 播放广播底层布局的进入动画
            playInAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops queued messages and stops the scroll and the strip animation once the view leaves
        // the window.
        msgHelper.clearQueue();
        marqueeView.stopScroll();
        marqueeLayout.clearAnimation();
    }

}
