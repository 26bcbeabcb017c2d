/*
 * Builds a title bar in code from the DLTitleBar XML attributes. The constructor reads every
 * attribute into fields, then setupLayout adds an optional status-bar filler, the content row and
 * a bottom line or shadow, and addAllViews fills the content row with left, close, centre and up
 * to four right items chosen by their type attributes. Right items 2 to 4 are placed with LEFT_OF
 * rules against items created before them, so creation order matters. Every child reports clicks
 * to onClick, which turns the view into a CLICK_ code for OnTitleBarClickListener, and the status
 * bar icon mode is applied to the hosting Activity's window.
 */
package com.lornelia.cloud.core.common.component.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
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

import androidx.annotation.DrawableRes;

import com.lornelia.cloud.R;
import com.lornelia.cloud.core.common.AppUtils;
import com.lornelia.cloud.core.common.ScreenMetrics;
import statusbar.ImmersiveUtil;

public class DLTitleBar extends RelativeLayout implements View.OnClickListener {

    /**
     * Values of the leftType attribute; the other type groups use the same numbers for their own
     * attributes.
     */
    private static final int LEFT_TYPE_NONE = 0; // 标题栏左边不显示按钮
    private static final int LEFT_TYPE_TEXT = 1; // 标题栏左边显示文字按钮
    private static final int LEFT_TYPE_IMAGE = 2; // 标题栏左边显示图片按钮

    private static final int RIGHT_TYPE_NONE = 0; // 标题栏右边不显示按钮
    private static final int RIGHT_TYPE_TEXT = 1; // 标题栏右边显示文字按钮
    private static final int RIGHT_TYPE_IMAGE = 2; // 标题栏右边显示图片按钮

    private static final int RIGHT2_TYPE_NONE = 0; // 标题栏右边不显示按钮
    private static final int RIGHT2_TYPE_TEXT = 1; // 标题栏右边显示文字按钮
    private static final int RIGHT2_TYPE_IMAGE = 2; // 标题栏右边显示图片按钮

    /**
     * Right items 3 and 4 have no text form: a type of 1 passes the NONE check in addAllViews, but
     * addRight3View and addRight4View then add nothing.
     */
    private static final int RIGHT3_TYPE_NONE = 0; // 标题栏右边不显示按钮

    private static final int RIGHT3_TYPE_IMAGE = 2; // 标题栏右边显示图片按钮

    private static final int RIGHT4_TYPE_NONE = 0; // 标题栏右边不显示按钮

    private static final int RIGHT4_TYPE_IMAGE = 2; // 标题栏右边显示图片按钮

    private static final int CENTER_TYPE_NONE = 0; // 标题栏中间不显示标题文字

    private static final int CENTER_TYPE_TEXT = 1; // 标题栏中间显示标题文字

    /**
     * Same values as ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT.
     */
    private static final int MATCH_PARENT = -1;
    private static final int WRAP_CONTENT = -2;

