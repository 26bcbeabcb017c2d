/*
 * Receives assistant result codes as Handler messages and reacts according to the mode fixed at
 * construction: login, secondary, error, help or repair. handleMessage routes msg.what and msg.obj
 * to one method per mode. Each method notifies listener.onAssistantRes with its mode number, and
 * most also send a tracking event through reportLoginResult. Each one adjusts the fast-login tips
 * view and the static tipsShown flag that every instance shares. withAccount and withAutoLogin
 * configure an instance by chaining and must be applied before messages arrive; in auto-login mode
 * a success code forwards the stored account in a new RequestTask whose replies go to a mode 1
 * handler.
 */
package com.evvovia.gamestream.core.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.resources.ResourceIds;
import com.evvovia.base.components.AppInfo;
import com.evvovia.gamestream.core.base.IGamesListener;
import com.evvovia.gamestream.core.bean.FastStartReplay;
import com.evvovia.gamestream.core.bean.GameAccountInfo;
import com.evvovia.gamestream.core.bean.TypeAccountData;
import com.evvovia.gamestream.core.binding.helper.GameStreamSession;
import com.evvovia.gamestream.core.utils.EncryptUtil;
import com.evvovia.gamestream.core.utils.GSLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

public class AssistantHandler extends Handler {

    /**
     * Static, so one flag is shared by every handler; it records whether the fast-login tips
     * should be visible after the most recent code handled by any of them.
     */
    public static boolean tipsShown = false;

    private Context context;
    private IGamesListener listener;
    /**
     * Set together with gameType and account by withAccount; read only when an auto-login success
     * forwards the account.
     */
    private GameAccountInfo accountInfo;
    private int gameType;
    private String account;
    private int accountType;
    private String userId;
    private GameStreamSession loginHelper;
    private int mode; //0:login 1:second 2:error 3: help 4: repair
    /**
     * Set through withAutoLogin; it only changes how handleLoginResult reacts.
     */
    private boolean autoLogin = false;

    public AssistantHandler(Context context, IGamesListener listener, int mode, int accountType, String userId, GameStreamSession loginHelper) {
        this.context = context;
        this.mode = mode;
        this.listener = listener;
        this.accountType = accountType;
        this.userId = userId;
        this.loginHelper = loginHelper;
    }

    /**
     * Returns an empty string when there is no context or no resources, so a toast then shows
     * empty text instead of failing.
     */
    private String getResString(int resid) {
        if (context == null) {
            return "";
        } else {
            if (context.getResources() != null) {
                return context.getResources().getString(resid);
            }
        }
        return "";
    }

    /**
     * Maps a result code to a tracking label and sends a game_login_result event. Codes not
     * listed, such as 1, 25 or 100, give an empty label and nothing is sent. obj must be null or a
     * FastStartReplay: its gcode is reported, or -1 when it is null. mode is sent as text, so 2
     * becomes "2".
     */
    private void reportLoginResult(int what, int mode, Object obj) {
        String result = "";
        switch (what) {

            case 101:
                result = "cannot_connect";
                break;
            case 2:
                result = "error";
                break;
            case 6:
                result = "fin_launch";
                break;
            case 0:
                result = "success";
                break;
            case 3:
                result = "launching";
                break;
            case 5:
                result = "fin_input";
                break;
            case 4:
                result = "fin_prepare";
                break;
            case 11:
                result = "err_empty_account";
                break;
            case 12:
                result = "err_create_process";
                break;
            case 13:
                result = "err_window_notfound";
                break;
            case 14:
                result = "err_getrect_fail";
                break;
            case 15:
                result = "err_image_notfound";
                break;
            case 16:
                result = "err_outofbound";
                break;
            case 17:
                result = "err_lose_focus";
                break;
            case 18:
                result = "err_invalid_extra";
                break;
            case 19:
                result = "err_invalid_gcode";
                break;
            case 21:
                result = "err_parse_json";
                break;
            case 20:
                result = "err_init_imgmatch";
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(result) && listener != null) {

            FastStartReplay replay = (FastStartReplay) obj;
            Map<String, Object> mapClickResult = new HashMap<>();
            mapClickResult.put("login_result", result);
            mapClickResult.put("game_login_assistant_gname0", replay == null ? "-1" : replay.getGcode() + "");
            mapClickResult.put("game_login_assistant_type0", mode + "");
            listener.obtarenTrack("game_login_result", mapClickResult);

        }
    }

