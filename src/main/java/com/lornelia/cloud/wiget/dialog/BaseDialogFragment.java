package com.lornelia.cloud.wiget.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.lornelia.cloud.R;
import com.lornelia.cloud.util.DebugLog;

/**
 * BaseDialogFragment
 * 可使用链式的方式设置宽高、背景、水平边距、动画、是否可取消等属性，
 * 布局由子类提供，ViewHolder 用 SparseArray 缓存视图。
 * BaseDialogFragment、CommonDialog、ViewHolder 一起使用
 */
public abstract class BaseDialogFragment extends DialogFragment {

    // Dim背景(默认为0.5f)
    private float dimAmount = 0.5f;
    // 背景(默认为null)
    private Drawable background;
    // 高（默认为 WRAP_CONTENT ）
    private int height;
    // 宽(默认为屏幕宽度减去两侧水平margin）
    private int width;
    // 水平margin(默认为20)
    private int horizontalMargin = 20;
    // 执行动画(默认关闭动画)
    @StyleRes
    private int animationRes = 0;
    // 触摸外部是否可取消(默认可取消)
    private boolean cancelable = true;
    // 布局（需要子类去加载）
    private int layoutRes;

    /**
     * dp转px
     *
     * @param ctx  context
     * @param dpVal dp值
     * @return px值
     */
    public static int dpToPx(Context ctx, float dpVal) {
        // Rounds to the nearest pixel: adding 0.5 before the int cast turns truncation into
        // rounding for positive values. For example, 20dp at density 2.625 is 52.5, plus 0.5 is
        // 53.0, which gives 53 px.
        return (int) (dpVal * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 获取屏幕宽度
     *
     * @param ctx context
     * @return screen width 宽度
     */
    public static int getScreenWidth(Context ctx) {
        // Width in pixels as reported by this context's display metrics.
        Resources resources = ctx.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 在 onStart 中设置宽度和高度，边距等窗口属性
     */
    @Override
    public void onStart() {
        // Runs after super.onStart so the dialog and its window exist. The values stored by the
        // setters are applied again on every start, so a setter called after showing takes effect
        // at the next start.
        super.onStart();
        // 给窗口添加各种属性
        applyWindowParams();
    }

    /**
     * 根据设置的属性修改 Dialog 的窗口
     */
    private void applyWindowParams() {
        // Width and height are held in dp, and 0 means "use the default".
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // 设置Dim背景
            params.dimAmount = dimAmount;
            // 设置水平margin
            if (width == 0) {
                // With width 0 the dialog spans the screen minus horizontalMargin dp on each side.
                // For example, a 1080 px screen at density 3 with a margin of 20 gives 1080 - 2*60
                // = 960 px.
                int minCommonPadding = dpToPx(getContext(), horizontalMargin);
                int screenWidth = getScreenWidth(getContext());
                params.width = screenWidth - (minCommonPadding * 2);
            } else {
                params.width = dpToPx(getContext(), width);
            }
            // A height of 0 keeps WRAP_CONTENT, so the layout decides the height.
            if (height == 0) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                params.height = dpToPx(getContext(), height);
            }
            // 背景
            if (background != null) {
                // A null background leaves the theme's window background as it is.
                window.setBackgroundDrawable(background);
            }
            // 设置动画
            if (animationRes != 0) {
                // An animation of 0 keeps the window animations from the theme.
                window.setWindowAnimations(animationRes);
            }
            // 保存修改参数
            window.setAttributes(params);
        }
        // One flag controls both back-key cancelling and outside-touch cancelling. This runs even
        // when the window is null.
        setCancelable(cancelable);
        getDialog().setCanceledOnTouchOutside(cancelable);
    }

    /**
     * 设置dim背景
     *
     * @param dimAmount 0 = 透明
     * @return Dialog
     */
    public BaseDialogFragment setDimAmount(@FloatRange(from = 0.0f, to = 1.0f) float dimAmount) {
        // The value is only stored here and is applied in onStart.
        this.dimAmount = dimAmount;
        return this;
    }

    /**
     * 设置背景
     *
     * @return Dialog
     */
    public BaseDialogFragment setBackground(Drawable background) {
        this.background = background;
        return this;
    }

    /**
     * 设置水平margin
     *
     * @param horizontalMargin dp
     * @return Dialog
     */
    public BaseDialogFragment setHorizontalMargin(int horizontalMargin) {
        this.horizontalMargin = horizontalMargin;
        return this;
    }

    /**
     * Both values are in dp. A 0 for either keeps its default: the margin-based width, or
     * WRAP_CONTENT for height.
     */
    public BaseDialogFragment setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * return：布局，抽象方法，交给子类实现
     *
     * @return int
     */
    protected abstract int getLayoutRes();

    /**
     * 设置动画
     *
     * @param animationRes res
     * @return Dialog
     */
    public BaseDialogFragment setAnimationStyle(@StyleRes int animationRes) {
        this.animationRes = animationRes;
        return this;
    }

    /**
     * 设置触摸是否可取消
     *
     * @param enabled bool
     * @return Dialog
     */
    public BaseDialogFragment setCancelableEnabled(boolean enabled) {
        this.cancelable = enabled;
        return this;
    }

    /**
     * The name the settings, home and detail screens call; the same as setCancelableEnabled.
     */
    public BaseDialogFragment setCancelableFlag(boolean enabled) {
        return setCancelableEnabled(enabled);
    }

    /**
     * 安全的调用show,防止异常
     *
     * @param manager fragmentManager
     * @return Dialog
     */
    public BaseDialogFragment showSafely(FragmentManager manager) {
        try {
            // Each show gets the current time in ms as its tag, so the tag can't be used to look
            // this dialog up later. Any exception is logged at debug level and dropped, and the
            // caller gets this back whether or not the dialog was shown.
            super.show(manager, String.valueOf(System.currentTimeMillis()));
        } catch (Exception e) {
            DebugLog.logDebug("[BaseDialogFragment]", e.getMessage());
        }
        return this;
    }

    /**
     * dialog 的 onBindView
     *
     * @param holder the holder 这个持有对象，用其中 findView 的方法来获取其他布局控件
     * @param dialog the dialog
     */
    protected abstract void onBindView(ViewHolder holder, BaseDialogFragment dialog);


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 设置Dialog样式
         * STYLE_NO_TITLE		//无标题
         */
        int style = STYLE_NO_TITLE;
        /**
         * 设置主体样式，会影响DialogFragment的整体背景、模式。
         */
        int theme = R.style.BaseDialogFragment;
        // setStyle must run before the dialog is built, and onCreate comes before that.
        // getLayoutRes is read only once, here, so layout changes after creation have no effect.
        setStyle(style, theme);
        // 加载布局
        this.layoutRes = getLayoutRes();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A non-positive layout id means no content view is made, and onBindView is never called.
        if (layoutRes <= 0) {
            return null;
        }
        View view = inflater.inflate(layoutRes, container, false);
        // Each inflation gets a new holder. Subclasses bind their views before the view is
        // returned to the framework.
        onBindView(ViewHolder.create(view), this);
        return view;
    }


