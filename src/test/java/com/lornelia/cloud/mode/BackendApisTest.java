package com.lornelia.cloud.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lornelia.cloud.RunningApp;
import com.lornelia.cloud.api.diykeyboard.DiyKeyboardApi;
import com.lornelia.cloud.api.login.WechatLoginApi;
import com.lornelia.cloud.app.archivemanagement.bean.requestbean.ArchiveManagementRequest;
import com.lornelia.cloud.app.archivemanagement.bean.responsebean.Game;
import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.data.io.connection.ServerConnectionRes;
import com.lornelia.cloud.data.io.login.DlLoginReq;
import com.lornelia.cloud.data.io.login.DlLoginResult;
import com.lornelia.cloud.data.io.login.WechatAccessCodeRes;
import com.lornelia.cloud.data.io.message.MessageCenterRes;
import com.lornelia.cloud.net.api.ErrApi;
import com.lornelia.cloud.util.ApiClient;
import com.lornelia.cloud.util.SpUtils;
import com.lornelia.gamestream.core.widget.keyboard.network.KeyboardNetworkClient;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.ApiResponseWithInfoCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnGetKeysInfoListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import backend.Backend;

/** One call per API family through the clients the app builds (ApiFactory, ApiClient), each read back from the backend's state. */
@RunWith(RobolectricTestRunner.class)
public class BackendApisTest {

    /** Signs the account in as the app keeps a session: its phone, and the token in the user store the headers read. */
    private static Backend.Account signIn(Backend backend, String mobile) {
        Backend.Account a = backend.account(mobile);
        String token = backend.issueToken(a);
        SpUtils.putString("UserPhoneNum", a.mobile);
        SpUtils.putString("UserToken", token);
        keep(token);
        return a;
    }

    /** Keeps the session token where the request headers read it (DLUserManager's store of this test's application). */
    private static void keep(String token) {
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("wss_token", token).commit();
    }

    @Test(timeout = 60000)
    public void businessCentreSmsLoginThenMineInfo() throws Exception {
        Backend backend = Backend.shared();
        assertTrue(ApiFactory.getYunApi().getVerifyCode("13700000501", "yzm_login", "", "", "").execute().body().isSuccess());
        DlLoginReq req = new DlLoginReq();
        req.setMobile("13700000501");
        req.setSms_code(backend.smsCodes.get("13700000501")); // the code the phone received
        DlLoginResult login = ApiClient.getService().dlSMSLogin(req).blockingFirst().getData();
        keep(login.getToken());

        assertEquals(login.getUsername(), ApiClient.getService().getMinePageInfo("1").blockingFirst().getData().getUname());
    }

    @Test(timeout = 60000)
    public void wechatCodeSignsInThroughTheBusinessCentre() throws Exception {
        Backend.shared();
        AtomicReference<WechatAccessCodeRes> access = new AtomicReference<>();
        new WechatLoginApi().getAccessToken("code-from-wechat", (ok, data, msg) -> access.set(data));
        DlLoginReq req = new DlLoginReq();
        req.setAccess_token(await(access).getAccess_token());
        req.setOpen_id(access.get().getOpenid());
        DlLoginResult login = ApiClient.getService().dlWXLogin(req).blockingFirst().getData();
        keep(login.getToken());

        assertEquals(login.getUsername(), ApiClient.getService().getMinePageInfo("1").blockingFirst().getData().getUname());
    }

    @Test(timeout = 60000)
    public void gatewayRefreshedTokenKeepsTheAccount() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = signIn(backend, "13700000502");
        String old = me.token;
        String token = ApiClient.ApiService.getApi().refreshToken().blockingFirst().getData().getToken();
        assertNotEquals(old, token);
        keep(token);