    /**
     * Handles mode 0 codes. With auto-login, success (0) does not end the flow when an account is
     * stored. The account is wrapped with the account type and user id, serialized by Gson with
     * HTML escaping off, encrypted and sent in a RequestTask. The tips then stay flagged as shown
     * until the secondary handler gets the reply. Without a stored account the tips are hidden.
     * Without auto-login, 0 hides the tips and 10 shows them; with auto-login, 10 falls to the
     * default and only sets the flag.
     */
    private void handleLoginResult(int what, Object obj) {
        if (listener != null) {
            listener.onAssistantRes(0, what);
        }
        reportLoginResult(what, 0, obj);
        if (this.autoLogin) {
            switch (what) {
                case 1:
                case 2:
                case 100:
                case 101:
                    listener.hideFastLoginTipsView();
                    tipsShown = false;
                    break;
                case 0:
                    // forward the stored account to the assistant
                    if (accountInfo != null) {
                        TypeAccountData<GameAccountInfo> accountData = new TypeAccountData<GameAccountInfo>(
                                1, accountType, userId, accountInfo);
                        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                        String accountJsonStr = gson.toJson(accountData);
                        GSLog.info("account INFO 001 : type = " + accountType);
                        // The fresh mode 1 handler receives this request's replies, so they go to
                        // handleSecondaryResult and not back to this method.
                        RequestTask task = new RequestTask(account,
                                gameType,
                                EncryptUtil.encryptAES(accountJsonStr, "type_drive_secret"),
                                new AssistantHandler(context, listener, 1, accountType, userId, loginHelper));
                        task.request();
                    } else {
                        listener.hideFastLoginTipsView();
                    }
                    // True only when the account was forwarded, since the tips then remain until
                    // the secondary reply.
                    tipsShown = accountInfo != null;
                    break;
                case 25:
                    listener.showFastLoginTipsView();
                    tipsShown = true;
                    break;
                // 34 and 35 clear the flag, the other tips set it
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                    tipsShown = (what != 35) && (what != 34);
                    break;
                default:
                    // Any other code flags the tips as visible without touching the view.
                    tipsShown = true;
                    break;
            }
        } else {
            switch (what) {
                case 0:
                case 1:
                case 2:
                case 100:
                case 101:
                    listener.hideFastLoginTipsView();
                    tipsShown = false;
                    break;
                case 10:
                case 25:
                    listener.showFastLoginTipsView();
                    tipsShown = true;
                    break;
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                    tipsShown = (what != 35) && (what != 34);
                    break;
                default:
                    tipsShown = true;
                    break;

            }
        }
    }

    /**
     * Handles replies to the forwarded account request (mode 1). End codes 0, 1, 2, 100 and 101
     * hide the tips, 25 shows them, and tracking is sent with mode 1.
     */
    private void handleSecondaryResult(int what, Object obj) {
        if (listener != null) {
            listener.onAssistantRes(1, what);
        }
        reportLoginResult(what, 1, obj);
        switch (what) {
            case 0:
            case 1:
            case 2:
            case 100:
            case 101:
                listener.hideFastLoginTipsView();
                tipsShown = false;
                break;
            case 25:
                listener.showFastLoginTipsView();
                tipsShown = true;
                break;
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                tipsShown = (what != 35) && (what != 34);
                break;
            default:
                tipsShown = true;
                break;

        }
    }

    /**
     * Handles mode 2 codes mainly by toasting a localized message: 0 for success, 1 for a timeout,
     * and 11 to 21 for specific assistant failures; each of these clears tipsShown. Besides its
     * toast, 0 sends assistant result 1, and 11 sends 3. Code 3 keeps the tips flagged and sends
     * 2. Codes 100 and 101 clear the flag without hiding the view.
     */
    private void handleErrorResult(int what, Object obj) {
        if (listener != null) {
            listener.onAssistantRes(2, what);
        }
        reportLoginResult(what, 2, obj);
        switch (what) {
            case 25:
                listener.showFastLoginTipsView();
                tipsShown = true;
                break;
            case 100:
            case 101:
                tipsShown = false;
                break;
            case 0:
                listener.showXToastLong(
                        getResString(ResourceIds.getStringId(AppInfo.getContext(), "dl_assistant_success")));
                tipsShown = false;
                listener.hideFastLoginTipsView();
                reportAssistantResult("1");
                break;
            case 1:
                listener.showXToastLong(
                        getResString(ResourceIds.getStringId(AppInfo.getContext(), "dl_assistant_err_timeout")));
                tipsShown = false;
                listener.hideFastLoginTipsView();
                break;
            case 2:
                tipsShown = false;
                listener.hideFastLoginTipsView();
                break;
            case 3:
                tipsShown = true;
                reportAssistantResult("2");
                break;
            case 11:
                listener.showXToastLong(
                        getResString(ResourceIds.getStringId(AppInfo.getContext(), "dl_assistant_err_empty_account")));
                tipsShown = false;
                reportAssistantResult("3");
                break;
            case 12:
                listener.showXToastLong(getResString(ResourceIds.getStringId(AppInfo.getContext(), "dl_assistant_err_create_process")));
                tipsShown = false;
                break;
            case 13:
                listener.showXToastLong(getResString(ResourceIds.getStringId(AppInfo.getContext(), "dl_assitant_err_no_window")));
                tipsShown = false;
                break;
            case 14:
                listener.showXToastLong(getResString(ResourceIds.getStringId(AppInfo.getContext(), "dl_assistant_err_create")));
                tipsShown = false;
                break;
            case 15:
                listener.showXToastLong(getResString(ResourceIds.getStringId(AppInfo.getContext(), "dl_assistant_err_no_image")));
                tipsShown = false;
                break;
            case 16:
                listener.showXToastLong(getResString(ResourceIds.getStringId(AppInfo.getContext(), "dl_assistant_err_out_bound")));
                tipsShown = false;
                break;
            case 17:
                listener.showXToastLong(getResString(ResourceIds.getStringId(AppInfo.getContext(), "dl_assistant_err_loss_focus")));
                tipsShown = false;
                break;
            case 18:
                listener.showXToastLong(getResString(ResourceIds.getStringId(AppInfo.getContext(), "dl_assistant_err_invalid_extra")));
                tipsShown = false;
                break;
            case 19:
                listener.showXToastLong(getResString(ResourceIds.getStringId(AppInfo.getContext(), "dl_assistant_err_invalid_gcode")));
                tipsShown = false;
                break;
            case 20:
                listener.showXToastLong(getResString(ResourceIds.getStringId(AppInfo.getContext(), "dl_assistant_err_init_img")));
                tipsShown = false;
                break;
            case 21:
                listener.showXToastLong(getResString(ResourceIds.getStringId(AppInfo.getContext(), "dl_assistant_err_pasr_json")));
                tipsShown = false;
                break;
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                tipsShown = (what != 35) && (what != 34);
                break;
            default:
                tipsShown = true;
                break;

        }
    }