    /**
     * Codes passed as the type argument of OnTitleBarClickListener.onClicked, one per clickable
     * child.
     */
    public static final int CLICK_LEFT_TEXT = 1;
    public static final int CLICK_LEFT_IMAGE = 2;
    public static final int CLICK_RIGHT_TEXT = 3;
    public static final int CLICK_RIGHT_IMAGE = 4;
    public static final int CLICK_CENTER = 5;
    public static final int CLICK_RIGHT2_TEXT = 6;
    public static final int CLICK_RIGHT2_IMAGE = 7;
    public static final int CLICK_CLOSE = 8;
    public static final int CLICK_RIGHT3_IMAGE = 9;
    public static final int CLICK_RIGHT4_IMAGE = 10;
    /**
     * 默认背景颜色
     */
    private static final int DEFAULT_BG_COLOR = Color.parseColor("#FFFFFF");
    /**
     * 默认分隔线颜色
     */
    private static final int DEFAULT_LINE_COLOR = Color.parseColor("#DDDDDD");
    /**
     * 默认中间内容颜色
     */
    private static final int DEFAULT_CENTER_TEXT_COLOR = Color.parseColor("#171717");
    private static final int DEFAULT_GRAY_COLOR = Color.parseColor("#666666");
    // 按钮内边距
    private int buttonPadding;
    // 左右按钮文字内边距
    private int horizontalPadding;
    /**
     * Read from fillStatusBar only on KitKat and later; on older systems it stays false and no
     * status bar filler is built.
     */
    private boolean statusBarEnabled;
    /**
     * 0 selects dark status bar icons and any other value light ones; see applyStatusBarMode and
     * toggleStatusBarMode.
     */
    private int statusBarMode;
    // 标题栏的背景颜色
    private int bgColor;
    // 标题栏的高度，单位px
    private int barHeight;
    // 状态栏的背景颜色
    private int statusBarColor;
    /**
     * 控制标题栏父布局是否显示分割线的颜色
     */
    private boolean showBottomLine;
    /**
     * 分割线的颜色
     */
    private int bottomLineColor;
    /**
     * Used only when showBottomLine is false; 0 means no shadow view is added.
     */
    private float bottomShadowHeight;
    // 状态栏View
    private View statusBarView;
    // 标题栏内容布局
    private RelativeLayout contentLayout;
    // 左按钮,可以自拟内容
    private int leftType;
    private String leftText;
    private TextView leftTextView;
    private int leftTextColor;
    private float leftTextSize;
    @DrawableRes
    private int leftDrawable;
    private float leftDrawablePadding;
    private int leftImageRes;
    private ImageButton leftImageButton;
    private ImageButton closeButton;

    // 中间标题内容，可以自拟内容
    private LinearLayout centerLayout;
    private TextView centerTextView;
    private int centerType;
    private String centerText;
    private int centerTextColor;
    private float centerTextSize;
    private boolean centerMarquee;
    // 右按钮,可以自拟内容
    private int rightType;
    private String rightText;
    private TextView rightTextView;
    private int rightTextColor;
    private float rightTextSize;

    private TextView right2TextView;
    private String right2Text;
    private int right2TextColor;
    private float right2TextSize;
    private ImageView right2ImageView;
    private int right2Type;
    private int right2ImageRes;

    private ImageView right3ImageView;
    private int right3Type;
    private int right3ImageRes;

    private ImageView right4ImageView;
    private int right4Type;
    private int right4ImageRes;

    private int rightImageRes;
    private ImageView rightImageView;
    private View dividerView;
    private View bottomLineView;

    private OnTitleBarClickListener onTitleBarClickListener;
    private OnTitleBarDoubleClickListener onDoubleClickListener;
    /**
     * Time in ms of the previous click on the centre layout, compared with the next one to detect
     * a double click within 500 ms.
     */
    private long lastClickTime = 0L;