        assertEquals(me.uname, ApiClient.ApiService.getApi().getMinePageInfo("1").blockingFirst().getData().getUname());
    }

    @Test(timeout = 60000)
    public void bcServerTimeoutSetIsReadBack() throws Exception {
        signIn(Backend.shared(), "13700000503");
        assertTrue(ApiClient.INSTANCE.getBcApi().serverTimeout("15", "").blockingFirst().isSuccess());
        assertEquals(15, ApiClient.INSTANCE.getBcApi().serverTimeout("").blockingFirst().getData().getTimeout());
    }

    @Test(timeout = 60000)
    public void yunSentCodeIsTheOneThatChecks() throws Exception {
        Backend backend = Backend.shared();
        ApiFactory.getYunApi().getVerifyCode("13700000504", "yzm_login", "", "", "").execute();
        String code = backend.smsCodes.get("13700000504");
        assertEquals(10000, ApiFactory.getYunApi().checkVerifyCode("resetPwdMobile", "13700000504", code).execute().body().getStatus());
        assertNotEquals(10000, ApiFactory.getYunApi().checkVerifyCode("resetPwdMobile", "13700000504", code + "9").execute().body().getStatus());
    }

    @Test(timeout = 60000)
    public void logFeedbackIsKept() throws Exception {
        Backend backend = Backend.shared();
        Map<String, String> p = new HashMap<>();
        p.put("uname", "13700000505");
        p.put("question_type", "2");
        p.put("desc", "the stream stutters");
        assertTrue(ApiFactory.getLogApi().uploadFeedback(p).execute().body().isSuccess());
        assertTrue(backend.feedback.stream().anyMatch(f -> "the stream stutters".equals(f.get("desc")) && "13700000505".equals(f.get("uname"))));
    }

    @Test(timeout = 60000)
    public void errCrashReportIsKept() throws Exception {
        Backend backend = Backend.shared();
        Map<String, String> p = new HashMap<>();
        p.put("uname", "13700000508");
        p.put("error", "NullPointerException at start");
        assertTrue(ApiFactory.createApi(ErrApi.errUrl, ErrApi.class).abnormal(p).blockingFirst().isSuccess());
        assertTrue(backend.feedback.stream().anyMatch(f -> "abnormal".equals(f.get("type")) && "13700000508".equals(f.get("uname"))
                && String.valueOf(f.get("desc")).contains("NullPointerException at start")));
    }

    @Test(timeout = 60000)
    public void swlDeletedMessageLeavesTheMessageCentre() throws Exception {
        Backend.Account me = signIn(Backend.shared(), "13700000506");
        Map<String, String> list = new HashMap<>();
        list.put("type", "fetchCenterMessage");
        list.put("uname", me.mobile);
        List<MessageCenterRes.MessageItem> before = ApiFactory.getYunApi().newMessageCenter(list).execute().body().getData();
        assertEquals(1, before.size());

        Map<String, String> del = new HashMap<>();
        del.put("uname", me.mobile);
        del.put("platform", "1");
        del.put("msgid", before.get(0).getMsgid());
        del.put("del", "1");
        SimpleResult deleted = ApiFactory.getSwlApi().deleteMessage(del).execute().body();
        assertTrue(deleted.isSuccess());
        assertTrue(ApiFactory.getYunApi().newMessageCenter(list).execute().body().getData().isEmpty());
    }

    @Test(timeout = 60000)
    public void jinglingListsTheSaveOfAPlayedGameAndDeletesIt() throws Exception {
        Backend.Account me = signIn(Backend.shared(), "13700000507");
        HashMap<String, String> start = new HashMap<>();
        start.put("product_code", "PRODUCT1003");
        ServerConnectionRes held = ApiClient.INSTANCE.getBcApi().serverInfo(start).blockingFirst().getData();
        assertEquals(1, held.getOp_type());
        ApiClient.INSTANCE.getBcApi().logoutService(new HashMap<>()).blockingFirst();

        ArchiveManagementRequest req = new ArchiveManagementRequest(List.of(), me.uname);
        List<Game> saves = ApiClient.getJinglingApi().queryGames(req).blockingFirst().getData();
        assertEquals("Dungeon Deep", saves.get(0).getGameName());
        ApiClient.getJinglingApi().deleteGames(new ArchiveManagementRequest(List.of("Dungeon Deep"), me.uname)).blockingFirst();
        assertTrue(ApiClient.getJinglingApi().queryGames(req).blockingFirst().getData().isEmpty());
    }

    @Test(timeout = 60000)
    public void diyKeyboardKeysOfAnUploadedKeyboard() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13700000509");
        AtomicReference<Object> saved = new AtomicReference<>(), keys = new AtomicReference<>();
        new KeyboardNetworkClient().uploadKeyboard2(1, me.uname, me.nickname, "RPG", 1920, 1080, "Pad", "[{\"k\":\"A\"}]", "[]", "0", "", "add",
                new ApiResponseWithInfoCallback() {
                    @Override
                    public void onSuccess(ApiResponse response, String status, String token) {
                        saved.set(response);
                    }

                    @Override
                    public void onError(String msg) {
                        saved.set(msg);
                    }
                });
        await(saved);
        KeyboardInfo info = new KeyboardInfo();
        info.setKey_id((Integer) backend.keyboards.stream().filter(k -> me.uname.equals(k.get("username"))).findFirst().get().get("key_id"));
        new DiyKeyboardApi().getSingleKeyboardInfo(me.uname, info, 0, new OnGetKeysInfoListener() {
            @Override
            public void onSuccess(KeysInfo keysInfo, KeyboardInfo keyboardInfo, int position, String msg) {
                keys.set(keysInfo);
            }

            @Override
            public void onFail(boolean isServerMsg, String msg, int status) {
                keys.set(msg);
            }
        });
        assertEquals("[{\"k\":\"A\"}]", ((KeysInfo) await(keys)).getKey_info());
    }

    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        RunningApp.await(() -> ref.get() != null);
        return ref.get();
    }
}
