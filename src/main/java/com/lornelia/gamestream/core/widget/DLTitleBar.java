/*
 * Builds a title bar entirely in code: a bar with a back-style image button on the left, a
 * centered single-line scrolling title, an optional right text or image, and a thin divider
 * underneath. The constructor first fixes all settings in fields, then builds the outer structure,
 * then adds the side and center views into the inner container. The container must therefore exist
 * before any of those views is added. Every child's clicks come back to onClick, which maps them
 * to numeric codes or, on the title area, to double clicks, while toggleFullScreen flips status
 * bar styling on the host activity window.
 */
package com.lornelia.gamestream.core.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.tools.StatusBarUtils;
import com.lornelia.gamestream.core.utils.CommonUtils;

/**
 * Registers itself as the click listener of every child it creates, so onClick must tell them
 * apart by identity.
 */
public class DLTitleBar extends RelativeLayout implements View.OnClickListener {

    /**
     * Receives every click except title double clicks; while it is null onClick returns at once,
     * which also silences the double-click listener.
     */
    private OnTitleBarClickListener titleBarClickListener;
    /**
     * When set, clicks on the center area go only to double-click detection and are no longer
     * reported to titleBarClickListener as code 5.
     */
    private OnTitleBarDoubleClickListener doubleClickListener;

    /**
     * Fixed palette: white is the default for both the container and the status bar spacer, light
     * gray for the divider and dark gray for the title text.
     */
    private static final int colorWhite = Color.parseColor("#FFFFFF");

    private static final int colorLightGray = Color.parseColor("#DDDDDD");

    private static final int colorDarkGray = Color.parseColor("#333333");
    private static final int colorMediumGray = Color.parseColor("#666666");

    /**
     * 一半的间距
     */
    private int smallMargin;
    /**
     * 正常间距
     */
    private int mediumMargin;
    /**
     * 两边间距
     */
    private int sidePadding;
    /**
     * 是否使用full screen layout或者statusbar padding
     */
    private boolean useStatusBarPadding;
    /**
     * 状态栏颜色
     */
    private int statusBarColor;
    /**
     * 全屏的状态，默认0是正常模式
     */
    private int fullScreenState;
    /**
     * titlebar高度
     */
    private int barHeight;
    /**
     * 背景色
     */
    private int containerColor;

    /**
     * 是否显示底部divider
     */
    private boolean showDivider;

    /**
     * 底部divider颜色
     */
    private int dividerColor;
    /**
     * shadow高度
     */
    private float shadowHeight;
    /**
     * 左边文字颜色
     */
    private int leftTextColor;
    /**
     * 左边文字size
     */
    private float leftTextSize;
    /**
     * 左边文字的图标
     */
    private int leftDrawableRes;
    /**
     * 左边文字的图标的padding
     */
    private float leftDrawablePadding;
    /**
     * 左边方式，0为无，1为text 2为图片
     */
    private int leftMode;
    /**
     * 左边图标
     */
    private int leftImageRes;
    /**
     * 中间方式，0为无，1为标准的
     */
    private int centerMode;
    /**
     * 中间文字
     */
    private String title;
    /**
     * 中间文字颜色
     */
    private int titleColor;
    /**
     * 中间文字大小
     */
    private float titleSize;
    /**
     * title是否开启跑马灯
     */
    private boolean marquee;
    /**
     * 右边方式，默认0为无，1为text 2为图片
     */
    private int rightMode;
    /**
     * 右边文字
     */
    private String rightText;
    /**
     * 右边文字颜色
     */
    private int rightTextColor;
    /**
     * 右边文字大小
     */
    private float rightTextSize;
    /**
     * 右边图标
     */
    private int rightImageRes;

    /**
     * Spacer as tall as the status bar, created only when useStatusBarPadding and dark status bar
     * support are both true, so it may be null.
     */
    private View statusBarView;

    /**
     * Inner bar that holds the left, center and right views; created in initLayout, which has to
     * run before addViews.
     */
    private RelativeLayout container;

    /**
     * The divider and the shadow exclude each other: the divider is built when showDivider is
     * true, otherwise the shadow is built only when shadowHeight is nonzero.
     */
    private View dividerView;

    private View shadowView;

    /**
     * 左边点击的图标
     */
    private ImageButton leftImageButton;
    /**
     * 右边点击的图标
     */
    private ImageButton rightImageButton;
    /**
     * 左边的文字
     */
    private TextView leftTextView;
    /**
     * 右边的文字
     */
    private TextView rightTextView;

    /**
     * Click target for the title; onClick compares against it to report code 5 or to detect double
     * clicks.
     */
    private LinearLayout centerLayout;
    
    /**
     * Null when centerMode is not 1, which getTitle and setTitle check before use.
     */
    private TextView centerTextView;

