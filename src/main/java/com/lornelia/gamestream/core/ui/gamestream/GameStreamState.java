/*
 * Turns the status codes of a game-account login assistant into UI reactions and analytics. They
 * arrive as Handler messages whose what is the status and whose obj is read as a FastStartReplay.
 * The type given to the constructor picks one of three dispatchers in handleMessage. Each
 * dispatcher records an event through trackLoginResult, updates the shared busy flag and calls
 * back into the GameStreamView. With fast start on, a type 0 success starts a GameAccountClient
 * request whose replies go to a new type 1 instance. Type 2 shows toasts for assistant codes, and
 * no message is handled once the weakly held view is gone.
 */
package com.lornelia.gamestream.core.ui.gamestream;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lornelia.base.components.AppInfo;
import com.lornelia.dlbaselib.util.AppLogger;
import com.lornelia.dlbaselib.util.CryptoUtil;
import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.FastStartReplay;
import com.lornelia.gamestream.core.bean.TypeGameAccount;
import com.lornelia.gamestream.core.task.GameAccountClient;
import com.google.gson.GsonBuilder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class GameStreamState extends Handler {

    /**
     * Set true for in-progress or unrecognised codes and false for codes that end the flow. It is
     * static, so every instance shares it, including the ones created for fast start.
     */
    public static boolean busy = false;

    private Context context;
    private int type; //0 return message, 1 window tips, 2 assistant action tips
    /**
     * A strong reference used by the type 0 and type 1 dispatchers. dispatchTwoResult and
     * isViewAttached use the weak viewRef instead.
     */
    private GameStreamView callback;
    private WeakReference<GameStreamView> viewRef;

    private String loginAccount;
    private int accountType;
    private int gcode;
    /**
     * Set through setFastStart and read only by dispatchResult.
     */
    private boolean fastStart = false;
    public GameStreamState(Context context, GameStreamView view, int type) {

        this.context = context;
        this.type = type;
        this.callback = view;
        this.viewRef = new WeakReference<>(view);
    }

    private void dispatchResult(int what, Object obj) {

        trackLoginResult(what, 0, obj);
        if (fastStart) { //apply fast start login
            switch (what) {
                case 0:
                    // Builds the TypeGameAccount(1, DataBean(gcode)) JSON with HTML escaping off,
                    // encrypts it, and sends it with loginAccount and accountType. setAccountInfo
                    // must therefore have run before the success message arrives.
                    TypeGameAccount.DataBean data = new TypeGameAccount.DataBean(gcode);
                    TypeGameAccount account = new TypeGameAccount(1, data);
                    String json = new GsonBuilder().disableHtmlEscaping().create().toJson(account);
                    AppLogger.log("", "INFO 1 : " + json);
                    new GameAccountClient(loginAccount, accountType, CryptoUtil.encrypt(json, "type_drive_secret"),
                            new GameStreamState(context, callback, 1)).connect();
                    // Stays busy because a follow-up request is now in flight.
                    busy = true;
                    break;
                // Codes 1, 2, 100 and 101 end the fast-start flow with a reset.
                case 1:
                case 2:
                case 101:
                case 100:
                    callback.onAssistantReset();
                    busy = false;
                    break;
                default:
                    busy = true;
                    break;

            }

        } else {
            // Without fast start, success also ends in a reset, and only code 10 opens the launch
            // window.
            switch (what) {
                case 0:
                case 1:
                case 2:
                case 100:
                case 101:
                //reset the assistant
                    callback.onAssistantReset();
                    busy = false;
                    break;
                case 10:
                //launching window
                    callback.onAssistantLaunch();
                    busy = true;
                    break;
                default:
                    busy = true;
                    break;
            }
        }

    }

    private void dispatchOneResult(int what, Object obj) {

        // The same reset set as the non-fast-start branch, recorded under type 1 and without the
        // launch case.
        trackLoginResult(what, 1, obj);
        switch (what) {
            case 0:
            case 1:
            case 2:
            case 100:
            case 101:
                //reset the assistant
                callback.onAssistantReset();
                busy = false;
                break;
            default:
                busy = true;
                break;
        }
    }

    private void dispatchTwoResult(int what, Object obj) {

        trackLoginResult(what, 2, obj);
        switch (what) {
            // Codes 100, 101 and 2 end the flow silently. Codes 0, 1 and 11–21 end it with a 3500
            // toast, and codes 3–6 keep busy set.
            case 100:
            case 101:
                busy = false;
                break;
            case 0:
                viewRef.get().showToast(getMessageText(R.string.dl_assistant_success), 3500);
                busy = false;
                // Codes 0, 3 and 11 also report an assistant result, always with an empty path.
                trackAssistantResult("");
                break;
            case 1:
                viewRef.get().showToast(getMessageText(R.string.dl_assistant_err_timeout), 3500);
                busy = false;
                break;
            case 2:
                busy = false;
                break;
            case 3:
                busy = true;
                trackAssistantResult("");
                break;
            case 4:
                busy = true;
                break;
            case 5:
                busy = true;
                break;
            case 6:
                busy = true;
                break;
            case 11: //err_empty_account
                viewRef.get().showToast(getMessageText(R.string.dl_assistant_err_empty_account), 3500);
                busy = false;
                trackAssistantResult("");
                break;
            case 12: //err_create_process
                viewRef.get().showToast(getMessageText(R.string.dl_assistant_err_create_process), 3500);
                busy = false;
                break;
            case 13://err_window_notfound
                viewRef.get().showToast(getMessageText(R.string.dl_assitant_err_no_window), 3500);
                busy = false;
                break;
            case 14: // err_getrect_fail
                viewRef.get().showToast(getMessageText(R.string.dl_assistant_err_create), 3500);
                busy = false;
                break;
            case 15: //err_image_notfound
                viewRef.get().showToast(getMessageText(R.string.dl_assistant_err_no_image), 3500);
                busy = false;
                break;
            case 16: //err_outofbound
                viewRef.get().showToast(getMessageText(R.string.dl_assistant_err_out_bound), 3500);
                busy = false;
                break;
            case 17: //err_lose_focus
                viewRef.get().showToast(getMessageText(R.string.dl_assistant_err_loss_focus), 3500);
                busy = false;
                break;
            case 18: //err_invalid_extra
                viewRef.get().showToast(getMessageText(R.string.dl_assistant_err_invalid_extra), 3500);
                busy = false;
                break;
            case 19: //err_invalid_gcode
                viewRef.get().showToast(getMessageText(R.string.dl_assistant_err_invalid_gcode), 3500);
                busy = false;
                break;
            case 20: //err_init_imgmatch
                viewRef.get().showToast(getMessageText(R.string.dl_assistant_err_init_img), 3500);
                busy = false;
                break;
            case 21: //err_parse_json
                viewRef.get().showToast(getMessageText(R.string.dl_assistant_err_pasr_json), 3500);
                busy = false;
                break;

            default:
                busy = true;
                break;
        }
    }

    @Override
    public void handleMessage(Message msg) {

        // Messages are dropped before dispatch once the view is collected, and an unknown type is
        // ignored.
        super.handleMessage(msg);
        if (!isViewAttached()) {
            return;
        }
        switch (type) {
            case 0:
                dispatchResult(msg.what, msg.obj);
                break;
            case 1:
                dispatchOneResult(msg.what, msg.obj);
                break;
            case 2:
                dispatchTwoResult(msg.what, msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * Returns this for chaining. The values are used only by the fast-start success branch.
     */
    public GameStreamState setAccountInfo(String account, int accountType, int gcode) {

        this.loginAccount = account;
        this.accountType = accountType;
        this.gcode = gcode;
        return this;
    }

    public GameStreamState setFastStart(boolean flag) {

        this.fastStart = flag;
        return this;
    }

    private void trackAssistantResult(String imgPath) {

        Map<String, Object> map1 = new HashMap<>(1);
        map1.put("game_login_assistant_result", imgPath);
        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), "game_login_assistant_result", map1);
    }

    // object is expected to be a FastStartReplay or null
    private void trackLoginResult(int what, int type, Object object) {

        AppLogger.log("", "GameAccount return status = " + what + " , type = " + type);
        String result = "";
        // Codes with no case here, such as 1, 10 and 100, leave result empty, so no event is sent.
        switch (what) {
            case 0:
                result = "success";
                break;
            case 2:
                result = "error";
                break;
            case 3:
                result = "launching";
                break;
            case 4:
                result = "fin_prepare";
                break;
            case 5:
                result = "fin_input";
                break;
            case 6:
                result = "fin_launch";
                break;
            case 11: //"err_empty_account"
                result = "err_empty_account";
                break;
            case 12: //"err_create_process"
                result = "err_create_process";
                break;
            case 13: //"err_window_notfound"
                result = "err_window_notfound";
                break;
            case 14: //"err_getrect_fail"
                result = "err_getrect_fail";
                break;
            case 15: //"err_image_notfound"
                result = "err_image_notfound";
                break;
            case 16: //"err_outofbound"
                result = "err_outofbound";
                break;
            case 17: //"err_lose_focus"
                result = "err_lose_focus";
                break;
            case 18: //"err_invalid_extra"
                result = "err_invalid_extra";
                break;
            case 19: //"err_invalid_gcode"
                result = "err_invalid_gcode";
                break;
            case 20: //"err_init_imgmatch"
                result = "err_init_imgmatch";
                break;
            case 21: //"err_parse_json"
                result = "err_parse_json";
                break;
            case 101: // cannot connect to server
                result = "cannot_connect";
                break;
        }

        if (!TextUtils.isEmpty(result)) {
            // A null object is logged with the gcode "-1".
            FastStartReplay data = (FastStartReplay) object;
            Map<String, Object> map = new HashMap<>();
            map.put("login_result", result);
            map.put("game_login_assistant_gname0", data == null ? "-1" : data.getGcode() + "");
            // The type parameter hides the field, so this records the dispatcher number the caller
            // passed.
            map.put("game_login_assistant_type0", type + "");
            DLAnalysisAgent.getInstance().ObtarenTrack(context, "game_login_result", map);
        }

    }

    private String getMessageText(int code) {

        // Returns an empty string when there is no context or resources, so showToast still gets a
        // non-null message.
        return (context == null || context.getResources() == null) ? "" : context.getResources().getString(code);
    }

    private boolean isViewAttached() {

        return viewRef != null && viewRef.get() != null;
    }


}
