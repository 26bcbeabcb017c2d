/*
 * Shows the images from its arguments in a swipeable pager, with a toolbar that fades out and back
 * when a tap toggles the system UI. Arguments are read in onCreate, views are bound in
 * onViewCreated, and the pager, adapter and listeners are built in onActivityCreated, so that
 * order matters. The title shows the page number and count when there are several images. The save
 * and share items are enabled only while the adapter holds a file for the current page. Saving
 * first goes through a storage permission request and then hands the page's Uri and file to
 * SaveImageService.
 */
package com.lornelia.cloud.app.gallery;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornelia.cloud.R;
import com.lornelia.cloud.core.base.BaseFragment;
import com.lornelia.cloud.core.common.ActivityStarter;
import com.lornelia.cloud.core.common.ShareIntents;
import com.lornelia.cloud.core.common.systemuihelper.SystemUiHelper;
import com.lornelia.cloud.service.SaveImageService;
import com.lornelia.cloud.util.FileUtils;
import com.lornelia.cloud.util.ToastUtil2;
import com.lornelia.cloud.wiget.adapter.GalleryAdapter;
import com.lornelia.dlbaselib.util.PermissionUtils;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.widget.viewpagertransformers.HorizontalSlideTransformer;

import java.io.File;
import java.util.ArrayList;

/**
 * Description :   图片展示fragment
 */
public class GalleryFragment extends BaseFragment {

    /**
     * onRequestPermissionsResult acts only on this request code and ignores all others.
     */
    private static final int REQUEST_CODE_STORAGE_PERMISSION = 101;

    /**
     * Prefixing keys with the class name, e.g.
     * "com.lornelia.cloud.app.gallery.GalleryFragment.position", keeps them from clashing with
     * other argument keys.
     */
    private static final String ARGS_PREFIX = GalleryFragment.class.getName() + ".";
    private static final String KEY_IMAGE_LIST = ARGS_PREFIX + "image_list";
    private static final String KEY_POSITION = ARGS_PREFIX + "position";
    private static final String KEY_SHOW_MENU = ARGS_PREFIX + "show_menu";
    private static final String KEY_LABEL = ARGS_PREFIX + "label";

    @BindView(R.id.toobar_gallery)
    Toolbar mToolbar;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    /**
     * The system medium animation time, used as the duration for both showing and hiding the
     * toolbar.
     */
    @BindInt(android.R.integer.config_mediumAnimTime)
    int mToolbarHideDuration;

    private GalleryAdapter adapter;
    private SystemUiHelper systemUiHelper;

    /**
     * Read from the arguments in onCreate. It gives the pager its pages, the title its count, and
     * saveImage the source Uri of a page.
     */
    private ArrayList<Uri> imageList;
    /**
     * The start page from the arguments, used only for the first setCurrentItem. Later code reads
     * the pager's current item instead.
     */
    private int position;
    /**
     * Both menu items stay null until onCreateOptionsMenu runs, which never happens when the menu
     * is turned off, so updateMenuItems checks them first.
     */
    private MenuItem saveMenuItem;
    private MenuItem shareMenuItem;