    /**
     * May return null when no center view was built.
     */
    public TextView getCenterTextView() {
        return centerTextView;
    }

    /**
     * Order matters: initAttributes fills the fields both later steps read, and initLayout creates
     * container, which addViews adds children to.
     */
    public DLTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initLayout(context);
        addViews(context);
    }

    /**
     * Sets every option in code; sizes go through CommonUtils.dip2px and are stored in pixels.
     * rightMode is not assigned here and keeps Java's default 0, so addViews adds no right view.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        smallMargin = CommonUtils.dip2px(context, 2);
        mediumMargin = CommonUtils.dip2px(context, 5);
        sidePadding = CommonUtils.dip2px(context, 12);
        if (Build.VERSION.SDK_INT >= 19) {
            useStatusBarPadding = false;
        }
        fullScreenState = 0;
        containerColor = colorWhite;

        barHeight = CommonUtils.dip2px(context, 44);

        statusBarColor = colorWhite;

        showDivider = true;
        dividerColor = colorLightGray;
        // With showDivider true the shadow branch in initLayout is not reached; shadowHeight only
        // matters when the divider is off.
        shadowHeight = 0;

        leftMode = 2;
        leftImageRes = R.mipmap.dl_ic_titlebar_back_normal;

        centerMode = 1;
        title = "";
        titleColor = colorDarkGray;
        // Stored in pixels, which is why the title is later sized with COMPLEX_UNIT_PX rather than
        // in sp.
        titleSize = CommonUtils.dip2px(context, 18);
        marquee = true;
    }

    /**
     * Builds the title as a vertical LinearLayout centered in the container, which takes the
     * clicks, wrapping one single-line TextView. Does nothing unless centerMode is 1.
     */
    private void addCenterView(Context context) {
        if (centerMode == 1) {
            centerLayout = new LinearLayout(context);
            centerLayout.setId(StatusBarUtils.generateId());
            centerLayout.setGravity(Gravity.CENTER);
            centerLayout.setOrientation(LinearLayout.VERTICAL);

            centerLayout.setOnClickListener(this);

            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Side margins keep the centered block off the container edges when the title is long.
            layoutParams.leftMargin = layoutParams.rightMargin = sidePadding;
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.addView(centerLayout, layoutParams);

            centerTextView = new TextView(context);
            centerTextView.setText(title);
            centerTextView.setTextColor(titleColor);
            centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            centerTextView.setGravity(Gravity.CENTER);
            centerTextView.setSingleLine(true);
            centerTextView.setMaxLines(1);

            // Caps the title at half the full display width, read from system display metrics
            // rather than from this view; on a 1080 px wide screen the title is at most 540 px,
            // keeping it clear of the side buttons.
            centerTextView.setMaxWidth(Resources.getSystem().getDisplayMetrics().widthPixels / 2);
            if (marquee) {
                centerTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                // A limit of -1 repeats the marquee without end, and setSelected(true) lets it
                // scroll without the view holding focus.
                centerTextView.setMarqueeRepeatLimit(-1);
                centerTextView.requestFocus();
                centerTextView.setSelected(true);
            }

            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            centerLayout.addView(centerTextView, textParams);
        }
    }

    /**
     * Adds either a text label (mode 1) or the back-style image button (mode 2) on the container's
     * left edge; any other mode adds nothing.
     */
    private void addLeftView(Context context) {
        LayoutParams centerParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        centerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        centerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        if (leftMode == 1) {
            leftTextView = new TextView(context);
            leftTextView.setId(StatusBarUtils.generateId());
            leftTextView.setTextColor(leftTextColor);
            leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
            leftTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            leftTextView.setSingleLine(true);
            leftTextView.setMaxLines(1);
            
            leftTextView.setOnClickListener(this);
            // A zero resource id means no icon; on API 17 and later the icon is put on the start
            // side so it mirrors in right-to-left layouts.
            if (leftDrawableRes != 0) {
                leftTextView.setCompoundDrawablePadding((int) leftDrawablePadding);
                if (Build.VERSION.SDK_INT >= 17) {
                    leftTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawableRes, 0, 0, 0);
                } else {
                    leftTextView.setCompoundDrawablesWithIntrinsicBounds(leftDrawableRes, 0, 0, 0);
                }
            }
            leftTextView.setPadding(sidePadding, 0, sidePadding, 0);
            container.addView(leftTextView, centerParams);
        } else if (leftMode == 2) {
            leftImageButton = new ImageButton(context);
            leftImageButton.setId(StatusBarUtils.generateId());
            leftImageButton.setBackgroundResource(R.drawable.dl_sel_titlebar_left_bg);
            leftImageButton.setImageResource(leftImageRes);
            leftImageButton.setPadding(sidePadding, 0, sidePadding, 0);
            leftImageButton.setOnClickListener(this);
            leftImageButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // A square button inset by smallMargin: with the 44 dp bar and 2 dp margin it is 40 dp
            // square, 2 dp from the left edge, vertically centered with 2 dp above and below.
            int leftButtonSize = barHeight - smallMargin * 2;
            LayoutParams listBackParams = new LayoutParams(leftButtonSize, leftButtonSize);
            listBackParams.leftMargin = smallMargin;
            listBackParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            listBackParams.addRule(RelativeLayout.CENTER_VERTICAL);
            container.addView(leftImageButton, listBackParams);
        }
    }

    /**
     * Mirrors addLeftView on the right edge: mode 1 adds a clickable text label, mode 2 an image
     * button with the same selector background as the left one.
     */
    private void addRightView(Context context) {
        LayoutParams centerParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        centerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        centerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        if (rightMode == 1) {
            rightTextView = new TextView(context);

            rightTextView.setId(StatusBarUtils.generateId());

            rightTextView.setText(rightText);
            rightTextView.setTextColor(rightTextColor);
            rightTextView.setClickable(true);
            rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
            rightTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            rightTextView.setSingleLine(true);
            rightTextView.setMaxLines(1);
            rightTextView.setPadding(sidePadding, 0, sidePadding, 0);
            rightTextView.setOnClickListener(this);
            container.addView(rightTextView, centerParams);
        } else if (rightMode == 2) {
            rightImageButton = new ImageButton(context);
            rightImageButton.setId(StatusBarUtils.generateId());
            rightImageButton.setImageResource(rightImageRes);
            rightImageButton.setBackgroundResource(R.drawable.dl_sel_titlebar_left_bg);
            rightImageButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            rightImageButton.setPadding(sidePadding, 0, sidePadding, 0);
            rightImageButton.setOnClickListener(this);
            // Only one mediumMargin is subtracted here, not two: with a 44 dp bar and 5 dp margin
            // the button is 39 dp square and sits 5 dp from the right edge.
            int rightButtonSize = barHeight - mediumMargin;
            LayoutParams deleteParams = new LayoutParams(rightButtonSize, rightButtonSize);
            deleteParams.rightMargin = mediumMargin;
            deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            deleteParams.addRule(RelativeLayout.CENTER_VERTICAL);
            container.addView(rightImageButton, deleteParams);
        }
    }

    /**
     * Views are added left, center, right; the center block is centered in its parent, so its
     * position does not depend on the side views.
     */
    private void addViews(Context context) {
        if (leftMode != 0) {
            addLeftView(context);
        }
        if (centerMode != 0) {
            addCenterView(context);
        }
        if (rightMode != 0) {
            addRightView(context);
        }
    }

    /**
     * Unwraps at most one ContextWrapper level. Returns null when that base context is not an
     * activity.
     */
    private Window getHostWindow() {
        Activity activity;
        Context context = getContext();
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            // Precondition: a context that is not an Activity must be a ContextWrapper, or this
            // cast throws ClassCastException.
            Context base = ((ContextWrapper) context).getBaseContext();
            activity = base instanceof Activity ? (Activity) base : null;
        }
        if (activity != null) {
            return activity.getWindow();
        }
        return null;
    }

    /**
     * Time of the previous center click in milliseconds; it starts at 0, so the first click never
     * counts as a double click.
     */
    private long lastClickTime = 0;
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        
    }

    /**
     * Dispatches child clicks by identity with codes 1 left text, 2 left image, 3 right text, 4
     * right image and 5 center; the string argument is always null.
     */
    @Override
    public void onClick(View v) {
        if (titleBarClickListener == null) {
            return;
        }

        if (v.equals(centerLayout) && doubleClickListener != null) {
            long messageTimeout = System.currentTimeMillis();
            // Every center click updates lastClickTime, so each click within 500 ms of the one
            // before it fires: clicks at 1000, 1300 and 1700 ms fire at 1300 (300 ms gap) and
            // again at 1700 (400 ms gap).
            boolean isDoubleClick = messageTimeout - lastClickTime < 500;
            if (isDoubleClick){
                doubleClickListener.onDoubleClick(v);
            }
            lastClickTime = messageTimeout;
            return;
        }
        
        if (v.equals(leftTextView)) {
            titleBarClickListener.onTitleBarClick(v, 1, null);
        } else if (v.equals(leftImageButton)) {
            titleBarClickListener.onTitleBarClick(v, 2, null);
        } else if (v.equals(rightTextView)) {
            titleBarClickListener.onTitleBarClick(v, 3, null);
        } else if (v.equals(rightImageButton)) {
            titleBarClickListener.onTitleBarClick(v, 4, null);
        } else if (v.equals(centerLayout)) {
            titleBarClickListener.onTitleBarClick(v, 5, null);
        }
    }

    public interface OnTitleBarClickListener {
        /**
         * viewTitleBars carries the code chosen in onClick, from 1 to 5.
         */
        void onTitleBarClick(View v, int viewTitleBars, String string);
    }
    
    public interface OnTitleBarDoubleClickListener{
        void onDoubleClick(View v);
    }

    /**
     * 设置背景颜色
     */
    @Override
    public void setBackgroundColor(int color) {
        // Colors the status bar spacer and the container rather than this layout, so the whole
        // visible bar, including the spacer when present, takes the color.
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(color);
        }
        container.setBackgroundColor(color);
    }

    /**
     * 设置背景
     *
     * @param resid 亦可为颜色
     */
    @Override
    public void setBackgroundResource(int resid) {
        // Calls the override above with 0 so the spacer and container turn transparent and the
        // resource set on this outer layout shows through.
        setBackgroundColor(0);
        super.setBackgroundResource(resid);
    }

    public void setOnTitleBarClickListener(OnTitleBarClickListener l) {
        this.titleBarClickListener = l;
    }
    
    public void setOnTitleBarDoubleClickListener(OnTitleBarDoubleClickListener doubleClickListener){
        this.doubleClickListener = doubleClickListener;
    }

    /**
     * Reads the live text from the view rather than the title field, and returns an empty string
     * when no center view exists.
     */
    public String getTitle() {
        if (centerTextView != null) {
            return centerTextView.getText().toString();
        }
        return "";
    }

    public void setTitle(String title) {
        if (centerTextView != null) {
            // Only the view text changes; the title field is not updated here.
            centerTextView.setText(title);
        }
    }


    /**
     * Null unless the right side was built in text mode.
     */
    public TextView getmTvRight() {
        return rightTextView;
    }

    /**
     * 切换全屏
     */
    public void toggleFullScreen() {
        // Does nothing when no activity window can be found from the context.
        Window window = getHostWindow();
        if (window == null) {
            return;
        }
        // Applied on every toggle before the state flips: state 0 moves to 1 with dark status bar
        // content turned off, and state 1 returns to 0 with it turned on.
        StatusBarUtils.setTransparentStatusBar(window);
        if (fullScreenState == 0) {
            fullScreenState = 1;
            StatusBarUtils.disableDarkStatusBar(window);
        } else {
            fullScreenState = 0;
            StatusBarUtils.enableDarkStatusBar(window);
        }
    }

    /**
     * Builds the outer structure: an optional status bar spacer, the container, and a divider or
     * shadow below it. The bar asks for full width and a height that wraps its children.
     */
    private void initLayout(Context context) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        boolean darkFlag = StatusBarUtils.supportsDarkStatusBar();

        if (useStatusBarPadding && darkFlag) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
            statusBarView = new View(context);
            statusBarView.setId(StatusBarUtils.generateId());
            statusBarView.setBackgroundColor(statusBarColor);
            LayoutParams statusBarViewParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            statusBarViewParams.addRule(RelativeLayout.ALIGN_TOP);
            addView(statusBarView, statusBarViewParams);
        }

        container = new RelativeLayout(context);
        container.setId(StatusBarUtils.generateId());
        container.setBackgroundColor(containerColor);

        LayoutParams containerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight);
        if (useStatusBarPadding && darkFlag) {
            containerParams.addRule(RelativeLayout.BELOW, statusBarView.getId());
        } else {
            containerParams.addRule(RelativeLayout.ALIGN_TOP);
        }
        if (showDivider) {
            // Subtracts the divider thickness so container plus divider add up to barHeight.
            // Math.max keeps the divider at least 1 px, so even if 0.4 dp converts to 0 on a
            // low-density screen, the container shrinks by 1 px and the divider stays visible.
            containerParams.height = barHeight - Math.max(1, CommonUtils.dip2px(context, 0.4f));
        } else {
            containerParams.height = barHeight;
        }
        addView(container, containerParams);


        if (showDivider) {
            dividerView = new View(context);
            dividerView.setBackgroundColor(dividerColor);
            LayoutParams dividerViewParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, CommonUtils.dip2px(context, 0.4f)));
            dividerViewParams.addRule(RelativeLayout.BELOW, container.getId());
            addView(dividerView, dividerViewParams);
        }else{
            if (shadowHeight != 0){
                shadowView = new View(context);
                shadowView.setBackgroundResource(R.drawable.dl_titlebar_bottom_shadow);
                // shadowHeight is treated as dp and converted here.
                LayoutParams shadowViewParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,CommonUtils.dip2px(context, shadowHeight));
                shadowViewParams.addRule(RelativeLayout.BELOW, container.getId());
                addView(shadowView, shadowViewParams);
            }
        }
    }
}
