/*
 * Drives the gallery screen. In onCreate it makes the toolbar the action bar with an up button and
 * sets up a FullscreenController whose callback fades and slides the toolbar. It then builds the
 * pager adapter from the Intent's URL list and listens for page changes. It tracks the current
 * page, so getCurrentImageUrl returns the URL the activity saves, and it keeps the action bar
 * title as a page counter. A drag flag and a two-second cooldown flag control the toasts shown at
 * the first or last page. The other lifecycle methods have no body.
 */
package com.lornelia.gamestream.core.ui.gallery;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.lornelia.base.IActivityPresenter;
import com.lornelia.base.fullscreen.FullscreenController;
import com.lornelia.base.util.ViewUtils;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.adapter.GalleryVpAdapter;

import java.util.ArrayList;

public class GalleryPresenter implements IActivityPresenter {

    static final String EXTRA_IMAGE_LIST = "extra_image_list";
    static final String EXTRA_IMAGE_POSITION = "extra_image_position";

    private FullscreenController autoHideHelper;
    private final GalleryView view;
    private final GalleryActivity activity;
    private boolean isDragging = false;
    /**
     * Set when an edge toast fires and cleared two seconds later, so repeated scroll callbacks
     * show at most one toast per window.
     */
    private boolean edgeToastCooling = false;
    private int animTime;
    private ArrayList<String> imageUrls;
    private int imageCount;
    private int currentPosition;

    GalleryPresenter(GalleryActivity activity, GalleryView view) {
        this.activity = activity;
        this.view = view;
        animTime = ViewUtils.getMediumAnimTime(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity.setSupportActionBar(view.getToolbar());
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        autoHideHelper = new FullscreenController(activity, 3, 2, new FullscreenController.VisibilityListener() {

            @Override
            public void onVisibilityChange(boolean isShowing) {
                if (isShowing) {
                    view.getToolbar().animate().alpha(1f).translationY(0).setDuration(animTime).setInterpolator(new FastOutSlowInInterpolator()).start();
                } else {
                    // Moving the toolbar up by its own bottom coordinate slides it fully above the
                    // top edge while it fades out.
                    view.getToolbar().animate().alpha(0f).translationY(-view.getToolbar().getBottom())
                            .setDuration(animTime).setInterpolator(new FastOutSlowInInterpolator()).start();
                }
            }
        });
        autoHideHelper.show();

        // The Intent must carry this list; imageUrls.size() below fails if it is missing. Every
        // GalleryActivity builder puts one in.
        imageUrls = activity.getIntent().getStringArrayListExtra(EXTRA_IMAGE_LIST);
        int position = activity.getIntent().getIntExtra(EXTRA_IMAGE_POSITION, 0);
        currentPosition = position;
        view.setPagerAdapter(new GalleryVpAdapter(imageUrls, new GalleryVpAdapter.GalleryTapListener() {
            @Override
            public void onTap() {
                autoHideHelper.toggle();
            }
        }), position);
        imageCount = imageUrls.size();
        // The listener is added after the adapter and start position are in place, so the first
        // title is set by the explicit call at the end.
        view.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Only an active finger drag sets this; settling or idle states clear it.
                isDragging = state == ViewPager.SCROLL_STATE_DRAGGING;
            }

            @Override
            public void onPageScrolled(int seletedIndex, float positionOffset, int positionOffsetPixels) {
                if (imageCount > 1) {
                    if (!isDragging) { // 拖拽事件触发过，才执行相关逻辑
                        return;
                    }
                    // A zero pixel offset during a drag means the pager did not move. With 5
                    // images, dragging backward at index 0 or forward at index 4 keeps the offset
                    // at 0 and fires the matching toast.
                    if (positionOffsetPixels != 0) {
                        return;
                    }
                    if (edgeToastCooling) {
                        return;
                    }
                    // The cooldown starts even when the index is neither first nor last, in which
                    // case no toast is shown.
                    edgeToastCooling = true;
                    if (seletedIndex == 0) {
                        view.showToast(activity.getString(R.string.dl_tip_first_image));
                    } else if (seletedIndex == imageCount - 1) {
                        view.showToast(activity.getString(R.string.dl_tip_last_image));
                    }
                    view.getViewPager().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            edgeToastCooling = false;
                        }
                    }, 2000);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // ViewPager positions start at 0, and the title shows a page number starting at 1.
                updateTitle(position + 1);
                currentPosition = position;
            }
        });
        updateTitle(position + 1);
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {

    }

    /**
     * Takes a page number starting at 1. With 5 images, page 3 shows the gallery title followed by
     * "(3/5)". A single image leaves the title untouched, so a title passed through the Intent
     * stays.
     */
    private void updateTitle(int position) {
        if (imageCount > 1 && activity != null && activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setTitle(activity.getString(R.string.dl_gallery_title) + "(" + position + "/" + imageCount + ")");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestory() {

    }

    @Override
    public void releaseResouse() {

    }

    String getCurrentImageUrl() {
        // Starts at the Intent's position and follows onPageSelected; an index outside the list
        // throws IndexOutOfBoundsException.
        return imageUrls.get(currentPosition);
    }
}
