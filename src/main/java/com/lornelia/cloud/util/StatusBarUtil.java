/*
 * Colours or clears the status bar of an activity or DrawerLayout and adds a dark overlay whose
 * opacity is set by alpha. From Lollipop on, the window's own status bar colour is set. On KitKat
 * the window is made translucent and a view one status bar tall is added, with the content root
 * set to fit system windows so it is pushed below. blendColorAlpha darkens a colour toward black
 * by alpha, and replaceStatusBarView keeps one black mask view at index 1 of android.R.id.content.
 * Drawer variants expect DrawerLayout child 0 (content) and child 1 (drawer) to be ViewGroups.
 */
package com.lornelia.cloud.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * 状态栏工具类
 */

public class StatusBarUtil {
    /**
     * Used as the darkening amount. With blendColorAlpha it scales each channel by 1 - 112/255,
     * about 0.561.
     */
    public static final int DEFAULT_ALPHA = 112;

    private static void replaceStatusBarView(Activity activity, int alpha) {
        // 移除之前添加的View
        ViewGroup decor = (ViewGroup) activity.findViewById(android.R.id.content);
        // Treats index 1 as the mask from an earlier call, so repeated calls keep a single mask.
        // Whatever view sits at index 1 is removed, and the new mask is appended at the end.
        if (decor.getChildCount() > 1) {
            decor.removeViewAt(1);
        }
        // 创建新的View并设置
        decor.addView(StatusBarUtil.createAlphaMaskView(activity, alpha));
    }

