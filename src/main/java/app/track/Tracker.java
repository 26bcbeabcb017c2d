/*
 * Declares the full set of operations a tracking client offers, so callers can be written against
 * one type whatever the implementation. Setup goes through initWithConfig or reinitWithConfig with
 * a Context and an AppConfig, and getConfig may return null. Events go in through several
 * trackEvent variants, onEventV3 and sendEvent, and out through EventListener, SendCallback and
 * EventSink objects, each of which has a matching add or register method and a remove method.
 * Other members tag views and activities, set identity and session values, and install network,
 * header and encryption hooks. Threading limits are stated only through the androidx annotations
 * on individual methods.
 */
package app.track;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.bytedance.applog.oneid.IDBindCallback;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callback.RoutingErrorCallback;
import app.core.Database;
import app.core.NetworkInterceptor;
import app.core.TaskExecutor;
import app.core.TransportClient;
import app.remote.RemoteConfig;
import app.request.RequestEncoder;
import app.storage.Encryptor;
import app.storage.KvStore;
import app.upload.UploadCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Track module interface.
 */
public interface Tracker {

    @Nullable
    AppConfig getConfig();

    /**
     * Both the context and the new config are required to be non-null.
     */
    void reinitWithConfig(@NonNull Context context, @NonNull AppConfig tt);

    boolean isInitialized();

    void onActivityResumed(Activity activity);

    @WorkerThread
    void flush();

    @WorkerThread
    void flushImmediately();

    /**
     * Pairs with addEventListener. Callers should remove the same instance they added.
     */
    void removeEventListener(EventListener listener);

    void addEventListener(EventListener listener);

    void setAutoTrackEnabled(boolean autoTrackEnabled);

    /**
     * Takes settings as a string map, plus an auto-track flag and a ToggleMode, which is L0 or L1.
     */
    void configureWithMap(Context context, Map<String, String> config, boolean autoTrack, ToggleMode flag);

    void trackDialog(Dialog dialog, String eventName);

    void ignoreView(View view);

    /**
     * The TimerCallback is the channel for results: onTick gets a delay in milliseconds, and
     * onCancel or onComplete ends the schedule.
     */
    void scheduleTask(int interval, TimerCallback callback);

    void setValueByKey(Object value, String key);

    void sendEventsWithCallback(JSONObject events, UploadCallback callback);

    void uploadWithCallback(JSONObject data, UploadCallback callback);

    void trackViewImpression(View view, JSONObject properties);

    void setViewProperties(View view, JSONObject properties);

    void setActivityProperties(Activity activity, JSONObject properties);

    void setNetworkInterceptor(NetworkInterceptor interceptor);

    void setPrivacyMode(boolean enabled, String region);

    Context getContext();

    TransportClient getTransport();

    void trackLocation(float lat, float lng, String source);

    /**
     * May return null, so callers must check before submitting work.
     */
    @Nullable
    TaskExecutor getExecutor();

    void stopTracking();

    void reset();

    void setUserAgent(@NonNull String ua);

    <T> T getValueOrDefaultTyped(String key, T defaultVal, Class<T> type);

    boolean isLogEnabled();

    void setDebugEnabled(boolean debug);

    void setBlockedKeys(String[] keys);

    /**
     * Two delayed variants exist: this one takes Bundle arguments, and trackEventWithDelay takes
     * JSON properties.
     */
    void trackEventDelayed(@NonNull String event, @Nullable Bundle eventArgs, int delayMs);

    void setAppInfo(HashMap<String, Object> appInfo);

    void setDeviceInfo(JSONObject deviceInfo);

    void setRuntimeInfo(JSONObject runtimeInfo);

    void setDeviceProvider(DeviceProvider provider);

    @Nullable
    DeviceProvider getDeviceProvider();

    void setDomain(String domain);

    void setAbConfig(RoutingErrorCallback abConfig);

    @AnyThread
    void setEventCallback(@Nullable EventCallback appCallback);

    void initUploader(@NonNull Context context);

    void setUuid(String uuid);

    void setUserInfo(JSONObject userInfo);

    void trackCustomEvent(@NonNull String eventName, @Nullable JSONObject properties);

    boolean isEnabled();

    void setRetryTimes(int retryTimes);

    boolean isReportEnabled();

    void setCustomParams(JSONObject params);

    String getUserUniqueId();

    void trackClick(View view);

    void setObjectProperties(Object obj, JSONObject properties);

    @Nullable
    JSONObject getHeaderInfo();

    void setAccountName(@NonNull String accountName);

    @NonNull
    String getSdkVersion();

    @NonNull
    String getAbSdkVersion();

    void setAppName(@NonNull String name);

    boolean isViewIgnored(View view);

    /**
     * Three encryption hooks take different types: this method and setCustomEncryptor take an
     * EncryptorProvider, while setEncryptor takes an Encryptor.
     */
    void setEncryptorProvider(EncryptorProvider provider);

    RoutingErrorCallback getAbConfig();

    @NonNull
    String getAppId();