    /**
     * Handles mode 3 codes and sends no tracking. Codes 0, 1, 2 and 100 ask loginHelper for an
     * account sync and clear the flag, and 101 only clears it. Codes outside these and 31 to 35
     * leave tipsShown as it was.
     */
    private void handleHelperResult(int what, Object obj) {
        if (listener != null) {
            listener.onAssistantRes(3, what);
        }

        switch (what) {
            case 0:
            case 1:
            case 2:
            case 100:
                // loginHelper is dereferenced without a check, so a handler built for mode 3 needs
                // a non-null one.
                loginHelper.setNeedAccountSync(true);
                tipsShown = false;
                break;
            case 101:
                tipsShown = false;
                break;
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                tipsShown = (what != 35) && (what != 34);
                break;
            default:
                break;
        }
    }

    /**
     * Handles mode 4 codes. Success (0), failure (1 or 2) and an empty repair list (-1) each toast
     * their message, hide the tips and clear the flag. Codes 25 and 101 show or hide the tips. No
     * tracking is sent, and codes not listed leave tipsShown unchanged because there is no
     * default.
     */
    private void handleRepairResult(int what, Object obj) {
        if (listener != null) {
            listener.onAssistantRes(4, what);
        }

        switch (what) {
            case 25:
                if (listener != null) {
                    listener.showFastLoginTipsView();
                }
                tipsShown = true;
                break;
            case 101:
                if (listener != null) {
                    listener.hideFastLoginTipsView();
                }
                tipsShown = false;
                break;
            case -1:
                if (listener != null) {
                    listener.showToast(
                            AppInfo.getContext().getString(ResourceIds.getStringId(AppInfo.getContext(), "dl_game_repair_no_list")));
                    listener.hideFastLoginTipsView();
                }
                tipsShown = false;
                break;
            case 1:
            case 2:
                if (listener != null) {
                    listener.showToast(
                            AppInfo.getContext().getString(ResourceIds.getStringId(AppInfo.getContext(), "dl_game_repair_fail")));
                    listener.hideFastLoginTipsView();
                }
                tipsShown = false;
                break;
            case 0:
                if (listener != null) {
                    listener.showToast(
                            AppInfo.getContext().getString(ResourceIds.getStringId(AppInfo.getContext(), "dl_game_repair_success")));
                    listener.hideFastLoginTipsView();
                }
                tipsShown = false;
                break;
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                tipsShown = (what != 35) && (what != 34);
                break;
        }
    }

    /**
     * Stores the account that an auto-login success forwards and returns this for chaining, as in
     * new AssistantHandler(...).withAccount(a, t, info).withAutoLogin(true).
     */
    public AssistantHandler withAccount(String account, int gameType, GameAccountInfo accountInfo) {
        this.account = account;
        this.gameType = gameType;
        this.accountInfo = accountInfo;
        return this;
    }

    /**
     * Runs on the handler's looper thread. It logs the mode and code, then dispatches by mode; for
     * a mode outside 0 to 4, every message is ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        GSLog.info("file account handleMessage : type = " + mode + " , what : " + msg.what);
        switch (mode) {
            case 0:
                handleLoginResult(msg.what, msg.obj);
                break;
            case 1: //再次
                handleSecondaryResult(msg.what, msg.obj);
                break;
            case 2:
                handleErrorResult(msg.what, msg.obj);
                break;
            case 3: //帮助
                handleHelperResult(msg.what, msg.obj);
                break;
            case 4: //修复
                handleRepairResult(msg.what, msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * Returns this so it can be chained with withAccount before the handler is passed on.
     */
    public AssistantHandler withAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
        return this;
    }

    /**
     * 助手使用结果统计
     *
     * @param result 统计结果码 (1 成功登录, 3 没有存储账号)
     */
    public void reportAssistantResult(String result) {
        Map<String, Object> map = new HashMap<>(1);
        map.put("game_login_assistant_result", result);
        listener.obtarenTrack("game_login_assistant_result", map);
    }
}
