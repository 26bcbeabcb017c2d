/*
 * A tappable star rating view. The constructor reads the star images, star count, starting rating,
 * spacing, size and a whole-stars-only flag from styled attributes, then scales every image to one
 * square size. onMeasure sizes the view to a single row of stars, and onDraw paints each star as
 * lit, half or empty from the shared `rating` and `fillType` state. onTouchEvent turns a press
 * position into a new rating and fill type, redraws, and tells the listener the new value.
 */
package com.lornelia.cloud.app.serviceinfo.scorsystem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lornelia.cloud.R;

public class CustomRatingBar extends View {

    /**
     * Defaults to five stars. The styled attribute replaces it at construction, and
     * setStarTotalNum replaces it later; the count also splits the view width into touch slots.
     */
    private int starCount = 5;

    private Bitmap emptyStar;

    private Bitmap fullStar;

    private Bitmap lowStar;//评分低于3时使用的星星图标

    private Bitmap halfStar;//半颗星的图标

    private float rating;//当前的等级，满分为starCount这么多

    /**
     * The larger of the two becomes the side of every scaled square bitmap; when both are zero the
     * bitmaps keep their own size.
     */
    private float starWidth, starHeight;

    private Paint paint;

    private int starSpacing;//星与星之间的间距

    private enum StarFillType {
        FULL, HALF
    }

    /**
     * Decides whether the last lit star is drawn whole or with halfStar; after a touch, HALF means
     * the reported rating is `rating` minus 0.5.
     */
    private StarFillType fillType = StarFillType.FULL;

    private OnStarChangeListener listener;

    private boolean fullOnly;//只允许整颗星

    public interface OnStarChangeListener {
        void onRatingChanged(float rating,int pos);
    }

    public CustomRatingBar(Context context) {
        this(context, null);
    }

