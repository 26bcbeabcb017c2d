/*
 * Loads the user's own keyboards and classifications, and uploads, saves or deletes keyboards,
 * reporting outcomes to the manage view. onCreate builds the three callbacks that every request
 * passes, so it must run before any load, upload or save. onDestroy clears the view list and
 * cancels requests by each callback's toString. Uploads and saves share messageCallback, which
 * branches on success, on status 10005 and on the action string. A successful delete also drops
 * the keyboard from the cached recent list and posts an EventBus event.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.presenter;

import android.content.Context;

import com.lornelia.base.components.AppInfo;
import org.greenrobot.eventbus.EventBus;
import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.gamestream.core.config.CoreConfig;
import com.lornelia.gamestream.core.utils.GSCache;
import com.lornelia.gamestream.core.widget.holder.IndexedItem;
import com.lornelia.gamestream.core.widget.keyboard.network.KeyboardRequestManager;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardConfigNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardPart;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.contract.KeyboardLifecycle;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.contract.KeyboardManageView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.ApiResponseWithInfoCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.ClassifyListCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnMyKeyboardListListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 键盘管理的 MVP 协调层
 * 1. 网络层 -> 视图层的数据回调
 * 2. 管理请求生命周期（注册 / 取消）
 */
public class KeyboardListPresenter implements KeyboardLifecycle {

    /** View 引用接口 */
    private KeyboardManageView view;
    /** 回调 */
    private ClassifyListCallback classifyCallback;
    /**
     * Shared by every loadKeyboardList call; both outcomes clear the view's list first.
     */
    private OnMyKeyboardListListener keyboardListCallback;
    /**
     * Shared by uploadKeyboard and saveKeyboard; the action string passed to the request comes
     * back in onSuccess and selects the branch.
     */
    private ApiResponseWithInfoCallback messageCallback;
    public KeyboardListPresenter(Context context, KeyboardManageView view) {
        this.view = view;
    }

    @Override
    public void onCreate() {
        initKeyboardListCallback();
        initClassifyCallback();
        initMessageCallback();
    }

    private void initKeyboardListCallback() {
        keyboardListCallback = new OnMyKeyboardListListener() {
            @Override
            public void onError(String error) {
                // On error the list is emptied, then refreshKeyboardList is called instead of
                // showing data.
                view.clearKeyboardList();
                view.refreshKeyboardList();
            }

            @Override
            public void onSuccess(List<KeyboardConfigNew> result) {
                view.clearKeyboardList();
                view.showKeyboardList(result);
            }
        };
    }

    private void initClassifyCallback() {
        classifyCallback = new ClassifyListCallback() {
            @Override
            public void onSuccess(List<ClassifyData> datas) {
                // A null list is ignored, but an empty list is still passed on; errors are dropped
                // without notifying the view.
                if (datas != null) {
                    view.showClassifyList(datas);
                }
            }

            @Override
            public void onError(String error) {
            }
        };
    }

