/*
 * Draws a horizontally scrolling marquee showing one text entry at a time, with an optional icon
 * to its left, over a rounded background. Each onDraw shifts the entry left by scrollSpeed and
 * invalidates again for the next frame. Entries arrive through setNewMarqueeData: the first batch
 * is shown at once, and later batches wait in pendingItems until the current list has scrolled
 * through, when onDraw swaps them in through setMarqueeData. Icons load asynchronously into
 * bitmapCache. onMeasure recomputes all geometry and moves the text back to the right edge, so any
 * setter that calls requestLayout restarts the current entry.
 */
package com.lornelia.gamestream.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.lornelia.gamestream.core.io.sessionapp.GetMerryGoRoundRes;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.loader.IDLImageCallback;
import com.lornelia.gamestream.core.utils.GSLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 站内信自定义滚动条
 */

public class CustomMarqueTextView extends View {

    /**
     * Pixel width of currentText, set in onMeasure; an entry is finished once scrollX drops below
     * -textWidth.
     */
    private float textWidth;
    // 负责绘制文本
    private Paint textPaint;
    // 文本要显示在的当前X坐标
    private float scrollX;
    private String currentText;
    /**
     * Set in onMeasure to paddingTop plus the ascent's magnitude; the icon is centred on it, and
     * the baseline and background bottom derive from it.
     */
    private float centerY;
    // 文本移动速度倍数
    private float scrollSpeed = 3;
    // 视图测量长宽
    private int measuredWidth, measuredHeight;
    // 文本默认大小
    private float textSize = 37;
    // 文本默认颜色
    private int textColor = Color.BLACK;
    // 文本播放次数
    private int loopCount = 0;
    // 图标相对文本起点的左偏移
    private float iconOffsetX;


    // 文字背景画笔
    private Paint backgroundPaint;
    private float horizontalPadding;
    private float backgroundTop;
    private RectF backgroundRect;
    private float cornerRadiusX;
    private float cornerRadiusY;

    /**
     * Index into both textInfos and iconUrls, which setMarqueeData fills in parallel with one
     * element per item.
     */
    private int currentIndex = 0;
    // 图标地址
    private List<String> iconUrls;
    // 图片缓存
    private Map<String, Bitmap> bitmapCache;
    // 文字
    private List<String> textInfos;
    private int iconWidth;
    private int iconHeight;
    // 是否开启滚动效果
    private boolean scrollEnabled = true;
    private Bitmap currentBitmap;
    private float textBaselineY;
    // 新数据集合，如果当前列表滚动完就将该集合的数据赋值给列表，如果当前列表没有滚完，新数据将添加到该列表继续集合中
    private List<GetMerryGoRoundRes.GMGRItem> pendingItems;
    // 是否可以直接使用新数据
    private boolean readyForNewData = true;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public CustomMarqueTextView(Context context) {
        super(context);
        initialize();
    }

    public CustomMarqueTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public CustomMarqueTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * 重新放置位置并重绘，循环次数未使用
     *
     * @param loopCount
     */
    public void setmMarqueeRepeateLimit(int loopCount) {
        // 重新放置位置
        requestLayout();
        invalidate();
    }

    /**
     * 设置文本大小
     *
     * @param textSize
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(this.textSize);
        loopCount = 0;
        // Icon side is 2.2 times the text size, e.g. 37 gives 81 px; onMeasure recomputes the same
        // value.
        iconWidth = iconHeight = (int) (this.textSize * 2.2f);
        // 重新放置位置
        requestLayout();
        invalidate();
    }

    /**
     * 设置文本颜色
     *
     * @param textColor
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(this.textColor);
        invalidate();
    }

    /**
     * 设置文字
     */
    public void setText(String text) {
        this.currentText = text;
        // Null or empty input becomes "", so measureText gets a non-null string and onDraw draws
        // nothing.
        if (TextUtils.isEmpty(text)) this.currentText = "";

        // Replaces any loaded list with this single entry; iconUrls and bitmapCache are left as
        // they are.
        textInfos.clear();
        textInfos.add(0, this.currentText);
        // 重新放置位置
        requestLayout();
        invalidate();
    }

    /**
     * 重新放置位置，间隔时间未使用
     *
     * @param timeSpanLoopCount 间隔时间
     */
    public void setLoopInterval(int timeSpanLoopCount) {
        requestLayout();
    }

    /**
     * 滚动速度
     */
    public void setTextVelocity(int scrollVelocity) {
        this.scrollSpeed = scrollVelocity;
        // 重新放置位置
        requestLayout();
        invalidate();
    }

    /**
     * 设置是否开始滚动效果
     */
    public void setScroll(boolean isScroll) {
        // When false, onDraw still paints at the current position but stops moving, and setting
        // true calls invalidate to restart the frames.
        this.scrollEnabled = isScroll;
        invalidate();
    }

