/*
 * Routes every virtual keyboard request through one process-wide instance that has no per-instance
 * fields. Each public method builds a fresh KeyboardNetworkClient, lets it create the Call with
 * the caller's callback, and hands that Call to track. The key is the callback's toString(), or a
 * fixed string for a null search callback. The static callMap is the only shared state, and
 * entries leave it only through cancel or when a later request reuses the key, so callers cancel
 * by passing the same string their callback produced.
 */
package com.lornelia.gamestream.core.widget.keyboard.network;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.ApiCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.ApiDataCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.ApiResponseWithInfoCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.ApiStatusCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.ClassifyListCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.ConfigListCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.ConfigListNotifier;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.KeyboardConfigBatchCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.KeyboardConfigCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.KeyboardNumCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.LikeOrStepCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnMyKeyboardListListener;

import java.util.HashMap;

import retrofit2.Call;

/**
 * Each request goes through a new KeyboardNetworkClient. The returned Call is recorded under a key
 * so that cancel can cancel it later.
 */
public class KeyboardRequestManager {

    /**
     * Created lazily by getInstance; the private constructor leaves that as the only way to get
     * one.
     */
    private static KeyboardRequestManager instance;
    /**
     * This map is static, so every instance shares one table. A key holds only its latest Call: a
     * second request with the same callback replaces the first, and cancel then reaches only the
     * newer one.
     */
    private static HashMap<String, Call> callMap = new HashMap<>();
    private KeyboardRequestManager () {

    }
    /**
     * Every caller fills the method parameter with its callback's toString(), and that string
     * becomes the map key; methodName only feeds the two strings below.
     */
    private void track(String method, Call call,String methodName) {
        // debug messages, built but not used
        String message = "mehtod : " + methodName;
        String messageCopy = "mehtod : " + methodName;
        // A null call is stored as it is, and cancel skips it.
        callMap.put(method, call);
    }
    /**
     * The entry is removed before cancelling, so a second cancel with the same key, or a key never
     * stored, does nothing.
     */
    public void cancel(String method) {
        Call call = callMap.remove(method);
        if(call!=null){
            call.cancel();
        }

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static KeyboardRequestManager getInstance() {
        if (instance==null){
            instance = new KeyboardRequestManager();
        }
        return instance;
    }

    /**
     * Like most request methods here, this evaluates callback.toString() only after the client
     * call, so if that call returns, a null callback still throws NullPointerException at the key.
     */
    public void getClassifyList(String appid,ClassifyListCallback callback){
        Call call = new KeyboardNetworkClient().fetchClassifyList(appid, callback);
        track(callback.toString(),call,"getClassifyList");
    }

    public void getOfficalKeyboards(String imei, ConfigListNotifier callback) {
        Call call = new KeyboardNetworkClient().fetchOfficialKeyboards(imei, callback);
        track( callback.toString(),call,"getOfficalKeyboards");
    }

    public void getSearchKeyboards(String imei, String key, String appid, String typeid, KeyboardConfigBatchCallback callback) {
        Call call = new KeyboardNetworkClient().searchKeyboards(imei, key,appid,typeid, callback);
        // This is the only method that accepts a null callback. All such searches share the fixed
        // key OnSearchKeyboardListener, so each one replaces the previous entry, and cancel with
        // that string reaches only the latest.
        track((null == callback ? "OnSearchKeyboardListener" : callback.toString()),call,"getSearchKeyboards");
    }

    public void getCollectKeyboards(String imei, int page, ConfigListCallback callback) {
        Call call = new KeyboardNetworkClient().fetchCollectKeyboards(imei, page, callback);
        track(callback.toString(),call,"getCollectKeyboards");
    }

    public void uploadKeyboard(final int id, final String imei, final String title, final String json
            , final int is_pub, final int is_auto, final String device, final String appid, final String classify , final String type
            , final String tid,  final String typeid, ApiResponseWithInfoCallback callback) {
        // A tid of "-1" is sent as an empty string and any other value is sent unchanged, so "-1"
        // becomes "" and "17" stays "17". A null tid throws NullPointerException at equals before
        // any client is built.
        String nextTid = tid;
        if (nextTid.equals("-1")){
            nextTid = "";
        }
        Call call = new KeyboardNetworkClient().uploadKeyboard(id, imei, title, json, is_pub, is_auto, device, appid, classify, type,  nextTid, typeid, callback);
        track( callback.toString(),call,"uplaodKeyboard");
    }

    public void likeKeyboard(String appid, String tid, int utype, int is_like, boolean isRecall, LikeOrStepCallback callback) {
        Call call = new KeyboardNetworkClient().likeKeyboard(appid, tid, utype, is_like, isRecall, callback);
        track( callback.toString(),call,"likeKeyboard");
    }

    public void feedBack(String tid, String uemail, String unumber, ApiStatusCallback callback) {
        Call call = new KeyboardNetworkClient().sendFeedback(tid, uemail, unumber, callback);
        track( callback.toString(),call,"feedBack");
    }

    public void collectKeyboard(String appid, String tid, String opttype, ApiCallback callback) {
        // Keys depend on the callback alone, not on the method. Reusing one callback object for
        // collectKeyboard and then getKeyboardInfo makes the second Call replace the first in
        // callMap.
        Call call = new KeyboardNetworkClient().collectKeyboard(appid, tid, opttype, callback);
        track( callback.toString(),call,"doCollectKeyboard");
    }

    public void getKeyboardInfo(String appid, String tid, KeyboardConfigCallback callback) {
        // Passes tid before appid, the reverse of this method's own parameter order.
        Call call = new KeyboardNetworkClient().fetchKeyboardInfo(tid, appid, callback);
        track( callback.toString(),call,"getKeyboardInfo");
    }

    public void recordUseNum(String appid, String tid, ApiDataCallback callback) {
        Call call = new KeyboardNetworkClient().recordKeyboardUse(appid, tid, callback);
        track( callback.toString(),call,"recordUseNum");
    }

    public void getMyKeyboardList(String id, String appid, OnMyKeyboardListListener callback) {
        Call call = new KeyboardNetworkClient().fetchMyKeyboardList(id, appid, callback);
        track( callback.toString(),call,"getMyKeyboardList");
    }

    public void getKeyboardNum(String appid, KeyboardNumCallback callback) {
        Call call = new KeyboardNetworkClient().fetchKeyboardNum(appid, callback);
        track( callback.toString(),call,"getKeyboardNum");
    }
}
