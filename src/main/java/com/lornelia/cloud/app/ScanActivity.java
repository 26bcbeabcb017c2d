/*
 * Full-screen QR scanner: the ZXingView from the layout reports to this activity through
 * QRCodeView.ScanDelegate, its camera runs between onStart and onStop, and it is released in
 * onDestroy. A decoded result first vibrates the device, then opens in WebViewActivity when
 * PrivacyUtil.isQrUrl accepts it or shows a toast otherwise, and the activity finishes in both
 * cases.
 */
package com.lornelia.cloud.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.scan.ZXingView;
import com.lornelia.cloud.scan.core.QRCodeView;
import com.lornelia.cloud.util.PrivacyUtil;

public class ScanActivity extends BaseAcitivity implements QRCodeView.ScanDelegate {
    private static final String TAG = "ScanActivity";

    private Button firstButton;
    private Button secondButton;
    private QRCodeView qrCodeView;

    private final  int scanType = 1;
    private static final int REQUEST_CODE = 666;
    private Handler handler = new Handler();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // The view is cast to ZXingView but kept as a QRCodeView; setting the delegate here is
        // what routes decode results and camera errors to the callbacks below.
        qrCodeView  = (ZXingView) findViewById(R.id.zxingview);
        qrCodeView.setDelegate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Camera start and spotting are paired with stopCamera in onStop, so the camera is
        // released whenever the screen is hidden and restarted when it returns.
        qrCodeView.startCamera();
        qrCodeView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        qrCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        qrCodeView.destroy();
        // Pending handler messages are cleared so that none run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Vibrates for 200 ms; the call needs the VIBRATE permission.
     */
    private void vibrate() {
        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200);
    }


    @Override
    public void onScanQRCodeOpenCameraError() {
        // A camera that cannot be opened ends the screen at once after a short toast.
        Toast.makeText(this, "打开相机出错请请重试", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        if (PrivacyUtil.isQrUrl(result)) {
            WebViewActivity.startActivity(this, "", result);
            qrCodeView.startSpot();
        } else {
            Toast.makeText(this, "二维码结果:" + result + " 暂不支持该二维码", Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