    void onEventV3(@NonNull String eventName, @Nullable JSONObject info);

    void setEncryptor(Encryptor encryptor);

    void setEncryptEnabled(boolean encrypt);

    void setCustomUrl(@NonNull String url);

    void setSessionId(@NonNull String sessionId);

    @NonNull
    String getSessionId();

    void setDomainName(String domainName);

    KvStore getStorage(@NonNull String component);

    @Nullable
    String getInstallId();

    void clearSession();

    void setAccount(Account account);

    void setSessionTimeout(long timeoutMs);

    void trackEvent(String eventName, JSONObject properties);

    boolean isStarted();

    void setTrackedPaths(List<String> paths, boolean strict);

    void attachContext(@NonNull Context context);

    @NonNull
    String getAppVersion();

    @NonNull
    String getAppSecret();

    boolean isClassIgnored(Class<?> clazz);

    @NonNull
    String getDeviceId();

    boolean isAbEnabled();

    @NonNull
    String getSessionKey();

    void setPayload(Object payload);

    void setHeaderInfo(final JSONObject headerInfo);

    void bindViewId(@NonNull View view, @NonNull String id);

    void sendEvent(JSONObject payload);

    /**
     * Deprecated, and it takes the same boolean as setAutoTrackEnabled.
     */
    @Deprecated
    void setAutoTrackEnabled2(boolean enabled);

    void addIgnoredClasses(Class<?>... classes);

    @Nullable
    NetworkConfig getNetworkStrategy();

    void stopSession();

    @NonNull
    String getDid();

    void setUserIdValue(Long userId);

    void setReportUrl(@NonNull String url);

    /**
     * Registers both kinds of callback in one call. removeListeners takes the same pair to detach
     * them.
     */
    void registerListeners(EventListener listener, SendCallback callback);

    void setIgnoredClasses(Class<?>... classes);

    @Deprecated
    String getAid();

    @NonNull
    String getAppInstanceId();

    @NonNull
    String getChannelName();

    @NonNull
    JSONObject getHeader();

    @Nullable
    Database getDatabase();

    /**
     * Generic with a caller-chosen T and no Class token, so the caller's type choice is unchecked.
     * The result may be null.
     */
    @Nullable
    <T> T getValueOrDefault(String key, T defaultVal);

    Encryptor getEncryptor();

    JSONObject getViewInfo(View view);

    boolean isDebugLogEnabled();

    void setDatabase(@NonNull Database database);

    RemoteConfig getRemoteConfig();

    void setNetworkConfig(NetworkConfig config);

    boolean isAutoTrackEnabled();

    void trackEventWithDelay(@NonNull String eventName, @Nullable JSONObject properties, int delayMs);

    /**
     * Declares checked reflection exceptions and JSONException, so every caller must catch or
     * rethrow all five.
     */
    void handleUri(Uri uri) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException;

    void setProcessName(@Nullable String processName);

    /**
     * Pairs with addEventSink further down.
     */
    void removeEventSink(EventSink sink);

    void setAppCallback(@Nullable EventCallback appCallback);

    void trackEventWithBundle(@NonNull String eventName, @Nullable Bundle eventArgs);

    void setKeyValue(@Nullable String key, @Nullable String value);

    void setAppKey(String appKey);

    void removeListeners(EventListener listener, SendCallback callback);

    void setExtraParams(Map<String, String> params);

    void setActivityFlags(@NonNull Activity activity, int flags);

    void setProperty(String key, Object value);

    /**
     * The HeaderProvider receives a ToggleMode and may return null.
     */
    void setHeaderProvider(HeaderProvider provider);

    Map<String, String> getExtraParams();

    /**
     * The result is reported through IDBindCallback from the applog library, not through a return
     * value.
     */
    void bindIdentity(Map<String, String> identity, IDBindCallback callback);

    void start();

    /**
     * launchActivity carries no nullability mark, while the context and the config must be
     * non-null.
     */
    void initWithConfig(@NonNull Context context, @NonNull AppConfig configToUse, Activity launchActivity);

    int getVersionCode();

    void setHeaderProcessor(HeaderProcessor headerProcessor);

    void setViewTag(@NonNull View view, @NonNull String tag);

    /**
     * Returns a RequestEncoder, the same type AppConfig stores through setRequestEncoder.
     */
    @NonNull
    RequestEncoder getNetworkClient();

    void setAppId(String appId);

    void attachContext2(@NonNull Context context);

    void addEventSink(EventSink sink);

    void setCustomValue(@NonNull String name, @NonNull String value);

    void setViewProperty(View view, String key);

    /**
     * Takes the context, a device id, an auto-generate flag and a ToggleMode, and returns a
     * String.
     */
    String getDeviceToken(Context context, String deviceId, boolean autoGenerate, ToggleMode mode);

    @Deprecated
    boolean isLegacyMode();

    void setCustomEncryptor(EncryptorProvider encryptor);

    String getAppInfo();

    HeaderProcessor getHeaderProcessor();
}
