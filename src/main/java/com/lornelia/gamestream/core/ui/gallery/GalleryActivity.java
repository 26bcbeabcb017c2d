/*
 * A full-screen viewer that pages through a list of image URLs and can save the current image. The
 * static start and create helpers put the URL list, a start position and a transition-mode extra
 * into an Intent, plus an optional menu flag and title. GalleryPresenter reads the list and
 * position back from that Intent and calls setPagerAdapter here. The activity implements
 * GalleryView, so the presenter reaches the toolbar and pager through it. Saving requests storage
 * permission when it is missing, and the permission result leads back into the same download path.
 */
package com.lornelia.gamestream.core.ui.gallery;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.lornelia.base.activity.BaseActivity;
import com.lornelia.base.widget.FriendlyViewPager;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.tools.ImageTaskUtils;
import com.lornelia.gamestream.core.task.SavePictureTask;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.widget.viewpagertransformers.HorizontalSlideTransformer;

import java.util.ArrayList;

/**
 * 图片画廊
 */
public class GalleryActivity extends BaseActivity implements GalleryView {

    private FriendlyViewPager viewPager;
    private Toolbar toolbar;
    private GalleryPresenter presenter;
    /**
     * When this extra is absent, the save menu is shown.
     */
    private static final String EXTRA_SHOW_MENU = "extra_show_menu";
    private static final String EXTRA_TITLE = "extra_title";

    public static void start(@NonNull Context context, int position, @NonNull ArrayList<String> imageList) {
        context.startActivity(createIntent(context, position, imageList));
    }

    public static Intent createIntent(Context context, int position, ArrayList<String> imageList) {
        // The list is copied into a new ArrayList before it is put into the Intent.
        return buildIntent(context, position, new ArrayList<String>(imageList));
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public ViewPager getViewPager() {
        return this.viewPager;
    }

    @Override
    public void setPagerAdapter(PagerAdapter adapter, int position) {
        viewPager.setAdapter(adapter);
        // The position is applied after the adapter is set, so the pager can resolve it against
        // the adapter's pages.
        viewPager.setCurrentItem(position);
        viewPager.setPageTransformer(true, new HorizontalSlideTransformer());
    }

    @Override
    protected void findViews() {
        viewPager = findViewById(R.id.fvp_gallery);
        toolbar = findViewById(R.id.toobar_gallery);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dl_activity_gallery;
    }

    @Override
    protected void initViews() {
        // The title is only set when one was passed; a null or empty extra leaves the default.
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if(!TextUtils.isEmpty(title)){
            setTitle(title);
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setStatusBarColor exists only from API 21, so older devices keep their status bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // The presenter is built before super.onCreate. Its onCreate dereferences getToolbar and
        // getViewPager, so findViews must have filled those fields before the call below.
        presenter = new GalleryPresenter(this, this);
        super.onCreate(savedInstanceState);
        presenter.onCreate(savedInstanceState);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if(getIntent().getBooleanExtra(EXTRA_SHOW_MENU, true)){
            getMenuInflater().inflate(R.menu.dl_gallery, menu);
        }
        // Returning true keeps the options menu enabled even when the save item was not inflated.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (!isFinishing()) {
                finish();
            }
            return true;
        }

        // With permission present, the download starts at once. Otherwise request code 101 is
        // used, which onRequestPermissionsResult matches.
        if (item.getItemId() == R.id.action_save_image) {
            if (CommonUtils.hasStoragePermission(this)) {
                downloadImage();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
            }
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            // The permission state is checked again instead of reading grantResults; if the user
            // denied it, nothing happens.
            if (CommonUtils.hasStoragePermission(this)) {
                downloadImage();
            }
        }
    }

    private void downloadImage() {
        // The loading dialog is hidden in the callback for both success and failure, so it never
        // stays up after a result arrives.
        showLoadingDialog(getString(R.string.dl_tip_downloading));
        ImageTaskUtils.loadAndSaveBitmap(this, presenter.getCurrentImageUrl(), new SavePictureTask.SaveCallback() {
            @Override
            public void onSaveResult(final boolean success, final String savePath, Uri imgUri) {
                // The save callback is switched to the UI thread before it touches the dialog or
                // shows a toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                        if (success) {
                            // The save path is appended directly after the success message.
                            showToast(getString(R.string.dl_tip_download_img_success) + savePath);
                        } else {
                            showToast(getString(R.string.dl_tip_download_img_failed));
                        }
                    }
                });
            }
        });
    }

    public static void startImage(@NonNull Context context, @NonNull String imageUrl) {
        context.startActivity(createImageIntent(imageUrl,context));
    }

    public static Intent createImageIntent(String imageUrl,Context context) {
        ArrayList<String> imageList=new ArrayList<>();
        imageList.add(imageUrl);
        // A single-image gallery always opens at position 0.
        return buildIntent(context, 0, imageList);
    }

    /**
     * @param flag true show menu
     */
    public static void startWithTitle(@NonNull Context context, @NonNull String imageUrl,@NonNull boolean flag,String title) {
        // The flag and title travel in the intent; initViews and onCreateOptionsMenu read them.
        context.startActivity(createImageIntent(imageUrl,context)
                .putExtra(EXTRA_SHOW_MENU, flag)
                .putExtra(EXTRA_TITLE, title));
    }

    /**
     * Every entry point ends here, so each intent carries the list, the start position and the
     * same transition-mode extra.
     */
    private static Intent buildIntent(Context context, int position, ArrayList<String> imageList) {
        return new Intent(context, GalleryActivity.class)
                .putStringArrayListExtra(GalleryPresenter.EXTRA_IMAGE_LIST, imageList)
                .putExtra(GalleryPresenter.EXTRA_IMAGE_POSITION, position)
                .putExtra("com.lornelia.base.activity.KEY_TRANSITION_MODE", 8);
    }
}
