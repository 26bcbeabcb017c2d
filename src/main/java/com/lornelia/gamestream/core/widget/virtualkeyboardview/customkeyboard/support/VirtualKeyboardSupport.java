/*
 * Single entry point for callers outside this package. It delegates keyboard display to one
 * VirtualKeyboardImpl and adds two screen queries: notch size and long-screen detection.
 * Implements INoProguard.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.support;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.lornelia.gamestream.core.bean.INoProguard;
import com.lornelia.gamestream.core.utils.NotchScreenUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.ScreenUtils;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;

/**
 * <p>
 * 外部可调用的接口实现类
 * </p>
 */
public class VirtualKeyboardSupport implements INoProguard {
    private final VirtualKeyboardImpl mVirtualKeyboardImpl = new VirtualKeyboardImpl();
    /**
     * Created on the first getInstance call and shared by all later callers.
     */
    private static VirtualKeyboardSupport INSTANCE;


    public static VirtualKeyboardSupport getInstance() {
        // The instance is checked again inside the class lock, so two threads racing on the first
        // call build only one instance.
        if (null == INSTANCE) {
            synchronized (VirtualKeyboardSupport.class) {
                if (null == INSTANCE) {
                    INSTANCE = new VirtualKeyboardSupport();
                }
            }
        }
        return INSTANCE;
    }


    /**
     * 获取异形屏的宽度
     */
    public int getNotchInScreenSize(Activity activity) {
        // Returns the size from the first vendor check that reports a notch. It returns 0 when
        // notch support is unavailable or no check matches.
        if (NotchScreenUtil.isNotchScreenUtilSupport()) {
            if (NotchScreenUtil.hasNotchInScreenAtVivo(activity)) {
                return NotchScreenUtil.getNotchSizeAtVivo(activity);
            } else if (NotchScreenUtil.hasNotchInScreenAtOppo(activity)) {
                return NotchScreenUtil.getNotchSizeAtOppo(activity);
            } else if (NotchScreenUtil.hasNotchInScreenAtHuawei(activity)) {
                return NotchScreenUtil.getNotchSizeAtHuawei(activity);
            }
        }
        return 0;
    }



    public boolean isAllScreenDevice(Context context) {
        // Long-screen detection is delegated entirely to ScreenUtils.
        return ScreenUtils.isLongScreen(context);
    }

    public void showCustomGameboard(Activity activity, ViewGroup rootLayout, FragmentManager supportFragmentManager, KeyboardInfo keyboardInfo,
                                    KeysInfo keysInfo, int reqTypeOfGameList, String gameType, int video_width, int video_height) {
        // Arguments are passed on unchanged; the video width and height are only ordered into
        // width and height by the implementation.
        mVirtualKeyboardImpl.showCustomGameboard(activity, rootLayout, supportFragmentManager, keyboardInfo, keysInfo, reqTypeOfGameList, gameType, video_width, video_height);
    }
}
