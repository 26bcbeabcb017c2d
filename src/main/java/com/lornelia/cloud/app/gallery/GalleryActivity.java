/*
 * Opens a full-screen image viewer. The static starters turn one URL or a list of URL strings into
 * Uri objects and pack them into an intent with a start position and display options. Once
 * created, the activity reads those extras back and hands them to a GalleryFragment placed in the
 * frame container. The activity itself only sets the layout, a transparent status bar, and
 * vertical slide animations for opening and closing.
 */
package com.lornelia.cloud.app.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lornelia.cloud.R;
import com.lornelia.cloud.core.base.BaseAcitivity;

import java.util.ArrayList;

/**
 * Description : 照片画廊Activity
 * 图片展示
 */
public class GalleryActivity extends BaseAcitivity {

    public static final String EXTRA_IMAGE_LIST = "extra_image_list";
    public static final String EXTRA_IMAGE_POSITION = "extra_image_position";
    private static final String EXTRA_SHOW_MENU = "extra_show_menu";
    private static final String EXTRA_LABEL = "extra_label";

    /**
     * Opens the viewer on page position of imageUrlList. No show-menu extra is set here, so the
     * save and share menu is shown.
     */
    public static void startWithImageList(@NonNull Context context, int position, @NonNull ArrayList<String> imageUrlList) {
        context.startActivity(createIntentForList(context, position, imageUrlList));
    }

    public static void startWithImage(@NonNull Context context, @NonNull String imageUrl) {
        context.startActivity(createIntentForImage(imageUrl, context));
    }

    /**
     * showMenu and label travel in the intent as extras, and initViews reads them when it
     * builds the fragment.
     */
    public static void startWithOptions(@NonNull Context context, @NonNull String imageUrl, @NonNull boolean showMenu, String label) {
        context.startActivity(createIntentForImage(imageUrl, context)
                .putExtra(EXTRA_SHOW_MENU, showMenu)
                .putExtra(EXTRA_LABEL, label));
    }

    /**
     * Parses every string into a Uri and keeps the order. An empty list gives an intent with no
     * pages, and a null list throws NullPointerException in the loop.
     */
    public static Intent createIntentForList(Context activity, int position, ArrayList<String> imageList) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String image : imageList) {
            uris.add(Uri.parse(image));
        }
        return buildIntent(activity, position, uris);
    }
    private static Intent buildIntent(Context context, int position, ArrayList<Uri> uris) {
        return new Intent(context, GalleryActivity.class)
                .putParcelableArrayListExtra(EXTRA_IMAGE_LIST, uris)
                .putExtra(EXTRA_IMAGE_POSITION, position)
                .putExtra("com.lornelia.base.activity.KEY_TRANSITION_MODE", 8);
    }
    /**
     * Wraps a single URL in a one-element list, so the start position is always 0.
     */
    public static Intent createIntentForImage(String imageUrl, Context context) {
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.parse(imageUrl));
        return buildIntent(context, 0, uris);
    }

    @Override
    public void finish() {
        // The close animation is set after super.finish(), since overridePendingTransition applies
        // to the transition that finish has just requested.
        super.finish();
        overridePendingTransition(R.anim.anim_vertical_pop_enter, R.anim.anim_vertical_exit);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Sets the vertical entering animation for this activity and the matching exit animation
        // for the one below it.
        overridePendingTransition(R.anim.anim_vertical_enter, R.anim.anim_vertical_pop_exit);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallary;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        ArrayList<Uri> imageList = intent.getParcelableArrayListExtra(EXTRA_IMAGE_LIST);
        int position = intent.getIntExtra(EXTRA_IMAGE_POSITION, 0);
        // Defaults to true, so only startWithOptions can hide the save and share menu. The label
        // is null unless that starter set it.
        boolean menu = intent.getBooleanExtra(EXTRA_SHOW_MENU, true);
        String menuLabel = intent.getStringExtra(EXTRA_LABEL);
        // setStatusBarColor exists only from Lollipop on, so older devices keep their status bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // The fragment receives the list, the start position and the intent's menu and label values
        // through its arguments.
        if (savedInstanceState == null) {
            // This runs only on a fresh start. After recreation the fragment manager restores the
            // earlier fragment, and adding another would stack a second gallery on top of it.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.frame_container, GalleryFragment.newInstance(imageList, position, menu, menuLabel))
                    .commit();
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
