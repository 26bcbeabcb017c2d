/*
 * Builds a title bar from a layout inflated into it, with a back button, a title, a right-hand
 * text, and left and right containers, all set up once from XML attributes in the constructor.
 * Children declared inside the bar in XML get TitleLayoutParams. On the first measure pass, their
 * layout_float value moves them into the left or right container, or centers them beside the
 * title. Measuring uses 45dp when the height isn't exact and adds the status bar height, which the
 * constructor also turns into top padding when fits is on. FitsRoot is a separate wrapper that
 * drops the top system inset.
 */
package com.fennevia.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennevia.basemvp.R;

/**
 * 标题栏
 */

public class TitleBar extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "TitleBar";

    /**
     * Clicking it finishes the hosting Activity by default, because the constructor registers the
     * bar itself as its listener; setOnBackClickListener replaces that.
     */
    private TextView backView;

    private TextView titleView;
    /**
     * These receive children floated left or right during the first measure, and views moved by
     * moveView; hideAll and showAll hide and show each container as a whole.
     */
    private LinearLayout leftContainer;
    private LinearLayout rightContainer;

    private TextView rightText;

    /**
     * 子视图浮动位置:左侧容器
     */
    public static final int LAYOUT_LEFT = 0;

    /**
     * Compared with layoutFloat in onMeasure; the literal 1 written by moveView equals this
     * constant.
     */
    public static final int LAYOUT_RIGHT = 1;

    public static final int LAYOUT_CENTER = 2;

    /** 是否显示回退按钮 */
    boolean showBack;

    /** 背景透明度 */
    float backgroundAlpha;

    /** 是否根据状态栏留出空间 */
    private boolean fitsStatusBar;

    /** 是否首次测量 */
    private boolean firstMeasure = true;

    /**
     * 状态栏高度.
     * 各手机屏幕分辨率不同,导致状态栏高度也是不同的.
     */
    private int statusBarHeight;

    /**
     * Inflates widget_titlebar directly into this view, so the back button, title and containers
     * become children of the bar. All attribute handling sits under attrs != null. A bar built
     * from code with no attributes keeps fits false and statusBarHeight 0, and gets no top
     * padding, while its back click still finishes the Activity.
     */
    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //解析标题栏视图布局
        TitleBar.this.inflate(context, R.layout.widget_titlebar , TitleBar.this);
        // 初始化所有UI控件
        backView = (TextView)findViewById(R.id.back);

        titleView = (TextView)findViewById(R.id.title);

        leftContainer = (LinearLayout) findViewById(R.id.title_left);

        rightContainer = (LinearLayout)findViewById(R.id.title_right);

        rightText = (TextView)findViewById(R.id.tv_title_right);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar,defStyle, 0);
            showBack = a.getBoolean(R.styleable.TitleBar_back, false);
            Drawable backIcon = a.getDrawable(R.styleable.TitleBar_backIcon);
            Drawable backBackground = a.getDrawable(R.styleable.TitleBar_backBackground);

            // 返回按钮左右padding,默认为px20
            int backPaddingLeft = a.getDimensionPixelSize(R.styleable.TitleBar_backPaddingLeft,
                    context.getResources().getDimensionPixelSize(R.dimen.px20));
            int backPaddingRight = a.getDimensionPixelSize(R.styleable.TitleBar_backPaddingRight,
                    context.getResources().getDimensionPixelSize(R.dimen.px20));

            // 背景透明度,默认为不透明
            backgroundAlpha = a.getFloat(R.styleable.TitleBar_backgroundAlpha, 1.f);

            // When both title and titleIcon are set, the icon call runs second and clears the
            // text, so only the icon shows.
            String title = a.getString(R.styleable.TitleBar_title);
            Drawable titleIcon = a.getDrawable(R.styleable.TitleBar_titleIcon);

            // 文字大小,默认为px36
            float titleSize = a.getDimensionPixelOffset(R.styleable.TitleBar_titleSize,
                    context.getResources().getDimensionPixelSize(R.dimen.px36));

            // One color, white by default, is used for both the title and the right-hand text.
            int titleColor = a.getColor(R.styleable.TitleBar_titleColor, 0xFFFFFFFF);
            // Defaults to true when attributes exist; the padding it triggers below replaces any
            // top padding given in XML.
            fitsStatusBar = a.getBoolean(R.styleable.TitleBar_fits, true);
            a.recycle();

            // 设置回退按钮显示状态
            setBackVisible(showBack);

            // 回退图标
            setBackIcon(backIcon);

            // 设置回退按钮背景
            setBackBackground(backBackground);

            // 回退按钮的左右内边距
            setBackPadding(backPaddingLeft,backPaddingRight);

            // 设置标题
            setTitle(title);

            // 设置标题图标
            setTitle(titleIcon);

            // 设置标题大小
            setTitleSize(TypedValue.COMPLEX_UNIT_PX, titleSize);

            // 设置标题文字颜色
            setTitleColor(titleColor);
            // 设置右侧文字颜色
            setRightTextColor(titleColor);
            // 设置背景透明度
            setBackgroundAlpha(backgroundAlpha);

            // 根据状态栏高度留出区域
            if (fitsStatusBar){
                // 获取状态栏高度
                statusBarHeight = getStatusBarHeight(context);
                // 顶部内边距为状态栏高度
                this.setPadding(getPaddingLeft(), statusBarHeight,
                        getPaddingRight(), getPaddingBottom());
            }
        }
        //设置回退按钮点击监听
        setOnBackClickListener(TitleBar.this);
    }

    /**
     * Passes R.attr.TitleBarStyle as defStyle, so a theme can supply the attribute defaults.
     */
    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.TitleBarStyle);
    }

    public TitleBar(Context context){
        this(context, null);
    }

    /**
     * 获取状态栏高度
     * @param context 上下文
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        //4.4以下不缓冲状态栏区域
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return result;
        }
        // Looks up the platform's status_bar_height dimension by name; if no resource is found,
        // the id is 0 and the height stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height","dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
    //点击回退按钮,关闭当前界面
       try {
           // Only a context that is itself an Activity is finished; for any other context the
           // click does nothing, and any exception thrown while finishing is dropped.
           if (getContext() instanceof Activity){
               ((Activity)getContext()).finish();
           }
       }catch (Exception e){
       }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
       // The relocation runs once, on the first measure, so layout_float values or moveView marks
       // applied later are not acted on.
       if (firstMeasure) {
           firstMeasure = false;
           //调整布局内容
           for (int i = 0; i < getChildCount(); i++) {
               View child = getChildAt(i);
               // Every direct child must carry TitleLayoutParams or this cast throws; children
               // inflated from XML get them through generateLayoutParams.
               TitleLayoutParams lp = (TitleLayoutParams)child.getLayoutParams();
               if (lp.layoutFloat == LAYOUT_LEFT) {
                   removeView(child);
                   // Removing the child shifts the later children down one index, so i steps back
                   // to visit the child now at the same index.
                   i--;
                   // The child is added with sideParams, the LinearLayout copy of its attributes,
                   // because the container is a LinearLayout.
                   leftContainer.addView(child, lp.sideParams);
               } else if (lp.layoutFloat == LAYOUT_RIGHT) {
                   removeView(child);
                   i--;
                   rightContainer.addView(child, lp.sideParams);
               }
               else if (lp.layoutFloat == LAYOUT_CENTER) {
                   removeView(child);
                   i--;
                   // A centered child reuses its RelativeLayout params with CENTER_IN_PARENT
                   // added, and joins the RelativeLayout that holds the title.
                   lp.addRule(CENTER_IN_PARENT);
                   RelativeLayout p = (RelativeLayout) titleView.getParent();
                   p.addView(child, lp);
               }
           }
       }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Status space is added only when fits is on, matching the top padding set in the
        // constructor.
        int statusHeight = fitsStatusBar ? statusBarHeight : 0;
        //高度不是精确值时默认使用45dp
        int height = heightMode != MeasureSpec.EXACTLY ? dpToPx(45) : heightSize;
        // Example: a non-exact height at density 3 gives dpToPx(45) = 135, plus a 72px status bar,
        // for 207; an exact 200 becomes 272. The original mode is kept in the new spec.
        height += statusHeight;
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, heightMode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Dp to px.
     *
     * @param dp the dp
     * @return the int
     */
    public int dpToPx(int dp) {
        // Adds 0.5 before truncating, to round to the nearest pixel: density 2.75 and 45dp give
        // 123.75 + 0.5 = 124.25, so 124.
        return (int) (getContext().getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    public TextView getRightText() {
        return rightText;
    }

    private void setRightTextColor(@ColorInt int color){
        rightText.setTextColor(color);
    }

    /**
     * Gets the background alpha.
     *
     * @return the background alpha
     */
    public float getBackgroundAlpha() {
        return backgroundAlpha;
    }

    /**
     * Sets the background alpha.
     * 设置背景透明度,0完全透明  1完全显示
     * @param backgroundAlpha the new background alpha
     */
    public void setBackgroundAlpha(float backgroundAlpha) {
        Drawable background = getBackground();
        // Without a background nothing happens, and the value is not even stored. The field takes
        // the value as passed, and only the drawable gets the clamped one.
        if (background != null) {this.backgroundAlpha = backgroundAlpha;
            if (backgroundAlpha > 1) {
                backgroundAlpha = 1;
            } else if (backgroundAlpha < 0) {
                backgroundAlpha = 0;
            }
            // Scales 0..1 to 0..255 with rounding: 0.5 gives 127.5 + 0.5 = 128.
            background.setAlpha((int)(0xFF * backgroundAlpha + 0.5));
        }
    }

    /**
     * Sets the back visible.
     *
     * @param visible the new back visible
     */
    public void setBackVisible(boolean visible) {
        // GONE means the hidden button takes no space in the layout.
        backView.setVisibility((visible) ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the left move to right.
     * 将左侧某个控件移动到右边
     * @param id the new left move to right
     */
    public void setLeftMoveToRight(int id) {
        // Goes through moveView with -1, which for a view in the left container means adding it at
        // the end of the right container.
        moveView(id, -1);
    }

    /**
     * Sets the right text.
     *
     * @param text the new right text
     */
    public void setRightText(String text) {
        // Null or empty text hides the view instead of showing an empty label.
        if (!TextUtils.isEmpty(text)) {
            rightText.setText(text);
            rightText.setVisibility(VISIBLE);
        } else {
            rightText.setVisibility(GONE);
        }
    }

    /**
     * Sets the on back click listener.
     *
     * @param listener the new on back click listener
     */
    public void setOnBackClickListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    /**
     * Sets the title.
     *
     * @param title the new title
     */
    public void setTitle(String title) {
        // A null title is ignored; a non-null one removes any title icon, since the title shows
        // either text or an icon.
        if (title != null) {
            titleView.setText(title);
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * 获取标题
     * @return
     */
    public String getTitle(){
        return titleView.getText().toString();
    }

    /**
     * Sets the title.
     *
     * @param resid the new title
     */
    public void setTitle(Drawable resid) {
        if (resid != null) {
            // Clears the text so the drawable shows alone, on the left of an empty title.
            titleView.setText(null);
            titleView.setCompoundDrawablesWithIntrinsicBounds(resid, null, null, null);
        }
    }

    /**
     * 设置标题返回按钮背景
     * @param resid
     */
    public void setBackBackground(Drawable resid) {
        // A null drawable leaves the current background in place; setBackIcon below likewise
        // ignores null.
        if (resid != null) {backView.setBackgroundDrawable(resid);}
    }

    /**
     * 设置返回图标
     *
     * @param resid the new back icon
     */
    public void setBackIcon(Drawable resid) {
        if (resid != null) backView.setCompoundDrawablesWithIntrinsicBounds(resid, null, null, null);
    }

    /**
     * Sets the back padding.
     *
     * @param paddingLeft the padding left
     * @param paddingRight the padding right
     */
    public void setBackPadding(int paddingLeft, int paddingRight) {
        // Top and bottom padding are always set to 0.
        backView.setPadding(paddingLeft, 0, paddingRight, 0);

    }

    /**
     * 设置标题大小
     *
     * @param unit the new title size
     * @param size the new title size
     */
    public void setTitleSize(int unit, float size) {
        titleView.setTextSize(unit, size);
    }

    /**
     * 设置标题大小
     *
     * @param size the new title size
     */
    public void setTitleSize(float size) {
        // With no unit given, TextView reads the size as scaled pixels (sp), unlike the
        // constructor, which passes pixels.
        titleView.setTextSize(size);
    }

    /**
     * 隐藏标题栏左边,中间,右边所有视图
     *
     */
    public void hideAll(){
        backView.setVisibility(GONE);
        titleView.setVisibility(GONE);
        leftContainer.setVisibility(GONE);
        rightContainer.setVisibility(GONE);
    }

    /**
     * 隐藏标题
     *
     */
    public void hideTitle(){
        titleView.setVisibility(GONE);
    }

    /**
     * 显示所有左边,中间,右边所有视图
     *
     */
    public void showAll(){
        // The back button comes back only if the XML back attribute was true; calls to
        // setBackVisible do not change showBack.
        if (showBack)
            backView.setVisibility(VISIBLE);
        titleView.setVisibility(VISIBLE);
        leftContainer.setVisibility(VISIBLE);
        rightContainer.setVisibility(VISIBLE);
    }

    /**
     * 显示标题
     *
     */
    public void showTitle(){
        titleView.setVisibility(VISIBLE);
    }

    /**
     * 设置标题颜色
     * @param color
     */
    public void setTitleColor(@ColorInt int color){
        titleView.setTextColor(color);
    }

    /**
     * 移动指定视图
     *
     * @param id       在视图中的id
     * @param position 移动位置,-1 代表添加到末尾,其他则表索引值
     */
    public void moveView(int id, int position) {
        // findViewById searches the whole tree, so the view may be a direct child not yet
        // relocated, or one already inside a container.
        View v = this.findViewById(id);
        if (v != null) {
            // A direct child has not been relocated yet, so it is only marked for the right
            // container and given LinearLayout params copied from its own if it has none. The move
            // then happens in the first onMeasure, and position is not used.
            if (v.getParent() == this) {
                TitleLayoutParams lp = (TitleLayoutParams) v.getLayoutParams();
                lp.layoutFloat = 1;
                if (lp.sideParams == null) {
                    lp.sideParams = new LinearLayout.LayoutParams(lp);
                }
            } else {
                // Otherwise the view is taken to sit in leftContainer with LinearLayout params,
                // and is moved into rightContainer at position, where -1 means the end.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
                leftContainer.removeView(v);
                rightContainer.addView(v, position, lp);
            }
        }
    }

    @Override
    public TitleLayoutParams generateLayoutParams(AttributeSet attrs) {
        // Gives every child declared inside the bar in XML a TitleLayoutParams, which onMeasure
        // casts to.
        return new TitleLayoutParams(getContext(),attrs);
    }

    /**
     * The Class TitleLayoutParams
     */
    public class TitleLayoutParams extends  RelativeLayout.LayoutParams {

        /**
         * Params used when the child is added to the left or right LinearLayout container.
         */
        LinearLayout.LayoutParams sideParams;
        /**
         * -1 means the child stays where it is. sideParams is built here only when layout_float is
         * set; moveView builds it otherwise.
         */
        int layoutFloat = -1;

        /**
         * Reads layout_float from the TitleBar_Layout styleable. When it is set, sideParams is
         * parsed from the same attributes, so LinearLayout settings such as weight apply inside
         * the container.
         */
        public TitleLayoutParams(Context c, AttributeSet attr) {
            super(c, attr);
            TypedArray a = TitleBar.this.getContext().obtainStyledAttributes(attr,R.styleable.TitleBar_Layout);
            layoutFloat = a.getInt(R.styleable.TitleBar_Layout_layout_float, -1);
            a.recycle();

            if (layoutFloat != -1) {
                sideParams = new LinearLayout.LayoutParams(c, attr);
            }
        }
    }

    /**
     * The Class FitsRoot
     * 根布局，缓冲状态栏区域占位
     */
    public static class FitsRoot extends FrameLayout {

        /**
         * Wraps v and asks for system window insets, so it pads itself for the left, right and
         * bottom insets, while the overrides below zero the top one.
         */
        public FitsRoot(Context context, View v) {
            super(context);
            addView(v);
            setFitsSystemWindows(true);
        }

        @Override
        protected boolean fitSystemWindows(Rect insets) {
            // 顶部insets置0,不为状态栏预留空间
            insets.top = 0;
            return super.fitSystemWindows(insets);
        }

        /**
         * Used from API 20 on; fitSystemWindows above covers the older inset path with the same
         * zeroed top.
         */
        @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
        @Override
        public WindowInsets onApplyWindowInsets(WindowInsets insets) {
            // 顶部insets置0,其余保持不变
            return super.onApplyWindowInsets(insets
                    .replaceSystemWindowInsets(insets.getSystemWindowInsetLeft(),
                            0,
                            insets.getSystemWindowInsetRight(),
                            insets.getSystemWindowInsetBottom()));
        }

    }

}
