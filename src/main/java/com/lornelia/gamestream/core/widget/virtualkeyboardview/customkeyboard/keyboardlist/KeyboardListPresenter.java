/*
 * Drives the custom keyboard list screen. It fetches the category list and the per-type keyboard
 * list through KeyboardRequestManager, and sends uploads and deletes through KeyboardApiClient.
 * Each result comes back through one of three callback fields and is passed on to
 * KeyboardClassifyView. initCallbacks must run before any load, upload or delete call, because
 * those calls pass the callback fields and the fields stay null until then. A successful operation
 * posts KeyboardSlot or KeyConfig2 events on EventBus; a delete also drops the keyboard from the
 * cached recent list. release cancels pending requests.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.keyboardlist;

import android.content.Context;

import com.lornelia.base.components.AppInfo;
import org.greenrobot.eventbus.EventBus;
import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.GSCache;
import com.lornelia.gamestream.core.widget.dialog.bean.KeyboardSlot;
import com.lornelia.gamestream.core.widget.dialog.bean.KeyConfig2;
import com.lornelia.gamestream.core.widget.keyboard.api.KeyboardApiClient;
import com.lornelia.gamestream.core.widget.keyboard.network.KeyboardRequestManager;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardConfigNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardPart;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnMyKeyboardListListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.keyboard.view.KeyboardClassifyView;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.ClassifyListCallback;
import callback.KeyboardApiCallback;
import constants.ApiConstants;

/**
 * <p>
 *     键盘列表的数据请求与回调处理
 * </p>
 *
 */
public class KeyboardListPresenter {

    /**
     * Every request result ends up in this view; it is the presenter's only link to the UI.
     */
    private final KeyboardClassifyView view;

    /**
     * These three callbacks are assigned only in initCallbacks and are also the keys release uses
     * to cancel requests.
     */
    private ClassifyListCallback classifyCallback;
    private OnMyKeyboardListListener keyboardListListener;
    private KeyboardApiCallback operationCallback;

    /**
     * The context argument is not stored; only the view is kept.
     */
    public KeyboardListPresenter(Context context, KeyboardClassifyView view) {
        this.view = view;
    }


    /**
     * 删除自定义键盘。
     */
    public void deleteKeyboard(KeyboardInfo keyboardInfo, String code, int cateId, int
            settingType) {
        // A null keyboard sends no request and leaves the view untouched.
        if (keyboardInfo == null) {
            return;
        }
        // Puts the view in its empty state before the request goes out; the outcome arrives later
        // in operationCallback.
        view.showEmpty();
        // The delete uses the upload call with empty key info, line info and keyboard type, and
        // false for the new flag. Key id and category id are sent as strings, for example 42
        // becomes "42", and a null author name becomes "".
        KeyboardApiClient.getInstance().uploadKeyboard(keyboardInfo == null ? 0 : keyboardInfo.getKeyboard_type(),
                ApiConstants.gameType, keyboardInfo.getAuthorname() == null ? "" : keyboardInfo
                        .getAuthorname(), "" + keyboardInfo.getCate_id(), cateId, settingType, keyboardInfo.getKey_name(),
                "", "", "", "" + keyboardInfo.getKey_id(), code, false, operationCallback);
    }

    /**
     * 获取自定义键盘分类列表item的数据。列表为空的不显示
     */
    public void loadClassify() {

        // The reply arrives in classifyCallback, which shows only non-null data.
        KeyboardRequestManager.getInstance().getClassifyList(ApiConstants.gameType,
                classifyCallback);
    }



    /**
     * 根据type 加载列表数据
     * @param type
     */
    public void loadKeyboardList(int type) {

        // The type is sent as text, so 3 goes out as "3"; results arrive in keyboardListListener.
        KeyboardRequestManager.getInstance().getMyKeyboardList(ApiConstants.gameType, "" + type, keyboardListListener);
    }

