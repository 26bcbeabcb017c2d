/*
 * Hosts a streaming session in one of two modes: a remote stream shown by GameView or a local
 * stream shown by GameViewLocal. The static launch methods set the mode flags and start this
 * activity with the session key as an intent extra. onCreate works out the mode again from that
 * extra, resets shared constants and gives the chosen view class the display size, all before
 * calling super.onCreate. findViews then sets up the matching view and its listener. Key,
 * permission and focus events go to whichever view fits the mode. On stop, remote mode releases
 * its view and finishes at once, while local mode schedules an exit that onResume or
 * cancelExitTask can call off.
 */
package com.lornelia.gamestream.core.ui.gamestream;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lornelia.base.activity.BaseActivity;
import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.communication.dlstream.http.GStreamAppLocal;
import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.api.SiteApi;
import com.lornelia.gamestream.core.api.listener.OnLogoutServiceListener;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.io.ResponseBean;
import com.lornelia.gamestream.core.io.connection.LogoutServiceRes;
import com.lornelia.gamestream.core.task.DLInteractiveApp;
import com.lornelia.gamestream.core.ui.gameview.GameView;
import com.lornelia.gamestream.core.ui.gameview.OnGameViewListener;
import com.lornelia.gamestream.core.ui.gameviewlocal.GameViewLocal;
import com.lornelia.gamestream.core.ui.gameviewlocal.OnGameViewLocalListener;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.ToastUtil;

public class GameStreamActivity extends BaseActivity {

    /**
     * The launch methods set this before startActivity, and onCreate sets it again from the
     * intent's extra, so a screen restored after its process died keeps its mode. getLayoutId,
     * findViews and every forwarding method read it. Because it is static, the most recently
     * created instance decides the mode for any instance.
     */
    public static boolean isLocalMode = false;

    public static boolean isFirstLaunch;

    /**
     * Compared with the config info's channel in both launch methods; only an exact match sets
     * isZhuboban.
     */
    public static final String CHANNEL_ZHUBOBAN = "dalong_android_zhuboban";

    /**
     * False when config info is null or its channel is empty, so a launch never keeps the value
     * from an earlier launch.
     */
    public static boolean isZhuboban = false;

    /**
     * Assigned only in remote mode; stays null in local mode.
     */
    private GameView gameView;

    /**
     * Assigned only in local mode; stays null in remote mode.
     */
    private GameViewLocal localGameView;

    /**
     * Created on the main looper only in local mode, and set back to null by cancelExitTask.
     */
    Handler exitHandler;

    /**
     * Asks the server to exit the desktop, then releases the local view and finishes whether or
     * not that call succeeded.
     */
    Runnable exitRunnable;

    /**
     * Starts the activity only when all four ports are non-zero and the six string fields are
     * non-empty; otherwise it shows a missing-parameters toast and nothing is launched.
     */
    public static void launchGameStream(@NonNull Context context, @NonNull GStreamApp gstreamKey) {
        GSLog.info("--launchForGameStreamActivity-> "+gstreamKey.toString());
        if (gstreamKey.getAudioPort() != 0
                && gstreamKey.getVideoPort() != 0
                && gstreamKey.getControlPort() != 0
                && gstreamKey.getTestNetDelayPort() != 0
                && !TextUtils.isEmpty(gstreamKey.getCid())
                && !TextUtils.isEmpty(gstreamKey.getcType())
                && !TextUtils.isEmpty(gstreamKey.getSessionKey())
                && !TextUtils.isEmpty(gstreamKey.getHost())
                && !TextUtils.isEmpty(gstreamKey.getUserName())
                && !TextUtils.isEmpty(gstreamKey.getTourists())) {
            isLocalMode = false;
            if (gstreamKey.getConfigInfo() != null && !TextUtils.isEmpty(gstreamKey.getConfigInfo().getChannel())) {
                isZhuboban = gstreamKey.getConfigInfo().getChannel().equals(CHANNEL_ZHUBOBAN);
            } else {
                isZhuboban = false;
            }

            // The key itself is changed before it is put into the intent, so the activity reads -1
            // where 12 was set.
            if (gstreamKey.getStartMode() == 12) {
                gstreamKey.setStartMode(-1);
            }
            if (gstreamKey.isFirstLogin()) {
                // On a first login, the stored audio-record switch is reset to false before the
                // stream starts.
                SPController.getInstance().setBooleanValue("key_enable_audio_record", false);
            }

            Intent it = new Intent(context, GameStreamActivity.class);
            // onCreate only checks for the local extra name, so a key stored under this name leads
            // to remote mode.
            it.putExtra("com.lornelia.gamestream.KEY_GSTREAM_KEY", gstreamKey);
            context.startActivity(it);
        } else {
            ToastUtil.getInstance().show(context.getResources().getString(R.string.dl_exception_missing_parameters));
        }

    }

