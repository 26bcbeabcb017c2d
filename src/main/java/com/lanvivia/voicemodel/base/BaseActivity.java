/*
 * Provides the MVP activity base that SimpleActivity's onCreate drives. initPresenter creates the
 * presenter through InstanceUtil.getInstance(this, 0), attaches this activity as its view, then
 * checks and requests the storage and audio permissions; onDestroy detaches the presenter again.
 * The isForeground flag is set in onCreate and onResume and cleared in onPause, and it decides
 * whether showProgress starts the shared ProgressHelper loader. Permission results carrying this
 * class's request code are forwarded to PermissionKit. Most BaseView callbacks are empty defaults,
 * and two helpers test whether a MotionEvent falls inside a view's window bounds.
 */
package com.lanvivia.voicemodel.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.component.ProgressHelper;
import com.lanvivia.voicemodel.utils.DisplayUtils;
import com.lanvivia.voicemodel.utils.InstanceUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.PermissionKit;

/**
 * describe：Activity基类  只要是需要用MVP的页面的Activity都继承此类
 */
public class BaseActivity<T extends BasePresenter> extends SimpleActivity implements BaseView {

    /**
     * Request code that initPresenter passes to checkAndRequestPermissions;
     * onRequestPermissionsResult forwards only results carrying this code.
     */
    private static final int REQUEST_PERMISSION_CODE = 1002; // 权限请求码
    /**
     * True from onCreate or onResume until onPause; while false, showProgress skips the loader, so
     * a paused activity starts no loading dialog.
     */
    protected boolean isForeground = false;   //记录前后台

    /**
     * Set in initPresenter and may stay null when InstanceUtil yields nothing, so each use checks
     * for null.
     */
    protected T presenter;


    @Override
    public void showNoNetView() {

    }

    @Override
    public void showProgress() {
        LogUtil.e("showProgress。。。。");
        if (isForeground) {
            ProgressHelper.instance().startLoad("正在加载...");
        }
    }

    @Override
    public void stopProgress() {
        // Stops the loader whether or not the activity is in the foreground.
        ProgressHelper.instance().stopLoad();
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate because SimpleActivity.onCreate runs initPresenter, initData
        // and initRequest, which may call showProgress; without this the flag would still be false
        // there.
        isForeground = true;
        DisplayUtils.setStatusBar(this, R.color.white);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        // Zero makes SimpleActivity.onCreate skip setContentView, so a subclass has to override
        // this to get a layout.
        return 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The cast has no generic check, so at runtime only the BasePresenter type is verified.
        presenter = (T) InstanceUtil.getInstance(this, 0);
        if (presenter != null) {
            presenter.attachView(this);
        }
        // Runs on every creation; the boolean result is ignored here, and the outcome arrives
        // later in onRequestPermissionsResult.
        checkAndRequestPermissions(REQUEST_PERMISSION_CODE);
    }

    /**
     * 判断所需权限是否已经被授予，未全部授予时发起申请
     *
     * @return 如果全部都已经授予了，那么返回true，否则一个都没授予，或者申请失败或者部分授予，返回false
     */
    protected boolean checkAndRequestPermissions(int requestCode) {
        // 6.0才用动态权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 permissions are granted at install time, so there is nothing to
            // request.
            return true;
        }
        // 检测是否已有所需权限
        if (ContextCompat.checkSelfPermission(this, PERMISSIONS[2]) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, PERMISSIONS[1]) != PackageManager.PERMISSION_GRANTED) {
            // Requests all three entries even when only one is missing, and returns false at once
            // because the answer is delivered asynchronously.
            requestPermissions(PERMISSIONS, requestCode);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code go only to the superclass handler.
        if (requestCode == REQUEST_PERMISSION_CODE) {
            PermissionKit.dispatchPermission(permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        // Records a page view under the current title each time the activity comes back to the
        // foreground.
        OnLayUtils.livePageview(getTitle().toString());
    }

    /**
     * 当前需要的权限
     */
    private static String[] PERMISSIONS = {
            (Manifest.permission.READ_EXTERNAL_STORAGE),
            (Manifest.permission.WRITE_EXTERNAL_STORAGE),
            (Manifest.permission.RECORD_AUDIO)};

    @Override
    public void finishLoading() {

    }



    @Override
    public void handleError(String errorCode, String errorMsg) {

    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // Detached before super.onDestroy, so the presenter drops its view while the activity
            // is still valid.
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void finishAct() {
        finish();
    }

    @Override
    public void close() {

    }

    @Override
    public void initRequest() {

    }



    @Override
    public void stateLoading() {

    }

    @Override
    public void stateError() {

    }

    @Override
    public void stateEmpty() {

    }

    @Override
    public void stateShowContent() {

    }

    @Override
    public boolean isEmptyState() {
        return false;
    }

    @Override
    public boolean isNoNetState() {
        return false;
    }

    @Override
    public int getPage() {
        // BaseAdapter.setPageData treats only page 1 as a first page, so with this default of 0 it
        // always appends.
        return 0;
    }

    /**
     * Compares the event's x and y with the view's window position using strict bounds, so a point
     * on an edge counts as outside. For example, a view at (100, 200) sized 50x40 spans x 100..150
     * and y 200..240: (120, 220) gives true and (100, 220) gives false. A null view gives false.
     */
    public boolean isTouchInView(View view, MotionEvent ev){
        if (view != null) {
            int[] loc = { 0, 0 };
            view.getLocationInWindow(loc);
            int left = loc[0];
            int top = loc[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top
                    && ev.getY() < bottom) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    //判断点击位置是否在edittext之外
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // Any view that is not an EditText, null included, gives false and is never treated as an
        // outside touch.
        if ((v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0]; //获取view左上角的x坐标
            int top = l[1]; //获取view左上角的y坐标
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            //如果点击位置在EditText上返回false,否则返回true
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Passes every event to the default dispatch; neither touch helper is called here.
        return super.dispatchTouchEvent(ev);
    }

}