    public static View createColorView(Activity activity, int color) {
        View statusBarBgView = new View(activity);
        // Height comes from getStatusBarHeight, so on devices where that returns 0 the view takes
        // no space.
        statusBarBgView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(activity)));
        statusBarBgView.setBackgroundColor(color);
        return statusBarBgView;
    }

    public static View createAlphaView(Activity activity, int color, int alpha) {
        View statusBarBgView = new View(activity);
        statusBarBgView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(activity)));
        statusBarBgView.setBackgroundColor(blendColorAlpha(color, alpha));
        return statusBarBgView;
    }

    public static View createDrawableView(Activity activity, Drawable drawable) {
        View statusBarBgView = new View(activity);
        statusBarBgView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(activity)));
        statusBarBgView.setBackgroundDrawable(drawable);
        return statusBarBgView;
    }

    private static View createAlphaMaskView(Activity activity, int alpha) {
        View statusBarBgView = new View(activity);
        statusBarBgView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(activity)));
        statusBarBgView.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
        return statusBarBgView;
    }

    /**
     * Reads the platform dimen status_bar_height. Returns 0 below KITKAT, for a null context, or
     * when the resource is not found (id 0).
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && null != context) {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /**
     * 为activity设置statusbar颜色，使用默认透明度
     *
     * @param activity
     * @param color
     */
    public static void setStatusBarColor2(Activity activity, int color) {
        setStatusBarColorWithAlpha(activity, color, DEFAULT_ALPHA);
    }

    /**
     * 为activity设置statusbar的颜色和透明度
     *
     * @param activity
     * @param color
     * @param alpha
     */
    public static void setStatusBarColorWithAlpha(Activity activity, int color, int alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag must be cleared, or the window draws its own scrim and
            // setStatusBarColor has no visible effect.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().setStatusBarColor(blendColorAlpha(color, alpha));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 生成一个状态栏大小的矩形
            View statusView = createAlphaView(activity, color, alpha);
            // 添加 statusView 到布局中
            ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView();
            // Added to the decor view on each call, so calling this twice on KitKat stacks two
            // views.
            parent.addView(statusView);
            // 设置根布局的参数
            setContentFitsSystemWindows(activity);
        }
    }

    /**
     * 为activity设置statusbar的颜色view
     *
     * @param activity
     * @param color
     */
    public static void setStatusBarViewColor(Activity activity, int color) {
        // The colour is used as given, without blending, and each call adds another view to the
        // decor view.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View statusView = createColorView(activity, color);
        ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView();
        parent.addView(statusView);
        setContentFitsSystemWindows(activity);
    }

    /**
     * 设置抽屉的statusbar颜色
     *
     * @param activity
     * @param drawerLayout
     * @param color
     */
    public static void setDrawerStatusBarColor(Activity activity, DrawerLayout drawerLayout, int color) {
        setDrawerStatusBarColorWithAlpha(activity, drawerLayout, color, DEFAULT_ALPHA);
    }

    /**
     * 设置抽屉的statusbar颜色和透明度
     *
     * @param activity
     * @param drawerLayout
     * @param color
     * @param alpha
     */
    public static void setDrawerStatusBarColorWithAlpha(Activity activity, DrawerLayout drawerLayout, int color,
                                                        int alpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Inserted at index 0 of the drawer's content layout. When that layout is not a
        // LinearLayout, views overlap, so the former first child (now index 1) is padded down by
        // the status bar height to stay visible.
        View statusView = createColorView(activity, color);
        ViewGroup contentLayout = (ViewGroup) drawerLayout.getChildAt(0);
        contentLayout.addView(statusView, 0);
        if (!(contentLayout instanceof LinearLayout) && contentLayout.getChildAt(1) != null) {
            contentLayout.getChildAt(1)
                    .setPadding(0, getStatusBarHeight(activity), 0, 0);
        }
        ViewGroup drawer = (ViewGroup) drawerLayout.getChildAt(1);
        drawerLayout.setFitsSystemWindows(false);
        contentLayout.setFitsSystemWindows(false);
        contentLayout.setClipToPadding(true);
        drawer.setFitsSystemWindows(false);
        // The colour view is added to the drawer content, but the darkening mask goes on the
        // activity's android.R.id.content.
        replaceStatusBarView(activity, alpha);
    }

    /**
     * 设置抽屉的statusbar颜色view
     *
     * @param activity
     * @param drawerLayout
     * @param color
     */
    public static void setDrawerStatusBarView(Activity activity, DrawerLayout drawerLayout, int color) {
        // Same layout steps as the coloured drawer variant, but with no Lollipop window colour
        // change and no darkening mask.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View statusView = createColorView(activity, color);
            ViewGroup contentLayout = (ViewGroup) drawerLayout.getChildAt(0);
            contentLayout.addView(statusView, 0);
            if (!(contentLayout instanceof LinearLayout) && contentLayout.getChildAt(1) != null) {
                contentLayout.getChildAt(1)
                        .setPadding(0, getStatusBarHeight(activity), 0, 0);
            }
            ViewGroup drawer = (ViewGroup) drawerLayout.getChildAt(1);
            drawerLayout.setFitsSystemWindows(false);
            contentLayout.setFitsSystemWindows(false);
            contentLayout.setClipToPadding(true);
            drawer.setFitsSystemWindows(false);
        }
    }

    /**
     * 设置statusbar颜色，无透明度
     *
     * @param activity
     * @param color
     */
    public static void setStatusBarColorOpaque(Activity activity, int color) {
        // Alpha 0 gives a blend factor of 1, so the colour passes through unchanged, with no
        // darkening.
        setStatusBarColorWithAlpha(activity, color, 0);
    }

    /**
     * 设置抽屉的statusbar颜色，无透明度
     *
     * @param activity
     * @param drawerLayout
     * @param color
     */
    public static void setDrawerStatusBarColorOpaque(Activity activity, DrawerLayout drawerLayout, int color) {
        setDrawerStatusBarColorWithAlpha(activity, drawerLayout, color, 0);
    }

    /**
     * Needs setContentView to have run, since the first child of android.R.id.content is read.
     * fitsSystemWindows makes that root take the status bar inset as padding.
     */
    private static void setContentFitsSystemWindows(Activity activity) {
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        ViewGroup rootView = (ViewGroup) contentView.getChildAt(0);
        rootView.setFitsSystemWindows(true);
        rootView.setClipToPadding(true);
    }

    /**
     * 设置全透明状态栏，for activity 默认透明为DEFAULT_ALPHA
     *
     * @param activity
     */
    public static void setStatusBarTranslucentDefault(Activity activity) {
        setStatusBarTranslucent(activity, DEFAULT_ALPHA);
    }

    /**
     * 设置全透明状态栏，for activity
     *
     * @param activity
     */
    public static void setStatusBarTranslucent(Activity activity, int alpha) {
        // Lays content under the status bar, then covers the bar area with the black mask at the
        // given alpha.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        setStatusBarLayoutFullscreen(activity);
        replaceStatusBarView(activity, alpha);
    }


    /**
     * 设置透明状态栏，并让内容布局适配系统窗口
     *
     * @param activity
     */
    public static void setStatusBarFitsWindow(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            setContentFitsSystemWindows(activity);
        }
    }

    /**
     * 设置全透明状态栏，for drawer，with default alpha
     *
     * @param activity
     * @param drawerLayout
     */
    public static void setDrawerStatusBarTranslucentDefault(Activity activity, DrawerLayout drawerLayout) {
        setDrawerStatusBarTranslucent(activity, drawerLayout, DEFAULT_ALPHA);
    }

    /**
     * 设置全透明状态栏，for drawer
     *
     * @param activity
     * @param drawerLayout
     */
    public static void setDrawerStatusBarTranslucent(Activity activity, DrawerLayout drawerLayout, int alpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        setDrawerLayoutFullscreen(activity, drawerLayout);
        replaceStatusBarView(activity, alpha);
    }

    /**
     * 设置透明状态栏，并让抽屉的内容布局适配系统窗口
     *
     * @param activity
     * @param drawerLayout
     */
    public static void setDrawerStatusBarFitsWindow(Activity activity, DrawerLayout drawerLayout) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup contentLayout = (ViewGroup) drawerLayout.getChildAt(0);
            contentLayout.setFitsSystemWindows(true);
            contentLayout.setClipToPadding(true);
            ViewGroup drawer = (ViewGroup) drawerLayout.getChildAt(1);
            drawer.setFitsSystemWindows(false);
            drawerLayout.setFitsSystemWindows(false);
        }
    }

    public static void setStatusBarLayoutFullscreen(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        setFullscreenFlags(activity);
        setContentFitsSystemWindows(activity);
    }

    /**
     * No colour view is inserted here, so the padding goes to whatever view is already the second
     * child of the content layout.
     */
    public static void setDrawerLayoutFullscreen(Activity activity, DrawerLayout drawerLayout) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ViewGroup contentLayout = (ViewGroup) drawerLayout.getChildAt(0);
        if (!(contentLayout instanceof LinearLayout) && contentLayout.getChildAt(1) != null) {
            contentLayout.getChildAt(1)
                    .setPadding(0, getStatusBarHeight(activity), 0, 0);
        }
        ViewGroup drawer = (ViewGroup) drawerLayout.getChildAt(1);
        drawerLayout.setFitsSystemWindows(false);
        contentLayout.setFitsSystemWindows(false);
        contentLayout.setClipToPadding(true);
        drawer.setFitsSystemWindows(false);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setFullscreenFlags(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = activity.getWindow().getDecorView();
            // Adds to the existing visibility flags instead of replacing them. LAYOUT_FULLSCREEN
            // lets content draw under the status bar, and LAYOUT_STABLE keeps the insets fixed
            // when bars change.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Scales each RGB channel by 1 - alpha/255 and rounds. The input's own alpha is dropped, and
     * the result is always opaque. Example with alpha 112 and 0x3366CC: red 51 becomes 29, green
     * 102 becomes 57, and blue 204 becomes 114, giving 0xFF1D3972. Alpha 255 gives black.
     */
    private static int blendColorAlpha(int color, int alpha) {
        float a = 1 - alpha / 255f;
        int red = color >> 16 & 0xff;
        int green = color >> 8 & 0xff;
        int blue = color & 0xff;
        red = (int) (red * a + 0.5);
        green = (int) (green * a + 0.5);
        blue = (int) (blue * a + 0.5);
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }
}