    /**
     * 初始化回调函数
     */
    public void initCallbacks() {

        // Success and failure both refresh the list first; only failure also hides the loading
        // dialog.
        keyboardListListener = new OnMyKeyboardListListener() {

            @Override
            public void onKeyboardListSuccess(List<KeyboardInfo> keyboard_list) {
                view.refreshList();
                view.showKeyboards(keyboard_list);
            }

            @Override
            public void onKeyboardListFaile(String msg) {
                view.refreshList();
                view.hideLoadingDialog();
            }
        };

        classifyCallback = new ClassifyListCallback() {
            @Override
            public void onSuccess(List<ClassifyData> data) {
                // Null data is ignored, and onError below does nothing, so a failed category load
                // leaves the view as it was.
                if(data!=null){
                    view.showClassify(data);
                }
            }

            @Override
            public void onError(String msg) {
            }
        };

        operationCallback = new KeyboardApiCallback() {
            @Override
            public void onFailure(String msg) {
                view.hideLoadingDialog();
                view.showToast(msg);
            }

            @Override
            public void onSuccess(ApiResponse data, String code, String operation, KeyConfig2 config2) {
                view.hideLoadingDialog();
                // saveKeyboard runs on every server reply, before success is checked, and gets the
                // message, code and operation name.
                view.saveKeyboard(data.getMsg(), code, operation);
                if (data.isSuccess()) {
                    // A "del" operation removes the view's current keyboard from the cached recent
                    // list before posting the slot event.
                    if ("del".equals(operation)) {
                        // 同时从最近更新列表里面删除该键盘
                        removeFromRecent(view.getKeyboardInfo());
                        if (GameStreamActivity.isLocalMode) {
                            // Posts a KeyboardSlot with the selected index and 1; the same event
                            // is posted whatever isLocalMode holds.
                            EventBus.getDefault().post(new KeyboardSlot<>(view.getSelectedIndex(), 1));
                        } else {
                            EventBus.getDefault().post(new KeyboardSlot<>(view.getSelectedIndex(), 1));
                        }
                        // Records the delete for analytics with position "3".
                        Map<String, Object> map = new HashMap<>();
                        map.put("keyboard_del_position", "3");
                        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(),
                                "virturl_keyboard_list_del", map);

                    } else {
                        // The KeyConfig2 event is posted only when present; the KeyboardSlot(2)
                        // event below is posted in every non-delete success.
                        if (config2 != null) {

                            if (GameStreamActivity.isLocalMode) {
                                EventBus.getDefault().post(config2);
                            } else {
                                EventBus.getDefault().post(config2);
                            }
                        }

                        if (GameStreamActivity.isLocalMode) {
                            EventBus.getDefault().post(new KeyboardSlot<>(2));
                        } else {
                            EventBus.getDefault().post(new KeyboardSlot<>(2));
                        }
                    }
                } else {
                    // For status 10005 the payload is cast to KeyboardPart; if it is non-null, the
                    // matching item is updated by key id, otherwise the message is toasted.
                    if (data.getStatus() == 10005) {
                        KeyboardPart bean = (KeyboardPart) data.getData();
                        if (bean != null) {
                            view.updateItem(data.getMsg(), bean.getKey_id());
                        } else {
                            view.showToast(data.getMsg());
                        }
                    } else {
                        view.showToast(data.getMsg());
                    }
                }
            }
        };
    }

    /**
     * 判断该自定义键盘是否在最近更新列表里面。 如果在则删除
     *
     * @param keyboardInfo
     */
    private void removeFromRecent(KeyboardInfo keyboardInfo) {
        // Looks up the cached recent list, removes the first entry whose key id matches, and
        // writes the list back.
        if (keyboardInfo == null) {
            return;
        }
        List<KeyboardConfigNew> list = GSCache.getRecentKeyboardList();
        // A null or empty cache means there is nothing to remove.
        if (list == null || list.size() == 0) {

            return;
        }
        // Ids are compared with ==. The loop breaks right after the remove, so the for-each never
        // steps over the changed list, which would throw ConcurrentModificationException for
        // standard lists.
        for (KeyboardConfigNew info : list) {
            if (info.getKey_id() == keyboardInfo.getKey_id()) {
                list.remove(info);
                GSCache.putRecentKeyboardList(list);
                break;
            }
        }
    }

    /**
     * Refreshes the view, then cancels each callback's request by its toString() value; requests
     * tagged under any other string are not cancelled here.
     */
    public void release(){

       if(null!=view){
           view.refreshList();
       }
       if(classifyCallback != null){
         KeyboardRequestManager.getInstance().cancel(classifyCallback.toString());
       }
       if(keyboardListListener != null){
           KeyboardRequestManager.getInstance().cancel(keyboardListListener.toString());
        }
       if(operationCallback != null){
           KeyboardRequestManager.getInstance().cancel(operationCallback.toString());
       }
    }

    /**
     * 上传自定义键盘。
     */
    public void uploadKeyboard(KeyboardInfo keyboardInfo, KeysInfo keysInfo, int keyId, int keyboardType,
                               String code, int cateId,
                               int settingType, boolean isNew) {
        // A null keyboard sends nothing and the view is not changed.
        if (keyboardInfo == null) {
            return;
        }
        view.showEmpty();
        // Null keysInfo sends empty key and line info. keyboardType and keyId are sent as strings,
        // and isNew is passed through unchanged.
        KeyboardApiClient.getInstance().uploadKeyboard(keyboardInfo.getKeyboard_type(), ApiConstants.gameType,
                keyboardInfo.getAuthorname(), "" + keyboardInfo.getCate_id(), cateId, settingType,
                keyboardInfo.getKey_name(), keysInfo == null ? "" : keysInfo.getKey_info(),
                keysInfo == null ? "" : keysInfo.getLine_info(), "" + keyboardType,
                "" + keyId, code, isNew, operationCallback);
    }

}