    /**
     * The order is required: readAttributes fills the fields the other two read, and setupLayout
     * creates contentLayout, which addAllViews adds its children to.
     */
    public DLTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        setupLayout(context);
        addAllViews(context);
    }

    private void setupLayout(Context context) {
        // setup main layout
        LayoutParams params;
        setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

        // The status bar filler exists only when both the attribute and ImmersiveUtil allow it;
        // the same check later decides how the content row is placed.
        boolean isSupportImmersive = ImmersiveUtil.isImmersiveSupported();
        // setup status bar
        if (statusBarEnabled && isSupportImmersive) {
            int statusBarHeight = ImmersiveUtil.getStatusBarHeight(context);
            statusBarView = new View(context);
            // Ids come from ImmersiveUtil.generateViewId so RelativeLayout rules such as BELOW and
            // LEFT_OF can refer to these views.
            statusBarView.setId(ImmersiveUtil.generateViewId());
            statusBarView.setBackgroundColor(statusBarColor);
            params = new LayoutParams(MATCH_PARENT, statusBarHeight);
            params.addRule(RelativeLayout.ALIGN_TOP);
            addView(statusBarView, params);
        }

        // setup content layout
        contentLayout = new RelativeLayout(context);
        contentLayout.setId(ImmersiveUtil.generateViewId());
        contentLayout.setBackgroundColor(bgColor);
        params = new LayoutParams(MATCH_PARENT, barHeight);

        // With a filler the content row is stacked below it by id; otherwise it sits at the top.
        if (statusBarEnabled && isSupportImmersive) {
            params.addRule(RelativeLayout.BELOW, statusBarView.getId());
        } else {
            params.addRule(RelativeLayout.ALIGN_TOP);
        }
        if (showBottomLine) {
            // With a bottom line the content row gives up the line's thickness, so row plus line
            // stays barHeight tall; the thickness is 0.4 dp converted to pixels and raised to at
            // least 1 px.
            params.height = (barHeight - Math.max(1, AppUtils.dp2pxWithContext(context, 0.4f)));
        } else {
            params.height = (barHeight);
        }
        addView(contentLayout, params);

        // setup bottom line
        if (showBottomLine) {
            View bottomLineView = new View(context);
            bottomLineView.setBackgroundColor(bottomLineColor);
            params = new LayoutParams(MATCH_PARENT, Math.max(1, AppUtils.dp2pxWithContext(context, 0.4f)));
            // Placed BELOW the content row by its id, which is why contentLayout receives an id
            // before it is added.
            params.addRule(RelativeLayout.BELOW, contentLayout.getId());
            addView(bottomLineView, params);
        } else if (bottomShadowHeight != 0) {
            View bottomLineView = new View(context);
            bottomLineView.setBackgroundResource(R.drawable.titlebar_bottom_shadow);
            params = new LayoutParams(MATCH_PARENT, AppUtils.dp2pxWithContext(context, bottomShadowHeight));
            params.addRule(RelativeLayout.BELOW, contentLayout.getId());
            addView(bottomLineView, params);
        }
    }

    private void addCenterView(Context context) {
        LayoutParams centerParams = null;
        // Only the text type builds anything, so centerLayout and centerTextView stay null
        // otherwise and the getters and setTitle must allow for that.
        if (centerType == CENTER_TYPE_TEXT) {
            centerLayout = new LinearLayout(context);
            centerLayout.setId(ImmersiveUtil.generateViewId());
            centerLayout.setGravity(Gravity.CENTER);
            centerLayout.setOrientation(LinearLayout.VERTICAL);
            // The clickable target is the layout, not the text view, so onClick sees centerLayout
            // for centre taps.
            centerLayout.setOnClickListener(this);
            centerParams = new LayoutParams(WRAP_CONTENT, MATCH_PARENT);
            centerParams.leftMargin = centerParams.rightMargin = horizontalPadding;
            centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.addView(centerLayout, centerParams);

            centerTextView = new TextView(context);
            centerTextView.setText(centerText);
            centerTextView.setTextColor(centerTextColor);
            centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, centerTextSize);
            centerTextView.setGravity(Gravity.CENTER);
            centerTextView.setSingleLine(true);
            centerTextView.setMaxLines(1);
            // Caps the title at half the screen width from ScreenMetrics, for example 540 px on a
            // screen 1080 px wide.
            centerTextView.setMaxWidth(ScreenMetrics.getInstance().width / 2);
            if (centerMarquee) {
                centerTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                // A repeat limit of -1 scrolls without end; the marquee only runs while the view
                // is selected, hence setSelected(true).
                centerTextView.setMarqueeRepeatLimit(-1);
                centerTextView.requestFocus();
                centerTextView.setSelected(true);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            centerLayout.addView(centerTextView, params);
        }
    }

    /**
     * 左边文字有图标
     */
    private void addLeftView(Context context) {
        LayoutParams params;
        // These wrap-content, full-height params serve the text button; the image branch replaces
        // them with a square sized from barHeight.
        params = new LayoutParams(WRAP_CONTENT, MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        if (leftType == LEFT_TYPE_TEXT) {
            leftTextView = new TextView(context);
            leftTextView.setId(ImmersiveUtil.generateViewId());
            leftTextView.setText(leftText);
            leftTextView.setTextColor(leftTextColor);
            leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
            leftTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            leftTextView.setSingleLine(true);
            leftTextView.setMaxLines(1);

            leftTextView.setOnClickListener(this);
            if (leftDrawable != 0) {
                leftTextView.setCompoundDrawablePadding((int) leftDrawablePadding);
                // From API 17 the drawable goes on the start side, which is the right side in
                // right-to-left layouts; earlier versions always put it on the left.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    leftTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, 0, 0, 0);
                } else {
                    leftTextView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, 0, 0, 0);
                }
            }
            leftTextView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            contentLayout.addView(leftTextView, params);
        } else if (leftType == LEFT_TYPE_IMAGE) {
            leftImageButton = new ImageButton(context);
            leftImageButton.setId(ImmersiveUtil.generateViewId());
            leftImageButton.setBackgroundResource(R.drawable.sel_titlebar_left_bg);
            leftImageButton.setImageResource(leftImageRes);
            leftImageButton.setOnClickListener(this);
            leftImageButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Example: barHeight 132 px and buttonPadding 6 px (44 dp and 2 dp at density 3) give
            // a 120 by 120 px button.
            int width = barHeight - buttonPadding * 2;
            int height = barHeight - buttonPadding * 2;
            params = new LayoutParams(width, height);
            params.leftMargin = buttonPadding;
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            contentLayout.addView(leftImageButton, params);
        }
    }

    private void addCloseButton(Context context) {
        // The close button is placed RIGHT_OF the image back button, so it is built only when that
        // button exists; addAllViews calls this right after addLeftView.
        if (leftType != LEFT_TYPE_IMAGE || leftImageButton == null) {
            return;
        }

        closeButton = new ImageButton(context);
        closeButton.setId(ImmersiveUtil.generateViewId());
        closeButton.setBackgroundResource(R.drawable.sel_titlebar_left_bg);
        closeButton.setImageResource(R.mipmap.ic_back_close);
        closeButton.setOnClickListener(this);
        closeButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int width = barHeight - buttonPadding * 2;
        int height = barHeight - buttonPadding * 2;
        LayoutParams params = new LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.RIGHT_OF, leftImageButton.getId());
        contentLayout.addView(closeButton, params);
        // Added hidden; setCloseBtnShow switches it on and off.
        closeButton.setVisibility(View.GONE);
    }

    /**
     * 右边文字有图标
     */
    private void addRightView(Context context) {
        LayoutParams params;
        // Wrap-content params on the right edge for the text button; the image branch swaps them
        // for a fixed width from the px40 dimension, full bar height and a px32 right margin.
        params = new LayoutParams(WRAP_CONTENT, MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        if (rightType == RIGHT_TYPE_TEXT) {
            rightTextView = new TextView(context);
            rightTextView.setId(ImmersiveUtil.generateViewId());
            rightTextView.setText(rightText);
            rightTextView.setTextColor(rightTextColor);
            rightTextView.setClickable(true);
            rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
            rightTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            rightTextView.setSingleLine(true);
            rightTextView.setMaxLines(1);
            rightTextView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            rightTextView.setOnClickListener(this);
            contentLayout.addView(rightTextView, params);
        } else if (rightType == RIGHT_TYPE_IMAGE) {
            rightImageView = new ImageView(context);
            rightImageView.setId(ImmersiveUtil.generateViewId());
            rightImageView.setImageResource(rightImageRes);
            rightImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            rightImageView.setOnClickListener(this);
            int height = barHeight;
            int width = (int) getResources().getDimension(R.dimen.px40);
            params = new LayoutParams(width, height);
            params.rightMargin = (int) getResources().getDimension(R.dimen.px32);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            contentLayout.addView(rightImageView, params);
        }
    }

    /**
     * 右边文字有图标
     */
    private void addRight2View(Context context) {
        LayoutParams params;
        // The text branch uses these right-edge params unchanged, while the image branch below
        // chains to the first right item instead.
        params = new LayoutParams(WRAP_CONTENT, MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        if (right2Type == RIGHT2_TYPE_TEXT) {
            right2TextView = new TextView(context);
            right2TextView.setId(ImmersiveUtil.generateViewId());
            right2TextView.setText(right2Text);
            right2TextView.setTextColor(right2TextColor);
            right2TextView.setClickable(true);
            right2TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, right2TextSize);
            right2TextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            right2TextView.setSingleLine(true);
            right2TextView.setMaxLines(1);
            right2TextView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            right2TextView.setOnClickListener(this);
            contentLayout.addView(right2TextView, params);
        } else if (right2Type == RIGHT2_TYPE_IMAGE) {
            right2ImageView = new ImageView(context);
            right2ImageView.setId(ImmersiveUtil.generateViewId());
            right2ImageView.setImageResource(right2ImageRes);
            right2ImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            right2ImageView.setOnClickListener(this);
            int height = barHeight;
            int width = (int) getResources().getDimension(R.dimen.px40);
            params = new LayoutParams(width, height);
            // Image items 2 to 4 keep a px40 gap on their right, measured from their anchor or
            // from the edge.
            params.rightMargin = (int) getResources().getDimension(R.dimen.px40);
            // This view sits left of the first right view that exists, or at the parent's right
            // edge when there is none.
            addLeftOfFirst(params, rightImageView, rightTextView);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            contentLayout.addView(right2ImageView, params);
        }
    }

    private void addRight3View(Context context) {
        if (right3Type == RIGHT3_TYPE_IMAGE) {
            right3ImageView = new ImageView(context);
            right3ImageView.setId(ImmersiveUtil.generateViewId());
            right3ImageView.setImageResource(right3ImageRes);
            right3ImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            right3ImageView.setOnClickListener(this);
            int height = barHeight;
            int width = (int) getResources().getDimension(R.dimen.px40);
            LayoutParams params = new LayoutParams(width, height);
            params.rightMargin = (int) getResources().getDimension(R.dimen.px40);
            // This view sits left of the nearest right view that exists, or at the parent's right
            // edge when there is none.
            addLeftOfFirst(params, right2ImageView, right2TextView, rightImageView, rightTextView);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            contentLayout.addView(right3ImageView, params);
        }
    }

    private Window getActivityWindow() {
        Context context = getContext();
        // Only a context that is itself an Activity yields a window; for any other context this
        // returns null, and applyStatusBarMode and toggleStatusBarMode then return early.
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity != null) {
            return activity.getWindow();
        } else {
            return null;
        }
    }

    /**
     * Adds LEFT_OF for the first non-null anchor, so arguments go nearest first; with none it
     * falls back to the parent's right edge. Example: for right item 3 with only rightImageView
     * built, right2ImageView and right2TextView are null and the rule points at rightImageView.
     */
    private void addLeftOfFirst(LayoutParams params, View... anchors) {
        for (View anchor : anchors) {
            if (anchor != null) {
                params.addRule(RelativeLayout.LEFT_OF, anchor.getId());
                return;
            }
        }
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    private void addRight4View(Context context) {
        if (right4Type == RIGHT4_TYPE_IMAGE) {
            right4ImageView = new ImageView(context);
            right4ImageView.setId(ImmersiveUtil.generateViewId());
            right4ImageView.setImageResource(right4ImageRes);
            right4ImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            right4ImageView.setOnClickListener(this);
            int height = barHeight;
            int width = (int) getResources().getDimension(R.dimen.px40);
            LayoutParams params = new LayoutParams(width, height);
            params.rightMargin = (int) getResources().getDimension(R.dimen.px40);
            // This view sits left of the nearest right view that exists, or at the parent's right
            // edge when there is none.
            addLeftOfFirst(params, right3ImageView, right2ImageView, right2TextView,
                    rightImageView, rightTextView);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            contentLayout.addView(right4ImageView, params);
        }
    }

    private void addAllViews(Context context) {

        // Calls run in a fixed order: the close button needs leftImageButton, and each right item
        // looks up the right items built before it, so reordering would drop or misplace anchors.
        if (leftType != LEFT_TYPE_NONE) {
            addLeftView(context);
            addCloseButton(context);
        }
        if (centerType != CENTER_TYPE_NONE) {
            addCenterView(context);
        }
        if (rightType != RIGHT_TYPE_NONE) {
            addRightView(context);
        }
        if (right2Type != RIGHT2_TYPE_NONE) {
            addRight2View(context);
        }
        if (right3Type != RIGHT3_TYPE_NONE) {
            addRight3View(context);
        }
        if (right4Type != RIGHT4_TYPE_NONE) {
            addRight4View(context);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Paddings are fixed dp values converted to pixels rather than attributes.
        buttonPadding = AppUtils.dp2pxWithContext(context, 2);
        AppUtils.dp2pxWithContext(context, 5);
        horizontalPadding = AppUtils.dp2pxWithContext(context, 12);
        // a is recycled at the end, so every attribute must be read before that.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DLTitleBar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarEnabled = a.getBoolean(R.styleable.DLTitleBar_fillStatusBar, true);
        }
        statusBarMode = a.getInt(R.styleable.DLTitleBar_statusBarMode, 0);
        bgColor = a.getColor(R.styleable.DLTitleBar_titleBarColor, DEFAULT_BG_COLOR);
        // getDimension returns pixels; the default is 44 dp converted to pixels.
        barHeight = (int) a.getDimension(R.styleable.DLTitleBar_titleBarHeight,
                AppUtils.dp2pxWithContext(context, 44));
        statusBarColor = a.getColor(R.styleable.DLTitleBar_statusBarColor, DEFAULT_BG_COLOR);
        showBottomLine = a.getBoolean(R.styleable.DLTitleBar_showBottomLine, true);
        bottomLineColor = a.getColor(R.styleable.DLTitleBar_bottomLineColor, DEFAULT_LINE_COLOR);
        bottomShadowHeight = a.getDimension(R.styleable.DLTitleBar_bottomShadowHeight, 0);
        leftType = a.getInt(R.styleable.DLTitleBar_leftType, LEFT_TYPE_NONE);
        // Fields for each item are read only for its chosen type, so the others keep Java defaults
        // such as null text and 0 resources.
        if (leftType == LEFT_TYPE_TEXT) {
            leftText = a.getString(R.styleable.DLTitleBar_leftText);
            leftTextColor = a.getColor(R.styleable.DLTitleBar_leftTextColor,
                    getResources().getColor(R.color.sel_titlebar_text));
            leftTextSize = a.getDimension(R.styleable.DLTitleBar_leftTextSize,
                    AppUtils.dp2pxWithContext(context, 16));
            leftDrawable = a.getResourceId(R.styleable.DLTitleBar_leftDrawableRes, 0);
            // This default is taken as 5 px, since getDimension returns a default value
            // unconverted.
            leftDrawablePadding = a.getDimension(R.styleable.DLTitleBar_leftDrawablePadding, 5);
        } else if (leftType == LEFT_TYPE_IMAGE) {
            // An image left button falls back to R.mipmap.ic_titlebar_back_normal when no resource
            // is given.
            leftImageRes = a.getResourceId(R.styleable.DLTitleBar_leftImageResource,
                    R.mipmap.ic_titlebar_back_normal);
        }
        rightType = a.getInt(R.styleable.DLTitleBar_rightType, RIGHT_TYPE_NONE);
        if (rightType == RIGHT_TYPE_TEXT) {
            rightText = a.getString(R.styleable.DLTitleBar_rightText);
            rightTextColor = a.getColor(R.styleable.DLTitleBar_rightTextColor,
                    getResources().getColor(R.color.sel_titlebar_text));
            rightTextSize = a.getDimension(R.styleable.DLTitleBar_rightTextSize,
                    AppUtils.dp2pxWithContext(context, 14));
        } else if (rightType == RIGHT_TYPE_IMAGE) {
            rightImageRes = a.getResourceId(R.styleable.DLTitleBar_rightImageResource, 0);
        }
        // Defaults to RIGHT_TYPE_NONE, which has the same value 0 as RIGHT2_TYPE_NONE.
        right2Type = a.getInt(R.styleable.DLTitleBar_rightType2, RIGHT_TYPE_NONE);
        if (right2Type == RIGHT2_TYPE_TEXT) {
            right2Text = a.getString(R.styleable.DLTitleBar_rightText2);
            right2TextColor = a.getColor(R.styleable.DLTitleBar_rightTextColor2,
                    getResources().getColor(R.color.sel_titlebar_text));
            right2TextSize = a.getDimension(R.styleable.DLTitleBar_rightTextSize2,
                    AppUtils.dp2pxWithContext(context, 14));
        } else if (right2Type == RIGHT2_TYPE_IMAGE) {
            right2ImageRes = a.getResourceId(R.styleable.DLTitleBar_rightImageResource2, 0);
        }
        right3Type = a.getInt(R.styleable.DLTitleBar_rightType3, RIGHT3_TYPE_NONE);
        if (right3Type == RIGHT3_TYPE_IMAGE) {
            right3ImageRes = a.getResourceId(R.styleable.DLTitleBar_rightImageResource3, 0);
        }
        right4Type = a.getInt(R.styleable.DLTitleBar_rightType4, RIGHT4_TYPE_NONE);
        if (right4Type == RIGHT4_TYPE_IMAGE) {
            right4ImageRes = a.getResourceId(R.styleable.DLTitleBar_rightImageResource4, 0);
        }
        centerType = a.getInt(R.styleable.DLTitleBar_centerType, CENTER_TYPE_NONE);
        if (centerType == CENTER_TYPE_TEXT) {
            centerText = a.getString(R.styleable.DLTitleBar_centerText);
            centerTextColor = a.getColor(R.styleable.DLTitleBar_centerTextColor,
                    DEFAULT_CENTER_TEXT_COLOR);
            centerTextSize = a.getDimension(R.styleable.DLTitleBar_centerTextSize,
                    AppUtils.dp2pxWithContext(context, 18));
            // The centre title scrolls as a marquee unless the attribute turns it off.
            centerMarquee = a.getBoolean(R.styleable.DLTitleBar_centerTextMarquee, true);
        }
        a.recycle();
    }

    /**
     * Mode 0 gives dark status bar icons, and any other value gives light ones. This runs on
     * attach and on updateStatusBar, so setStatusBarMode takes effect on either.
     */
    private void applyStatusBarMode() {
        Window window = getActivityWindow();
        // Nothing happens when the bar is not hosted directly in an Activity.
        if (window == null) {
            return;
        }
        ImmersiveUtil.setImmersive(window);
        if (statusBarMode == 0) {
            ImmersiveUtil.setDarkStatusBarIcons(window);
        } else {
            ImmersiveUtil.setLightStatusBarIcons(window);
        }
    }

    /** Applies the mode set by setStatusBarMode now. */
    public void updateStatusBar() {
        applyStatusBarMode();
    }

    public ImageView getBtnRight() {
        return rightImageView;
    }

    public ImageView getBtnRight2() {
        return right2ImageView;
    }

    public ImageView getBtnRight3() {
        return right3ImageView;
    }

    public ImageView getBtnRight4() {
        return right4ImageView;
    }

    /**
     * The centre getters return null unless centerType was text, and each right getter returns
     * null unless its item was built as that kind of view.
     */
    public TextView getCenterTextView() {
        return centerTextView;
    }

    /**
     * Returns an empty string, not null, when there is no centre text view.
     */
    public String getTitle() {
        return null != centerTextView ? centerTextView.getText().toString() : "";
    }

    public LinearLayout getmLlMainCenter() {
        return centerLayout;
    }

    public TextView getmTvRight() {
        return rightTextView;
    }

    /**
     * Flips between 0 and 1 and applies the matching icons at once; any nonzero mode, such as 2,
     * counts as light and becomes 0 with dark icons.
     */
    public void toggleStatusBarMode() {
        Window window = getActivityWindow();
        if (window == null) {
            return;
        }
        ImmersiveUtil.setImmersive(window);
        if (statusBarMode == 0) {
            statusBarMode = 1;
            ImmersiveUtil.setLightStatusBarIcons(window);
        } else {
            statusBarMode = 0;
            ImmersiveUtil.setDarkStatusBarIcons(window);
        }
    }

    /**
     * Applies the stored mode on every attach, so a mode set before attaching takes effect here.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyStatusBarMode();
    }

    @Override
    public void onClick(View v) {
        // With no click listener set nothing is reported, not even double clicks.
        if (onTitleBarClickListener == null) {
            return;
        }
        // When a double-click listener is set, centre layout clicks never reach onClicked. Each
        // click records its time, so clicks at 0, 300 and 900 ms fire one double click, at 300 ms,
        // since 900 minus 300 is 600.
        if (v.equals(centerLayout) && onDoubleClickListener != null) {
            if ((System.currentTimeMillis() - lastClickTime) < 500L) {
                onDoubleClickListener.onDoubleClick(v);
            }
            lastClickTime = System.currentTimeMillis();
            return;
        }
        // Without a double-click listener, clicks on the centre layout are reported as
        // CLICK_CENTER with the centre text view.
        if (v.equals(leftTextView)) {
            onTitleBarClickListener.onClicked(v, CLICK_LEFT_TEXT, null);
        } else if (v.equals(leftImageButton)) {
            onTitleBarClickListener.onClicked(v, CLICK_LEFT_IMAGE, null);
        } else if (v.equals(rightTextView)) {
            onTitleBarClickListener.onClicked(v, CLICK_RIGHT_TEXT, null);
        } else if (v.equals(rightImageView)) {
            onTitleBarClickListener.onClicked(v, CLICK_RIGHT_IMAGE, null);
        } else if (v.equals(centerTextView) || v.equals(centerLayout)) {
            // The centre code always reports centerTextView as the view, whichever of the two was
            // tapped.
            onTitleBarClickListener.onClicked(centerTextView, CLICK_CENTER, null);
        } else if (v.equals(right2TextView)) {
            onTitleBarClickListener.onClicked(v, CLICK_RIGHT2_TEXT, null);
        } else if (v.equals(right2ImageView)) {
            onTitleBarClickListener.onClicked(v, CLICK_RIGHT2_IMAGE, null);
        } else if (v.equals(closeButton)) {
            onTitleBarClickListener.onClicked(v, CLICK_CLOSE, null);
        } else if (v.equals(right3ImageView)) {
            onTitleBarClickListener.onClicked(v, CLICK_RIGHT3_IMAGE, null);
        } else if (v.equals(right4ImageView)) {
            onTitleBarClickListener.onClicked(v, CLICK_RIGHT4_IMAGE, null);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(color);
        }
        contentLayout.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundResource(int resid) {
        // Clears the child colours first so the resource background set on the bar itself shows
        // through them.
        setBackgroundColor(Color.TRANSPARENT);
        super.setBackgroundResource(resid);
    }

    public void setCloseBtnShow(boolean isShow) {
        // Does nothing unless the left item is the image button, the only case with a close
        // button.
        if (closeButton != null) {
            closeButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnTitleBarClickListener(OnTitleBarClickListener listener) {
        onTitleBarClickListener = listener;
    }

    public void setOnTitleBarDoubleClickListener(
            OnTitleBarDoubleClickListener listener) {
        onDoubleClickListener = listener;
    }

    public void setStatusBarMode(int statusBarMode) {
        // Only stored; it takes effect on the next attach or updateStatusBar call.
        this.statusBarMode = statusBarMode;
    }

    public void setTheme(TitleBarTheme theme) {
        // LIGHT gives white text, the white back icon and light status bar icons; DARK gives black
        // text, the other back icon and dark status icons. Right items keep their colours, and
        // statusBarMode is not changed, so a later attach or updateStatusBar reapplies the stored
        // mode.
        if (this.leftImageButton != null) {
            leftImageButton.setImageResource(
                    theme == TitleBarTheme.LIGHT ? R.mipmap.ic_back_white_2 : R.mipmap.ic_back_2);
        }
        if (this.leftTextView != null) {
            leftTextView
                    .setTextColor(theme == TitleBarTheme.LIGHT ? Color.WHITE : Color.BLACK);
        }

        if (this.centerTextView != null) {
            centerTextView
                    .setTextColor(theme == TitleBarTheme.LIGHT ? Color.WHITE : Color.BLACK);
        }

        if (theme == TitleBarTheme.DARK) {
            ImmersiveUtil.setDarkStatusBarIcons(getActivityWindow());
        } else {
            ImmersiveUtil.setLightStatusBarIcons(getActivityWindow());
        }
    }

    public void setTitle(String title) {
        // Ignored when there is no centre text view.
        if (null != centerTextView) {
            centerTextView.setText(title);
        }
    }

    public enum TitleBarTheme {
        LIGHT, DARK
    }

    public interface OnTitleBarDoubleClickListener {
        void onDoubleClick(View v);
    }

    public interface OnTitleBarClickListener {
        /**
         * type is one of the CLICK_ codes, and onClick always passes null as action.
         */
        void onClicked(View v, int type, String action);
    }

}