    /**
     * Values go into the argument bundle rather than into fields, so they are available again when
     * the fragment is recreated.
     */
    public static GalleryFragment newInstance(ArrayList<Uri> imageList, int position, boolean showMenu, String label) {
        final GalleryFragment fragment = new GalleryFragment();
        final Bundle args = new Bundle();
        args.putParcelableArrayList(KEY_IMAGE_LIST, imageList);
        args.putInt(KEY_POSITION, position);
        args.putBoolean(KEY_SHOW_MENU, showMenu);
        args.putString(KEY_LABEL, label);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the toolbar, pager and duration fields. This runs before onActivityCreated, which
        // uses them.
        ButterKnife.bind(this, view);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gallery, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Next the toolbar becomes the action bar, so the options menu is inflated into it and its
        // back arrow arrives as android.R.id.home. The host must be an AppCompatActivity or the
        // cast fails.
        super.onActivityCreated(savedInstanceState);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        // A label given to the options starter is the title; several images get the page count
        // from updateTitle instead.
        String label = getArguments().getString(KEY_LABEL);
        if (!TextUtils.isEmpty(label)) {
            getActivity().setTitle(label);
        }
        // The helper reports visibility changes to animateToolbar. It is created before the
        // adapter because the adapter's tap callback toggles it.
        systemUiHelper = new SystemUiHelper(getActivity(), 3, 2, this::animateToolbar);
        systemUiHelper.show();
        adapter = new GalleryAdapter(imageList, new GalleryAdapter.GalleryListener() {
            @Override
            public void onTap() {
                systemUiHelper.toggle();
            }

            @Override
            public void onPageLoaded(int position) {
                // Pages load at their own pace, and only the page now on screen changes the menu,
                // since the menu describes the current page. For example, page 3 finishing while
                // page 1 is shown leaves the items as they are.
                if (position == mViewPager.getCurrentItem()) {
                    updateMenuItems();
                }
            }
        });
        mViewPager.setAdapter(adapter);
        // Called after setAdapter, since without an adapter there is no page to select. It is also
        // called before the listener is added, so it triggers no listener call, and the final
        // updateTitle covers the first page.
        mViewPager.setCurrentItem(position);
        // true reverses the drawing order of the pages while the transformer moves them.
        mViewPager.setPageTransformer(true, new HorizontalSlideTransformer());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
                updateMenuItems();
            }
        });
        updateTitle();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        imageList = args.getParcelableArrayList(KEY_IMAGE_LIST);
        position = args.getInt(KEY_POSITION);
        // When false, onCreateOptionsMenu is never called and the save and share items stay null.
        setHasOptionsMenu(args.getBoolean(KEY_SHOW_MENU));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.gallery, menu);
        saveMenuItem = menu.findItem(R.id.action_save);
        shareMenuItem = menu.findItem(R.id.action_share);
        // Sets the items at once, so they start disabled if the current page's file is not ready
        // yet.
        updateMenuItems();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save:
                requestPermissionAndSave();
                return true;
            case R.id.action_share:
                shareImage();
                return true;
            case android.R.id.home://设置返回按钮点击效果
                // Ends the host activity; in GalleryActivity that also plays its closing
                // animation.
                getActivity().finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }




    private void saveImage() {
        // Uses the page shown at the moment of saving. If the adapter has no file for it, nothing
        // is saved.
        final int position = mViewPager.getCurrentItem();
        File file = adapter.getFile(position);
        if (file == null) {
            return;
        }
        // Hands over both the page's source Uri and its file.
        SaveImageService.start(imageList.get(position), file, getActivity());
    }

    private void shareImage() {
        File file = adapter.getFile(mViewPager.getCurrentItem());
        if (file == null) {
            return;
        }
        Activity activity = getActivity();
        // FileUtils turns the file into a Uri, which is shared with the game_picture string as the
        // second argument.
        Intent intent = ShareIntents.createShareImageIntent(FileUtils.getFileUri(file, activity),
                activity.getString(R.string.game_picture));
        ActivityStarter.startFromContext(intent, activity);
    }

    private void updateMenuItems() {
        if (saveMenuItem == null || shareMenuItem == null) return;
        // Save and share use one flag, so both are enabled only when the adapter returns a file
        // for the current page.
        final boolean hasCurrentFile = adapter.getFile(mViewPager.getCurrentItem()) != null;
        saveMenuItem.setEnabled(hasCurrentFile);
        shareMenuItem.setEnabled(hasCurrentFile);
    }

    private void updateTitle() {
        // A null list counts as zero pages.
        final int size = imageList == null ? 0 : imageList.size();
        // With one page or none the title is left alone, so a label set in onActivityCreated
        // stays. With five pages and the pager on index 2, the format gets 3 and 5.
        if (size <= 1) return;
        getActivity().setTitle(getString(R.string.gallery_title_multiple_format, mViewPager.getCurrentItem() + 1, size));
    }

    private void animateToolbar(boolean visible) {
        if (visible) {
            mToolbar.animate().alpha(1f).translationY(0)
                    .setDuration(mToolbarHideDuration)
                    .setInterpolator(new FastOutSlowInInterpolator()).start();
        } else {
            // Moves the toolbar up by its bottom coordinate, which takes it fully above its top
            // edge; a bottom of 168 px gives translationY -168. The visible branch resets alpha
            // and translation to their rest values.
            mToolbar.animate().alpha(0f).translationY(-mToolbar.getBottom())
                    .setDuration(mToolbarHideDuration)
                    .setInterpolator(new FastOutSlowInInterpolator()).start();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_STORAGE_PERMISSION:
                // Nothing happens unless storage permission is now held. When it is, the request
                // is repeated through PermissionUtils, whose callback then does the save.
                if (!CommonUtils.hasStoragePermission(getActivity())) {
                    return;
                }
                requestPermissionAndSave();
                break;
            default:
                break;
        }
    }


    private void requestPermissionAndSave() {
        // Results arrive in onStoragePermissionResult, which saves only on grant.
        PermissionUtils.requestPermission(getActivity(), this::onStoragePermissionResult, PermissionUtils.PermissionType.PERMISSION_STORAGE_TYPE);
    }

    private void onStoragePermissionResult(boolean granted) {
        if (granted) {
            saveImage();
        } else {
            // A denial shows the storage permission string as a long toast, and no retry follows.
            ToastUtil2.showLongText(getActivity().getString(R.string.permission_storage_request));
        }
    }
}
