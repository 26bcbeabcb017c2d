/*
 * Variant of RefreshView that inflates widget_refresh_view into itself and drives an arrow
 * ImageView and a status TextView from the parent's text hooks. During a pull, the arrow flips up
 * when the ratio reaches 1 and back down when it drops again. During a refresh it spins, and the
 * result shows a success or failure icon. The constructor that takes a divider color reserves a 1
 * px top padding and draws a line of that color there.
 */
package com.fennevia.view.bounceview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevia.basemvp.R;

/**
 *  <b>扩展刷新视图</b></BR>
 *
 *  */

public class RefreshViewEx extends RefreshView {
    ImageView arrowImage;
    TextView statusText;
    Animation arrowUpAnim;
    Animation arrowDownAnim;
    Animation loadingAnim;

    /**
     * arrowReset is set by showRefreshingText and cleared once a pull reaches ratio 1. While it is
     * set, a drop below 1 clears flipped without playing arrowDownAnim.
     */
    boolean flipped = false;
    boolean arrowReset = true;
    /**
     * Opaque white is treated as no divider, so onDraw skips the line.
     */
    int dividerColor = 0xffffffff;
    Paint dividerPaint = new Paint();

    public RefreshViewEx(BounceLayout layout, RefreshViewEx.RefreshListener listener) {
        super(layout, listener);
        // Private methods are not overridden, so RefreshView's initViews runs inside super(...)
        // and this class's initViews runs afterwards.
        initViews();
    }
    public RefreshViewEx(BounceLayout layout, int dividerColor, RefreshViewEx.RefreshListener listener) {
        super(layout, listener);

        initViews();
        this.dividerColor = dividerColor;
        // RefreshView collapses to its padding top, so the header stays 1 px tall and the divider
        // stays visible.
        setPadding(0, 1, 0, 0);
        // Without this, the FrameLayout would skip onDraw and the divider would not be drawn.
        setWillNotDraw(false);
    }

    public RefreshViewEx(Context context, AttributeSet attrs) {
        super(context,attrs);
        initViews();
    }

    public RefreshViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        initViews();
    }

    private void initViews() {
        // Inflated views pass through RefreshView.addView, which removes the default TextView and
        // makes the added view contentView.
        FrameLayout.inflate(getContext(), R.layout.widget_refresh_view, this);
        arrowImage = (ImageView)findViewById(R.id.iv_image);
        statusText = (TextView)findViewById(R.id.tv_text);

        // Spins endlessly around the image centre, one turn per second at constant speed, until
        // clearAnimation.
        loadingAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnim.setDuration(1000);
        loadingAnim.setInterpolator(new LinearInterpolator());
        loadingAnim.setRepeatCount(Animation.INFINITE);

        arrowUpAnim = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Fill-after keeps the arrow pointing up after the flip ends.
        arrowUpAnim.setFillAfter(true);
        arrowUpAnim.setDuration(300);
        arrowDownAnim = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        arrowDownAnim.setFillAfter(true);
        arrowDownAnim.setDuration(300);
    }

    @Override
    protected void setResultText(boolean success) {
        arrowImage.setImageResource(success ? R.mipmap.x_load_success : R.mipmap.x_load_failed);
        statusText.setText(success ? "加载成功" : "加载失败");
        // restore
        arrowImage.clearAnimation();
    }

    @Override
    protected void updateStatusText(int distance, float ratio) {
        if( ratio == 1.f ) {
            arrowReset = false;
        }
        // The image is set on every step because the refresh and result states replace it with
        // other icons.
        arrowImage.setImageResource(R.mipmap.x_load_arrow);
        statusText.setText(ratio == 1.f ? "释放立即刷新" : "下拉刷新");
        // flip
        if( !flipped ) {
            // The flip animations play only when the ratio crosses 1, not on every pull step.
            if( ratio == 1.f ) {
                arrowImage.startAnimation(arrowUpAnim);
                flipped = true;
            }
        }else {
            if( ratio != 1.f ) {
                if( !arrowReset ) {
                    arrowImage.startAnimation(arrowDownAnim);
                }
                flipped = false;
            }
        }
    }

    @Override
    protected void showRefreshingText() {
        arrowImage.setImageResource(R.mipmap.x_loading);
        statusText.setText("正在刷新...");
        arrowImage.startAnimation(loadingAnim);
        arrowReset = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if( dividerColor != 0xffffffff ) {
            dividerPaint.setColor(dividerColor);
            // A 1 px line across the top row reserved by the padding.
            canvas.drawRect(0, 0, canvas.getWidth(), 1, dividerPaint);
        }
    }

}
