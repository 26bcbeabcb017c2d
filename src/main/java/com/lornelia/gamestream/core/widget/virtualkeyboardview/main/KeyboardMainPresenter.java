/*
 * Connects a keyboard editing view to the KeyboardRequestManager singleton for detail, collect,
 * upload, use-count, list and like/step requests, and turns their results into view updates,
 * toasts and one confirmation dialog. initCallbacks must run first: it registers the presenter
 * with EventBus and builds the callback objects that every request method passes along, so an
 * earlier request would hand over null. release undoes both steps by unregistering and cancelling
 * by each callback's toString(). Item selections posted as ItemHolder events on EventBus reach the
 * view on the main thread.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.lornelia.base.components.AppInfo;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.gamestream.core.api.BaseApi;
import com.lornelia.gamestream.core.config.CoreConfig;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;
import com.lornelia.gamestream.core.widget.holder.ItemHolder;
import com.lornelia.gamestream.core.widget.keyboard.network.KeyboardRequestManager;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardConfigNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.LikeOrStepStatus;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.contract.KeyboardEditView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.ApiCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.ApiDataCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.ApiResponseWithInfoCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.KeyboardConfigCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.LikeOrStepCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnMyKeyboardListListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeyboardMainPresenter {
    private Context context;
    private KeyboardEditView view;
    private ApiDataCallback deleteCallback;
    private LikeOrStepCallback likeOrStepCallback;
    private KeyboardConfigCallback detailCallback;
    private OnMyKeyboardListListener keyboardListCallback;
    private ApiCallback collectCallback;
    private ApiResponseWithInfoCallback uploadCallback;

    public KeyboardMainPresenter(Context context, KeyboardEditView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Hides the panel before the request; detailCallback later ends the edit state and shows the
     * returned config only on success. The key id is sent as its decimal string.
     */
    public void requestDetail(KeyboardConfigNew data) {
        view.hideKeyboardPanel();
        KeyboardRequestManager.getInstance().getKeyboardInfo(CoreConfig.userName, data.getKey_id() + "", detailCallback);
    }

    /**
     * Each cancel is skipped while its callback is still null, so calling this before
     * initCallbacks cancels nothing. The EventBus unregister still runs in that case.
     */
    public void release() {
        // 解除 EventBus 注册
        EventBus.getDefault().unregister(this);
        // 取消请求
        if (deleteCallback != null) {
            KeyboardRequestManager.getInstance().cancel(deleteCallback.toString());
        }
        if (likeOrStepCallback != null) {
            KeyboardRequestManager.getInstance().cancel(likeOrStepCallback.toString());
        }
        if (collectCallback != null) {
            KeyboardRequestManager.getInstance().cancel(collectCallback.toString());
        }
        if (keyboardListCallback != null) {
            KeyboardRequestManager.getInstance().cancel(keyboardListCallback.toString());
        }
        if (uploadCallback != null) {
            KeyboardRequestManager.getInstance().cancel(uploadCallback.toString());
        }
        if (detailCallback != null) {
            KeyboardRequestManager.getInstance().cancel(detailCallback.toString());
        }
    }

    /**
     * Any ItemHolder posted to the default EventBus while the presenter is registered replaces the
     * key item at holder.getIndex(). ThreadMode.MAIN delivers it on the UI thread, so the view can
     * be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSelected(ItemHolder holder) {
        view.updateKeyItem(holder.getIndex(), holder.getItem());
    }

    public void openBuyKeyboardPage() {
        Intent intent = new Intent("com.lornelia.gamestream.KEY_ACTION_OPEN_URL");
        intent.putExtra("com.lornelia.gamestream.KEY_ACTION_OPEN_URL_ADDRESS", BaseApi.BUY_KEYBOARD_ADDRESS);
        // Setting the component by class name makes the broadcast explicit, so only that receiver
        // gets the URL extra.
        intent.setComponent(new ComponentName(context, "com.lornelia.cloud.receiver.AppBroadCastReceiver"));
        context.sendBroadcast(intent);
    }

    /**
     * Call this once per register and release cycle, because EventBus throws if the same
     * subscriber is registered twice.
     */
    public void initCallbacks() {
        EventBus.getDefault().register(this);
        deleteCallback = new ApiDataCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                //no - op
            }

            @Override
            public void onFail(String message) {
                //no - op
            }
        };
        // onDataUpdate does not change the view directly. It forwards keyid, islike and verNew to
        // showConfirmDialog, which resends them with operateKey set to true once the user
        // confirms.
        likeOrStepCallback = new LikeOrStepCallback() {
            @Override
            public void onStatus(LikeOrStepStatus likeOrStepStatus, String msg) {
                view.updateLikeStatus(likeOrStepStatus);
                view.showToast(msg);
            }

            @Override
            public void onFail(String message) {
                view.showToast(message);
            }

            @Override
            public void onDataUpdate(int type, String keyid, int islike, int verNew, String msg) {
                showConfirmDialog(keyid, islike, verNew, msg);
            }

            @Override
            public void onStatusUpdate(int type, int pos, boolean isReach, String msg) {
                view.updateKeyPosition(type, pos, isReach);
                view.showToast(msg);
            }
        };
        // A null response produces neither an edit start nor a toast. A non-null one always toasts
        // its message, and only a successful one calls onEditStart.
        collectCallback = new ApiCallback() {
            @Override
            public void onFail(String message) {
                view.showToast(message);
            }

            @Override
            public void onSuccess(ApiResponse response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        view.onEditStart();
                    }
                    view.showToast(response.getMsg());
                }
            }
        };
        // Only a non-empty list has an effect, and the list itself is not passed to the view. A
        // null or empty list, like a failure, leaves the view untouched.
        keyboardListCallback = new OnMyKeyboardListListener() {
            @Override
            public void onSuccess(List<KeyboardConfigNew> data) {
                if (data != null && data.size() > 0) {
                    view.setLoadingVisible(true);
                }
            }

            @Override
            public void onFail(String message) {
                // no - op
            }
        };
        // onEditEnd runs on both success and failure. The progress dialog is dismissed only when
        // the response reports success.
        uploadCallback = new ApiResponseWithInfoCallback() {
            @Override
            public void onFail(String message) {
                view.onEditEnd();
                view.showToast(message);
            }

            @Override
            public void onSuccess(ApiResponse response, String message, String in) {
                view.onEditEnd();
                if (response.isSuccess()) {
                    view.dismissProgress();
                }
                view.showToast(response.getMsg());
            }
        };
        detailCallback = new KeyboardConfigCallback() {
            @Override
            public void onSuccess(ApiResponse<KeyboardConfigNew> response) {
                view.onEditEnd();
                if (response != null && response.isSuccess()) {
                    view.showKeyboardConfig(response.getData());
                }
            }

            @Override
            public void onFail(String error) {
                view.onEditEnd();
            }
        };
    }

    /**
     * Only an is_collect of exactly 1 produces "cancel". For example 0, 2 or -1 all produce "add",
     * so any unexpected value is treated as not collected.
     */
    public void toggleCollect(KeyboardConfigNew data) {
        String options = "add";
        if (data.getIs_collect() != 0 && data.getIs_collect() == 1) {
            options = "cancel";
        }
        KeyboardRequestManager.getInstance().collectKeyboard(CoreConfig.userName, data.getKey_id() + "", options, collectCallback);
    }

    public void uploadKeyboard(KeyboardConfigNew data, String keyType) {
        view.hideKeyboardPanel();
        // The author name is sent as "" when it is null. Three empty strings fill fixed argument
        // slots, and the game id and name come from CoreConfig rather than from data.
        KeyboardRequestManager.getInstance().uploadKeyboard(data == null ? 0 : data.getKeyboard_type(), CoreConfig.userName, data.getAuthorname() == null ? "" : data.getAuthorname(), data.getCate_name(), CoreConfig.gameId, CoreConfig.gameName, data.getKey_name(), "", "", "", data.getKey_id() + "", keyType, uploadCallback);
    }

    public void deleteKeyboard(KeyboardConfigNew data) {
        // Sends a recordUseNum request for the key id. deleteCallback ignores both outcomes, so
        // nothing reaches the view.
        KeyboardRequestManager.getInstance().recordUseNum(CoreConfig.userName, data.getKey_id() + "", deleteCallback);
    }

    public void loadKeyboardList(int type) {
        // The list type is sent as its decimal string, and the result goes only to
        // keyboardListCallback.
        KeyboardRequestManager.getInstance().getMyKeyboardList(CoreConfig.userName, type + "", keyboardListCallback);
    }

    // type 1 toggles the like, type 2 toggles the step; any other type sends 0
    public void voteLikeOrStep(KeyboardConfigNew data, int type) {
        // Worked example: type 1 with is_like 1 gives islike false and sends 0, which clears an
        // existing like. Type 2 with is_cai 0 gives true and sends 1. This first attempt always
        // goes out with operateKey false.
        boolean islike;
        if (type == 1) {
            islike = data.getIs_like() != 1;
        } else {
            islike = type == 2 && !(data.getIs_cai() == 1);
        }
        sendLikeOrStep(data.getKey_id() + "", type, islike ? 1 : 0, false);
    }

    public void trackDeletePosition(String keyboard_del_position) {
        Map<String, Object> map = new HashMap<>();
        // The map key is used exactly as spelled here, so the analytics event receives the
        // parameter under this name.
        map.put("eyboard_del_position", keyboard_del_position);
        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), "virturl_keyboard_list_del", map);
    }

    public void trackTypeSelection(int type, String typeId, String typeName) {
        String position = "1";
        // The position is type + 1 as a string for types 0 to 3. For example type 2 gives "3", and
        // any type outside 0 to 3 falls back to "1".
        if (type != 0) {
            if (type == 1) {
                position = "2";

            } else if (type == 2) {
                position = "3";

            } else if (type == 3) {
                position = "4";
            }
        }
        // The capacity of 3 matches the three entries put into the map below.
        Map<String, Object> mapflow = new HashMap<>(3);
        mapflow.put("keyboard_type", typeId);
        mapflow.put("keyboard_type_name", typeName);
        mapflow.put("keyboard_type_positon", position);

        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), "virturl_keyboard_list_selection", mapflow);

    }

    /**
     * The dialog's pos and type parameters receive keyid, islike and verNew from onDataUpdate in
     * that order. Cancelling sends nothing.
     */
    private void showConfirmDialog(final String keyId, final int pos, final int type, String msg) {
        final PromptDialog promptDialog = new PromptDialog(context);
        promptDialog.setContentText(msg);
        promptDialog.showCancelButton(true);
        promptDialog.setConfirmListener(new PromptDialog.OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog dialog) {
                // operateKey is true here, unlike in voteLikeOrStep, which marks this as the
                // confirmed resend of the same values.
                sendLikeOrStep(keyId, pos, type, true);
                promptDialog.dismissWithAnimation();
            }
        });
        promptDialog.show();
        promptDialog.setNoTitle();
    }

    /**
     * Public so a caller can send a like or step directly. The result always arrives in
     * likeOrStepCallback, so initCallbacks must have run before this is called.
     */
    public void sendLikeOrStep(String keyId, int pos, int type, boolean operateKey) {
        KeyboardRequestManager.getInstance().likeKeyboard(CoreConfig.userName, keyId, pos, type, operateKey, likeOrStepCallback);
    }
}
