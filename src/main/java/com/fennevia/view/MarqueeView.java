/*
 * Flipper that cycles short text items, each a TextView showing the text of one
 * GameAccountContract, with in and out animations taken from XML attributes or passed per call.
 * showNotice waits for the first layout, cuts one item's text into chunks that fit the measured
 * width and restarts with those chunks. showNotices replaces the list and restarts directly.
 * restart shows the first item and starts flipping when there are several; after each in-animation
 * ends, the index advances, wrapping to zero, and the next item's view is prepared. Styling is
 * read once in the constructor.
 */
package com.fennevia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.AnimRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fennevia.basemvp.R;

import app.contract.GameAccountContract;
import app.date.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MarqueeView extends ViewFlipper {
    private static final int GRAVITY_START = 0;
    private static final int GRAVITY_CENTER = 1;
    private static final int GRAVITY_END = 2;

    private static final int DIRECTION_BOTTOM = 0;
    private static final int DIRECTION_TOP = 1;
    private static final int DIRECTION_RIGHT = 2;
    private static final int DIRECTION_LEFT = 3;

    //滚动之间的间隔
    private int interval = 3000;
    //动画的执行时间
    private boolean hasAnimDuration = false;
    private int animDuration = 1000;
    //内容文字的大小,sp
    private int textSize = 14;
    //内容文字的颜色
    private int textColor = 0xFFFFFFFF;
    //是否只显示一行
    private boolean singleLine = false;
    //内容文字的对齐方式
    private int gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
    //是否有滚动方向的设置
    private boolean hasDirection = false;
    //滚动方向
    private int direction = DIRECTION_BOTTOM;
    //进入动画
    @AnimRes
    private int inAnim = R.anim.anim_bottom_in;
    //退出动画
    @AnimRes
    private int outAnim = R.anim.anim_top_out;

    //内容
    private List<GameAccountContract> notices = new ArrayList<>();
    //内容项的点击监听事件
    private OnItemClickListener2 onItemClickListener;

    /**
     * Index of the item most recently prepared; it is written into each view's tag, which
     * getPosition reads back.
     */
    private int currentIndex;
    private LoadImgAdapter loadImgAdapter;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    //-----------------------------对外的一些API--------------------------------------
    //获取滚动公告的内容
    public List<GameAccountContract> getNotices() {
        return notices;
    }


    //获取当前滚动公告项的位置索引
    public int getPosition() {
        // Reads the index stored in the shown TextView's tag by createItemView, so at least one
        // item must be displayed.
        return (int) getCurrentView().getTag();
    }

    public void setLoadImgAdaper(LoadImgAdapter loadImgAdapter) {
        this.loadImgAdapter = loadImgAdapter;
    }


    //设置滚动内容
    public void setNotices(List<GameAccountContract> notices) {
        // The list is kept, not copied, so a later showNotice clears and refills the caller's
        // list.
        this.notices = notices;
    }

    //设置点击监听
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //-----------------------------对外的一些API--------------------------------------


    private void splitNotice(GameAccountContract showText, @AnimRes int inAnimAr, @AnimRes int outAnimAr) {
        //根据TextView的宽度截断文字
        int showShowTextLen = showText.getText().length();
        int showViewWidth = DensityUtil.getWidthInSp(getContext(), getWidth());
        // Zero width means layout has not yet sized the view, which is why showNotice defers this
        // call until layout.
        if (showViewWidth == 0)
            throw new RuntimeException("Please set the width of MarqueeView !");
        // Characters per chunk is width divided by textSize. For example, width 100 and textSize
        // 14 give 7, so a 20-character text yields 20 / 7 = 2 full chunks plus a remainder of 6.
        // That makes three chunks covering [0,7), [7,14) and [14,20).
        int showSchoolNum = showViewWidth / textSize;
        List<GameAccountContract> showTexts = new ArrayList<>();
        if (showShowTextLen <= showSchoolNum) {
            showTexts.add(showText);
        } else {

            int mod = showShowTextLen % showSchoolNum;
            int outNum = showShowTextLen / showSchoolNum;
            int showTime = outNum + (mod == 0 ? 0 : 1);
            for (int t = 0; t < showTime; t++) {
                int start = t * showSchoolNum;
                int end = (t + 1) * showSchoolNum;
                if (end >= showShowTextLen) {
                    end = showShowTextLen;
                }
                // Each chunk keeps the original item's extra value.
                GameAccountContract GameAccountContract = new GameAccountContract(showText.getText().substring(start, end), showText.getExtra());
                showTexts.add(GameAccountContract);
            }

        }
        if (notices == null) {
            notices = new ArrayList<>();
        }
        // Clears the same list object held in notices, then fills it with the chunks, so only the
        // split item remains.
        notices.clear();
        notices.addAll(showTexts);


        postRestart(inAnimAr, outAnimAr);
    }

    private void postRestart(@AnimRes int inAnimAr, @AnimRes int outAnimAr) {
        // Posted to the view's message queue, so the views are rebuilt on the main thread after
        // the current call returns.
        post(new Runnable() {
            @Override
            public void run() {
                restart(inAnimAr, outAnimAr);
            }
        });
    }

    //重新开始显示
    private void restart(@AnimRes int inAnimAr, @AnimRes int outAnimAr) {
        // Drops old children and animations. notices must hold at least one item, which both
        // callers ensure.
        removeAllViews();
        clearAnimation();
        currentIndex = 0;
        addView(createItemView(notices.get(currentIndex)));
        // With a single item nothing flips, so this call sets no animations and the item stays
        // still.
        if (notices.size() > 1) {
            setAnimations(inAnimAr, outAnimAr);
            startFlipping();
        } else {
            stopFlipping();
        }

        if (getInAnimation() != null) {
            getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Advancing and preparing the next view when an in-animation ends keeps a
                    // child ready for the following flip.
                    currentIndex++;
                    if (currentIndex >= notices.size()) {
                        currentIndex = 0;
                    }
                    View itemView = createItemView(notices.get(currentIndex));
                    // A view reused from the existing children already has a parent and is not
                    // added again.
                    if (itemView.getParent() == null) {
                        addView(itemView);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }


    //获取自定义属性的值
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle, defStyleAttr, 0);
        interval = ta.getInteger(R.styleable.MarqueeViewStyle_mvInterval, interval);
        // Durations are overridden only when the attribute is present; otherwise the animation
        // resources keep their own.
        hasAnimDuration = ta.hasValue(R.styleable.MarqueeViewStyle_mvAnimDuration);
        animDuration = ta.getInteger(R.styleable.MarqueeViewStyle_mvAnimDuration, animDuration);
        singleLine = ta.getBoolean(R.styleable.MarqueeViewStyle_mvSingleLine, false);
        if (ta.hasValue(R.styleable.MarqueeViewStyle_mvTextSize)) {
            // The dimension comes back in pixels and is converted to sp, which
            // TextView.setTextSize reads; splitNotice also divides the width by this value.
            textSize = (int) ta.getDimension(R.styleable.MarqueeViewStyle_mvTextSize, textSize);
            int textSizePX = textSize;
            textSize = DensityUtil.pxToSp(context, textSizePX);
        }
        textColor = ta.getColor(R.styleable.MarqueeViewStyle_mvTextColor, textColor);
        // Unknown values leave the default left alignment.
        int gravityType = ta.getInt(R.styleable.MarqueeViewStyle_mvGravity, GRAVITY_START);
        switch (gravityType) {
            case GRAVITY_START:
                gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                break;
            case GRAVITY_CENTER:
                gravity = Gravity.CENTER;
                break;
            case GRAVITY_END:
                gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                break;
        }

        hasDirection = ta.hasValue(R.styleable.MarqueeViewStyle_mvDirection);
        direction = ta.getInt(R.styleable.MarqueeViewStyle_mvDirection, direction);
        // Without the attribute, items enter from the bottom and leave through the top, the same
        // pair as DIRECTION_BOTTOM; an unknown value also keeps that pair.
        if (hasDirection) {
            switch (direction) {
                case DIRECTION_BOTTOM:
                    inAnim = R.anim.anim_bottom_in;
                    outAnim = R.anim.anim_top_out;
                    break;
                case DIRECTION_TOP:
                    inAnim = R.anim.anim_top_in;
                    outAnim = R.anim.anim_bottom_out;
                    break;
                case DIRECTION_RIGHT:
                    inAnim = R.anim.anim_right_in;
                    outAnim = R.anim.anim_left_out;
                    break;
                case DIRECTION_LEFT:
                    inAnim = R.anim.anim_left_in;
                    outAnim = R.anim.anim_right_out;
                    break;
            }
        } else {
            inAnim = R.anim.anim_bottom_in;
            outAnim = R.anim.anim_top_out;
        }
        ta.recycle();
        setFlipInterval(interval);
    }

    //设置显示的内容
    private TextView createItemView(GameAccountContract GameAccountContract) {
        // Reuses the child after the displayed one, modulo 3, when it exists, and that child keeps
        // its earlier styling. Only a newly created TextView gets the gravity, color, size and
        // single-line settings.
        TextView tv = (TextView) getChildAt((getDisplayedChild() + 1) % 3);
        if (tv == null) {
            tv = new TextView(getContext());
            tv.setGravity(gravity);
            tv.setTextColor(textColor);
            tv.setTextSize(textSize);
            tv.setSingleLine(singleLine);
        }
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(getPosition(), (TextView) view);
                }
            }
        });
        tv.setText(GameAccountContract.getText());
        // The tag stores the item index that getPosition reads back in the click listener.
        tv.setTag(currentIndex);

        if (loadImgAdapter != null) {
            // Runs after the text and tag are set, so the adapter can add to or override them.
            loadImgAdapter.bindItem(tv, GameAccountContract);
        }

        return tv;
    }

    //设置动画
    private void setAnimations(@AnimRes int inAnimAr, @AnimRes int outAnimAr) {
        //设置进入动画
        Animation inAnim = AnimationUtils.loadAnimation(getContext(), inAnimAr);
        if (hasAnimDuration) inAnim.setDuration(animDuration);
        setInAnimation(inAnim);
        //设置退出动画
        Animation outAnim = AnimationUtils.loadAnimation(getContext(), outAnimAr);
        if (hasAnimDuration) outAnim.setDuration(animDuration);
        setOutAnimation(outAnim);
    }

    public void showNotice(GameAccountContract showText) {
        showNotice(showText, inAnim, outAnim);
    }

    public void showNotice(final GameAccountContract showText, @AnimRes final int inAnimAr, @AnimRes final int outAnimAr) {

        // Null or empty text is ignored and leaves the current items in place.
        if (showText == null || TextUtils.isEmpty(showText.getText())) {
            return;
        }
        // Waits for the next global layout so getWidth is non-zero when splitNotice runs. The
        // listener removes itself, so the split happens once. Before JELLY_BEAN only the older
        // removal method exists.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                splitNotice(showText, inAnimAr, outAnimAr);
            }
        });
    }

    public void showNotices(List<GameAccountContract> showTexts) {
        showNotices(showTexts, inAnim, outAnim);
    }

    public void showNotices(List<GameAccountContract> showTexts, @AnimRes int inAnimAr, @AnimRes int outAnimAr) {
        // A null or empty list is ignored, so restart never gets an empty list from here.
        if (showTexts == null || showTexts.size() == 0) {
            return;
        }
        this.setNotices(showTexts);
        postRestart(inAnimAr, outAnimAr);
    }

    /**
     * Item的点击事件监听器
     */
    public interface OnItemClickListener2 {
        void onItemClick(int position, TextView textView);
    }

    public interface LoadImgAdapter {
        void bindItem(TextView itemView, GameAccountContract GameAccountContract);
    }
}