    /**
     * 缓存并查找对话框布局中的视图
     */
    public static class ViewHolder {
        /**
         * The root of the inflated layout; every lookup searches beneath it.
         */
        private final View view;
        private final SparseArray<View> views;

        private ViewHolder(View view) {
            this.view = view;
            this.views = new SparseArray<>();
        }

        public static ViewHolder create(View view) {
            return new ViewHolder(view);
        }

        /**
         * 根据当前的 ID 获取View(第一次findView 后续直接get)
         * @param id ID
         * @param <T>
         * @return 一个View
         */
        public <T extends View> T findView(@IdRes int id) {
            // Lookups are cached by id. An id that isn't found caches null, so findViewById is
            // tried again on the next call. The cast to T is unchecked, so a wrong type fails at
            // the caller's assignment.
            View view = views.get(id);
            if (view == null) {
                // 根据 ID 进行 findView 并缓存
                view = this.view.findViewById(id);
                views.put(id, view);
            }

            return (T) view;
        }

        /**
         * 设置背景颜色
         * @param id id
         * @param color color
         */
        public void setBackgroundColor(@IdRes int id, @ColorInt int color) {
            // These helpers throw NullPointerException when the id isn't in the layout.
            View view = findView(id);
            view.setBackgroundColor(color);
        }

        /**
         * 设置背景资源
         * @param id id
         * @param res res
         */
        public void setBackgroundResource(@IdRes int id, @DrawableRes int res) {
            View view = findView(id);
            view.setBackgroundResource(res);
        }

        /**
         * 设置点击事件
         * @param id id
         * @param listener listener
         */
        public void setOnClickListener(@IdRes int id, View.OnClickListener listener) {
            View view = findView(id);
            view.setOnClickListener(listener);
        }

        /**
         * 设置 TextView 中的文本
         * @param id id
         * @param val val
         */

        public void setText(@IdRes int id, String val) {
            TextView view = this.findView(id);
            view.setText(val);
        }

        /**
         * 设置 TextView 的颜色
         * @param id id
         * @param color
         */
        public void setTextColor(@IdRes int id, int color) {
            TextView view = this.findView(id);
            view.setTextColor(color);
        }
    }

}
