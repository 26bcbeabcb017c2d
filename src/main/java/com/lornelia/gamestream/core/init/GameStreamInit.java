/*
 * Runs the startup sequence once with a Context: app info, shared preferences and saved game
 * config, the HTTP client, device identity, then file logging.
 */
package com.lornelia.gamestream.core.init;

import android.content.Context;

import com.lornelia.base.communication.http.okhttp.OkHttpManager;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.computers.IdentityManager;
import com.lornelia.gamestream.core.utils.LogToFile;

public class GameStreamInit {

    public static void init(Context context) {
        // 1、初始化基础模块AppInfo
        AppInfo.obtainAppInfo(context);
        // 2、初始化SP模块
        SPController.getInstance().init(context);
        // 3、加载游戏配置信息
        SPController.getInstance().loadGameConfig();
        // 4、初始化网络请求okHttp
        if (OkHttpManager.getInstance().getOkHttpClient() == null) {
            // Created only when no client exists yet, so a repeated init call keeps the existing
            // OkHttp client.
            OkHttpManager.getInstance().init(context);
        }
        // 5、初始化设备号
        IdentityManager.init(context);
        // 6、初始化日志模块
        LogToFile.initLog(context);
    }

}
