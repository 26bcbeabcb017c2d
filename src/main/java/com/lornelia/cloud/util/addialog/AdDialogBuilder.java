/*
 * Builds and shows a popup that pages through a list of ads, with one rounded image per ad.
 * Setters only store options. show inflates the content layout, attaches the pager adapter and
 * indicator, hands the options and content to AdPopupBuilder, sizes the content from screen
 * metrics, opens the popup and starts exposure timing. Tapping an image marks its AdInfo clicked,
 * reports it and dismisses the popup. show must run before dismiss, because dismiss, indicator
 * setup and sizing use the views and popup created there.
 */
package com.lornelia.cloud.util.addialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lornelia.cloud.R;
import com.lornelia.cloud.core.common.ScreenMetrics;
import com.lornelia.cloud.expose.ExposeManager;
import com.lornelia.cloud.util.addialog.bean.AdInfo;
import com.lornelia.cloud.util.addialog.transformer.DepthPageTransformer;
import com.lornelia.cloud.util.DebugLog;
import com.lornelia.cloud.util.ScreenUtils;
import com.lornelia.cloud.util.ImageLoadUtils;
import com.lornelia.cloud.wiget.view.RoundedImageView;
import com.flyco.pageindicator.indicator.FlycoPageIndicaor;
import display.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class AdDialogBuilder {

    /**
     * The host activity. It is used for inflation, dp conversion, image views and image loading.
     */
    private final Activity context;
    private final List<AdInfo> ads;
    private FlycoPageIndicaor indicator;
    private RelativeLayout ad_root_content;
    /**
     * Side margin in dp. It is doubled to give the total padding subtracted from the screen width.
     */
    private int pagerHeight = 44;
    /**
     * Width-to-height ratio of the content area, where height = width / heightRatio. For example,
     * 0.75 makes the area a third taller than it is wide.
     */
    private float heightRatio = 0.75f;
    private boolean cancelable = false;
    private boolean fitToScreen = true;
    private OnAdShowListener onShowListener = null;
    private int maskColor = Color.parseColor("#bf000000");


    private double cornerRadius = 8;
    private double spacing = 2;
    private AdPopupBuilder dialog;

    private ViewPager.PageTransformer pageTransformer = null;
    private boolean touchOutsideCancelable = true;
    private OnAdClickListener onAdClickListener = null;
    private OnCloseListener onCloseListener = null;
    /**
     * Each image's tag holds its AdInfo. Without an ad click listener a tap does nothing: the ad
     * is not marked clicked and the popup stays open.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AdInfo adInfo = (AdInfo) v.getTag();
            if (adInfo != null && onAdClickListener != null) {
                adInfo.setClicked(true);
                onAdClickListener.onAdClick(v, adInfo);
                dismiss();
            }
        }
    };

    public AdDialogBuilder(Activity context, List<AdInfo> ads) {
        this.context = context;
        this.ads = ads;
    }

    /**
     * Page dots appear only when there are at least two ads. INVISIBLE still keeps the indicator's
     * space in the layout.
     */
    private void setIndicator() {
        if (ads.size() > 1) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Example on a 1080 x 1200 px screen with 264 px padding (88 dp at 3x density) and ratio 0.75.
     * Width gives 816, and maxSize is 1200 - 384 = 816, so maxSize * 0.75 = 612. With fitToScreen
     * the width is cut to 612 and the height becomes 612 / 0.75 = 816, which caps the content at
     * maxSize. The value 120 stays in raw pixels.
     */
    private void computePageHeight() {
        int fullWidthSize = ScreenMetrics.getInstance().width;
        int fullHeightSize = ScreenMetrics.getInstance().height;
        int space = 120;
        int padding = DisplayUtil.dpToPx(context, pagerHeight * 2);
        int curSize = fullWidthSize - padding;
        float maxSize = fullHeightSize - (space + padding);
        if (curSize >= maxSize * heightRatio && fitToScreen) {
            int paddingSize = (int) (fullWidthSize - (maxSize * heightRatio));
            curSize = fullWidthSize - paddingSize;
        }
        ad_root_content.getLayoutParams().height = (int) (curSize / heightRatio);
    }

    /**
     * Computes the same width-based height, but without the cap from the screen height.
     */
    private void computeFixMaxPageHeight() {
        int squareSize = ScreenMetrics.getInstance().width - DisplayUtil.dpToPx(context, pagerHeight * 2);
        ad_root_content.getLayoutParams().height = (int) (squareSize / heightRatio);
    }

    /**
     * 关闭窗口
     */
    public void dismiss() {
        // dialog is null until show has run, so this must be called after show.
        dialog.dismiss(1);
    }

    /**
     * Returns the same list the constructor received, so clicked flags set by taps are visible
     * here.
     */
    public List<AdInfo> getAdInfoList() {
        return ads;
    }

    /**
     * Like the other setters, this only stores a value that show later passes on. Calling it after
     * show does not change a popup that is already open.
     */
    public AdDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AdDialogBuilder setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        return this;
    }

    public AdDialogBuilder setCornerRadius(double cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    /**
     * Overwrites page height, transformer, corner radius, outside-touch and ratio. Call it before
     * any setter whose value should win.
     */
    public AdDialogBuilder applyDefaultStyle() {
        AdDialogBuilder builder = this.setPageHeight(42)
                .setPageTransformer(new DepthPageTransformer())
                .setCornerRadius(0)
                .setTouchOutsideCancelable(true)
                .setHeightRatio(0.699F);
        return builder;
    }

    public AdDialogBuilder setFitToScreen(boolean fitToScreen) {
        this.fitToScreen = fitToScreen;
        return this;
    }

    public AdDialogBuilder setOnShowListener(OnAdShowListener onShowListener) {
        this.onShowListener = onShowListener;
        return this;
    }

    public AdDialogBuilder setOnAdClickListener(OnAdClickListener onAdClickListener) {
        this.onAdClickListener = onAdClickListener;
        return this;
    }

    /** Hears the user close the popup, and whether "not again today" was chosen. */
    public AdDialogBuilder setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
        return this;
    }

    /**
     * Shares the close listener field with setOnCloseListener, so whichever of the two runs last
     * is kept.
     */
    public AdDialogBuilder setOnNoReminderListener(OnCloseListener onCloseListener) {
        return setOnCloseListener(onCloseListener);
    }

    /** The builder that shows the popup. */
    public AdDialogBuilder getAdDialog() {
        return this;
    }

    public AdDialogBuilder setTouchOutsideCancelable(boolean touchOutsideCancelable) {
        this.touchOutsideCancelable = touchOutsideCancelable;
        return this;
    }

    /**
     * the default value is 44
     *
     * @param pagerHeight dp
     * @return AdDialogBuilder
     */
    public AdDialogBuilder setPageHeight(int pagerHeight) {
        this.pagerHeight = pagerHeight;
        return this;
    }

    /**
     * @param pageTransformer if set null，dont use
     * @return AdDialogBuilder
     */
    public AdDialogBuilder setPageTransformer(ViewPager.PageTransformer pageTransformer) {
        this.pageTransformer = pageTransformer;
        return this;
    }

    /**
     * @param spacing dp
     * @return AdDialogBuilder
     */
    public AdDialogBuilder setSpacing(double spacing) {
        this.spacing = spacing;
        return this;
    }

    /**
     * 高度占比
     */
    public AdDialogBuilder setHeightRatio(float heightRatio) {
        this.heightRatio = heightRatio;
        return this;
    }

    /**
     * closePos and style are handed unchanged to AdPopupBuilder. Each call builds a fresh view
     * tree and popup and replaces the references that dismiss uses.
     */
    public void show(int closePos, int style) {
        DebugLog.logVerbose("BY", "AdManager-->showAdDialog");
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_ad_dialog_content_layout, null);
        ad_root_content = (RelativeLayout) contentView.findViewById(R.id.ad_root_content);
        ViewPager viewPager = (ViewPager) contentView.findViewById(R.id.viewPager);
        indicator = (FlycoPageIndicaor) contentView.findViewById(R.id.indicator);
        AdPagerAdapter adapter = new AdPagerAdapter();
        viewPager.setAdapter(adapter);
        // Passing true makes the pager draw its pages in reverse child order.
        if (pageTransformer != null)
            viewPager.setPageTransformer(true, pageTransformer);
        indicator.setViewPager(viewPager);
        setIndicator();
        dialog = AdPopupBuilder.with(context)
                .setCancelable(cancelable)
                .setFitToScreen(fitToScreen)
                .setMaskColor(maskColor)
                .setOnShowListener(onShowListener)
                .setOnCloseListener(onCloseListener)
                .setTouchOutsideCancelable(touchOutsideCancelable)
                .setContentView(contentView, style);
        // Runs after setContentView and changes the layout params of ad_root_content, so the popup
        // lays out the adjusted height when shown.
        computePageHeight();
        dialog.showDialog(closePos, cornerRadius, spacing);
        // Exposure timing starts and tracking is enabled only after showDialog has been called.
        ExposeManager.getInstance().startTiming();
        ExposeManager.getInstance().setEnabled(true);
    }

    public interface OnAdClickListener {
        void onAdClick(View view, AdInfo adInfo);
    }


    public interface OnCloseListener {
        void onClose(boolean noReminder);
    }

    public interface OnAdShowListener {
        void onDialogShown(boolean isShown);
    }

    /**
     * Pages are cached in views and never removed from the pager, so each ad keeps one image view
     * for the popup's whole life.
     */
    class AdPagerAdapter extends PagerAdapter {
        private final List<View> views;

        public AdPagerAdapter() {
            views = new ArrayList<>(ads.size()); // 这个大小根据需求进行修改
        }

        /**
         * The cache is filled by appending, so index i holds page i only if pages are first
         * created in ascending order.
         */
        private View createPage(int position) {
            RoundedImageView imageView = null;
            if (position < views.size()) {
                imageView = (RoundedImageView) views.get(position);
            }
            if (imageView == null) {
                AdInfo adInfo = ads.get(position);
                imageView = new RoundedImageView(context);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setTag(adInfo);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setOnClickListener(onClickListener);
                // Image corners use a fixed 12 dp here. The cornerRadius field goes to the popup
                // instead.
                imageView.setCornerRadius(ScreenUtils.dpToPx(12.0F));
                // Every page except the first shows a placeholder drawable until its URL image
                // loads.
                if (position != 0) {
                    imageView.setImageResource(R.drawable.shape_default_placeholder);
                }
                ImageLoadUtils.loadUrlDrawable(context, imageView, adInfo.getActivityImg());
                views.add(imageView);
            }
            return imageView;
        }

        @Override
        public int getCount() {
            return ads.size();
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = createPage(position);
            // A cached view may still be attached from an earlier call, and a View can have only
            // one parent, so it is detached before being added.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        /**
         * Left empty so that pages stay attached. instantiateItem handles re-adding them.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so identity comparison is
            // enough.
            return view == object;
        }

    }
}