    private void initMessageCallback() {
        messageCallback = new ApiResponseWithInfoCallback() {
            @Override
            public void onError(String error) {
                // Both outcomes hide the loading dialog that uploadKeyboard and saveKeyboard
                // opened.
                view.hideLoadingDialog();
                view.showToast(error);
            }

            @Override
            public void onSuccess(ApiResponse response, String data, String action) {
                view.hideLoadingDialog();
                if (response.isSuccess()) {
                    view.showResultMessage(response.getMsg(), action);
                    // Only action "del" takes this path; any other successful action posts
                    // IndexedItem(2) instead.
                    if ("del".equals(action)) {
                        //删除后从最近使用列表中移除该键盘
                        removeRecentKeyboard(view.getCurrentKeyboard());
                        EventBus.getDefault().post(new IndexedItem(view.getKeyboardType(),1));
                        //打点 删除键盘
                        Map<String, Object> eventProperties = new HashMap<>();
                        // Reports the delete to the analysis agent with a fixed position value.
                        eventProperties.put("keyboard_del_position","3");
                        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(),"virturl_keyboard_list_del",eventProperties);
                    } else {
                        EventBus.getDefault().post(new IndexedItem(2));
                    }
                } else if (response.getStatus() == 10005) {
                    KeyboardPart keyboardPart = (KeyboardPart) response.getData();
                    if (keyboardPart != null) {
                        view.showKeyIdMessage(response.getMsg(), keyboardPart.getKey_id());
                    } else {
                        view.showToast(response.getMsg());
                    }
                } else {
                    view.showToast(response.getMsg());
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        if (view != null) {
            // Clears the view's list before cancelling; the callbacks stay assigned, so a later
            // onCreate replaces them.
            view.clearKeyboardList();
        }
        if (classifyCallback != null) {
            KeyboardRequestManager.getInstance().cancel(classifyCallback.toString());
        }
        if (keyboardListCallback != null) {
            KeyboardRequestManager.getInstance().cancel(keyboardListCallback.toString());
        }
        if (messageCallback != null) {
            KeyboardRequestManager.getInstance().cancel(messageCallback.toString());
        }
    }

    /**
     * 上传键盘
     *
     * @param keyboardConfig 上传的键盘数据
     * @param action 操作类型
     */
    public void uploadKeyboard(KeyboardConfigNew keyboardConfig, String action, int id, int groupId) {
        // A null config returns before the loading dialog opens.
        if (keyboardConfig == null) return;
        view.showLoadingDialog();
        // Sends empty strings for the key info, the line info and the keyboard type field, turns a
        // null author name into an empty string, and sends key_id as a string, e.g. 42 becomes
        // "42".
        KeyboardRequestManager.getInstance().uploadKeyboard(
                keyboardConfig == null ? 0 : keyboardConfig.getKeyboard_type(),
                CoreConfig.userId,
                keyboardConfig.getAuthorname() == null ? "" : keyboardConfig.getAuthorname(),
                keyboardConfig.getCate_name(), id, groupId, keyboardConfig.getKey_name(), "", "", "",
                keyboardConfig.getKey_id() + "",
                action, messageCallback);
    }

    /** 触发网络请求获取分类列表 */
    public void loadClassifyList() {
        KeyboardRequestManager.getInstance().getClassifyList(CoreConfig.userId, classifyCallback);
    }

    /** 触发网络请求获取键盘列表 */
    public void loadKeyboardList(int type) {
        // Results replace the view's list through keyboardListCallback.
        KeyboardRequestManager.getInstance().getMyKeyboardList(CoreConfig.userId, type + "", keyboardListCallback);
    }

    /**
     * 保存键盘
     *
     * @param config      保存的键盘配置数据
     * @param keyboardId  键盘id
     * @param style       请求的方式
     */
    public void saveKeyboard(KeyboardConfigNew config, int keyboardId, int keyboardType, String style, int groupId, int id) {
        if (config == null) return;
        view.showLoadingDialog();
        // Unlike uploadKeyboard, sends the config's key and line info, sends keyboardType as a
        // string, and passes the author name unchanged even if it is null.
        KeyboardRequestManager.getInstance().uploadKeyboard(config.getKeyboard_type(), CoreConfig.userId, config.getAuthorname(), config.getCate_name(), groupId, id, config.getKey_name(),
                config.getKey_info(), config.getLine_info(), keyboardType + "", keyboardId + "", style, messageCallback);
    }

    /**
     * 从最近使用的键盘列表中移除被删除的键盘
     *
     * @param currentDeleteKeyboard 被删除的键盘
     */
    private void removeRecentKeyboard(KeyboardConfigNew currentDeleteKeyboard) {
        if (currentDeleteKeyboard == null) return;
        List<KeyboardConfigNew> currentKeyboardList = GSCache.getRecentKeyboardList();
        // Nothing to do when the cache has no list or an empty one.
        if (currentKeyboardList == null || currentKeyboardList.size() == 0) return;

        for (KeyboardConfigNew keyboard : currentKeyboardList) {
            if (keyboard.getKey_id() == currentDeleteKeyboard.getKey_id()) {
                // Only the first matching entry is removed; the break right after matters, because
                // continuing a for-each over a list just modified, such as an ArrayList, throws
                // ConcurrentModificationException.
                currentKeyboardList.remove(keyboard);
                // The shortened list is written back to the cache.
                GSCache.putRecentKeyboardList(currentKeyboardList);
                break;
            }
        }
    }
}