    public CustomRatingBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Scales to a size-by-size square with filtering, so a non-square source image is stretched.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int size) {
        return Bitmap.createScaledBitmap(bitmap, size, size, true);
    }

    public CustomRatingBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Values are read by their index in the styleable array, so each index below must match
        // the declared attribute order.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomRatingBar);
        int emptyResId = a.getResourceId(1, 0);
        // The empty and full star images are required; if either is missing, the constructor
        // throws.
        if (emptyResId == 0) {
            throw new IllegalArgumentException(getContext().getString(R.string.view_illagle_set));
        } else {
            emptyStar = BitmapFactory.decodeResource(getResources(), emptyResId);
        }
        int fullResId = a.getResourceId(6, 0);
        if (fullResId == 0) {
            throw new IllegalArgumentException(getContext().getString(R.string.view_illagle_set));
        } else {
            fullStar = BitmapFactory.decodeResource(getResources(), fullResId);
        }
        int lowResId = a.getResourceId(7, 0);
        if (lowResId > 0) {
            lowStar = BitmapFactory.decodeResource(getResources(), lowResId);
        } else {
            lowStar = fullStar;
        }

        int halfResId = a.getResourceId(2, 0);
        if (halfResId > 0) {
            halfStar = BitmapFactory.decodeResource(getResources(), halfResId);
        } else {
            halfStar = fullStar;
        }

        starCount = a.getInt(8, 5);
        rating = a.getFloat(5, 0.0f);
        // A fractional starting value such as 2.5 selects half drawing: stars 0 and 1 are lit,
        // star 2 is half, and the rest are empty.
        if (rating != (int) rating) {
            fillType = StarFillType.HALF;
        }
        starSpacing = (int) a.getDimension(0, 0);
        starWidth = a.getDimension(9, 0);
        starHeight = a.getDimension(3, 0);
        fullOnly = a.getBoolean(4,false);
        a.recycle();

        // onDraw and onMeasure only use emptyStar's dimensions, so all four bitmaps are brought to
        // one size here.
        int size = (int) Math.max(starWidth, starHeight);
        if (size > 0) {
            emptyStar = scaleBitmap(emptyStar, size);
            fullStar = scaleBitmap(fullStar, size);
            lowStar = scaleBitmap(lowStar, size);
            halfStar = scaleBitmap(halfStar, size);
        }

        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < starCount; i++) {
            float x = getPaddingLeft();
            if (i > 0) {
                x = getPaddingLeft() + (emptyStar.getWidth() + starSpacing) * i;
            }

            float y = getPaddingTop();
            // Star i is lit while i < rating, and only the last lit star may be half. With rating
            // 3 and HALF, stars 0 and 1 are whole, star 2 is half, and stars 3 and 4 are empty.
            if (i < rating) {
                // Below 3, lit stars use the low image, which is the full star when no low image
                // was set.
                if (rating<3){
                    if (i < rating - 1) {
                        canvas.drawBitmap(lowStar, x, y, paint);
                    } else {
                        if (fillType == StarFillType.FULL) {
                            canvas.drawBitmap(lowStar, x, y, paint);
                        } else {
                            canvas.drawBitmap(halfStar, x, y, paint);
                        }
                    }
                }else{
                    if (i < rating - 1) {
                        canvas.drawBitmap(fullStar, x, y, paint);
                    } else {
                        if (fillType == StarFillType.FULL) {
                            canvas.drawBitmap(fullStar, x, y, paint);
                        } else {
                            canvas.drawBitmap(halfStar, x, y, paint);
                        }
                    }
                }
            } else {
                canvas.drawBitmap(emptyStar, x, y, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are overridden. For example, 5 stars of 40px with 10px spacing and no
        // padding give a width of 240px; the height is one star plus vertical padding.
        int height = getPaddingTop() + getPaddingBottom() + emptyStar.getHeight();
        int width = getPaddingLeft() + getPaddingRight() + emptyStar.getWidth() * starCount + starSpacing * (starCount - 1);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only presses change the rating; returning true for every event keeps the gesture coming
        // to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                float touchX = event.getX();
                //根据触摸位置来设置新的rating，该值有可能为整数也有可能为半整数
                int itemWidth = getWidth() / starCount;
                // The whole width, padding included, is split into equal slots. With a width of
                // 240 and 5 stars, each slot is 48px: touchX 100 gives pos 3, which is 4px into
                // that slot, less than half of 48, so the result is HALF and the reported rating
                // is 2.5.
                int pos = (int) (touchX / itemWidth + 1);
                if (pos < 0) {
                    pos = 0;
                }
                if (pos > starCount) {
                    pos = starCount;
                }
                float x = touchX - itemWidth * (pos - 1);
                StarFillType newFillType = x > itemWidth * 0.5f ? StarFillType.FULL : StarFillType.HALF;
                if (fullOnly){
                    newFillType = StarFillType.FULL;
                }
                // Pressing the same half of the same star again neither redraws nor notifies the
                // listener.
                if (rating != pos || newFillType != fillType) {
                    rating = pos;
                    fillType = newFillType;

                    invalidate();
                    if (listener != null) {
                        // The index is the zero-based touched star, clamped at 0.
                        int index = (int) (rating-1);
                        if (index<0){
                            index = 0;
                        }
                        listener.onRatingChanged(newFillType == StarFillType.FULL ? rating : rating - 0.5f,index);
                    }
                }
                break;
        }

        return true;
    }

    /** The stars the user has selected (0 until a star is touched). */
    public float getSelectedNum() {
        // After a touch, this is the whole position; a half selection lives only in fillType, so a
        // touch reported as 2.5 still returns 3 here.
        return rating;
    }

    public void setStarChangeListener(OnStarChangeListener listener) {
        this.listener = listener;
    }

    public void setStarTotalNum(int num){
        // Non-positive counts are ignored; a new count affects drawing and touch slots, but only a
        // redraw is requested.
        if (num>0){
            this.starCount = num;
            invalidate();
        }

    }
}
