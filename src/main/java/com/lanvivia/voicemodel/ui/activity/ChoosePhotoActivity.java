/*
 * Lets the user pick a cover image from the gallery or camera, crops it square and compresses it,
 * shows a preview, and uploads it through the presenter, then returns the uploaded path to the
 * caller. Tapping the image or the has-photo button prepares the crop options and save folder,
 * then shows a PicDialog whose callbacks start a TakePhoto gallery or capture flow. TakePhoto
 * reports back through takeSuccess, which stores the compressed path in loadFilePath and shows it.
 * Activity results, permission results and saved state are all forwarded to the one TakePhoto
 * instance that getTakePhoto builds lazily. Upload sends loadFilePath, and ChossePhoto ends the
 * screen with result code 101.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.contract.ChoosePhotoContract;
import com.lanvivia.voicemodel.presenter.ChoosePhotoPresenter;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.widget.dialog.PicDialog;

import java.io.File;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.LubanOptions;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

/***
 * @describe : 选择封面的Activity
 *
 */

public class ChoosePhotoActivity extends BaseActivity<ChoosePhotoPresenter> implements ChoosePhotoContract.View, TakePhoto.TakeResultListener, InvokeListener, PicDialog.PicChooseListener {

    @BindView(R.id.iv_choose_photo)
    ImageView iv_choose_photo;  //选择图片icon

    @BindView(R.id.tv_upload)
    TextView tv_upload; //上传图片的button