    /**
     * Unlike the remote launcher, this one checks none of the key's fields before starting the
     * activity.
     */
    public static void launchLocalGameStream(@NonNull Context context, @NonNull GStreamAppLocal gstreamKey) {
        com.evvovia.gamestream.core.utils.GSLog.info("--launchForGameStreamActivity-> "+gstreamKey.toString());
        isLocalMode = true;
        if (gstreamKey.getConfigInfo() != null && !TextUtils.isEmpty(gstreamKey.getConfigInfo().getChannel())) {
            isZhuboban = gstreamKey.getConfigInfo().getChannel().equals(CHANNEL_ZHUBOBAN);
        } else {
            isZhuboban = false;
        }


        // Every local launch overwrites any product code that the caller set.
        gstreamKey.setProductCode("PRODUCTLOCALGAME");

        Intent it = new Intent(context, GameStreamActivity.class);
        it.putExtra("com.lornelia.gamestream.KEY_GSTREAM_LOCAL_KEY", gstreamKey);
        context.startActivity(it);
    }

    @Override
    protected int getLayoutId() {
        // Reads the static flag, so onCreate must set it before the layout is chosen.
        return isLocalMode ? R.layout.dl_activity_gamestream_local : R.layout.dl_activity_gamestream;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Taken from the extra rather than trusted from the static field, because that field may
        // hold the mode of a different launch.
        isLocalMode = getIntent().hasExtra("com.lornelia.gamestream.KEY_GSTREAM_LOCAL_KEY");
        //关闭webview
        DLInteractiveApp.getInstance().finishWebView();
        // Both ConstantData classes get the same reset values, full screen and user type 0.
        ConstantData.DL_IS_SMALL_SCREEN = false;
        ConstantData.DL_USER_TYPE = 0;
        com.evvovia.gamestream.core.constant.ConstantData.DL_IS_SMALL_SCREEN = false;
        com.evvovia.gamestream.core.constant.ConstantData.DL_USER_TYPE = 0;

        DisplayMetrics metrics = new DisplayMetrics();
        // From Android P on, getRealMetrics reports the whole display, including areas that system
        // bars cover; older versions use getMetrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        // The size is given to the view class through a static call before super.onCreate, so it
        // is in place before any view exists.
        if (isLocalMode) {
            GameViewLocal.setSize(metrics.widthPixels, metrics.heightPixels, false);
        } else {
            GameView.setSize(metrics.widthPixels, metrics.heightPixels, false);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViews() {
        if (isLocalMode) {
            exitHandler = new Handler(Looper.getMainLooper());
            exitRunnable = new Runnable() {
                @Override
                public void run() {
                    // The callback ignores success and errorMsg, so the exit always goes ahead.
                    SiteApi.getInstance().exitDesktop(new OnLogoutServiceListener() {

                        @Override
                        public void onLogoutRes(boolean success, ResponseBean<LogoutServiceRes> response, String errorMsg) {
                            if (localGameView != null) {
                                localGameView.releaseResourse();
                            }
                            exitStream();
                        }
                    });
                }
            };
            // The key is null if the intent lacks this extra.
            GStreamAppLocal gstreamApp = getIntent().getParcelableExtra("com.lornelia.gamestream.KEY_GSTREAM_LOCAL_KEY");

            localGameView = findViewById(R.id.gameView);
            localGameView.initGameView(GameStreamActivity.this, gstreamApp, getSupportFragmentManager(), findViewById(android.R.id.content));

            localGameView.setOnGameViewListener(new OnGameViewLocalListener() {
                @Override
                public void reconnectCancelClicked() {
                    exitStream();
                }

                @Override
                public void forceDisconnect() {

                }

                // After this, both handler and runnable are null, so a later onStop schedules no
                // exit and onResume has nothing to remove.
                @Override
                public void clearLocalData() {
                    cancelExitTask();
                }

                @Override
                public void leaveDesktop() {
                    exitStream();
                }

            });

        } else {
            GStreamApp gstreamApp = getIntent().getParcelableExtra("com.lornelia.gamestream.KEY_GSTREAM_KEY");
            gameView = findViewById(R.id.gameView);
            gameView.initGameView(GameStreamActivity.this, gstreamApp, getSupportFragmentManager(), findViewById(android.R.id.content));

            gameView.setOnGameViewListener(new OnGameViewListener() {

                @Override
                public void reconnectCancelClicked() {

                    exitStream();
                }

                @Override
                public void forceDisconnect() {

                }


                @Override
                public void leaveDesktop() {
                    exitStream();
                }
            });
        }
    }

    /**
     * Local mode stops the connection before finishing. The isFinishing check means that repeat
     * calls, such as from a listener and then onStop, call finish only once.
     */
    private void exitStream() {
        if (isLocalMode) {
            if (localGameView != null) {
                localGameView.stopLocalConnection();
            }
        }
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Can be called from any thread; the message is posted to the UI thread and sent to the view
     * for the current mode.
     */
    public void notifyStreamMessage(final int code, final String extendmsg) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isLocalMode) {
                    localGameView.notifyMessage(code, extendmsg);
                } else {
                    gameView.notifyMessage(code, extendmsg);
                }
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only local mode cleans up here; remote mode already released its view in onStop.
        if (isLocalMode) {
            if (localGameView != null) {
                localGameView.releaseResourse();
                localGameView.stopLocalConnection();
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is not called, so the view's return value alone decides whether the key event is
        // consumed.
        return isLocalMode ? localGameView.onKeyDown(keyCode, event) : gameView.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return isLocalMode ? localGameView.onKeyMultiple(keyCode, repeatCount, event) : gameView.onKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return isLocalMode ? localGameView.onKeyUp(keyCode, event) : gameView.onKeyUp(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The view handles the result first, then the base class.
        if (isLocalMode) {
            localGameView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            gameView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back while the delayed exit is pending removes it, so the local session stays
        // alive.
        if (isLocalMode) {
            if (exitHandler != null && exitRunnable != null) {
                exitHandler.removeCallbacks(exitRunnable);
            }
        }
    }

    /**
     * Clears the pending exit and drops both references for good, so later onStop and onResume
     * calls skip the exit logic.
     */
    public void cancelExitTask() {
        try {
            if (exitHandler != null && exitRunnable != null) {
                exitHandler.removeCallbacks(exitRunnable);
            }
            exitRunnable = null;
            exitHandler = null;
        } catch (Exception e) {

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isLocalMode) {
            // leave the desktop only if the activity is not resumed within 30 seconds
            if (exitHandler != null && exitRunnable != null) {
                // Posting again while an earlier run is still pending adds a second entry;
                // removeCallbacks in onResume removes every pending entry of this runnable.
                exitHandler.postDelayed(exitRunnable, 30 * 1000);
            }
        } else {
            // Remote mode does not wait: leaving the screen releases the view and finishes the
            // activity right away.
            if (gameView != null) {
                gameView.releaseResourse();
            }
            exitStream();
        }

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each branch checks for null because the other mode's view is never assigned.
        if (isLocalMode) {
            if (localGameView != null) {
                localGameView.onCallerWindowFocusChanged(hasFocus);
            }
        } else {
            if (gameView != null) {
                gameView.onCallerWindowFocusChanged(hasFocus);
            }
        }
    }
}
