/*
 * Fetches the user's key count over the network and hands it to the view. onCreate must run before
 * fetchKeyNum, because the callback that fetchKeyNum passes is only created there. onDestroy
 * cancels any pending request and drops the callback.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.presenter;

import com.lornelia.gamestream.core.config.CoreConfig;
import com.lornelia.gamestream.core.widget.keyboard.network.KeyboardRequestManager;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardNum;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.contract.KeyNumView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.contract.KeyboardLifecycle;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.KeyboardNumCallback;

/**
 * KeyNum 模块的 MVP 协调层
 * 1. 网络层 -> 视图层的数据回调
 * 2. 管理请求生命周期（注册 / 取消）
 */
public class KeyNumPresenter implements KeyboardLifecycle {

    /** View 引用接口 */
    private KeyNumView view;
    private KeyboardNumCallback keyNumCallback;

    public KeyNumPresenter(KeyNumView view) { this.view = view; }

    private void initCallback() {
        keyNumCallback = new KeyboardNumCallback() {
            @Override
            public void onSuccess(ApiResponse<KeyboardNum> datas) {
                // A null response or null data ends here silently, so the view keeps whatever it
                // showed before.
                if (datas == null || datas.getData() == null) return;
                view.showKeyNum(datas.getData().getKey_num());
            }
            @Override
            public void onFail(String error) {
                // 失败时不回调 showKeyNum
            }
        };
    }

    @Override
    public void onCreate() {
        initCallback();
    }

    @Override
    public void onDestroy() {
        if (keyNumCallback != null) {
            // The cancel key is the callback's toString, which this anonymous class does not
            // override, so it is Object's identity string.
            KeyboardRequestManager.getInstance().cancel(keyNumCallback.toString());
            keyNumCallback = null;
        }
    }

    /** 触发网络请求获取钥匙数量 */
    public void fetchKeyNum() {
        // Reads CoreConfig.userId at call time; after onDestroy the callback argument is null.
        KeyboardRequestManager.getInstance().getKeyboardNum(CoreConfig.userId, keyNumCallback);
    }
}