    @BindView(R.id.tv_has_photo)
    TextView tv_has_photo;  //  添加了图片的Button

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_right_click)
    TextView tv_right_click;

    private TakePhoto takePhoto;
    private CropOptions.Builder cropOptionsBuilder;  //裁剪属性
    private InvokeParam invokeParam;
    private String loadFilePath;
    private String saveDir;
    private PicDialog picDialog;
    private String fileString;



    /**
     * Called by the presenter after uploadPhoto finishes; it hides the progress shown by upload,
     * hands filePath back under the "filePath" extra with result code 101, and closes the screen.
     */
    @Override
    public void ChossePhoto(String filePath) {
        stopProgress();
        Intent intent = new Intent();
        intent.putExtra("filePath",filePath);
        setResult(101,intent);
        finish();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_photo;
    }

    @OnClick({R.id.iv_choose_photo,R.id.tv_has_photo})
    public void choosePhoto(){

        // Must run before the dialog callbacks fire, because onChooseFromAlbum and onTakePhoto
        // read cropOptionsBuilder and saveDir, which are only set in initCropOptions.
        initCropOptions();

        // A new dialog is built on each tap, and this activity receives the album or camera choice
        // through its listener.
        picDialog = new PicDialog(this);
        picDialog.setPicListener(this);
        picDialog.show();
    }

    /**
     * Builds the TakePhoto on first use and reuses it until takeSuccess clears it, so the next
     * call gets a fresh instance with the same compression settings.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Wrapping the implementation with TakePhotoInvocationHandler routes its calls through
            // invoke, so permissions are checked before picking or capturing.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
            LubanOptions lubanOptions = new LubanOptions.Builder()
                    .setMaxSize(100 * 1024)
                    .setMaxWidth(ScreenUtil.dp2px(250))
                    .setMaxHeight(ScreenUtil.dp2px(250))
                    .create();
            lubanOptions.setMaxHeight(ScreenUtil.dp2px(250));
            lubanOptions.setMaxWidth(ScreenUtil.dp2px(250));
            // The size limit passed to Luban is 100 * 1024 = 102400, and width, height and the
            // pixel cap are all 250 dp converted to pixels.
            lubanOptions.setMaxSize(100 * 1024);
            CompressConfig compressConfig = CompressConfig.ofLuban(lubanOptions);
            compressConfig.setMaxPixel(ScreenUtil.dp2px(250));
            takePhoto.onEnableCompress(compressConfig, true);
        }
        return takePhoto;
    }

    /**
     * When the permission check returns WAIT, the request is kept in invokeParam so
     * onRequestPermissionsResult can resume it once the user answers; other results are returned
     * without being saved.
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void takeSuccess(final TResult result) {
        // The result is applied inside App.execute; storing compressPath here is what later lets
        // upload send it.
        App.execute(new Runnable() {
            @Override
            public void run() {
                String compressPath = result.getImage().getCompressPath();
                String originalPath = result.getImage().getOriginalPath();

                LogUtil.d1("jdoe", "压缩图片 = %s,原始图片 = %s", compressPath, originalPath);
                loadFilePath = compressPath;
                GlideUtil.loadImage(activity, compressPath, iv_choose_photo, new RoundedCorners(ScreenUtil.dp2px(20)));
                tv_has_photo.setVisibility(View.VISIBLE);
                // Dropping the instance means the next pick builds a new TakePhoto through
                // getTakePhoto.
                takePhoto = null;
            }
        });
    }

    @Override
    public void takeFail(TResult result, final String msg) {
        // Only the library's message is shown; loadFilePath and the preview keep their earlier
        // values.
        App.execute(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * Cancelling leaves any earlier choice and preview unchanged.
     */
    @Override
    public void takeCancel() {

    }


    @Override
    public void onChooseFromAlbum() {

        // The file name is the current time in milliseconds plus ".jpg", so each pick writes a new
        // file in saveDir.
        File file = new File(saveDir + File.separator + System.currentTimeMillis() + ".jpg");
        Uri uri = Uri.fromFile(file);
        //压缩+裁剪
        getTakePhoto().onPickFromGalleryWithCrop(uri, cropOptionsBuilder.create());
    }

    @Override
    public void onTakePhoto() {

        // Same target naming as the album flow, but the image comes from the camera before
        // cropping.
        File file = new File(saveDir + File.separator + System.currentTimeMillis() + ".jpg");
        Uri uri = Uri.fromFile(file);
        //压缩+裁剪
        getTakePhoto().onPickFromCaptureWithCrop(uri, cropOptionsBuilder.create());
    }


    /**
     * Shows a path passed in as "loadFilePath" and also makes it the path upload will send, so a
     * caller can reopen the screen with an existing cover and upload it without picking again.
     */
    private void initWindow(){

        loadFilePath = getIntent().getStringExtra("loadFilePath");
        if(!TextUtils.isEmpty(loadFilePath)){
            GlideUtil.loadImage(activity, loadFilePath, iv_choose_photo, new RoundedCorners(ScreenUtil.dp2px(20)));
            tv_has_photo.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery, camera and crop results all arrive here, so they go to TakePhoto first; without
        // this forwarding takeSuccess would never be called.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Turns the grant results into a permission type and lets PermissionManager resume the
        // call that invoke stored.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets TakePhoto keep its pending state across recreation; onCreate in initData restores
        // it from the same bundle.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }


    /**
     * 上传封面
     */
    @OnClick({R.id.tv_upload})
    public void upload() {
        // Only loadFilePath is checked; an image shown from "fileString" alone does not count, so
        // the user is asked to pick one.
        if (TextUtils.isEmpty(loadFilePath)) {
            ToastUtil.show("请先选择图片");
            return;
        }
        // The progress shown here is hidden again in ChossePhoto.
        showProgress();
        presenter.uploadPhoto(loadFilePath);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initViews();
        // "fileString" only drives the preview; it is never copied into loadFilePath.
        fileString = getIntent().getStringExtra("fileString");
        if(!TextUtils.isEmpty(fileString)){
            GlideUtil.loadImage(ChoosePhotoActivity.this, fileString, iv_choose_photo, new RoundedCorners(ScreenUtil.dp2px(20)));
            tv_has_photo.setVisibility(View.VISIBLE);
        }

        // Must run before any pick so TakePhoto can restore state saved by onSaveInstanceState.
        getTakePhoto().onCreate(savedInstanceState);

        // Runs after the fileString preview, so when both extras are set the loadFilePath image is
        // the one loaded last.
        initWindow();
    }

    /**
     * Runs its body once: after the builder exists, later taps reuse it and skip the folder setup.
     */
    private void initCropOptions() {
        if (cropOptionsBuilder == null) {
            // An aspect of 1 by 1 gives a square crop.
            cropOptionsBuilder = new CropOptions.Builder().setAspectX(1).setAspectY(1);
            cropOptionsBuilder.setWithOwnCrop(true);
            // Picked and captured images are written into this fixed folder on external storage,
            // which is created if missing.
            saveDir = Environment.getExternalStorageDirectory() + File.separator + "云电脑";
            File file = new File(saveDir);
            if (!file.exists()) {
                try {
                    file.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initViews(){

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without setResult gives the caller the default cancelled result.
                finish();
            }
        });

        tv_title.setText("封面图");
        // This screen has no right-side title action, so it is hidden.
        tv_right_click.setVisibility(View.GONE);

    }

}