    /**
     * 给定的测量宽度
     *
     * @param widthMeasureSpec
     * @return
     */
    private int measureWidth(int widthMeasureSpec) {
        // EXACTLY keeps the spec size, AT_MOST takes the smaller of spec and desired, and
        // UNSPECIFIED takes desired; e.g. 300 px of text, 10 px padding per side and AT_MOST 250
        // give 250.
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        if (specMode != MeasureSpec.EXACTLY) {
            // 自己测量系统长度，文本长度+左右padding值
            int desiredSize = (int) textPaint.measureText(currentText) + getPaddingLeft() + getPaddingRight();
            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by
                // measureSpec
                specSize = Math.min(desiredSize, specSize);
            } else {
                specSize = desiredSize;
            }
        }
        // 返回测量值
        return specSize;
    }

    /**
     * 设置高度之后的测量
     *
     * @param measureSpec
     * @return
     */
    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode != MeasureSpec.EXACTLY) {
            // Desired height is the text size in pixels plus vertical padding, e.g. 37 with no
            // padding gives 37.
            int desiredSize =
                    (int) this.textPaint.getTextSize() + getPaddingTop()
                            + getPaddingBottom();
            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by
                // measureSpec
                specSize = Math.min(desiredSize, specSize);
            } else {
                specSize = desiredSize;
            }
        }
        return specSize;
    }

    /**
     * 初始化，包括重绘设置
     */
    private void initialize() {
        //初始化信息
        setClickable(false);

        if (TextUtils.isEmpty(currentText)){
            currentText = "";
        }

        // Each constructor runs this before any setter can, and the setters rely on textPaint and
        // the collections created here.
        textPaint = new Paint();
        textPaint.setAntiAlias(true); // 抗锯齿
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);

        //背景
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true); // 抗锯齿
        backgroundPaint.setColor(Color.parseColor("#59000000"));
        iconUrls = new ArrayList<>();
        bitmapCache = new HashMap<>();
        textInfos = new ArrayList<>();
        backgroundRect = new RectF();
        pendingItems = new ArrayList<>();

    }

    /**
     * 重置播放下一条
     */
    private void resetScroll() {
        // Guarded so an empty list keeps the old text; the onMeasure that requestLayout triggers
        // resets scrollX again.
        if (textInfos.size() > 0)
            currentText = textInfos.get(currentIndex);
        // 将X坐标放在View右侧
        scrollX = measuredWidth;

        // 重新放置位置
        requestLayout();
    }

    public void setNewMarqueeData(List<GetMerryGoRoundRes.GMGRItem> items) {
        if (items == null || items.isEmpty()) return;
        // Shown at once only when nothing is queued and no directly set list is still running;
        // otherwise items from successive calls accumulate until onDraw takes them all.
        if (pendingItems.isEmpty() && readyForNewData) {
            setMarqueeData(items);
            // Stays false until onDraw reaches the end of this list, so batches arriving meanwhile
            // are queued.
            readyForNewData = false;
        } else {
            pendingItems.addAll(items);
        }
    }

    private void setMarqueeData(List<GetMerryGoRoundRes.GMGRItem> items) {
        currentIndex = 0;
        iconUrls.clear();

        //先回收
        for (Map.Entry<String, Bitmap> entry : bitmapCache.entrySet()){
            // Old bitmaps are recycled before the cache is cleared; currentBitmap may still point
            // at one, so onDraw checks isRecycled before drawing it.
            Bitmap bitmap = entry.getValue();
            if (bitmap != null && !bitmap.isRecycled()){
                bitmap.recycle();
            }
        }

        currentText = "";
        bitmapCache.clear();
        textInfos.clear();
        int sizes = items == null ? 0 : items.size();
        for (int j = 0; j < sizes; j++) {
            // An item without a URL is keyed by its index, e.g. the third item gets "2"; items
            // sharing a URL share one cache entry.
            iconUrls.add(j, TextUtils.isEmpty(items.get(j).getIcon_url()) ? String.valueOf(j) : items.get(j).getIcon_url());
            textInfos.add(j, items.get(j).getTextInfo());
        }

        int size = iconUrls.size();
        for (int j = 0; j < size; j++) {
            //先初始化map
            bitmapCache.put(iconUrls.get(j), null);
            // The null put just before this makes the cache non-empty, so onDraw looks up the icon
            // at once and draws none until the load stores a bitmap.
            DLImageLoader
                    .getInstance()
                    .loadAsBitmap(getContext(), iconUrls.get(j), iconWidth, iconHeight, new IDLImageCallback() {
                        @Override
                        public void onSuccess(String url, Bitmap resource) {
                            // A zero-sized image is skipped, leaving its entry null.
                            int bWidth = resource.getWidth();
                            int bHeight = resource.getHeight();
                            if (bWidth != 0 && bHeight != 0){
                                //先判断尺寸，有尺寸变换才进行处理
                                if (bWidth == iconWidth && bHeight == iconHeight){
                                    bitmapCache.put(url, resource);
                                    GSLog.info("CMTV " + bWidth + " x " + bHeight + "," + iconWidth + " x " + iconHeight + " -1--mode: " + url);
                                } else {
                                    //缩放不一样，需要调取
                                    float scaleWidth = (float) iconWidth / bWidth;
                                    // Width and height scale independently, so the aspect ratio is
                                    // not kept: a 40 x 20 image scaled to 81 x 81 uses factors
                                    // 2.025 and 4.05.
                                    float scaleHeight = (float) iconHeight / bHeight;
                                    Matrix matrix = new Matrix();
                                    matrix.postScale(scaleWidth, scaleHeight);
                                    // 得到新的图片
                                    Bitmap newBmp = Bitmap.createBitmap(resource, 0, 0, bWidth, bHeight, matrix, true);
                                    bitmapCache.put(url, newBmp);
                                    GSLog.info("CMTV " + iconWidth + " x " + iconHeight + " " + resource.getHeight() + " x " + resource.getWidth() + " -2--mode: " + url);
                                }
                            }
                        }

                        @Override
                        public void onFail(Throwable e) { }

                        @Override
                        public void onSuccess() {

                        }
                    });
        }

        // Shows the first entry; the requestLayout that follows triggers onMeasure, which measures
        // this text and places it at the right edge.
        if (textInfos.size() > 0)
            currentText = textInfos.get(0);


        // 重新放置位置
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(currentText))
            return;

        int end = measuredWidth;
        // Together these conditions hold for every finite scrollX, so end is the text's right
        // edge; e.g. textWidth 300 and scrollX 500 give 800.
        if (scrollX <= 0 || textWidth - scrollX <= 0 || (scrollX > 0 && scrollX <= textWidth)){
            end = (int) (textWidth + scrollX);
        }

        // 有缓存时取当前条目的图标
        if (bitmapCache.size() > 0){
            currentBitmap = bitmapCache.get(iconUrls.get(currentIndex));
        }

        // draw bg
        float left = scrollX - horizontalPadding;
        // The background spans the text plus horizontalPadding on each side, from backgroundTop to
        // centerY plus the unscaled measured height; the icon lies further left, outside it.
        backgroundRect.left = left;
        backgroundRect.top = backgroundTop;
        backgroundRect.right = end + horizontalPadding;
        backgroundRect.bottom = (int) (centerY + measuredHeight);
        canvas.drawRoundRect(backgroundRect, cornerRadiusX, cornerRadiusY, backgroundPaint);

        // 设置文本滚动的X，Y坐标，
        canvas.drawText(currentText, scrollX, textBaselineY, textPaint);

        // draw icon
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            // At text size 37 the icon's right edge sits 97 - 81 = 16 px left of the text, and its
            // centre is on centerY.
            canvas.drawBitmap(currentBitmap, scrollX - iconOffsetX, centerY - currentBitmap.getHeight() / 2, null);
        }

        // Returning here skips the trailing invalidate, so no further frame is requested while
        // scrolling is off.
        if (!scrollEnabled) return;
        scrollX -= scrollSpeed; // 移动位置
        // An entry is done once it has moved its full width past the left edge; e.g. textWidth 300
        // at speed 3 ends after scrollX passes -300.
        if (Math.abs(scrollX) > textWidth && scrollX < 0) {
            // 画完一遍文字了
            ++loopCount;
            ++currentIndex;
            // After the last entry the queued items replace the list, copied into its own lists
            // before the clear. An empty queue leaves currentText "", so the next onDraw returns
            // without invalidating and the animation stops until setNewMarqueeData, now taking the
            // direct path, supplies data.
            if (textInfos.size() > 0 && currentIndex >= (textInfos.size())) {
                setMarqueeData(pendingItems);
                pendingItems.clear();
                readyForNewData = true;
            } else {
                resetScroll();
            }
        }
        // 视图处于活动状态时刷新视图
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This runs on every requestLayout, so each text, data or speed change restarts the scroll
        // at the right edge. scrollX uses measuredWidth from this pass, so it is set after that
        // field is updated below.
        textWidth = textPaint.measureText(currentText);
        GSLog.info("CMTV -onMeasure--> " + textWidth +  " ,mTextStr--> " + currentText + " ," + "bitmap is NULL " + (!bitmapCache.isEmpty() && bitmapCache.get(iconUrls.get(currentIndex)) == null));

        // 摄制Y坐标基准线
        centerY =
                getPaddingTop()
                        + Math.abs(textPaint.ascent());
        // 设置高度宽度
        measuredWidth = measureWidth(widthMeasureSpec);
        measuredHeight = measureHeight(heightMeasureSpec);
        // 将X坐标放在View右侧
        scrollX = getPaddingLeft() + measuredWidth;
        // The view reports 2.2 times the measured height, e.g. 37 gives 81, matching the icon
        // size; the field keeps the unscaled value for the baseline and background.
        setMeasuredDimension(measuredWidth, (int) (1.1f * 2 * measuredHeight));

        iconHeight = iconWidth = (int) (2.2f * textSize);
        cornerRadiusY = cornerRadiusX = textSize / 4f;
        // Integer division: with centerY 34 and measuredHeight 37 the baseline is 34 + 18 = 52.
        textBaselineY = centerY + measuredHeight / 2;
        // At text size 37 these give padding 12, background top 7, corner radius 9.25 and icon
        // offset 97.
        horizontalPadding = (int) (textSize * 0.35);
        backgroundTop = (int) (textSize * 0.2);
        iconOffsetX = (int) (2.2f * textSize * 1.2);
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

}
